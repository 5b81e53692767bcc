/*
 * Serves a mock banking API whose endpoints return fixed JSON strings, with money amounts drawn at
 * random on each call. The RAML definition is read once in the constructor and served as plain
 * text, with a fallback message kept if the read fails. Request bodies and most path parameters
 * are ignored; only a customer id declared as long is echoed back, as a number.
 */
package com.garletia.training.services.rest;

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

import org.springframework.stereotype.Service;

@Service
@Path("/api")
public class BankingService {

	/**
	 * Kept as the reply to getRaml when the constructor cannot read the definition.
	 */
	private String RAML = "Error: API not found.";
	
	public BankingService() {
		
		try {
			RAML = FileUtils.readFileAsString("static/raml/banking-api.raml");
		} catch (Exception e) {
			System.err.println("Error publishing Banking REST API definition");
		}
		
		System.out.println("- Banking REST API published");
	}

	@GET
	@Path("banking-api.raml")
	@Produces("text/plain")
	public String getRaml() throws Exception {
		return RAML;
	}
	
	@GET
	@Path("customers")
	@Produces("application/json")
	public String getCustomers() throws Exception {
		// Always the same two customers, whatever is posted.
		return "[{\"id\": \"1234\", \"userName\": \"Nora Charles\", \"description\": \"This is the savings account of one Nora Charles\", \"dob\": \"01/01/1980\" }, { \"id\": \"4321\", \"userName\": \"Ray Charles\", \"description\": \"This is the savings account of one Ray Charles\", \"dob\": \"01/01/1980\" } ]";
	}
	

	@POST
	@Path("customers")
	@Consumes("application/json")
	@Produces("application/json")
	public String postCustomers(String body) throws Exception {
		// The body is not read; every post gets this reply.
		return "{\"message\":\"Customer created\"}";
	}
	

	@PUT
	@Path("customers/{customer_id}")
	@Produces("application/json")
	public String putCustomersByCustomerId(@PathParam("customer_id") String customerId) throws Exception {
		return "{\"message\":\"Customer updated or created\"}";
	}
	

	/**
	 * Binding customer_id to long means a non-numeric path value fails conversion, which JAX-RS
	 * answers with 404 before this method runs.
	 */
	@GET
	@Path("customers/{customer_id}/accounts")
	@Produces("application/json")
	public String getCustomersByCustomerIdAccounts(@PathParam("customer_id") long customerId) throws Exception {
		// The id is written without quotes because it is numeric, and each account gets its own
		// randomAmount call, so the two balances usually differ.
		return "[{\"account_id\":\"a2esd212343123\",\"user_id\":"+customerId+",\"money\":"+randomAmount()+"},{\"account_id\":\"a3esd212343123\",\"user_id\":"+customerId+",\"money\":"+randomAmount()+"}]";
	}
	

	@POST
	@Path("customers/{customer_id}/accounts")
	@Produces("application/json")
	public String postCustomersByCustomerIdAccounts(@PathParam("customer_id") String customerId) throws Exception {
		return "{\"message\":\"Resource(s) created\"}";
	}
	

	@GET
	@Path("customers/{customer_id}/accounts/{account_id}")
	@Produces("application/json")
	public String getCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId,@PathParam("customer_id") long customerId) throws Exception {
		// The account id from the path is ignored; the reply always names the same account.
		return "{\"account_id\":\"a3esd212343123\",\"user_id\":"+customerId+",\"money\":"+randomAmount()+"}";
	}
	

	@DELETE
	@Path("customers/{customer_id}/accounts/{account_id}")
	@Produces("application/json")
	public String deleteCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId,@PathParam("customer_id") String customerId) throws Exception {
		// Nothing is deleted and neither id is checked.
		return "{\"message\":\"Account deleted\"}";
	}
	

	@GET
	@Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
	@Produces("application/json")
	public String getCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(@PathParam("account_id") String accountId,@PathParam("customer_id") String customerId) throws Exception {
		
		// Two fixed transfers whose amounts are drawn afresh per request.
		return "[{\"sourceAccount_id\":\"a2esd212343123\",\"targetAccount_id\":\"3523djfg329548\",\"amount\":"+randomAmount()+",\"description\":\"A written description of the transaction, provided at creation.\"},"
				+ "{\"sourceAccount_id\":\"a2esd212343123\",\"targetAccount_id\":\"3523djfg123123\",\"amount\":"+randomAmount()+",\"description\":\"This is the other description, again provided at creation.\"}]";
	}
	

	@POST
	@Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
	@Consumes("application/json")
	@Produces("application/json")
	public String postCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(@PathParam("account_id") String accountId,@PathParam("customer_id") String customerId, String body) throws Exception {
		return "{\"message\":\"Transfer created\"}";
	}
	
	private int randomAmount() {
		// nextInt(12436) yields 0 to 12435, so amounts range from 65 to 12500; a new Random is
		// made on each call.
		return new Random().nextInt(12436) + 65;
	}
	
}
