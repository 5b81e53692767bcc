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
 * Our JmsService, which is actually a simple REST methods that publish a form
 * parameter message to our ActiveMQ broker messaging topic.
 * 
 */
@Service
@Path("/api/jms")
public class JmsService {

	@Value("${activemq.broker.url}")
	String brokerURL;

	@Value("${activemq.topic}")
	private String topic;

	private final JmsTemplate jmsTemplate;

	@Autowired
	public JmsService(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
		System.out.println("- JMS API published");
	}

	/**
	 * This is our service, which just shows that in order to write to a JMS
	 * destination all you need is this piece of code.
	 * 
	 * @param name
	 * @param message
	 * @return
	 */
	@POST
	@Produces(MediaType.TEXT_PLAIN)
	public String sendMessage(@FormParam("name") final String name, @FormParam("message") String message) {
		// Makes the template resolve the destination name as a topic, not a queue. The template is
		// injected, so this setting stays on that instance for later sends.
		jmsTemplate.setPubSubDomain(true);
		// The message is sent with "name" added as a string property, so subscribers can read or
		// select on the sender.
		jmsTemplate.convertAndSend(topic, message, new MessagePostProcessor() {
			public Message postProcessMessage(Message message) throws JMSException {
				message.setStringProperty("name", name);
				return message;
			}
		});

		return "Thank you " + name + ". Your message was added to topic " + topic;
	}

}
