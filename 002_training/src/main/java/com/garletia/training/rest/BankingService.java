package com.garletia.training.rest;

import com.garletia.training.util.FileUtils;

import java.io.IOException;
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
 * Banking API RESTful web service example.
 */
@Service
@Path("/api")
public class BankingService {

    /**
     * Reply used when the constructor can't read the spec file.
     */
    private String RAML = "Error: API not found.";

    /**
     * Read failures are only logged, and the started message prints either way.
     */
    public BankingService() {
        try {
            RAML = FileUtils.readFileAsString("static/raml/banking-api.raml");
        } catch (IOException e) {
            System.err.println("* Error publishing Banking REST API definition");
        }
        System.out.println("- Banking REST API started.");
    }

    /**
     * Get the RAML specification of the API
     * @return String
     */
    @GET
    @Path("banking-api.raml")
    @Produces({MediaType.TEXT_PLAIN})
    public String getRaml() throws Exception {
        // Served as plain text at /api/banking-api.raml, because the method path is joined to the
        // class-level /api.
        return RAML;
    }

    /*
     * 
     * RESTful endpoints
     * 
     */


    /**
     * Returns a JSON array of customers
     *
     * summary: Gets a list of customers.
     * GET path: /api/customers
     * responses:
     *       200:
     *           body:
     *               application/json:
     *                   type: customer[]
     *
     * @return String JSON array
     */
    @GET
    @Path("customers")
    @Produces({MediaType.APPLICATION_JSON})
    public String getCustomers() throws Exception {
        // A fixed two-customer array with no data store behind it.
        return "[" +
                "{\"id\": \"1234\", \"userName\": \"Nora Charles\", \"description\": \"This is the savings account of one Nora Charles\", \"dob\": \"01/01/1980\" }, " +
                "{ \"id\": \"4321\", \"userName\": \"Ray Charles\", \"description\": \"This is the savings account of one Ray Charles\", \"dob\": \"01/01/1980\" }" +
                " ]";
    }

    /**
     * Creates / POST a new customer
     *
     * summary: Creates a new customer.
     * POST path: /api/customers
     * body: customer
     * responses:
     *       200:
     *           body:
     *               application/json:
     *                   type: confirmationMessage
     *
     * @return String JSON ({"message":"Customer created"})
     */
    @POST
    @Path("customers")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public String postCustomers(String customers) throws Exception {
        // The body arrives as a raw string and is not parsed, so the reply never varies.
        return "{\"message\":\"Customer created\"}";
    }

    /**
     * Creates / PUT a new customer at URL parameter
     *
     * summary: Updates or creates a customer.
     * PUT path: /api/customers/{customer_id}
     * responses:
     *     200:
     *         body:
     *             application/json:
     *                 type: confirmationMessage
     * @return String JSON ({"message":"Customer updated or created"})
     */
    @PUT
    @Path("customers/{customer_id}")
    @Produces({MediaType.APPLICATION_JSON})
    public String putCustomersByCustomerId(@PathParam("customer_id") String customerId) throws Exception {
        // customerId is ignored and no body is read.
        return "{\"message\":\"Customer updated or created\"}";
    }

    /**
     * Returns a JSON array of customers' accounts 
     *
     * summary: Gets a list of accounts for a customer
     * GET path: /api/customers/{customer_id}/accounts
     * responses:
     *     200:
     *         body:
     *             application/json:
     *                 type: account[]
     *
     * @return String JSON array
     */
    @GET
    @Path("customers/{customer_id}/accounts")
    @Produces({MediaType.APPLICATION_JSON})
    public String getCustomersByCustomerIdAccounts(@PathParam("customer_id") long customerId) throws Exception {
        // customerId is inserted without quotes, so an ID of 42 gives "user_id":42. Each of the
        // two accounts gets its own random amount.
        return "[" +
                "{\"account_id\":\"a2esd212343123\",\"user_id\":" + customerId + ",\"money\":"+randomAmount()+"}," +
                "{\"account_id\":\"a3esd212343123\",\"user_id\":" + customerId + ",\"money\":"+randomAmount()+"}" +
                "]";
    }


    /**
     * Creates a customer's account 
     *
     * summary: Creates a new account for a customer
     * POST path: /api/customers/{customer_id}/accounts
     * responses:
     *     200:
     *         body:
     *             application/json:
     *                 type: confirmationMessage ({"message":"Resource(s) created"})
     *
     * @return String JSON "message"
     */
    @POST
    @Path("customers/{customer_id}/accounts")
    @Produces({MediaType.APPLICATION_JSON})
    public String postCustomersByCustomerIdAccounts(@PathParam("customer_id") String customerId) throws Exception {
        // The path ID is not checked, and the reply is fixed.
        return "{\"message\":\"Resource(s) created\"}";
    }


    /**
     * Returns a JSON object of a customer's account
     *
     * summary: Gets a specific account of a customer.
     * GET path: /api/customers/{customer_id}/accounts/{account_id}
     * responses:
     *     200:
     *         body:
     *             application/json:
     *                 type: account
     *
     * @return String JSON account object 
     */
    @GET
    @Path("customers/{customer_id}/accounts/{account_id}")
    @Produces({MediaType.APPLICATION_JSON})
    public String getCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId, @PathParam("customer_id") long customerId) throws Exception {
        // accountId is ignored, so account_id in the reply is always the same. Only user_id and
        // money vary.
        return "{\"account_id\":\"a3esd212343123\",\"user_id\":" + customerId + ",\"money\":"+randomAmount()+"}";
    }

    /**
     * Deletes / DELETE a customer's account 
     *
     * summary: Deletes a specific account of a customer.
     * DELETE path: /api/customers/{customer_id}/accounts/{account_id}
     * responses:
     *     200:
     *         body:
     *             application/json:
     *                  type: confirmationMessage ({"message":"Account deleted"})
     *
     * @return String JSON "message" 
     */
    @DELETE
    @Path("customers/{customer_id}/accounts/{account_id}")
    @Produces({MediaType.APPLICATION_JSON})
    public String deleteCustomersByCustomerIdAccountsByAccountId(@PathParam("account_id") String accountId, @PathParam("customer_id") String customerId) throws Exception {
        // Nothing is deleted, and both path IDs are ignored.
        return "{\"message\":\"Account deleted\"}";
    }

    /**
     * Returns outgoing transfers for an account belonging to a customer
     *
     * summary: Gets a list of outgoing transfers for a specific customer account.
     * GET path: /api/customers/{customer_id}/accounts/{account_id}/outgoingTransfers
     * responses:
     *    200:
     *        body:
     *            application/json:
     *               type: Transfer[]
     *
     * @return String JSON array of transfers
     */
    @GET
    @Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
    @Produces({MediaType.APPLICATION_JSON})
    public String getCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(@PathParam("account_id") String accountId, @PathParam("customer_id") String customerId) throws Exception {
        // Two fixed transfers from the same source account. Only the amounts change, each drawn
        // separately from randomAmount.
        return "[{" +
                "\"sourceAccount_id\":\"a2esd212343123\"," +
                "\"targetAccount_id\":\"3523djfg329548\"," +
                "\"amount\":" + randomAmount() + "," +
                "\"description\":\"A written description of the transaction, provided at creation.\"" +
                "},{" +
                "\"sourceAccount_id\":\"a2esd212343123\"," +
                "\"targetAccount_id\":\"3523djfg123123\"," +
                "\"amount\":" + randomAmount() + "," +
                "\"description\":\"This is the other description, again provided at creation.\"" +
                "}]";

    }

    /**
     * Creates / POST a new outgoing transfer for an account belonging to a customer
     *
     * summary: Create a new outgoing transfer for a customer account
     * POST path: /api/customers/{customer_id}/accounts/{account_id}/outgoingTransfers
     * responses:
     *    200:
     *        body:
     *            application/json:
     *               type: confirmationMessage ({"message":"Transfer created"})
     *
     * @return String JSON {"message":"Transfer created"})
     */
    @POST
    @Path("customers/{customer_id}/accounts/{account_id}/outgoingTransfers")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public String postCustomersByCustomerIdAccountsByAccountIdOutgoingTransfers(@PathParam("account_id") String accountId, @PathParam("customer_id") String customerId, String transfers) throws Exception {
        // The transfer body is taken as a raw string and discarded.
        return "{\"message\":\"Transfer created\"}";
    }

    /*
     * 
     * helpers
     * 
     */
    private int randomAmount() {
        // nextInt(12436) gives 0 to 12435, so amounts run from 65 to 12500 inclusive. A new Random
        // is created on every call.
        return new Random().nextInt(12436) + 65;
    }
}
