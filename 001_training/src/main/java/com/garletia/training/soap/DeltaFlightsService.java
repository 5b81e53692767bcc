/*
 * Declares a SOAP service contract with two operations that each return a list of UnitedFlight,
 * one taking a destination string and one taking nothing.
 */
package com.garletia.training.soap;

import com.garletia.training.model.united.UnitedFlight;

import java.util.ArrayList;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
interface DeltaFlightsService 
{
	public ArrayList<UnitedFlight> findFlight(@WebParam(name="destination") String destination);
	public ArrayList<UnitedFlight> listAllFlights();
}
