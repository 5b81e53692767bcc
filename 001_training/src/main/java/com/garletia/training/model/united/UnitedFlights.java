/*
 * Wraps a list of UnitedFlight objects, storing the reference as passed; it stays null after the
 * no-argument constructor.
 */
package com.garletia.training.model.united;

import java.util.ArrayList;

public class UnitedFlights {

	private ArrayList<UnitedFlight> flights;
	
	public UnitedFlights() {}

	public UnitedFlights(ArrayList<UnitedFlight> flights) {
		this.flights = flights;
	}

	public ArrayList<UnitedFlight> getFlights() {
		return flights;
	}

	public void setFlights(ArrayList<UnitedFlight> flights) {
		this.flights = flights;
	}
}
