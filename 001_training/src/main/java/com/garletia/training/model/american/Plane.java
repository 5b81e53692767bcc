/*
 * Holds a plane type and its total seat count as mutable fields, filled through setters, with
 * totalSeats at 0 until set.
 */
package com.garletia.training.model.american;

import java.io.Serializable;

public class Plane implements Serializable {

	private static final long serialVersionUID = -3407342958061733251L;

	private String type;
	private int totalSeats;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTotalSeats() {
		return totalSeats;
	}

	public void setTotalSeats(int totalSeats) {
		this.totalSeats = totalSeats;
	}
}
