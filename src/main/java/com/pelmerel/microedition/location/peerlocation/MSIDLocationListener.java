package com.pelmerel.microedition.location.peerlocation;

import com.pelmerel.microedition.location.Coordinates;

/**
 * This interface is implemented by a listener (an object of the
 * application which wishes to be notified of location changes).
 */
public interface MSIDLocationListener {
    /**
     * Invoked to handle the peer location instance reported by the Peer Location Engine.
     * The Location contains the details of the (peer) location.
     * Along with the peer location, the corresponding MSID is supplied to
     * the implementation by supplying the instance of MSID. The application can
     * use this information to set the target MSID value and send the
     * location message to the originator (peer) to serve the peer request.
     * <p>This API is called when the peer instance provides
     * a location update to the engine.
     *
     * @param MSID Identifier of the device that query's it's location
     * @param location details of the location.
     * @param utcTime    The time at which the event occurred,
     *              in milliseconds since midnight, January 1, 1970 UTC.
     * @param loctionInfo    A string sent along with the location data to
     *               describe the location or related information.
     */
    public void handleMSIDLocation(MSID MSID, Coordinates location, long utcTime, String loctionInfo);
}
