package com.pelmerel.microedition.location;

import unnamed.GpsConnectionManager;
import unnamed.LocationProviderImpl;
import unnamed.ProximityManager;

/**
 * The LocationProvider provides location information to an application and
 * manages proximity listeners.
 */
public abstract class LocationProvider {
    /**
     * A constant defining that the LocationProvider is available.
     */
    public static final int AVAILABLE = 1;

    /**
     * A constant defining that the LocationProvider is temporarily unavailable.
     */
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    
    /**
     * A constant defining that the LocationProvider is out of service.
     */
    public static final int OUT_OF_SERVICE = 3;

    /**
     * Shared lock so only one thread at a time goes through LocationProviderImpl.getInstance.
     */
    private static Object lock = new Object();

    /**
     * Returns instance of LocationProvider.
     */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        synchronized (lock) {
            return LocationProviderImpl.getInstance(criteria);
        }
    }

    /**
     * Gets the current state of the LocationProvider instance. 
     * @return - LocationProvider.AVAILABLE (1) or LocationProvider.TEMPORARILY_UNAVAILABLE (2)
     * 			or LocationProvider.OUT_OF_SERVICE (3),
     */
    public abstract int getState();

    /**
     * Obtains a Location from this LocationProvider within the specified amount of time.
     *
     * @param timeout Timeout to wait for the Location retrieval. 
     * @return Location object representing the location of the device
     * @throws LocationException if the Location does not become available within timeout seconds, 
     * 							or an error occurs accessing the location system.
     * @throws InterruptedException if another thread interrupted the current thread running the getLocation().
     */
    public abstract Location getLocation(int timeout) throws LocationException, InterruptedException;

    /**
     * Obtains an update of the device's Location at regular interval.
     *
     * @param listener The LocationListener instance to be notified of Location updates.
     * @param interval The requested update interval in seconds. 
     * @param timeout The timeout in seconds. 
     * @param maxAge The number of seconds for which location can be used.
     */
    public abstract void setLocationListener(LocationListener listener, int interval,
                                             int timeout, int maxAge);

    /**
     * Resets the LocationProvider.
     */
    public abstract void reset();

    /**
     * Obtains the last known location.
     *
     * @return The last known Location.
     */
    public static Location getLastKnownLocation() {
        return LocationProviderImpl.getLastKnownLocation();
    }

    public static void addProximityListener(ProximityListener listener, Coordinates coordinates,
                                            float proximityRadius) throws LocationException {
    	GpsConnectionManager.getInstance();

        GpsConnectionManager.getInstance();
        // When the connection is out of service the listener is told monitoring is off, but
        // registration continues; listener is used here before its null check.
        if (GpsConnectionManager.getConnectionState(AVAILABLE) == OUT_OF_SERVICE) {
        	listener.monitoringStateChanged(false);
        }

        GpsConnectionManager.getInstance();
        // An invalid configuration throws before the arguments are checked.
        if (!GpsConnectionManager.isConfigurationValid()) {
            throw new LocationException("Configuration settings are Invalid");
        }
        
        // Check the listener
        if(listener == null) {
        	throw new NullPointerException("ProximityListener parameter is null");
        }
        
        // Check coordinates
        if(coordinates == null) {
        	throw new NullPointerException("Coordinates parameter is null");
        }
        
        // Check radius
        Float nanFloat = new Float(Float.NaN);
        Float floatRadius = new Float(proximityRadius);
        // NaN is caught through Float.equals, since NaN compared with itself by == or < is always
        // false and would pass the radius check.
        if(proximityRadius <= 0 || nanFloat.equals(floatRadius)) {
        	throw new IllegalArgumentException("invalid proximity radius ,Float.NaN");
        }
                
        // Add the listener
        ProximityManager.getInstance().addListener(listener, coordinates, proximityRadius);
        
        // The GPS connection is started only when it is not already running, after the listener is
        // registered.
        if(!GpsConnectionManager.getInstance().started) {
        	GpsConnectionManager.getInstance().start();
        }
    }

    public static void removeProximityListener(ProximityListener listener) {
        ProximityManager.getInstance().removeListener(listener);
    }
}
