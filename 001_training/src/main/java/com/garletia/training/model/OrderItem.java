/*
 * Holds one order line (location, price and order ID) as a serializable value object, filled
 * through its constructor or its public fields and read through getters.
 */
package com.garletia.training.model;

import java.io.Serializable;

/**
 * Object which represents an orderline
 */
public class OrderItem implements Serializable {
	/**
	 * A fixed ID keeps previously serialized instances readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -1617921391782654209L;

	public String location;
	public double price;
	public String orderID;

	public OrderItem(){ }

	public OrderItem(String location, double price, String orderID){
		this.location = location;
		this.price = price;
		this.orderID = orderID;
	}

	public String getLocation() {
		return location;
	}

	public double getPrice() {
		return price;
	}

	public String getOrderID() {
		return orderID;
	}

}
