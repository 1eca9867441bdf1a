package com.pelmerel.microedition.location.extensions;

/**
 * This class provides information about a particular satellite. Developers should obtain this class object
 * only from <code>SatelliteContext</code> object and never via an independent object instance.
 * 
 */
public class SatelliteInfo {
	/**
	 * Returns the satellite's Pseudo Random Noise Code.
	 * 
	 * @returns	SV PRN
	 */
	public byte getSatelliteId()
	{
		// All getters return 0 regardless of the satellite.
		return 0;
	}
	/**
	 * Return the Satellite Signal Strength.
	 * 
	 * @returns	Signal Strength
	 */
	public byte getSignalStrength()
	{
		return 0;
	}
	/**
	 * Return Azimuth angle of Satellite position.
	 * 
	 * @returns	Azimuth angle
	 */
	public short getAzimuth()
	{
		return 0;
	}
	/**
	 * Return Elevation Angle of Satellite position.
	 * 
	 * @returns	Elevation angle
	 */
	public short getElevationAngle()
	{
		return 0;
	}
}
