/*
 * Serializable order line holding a location, a price and an order ID; the fields are public and
 * have getters only, filled by the three-argument constructor or set directly.
 */
package com.garletia.training.model.order;

import java.io.Serializable;

public class OrderItem implements Serializable{

	private static final long serialVersionUID = -1617921391782654209L;
	
	public OrderItem(){}
	
	public OrderItem(String location, double price, String orderID) {
		super();
		this.location = location;
		this.price = price;
		this.orderID = orderID;
	}

	public String location;
	public double price;
	public String orderID;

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
