/*
 * Clears leftover broker data and the Derby log, prints a startup banner, boots the Spring
 * context, and then prints the URLs of the published resources. Configuration values live in
 * static fields. Spring fills them through instance setters annotated with @Value when it creates
 * this application bean, and public static getters expose them. The welcome banner reads those
 * statics, so it must run after SpringApplication.run returns, because they are still null before
 * then.
 */
package com.garletia.training;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.util.FileSystemUtils;

@SpringBootApplication
public class TrainingServicesApplication {
	
	/**
	 * These static fields are written through "this" in instance setters, which Java allows. They
	 * stay null until the Spring context has created this bean and called the setters.
	 */
	private static String APPVERSION;
	private static String SERVERHOST;
	private static String SERVERPORT;
	private static String DBHOST;
	private static String DBPORT;
	private static String DBNAME;
	private static String WSHOST;
	private static String WSPORT;
	private static String ACTIVEMQTOPIC;
	private static String ACTIVEMQURL;

	// Application startup: Spring bean definitions and application start
	// Deletes MessageBroker temp data and DerbyDB logs on application startup
	public static void main(String[] args) {
		// Deletion runs before the context starts, so the broker and database do not pick up files
		// from an earlier run. A missing file is not an error, and any other failure is swallowed
		// so startup always goes on.
		try {
			FileSystemUtils.deleteRecursively(new File("activemq-data"));
			FileSystemUtils.deleteRecursively(new File("derby.log"));
		} catch (Exception ex) { }  // Ignore any delete error
		showStartupBanner();
		// run returns only after the context is refreshed. By then all singleton beans have been
		// created, including the broker, the database and the SOAP endpoint, and the static
		// settings have been filled.
		SpringApplication.run(TrainingServicesApplication.class, args);
		// Must come after run, because it reads SERVERPORT, WSPORT and the other statics that the
		// setters fill during context start.
		showWelcomeBanner();
	}
	
	// Prints the banner text on application startup
	private static void showStartupBanner() {
		StringBuilder banner = new StringBuilder();
		banner.append("\n");
		banner.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n");
		banner.append("\u2502 (\\_/)          M U L E S O F T    T R A I N I N G   &   C E R T I F I C A T I O N     \u2502\n");
        banner.append("\u2502 /   \\          Anypoint Platform Development Fundamentals - Services & APIs           \u2502\n");
		banner.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n");
		// Beans print their own "- ... started" lines under this heading while the context starts,
		// for example the broker and database beans.
		banner.append("\nStarting resources:");
		System.out.println(banner.toString());
	}
	
	// Shows the announcement of published resources
	private static void showWelcomeBanner() {
		System.out.println("\nPublished resources:");
		StringBuilder out = new StringBuilder();
		// Bring up Landing Page
		out.append("- Landing page                   : http://localhost:").append(SERVERPORT).append("\n");
		// ActiveMQ broker
		out.append("- JMS message broker URL         : ").append(ACTIVEMQURL).append("\n");
		out.append("- JMS default topic name         : ").append(ACTIVEMQTOPIC).append("\n");
		out.append("- JMS web form                   : http://localhost:").append(SERVERPORT).append("/jmsform.html\n");
		// Derby database
		out.append("- American flights database URL  : jdbc:derby://").append(getDBHOST()).append(":").append(getDBPORT()).append("/memory:").append(getDBNAME()).append("\n");
		// Accounts resources
		out.append("- Accounts API                   : http://localhost:").append(SERVERPORT).append("/accounts/api\n");
		out.append("- Accounts web form              : http://localhost:").append(SERVERPORT).append("/accounts/show.html\n");
		// American Flights resources
		out.append("- American flights REST service  : http://localhost:").append(SERVERPORT).append("/american/flights\n");
		out.append("- American flights REST API RAML : http://localhost:").append(SERVERPORT).append("/american/american-flights-api.raml\n");
		// Banking (RAML sample)
		out.append("- Banking API base URL           : http://localhost:").append(SERVERPORT).append("/api/...\n");
		out.append("- Banking API RAML               : http://localhost:").append(SERVERPORT).append("/api/banking-api.raml\n");
		// United Flights REST Service
		out.append("- United flights REST service    : http://localhost:").append(SERVERPORT).append("/united/flights\n");
		// Delta Flights SOAP Service
		out.append("- Delta flights SOAP service     : http://localhost:").append(WSPORT).append("/delta\n");
		// SOAP lines use WSPORT rather than SERVERPORT, because the Delta endpoint is published on
		// its own address built from ws.host, ws.port and ws.delta.url.
		out.append("- Delta flights SOAP WSDL        : http://localhost:").append(WSPORT).append("/delta?wsdl\n");
		// Nothing here blocks; the process keeps running on the threads started inside the Spring
		// context.
		out.append("\nPress CTRL-C to terminate this application...");
		System.out.println(out.toString());
	}

	// @Value injection annotations
	@Value("${app.version}")
	public void setAPPVERSION(String appversion) {
		// Spring calls this once, when it creates the application bean. Every later reader shares
		// the static value.
		this.APPVERSION = appversion;
	}
	@Value("${server.host}")
	public void setSERVERHOST(String serverhost) {
		this.SERVERHOST = serverhost;
	}
	@Value("${server.port}")
	public void setSERVERPORT(String serverport) {
		this.SERVERPORT = serverport;
	}
	@Value("${database.host}")
	public void setDBHOST(String dbhost) {
		this.DBHOST = dbhost;
	}
	@Value("${database.port}")
	public void setDBPORT(String dbport) {
		this.DBPORT = dbport;
	}
	@Value("${database.name}")
	public void setDBNAME(String dbname) {
		this.DBNAME = dbname;
	}
	@Value("${ws.host}")
	public void setWSHOST(String wshost) {
		this.WSHOST = wshost;
	}
	@Value("${ws.port}")
	public void setWSPORT(String wsport) {
		this.WSPORT = wsport;
	}
    @Value("${activemq.broker.url}")
    public void SetACTIVEMQURL(String activemqUrl) {
        this.ACTIVEMQURL = activemqUrl;
    }
    @Value("${activemq.topic}")
    public void SetACTIVEMQTOPIC(String activemTopic) {
        this.ACTIVEMQTOPIC = activemTopic;
    }

    // Getters
	public String 	getAPPVERSION() {
		// Unlike the other getters, this one is an instance method, so callers need the bean
		// itself.
		return APPVERSION;
	}
	public static String 	getSERVERHOST() {
		return SERVERHOST;
	}
	public static String 	getSERVERPORT() {
		return SERVERPORT;
	}
	public static String 	getDBHOST() {
		return DBHOST;
	}
	public static String 	getDBPORT() {
		return DBPORT;
	}
	public static String 	getDBNAME() {
		return DBNAME;
	}
	public static String 	getWSHOST() {
		return WSHOST;
	}
	public static String 	getWSPORT() {
		return WSPORT;
	}
	public static String 	getACTIVEMQTOPIC() {
		return ACTIVEMQTOPIC;
	}
    public static String    getACTIVEMQURL() { return ACTIVEMQURL; }

}
