/*
 * Checked exception with message-only and message-plus-cause constructors.
 */
package com.garletia.training.exceptions;

public class DeltaFlightsException extends Exception {

	private static final long serialVersionUID = 8731373452444229509L;

	/**
	 * The Error argument is passed on as the cause.
	 */
	public DeltaFlightsException(String message, Error err) {
		super(message,err);
	}
	
	public DeltaFlightsException(String message) {
		super(message);
	}
	

	public DeltaFlightsException() {
	}
}
