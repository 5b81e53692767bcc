package com.garletia.training.beans;

import org.apache.activemq.broker.BrokerService;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This is the ActiveMQ broker embedded in Spring Boot, so it will be brought up as part
 * of the start-up process. It requires access to configuration and therefore it implements
 * InitializingBean.
 *  
 */
@Component
class MessageBrokerBean implements InitializingBean {

	@Value("${activemq.broker.url}")
	private String brokerURL;
		
	private BrokerService service;
	
	public void afterPropertiesSet() throws Exception {
		
		service = new BrokerService();
		// Messages live only in memory and are lost when the broker stops.
		service.setPersistent(false);
		service.setUseJmx(true);
		
		// The connector is added before start so the broker listens on brokerURL once started.
		service.addConnector(brokerURL);
		
		service.start();
                                           
		
		if (service.isStarted()) {
			System.out.println("- Message Broker started");
		} else {
			System.err.println("* Error starting message broker!");
		}
	}
	
	/**
	 * Null until afterPropertiesSet has run.
	 */
	public BrokerService getBrokerService() { return service; }

}
