package com.pelmerel.microedition.location;

/** A listener that receives periodic location updates from a LocationProvider. */
public interface LocationListener {

	/** Called by the provider with each new location.
	 * @param provider the source of the location
	 * @param location the location */
	public void locationUpdated(LocationProvider provider, Location location);

	/** Called when the state of the provider changes.
	 * @param provider the provider whose state changed
	 * @param newState AVAILABLE, TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE */
	public void providerStateChanged(LocationProvider provider, int newState);
}
