package com.pelmerel.microedition.location;

/** Thrown when a location cannot be obtained or the location system cannot be used. */
public class LocationException extends Exception {

	/** Constructs the exception with no detail message. */
	public LocationException() {
		super();
	}

	/** Constructs the exception with a detail message.
	 * @param message the detail message */
	public LocationException(String message) {
		super(message);
	}
}
