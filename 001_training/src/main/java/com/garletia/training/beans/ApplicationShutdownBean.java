package com.garletia.training.beans;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This gives us a controlled shutdown whenever the process is terminated or
 * application undeployed.
 * 
 */
@Component
class ApplicationShutdownBean implements DisposableBean {

	@Autowired
	private MessageBrokerBean brokerBean;

	/**
	 * Spring calls this on context close. This bean depends on brokerBean, so the broker bean
	 * still exists when it is stopped here.
	 */
	@Override
	public void destroy() throws Exception {
		System.out.println("\nShutting down training services...");
		brokerBean.getBrokerService().stop();
		System.out.println("Bye!");
	}

}
