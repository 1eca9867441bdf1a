package com.pelmerel.microedition.location.extensions;

/**
 * This class is used to pass the satellite system information from <code>SatelliteInfoProvider</code> 
 * to the application.
 * 
 */

public interface SatelliteInfoListener {
	/**
	 * This method is invoked with a <code>SatelliteContext</code>
	 * object that conatins information of the satellites used in the current navigation session.
	 * 
	 * @param satelliteInfo   The satellite context information
	 */
	
	public void updateSatelliteInfo(SatelliteContext satelliteInfo);
	
}
