/*
 * Serves a JAX-RS resource over an accounts table: GET reads every row into Account objects, and
 * POST inserts one row built from six form fields. Each request takes a connection from the
 * injected DatabaseClientBean and calls closeConnection in a finally block, so no connection is
 * held from one call to the next. GET lets failures escape as errors, whereas POST turns a failed
 * insert into a text reply.
 */
package com.garletia.training.services.rest;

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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/essentials/accounts/api")
public class AccountsService {

	@Autowired
	private DatabaseClientBean databaseClient;
	
	public AccountsService() {
		System.out.println("- Accounts REST API published");
	}
	
	@GET
	@Produces("application/json")
	public ArrayList<Account> getAccounts() throws Exception {
		
		// The selected column names are read back by name below and passed to the Account
		// constructor in this order.
		final String SELECT_ALL = "select accountID,name,street,city,state,postal,country from accounts";
		ArrayList<Account> accountsList = new ArrayList<Account>();
		
		try {
			
			// Any failure is printed and rethrown, so the caller gets an error status.
			Statement statement = this.databaseClient.getConnection().createStatement();
			ResultSet rs = statement.executeQuery(SELECT_ALL);
			while (rs.next()) {
				Account account = new Account(rs.getInt("accountID"),
						rs.getString("name"),
						rs.getString("street"),
						rs.getString("city"),
						rs.getString("state"),
						rs.getString("postal"),
						rs.getString("country"));
		
				accountsList.add(account);
	    	}
			
			rs.close();
			
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		} finally {
			// Runs after the rethrow as well as on success, so the connection is closed before any
			// error leaves the method.
			this.databaseClient.closeConnection();
		}

		// An empty table gives an empty list, not null.
		return accountsList;
	}

	@POST
	public String createAccount(@FormParam("name") String name,
			@FormParam("street") String street,
			@FormParam("city") String city,
			@FormParam("state") String state,
			@FormParam("postal") String postal,
			@FormParam("country") String country) throws Exception 
	{
		try {
			
			String insertQuery = 
					"INSERT INTO app.accounts (NAME,STREET,CITY,STATE,POSTAL,COUNTRY) VALUES " +
							"(?,?,?,?,?,?)";

			PreparedStatement statement = this.databaseClient.getConnection().prepareStatement(insertQuery);
			statement.setString(1, name);
			statement.setString(2, street);
			statement.setString(3, city);
			statement.setString(4, state);
			statement.setString(5, postal);
			statement.setString(6, country);
			statement.executeUpdate();
			
			System.out.println("Accounts created");
			
		} catch (Exception e) {
			// A failed insert is reported in the response body with this prefix instead of as an
			// exception, and finally still closes the connection.
			return "ACCOUNT_NOT_CREATED: "+e.getMessage();
		} finally {
			this.databaseClient.closeConnection();
		}
		
		// Reached only after a successful insert; a failure reading this page is outside the try
		// and propagates to the caller.
		return FileUtils.readFileAsString("static/essentials/accounts/created.html");
	}
	
}
