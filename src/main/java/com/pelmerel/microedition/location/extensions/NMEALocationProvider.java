package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.LocationException;

import unnamed.GpsConnectionManager;

public final class NMEALocationProvider {

	private NMEALocationProvider() {
    
	}

	/**
     Adds an NMEA listener.

     @param nmeaListener	The listener instance is to be registered.

     @throws LocationException	This exception is raised if configuration is not done.
	 
     @throws NullPointerException	This exception is raised if NMEA reference is null.
     */
	public static void addNMEAListener( NMEALocationListener nmeaListener ) throws LocationException  {
		
		if (nmeaListener == null) {
				throw new NullPointerException("NMEAListener reference is NULL");
		}
	    // Listeners can only be added once the connection has been configured; the first listener
	    // added also starts the connection.
	    if (GpsConnectionManager.getInstance().isConfigured()) {
			GpsConnectionManager.addListener(nmeaListener);
	        if (!GpsConnectionManager.getInstance().started) {
	            GpsConnectionManager.getInstance().start();
	        }
	    }
	    else {
	        throw new LocationException("Configuration settings are NULL");
	    }
	}
    /**
     Removes an NMEA listener.

     @param nmeaListener	The earlier registered listener is to be unregistered.
     */
	public static void removeNMEAListener( NMEALocationListener nmeaListener ) {
		
		 // A null listener is ignored here, unlike in addNMEAListener, which throws.
		 if (nmeaListener != null) {
		     GpsConnectionManager.removeListener(nmeaListener);
		 }		   
	}
}
