package com.pelmerel.microedition.location;

/** Coordinates with the accuracy of their horizontal and vertical parts. */
public class QualifiedCoordinates extends Coordinates {

	// the horizontal accuracy in metres, NaN when unknown
	private float horizontalAccuracy;
	// the vertical accuracy in metres, NaN when unknown
	private float verticalAccuracy;

	/** Constructor taking the position and its accuracies.
	 * @param latitude the latitude in degrees, [-90, 90]
	 * @param longitude the longitude in degrees, [-180, 180)
	 * @param altitude the altitude in metres, or Float.NaN
	 * @param horizontalAccuracy the horizontal accuracy in metres, or Float.NaN
	 * @param verticalAccuracy the vertical accuracy in metres, or Float.NaN
	 * @throws IllegalArgumentException when latitude or longitude is out of range */
	public QualifiedCoordinates(double latitude, double longitude, float altitude,
			float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude, altitude);
		this.horizontalAccuracy = horizontalAccuracy;
		this.verticalAccuracy = verticalAccuracy;
	}

	/** Returns the horizontal accuracy in metres, Float.NaN when unknown. */
	public float getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	/** Returns the vertical accuracy in metres, Float.NaN when unknown. */
	public float getVerticalAccuracy() {
		return verticalAccuracy;
	}
}
