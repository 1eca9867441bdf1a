package com.pelmerel.microedition.location.extensions;

/**
 * This class provides information about a particular satellite. Developers should obtain this class object
 * only from <code>SatelliteContext</code> object and never via an independent object instance.
 * 
 */
public class SatelliteInfo {
	private byte prn;

	private byte signalStrength;

	private short azimuth;

	private short elevation;

	/**
	 * A satellite as the receiver reports it.
	 */
	public SatelliteInfo(byte prn, byte signalStrength, short azimuth, short elevation) {
		this.prn = prn;
		this.signalStrength = signalStrength;
		this.azimuth = azimuth;
		this.elevation = elevation;
	}

	/**
	 * Returns the satellite's Pseudo Random Noise Code.
	 * 
	 * @returns	SV PRN
	 */
	public byte getSatelliteId()
	{
		return prn;
	}
	/**
	 * Return the Satellite Signal Strength.
	 * 
	 * @returns	Signal Strength
	 */
	public byte getSignalStrength()
	{
		return signalStrength;
	}
	/**
	 * Return Azimuth angle of Satellite position.
	 * 
	 * @returns	Azimuth angle
	 */
	public short getAzimuth()
	{
		return azimuth;
	}
	/**
	 * Return Elevation Angle of Satellite position.
	 * 
	 * @returns	Elevation angle
	 */
	public short getElevationAngle()
	{
		return elevation;
	}
}
