package com.garletia.training.rest;

import com.garletia.training.util.FileUtils;

import java.util.Random;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

/**
 * Banking REST service, which mimics an API with 3 distinct resources.
 * 
 */
@Service
@Path("/api")
public class BankingService {

	// Simple representation of a RAML definition
	private String RAML = "Error: API not found.";

	/**
	 * Read once at construction. An unreadable file leaves the fallback error text, which getRaml
	 * returns with the normal status.
	 */
	public BankingService() {
		try {
			RAML = FileUtils.readFileAsString("static/raml/banking-api.raml");
		} catch (Exception e) {
			System.err.println("* Error publishing Banking REST API definition");
		}
		System.out.println("- Banking REST API published");
	}

	/**
	 * Return the RAML definition to qualify as API worth its muster. This is
	 * nothing to do with anything to mule but an example how we can support API
	 * discovery.
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("banking-api.raml")
	@Produces(MediaType.TEXT_PLAIN)
	public String getRaml() throws Exception {
		return RAML;
	}

	/**
	 * GET /customers returns a fake result-set of... 2 customers? It is a stub,
	 * which does exactly that, nothing more. It's made up based on the fictitious
	 * RAML definition.
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("customers")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCustomers() throws Exception {
		// Always the same two customers; nothing is read from storage.
		return "[" + "{\"id\": \"1234\", \"userName\": \"Nora Charles\", \"description\": \"This is the savings "
				+ "account of one Nora Charles\", \"dob\": \"01/01/1980\" }, "
				+ "{ \"id\": \"4321\", \"userName\": \"Ray Charles\", \"description\": \"This is the savings "
				+ "account of one Ray Charles\", \"dob\": \"01/01/1980\" } ]";
	}

	/**
	 * Our imaginary POST /customers with stubbed response.
	 * 
	 * @param customers
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("customers")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String postCustomers(String customers) throws Exception {
		// The request body is ignored, and every call gets the same reply.
		return "{\"message\":\"Customer created\"}";
	}

	/**
	 * Our imaginary methods for a particular customer, returning always the same
	 * stub regardless.
	 * 
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@PUT
	@Path("customers/{customer_id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String putCustomersByCustomerId(@PathParam("customer_id") String customerId) throws Exception {
		// customerId is ignored; the reply is fixed.
		return "{\"message\":\"Customer updated or created\"}";
	}

	/**
	 * GET by-customer accounts, 2 accounts with randomized balance.
	 * 
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("customers/{customer_id}/accounts")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCustomersByCustomerIdAccounts(@PathParam("customer_id") String customerId) throws Exception {

		// customerId goes through jsonValue so it lands as a JSON number or string. Each money
		// value is a new random amount, so repeated calls differ.
		return "[" + "{\"account_id\":\"a2esd212343123\",\"user_id\":" + jsonValue(customerId) + ",\"money\":" + randomAmount()
				+ "}," + "{\"account_id\":\"a3esd212343123\",\"user_id\":" + jsonValue(customerId) + ",\"money\":" + randomAmount()
				+ "}]";
	}

	/**
	 * POST to new account, for particular customer, returning success.
	 * 
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("customers/{customer_id}/accounts")
	@Produces(MediaType.APPLICATION_JSON)
	public String postCustomersByCustomerIdAccounts(@PathParam("customer_id") String customerId) throws Exception {

		// customerId is ignored; the reply is fixed.
		return "{\"message\":\"Resource(s) created\"}";
	}

	/**
	 * An example how we can pass 2 path-params to the same method
	 * (GET customers/3434/accounts/AC3535).
	 * 
	 * @param accountId
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("customers/{customer_id}/accounts/{account_id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId,
			@PathParam("customer_id") String customerId) throws Exception {
		// accountId is ignored, and account_id in the reply is always the same value.
		return "{\"account_id\":\"a3esd212343123\",\"user_id\":" + jsonValue(customerId) + ",\"money\":" + randomAmount() + "}";
	}

	/**
	 * Now lets pretend all these bank accounts really exist, so we can delete
	 * them.
	 * 
	 * @param accountId
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@DELETE
	@Path("customers/{customer_id}/accounts/{account_id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String deleteCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId,
			@PathParam("customer_id") String customerId) throws Exception {
		// Nothing is removed; both IDs are ignored.
		return "{\"message\":\"Account deleted\"}";
	}

	/**
	 * An example how to return a list the money transfer.
	 * 
	 * @param accountId
	 * @param customerId
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(
			@PathParam("account_id") String accountId, @PathParam("customer_id") String customerId) throws Exception {
		// Two fixed transfers, each with its own random amount.
		return "[{\"sourceAccount_id\":\"a2esd212343123\"," + "\"targetAccount_id\":\"3523djfg329548\","
				+ "\"amount\":" + randomAmount() + ",\"description\":\"A written description of the transaction, "
				+ "provided at creation.\"}," + "{\"sourceAccount_id\":\"a2esd212343123\","
				+ "\"targetAccount_id\":\"3523djfg123123\"," + "\"amount\":" + randomAmount()
				+ ",\"description\":\"This is the other description, again provided at creation.\"}"
				+ "]";
	}

	/**
	 * Also consuming JSON. Everything apart from creating a transfer is faked.
	 * 
	 * @param accountId
	 * @param customerId
	 * @param transfers
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String postCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(
			@PathParam("account_id") String accountId, @PathParam("customer_id") String customerId, String transfers)
					throws Exception {
		// Nothing is stored; both IDs and the body are ignored.
		return "{\"message\":\"Transfer created\"}";
	}

	/***************************/
	/******* COMMONS ***********/
	/***************************/

	// Numeric ids are written as JSON numbers, anything else as a JSON string
	private String jsonValue(String value) {
		// Plain decimals stay unquoted, so "1234" gives 1234 and "-3.5" gives -3.5. "AC35", "0042"
		// or "1e5" become quoted strings.
		if (value.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) {
			return value;
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	// Randomized account balance
	private int randomAmount() {
		// nextInt(12436) yields 0 to 12435, so balances range from 65 to 12500 inclusive.
		return new Random().nextInt(12436) + 65;

	}

}
