package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.LocationException;

import unnamed.GpsConnectionManager;

/**
 * This class is the provider of the satellite system information. It is used to obtain
 * the satellite specific information at the application level.
 * 
 * */
public class SatelliteInfoProvider {

	/**
	 * Lazily created singleton; getInstance is not synchronized, so concurrent first calls may
	 * create more than one instance.
	 */
	private static SatelliteInfoProvider instance = null;

	/**
     Returns the single instance of the provider, creating it on first use.
     */
	public static SatelliteInfoProvider getInstance()  {
        if (instance == null) {
            instance = new SatelliteInfoProvider();
        }
        return instance;
    }
	
	private SatelliteInfoProvider() {
		
	}
	/**
		Returns the number of satellites used.

		@return Number of Sats Used.
	 */
	public byte getNumSatsUsed() {
		return GpsConnectionManager.getNumSatsUsed();
	}
	
	   
    /**
     Adds a satellite information listener.

     @param satelliteInfoListener	The listener instance is to be registered for Seatellite Information

     @throws LocationException	This exception is raised if configuration is not done.
	 
     @throws NullPointerException	This exception is raised if Seatellite Information reference is null.
     */
	public void addSatlliteInfoListener( SatelliteInfoListener satelliteInfoListener ) throws LocationException  {
		
		if (satelliteInfoListener == null) {
				throw new NullPointerException("SatelliteInfoListener reference is NULL");
		}
	    // Same rule as NMEA listeners: configuration must be done first, and the first
	    // registration starts the connection.
	    if (GpsConnectionManager.getInstance().isConfigured()) {
			GpsConnectionManager.addListener(satelliteInfoListener);
	        if (!GpsConnectionManager.getInstance().started) {
	            GpsConnectionManager.getInstance().start();
	        }
	    }
	    else {
	        throw new LocationException("Configuration settings are NULL");
	    }
	}
	
	/**
     Removes a satellite information listener.

     @param satelliteInfoListener	The earlier registered listener is to be unregistered.
     */
	public void removeSatlliteInfoListener (SatelliteInfoListener satelliteInfoListener) {
		
		 // A null listener is ignored silently.
		 if (satelliteInfoListener != null) {
		     GpsConnectionManager.removeListener(satelliteInfoListener);
		 }		   
	}
	
}
