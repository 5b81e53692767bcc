/*
 * Holds one American flight as mutable fields with a setter each, so a JSON mapper can build it
 * with the default constructor and fill only the properties a body carries. The seat details sit
 * in a nested Plane.
 */
package com.garletia.training.model.american;

import java.io.Serializable;

/**
 * One row of the american table; Jackson fills it from a request body through the setters.
 */
public class AmericanFlight implements Serializable {

	private static final long serialVersionUID = 2757436374530640387L;

	/**
	 * The id is an Integer, so it stays null when a body omits it. Price and emptySeats are
	 * primitives and stay 0 instead; a body of only code, price and destination leaves emptySeats
	 * at 0 and plane null.
	 */
	private Integer id;
	private String code;
	private double price;
	private String departureDate;
	private String origin;
	private String destination;
	private int emptySeats;
	private Plane plane;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getEmptySeats() {
		return emptySeats;
	}

	public void setEmptySeats(int emptySeats) {
		this.emptySeats = emptySeats;
	}

	public Plane getPlane() {
		return plane;
	}

	public void setPlane(Plane plane) {
		this.plane = plane;
	}
}
