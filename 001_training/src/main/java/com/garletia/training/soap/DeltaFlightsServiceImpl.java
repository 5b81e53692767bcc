/*
 * Serves a fixed set of five Delta flights through two operations. The constructor builds the list
 * once per instance, and both operations read that same list. findFlight filters it by destination
 * into a new list, while listAllFlights hands back the list itself.
 */
package com.garletia.training.soap;

import com.garletia.training.model.united.UnitedFlight;

import java.util.ArrayList;

import javax.jws.WebService;

/**
 * endpointInterface makes DeltaFlightsService, not this class, define the published operations.
 */
@WebService(endpointInterface="com.garletia.training.soap.DeltaFlightsService", serviceName="DeltaFlightsService")
public class DeltaFlightsServiceImpl implements DeltaFlightsService
{
	/**
	 * Callers of listAllFlights receive this very list, so a change they make to it also changes
	 * what later calls return.
	 */
	ArrayList<UnitedFlight> flightsList = new ArrayList<UnitedFlight>();

	public DeltaFlightsServiceImpl()
	{
		// Two of the five entries have destination SFO, the first and the fifth, so
		// findFlight("SFO") returns two flights.
		flightsList.add(new UnitedFlight("Delta","A1B2C3","SFO","Boeing 737",294.00, 10,"2018/03/20","MUA"));
		flightsList.add(new UnitedFlight("Delta","A1B2C4","LAX","Boeing 737",793.00, 40,"2018/02/11","MUA"));
		flightsList.add(new UnitedFlight("Delta","A1B2C5","PDX","Boeing 777",900.00, 12,"2018/04/11","MUA"));
		flightsList.add(new UnitedFlight("Delta","A134DS","CLE","Boeing 747",530.00, 8,"2018/06/11","MUA"));
		flightsList.add(new UnitedFlight("Delta","A1QWER","SFO","Boeing 787",432.00, 55,"2018/07/11","MUA"));
		System.out.println("- Delta flights web service started");
	}

	public ArrayList<UnitedFlight> findFlight(String destination)
	{
		// Exact, case-sensitive match, as in the United service; an unknown destination gives an
		// empty list.
		ArrayList<UnitedFlight> found = new ArrayList<UnitedFlight>();
		flightsList.forEach(f -> {
			// A null argument matches no flight, because equals(null) is false for every String.
			if (f.getDestination().equals(destination)) {
				found.add(f);
			}
		});
		return found;
	}

	public ArrayList<UnitedFlight> listAllFlights()
	{
		return flightsList;
	}
}
