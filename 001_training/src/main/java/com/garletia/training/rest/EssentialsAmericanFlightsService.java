/*
 * Serves American flight data under /essentials/american. GET on /flights queries the american
 * table on every call, optionally filtered by destination code. The by-ID handlers use
 * flightsList, which populateFlightsList loads once from the same table after injection. The POST,
 * PUT and DELETE handlers only validate input and return fixed JSON messages, so neither the table
 * nor flightsList changes. The RAML definition is read through FileUtils at construction and
 * served as text. Both query paths map each row to an AmericanFlight with a nested Plane in the
 * same way.
 */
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

@Service
@DependsOn("databaseClientBean")
@Path("/essentials/american")
public class EssentialsAmericanFlightsService {
	
	@Autowired
	private DatabaseClientBean dbClient;
	
	@Context
	private HttpServletResponse response;
	
	/**
	 * Holds an error text until the constructor replaces it with the file contents; if reading
	 * fails, getRaml serves this error text instead.
	 */
	private String RAML = "Error: American flights API not found.";
	/**
	 * Filled once by populateFlightsList and then only read; getFlights builds its own local list
	 * and never touches this one.
	 */
	private final ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
	private final String FLIGHT_CREATED 	= "{\"message\": \"Flight created or updated (but not really)\"}";
	private final String FLIGHT_DELETED 	= "{\"message\": \"Flight deleted (but not really)\"}";
	
	
	public EssentialsAmericanFlightsService() {
		try {
			RAML = FileUtils.readFileAsString("static/raml/essentials-flights-api.raml");
		} catch (Exception e) {
			System.err.println("* Error publishing American REST API definition");
		}
		
		System.out.println("- Essentials American flights API published");
	}
	
	@GET
	@Path("/flights-api.raml")
	@Produces(MediaType.TEXT_PLAIN)
	public String getRaml() throws Exception {
		return RAML;
	}
	
	@GET @Path("/flights")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<AmericanFlight> getFlights(@QueryParam("destination") String destination) throws Exception {
		
		ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
		String query;
		
		if(destination == null)
			query = "select * from american";
		else {
			// Matching is exact and case-sensitive against the DESTINATION names, so "LAX" passes
			// while "lax" or "JFK" gets a 404 before any query runs.
			if(!isValidDestination(destination)) {
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				throw new NotFoundException();
			}
			query = "select * from american where toAirport='" + destination + "'";
		}
		
		// The statement and its result set are closed after each call; the connection is the one
		// DatabaseClientBean shares.
		try (Statement statement = dbClient.getConnection().createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			
			while(rs.next()) {
				AmericanFlight flight = new AmericanFlight();
				Plane plane = new Plane();
				
				flight.setId(rs.getInt("id"));
				// The flight code is the two code columns joined with no separator, and the
				// departure date gets a midnight time suffix so clients receive a date-time
				// string.
				flight.setCode(rs.getString("code1") + rs.getString("code2"));
				flight.setDepartureDate(rs.getString("takeOffDate") + "T00:00:00");
				flight.setDestination(rs.getString("toAirport"));
				flight.setEmptySeats(rs.getInt("seatsAvailable"));
				flight.setOrigin(rs.getString("fromAirport"));
				flight.setPrice(rs.getDouble("price"));
				
				plane.setType(rs.getString("planeType"));
				plane.setTotalSeats(rs.getInt("totalSeats"));
				
				flight.setPlane(plane);
				
				flightsList.add(flight);
			}
		} catch (Exception e) {
			// Any database or mapping failure is logged here and turned into a 500 response, so
			// the caller never sees the SQL error.
			e.printStackTrace(); 
			throw new InternalServerErrorException();
		}
		
		return flightsList;
	}
	
	@POST @Path("/flights")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String postFlights(AmericanFlight flight) throws Exception {
		
		// Only a missing body is rejected with 400; any non-null flight is accepted without
		// further checks, and nothing is stored.
		if(flight == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		return FLIGHT_CREATED;
	}
	
	@GET @Path("/flights/{ID}")
	@Produces(MediaType.APPLICATION_JSON)
	public AmericanFlight getFlightsByID(@PathParam("ID") String iD) throws Exception {
		
		// The pattern allows an optional minus and at most nine digits, so parseInt cannot
		// overflow: the largest accepted value, 999999999, is below Integer.MAX_VALUE, 2147483647.
		if(iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		} else if(Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		AmericanFlight selectedFlight = null;
		// Scans flightsList comparing each flight's id with the parsed ID; the first match wins,
		// and if nothing matches the method ends in a 404.
		for(int i = 0; i < flightsList.size(); i++)
			if(flightsList.get(i).getId().intValue() == Integer.parseInt(iD)) {
				selectedFlight = flightsList.get(i); 
				break;
			}
		
		if(selectedFlight == null)
			throw new NotFoundException();
		
		return selectedFlight;
	}
	
	@DELETE @Path("/flights/{ID}")
	@Produces(MediaType.APPLICATION_JSON)
	public String deleteFlightsByID(@PathParam("ID") String iD) throws Exception {
		
		// Uses the same validation as the GET by ID, but the flight is never looked up, and the
		// fixed FLIGHT_DELETED body is returned.
		if(iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		} else if(Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		return FLIGHT_DELETED;
	}
	
	@PUT @Path("/flights/{ID}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String putFlightsByID(@PathParam("ID") String iD, AmericanFlight flight) throws Exception {
		
		// Only a null ID is rejected here; the ID format and the body are not checked.
		if(iD == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		return FLIGHT_CREATED;
	}
	
	/** Private functions & Enums */
	private boolean isValidDestination(String s) {
		try {
			// valueOf throws IllegalArgumentException for any name that is not a constant, and the
			// catch turns that into false.
			DESTINATION.valueOf(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private enum DESTINATION {
		SFO, LAX, PDX, CLE;
	}
	
	/**
	 * Runs once after injection, when dbClient is set. An error is only logged, which leaves
	 * flightsList empty or holding the rows read before the failure; lookups of any missing ID
	 * then answer 404.
	 */
	@PostConstruct
	private void populateFlightsList() {
		String query = "select * from american";
		try (Statement statement = dbClient.getConnection().createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			
			while(rs.next()) {
				AmericanFlight flight = new AmericanFlight();
				Plane plane = new Plane();
				
				flight.setId(rs.getInt("id"));
				flight.setCode(rs.getString("code1") + rs.getString("code2"));
				flight.setDepartureDate(rs.getString("takeOffDate") + "T00:00:00");
				flight.setDestination(rs.getString("toAirport"));
				flight.setEmptySeats(rs.getInt("seatsAvailable"));
				flight.setOrigin(rs.getString("fromAirport"));
				flight.setPrice(rs.getDouble("price"));
				
				plane.setType(rs.getString("planeType"));
				plane.setTotalSeats(rs.getInt("totalSeats"));
				
				flight.setPlane(plane);
				
				flightsList.add(flight);
			}
		} catch (Exception e) {
			System.err.println("Error populating American flights list");
		}
	}
}
