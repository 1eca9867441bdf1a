package com.pelmerel.microedition.location.extensions;

import java.util.Hashtable;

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
	private Hashtable satellites;

	private byte numSatsUsed;

	/**
	 * The satellites in view, SatelliteInfo by Byte PRN, and the number used.
	 */
	public SatelliteContext(Hashtable satellites, byte numSatsUsed) {
		this.satellites = satellites;
		this.numSatsUsed = numSatsUsed;
	}

	/**
	 * Return the satellite inforamtion for a given Pseudo Random Noise value.
	 * 
	 * @param	prn	PRN value of the Satellite.
	 * 
	 * @returns	SatelliteInfo Object, or null when that satellite is not in view.
	 */
	public  SatelliteInfo getSatelliteInfo(byte prn) throws LocationException
	{
		return (SatelliteInfo) satellites.get(new Byte(prn));
	}
	/**
	 * Return total SV Satellite Number Used.
	 * 
	 * @returns	Number of Satellities Used.
	 */

	public byte getNumSatsUsed() {
		return numSatsUsed;
	}
}
