package com.garletia.training;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The program's context as the program joins it, on ports of its own so that it never meets a
 * running program; one context serves every test class that extends this.
 */
@SpringBootTest(classes = TrainingServicesApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT,
		properties = { "database.port=1528", "ws.port=9091", "activemq.broker.url=tcp://localhost:61617" })
abstract class RunningProgram {

	static final String SOAP = "http://localhost:9091";

	@Autowired
	TestRestTemplate http;
}
