/*
 * Carries one flight's eight values as public fields that also have getters but no setters. The
 * full constructor sets every field, while the empty one leaves strings null and numbers at zero,
 * so the fields can be filled after construction.
 */
package com.garletia.training.model.united;

import java.io.Serializable;

/**
 * One flight of the United (REST) and Delta (SOAP) services
 */
public class UnitedFlight implements Serializable {

	private static final long serialVersionUID = -5254843916434117362L;

	/**
	 * JAXB needs it to build the SOAP reply.
	 */
	public UnitedFlight() {}

	/**
	 * The parameters do not follow the field order: origin comes last. For example, new
	 * UnitedFlight("Delta","A1B2C3","SFO",…,"MUA") has destination SFO and origin MUA.
	 */
	public UnitedFlight(String airlineName, String code, String destination, String planeType, double price,
			int emptySeats, String departureDate, String origin) {
		this.airlineName = airlineName;
		this.code = code;
		this.destination = destination;
		this.planeType = planeType;
		this.price = price;
		this.emptySeats = emptySeats;
		this.departureDate = departureDate;
		this.origin = origin;
	}

	public String airlineName;
	public String code;
	public String destination;
	public String planeType;
	public double price;
	public int emptySeats;
	public String departureDate;
	public String origin;

	public String getAirlineName() {
		return airlineName;
	}

	public String getCode() {
		return code;
	}

	public String getDestination() {
		return destination;
	}

	public String getPlaneType() {
		return planeType;
	}

	public double getPrice() {
		return price;
	}

	public int getEmptySeats() {
		return emptySeats;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getOrigin() {
		return origin;
	}
}
