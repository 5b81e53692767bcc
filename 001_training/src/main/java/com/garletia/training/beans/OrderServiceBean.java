package com.garletia.training.beans;

import com.garletia.training.soap.OrderServiceImpl;

import javax.xml.ws.Endpoint;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Our OrderService SOAP web service bean, which actually is only a simple
 * Java class publishing a Java class marked with @WebService annotation.
 * 
 */
@Component
public class OrderServiceBean implements InitializingBean { 

	@Value("${ws.host}")
	private String host;

	@Value("${ws.port}")
	private String port;
	
	public OrderServiceBean() {}

	public void afterPropertiesSet() throws Exception {
		try {
			Object implementor = new OrderServiceImpl();
			String address = "http://" + host + ":" + port + "/advanced/orders";
			// A publish failure is only printed, and startup continues without the endpoint.
			Endpoint.publish(address, implementor);
		} catch (Exception e) {
			System.err.println("* Error creating Order web service: " + e.getMessage());
		}
	} 
}
