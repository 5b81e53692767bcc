/*
 * Publishes form-posted messages to a JMS topic. The POST handler sends the message text to the
 * configured topic through the injected JmsTemplate, tags it with the sender's name as a string
 * property, and replies with a plain-text confirmation.
 */
package com.garletia.training.rest;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessagePostProcessor;
import org.springframework.stereotype.Service;

@Service
@Path("/essentials/api/jms")
public class EssentialsJmsService {

    @Value("${activemq.broker.url}")
    String brokerURL;

    @Value("${essentials.activemq.topic}")
    private String essentialsTopic;

    private final JmsTemplate jmsTemplate;

    @Autowired
    public EssentialsJmsService(final JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
        System.out.println("- Essentials JMS API published");
    }

    @POST
    @Produces(MediaType.TEXT_PLAIN)
    public String sendMessage(@FormParam("name") final String name, @FormParam("message") final String message) {
        // Publish/subscribe mode makes the destination name resolve to a topic rather than a
        // queue, and the setting stays on the shared template for later sends.
        jmsTemplate.setPubSubDomain(true);
        // The template's converter turns the text into a message, then the post-processor adds the
        // "name" property before sending, so subscribers can read who sent it.
        jmsTemplate.convertAndSend(essentialsTopic, message, new MessagePostProcessor() {
            @Override
            public Message postProcessMessage(Message message) throws JMSException {
                message.setStringProperty("name", name);
                return message;
            }
        });
        return "Thank you " + name + ". Your message was added to the topic " + essentialsTopic;
    }

}
