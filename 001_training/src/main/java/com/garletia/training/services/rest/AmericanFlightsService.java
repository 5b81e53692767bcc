/*
 * Serves a JAX-RS flights API backed by the american table, plus a RAML definition read once in
 * the constructor. The flights list field is filled once by populateFlightsList after injection
 * and is then read by the id lookups, while the flights listing queries the table afresh on each
 * request. Create, update and delete only check their input and return fixed JSON messages;
 * neither the table nor the cached list changes.
 */
package com.garletia.training.services.rest;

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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/essentials/american")
public class AmericanFlightsService {

	@Autowired
	private DatabaseClientBean dbClient;
	
	@Context
    private HttpServletResponse response;
	
	/**
	 * Stays as this text when the constructor cannot read the RAML file.
	 */
	private String RAML = "Error: American flights API not found.";
	
	/**
	 * Its constant names are the only destination codes getFlights accepts; matching is
	 * case-sensitive, so "SFO" passes and "sfo" gets a 404.
	 */
	private enum DESTINATION {
		SFO,LAX,PDX,CLE
	}
	
	/**
	 * Cache that only populateFlightsList adds to; it is not refreshed, so rows added to the table
	 * later are not found by id.
	 */
	private final ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
	private final String FLIGHT_CREATED = "{\"message\": \"Flight created or updated (but not really)\"}";
	private final String FLIGHT_DELETED = "{\"message\": \"Flight deleted (but not really)\"}";
	
	public AmericanFlightsService() {
		
		try {
			RAML = FileUtils.readFileAsString("static/raml/flights-api.raml");
		} catch (Exception e) {
			System.err.println("Error publishing American REST API definition");
		}
		
		System.out.println("- American flights API published");
	}
	
	@GET
	@Path("/flights-api.raml")
	@Produces("text/plain")
	public String getRaml() throws Exception {
		return RAML;
	}
	
	@GET
	@Path("/flights")
	@Produces("application/json")
	public ArrayList<AmericanFlight> getFlights(@QueryParam("code") String code) throws Exception {
		
		String query;
		// This local list hides the field, so listing results come straight from the table and
		// leave the cache alone.
		ArrayList<AmericanFlight> flightsList = new ArrayList<AmericanFlight>();
		
		if (code == null) {
			query = "select * from american";
		} else if (isValidDestination(code)) {
			// The code is placed in the SQL only after isValidDestination has matched it to one of
			// the four enum names.
			query = "select * from american where toAirport='"+code+"'";				
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		// The statement and its result set are closed after each call; the connection is the one
		// DatabaseClientBean shares.
		try (Statement statement = this.dbClient.getConnection().createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			
			while (rs.next()) {
				AmericanFlight flight = new AmericanFlight();
				Plane plane = new Plane();
				
				flight.setId(rs.getInt("id"));
				// The flight code joins two columns, so code1 "AA" and code2 "1234" give "AA1234".
				flight.setCode(rs.getString("code1") + rs.getString("code2"));
				// A date-only takeOffDate gains a midnight time part before it is stored.
				flight.setDepartureDate(rs.getString("takeOffDate")+"T00:00:00");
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
			e.printStackTrace();
			// Any query or mapping failure is printed and surfaces as a 500.
			throw new InternalServerErrorException();
		}
		
		return flightsList;
	}

	@POST
	@Path("/flights")
	@Consumes("application/json")
	@Produces("application/json")
	public String postFlights(AmericanFlight flight) throws Exception {
		
		if (flight == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		// Nothing is stored; any non-null flight gets the same fixed reply.
		return FLIGHT_CREATED;
	}

	@GET
	@Path("/flights/{ID}")
	@Produces("application/json")
	public AmericanFlight getFlightsByID(@PathParam("ID") String iD) throws Exception {
		
		// Allows an optional minus and up to nine digits, so parseInt cannot overflow: "42" and
		// "-7" pass, while "4.2" and "1234567890" get a 400.
		if (iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		// Ids above the list size are rejected early.
		if (Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		AmericanFlight selectedFlight = null;
		
		for (int i=0; i < flightsList.size(); i++) {
			// Ids are matched against each flight's id, not its position: with cached ids 3, 5 and
			// 9, id 2 passes the size check above and is still not found.
			if (flightsList.get(i).getId() == Integer.parseInt(iD)) {
				selectedFlight = flightsList.get(i);
				break;
			}
		}
		
		if (selectedFlight == null) {
			// Unlike the earlier branches, this one sets no status on the response before
			// throwing.
			throw new NotFoundException();
		}
		
		return selectedFlight;
	}

	@DELETE
	@Path("/flights/{ID}")
	@Produces("application/json")
	public String deleteFlightsByID(@PathParam("ID") String iD) throws Exception {
		
		if (iD == null || !iD.matches("-?\\d{1,9}")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		if (Integer.parseInt(iD) > flightsList.size()) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			throw new NotFoundException();
		}
		
		// Nothing is removed; the same size check as the lookup decides between this reply and a
		// 404.
		return FLIGHT_DELETED;
	}

	@PUT
	@Path("/flights/{ID}")
	@Consumes("application/json")
	@Produces("application/json")
	public String putFlightsByID(@PathParam("ID") String iD, AmericanFlight flight) throws Exception {
		
		// Only a missing id is rejected here; the id is not parsed and the flight body is not
		// read.
		if (iD == null) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			throw new BadRequestException();
		}
		
		// TODO: This is not really updating or deleting anything yet...
		
		return FLIGHT_CREATED;
	}
	
	/**
	 * valueOf throws for any name outside the enum and for null; both are caught and reported as
	 * false.
	 */
	private boolean isValidDestination(String destination) {
		try {
			DESTINATION.valueOf(destination);
			return true;
		} catch (Exception e) {}
		
		return false;
	}
	
	/**
	 * Runs after injection, when dbClient is set; calling this from the constructor would find
	 * that field still null.
	 */
	@PostConstruct
	private void populateFlightsList() {
		String query = "select * from american";
		try (Statement statement = this.dbClient.getConnection().createStatement();
				ResultSet rs = statement.executeQuery(query)) {

			while (rs.next()) {
				AmericanFlight flight = new AmericanFlight();
				Plane plane = new Plane();
				
				flight.setId(rs.getInt("id"));
				flight.setCode(rs.getString("code1") + rs.getString("code2"));
				flight.setDepartureDate(rs.getString("takeOffDate")+"T00:00:00");
				flight.setDestination(rs.getString("toAirport"));
				flight.setEmptySeats(rs.getInt("seatsAvailable"));
				flight.setOrigin(rs.getString("fromAirport"));
				flight.setPrice(rs.getDouble("price"));
				
				plane.setType(rs.getString("planeType"));
				plane.setTotalSeats(rs.getInt("totalSeats"));
				
				flight.setPlane(plane);
				
				this.flightsList.add(flight);

			}
			
		} catch (Exception e) {
			// The error is only logged, so the cache stays empty or partly filled, and id lookups
			// then answer 404.
			System.err.println("Error populating American flights list");
		}
	}
}
