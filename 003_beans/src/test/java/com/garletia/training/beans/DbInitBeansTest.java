/*
 * Runs each database-setup bean through the steps a Spring context takes: setters, then
 * afterPropertiesSet to start and fill the database, then destroy to release it. It checks the
 * result with separate JDBC connections, so the checks see the database the bean filled rather
 * than the bean's own connection.
 */
package com.garletia.training.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * Sets up each bean as a Spring context does: properties, afterPropertiesSet, then destroy.
 * The values are those of the README's example.
 */
class DbInitBeansTest {

	/**
	 * Reads the first column of the single row a count or max query returns.
	 */
	private static int count(Connection connection, String query) throws SQLException {
		try (ResultSet rs = connection.createStatement().executeQuery(query)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void dbInitBeanFillsEmbeddedDatabaseAndClosesOnDestroy() throws Exception {
		DbInitBean bean = new DbInitBean();
		// An embedded in-memory Derby URL, so the database lives only inside this JVM.
		bean.setUrl("jdbc:derby:memory:beans");
		bean.setCreateDB(true);
		bean.afterPropertiesSet();

		try (Connection client = DriverManager.getConnection("jdbc:derby:memory:beans")) {
			assertEquals(3, count(client, "select count(*) from Giftcards"));
			assertEquals(49, count(client, "select count(*) from BROKERAGE_ACCOUNT"));
			assertEquals(37, count(client, "select count(*) from banking_account"));
			assertEquals(124, count(client, "select count(*) from banking_customer"));
			assertEquals(15, count(client, "select count(*) from accounts"));
			// The largest accountID equals the row count of 15.
			assertEquals(15, count(client, "select max(accountID) from accounts"));
		}
		bean.destroy();
		// conn is read directly, which works because the test shares the bean's package.
		assertTrue(bean.conn.isClosed());
	}

	@Test
	void dbInitBeanWithoutCreateFailsOnMissingDatabase() {
		DbInitBean bean = new DbInitBean();
		bean.setUrl("jdbc:derby:memory:missing");
		bean.setCreateDB(false);
		// With createDB false, the in-memory database named missing is not created, so connecting
		// fails with SQLException.
		assertThrows(SQLException.class, bean::afterPropertiesSet);
	}

	@Test
	void clientDriverBeanServesAccountsUntilDestroyed() throws Exception {
		DbInitBeanClientDriver bean = new DbInitBeanClientDriver();
		bean.setHost("localhost");
		// Port 1537 differs from the ports of the shared test context and of the jar test.
		bean.setPort(1537);
		bean.setCreateDB(true);
		bean.afterPropertiesSet();

		String url = "jdbc:derby://localhost:1537/memory:training";
		try (Connection client = DriverManager.getConnection(url)) {
			assertEquals(15, count(client, "select count(*) from accounts"));
		}
		bean.destroy();
		// After destroy, the network server no longer accepts connections, so connecting throws.
		assertThrows(SQLException.class, () -> DriverManager.getConnection(url));
	}
}
