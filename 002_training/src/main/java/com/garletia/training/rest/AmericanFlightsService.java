package com.garletia.training.rest;

import com.garletia.training.beans.DatabaseClientBean;
import com.garletia.training.exceptions.AmericanFlightsException;
import com.garletia.training.model.american.AmericanFlight;
import com.garletia.training.model.american.Plane;
import com.garletia.training.util.FileUtils;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Service;

/**
 * American Flights Service
 *
 * Handles basic web service processing requests for American Airlines.
 */
@Service
@DependsOn(value = { "databaseClientBean", "databaseSetupBean" })
@Path("/american")
public class AmericanFlightsService {

	// Filled once at startup by populateFlightsList. The by-ID endpoints read this snapshot, not
	// the table, so rows added later are not seen.
	private final ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();

	// Fixed replies. The POST, PUT and DELETE endpoints change no stored data.
	private final String FLIGHT_CREATED = "{\"message\": \"Flight created or updated (but not really)\"}";
	private final String FLIGHT_DELETED = "{\"message\": \"Flight deleted (but not really)\"}";
	// Kept as the reply when the constructor can't read the spec file.
	private String RAML = "Error: American flights API not found.";

	// Injected dependencies below 
	@Autowired
	private DatabaseClientBean dbClient;
	// Used to set the HTTP status just before a JAX-RS exception is thrown.
	@Context
	private HttpServletResponse response;

	// A read failure is only logged, so the service still starts and serves the default RAML text.
	public AmericanFlightsService() {
		try {
			RAML = FileUtils.readFileAsString("static/raml/american-flights-api.raml");
			System.out.println("- American flights RAML API started.");
		} catch (IOException e) {
			System.err.println("* Error starting American flights web service: " + e.getMessage());
		}
	}

    /**
     * Get the RAML specification of the API
     * @return String
     */
	@GET
	@Path("/american-flights-api.raml")
	@Produces({ MediaType.TEXT_PLAIN })
	public String getRaml() throws Exception {
		return RAML;
	}

		
	/*
	 * 
	 * RESTful endpoints 
	 * 
	 */

    /**
     * Returns all flights in the database, optionally queried by destination code. For example,
	 * using ?destination=SFO would return all flights that are going to SFO. See the ENUM
	 * below for acceptable destination codes.
	 * 
	 * @param destination
     * @return
     */
   
	@GET
	@Path("/flights")
	@Produces({ MediaType.APPLICATION_JSON })
	public ArrayList<AmericanFlight> getFlights(@QueryParam(value = "destination") String destination) throws AmericanFlightsException {
		
		// This local list hides the snapshot field, so this endpoint always reads the table fresh.
		ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
		String query;
		
		// With no destination parameter, every row is returned.
		if (destination == null) {
			query = "select * from american";
		} else {
			// make sure this is valid upfront
			if(!isValidDestination(destination)) {
				// Unknown codes get a 404 before any query runs. Only exact DESTINATION constant
				// names reach the SQL, and "sfo" is rejected.
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				throw new NotFoundException();
			}
			query = "select * from american where toAirport='"+destination+"'";
		}

		// The statement and its result set are closed after each call; the connection stays
		// open, since DatabaseClientBean shares it with every caller.
		try (Statement statement = dbClient.getConnection().createStatement();
		    ResultSet rs = statement.executeQuery(query)) {
		    
				while (rs.next()) {
					Plane plane = new Plane();
					plane.setType(rs.getString("planeType"));
					plane.setTotalSeats(rs.getInt("totalSeats"));

					AmericanFlight flight = new AmericanFlight();
					flight.setId(rs.getInt("id"));
					// The flight code is the two code columns joined, e.g. "ER" and "38" give
					// "ER38".
					flight.setCode(rs.getString("code1")+rs.getString("code2"));
					// Adds a midnight time, e.g. a column value of 2018-03-20 becomes
					// 2018-03-20T00:00:00.
					flight.setDepartureDate(rs.getString("takeOffDate")+"T00:00:00");
					flight.setDestination(rs.getString("toAirport"));
					flight.setEmptySeats(rs.getInt("seatsAvailable"));
					flight.setOrigin(rs.getString("fromAirport"));
					flight.setPrice(rs.getDouble("price"));
					flight.setPlane(plane);

					flightsList.add(flight);
				}
	    } catch(Exception e) {
			// Only the message is kept. The original exception and its stack trace are not
			// attached as the cause.
			throw new AmericanFlightsException(e.getLocalizedMessage());
	    } 
		return flightsList;
	}
	
    /**
     * Accepts a flight but does not actually store it.
     *
     * @param flight American Flight
     * @throws BadRequestException (Exception code 400)
     * @return String
     */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/flights")
	@Produces({ MediaType.APPLICATION_JSON })
	public String postFlights(AmericanFlight flight) throws BadRequestException {
		
		// A missing body is answered with 400. Any non-null flight is accepted unchecked.
		if (flight == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		 return FLIGHT_CREATED;
	}
	
    /**
     * Select a flight by ID
     *
     * @param iD American's Flight ID with object details
     * @throws NotFoundException (Exception code 404)
     * @throws BadRequestException (Exception code 400)
     * @return AmericanFlight (object details)
     */
	@GET
	@Path("/flights/{ID}")
	@Produces({ MediaType.APPLICATION_JSON })
	public AmericanFlight getFlightsByID(@PathParam(value = "ID") String iD)
			throws NotFoundException, BadRequestException {

		if (iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		// An ID above the snapshot size gets a 404 without a search.
		if (Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		AmericanFlight selectedFlight = null;
		
		// Matches on the flight's id field, not its list position, and the first match wins.
		for (int i =0; i<flightsList.size();i++) {
			if ( flightsList.get(i).getId() == Integer.parseInt(iD)){
				selectedFlight = flightsList.get(i);
				break;
			}
		}

		// For this 404 the status comes from the exception alone, since the response status is not
		// set first.
		if (selectedFlight == null) {
			throw (new NotFoundException());

		} else {
			return selectedFlight;
		}
	}

   /**
     * Validates the ID but does not actually delete anything.
     *
     * @param iD American Flight ID
     * @throws NotFoundException (Exception code 404)
     * @throws BadRequestException (Exception code 400)
     * @return String signifying success
     */
	@DELETE
	@Path("/flights/{ID}")
	@Produces({ MediaType.APPLICATION_JSON })
	public String deleteFlightsByID(@PathParam(value = "ID") String iD)
			throws NotFoundException, BadRequestException {
		// Same checks as the GET by ID but with no lookup, so any ID up to the list size returns
		// the fixed message.
		if (iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		if (Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		return FLIGHT_DELETED;

	}
				
    /**
     * Accepts a flight update but does not actually store it.
     *
     * @param iD American's Flight ID of interest
     * @param flight AmericanFlight object details (input)
     * @throws BadRequestException (Exception code 400)
     * @return String signifying success
     */
	@PUT
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/flights/{ID}")
	@Produces({ MediaType.APPLICATION_JSON })
	public String putFlightsByID(@PathParam(value = "ID") String iD, AmericanFlight flight)	throws BadRequestException {
		
		// Only a null ID is rejected. The ID value and the body are not checked.
		if (iD == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
	 return FLIGHT_CREATED;
	}
	
	
	
	/*
	 * 
	 * helper/utility methods
	 * 
	 */

    /**
     * Checks whether a string is a valid destination enum by
	 * attempting to turn it into one. If it fails, return false
     *
     * @param destination
     * @return boolean
     */
	private boolean isValidDestination(String destination) {
		// valueOf is case-sensitive and throws on unknown or null names. Any exception counts as
		// invalid.
		try{
			DESTINATION.valueOf(destination);
			return true;
		} catch (Exception e){
			return false;
		}
	}
		
	// The only destination codes accepted by the getFlights filter.
	private enum DESTINATION { SFO, LAX, PDX, CLE}

	// Runs once after injection. @DependsOn makes sure the database beans are created and the
	// tables filled first. A thrown exception stops this bean from being created.
	@PostConstruct
	private void populateFlightsList() throws AmericanFlightsException {
		//fill in the ArrayList with data from the database
		
		String query = "select * from american";
		try (Statement statement = dbClient.getConnection().createStatement();
		    ResultSet rs = statement.executeQuery(query)) {
		    
				while (rs.next()) {
					Plane plane = new Plane();
					plane.setType(rs.getString("planeType"));
					plane.setTotalSeats(rs.getInt("totalSeats"));

					AmericanFlight flight = new AmericanFlight();
					flight.setId(rs.getInt("id"));
					flight.setCode(rs.getString("code1")+rs.getString("code2"));
					flight.setDepartureDate(rs.getString("takeOffDate")+"T00:00:00");
					flight.setDestination(rs.getString("toAirport"));
					flight.setEmptySeats(rs.getInt("seatsAvailable"));
					flight.setOrigin(rs.getString("fromAirport"));
					flight.setPrice(rs.getDouble("price"));
					flight.setPlane(plane);

					flightsList.add(flight);
				}
	    } catch(Exception e) {
			throw new AmericanFlightsException("Error populating American flights database: "+e.getLocalizedMessage());
	    } 
	}
}
