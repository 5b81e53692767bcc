/*
 * Publishes an order SOAP endpoint once Spring has injected host, port and path properties,
 * building the HTTP address from them; failures are printed rather than rethrown.
 */
package com.garletia.training.beans;

import com.garletia.training.soap.OrderServiceImpl;

import javax.xml.ws.Endpoint;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Publishes the Orders SOAP web service
 * 
 */
@Component
public class OrderServiceBean implements InitializingBean {

    @Value("${ws.host}")
    private String host;
    
    @Value("${ws.port}")
    private String port;
    
    @Value("${ws.orders.url}")
    private String url;    
	
    public void afterPropertiesSet() throws Exception{
        try{
            Object orderService = new OrderServiceImpl();
            String address = "http://" + host + ":" + port + url;
            Endpoint.publish(address, orderService);
        } catch(Exception e) {
            // Swallowing the exception lets context startup continue without the service.
            System.err.println("* Error creating Order web service: " + e.getMessage());
        }
    }   	
}
