package com.pelmerel.microedition.location.extensions;

import unnamed.BluetoothDiscoveryEngine;

/**
 * This class provides methods to search for Bluetooth GPS devices nearby.
 * 
 */

public class BTGPSDiscoverer {
    /**
     * Stays null when the engine constructor throws; every method that uses it checks for null
     * first, so a failed construction degrades to a no-op discoverer.
     */
    private BluetoothDiscoveryEngine discoveryEngine;

    /**
     * Searches for Bluetooth GPS Devices. Devices are notified to the listener registered
     * through constructor. <br/>
     * This is a non blocking method. 
     */

	public void searchBTGPSDevices() {
    	if(null != discoveryEngine) {
			discoveryEngine.search();
    	}
    }

    /**
     * Constructs the BTGPSDiscoverer Object and register the Listener
     *
     * @param btListener BTGPSDiscovererListener object through which scanned results are
     *            notified.
     *
	 * @throws NullPointerException if the parameters are null
     */

    public BTGPSDiscoverer(BTGPSDiscovererListener btListener){
        if(null == btListener) {
            throw new NullPointerException("BTListener Obect is null");
        }
        try {
            discoveryEngine = new BluetoothDiscoveryEngine(btListener);
        }
        catch(Exception e) {
            // Construction failure is reported to the listener with code -1 instead of being
            // thrown, so the constructor still returns an object.
            btListener.notifyDiscoveryError(-1, e.toString());
        }
    }

    /**
     * Cancels all the ongoing search on this object.
     */
    public void close() {
		if(null != discoveryEngine) {
			discoveryEngine.close();
    	}
    }
}
