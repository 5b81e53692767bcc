/*
 * Checks the JMS path from the HTML form through the topic to the program's listener, and the
 * Delta and orders SOAP services on the SOAP address the shared context sets. The SOAP checks send
 * hand-built envelopes and count <return> elements in the raw XML reply instead of parsing it.
 */
package com.garletia.training;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The JMS form's route and topic, and the two SOAP services on their published addresses.
 */
@ExtendWith(OutputCaptureExtension.class)
class MessagingAndSoapTest extends RunningProgram {

	@Test
	void jmsMessageReachesTheTopicAndTheListener(CapturedOutput output) throws Exception {
		assertTrue(http.getForObject("/jmsform.html", String.class).contains("action=\"/api/jms\""));
		// The consumer subscribes before the form is posted, because a non-durable topic consumer
		// only receives messages published while it is subscribed.
		Connection connection = new ActiveMQConnectionFactory("tcp://localhost:61617").createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer subscriber = session.createConsumer(session.createTopic("apessentials"));
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			form.add("name", "Max");
			form.add("message", "Hello topic");
			assertEquals("Thank you Max. Your message was added to topic apessentials",
					http.postForObject("/api/jms", form, String.class));
			// Waits up to ten seconds; a null on timeout makes getText throw, which fails the
			// test.
			TextMessage received = (TextMessage) subscriber.receive(10000);
			assertEquals("Hello topic", received.getText());
			assertEquals("Max", received.getStringProperty("name"));
		} finally {
			connection.close();
		}
		// The listener logs on its own thread, so the test polls the captured output up to 50
		// times 100 ms, about five seconds, before the final check.
		for (int i = 0; i < 50 && !output.getOut().contains("Received message: Hello topic"); i++) {
			Thread.sleep(100);
		}
		assertTrue(output.getOut().contains("[Message Broker] Received message: Hello topic"));
	}

	/**
	 * Wraps the operation in a SOAP 1.1 envelope whose s prefix names the service namespace, then
	 * posts it as text/xml to the SOAP base address plus the path.
	 */
	private String call(String path, String operation) {
		HttpHeaders xml = new HttpHeaders();
		xml.setContentType(MediaType.TEXT_XML);
		String envelope = "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:s=\"http://soap.training.garletia.com/\"><e:Body>" + operation + "</e:Body></e:Envelope>";
		return http.postForObject(SOAP + path, new HttpEntity<>(envelope, xml), String.class);
	}

	private static int returned(String reply) {
		// Counts <return> tags by splitting with limit -1, which keeps trailing empty pieces. For
		// example "a<return>b<return>" splits into three pieces, giving two.
		return reply.split("<return>", -1).length - 1;
	}

	@Test
	void deltaSoapListsAndFindsFlights() {
		assertTrue(http.getForObject(SOAP + "/delta?wsdl", String.class).contains("name=\"findFlight\""));
		assertEquals(5, returned(call("/delta", "<s:listAllFlights/>")));
		String sfo = call("/delta", "<s:findFlight><destination>SFO</destination></s:findFlight>");
		assertEquals(2, returned(sfo));
		// Both returned flights must carry SFO as destination, not merely two results of any
		// destination.
		assertEquals(2, sfo.split("<destination>SFO</destination>", -1).length - 1);
		assertEquals(0, returned(call("/delta", "<s:findFlight><destination>JFK</destination></s:findFlight>")));
	}

	@Test
	void ordersSoapProvisionsTheFiveItems() {
		assertTrue(http.getForObject(SOAP + "/orders?wsdl", String.class).contains("name=\"provisionOrder\""));
		String order = call("/orders", "<s:provisionOrder><dateRange>2018</dateRange></s:provisionOrder>");
		assertEquals(5, returned(order));
		// Checks the exact element order and values of one of the five order items.
		assertTrue(order.contains("<location>domestic</location><price>44.44</price><orderID>do4237</orderID>"));
	}
}
