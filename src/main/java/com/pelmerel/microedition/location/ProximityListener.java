package com.pelmerel.microedition.location;

/** A listener for events of the device coming near a registered location. */
public interface ProximityListener {

	/** Called when the device is detected within the registered radius of the coordinates.
	 * @param coordinates the registered coordinates
	 * @param location the location that triggered the event */
	public void proximityEvent(Coordinates coordinates, Location location);

	/** Called when proximity monitoring stops or starts again.
	 * @param isMonitoringActive true when monitoring is active */
	public void monitoringStateChanged(boolean isMonitoringActive);
}
