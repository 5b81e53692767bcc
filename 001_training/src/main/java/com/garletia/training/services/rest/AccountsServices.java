/*
 * Serves the REST path /accounts/api over the accounts table: GET reads every row into Account
 * objects returned as JSON, and POST takes HTML form fields, inserts one row and answers with an
 * HTML page. Both methods get a connection from the shared DatabaseClientBean and call
 * closeConnection in a finally block, so it runs whether the query succeeds or fails. GET reports
 * failure by throwing, while POST turns it into an error string.
 */
package com.garletia.training.services.rest;

import com.garletia.training.beans.DatabaseClientBean;
import com.garletia.training.model.Account;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/accounts/api")
public class AccountsServices {
	@Autowired
	private DatabaseClientBean databaseClient;

	/**
	 * Read rows from database
	 *
	 * @return ArrayList of all accounts
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<Account> getAccounts() throws Exception {
		
		// These column names must match the ones read by name in the loop below.
		String selectQuery = "select accountID,name,street,city,state,postal,country from accounts";
		// An empty table yields an empty list, not null.
		ArrayList<Account> accountsList = new ArrayList<Account>();  
		
		try {  
			Statement statement = databaseClient.getConnection().createStatement();  
		    ResultSet rs = statement.executeQuery(selectQuery);							
			while (rs.next()) {
			  // Each row becomes one Account, with the ID read as an int and the other columns as
			  // strings in constructor order.
			  Account account = new Account(rs.getInt("accountID"), rs.getString("name"), rs.getString("street"), rs.getString("city"), rs.getString("state"), rs.getString("postal"), rs.getString("country"));			  
			  accountsList.add(account);			  
			} 
		    rs.close();
		}  
		catch(Exception e) {
		    System.out.println(e);
		    // Rethrowing means the caller gets the error instead of a partly filled list.
		    throw e;
		}  
		finally {
			databaseClient.closeConnection();
		}
		
		return accountsList;
	}

	/**
	 * Create account using an html form as source of the data.
	 * 
	 * @return HTML Page acknowledging the creation
	 */
	@POST
	public String createAccount(
			@FormParam("name") String name, 
			@FormParam("street") String street,
			@FormParam("city") String city, 
			@FormParam("state") String state,
			@FormParam("postal") String postal, 
			@FormParam("country") String country			
			) throws Exception {
		
		// The ID is null because the insert below supplies no ID column.
		Account account = new Account(null, name, street, city, state, postal, country);
		System.out.println(account.toString());
		
		System.out.println("Creating new account for " + name);

		try {						
			// The six placeholders are bound by position, so setString indexes 1 to 6 must follow
			// this column order.
			String insertQuery = "INSERT INTO app.accounts (NAME,STREET,CITY,STATE,POSTAL,COUNTRY) " + "VALUES (?,?,?,?,?,?)";
			PreparedStatement statement = databaseClient.getConnection().prepareStatement(insertQuery);
			statement.setString(1, name);
			statement.setString(2, street);
			statement.setString(3, city);
			statement.setString(4, state);
			statement.setString(5, postal);
			statement.setString(6, country);

			statement.executeUpdate();

			System.out.println("Accounts created");
		} catch (Exception e) {			
			// The finally block still closes the connection before this error text is returned.
			return "ACCOUNT_NOT_CREATED: " + e.getMessage();
		} finally {
			databaseClient.closeConnection();
		}
		
		// Reached only when the insert succeeded.
		return FileUtils.readFileAsString("static/essentials/accounts/created.html");
	}
}
