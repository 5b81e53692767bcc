/*
 * Receives each text message sent to the JMS destination "apessentials" and prints it to standard
 * output.
 */
package com.garletia.training.jms;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;

@Component
public class QueueListener {

	@Value("${spring.activemq.topic}")
	String topic;

	/**
	 * 
	 * @param message contains JMS message to be received
	 */
	@JmsListener(destination = "apessentials")
	public void receiveMessage(String message) {
		// The body is printed exactly as received, after a fixed broker prefix.
		System.out.println("[Message Broker] Received message: " + message);
	}
}
