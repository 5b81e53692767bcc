/*
 * Opens a Derby network client connection to the in-memory database named training on port 1528,
 * the database.port the shared context sets. It then checks that each of eight tables holds at
 * least one row.
 */
package com.garletia.training;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class DatabaseTest extends RunningProgram {

	@Test
	void publishedDatabaseHoldsTheEightTablesWithRows() throws Exception {
		String[] tables = { "banking_account", "banking_customer", "flights", "american", "accounts", "companies",
				"flights_customers", "flights_transactions" };
		try (Connection client = DriverManager.getConnection("jdbc:derby://localhost:1528/memory:training")) {
			for (String table : tables) {
				// The table name becomes part of the query text, and it is passed as the assertion
				// message, so a failure names the empty table.
				try (ResultSet rs = client.createStatement().executeQuery("select count(*) from " + table)) {
					rs.next();
					assertTrue(rs.getInt(1) > 0, table);
				}
			}
		}
	}
}
