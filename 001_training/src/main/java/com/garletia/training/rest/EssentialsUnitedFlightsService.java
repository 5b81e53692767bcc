/*
 * Serves a fixed, in-memory set of United flights as JSON, with no database involved. The
 * constructor builds flightsList and then indexes it by destination into flightMap through
 * injector. Both collections hold the same objects and are only read afterwards. Each GET
 * serializes a list with org.json and wraps it as {"flights":[...]}.
 */
package com.garletia.training.rest;

import com.garletia.training.model.united.UnitedFlight;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.json.JSONArray;
import org.springframework.stereotype.Service;

@Service
@Path("/essentials/united")
public class EssentialsUnitedFlightsService {
	
	/**
	 * Maps each destination code to its flights in the order they were added; keys are exact
	 * strings, so lookups are case-sensitive.
	 */
	private final HashMap<String, ArrayList<UnitedFlight>> flightMap = new HashMap<String, ArrayList<UnitedFlight>>();
	private final ArrayList<UnitedFlight> flightsList = new ArrayList<UnitedFlight>();
	
	public EssentialsUnitedFlightsService () {
		
		flightsList.add(new UnitedFlight("United", "ER38sd", "SFO", "Boeing 737", 400.00, 0, "2018/03/20", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER45if", "LAX", "Boeing 737", 345.99, 52, "2018/02/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER45jd", "LAX", "Boeing 777", 346.00, 12, "2018/04/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER0945", "LAX", "Boeing 707", 423.00, 0, "2018/06/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER9fje", "CLE", "Boeing 727", 845.00, 32, "2018/07/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER3kfd", "CLE", "Boeing 747", 245.00, 13, "2018/08/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER39rk", "SFO", "Boeing 757", 945.00, 54, "2018/09/11", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER39rj", "SFO", "Boeing 777", 954.00, 23, "2018/02/12", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER95jf", "PDF", "Boeing 787", 234.00, 23, "2018/02/12", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER49fd", "PDX", "Boeing 777", 853.00, 0, "2018/02/13", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER95jf", "PDX", "Boeing 777", 483.00, 95, "2018/02/20", "MUA"));
		flightsList.add(new UnitedFlight("United", "ER04kf", "PDX", "Boeing 777", 532.00, 30, "2018/02/12", "MUA"));
		
		// Must run after the list is complete, because flightMap is built in a single pass and is
		// never updated later.
		injector(flightsList);

		System.out.println("- Essentials United flights web service started");
	}
	
	private void injector(final ArrayList<UnitedFlight> flightList) {
		// The first flight with a given destination creates that key's list, and later ones append
		// to it. For example, two flights reporting destination "CLE" leave one "CLE" key holding
		// a two-element list.
		for (UnitedFlight f : flightList) {
			if (flightMap.containsKey(f.getDestination()))
				flightMap.get(f.getDestination()).add(f);
			else {
				ArrayList<UnitedFlight> newFlight = new ArrayList<UnitedFlight>();
				newFlight.add(f);
				flightMap.put(f.getDestination(), newFlight);
			}
		}
	}
	
	@GET
	@Path("/flights")
    @Produces(MediaType.APPLICATION_JSON)
	public String listAllFlights() {
		// JSONArray turns each flight into a JSON object built from its public getters.
		JSONArray jsonArray = new JSONArray(flightsList);
		String result = "{\"flights\":";
		result += jsonArray.toString();
		result += "}";
		return result;
	}
	
	@GET
	@Path("/flights/{destination}")
    @Produces(MediaType.APPLICATION_JSON)
	public String findFlights(@PathParam("destination") final String destination) {
		// An unknown destination returns null, which JAX-RS sends as an empty 204 response rather
		// than a 404.
		if (flightMap.containsKey(destination)){
			JSONArray jsonArray = new JSONArray(flightMap.get(destination));
			String result = "{\"flights\":";
			result += jsonArray.toString();
			result += "}";
			return result;
		} else
			return null;
	}

}
