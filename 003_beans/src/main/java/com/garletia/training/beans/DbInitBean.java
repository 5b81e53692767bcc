/*
 * Spring bean whose init callback loads Derby's embedded JDBC driver, opens one connection to the
 * configured URL, and runs a fixed sequence of CREATE TABLE and multi-row INSERT statements
 * through a single Statement, building five sample tables. Spring must call the setters before
 * afterPropertiesSet, because the URL and the createDB flag are read only there. The connection
 * opened during setup is kept in a field shared with destroy. Spring calls destroy at container
 * shutdown, and the setup's SQLException handler calls it itself, so the connection is released
 * either way.
 */
package com.garletia.training.beans;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Starts an embedded Derby database and fills it with sample tables and data.
 */
public class DbInitBean implements InitializingBean, DisposableBean {
    /**
     * JDBC URL passed to DriverManager unchanged, or with ";create=true" appended when createDB is
     * true. With createDB true, a null url concatenates to the string "null;create=true".
     */
    private String url;
    /**
     * Boxed flag read through auto-unboxing in afterPropertiesSet, so it must be set: a null value
     * throws NullPointerException there before any connection is opened.
     */
    private Boolean createDB;

    /**
     * Opened in afterPropertiesSet and held for the bean's whole lifetime; destroy closes it, or
     * afterPropertiesSet itself when the setup fails.
     */
    Connection conn;

    private static Logger log = Logger.getLogger( DbInitBean.class );

    /**
     * These getters and setters are the bean properties that Spring fills from configuration
     * before it calls afterPropertiesSet.
     */
    public String getUrl() {
    	
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getCreateDB() {
        return createDB;
    }

    public void setCreateDB(Boolean createDB) {
        this.createDB = createDB;
    }

    /**
     * Spring calls this once, after injection. Each executeUpdate below runs in its own
     * auto-commit transaction by JDBC default, so a failure part way leaves the earlier tables
     * created and filled. A second run against the same database fails at the first CREATE TABLE,
     * because that table already exists.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        try {
            // Loading this class registers the embedded driver with DriverManager, which is how
            // the getConnection calls below resolve a jdbc:derby URL.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
            // Logged after the driver loads but before any connection is made, so it appears even
            // when getConnection then fails.
            log.info("In-Memory Derby database started");
            // With true, Derby creates the database if it is missing; for example,
            // "jdbc:derby:memory:training" becomes "jdbc:derby:memory:training;create=true". With
            // false, the database must already exist or getConnection throws SQLException and the
            // handler path runs.
            if (this.createDB) {
                conn = DriverManager.getConnection(this.url + ";create=true");
            } else {
                conn = DriverManager.getConnection(this.url);
            }

            // One Statement is reused for every DDL and INSERT below, and the row counts that
            // executeUpdate returns are ignored.
            Statement stmt = conn.createStatement();
          
            log.info("Creating table Giftcards...");
            // The table has no primary key or unique constraint, so duplicate card numbers are
            // accepted. createdOn has a default, so inserts may leave it out.
            stmt.executeUpdate("CREATE TABLE Giftcards (" +
                    "number VARCHAR(80), " +
                    "sourceID VARCHAR(80), " +
                    "balance FLOAT, " +
                    "createdOn TIMESTAMP DEFAULT CURRENT_TIMESTAMP " +
                    " )");
            
            log.info("Populate table Giftcards with sample giftcards...");
            // The column list omits createdOn, so each of the three rows gets the time of the
            // insert from CURRENT_TIMESTAMP, and the integer balance 400 is stored as a FLOAT.
            stmt.executeUpdate("INSERT INTO Giftcards (number, sourceID,balance) VALUES " +
                    "('SAMPLE1','MULEBANK-0949', 20.50)," +
                    "('SAMPLE2','MULEBANK-0949', 100.25)," +
                    "('SAMPLE3','MULEBANK-0949', 400)"
            		);
            
            log.info("Creating table BROKERAGE_ACCOUNT...");
            // Every column is a character type, so accountID values compare and sort as text: '10'
            // sorts before '2'.
            stmt.executeUpdate("CREATE TABLE BROKERAGE_ACCOUNT (" +
            		"accountID VARCHAR(100), " +
                    "name VARCHAR(80), " +
                    "flyer_account VARCHAR(100), " + 
                    " street VARCHAR(100), " +
                    " city VARCHAR(50), " +
                    " country VARCHAR(20), " +
                    " state   CHAR(2), " +
                    " postal VARCHAR(50) " +
                    " )");

            log.info("Populate table BROKERAGE_ACCOUNT...");
            // A single multi-row INSERT adds 49 rows with accountID '1' through '49'. The
            // statement is applied as a whole, so one rejected row means none are added.
            stmt.executeUpdate("INSERT INTO BROKERAGE_ACCOUNT (accountID, name, flyer_account, street , city, country, state, postal) VALUES " +
                    "('1','Mikes Maps','19690595','123 Copper Canyon','San Francisco','USA','CA','94108')," +
                    "('2','Toms Trailers','113924963','12312 Blue Rd','San Francisco','USA','CA','94108')," +
                    "('3','Pauls Cars','116570944','123 Main St.','San Francisco','USA','CA','94108')," +
                    "('4','Jim Bean','81004665','77 Geary Street','San Francisco','USA','CA','94108')," +
                    "('5','Kip Varden','62928680','100 Sample Dr','Fishers','USA','IN','94198')," +
                    "('6','Mark James','37237955','9282 Dreary St','New York','USA','NY','10009')," +
                    "('7','John Smith','33782599','1829 Tiller St','New York','USA','NY','10009')," +
                    "('8','Bart Simpson','153776853','1002 Main Street','Springfield','USA','TX','77002')," +
                    "('9','Lisa Simpson','101719922','20230 Boobear Blvd','Springfield','USA','TX','77002')," +
                    "('10','Ana Perkins','63756084','1821 Street B','A City','USA','TX','29281')," +
                    "('11','ABC Company','113917856','123 Main St.','Acme City','USA','CA','90210')," +
                    "('12','Homer Simpson','117037111','23903 Excalibur Way','Springfield','USA','TX','77002')," +
                    "('13','Bob Ritz','131207644','Madison Ave','New York City','USA','NY','10014')," +
                    "('14','Denzel Washington','90300055','8228 Madison Ave','Seattle','USA','OH','43567')," +
                    "('15','Josh Brown','37237856','123 Jump St','Chicago','USA','IL','94108')," +
                    "('16','Rolf Emberly','79232969','200 Example Ln.','San Diego','USA','CA','92128')," +
                    "('17','Tessa Grove','93679036','300 Demo Lane','San Diego','USA','CA','92456')," +
                    "('18','Merideth Jane','128989115','Yellow St.','Fun Times St.','USA','CA','94108')," +
                    "('19','Aloha Inc.','19443658','808 Maile Street','Honolulu','USA','HI','96818')," +
                    "('20','Roll Tide Inc.','70181619','205 Football Avenue','Tuscaloosa','USA','AL','35401')," +
                    "('21','Tourism Central','158772349','808 Like Like Highway','Honolulu','USA','HI','96818')," +
                    "('22','Bob Builder','96935818','29293 West Avenue','Springfield','USA','TX','77002')," +
                    "('23','Orvan','110613116','100 Sample Dr','Fishers','USA','IN','46037')," +
                    "('24','Orisis Ding','68397575','10 Main','Boston','USA','MA','228282')," +
                    "('25','Aldo Brenner','161366707','181 Test Street','Test City','USA','OH','32312')," +
                    "('26','Hotlinks BBQ','62742741','17th and B st NE','Washington','USA','MA','20009')," +
                    "('27','Washington Welding','27338337','12th and T Street SW','Washington','USA','MA','20009')," +
                    "('28','Butch Cassidy','19765449','Okay Coral Ave','Washington','USA','MA','20009')," +
                    "('29','Alex Morgan','176197994','1214 Forest Hill Road','Harrisonburg','USA','VA','20009')," +
                    "('30','Aldo Brenner','152213726','M y Street','Whatever','USA','MA','2948')," +
                    "('31','Lou Farrin','22263068','123 main street','South Riding','USA','VA ','20152')," +
                    "('32','James Bond','63615123','123 main street','South Riding','USA','VA','20152')," +
                    "('33','Wade Pellam','38750037','400 Placeholder Way','Austin','USA','TX','78746')," +
                    "('34','John Smith','176889844','100 Main St','Anytown','USA','TX','78746')," +
                    "('35','Bob Jones','77708696','123 Main St','Clayton','USA','NC','27520')," +
                    "('36','Kermit Green','84081367','123 Main st','San Francisco','USA','CA','94108')," +
                    "('37','Damian Dark','172637624','45 Lombard St','San Francisco','USA','CA','94108')," +
                    "('38','John Doe','90891667','123 Broadway St','San Francisco','USA','CA','94108')," +
                    "('39','Larry Jones','54973730','123 Main St','Clayton','USA','NC','27520')," +
                    "('40','Dawn Jones','108711235','123 Main St','Clayton','USA','NC','27520')," +
                    "('41','Bobo Jones','153977288','123 Main St','Clayton','USA','NC','27520')," +
                    "('42','Notso Curvy','25856263','65 Lombard St','San Francisco','USA','CA','94108')," +
                    "('43','John Doe','4877823','123 Main St','Clayton','USA','NC','27520')," +
                    "('44','Barney Fife','148246003','123 Main St','Clayton','USA','NC','27520')," +
                    "('45','Larry Smith','150160574','123 Main St','Clayton','USA','NC','27520')," +
                    "('46','Bobo Huddleston','159716146','123 Main St','Clayton','USA','NC','27520')," +
                    "('47','Lee Summit','13849846','123 Ivy Lane','Paris','USA','MO','63026')," +
                    "('48','Meredith Bleak','69337405','132 Sunset St','Hollywood','USA','CA','94108')," +
                    "('49','Alexander Test','147975291','119 City St','Rotterdam','USA','ZH','11111')" 
                    );

            log.info("Creating table banking_account...");
            // balance is an exact DEC(15,2): 9999.99 is stored exactly and 1000000 as 1000000.00.
            // customer_ref is a plain INT with no foreign key, so it is not checked against
            // banking_customer.
            stmt.executeUpdate("CREATE TABLE banking_account (" +
                    "account_id INT, " +
                    "balance DEC (15,2), " +
                    "customer_ref INT " +
                    ")");

            log.info("Populate table banking_account...");
            // The 37 rows are listed out of account_id order, and several share a customer_ref;
            // for example, 57 owns the five accounts 613 to 617, so one customer maps to many
            // accounts.
            stmt.executeUpdate("INSERT INTO banking_account (account_id, balance, customer_ref) VALUES " +
                    "(587,40000,2)," +
                    "(588,50000,3)," +
                    "(589,60000,4)," +
                    "(602,10000,30)," +
                    "(601,9999.99,26)," +
                    "(600,9999.99,3)," +
                    "(598,200.99,22)," +
                    "(599,10000.99,4)," +
                    "(603,1111,30)," +
                    "(604,1000,40)," +
                    "(605,1000,40)," +
                    "(606,9999.99,49)," +
                    "(607,1000000,49)," +
                    "(611,5000.29,2)," +
                    "(609,9999,50)," +
                    "(613,0,57)," +
                    "(614,0,57)," +
                    "(615,0,57)," +
                    "(616,4,57)," +
                    "(617,4,57)," +
                    "(618,0,72)," +
                    "(619,0,72)," +
                    "(620,1000,72)," +
                    "(621,11000,1)," +
                    "(625,80000,87)," +
                    "(624,89999,108)," +
                    "(626,80000,8702232)," +
                    "(627,9999.99,111)," +
                    "(628,0,1)," +
                    "(629,0,129)," +
                    "(630,0,129)," +
                    "(631,0,129)," +
                    "(632,10000,129)," +
                    "(633,0,3)," +
                    "(635,0,2)," +
                    "(636,0,2)," +
                    "(637,0,2)"
                    );

            log.info("Creating table banking_customer...");
            // customer_id has no key constraint, so ids are neither checked for uniqueness nor
            // kept in order.
            stmt.executeUpdate("CREATE TABLE banking_customer (customer_id INT,  firstName VARCHAR(120), lastName VARCHAR(120) )");
          
            log.info("Populate table banking_customer...");
            // Rows are stored in the listed order, which does not follow customer_id, so a reader
            // that needs ordering has to sort explicitly.
            stmt.executeUpdate("INSERT INTO banking_customer (customer_id,  firstName , lastName) VALUES " +
                      "(1 , 'San' , 'Lloyd II')," +
            	      "(2 , 'Sam' , 'Lloyd')," +
            	      "(3 , 'Bob' , 'Johnson')," +
            	      "(4 , 'Sam' , 'Lloyd')," + 
            	      "(26 , 'Sam' , 'Lloyd'),"	+
            	      "(25 , 'Ren' , 'Hollis'),"	+
            	      "(131 , 'John' , 'Doe'),"	+
            	      "(24 , 'Sam' , 'Lloyd'),"	+
            	      "(23 , 'Sam' , 'Lloyd'),"	+	                     
            	      "(22 , 'Sam' , 'Lloyd'),"	+
            	      "(27 , 'Sam' , 'Lloyd'),"	+
            	      "(28 , 'Sam' , 'Lloyd'),"	+
            	      "(29 , 'Sam' , 'Lloyd'),"	+
            	      "(30 , 'Sam' , 'Lloyd'),"	+
            	      "(31 , 'Sam' , 'Lloyd'),"	+
            	      "(32 , 'Sam' , 'Lloyd'),"	+
            	      "(33 , 'Sam' , 'Lloyd'),"	+
            	      "(34 , 'Sam' , 'Lloyd'),"	+
            	      "(35 , 'Sam' , 'Lloyd'),"	+
            	      "(36 , 'Sam' , 'Lloyd'),"	+
            	      "(37 , 'Sam' , 'Lloyd'),"	+
            	      "(38 , 'Sam' , 'Lloyd'),"	+
            	      "(39 , 'Sam' , 'Lloyd'),"	+
            	      "(40 , 'Sam' , 'Lloyd'),"	+
            	      "(41 , 'Sam' , 'Lloyd'),"	+
            	      "(42 , 'Sam' , 'Lloyd'),"	+
            	      "(43 , 'Sam' , 'Lloyd'),"	+
            	      "(44 , 'Sam' , 'Lloyd'),"	+
            	      "(45 , 'Sam' , 'Lloyd'),"	+
            	      "(46 , 'Sam' , 'Lloyd'),"	+
            	      "(47 , 'Sam' , 'Lloyd'),"	+
            	      "(48 , 'Sam' , 'Lloyd'),"	+
            	      "(49 , 'Sam' , 'Lloyd'),"	+
            	      "(50 , 'Sam' , 'Lloyd'),"	+
            	      "(51 , 'Sam' , 'Lloyd'),"	+
            	      "(52 , 'Sam' , 'Lloyd'),"	+
            	      "(53 , 'Sam' , 'Lloyd'),"	+
            	      "(54 , 'Sam' , 'Lloyd'),"	+
            	      "(55 , 'Sam' , 'Lloyd'),"	+
            	      "(56 , 'Sam' , 'Lloyd'),"	+
            	      "(57 , 'Sam' , 'Lloyd'),"	+
            	      "(58 , 'Sam' , 'Lloyd'),"	+
            	      "(59 , 'Sam' , 'Lloyd'),"	+
            	      "(60 , 'Sam' , 'Lloyd'),"	+
            	      "(61 , 'Sam' , 'Lloyd'),"	+
            	      "(62 , 'Sam' , 'Lloyd'),"	+
            	      "(63 , 'Sam' , 'Lloyd'),"	+
            	      "(64 , 'Sam' , 'Lloyd'),"	+
            	      "(65 , 'Sam' , 'Lloyd'),"	+
            	      "(66 , 'Sam' , 'Lloyd'),"	+
            	      "(67 , 'Sam' , 'Lloyd'),"	+
            	      "(68 , 'Sam' , 'Lloyd'),"	+
            	      "(69 , 'Sam' , 'Lloyd'),"	+
            	      "(107 , 'John','Doe'),"	+
                      "(70 , 'Sam' , 'Lloyd'),"+
                      "(71 , 'Sam' , 'Lloyd'),"+
                      "(72 , 'Sam' , 'Lloyd'),"+
                      "(91 , 'Corin' , ''),"+
                      "(73 , 'Sam' , 'Lloyd'),"+
                      "(74 , 'Sam' , 'Lloyd'),"+
                      "(86 , 'Sam' , 'Lloyd'),"+
                      "(135, 'evan' , 'roost'),"+   
                      "(134 , 'John','Doe'),"+
                      "(133, 'evan' , 'roost'),"+
                      "(132 , 'John','Doe'),"+
                      "(130 , 'Bob' , 'Johnson')," +
                      "(129 , 'John' , 'Stark')," +
                      "(128 , 'Max' , 'The Mule the III')," +
                      "(127 , 'Eric' , 'Mule')," + 
                      "(126 , 'John' , 'Muley')," +
                      "(125 , 'Dave' , 'The Mule')," +
                      "(124 , 'Guy' , '')," + 
                      "(123 , 'Guy' , '')," + 
                      "(122 , 'Guy' , ''),"+ 
                      "(121 , 'Guy' , ''),"+
                      "(120 , 'Maxim' , 'Mini ')," +
                      "(119 , 'Max' , 'the max ')," +
                      "(118 , 'Bernard' , 'The Mule')," +
                      "(117 , 'Jane' , 'Doe')," +
                      "(116 , 'Bevo' , 'Longhorn')," +
                      "(115 , 'Max' , 'The Mule')," +
                      "(114 , 'Jane' , 'Doe')," +
                      "(113 , 'Jane' , 'Doe')," +
                      "(112 , 'Vgv' , 'Muley')," +
                      "(111 , 'Mister' , 'Bean')," +
                      "(110 , 'TheNewest' , 'Muley')," +
                      "(109 , 'Harry' , 'The Mule')," +
                      "(108 , 'Bernard' , 'The Mule')," + 
                      "(106 , 'Milo' , 'Thorne')," + 
                      "(105 , 'Aldo' , 'Brenner')," +                       
                      "(104, 'JA_2' , 'GD-2')," +
                      "(103, 'JA_1' , 'GD')," +
                      "(102, 'kit' , 'yarrow')," + 
                      "(101, 'kit' , 'yarrow')," +
                      "(100, 'HAI' , 'TU')," +
                      "(99, 'Max' , 'Mule')," +
                      "(98, 'Max' , 'Mule')," +
                      "(97, 'Max' , 'Mule')," +
                      "(96, 'Max' , 'Mule')," +
                      "(95, 'MaxG' , 'MuleG')," +
                      "(94, 'Idris' , 'Mallow')," +
                      "(93, 'Corin2' , 'Vale2')," +
                      "(92, 'tova' , 'quill')," +
                      "(90, 'Walter' , '')," +
                      "(89, 'Mule' , 'Mighty')," +
                      "(88, 'Max' , 'Mule')," +
                      "(75, 'Sam' , 'Lloyd')," +
                      "(76, 'Sam' , 'Lloyd')," +
                      "(77, 'Sam' , 'Lloyd')," +
                      "(78, 'Sam' , 'Lloyd')," +
                      "(79, 'Sam' , 'Lloyd')," +
                      "(80, 'Sam' , 'Lloyd')," +
                      "(81, 'Sam' , 'Lloyd')," +
                      "(82, 'Sam' , 'Lloyd')," +
                      "(83, 'Sam' , 'Lloyd')," +
                      "(84, 'Sam' , 'Lloyd')," +
                      "(85, 'Sam' , 'Lloyd')," +
                      "(87, 'Sam' , 'Lloyd'), " +
                      "(136, 'evan' , 'roost')," +
                      "(137, 'evan' , 'roost')," +
                      "(138, 'evan' , 'roost')," +
                      "(139, 'evan' , 'roost')," +
                      "(140, 'evan' , 'roost')," +
                      "(141, 'evan' , 'roost')"   //No trailing comma
            		);
                        
              // accountID is GENERATED ALWAYS AS IDENTITY, starting at 1 in steps of 1, so Derby
              // assigns it and rejects an INSERT that supplies it. That is why the insert below
              // names only the other six columns.
              log.info("Creating table accounts...");
              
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
              // Each row's accountID follows from its position in this VALUES list, so moving a
              // row changes the id it receives.
              stmt.executeUpdate("INSERT INTO accounts (country , street , state , name , city , postal) VALUES " +
            	      //accountID    = 1,2,3,4,...,15
            	      "('USA' , '123 Main St' , 'CA' , 'David Elm', 'San Francisco', '94109')," + 
            	      "('Singapore' , '1834 Guang' , 'GA' , 'Gaby Lee', 'Singapore', '68316')," + 
            	      "('India' , '9484 Ranjik Ave' , 'India' , 'Neha Das', 'Bangalore', '94109')," + 
            	      "('USA' , '844 Namer Ave' , 'CA' , 'Ally Lee', 'San Francisco', '61029')," + 
            	      "('USA' , '123 Main St' , 'CA' , 'Mickey Mouse', 'San Francisco', '49152')," + 
            	      "('USA' , '389 Fortune Rd' , 'GA' ,'Natalie Smith','Atlanta', '94109')," + 
            	      "('USA' , '555 Main St' , 'MO' , 'Nate Smith','Liberty', '50037')," + 
            	      "('USA' , '484 Buddy St' , 'CA' , 'Buddy Lee','Las Vegas', '94109')," + 
            	      "('USA' ,  '123 Main St.',  'MI' , 'Moriah Jimenez','Detroit', '94109')," +
            	      "('USA' , '123 Jerry Ave' , 'MO' , 'Max Mule','San Francisco', '91377')," +
            	      "('USA' , '123 Elm St' , 'CA', 'Maxine Mule','San Francisco', '94109')," +
            	      "('USA' , '123 Main St', 'CA' , 'Steven Knight','San Francisco', '60793')," +       //accountID = 12
            	      "('USA' , '4892 Harvard Ave' , 'State' , 'Max Mule','San Francisco' , '94109')," +
            	      "('USA' , '123 Elm St', 'CA' , 'Mark Cool','San Francisco', '73632')," +
            	      "('USA' , '123 Main St', 'CA' , 'Steven Sauce','San Francisco', '80229')"
            		 );
            // The tables are built at this point, so the Statement is done; the data stays
            // reachable through conn.
            stmt.close();
            
            return;
        } catch(SQLException sqle) {
            // Rethrown after printing and closing the connection, so Spring sees the failure and
            // bean creation fails. Only SQLException is caught here. A failure to load the driver
            // propagates without being printed.
            sqle.printStackTrace();
            // conn may still be null here if getConnection itself failed, which is why destroy
            // checks it before closing.
            destroy();
            throw sqle;
        }

    }

    /**
     * Spring calls this at container shutdown, and the setup handler can call it before any
     * connection exists; the null check covers that case. Closing an already closed JDBC
     * connection has no effect.
     */
    @Override
    public void destroy() throws Exception {
        if (conn != null) conn.close();
    }
}
