package com.garletia.training.beans;

import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

/**
 * Database client JDBC connection that we use in multiple places. It will 
 * trigger starting the Derby server as it depends on it.
 * 
 */
@Component
@DependsOn(value="databaseServerBean")
public class DatabaseClientBean {

	@Value("${database.url}")
	private String dbClientURL;

	@Value("${database.driver}")
	private String dbClientDriver;

	private Connection connection = null;

	public DatabaseClientBean() { }

	/**
	 * Opens lazily and caches one connection, which later calls reuse until closeConnection closes
	 * it and clears the field. ";create=true" makes Derby create the database if it does not exist.
	 */
	public synchronized Connection getConnection() throws Exception {
		if (connection == null) {
			Class.forName(dbClientDriver).newInstance();
			connection = DriverManager.getConnection(dbClientURL + ";create=true");
		}
		return connection;
	}  
	
	public synchronized void closeConnection() {
		try {
			if (connection != null) connection.close();
		} catch (Exception e) {
			System.err.println("* Error closing database connection: " + e.getMessage());
		}
		connection = null;
	}
}
