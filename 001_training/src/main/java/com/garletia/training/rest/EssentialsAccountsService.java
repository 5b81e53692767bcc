/*
 * Exposes account records over REST. A GET lists every row of the accounts table as JSON, and a
 * POST inserts one account from form fields and answers with a static HTML page. Both methods get
 * a connection from the injected DatabaseClientBean and release it through closeConnection in a
 * finally block, so the release happens on success and on failure.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/essentials/accounts/api")
public class EssentialsAccountsService {
	
	/**
	 * Spring injects this after the constructor runs, so it is null inside the constructor and
	 * only usable from the request methods.
	 */
	@Autowired
	private DatabaseClientBean databaseClient;

	public EssentialsAccountsService() {
		System.out.println("- Essentials Accounts REST API published");
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<Account> getAccounts() throws Exception {
		
		String query = "select accountID,name,street,city,state,postal,country from accounts";
		ArrayList<Account> accountsList = new ArrayList<Account>();
		try {
			// One Account is built per row, with the seven selected columns passed in the same
			// order as the select list; an empty table yields an empty JSON array.
			Statement statement = databaseClient.getConnection().createStatement();
			ResultSet rs = statement.executeQuery(query);
			while (rs.next()) { 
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
			rs.close();
		} catch (Exception e) {
			// The error is logged and rethrown so the JAX-RS runtime reports the failure, and the
			// finally block still closes the connection first.
			System.out.println(e);
			throw e;
		} finally {
			databaseClient.closeConnection();
		}
		
		return accountsList;
	}
	
	@POST
	public String createAccount(
			@FormParam("name") String name,
			@FormParam("street") String street,
            @FormParam("city") String city,
            @FormParam("state") String state,
            @FormParam("postal") String postal,
            @FormParam("country") String country
	) throws Exception {

        try {
            // Form values are bound as parameters rather than joined into the SQL text, and the ID
            // column is not listed, so its value comes from the database.
            String insertQuery = "INSERT INTO app.accounts (NAME,STREET,CITY,STATE,POSTAL,COUNTRY) VALUES (?,?,?,?,?,?)";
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
            // A failure returns a plain-text error string as a normal response instead of
            // throwing, so callers must read the body to tell success from failure.
            return "ACCOUNT_NOT_CREATED: "+e.getMessage();
        } finally {
            databaseClient.closeConnection();
        }

        // Reached only after the insert succeeded and the connection was closed; the body sent
        // back is the content of the HTML file.
        return FileUtils.readFileAsString("static/essentials/accounts/created.html");
	}
}
