/*
 * Builds the training tables once at start-up: after the Derby server bean exists, Spring calls
 * afterPropertiesSet, which opens its own JDBC connection, runs one create script per table and
 * then one insert script per table, and closes the connection.
 */
package com.garletia.training.beans;

import com.garletia.training.util.FileUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Bean is used only to set-up the database with given tables.
 * 
 */
@Component
@Order(value=2)
@DependsOn(value="databaseServerBean")
class DatabaseSetupBean implements InitializingBean { 
	@Value("${database.host}")
	private String host;

	@Value("${database.port}")
	private int port;

	@Value("${database.url}")
	private String dbClientURL;

	@Value("${database.driver}")
	private String dbClientDriver;

	public void afterPropertiesSet() throws Exception { 
		Connection connection = null;

		// With ;create=true Derby creates the database on first connect.
		String connectionURL = dbClientURL + ";create=true"; 
		try {
			// Instantiates the configured driver class before DriverManager is asked for a
			// connection.
			Class.forName(dbClientDriver).newInstance();
			connection = DriverManager.getConnection(connectionURL); 
			// Load up the script file and execute
			Statement statement = connection.createStatement();


			// Every create runs before any insert so each insert finds its table; executeUpdate
			// sends each file as one statement.
			statement.executeUpdate(FileUtils.readFileAsString("create_table_banking_account.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("create_table_banking_customer.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("create_table_flights.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("create_table_american.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("create_table_accounts.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("create_table_companies.sql"));

			// The first script that throws ends the sequence, so a failed create also skips every
			// insert after it.
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_banking_account.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_banking_customer.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_flights.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_american.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_accounts.sql"));
			statement.executeUpdate(FileUtils.readFileAsString("insert_table_companies.sql"));
			
			connection.close();

			System.out.println("- American flights database ready"); 

		} catch (Exception e) {
			// Errors (e.g. tables that already exist) are only logged, so the
			// application startup does not fail.
			
			System.err.println("* Error creating database/tables: " + e.getMessage());
			// Null only if loading the driver or connecting failed; an exception from this close
			// is not caught and leaves afterPropertiesSet.
			if (connection != null) connection.close();
		}
	} 
}
