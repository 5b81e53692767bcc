package com.garletia.training.rest;

import com.garletia.training.beans.DatabaseClientBean;
import com.garletia.training.model.american.AmericanFlight;
import com.garletia.training.model.american.Plane;
import com.garletia.training.util.FileUtils;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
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
 * A REST-y service.
 * 
 */
@Service
@DependsOn(value="databaseClientBean")
@Path("/american")
public class AmericanFlightsService { 
	
	// Injected automatically
	@Autowired
	private DatabaseClientBean dbClient; 
	
	/**
	 * Handlers set the status here before throwing, alongside the status the exception carries.
	 */
	@Context
	private HttpServletResponse response; 

	// Simple representation of a RAML definition
	private String RAML = "Error: American flights API not found.";
	
	// In-memory list of flights, loaded once at start-up.
	private final ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
	/**
	 * Fixed replies of the write stubs; no flight is stored, changed or removed.
	 */
	private final String FLIGHT_CREATED = "{\"message\": \"Flight created or updated (but not really)\"}";	
	private final String FLIGHT_DELETED = "{\"message\": \"Flight deleted (but not really)\"}";
	
	/**
	 * The RAML is read once. If the file cannot be read, getRaml serves the fallback error text.
	 */
	public AmericanFlightsService() {
		try {
			RAML = FileUtils.readFileAsString("static/raml/flights-api.raml");
		} catch (Exception e) {
			System.err.println("* Error publishing American REST API definition");
		}
		System.out.println("- American flights API published"); 
	}
	
	/**
	 * Return the RAML definition to qualify as API worth its muster. This is nothing to
	 * do with anything to mule but an example how we can support API discovery.
	 * 
	 * @return
	 * @throws Exception
	 */
	@GET
    @Path("/flights-api.raml")
    @Produces(MediaType.TEXT_PLAIN)
    public String getRaml() throws Exception {   
        return RAML;
    } 

	/**
	 * The main REST-y method handling /flight and returning a set of flights, ether all
	 * or only towards a destination.
	 * 
	 * @param destination, optional
	 * @return serialized list of AmericanFlight
	 * @throws Exception
	 */
	@GET 
	@Path("/flights")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<AmericanFlight> getFlights( 
			@QueryParam("destination") String destination
			) throws Exception {
		// Local list that shadows the cached field, so every call queries the database afresh.
		ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
		
		String query; 
        if (destination == null) {
                query = "select * from american";
        } else {
                // valueOf is case-sensitive, so "sfo" or an unknown code gets 404 before any query
                // runs.
                if (!isValidDestination(destination)) {
                        response.setStatus(HttpServletResponse.SC_NOT_FOUND); 
                        throw new NotFoundException();
                }
                // Only the four DESTINATION names can reach this string.
                query = "select * from american where toAirport='" + destination + "'";
        }

        // The statement and its result set are closed after each call; the connection is the one
        // DatabaseClientBean shares.
        try (Statement s = dbClient.getConnection().createStatement();
                ResultSet rs = s.executeQuery(query)) {
                while (rs.next()) {
                        AmericanFlight flight = new AmericanFlight();
                        Plane plane = new Plane();

                        // Flight
                        flight.setId(rs.getInt("id"));
                        // The flight code joins two columns. For example, "AA" and "123" give
                        // "AA123".
                        flight.setCode(rs.getString("code1") + rs.getString("code2"));
                        // Dates gain a fixed midnight time, giving a date-time string.
                        flight.setDepartureDate(rs.getString("takeOffDate") + "T" + "00:00:00");
                        flight.setDestination(rs.getString("toAirport"));
                        flight.setEmptySeats(rs.getInt("seatsAvailable"));
                        flight.setOrigin(rs.getString("fromAirport"));
                        flight.setPrice(rs.getDouble("price"));

                        // Plane
                        plane.setType(rs.getString("planeType"));
                        plane.setTotalSeats(rs.getInt("totalSeats"));

                        // Serializing
                        flight.setPlane(plane);
                        flightsList.add(flight);
                }
                return flightsList;
        } catch (Exception e) {
                e.printStackTrace();
                // Any database or mapping failure becomes a 500 after the stack trace is printed.
                throw new InternalServerErrorException(); 
        }
	}
	
	/**
	 * A bit silly piece of code: this is a stub for POST /flight that does nothing apart
	 * from checking if the serialized JSON was successful. We believe it has to do something
	 * but it doesn't.
	 * 
	 * @param flight
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/flights")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String postFlights(AmericanFlight flight ) throws Exception {
		// A missing body gives 400. Field contents are not checked.
		if (flight == null) {
			// There are two options here - either it really was bad JSON or our flight object is
			// just invalid. Having said that... return with an error.
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();  
		}
		// fake DB write.
		return FLIGHT_CREATED;
	}
	
	/**
	 * Return a flight given a specific ID. This allows for PathParams, see how it is
	 * placed in @Path.
	 * 
	 * @param ID
	 * @return the AmericanFlight provides that it was in our fake DB
	 * @throws Exception
	 */
	@GET
	@Path("/flights/{ID}")
	@Produces(MediaType.APPLICATION_JSON) 
	public AmericanFlight getFlightsByID(
			@PathParam("ID")  String ID
			)throws Exception {

		if (ID == null || !ID.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		// Checked against the list loaded at startup, not the database. With 5 cached flights, ID 6
		// gets 404 here, while 0 or negative IDs pass on to the scan.
		if (Integer.parseInt(ID) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		AmericanFlight selectedFlight = null;
		// Linear scan by id. An in-range ID with no matching flight falls through to the 404
		// below.
		for (int i = 0; i < flightsList.size(); i ++) {
			// ID here is String, but integer in DB...
			if (flightsList.get(i).getId() == Integer.parseInt(ID)) {
				selectedFlight = flightsList.get(i);
				break;
			}
		}
		if (selectedFlight == null) {
			throw new NotFoundException();
		}
		return selectedFlight;
	}
	
	/**
	 * A stub to delete a flight. It checks the ID against the size of the list and
	 * returns a message, but deletes nothing.
	 * 
	 * @param ID
	 * @return
	 * @throws Exception
	 */
	@DELETE
	@Path("/flights/{ID}") 
	@Produces(MediaType.APPLICATION_JSON)
	public String deleteFlightsByID(
			@PathParam("ID") String ID 
			)throws Exception {
		
		if (ID == null || !ID.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		// Same bound as GET by ID. Nothing is deleted, so any in-range ID gets the same message.
		if (Integer.parseInt(ID) > flightsList.size()) { 
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		return FLIGHT_DELETED;
	}
	
	/**
	 * Another stub which is informative, but still does nothing. It requires a PathParam and JSON body,
	 * but it returns good 200/OK if JSON is good.
	 * 
	 * @param ID
	 * @param flight
	 * @return
	 * @throws Exception
	 */
	@PUT 
	@Path("/flights/{ID}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String putFlightsByID(
			@PathParam("ID") String ID, 
			AmericanFlight flight
			)throws Exception {
		// The body is never inspected, and any ID yields the created message.
		if (ID == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		return FLIGHT_CREATED;
	}
	
	
	/**************************************/
	/**********  COMMONS *******************/
	/**************************************/
	
    
    // VALID ENDPOINTS
    private enum DESTINATION { SFO, LAX, PDX, CLE };
    /**
     * Unknown names throw IllegalArgumentException and null throws NullPointerException; both
     * count as invalid.
     */
    private boolean isValidDestination(String destination) {
            try {
                    DESTINATION.valueOf(destination);
                    return true;
            } catch (Exception e) {
                    return false;
            }
    } 
	
	@PostConstruct
	private void populateFlightsList() {
		String query = "select * from american";
		try (Statement s = dbClient.getConnection().createStatement();
		        ResultSet rs = s.executeQuery(query)) {
	                
	        while (rs.next()) {
	                AmericanFlight flight = new AmericanFlight();
	                Plane plane = new Plane();
	
	                // Flight
	                flight.setId(rs.getInt("id"));
	                flight.setCode(rs.getString("code1") + rs.getString("code2"));
	                flight.setDepartureDate(rs.getString("takeOffDate") + "T" + "00:00:00");
	                flight.setDestination(rs.getString("toAirport"));
	                flight.setEmptySeats(rs.getInt("seatsAvailable"));
	                flight.setOrigin(rs.getString("fromAirport"));
	                flight.setPrice(rs.getDouble("price"));
	
	                // Plane
	                plane.setType(rs.getString("planeType"));
	                plane.setTotalSeats(rs.getInt("totalSeats"));
	
	                // Serializing
	                flight.setPlane(plane);
	                flightsList.add(flight);
	        }
		} catch (Exception e) {
			System.err.println("Error populating American flights list");    
		}
	}
}
