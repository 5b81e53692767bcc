/*
 * Wraps a list of UnitedFlight values; getFlights returns null until setFlights stores a list
 * reference.
 */
package com.garletia.training.model.united;

import java.util.ArrayList;

public class UnitedFlightsReturnList {
	private ArrayList<UnitedFlight> unitedFlights;

	public ArrayList<UnitedFlight> getFlights() {
		return unitedFlights;
	}

	public void setFlights(ArrayList<UnitedFlight> flights) {
		this.unitedFlights = flights;
	}

}
