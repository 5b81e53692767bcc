/*
 * Spring bean that starts a Derby network server on the configured host and port, waits until it
 * answers pings, then connects through Derby's client driver to an in-memory database named
 * training and creates and fills one accounts table. The setters must run before
 * afterPropertiesSet. The server handle and the connection are kept in fields so that destroy can
 * close the connection and stop the server, at container shutdown or from the setup's SQLException
 * handler.
 */
package com.garletia.training.beans;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Initializes Derby DB server (TCP) with a DB schema
 */
public class DbInitBeanClientDriver implements InitializingBean, DisposableBean {
    private String host;
    private int port;
    private Boolean createDB;

    /**
     * Created in the first step of afterPropertiesSet; destroy uses it to stop the server.
     */
    private NetworkServerControl derbyServer;
    private Connection conn;

    private static Logger log = Logger.getLogger( DbInitBean.class );

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Boolean getCreateDB() {
        return createDB;
    }

    public void setCreateDB(Boolean createDB) {
        this.createDB = createDB;
    }

    @Override
    public void afterPropertiesSet() throws Exception {

        try {
            // The host is resolved with InetAddress.getByName, so a name or a literal address both
            // work. An unknown host throws UnknownHostException, which is not a SQLException, so
            // it leaves through the throws clause.
            derbyServer = new NetworkServerControl(InetAddress.getByName(this.host), this.port);
            derbyServer.start(null);
            // start() returns before the server accepts connections; wait until it answers.
            for (int tries = 1; ; tries++) {
                try {
                    derbyServer.ping();
                    break;
                } catch (Exception notYet) {
                    // After the hundredth failed ping, the last exception is rethrown. With 99
                    // pauses of 100 ms between tries, that is roughly ten seconds of waiting plus
                    // the time the pings take.
                    if (tries == 100) throw notYet;
                    Thread.sleep(100);
                }
            }
            // This is sent to the running server, so it must come after a ping has succeeded.
            derbyServer.logConnections(true);

            log.info("In-Memory Derby database started. Using ClientDriver");

            String consoleUrl;

            Class.forName("org.apache.derby.jdbc.ClientDriver").newInstance();
            consoleUrl = "jdbc:derby://" + this.host + ":" + this.port + "/memory:training";
            log.info("jdbc derby URL is: " + consoleUrl);

            // With true, the server creates the in-memory database if it is missing. With false,
            // the database must already exist or getConnection throws SQLException.
            if (this.createDB) {
                conn = DriverManager.getConnection(consoleUrl + ";create=true");
            } else {
                conn = DriverManager.getConnection(consoleUrl);
            }

            Statement stmt = conn.createStatement();
                           
              log.info("Creating table accounts...");
              
              // This is the same accounts schema as the embedded setup: accountID is an identity
              // column that Derby fills from 1 upward, so the insert leaves it out.
              stmt.executeUpdate("CREATE TABLE accounts (" +
        		        "accountID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), " +
              		   "country VARCHAR(120)," +
                      "street VARCHAR(120)," +                 
                      "state VARCHAR(50)," +
                      "name VARCHAR(120)," +                  
                      "city VARCHAR(120)," +                  
                      "postal VARCHAR(50)" +
                      " )");
              log.info("Populate table accounts...");
              stmt.executeUpdate("INSERT INTO accounts (country , street , state , name , city , postal) VALUES " +
            	      //accountID    = 1,2,3,4,...,15
            	      "('USA' , '123 Main St' , 'CA' , 'David Elm', 'San Francisco', '94109')," + 
            	      "('Singapore' , '1834 Guang' , 'GA' , 'Gaby Lee', 'Singapore', '68316')," + 
            	      "('India' , '9484 Ranjik Ave' , 'India' , 'Neha Das', 'Bangalore', '94109')," + 
            	      "('USA' , '844 Namer Ave' , 'CA' , 'Ally Lee', 'San Francisco', '94116')," + 
            	      "('USA' , '123 Main St' , 'CA' , 'Mickey Mouse', 'San Francisco', '49152')," + 
            	      "('USA' , '389 Fortune Rd' , 'GA' ,'Natalie Smith','Atlanta', '94109')," + 
            	      "('USA' , '555 Main St' , 'MO' , 'Nate Smith','Liberty', '94116')," + 
            	      "('USA' , '484 Buddy St' , 'CA' , 'Buddy Lee','Las Vegas', '94109')," + 
            	      "('USA' ,  '123 Main St.',  'MI' , 'Moriah Jimenez','Detroit', '94109')," +
            	      "('USA' , '123 Jerry Ave' , 'MO' , 'Max Mule','San Francisco', '94116')," +
            	      "('USA' , '123 Elm St' , 'CA', 'Maxine Mule','San Francisco', '94109')," +
            	      "('USA' , '123 Main St', 'CA' , 'Steven Knight','San Francisco', '60793')," +       //accountID = 12
            	      "('USA' , '4892 Harvard Ave' , 'State' , 'Max Mule','San Francisco' , '94109')," +
            	      "('USA' , '123 Elm St', 'CA' , 'Mark Cool','San Francisco', '73632')," +
            	      "('USA' , '123 Main St', 'CA' , 'Steven Sauce','San Francisco', '80229')"
            		 );
            
            return;
        } catch(SQLException sqle) {
            // destroy is not called for a bean that failed, so close what was opened here.
            sqle.printStackTrace();
            destroy();
            throw sqle;
        }

    }

    /**
     * The null check covers a SQL failure before getConnection returned. The connection is closed
     * before the server it talks to is shut down.
     */
    @Override
    public void destroy() throws Exception {
        if (conn != null) conn.close();
        derbyServer.shutdown();
    }

	
}
