package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.LocationException;

/** This class provides information about the satellites used in the current navigation session.
 * The information is forwarded to the applications in a predefined manner, so the applications do not have to parse
 * generic protocols such as NMEA data output.
 * <p>
 * This information is retrieved using the SatelliteInfoProvider object. The listener object 
 * receives this information through the updateSatelliteInfo() method.
 * <p>
 * The <code>getNumSatsUsed</code> method returns the total number of satellites in use. Information on each of these satellites is 
 * obtained by calling the <code>getSatelliteInfo()</code> method of the <code>SatelliteContext</code> object.
 * This method is used to retrieve the SatelliteInfo object of a particular satellite.
 * 
 */

public class SatelliteContext {
	/**
	 * Return the satellite inforamtion for a given Pseudo Random Noise value.
	 * 
	 * @param	prn	PRN value of the Satellite.
	 * 
	 * @returns	SatelliteInfo Object.
	 */
	public  SatelliteInfo getSatelliteInfo(byte prn) throws LocationException
	{
		// Returns null for every PRN, so callers must handle a null SatelliteInfo.
		return null;
	}
	/**
	 * Return total SV Satellite Number Used.
	 * 
	 * @returns	Number of Satellities Used.
	 */

	public byte getNumSatsUsed() {
		// Always reports zero satellites in use.
		return 0;
	}
}
