/*
 * Drives the banking routes under /api and the United flight routes through the shared running
 * context, then checks the fixed replies. Writes go through send with an empty JSON object, while
 * reads map the JSON reply to a List or a Map.
 */
package com.garletia.training;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * The banking API and the United flights, through the program's HTTP routes.
 */
class BankingAndUnitedTest extends RunningProgram {

	/**
	 * Sends "{}" as a JSON body with the given method to /api plus the path and returns only the
	 * reply body, so the checks look at message text and ignore the status.
	 */
	private String send(HttpMethod method, String path) {
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		return http.exchange("/api" + path, method, new HttpEntity<>("{}", json), String.class).getBody();
	}

	@Test
	void bankingRoutesAnswerTheirJson() {
		assertTrue(http.getForObject("/api/banking-api.raml", String.class).startsWith("#%RAML 1.0"));
		// The customer list is expected to hold exactly two entries whatever the earlier writes
		// sent, because the replies are fixed.
		assertEquals(2, http.getForObject("/api/customers", List.class).size());
		assertTrue(send(HttpMethod.POST, "/customers").contains("Customer created"));
		assertTrue(send(HttpMethod.PUT, "/customers/42").contains("Customer updated or created"));
		assertTrue(send(HttpMethod.POST, "/customers/42/accounts").contains("Resource(s) created"));
		assertTrue(send(HttpMethod.DELETE, "/customers/42/accounts/7").contains("Account deleted"));
		assertTrue(send(HttpMethod.POST, "/customers/42/accounts/7/outgoingTransfers").contains("Transfer created"));
		List<?> transfers = http.getForObject("/api/customers/42/accounts/7/outgoingTransfers", List.class);
		// The first transfer carries a fixed source account id that does not depend on customer 42
		// or account 7 in the path.
		assertEquals("a2esd212343123", ((Map<?, ?>) transfers.get(0)).get("sourceAccount_id"));
	}

	@Test
	void bankingAccountsEchoTheCustomerId() {
		List<?> accounts = http.getForObject("/api/customers/42/accounts", List.class);
		assertEquals(2, accounts.size());
		// Each account echoes the customer id from the path, 42, and JSON maps it to an Integer,
		// which is why the check compares against 42 rather than "42".
		accounts.forEach(account -> assertEquals(42, ((Map<?, ?>) account).get("user_id")));
		assertEquals(42, http.getForObject("/api/customers/42/accounts/7", Map.class).get("user_id"));
	}

	private List<?> unitedFlights(String path) {
		// The United reply wraps its flights in an object under the key "flights", so this helper
		// unwraps that list.
		return (List<?>) http.getForObject("/united/flights" + path, Map.class).get("flights");
	}

	@Test
	void unitedFlightsAllAndByDestination() {
		List<?> all = unitedFlights("");
		// Twelve flights in all, with ER38sd first. Three go to LAX, and an unknown destination
		// gives an empty list rather than an error.
		assertEquals(12, all.size());
		assertEquals("ER38sd", ((Map<?, ?>) all.get(0)).get("code"));
		List<?> lax = unitedFlights("/LAX");
		assertEquals(3, lax.size());
		lax.forEach(flight -> assertEquals("LAX", ((Map<?, ?>) flight).get("destination")));
		assertTrue(unitedFlights("/JFK").isEmpty());
	}
}
