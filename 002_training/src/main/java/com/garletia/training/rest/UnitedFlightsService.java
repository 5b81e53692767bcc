/*
 * Serves a fixed set of twelve United flights from memory. The constructor builds the list, then
 * groups the same flight objects by destination into a map. GET /united/flights wraps the full
 * list, and GET /united/flights/{destination} looks up one group. Both collections are filled only
 * during construction and are only read afterwards. An unknown destination gives an empty result
 * rather than an error.
 */
package com.garletia.training.rest;

import com.garletia.training.model.united.UnitedFlight;
import com.garletia.training.model.united.UnitedFlights;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

/**
 * Example web service for United. In this example, the flights are part of an in-memory
 * array that is created and injected to a hashmap when this class instantiates.
 */

@Service
@Path("/united")
public class UnitedFlightsService {
	
	/**
	 * Maps each destination code to its flights, for example SFO to three, LAX to three, CLE to
	 * two and PDX to four. It holds the same objects as flightsList.
	 */
	private final HashMap<String, ArrayList<UnitedFlight> > flightMap;
	private final ArrayList<UnitedFlight> flightsList;
	
	/**
	 * The list must be filled and the map created before injector runs, since injector reads one
	 * and writes the other.
	 */
	public UnitedFlightsService() {
		//instantiate the array
		flightsList = new ArrayList<UnitedFlight> ();
		flightsList.add(new UnitedFlight("United","ER38sd","SFO","Boeing 737",400.00, 0,"2018/03/20","MUA"));
		flightsList.add(new UnitedFlight("United","ER45if","LAX","Boeing 737",345.99, 52,"2018/02/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER45jd","LAX","Boeing 777",346.00, 12,"2018/04/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER0945","LAX","Boeing 707",423.00, 00,"2018/06/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER9fje","CLE","Boeing 727",845.00, 32,"2018/07/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER3kfd","CLE","Boeing 747",245.00, 13,"2018/08/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER39rk","SFO","Boeing 757",945.00, 54,"2018/09/11","MUA"));
		flightsList.add(new UnitedFlight("United","ER39rj","SFO","Boeing 777",954.00, 23,"2018/02/12","MUA"));
		// This code also appears on a later line, and both entries are kept in the list and under
		// PDX.
		flightsList.add(new UnitedFlight("United","ER95jf","PDX","Boeing 787",234.00, 23,"2018/02/12","MUA"));
		flightsList.add(new UnitedFlight("United","ER49fd","PDX","Boeing 777",853.00, 00,"2018/02/13","MUA"));
		flightsList.add(new UnitedFlight("United","ER95jf","PDX","Boeing 777",483.00, 95,"2018/02/20","MUA"));
		flightsList.add(new UnitedFlight("United","ER04kf","PDX","Boeing 777",532.00, 30,"2018/02/12","MUA"));
		
		//instantiate the HashMap
		flightMap = new HashMap<String, ArrayList<UnitedFlight> >();
		//inject the data	
		injector(flightsList);
		System.out.println("- United flights web service started.");
	}

	/**
	 * Walks the list in order and appends each flight to its destination's bucket, creating the
	 * bucket on first sight. For example, PDX ends up with its four flights in list order.
	 */
	private void injector(ArrayList<UnitedFlight> flightList) {
		flightList.forEach(f -> {
			if(flightMap.containsKey(f.getDestination())) {
				flightMap.get(f.getDestination()).add(f);
			} else {
				//it does not exist, create it and inject it
				ArrayList<UnitedFlight> newFlight = new ArrayList<UnitedFlight> ();
				newFlight.add(f);
				flightMap.put(f.getDestination(), newFlight);
			}
		});
	}
	
	/**
     * List all flights
     */

	@GET
	@Path("/flights")
	@Produces({ MediaType.APPLICATION_JSON })
	public UnitedFlights listAllFlights() {
		// The wrapper gets the service's own list rather than one built for this request.
		return new UnitedFlights(flightsList);
	}
	
	/**
     * List flights by destination
	 */

	@GET
	@Path("/flights/{destination}")
	@Produces({ MediaType.APPLICATION_JSON})
	public UnitedFlights findFlights(@PathParam(value="destination") String destination) {
		// The lookup is an exact, case-sensitive key match, so "sfo" falls through to the empty
		// list.
		UnitedFlights flights = new UnitedFlights();
		ArrayList<UnitedFlight> flightList = new ArrayList<UnitedFlight>();
		
		//retrieve the arrayList if it exist
		if (flightMap.containsKey(destination)) {
			// For a known key this is the map's own list, not a new one.
			flightList = flightMap.get(destination);
		}
		
		flights.setFlights(flightList);
		
		return flights;
	}
}
