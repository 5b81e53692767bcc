/*
 * After the network server is up, creates the schema and then loads sample rows by running SQL
 * scripts read through FileUtils over the client bean's shared connection. Creation and population
 * sit in separate try blocks, so a creation failure is reported and population is still attempted.
 * Within each block the scripts run in a fixed order, and the first one that fails skips the rest
 * of that block. Errors are printed and not rethrown, so the context keeps starting even if the
 * database is only partly filled.
 */
package com.garletia.training.beans;

import com.garletia.training.util.FileUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(3)
@DependsOn("databaseServerBean")
class DatabaseSetupBean implements InitializingBean {
    @Autowired
    private DatabaseClientBean databaseClientBean;
    /**
     * The same Connection object that DatabaseClientBean holds. It is not closed here, because
     * other users of the client bean share it.
     */
    private Connection connection;

    @Override
    public void afterPropertiesSet() throws Exception {
        // Create DB Tables
        try {
            if (connection == null) {
                connection = databaseClientBean.getConnection();
            }
            // Each script's whole content is passed to executeUpdate as one statement.
            // try-with-resources closes the Statement but leaves the connection open.
            try (Statement sqlstatement = connection.createStatement()) {
                // Create Tables
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_banking_account.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_banking_customer.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_flights.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_american.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_accounts.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_companies.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_flights_customers.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("create_table_flights_transactions.sql"));
            }
            System.out.println("- Database tables created.");
        } catch (Exception ex) {
            System.err.println("* Error creating tables: ");
            ex.printStackTrace();
        }
        // Runs even if table creation failed. For example, if create_table_flights.sql fails,
        // every later create script is skipped, the first insert into a missing table fails, and
        // every insert after it is skipped.
        try {
            // The first block may have failed before a connection was obtained, so getConnection
            // is tried again here.
            if (connection == null) {
                connection = databaseClientBean.getConnection();
            }
            try (Statement sqlstatement = connection.createStatement()) {
                // Populate Tables
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_banking_account.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_banking_customer.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_flights.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_american.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_accounts.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_companies.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_flights_customers.sql"));
                sqlstatement.executeUpdate(FileUtils.readFileAsString("insert_table_flights_transactions.sql"));
            }
            System.out.println("- Database tables populated.");
        } catch (Exception ex) {
            System.err.println("* Error populating tables: ");
            ex.printStackTrace();
        }
    }
}
