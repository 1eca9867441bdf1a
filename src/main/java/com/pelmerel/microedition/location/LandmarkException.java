package com.pelmerel.microedition.location;

/** Thrown when a landmark store operation fails. */
public class LandmarkException extends Exception {

	/** Constructs the exception with no detail message. */
	public LandmarkException() {
		super();
	}

	/** Constructs the exception with a detail message.
	 * @param message the detail message */
	public LandmarkException(String message) {
		super(message);
	}
}
