/*
 * Exercises the landing page, the accounts routes and the American flight routes through the
 * shared running context. One test swaps the database bean's connection for a recording proxy to
 * see which statements a request opens. It puts the real connection back in a finally block,
 * because the other test classes use the same context.
 */
package com.garletia.training;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.garletia.training.beans.DatabaseClientBean;

/**
 * Landing page, accounts and American flights, through the program's HTTP routes.
 */
class WebTest extends RunningProgram {

	@Test
	void landingPageIsServedAtRoot() {
		ResponseEntity<String> page = http.getForEntity("/", String.class);
		assertEquals(200, page.getStatusCodeValue());
		assertTrue(page.getBody().contains("href=\"/accounts/show.html\""));
	}

	/**
	 * Builds a form with all six account fields. A MultiValueMap of strings is sent as a
	 * url-encoded form body.
	 */
	private static MultiValueMap<String, String> account(String name) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("name", name);
		form.add("street", "1 Elm St");
		form.add("city", "Springfield");
		form.add("state", "CA");
		form.add("postal", "94109");
		form.add("country", "USA");
		return form;
	}

	@Test
	void accountsListCreateAndForms() {
		assertTrue(http.getForObject("/accounts", String.class).contains("action=\"/accounts/api\""));
		assertTrue(http.getForObject("/accounts/show.html", String.class).contains("/accounts/api"));
		List<?> before = http.getForObject("/accounts/api", List.class);
		// The first row is a seeded account, and new accounts are expected to come after the
		// existing ones.
		assertEquals("David Elm", ((Map<?, ?>) before.get(0)).get("name"));

		ResponseEntity<String> created = http.postForEntity("/accounts/api", account("Ann Lee"), String.class);
		assertEquals(200, created.getStatusCodeValue());
		assertTrue(created.getBody().contains("Account created"));
		List<?> after = http.getForObject("/accounts/api", List.class);
		assertEquals(before.size() + 1, after.size());
		assertEquals("Ann Lee", ((Map<?, ?>) after.get(after.size() - 1)).get("name"));

		// An over-long name of 121 characters is expected to be refused with status 500 and a body
		// that starts with the ACCOUNT_NOT_CREATED prefix.
		ResponseEntity<String> failed = http.postForEntity("/accounts/api", account("x".repeat(121)), String.class);
		assertEquals(500, failed.getStatusCodeValue());
		assertTrue(failed.getBody().startsWith("ACCOUNT_NOT_CREATED: "));
	}

	@Test
	void americanFlightsAreReadAndFilteredByDestination() {
		List<?> all = http.getForObject("/american/flights", List.class);
		List<?> sfo = http.getForObject("/american/flights?destination=SFO", List.class);
		// The destination filter must return a strict subset: some flights, but not all of them.
		assertTrue(sfo.size() > 0 && sfo.size() < all.size());
		sfo.forEach(flight -> assertEquals("SFO", ((Map<?, ?>) flight).get("destination")));
		// Matching is case-sensitive, and no match answers 404 rather than an empty list.
		assertEquals(404, http.getForEntity("/american/flights?destination=sfo", String.class).getStatusCodeValue());
		assertEquals(404, http.getForEntity("/american/flights?destination=JFK", String.class).getStatusCodeValue());
	}

	@Autowired
	DatabaseClientBean database;

	@Test
	void americanFlightsCloseTheStatementTheyOpen() throws Exception {
		Connection shared = database.getConnection();
		List<Statement> opened = new ArrayList<>();
		// Replaces the bean's private connection field with a proxy that forwards each call to the
		// real connection and records every Statement it returns.
		ReflectionTestUtils.setField(database, "connection", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					Object result = method.invoke(shared, args);
					if (result instanceof Statement) opened.add((Statement) result);
					return result;
				}));
		try {
			http.getForObject("/american/flights?destination=SFO", List.class);
		} finally {
			ReflectionTestUtils.setField(database, "connection", shared);
		}
		// The SFO query must open exactly one statement and close it by the time the reply
		// arrives.
		assertEquals(1, opened.size());
		assertTrue(opened.get(0).isClosed());
	}

	@Test
	void americanFlightById() {
		Map<?, ?> flight = http.getForObject("/american/flights/2", Map.class);
		assertEquals(2, flight.get("id"));
		assertEquals("SFO", flight.get("destination"));
		// One more than the number of listed flights, an id the test expects not to exist, for
		// both GET and DELETE.
		int past = http.getForObject("/american/flights", List.class).size() + 1;
		assertEquals(404, http.getForEntity("/american/flights/" + past, String.class).getStatusCodeValue());
		assertEquals(404, http.exchange("/american/flights/" + past, HttpMethod.DELETE, null, String.class)
				.getStatusCodeValue());
	}

	@Test
	void americanFlightChangesAnswerFixedMessages() {
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		// A partial flight: fields not given stay unset when the body is mapped.
		HttpEntity<String> flight = new HttpEntity<>("{\"code\":\"ER38\",\"price\":400,\"destination\":\"SFO\"}", json);
		assertTrue(http.postForObject("/american/flights", flight, String.class).contains("Flight created"));
		// PUT answers with the same fixed "Flight created" text as POST.
		assertTrue(http.exchange("/american/flights/1", HttpMethod.PUT, flight, String.class).getBody()
				.contains("Flight created"));
		assertTrue(http.exchange("/american/flights/1", HttpMethod.DELETE, null, String.class).getBody()
				.contains("Flight deleted"));
		// A JSON request with no body at all is rejected with 400.
		assertEquals(400, http.postForEntity("/american/flights", new HttpEntity<>(json), String.class)
				.getStatusCodeValue());
		assertTrue(http.getForObject("/american/american-flights-api.raml", String.class).startsWith("#%RAML 1.0"));
	}
}
