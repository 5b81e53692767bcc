/*
 * Publishes a posted form message to a configured JMS topic, attaching the sender's name as a
 * string property, and replies with a plain-text confirmation.
 */
package com.garletia.training.services.rest;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessagePostProcessor;
import org.springframework.stereotype.Service;

@Service
@Path("/api/jms")
public class JmsService {

	@Value("${spring.activemq.broker.url}")
	String brokerURL;
	
	@Value("${spring.activemq.topic}")
	private String topic;
	private final JmsTemplate jmsTemplate;

	@Autowired
	public JmsService(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
		
		System.out.println("- JMS API published");
	}

	@POST
	@Produces("text/plain")
	public String sendMessage(@FormParam("name")String name, 
			@FormParam("message")String message) {
		
		// Switches the injected template itself to topic mode on every call, so the destination
		// name below resolves to a topic rather than a queue.
		jmsTemplate.setPubSubDomain( true );
		
		// The String payload is converted to a text message, then this post-processor adds the
		// name property before sending.
		jmsTemplate.convertAndSend( topic, message, new MessagePostProcessor(){
		   public Message postProcessMessage(Message message) throws JMSException {
			   message.setStringProperty("name", name); 	// sent along as a property of the message published to the topic
			   return message;
		   }
		});
		return "Thank you "+name+". Your message was added to topic "+topic;
	}
}
