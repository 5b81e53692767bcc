package com.garletia.training.beans;

import com.garletia.training.exceptions.GenericException;

import java.net.InetAddress;

import org.apache.derby.drda.NetworkServerControl;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * The Derby server we use in this training, which comes embedded and pretty
 * much ANSI-SQL complaint. It should be up prior to creating the DatabaseBean
 * and it needs access to the host+port configuration.
 * 
 */
@Component
@Order(value=1)
class DatabaseServerBean implements InitializingBean { 
	@Value("${database.host}")
	private String host;

	@Value("${database.port}")
	private int port;

	@Value("${database.url}")
	String dbClientURL; 

	/**
	 * An exception here propagates out of afterPropertiesSet, so the context fails to start rather
	 * than running without a database.
	 */
	public void afterPropertiesSet() throws Exception {
		try {
			NetworkServerControl derbyServer = new NetworkServerControl(InetAddress.getByName(host), port);
			derbyServer.start(null);    
			// Pause so the server is listening before beans that depend on databaseServerBean open
			// connections.
			Thread.sleep(3000);

			derbyServer.logConnections(true);
			System.out.println("- American database started"); 

		} catch (Exception e) {
			throw new GenericException("Error starting database server: " + e.getLocalizedMessage());
		}
	} 
}
