/*
 * Checked exception with message-only and message-plus-cause constructors.
 */
package com.garletia.training.exceptions;

public class GenericException extends Exception {

	private static final long serialVersionUID = -761880832713879153L;

	/**
	 * The Error argument becomes the cause.
	 */
	public GenericException(String message, Error err) {
		super(message,err);
	}
	
	public GenericException(String message) {
		super(message);
	}
	

	public GenericException() {
	}
}
