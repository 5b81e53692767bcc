/*
 * Publishes a posted form message to a JMS topic. A POST on /api/jms takes name and message
 * fields, sends the message text to the topic named by the activemq.topic property with name
 * attached as a string property, and returns a plain-text confirmation.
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

/**
 * JMS Endpoint
 *
 * Simple JMS and ActiveMQ endpoint implementation
 */
@Service
@Path("/api/jms")
public class JmsService {
    private final JmsTemplate jmsTemplate;

    @Value("${activemq.broker.url}")
    String brokerURL;

    @Value("${activemq.topic}")
    private String topic;

    @Autowired
    public JmsService(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
        System.out.println("- JMS service started.");
    }

    @POST
    @Produces({MediaType.TEXT_PLAIN})
    public String sendMessage(@FormParam("name") final String name, 
        @FormParam("message") String message) {
        // Makes the destination string name a topic rather than a queue, and the setting stays on
        // the shared template for later sends.
        jmsTemplate.setPubSubDomain(true);
        // Spring converts the String body into a message, then the post processor edits it before
        // it is sent.
        jmsTemplate.convertAndSend(topic, message , new MessagePostProcessor() {
            @Override
            public Message postProcessMessage(Message message) throws JMSException {
                message.setStringProperty("name", name); // name is captured from the enclosing sendMessage parameter
                return message;
            }
        });
        // Echoes the caller's name and the configured topic name back as plain text.
        return "Thank you " + name + ". Your message was added to topic " + topic;
    }
}
