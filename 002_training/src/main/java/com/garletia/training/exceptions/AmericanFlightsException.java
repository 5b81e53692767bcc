/*
 * Checked exception thrown by AmericanFlightsService when a flights query fails.
 */
package com.garletia.training.exceptions;

public class AmericanFlightsException extends Exception {

	private static final long serialVersionUID = 3999295229435613554L;

	/**
	 * The Error argument becomes the exception's cause.
	 */
	public AmericanFlightsException(String message, Error err) {
		super(message,err);
	}
	
	public AmericanFlightsException(String message) {
		super(message);
	}
	

	public AmericanFlightsException() {
	}
}
