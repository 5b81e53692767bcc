/*
 * Exposes the accounts table over REST: GET reads every row into Account objects returned as JSON,
 * and POST inserts one row from form fields and answers with the contents of a static HTML file.
 * Both methods borrow the connection cached by DatabaseClientBean and close it in a finally block,
 * so each request opens a fresh one.
 */
package com.garletia.training.rest;

import com.garletia.training.beans.DatabaseClientBean;
import com.garletia.training.model.accounts.Account;
import com.garletia.training.util.FileUtils;

import java.sql.Connection;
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

/**
 * A REST-y service.
 * 
 */
@Service
@Path("/accounts/api")
public class AccountsService {

	@Autowired
	private DatabaseClientBean databaseClient;
	
	public AccountsService() {
		System.out.println("- Accounts REST API published");
	}
	
	/**
	 * Any error is printed and rethrown, so a failure is answered with an error status.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<Account> getAccounts() throws Exception {
		Connection conn = null;
		String query = "select accountID,name,street,city,state,postal,country from accounts";
		ArrayList<Account> accountsList = new ArrayList<Account>();
		try {
			conn = databaseClient.getConnection();
			Statement s = conn.createStatement();
			ResultSet rs = s.executeQuery(query);
			// Each row becomes one Account built from id, name, street, city, state, postal and
			// country in that order; an empty table gives an empty list.
			while (rs.next()) {
				Account a = new Account(rs.getInt("accountID"),
						rs.getString("name"),
						rs.getString("street"),
						rs.getString("city"),
						rs.getString("state"),
						rs.getString("postal"),
						rs.getString("country"));
				accountsList.add(a);
			}

			rs.close();
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		} finally {
			// Closes the connection after every request, so the next call gets a new one from
			// DatabaseClientBean.
			databaseClient.closeConnection();
		}
		return accountsList;
	}

	@POST
	public String createAccount(@FormParam("name") String name,
								@FormParam("street") String street,
								@FormParam("city") String city,
								@FormParam("state") String state,
								@FormParam("postal") String postal,
								@FormParam("country") String country) throws Exception {
		try {
			// Placeholders bind each form value as a parameter; the accountID column is not given
			// in this insert.
			String query = "INSERT INTO app.accounts (NAME,STREET,CITY,STATE,POSTAL,COUNTRY) " +
							"VALUES (?,?,?,?,?,?)";
			PreparedStatement s = databaseClient.getConnection().prepareStatement(query);
			s.setString(1, name);
			s.setString(2, street);
			s.setString(3, city);
			s.setString(4, state);
			s.setString(5, postal);
			s.setString(6, country);
			s.executeUpdate();
			System.out.println("Accounts created");
		} catch (Exception e) {
			// Any failure, including one while getting the connection, becomes a plain text reply
			// starting with ACCOUNT_NOT_CREATED instead of an error status.
			return "ACCOUNT_NOT_CREATED: "+e.getMessage();
		} finally {
			databaseClient.closeConnection();
		}
		// Reached only after the insert succeeded and the connection was closed; an error reading
		// the file propagates as an exception.
		return FileUtils.readFileAsString("static/essentials/accounts/created.html");
	}
}
