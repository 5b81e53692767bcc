package com.garletia.training.beans;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

// JDBC Network Client
//
// Interface for accessing the database through the Derby network server
//
// Note: the connection is not closed until we call "closeConnection()"
//
@Component
@Order(2)
@DependsOn("databaseServerBean")
public class DatabaseClientBean implements InitializingBean {
    @Value("${database.host}")
    private String host;
    @Value("${database.port}")
    private int port;
    @Value("${database.name}")
    private String database;
    @Value("${database.driver}")
    private String dbClientDriver;
    private Connection connection = null;
    private String dbClientURL = null;

    public void setDbClientURL(String URL) {
        dbClientURL = URL;
    }

    public String getDbClientURL() {
        return dbClientURL;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        getConnection();
    }

    // Get connection: if required, creates it
    public synchronized Connection getConnection() throws Exception {
        dbClientURL = "jdbc:derby://" + host + ":" + port + "/memory:" + database;
        if (connection == null) {
            // Loads the driver class named by database.driver so DriverManager can find it.
            Class.forName(dbClientDriver).newInstance();
            // create=true creates the in-memory database on first connect. This one connection is
            // shared by every caller.
            connection = DriverManager.getConnection(dbClientURL + ";create=true");
        }
        return connection;
    }
    // Close connection
    public synchronized void closeConnection() {
        try {
            // With no open connection this throws NullPointerException, which the catch does not
            // cover.
            connection.close();
        } catch (SQLException e) {
            System.err.println("* Error closing database connection: " + e.getLocalizedMessage());
        }
        connection = null;  // Reset client connection so it can be recreated if needed
    }
}
