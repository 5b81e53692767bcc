/*
 * Manages accounts over JAX-RS. A GET on the base path returns a static HTML form, a GET on /api
 * lists every row of app.accounts as Account objects in JSON, and a POST on /api inserts one row
 * from form fields and answers with a static HTML page. Both database methods get a connection
 * from the injected DatabaseClientBean for each request. They call closeConnection in a finally
 * block, so it runs whether the SQL succeeds or fails.
 */
package com.garletia.training.rest;

import com.garletia.training.beans.DatabaseClientBean;
import com.garletia.training.model.accounts.Account;
import com.garletia.training.util.FileUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AccountsService 
 *
 * A RESTful web service that allows for account management in a database.
 */

@Service
@Path("/accounts")
public class AccountsService {

	/**
	 * Filled in by Spring after construction, so it is still null inside the constructor.
	 */
	@Autowired
	private DatabaseClientBean databaseClient;
	
	public AccountsService() {
		System.out.println("- Accounts REST API started.");
	}
		
	
	/**
	 * Show HTML form with POST parameters for account creation
	 */
	@GET
    @Produces("text/html")
    public String showNewForm() throws Exception {
    	// A failure to read the file propagates as the thrown exception.
    	return FileUtils.readFileAsString("static/accounts/new.html");
    }
	
	/**
	 * Lists all accounts in the database
	 */
	@GET 
	@Path("/api")
	@Produces({ MediaType.APPLICATION_JSON })
	public ArrayList<Account> getAccounts() throws Exception {
		// There is no WHERE clause, so an empty table gives an empty JSON array, not an error.
		String selectQuery = "select * from app.accounts";
		ArrayList<Account> accountsList = new ArrayList<Account>();
		
		try{
		    Statement statement = databaseClient.getConnection().createStatement();
		    try ( ResultSet rs = statement.executeQuery(selectQuery)) {
				while (rs.next()) {
					// Arguments go in positional order: the integer accountID, then the name and
					// the five address columns.
					Account account = new Account(
								rs.getInt("accountID"), 
								rs.getString("name"),
								rs.getString("street"),
								rs.getString("city"),
								rs.getString("state"),							
								rs.getString("postal"),							
								rs.getString("country")
							);
					accountsList.add(account);
				}
			}
	    } catch(Exception e) {
	    	// Any failure is printed and answered with an error status, not a partial list.
	    	System.out.println(e);
	    	throw e;
		} finally {
			// Runs after the return value is built and also after the rethrow.
			databaseClient.closeConnection();
		}
		return accountsList;
	}
	
	/**
	 * Create an account 
	 */
	@POST 
	@Path("/api")
	@Produces({ MediaType.TEXT_HTML })
	public Response createAccount(
			@FormParam("name") String name,
			@FormParam("street") String street,
			@FormParam("city") String city,
			@FormParam("state") String state,				
			@FormParam("postal") String postal,			
			@FormParam("country") String country
			) throws Exception 
	{
		// The success page is read before the insert, so a missing file throws and no row is
		// written.
		String response = FileUtils.readFileAsString("static/accounts/created.html");
		
		try
		{
			String insertQuery = "INSERT INTO app.accounts (NAME,STREET,CITY,STATE,POSTAL,COUNTRY) VALUES (?,?,?,?,?,?)";
			// Form values are bound as parameters 1 to 6, in the same order as the column list,
			// and are never joined into the SQL text.
			PreparedStatement statement = databaseClient.getConnection().prepareStatement(insertQuery);
			statement.setString(1, name);
			statement.setString(2, street);
			statement.setString(3, city);
			statement.setString(4, state);
			statement.setString(5, postal);
			statement.setString(6, country);
			statement.executeUpdate();
		} catch (Exception e) {
			// For example, a driver message "duplicate" yields the body "ACCOUNT_NOT_CREATED:
			// duplicate" with status 500.
			String errReponse = "ACCOUNT_NOT_CREATED: " + e.getMessage();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errReponse).build();
		} finally {
			// Still runs when the catch block returns its 500 response.
			databaseClient.closeConnection();
		}
		return Response.status(Response.Status.OK).entity(response).build();
	}
}
