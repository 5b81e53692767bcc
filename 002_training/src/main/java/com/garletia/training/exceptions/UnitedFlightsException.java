/*
 * Checked exception with message-only and message-plus-cause constructors.
 */
package com.garletia.training.exceptions;

public class UnitedFlightsException extends Exception {

	private static final long serialVersionUID = 5956896480268073161L;

	/**
	 * Passes the Error on as this exception's cause.
	 */
	public UnitedFlightsException(String message, Error err) {
		super(message,err);
	}
	
	public UnitedFlightsException(String message) {
		super(message);
	}
	

	public UnitedFlightsException() {
	}
}
