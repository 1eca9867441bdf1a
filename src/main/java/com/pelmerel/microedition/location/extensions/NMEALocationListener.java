package com.pelmerel.microedition.location.extensions;

/**
 * This interface receives the NMEA sentences that the GPS receiver sends, registered through
 * <code>NMEALocationProvider</code>.
 */
public interface NMEALocationListener {
	/**
	 * This method is invoked with each NMEA sentence received from the GPS receiver.
	 *
	 * @param nmeaSentence	The sentence, as received, such as "$GPGGA,...*hh".
	 */
	public void updateNMEASentence(String nmeaSentence);
}
