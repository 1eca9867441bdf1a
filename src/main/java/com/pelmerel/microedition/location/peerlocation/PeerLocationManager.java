package com.pelmerel.microedition.location.peerlocation;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.ServiceException;

import unnamed.PeerLocationEngine;

/**
 * This class manages request and receiving of location data from peer devices.
 * It provides Application APIs to construct and send request/response that are
 * forwarded to the PeerLocation Engine.
 *
 * <p>Only {@link #METHOD_TYPE_SMS} is accepted as method type, and requests and
 * location messages are only sent to MSIDs of type {@link MSID#MSISDN}.
 * Other values are rejected with an IllegalArgumentException.
 * </p>
 *
 * <p>To initiate or receive a peer location query, the application would follow
 * these steps:
 *
 *   <ul>
 *     <li>Get instance of peer location manager</li>
 *     <li>Register a listener for peer MSID events,</li>
 *     <li>Send request for a peer location using the API.</li>
 *     <li>Receive notification of the peer location data.</li>
 *     <li>Unregister from receiving peer location data.</li>
 *   </ul>
 *
 *@see MSIDLocationListener
 *@see MSID
 */
public class PeerLocationManager {
    /**
     * Method type SMS - to exchange location data.
     */
    public static final int METHOD_TYPE_SMS = 0;

    /**
     * Method type SUPL - to exchange location data.
     */
    public static final int METHOD_TYPE_SUPL = 1;

    private static PeerLocationManager instance = null;

    /**
     * private Constructor for PeerLocationManager.
     */
    private PeerLocationManager() {
    }

    /**
     * Return an instance of the PeerLocationManager.
     *
     * @return A PeerLocationManager instance.
     */
    public synchronized static PeerLocationManager getInstance() {
        // Lazily created singleton; the synchronized static method ensures only one instance
        // exists.
        if (instance == null)
            instance = new PeerLocationManager();
        return instance;
    }

    /**
     * Submits a peer location request message to the peer location engine.
     *
     * @param target The peer MSID Object pertaining to peer device.
     * @param msgInfo A string describing the peer location
     * information.
     * @param methodType The type of method to be used by the PeerLocation Engine
     * to send peer request to Server Agent or Target Device.
     * @param highAccuracy This indicates the preference for accuracy of
     * the peer location in the client's request.
     *
     * @throws com.pelmerel.microedition.location.services.ServiceException if an error
     * occurs in the peer location engine.
     * @throws java.lang.IllegalArgumentException if target is null, or the method type
     * or MSID type is not supported.
     */
    public void requestPeerLocation(MSID target, String msgInfo, int methodType, boolean highAccuracy)
    throws ServiceException {
        // Null target is reported as IllegalArgumentException, not NullPointerException.
        if (target == null)
            throw new IllegalArgumentException();
        // Only the SMS method with an MSISDN target reaches the engine; METHOD_TYPE_SUPL and other
        // MSID types are rejected.
        if (methodType == METHOD_TYPE_SMS) {
            if (target.getType() == MSID.MSISDN) {
                PeerLocationEngine plEngine = PeerLocationEngine.getInstance();
                plEngine.requestLocation(target, msgInfo, highAccuracy);
            } else {
                throw new IllegalArgumentException("Given MSID type not supported.");
            }
        } else {
            throw new IllegalArgumentException("MethodType not supported.");
        }
    }

    /**
     * Submits a peer location response message to the peer location
     * engine to have it sent to a specific other entity. A location message
     * contains a Location to be delivered to the other peer.
     *
     * @param target The peer MSID object pertaining to the peer device.
     * @param location The location that is sent to the other peer.
     * @param msgInfo A (free format) string describing the Peer location
     * information.
     * @param methodType The type of method to be used by the PeerLocation Engine
     * to send peer request to Server Agent or Target Device.
     * @param ack An acknowledgement request boolean to indicate whether
     * an acknowledgement is required.
     *
     * @throws com.pelmerel.microedition.location.services.ServiceException if an error
     * occurs in the peer location engine.
     * @throws java.lang.IllegalArgumentException if the method type or MSID type is not supported.
     */
    public void sendLocationMessage(MSID target, Coordinates location, String msgInfo, int methodType, boolean ack)
    throws ServiceException {
        // There is no null check on target here, unlike requestPeerLocation, so with
        // METHOD_TYPE_SMS a null target throws NullPointerException from getType.
        if (methodType == METHOD_TYPE_SMS) {
            if (target.getType() == MSID.MSISDN) {
                PeerLocationEngine plEngine = PeerLocationEngine.getInstance();
                // The message is timestamped with the sending device's clock at the moment of
                // sending.
                plEngine.sendLocation(target, location, System.currentTimeMillis(), msgInfo, ack);
            } else {
                throw new IllegalArgumentException("Given MSID type not supported.");
            }
        } else {
            throw new IllegalArgumentException("MethodType not supported.");
        }
    }

    /**
     * Registers an MSID Listener.
     *
     * @param l The MSID location listener.
     * @param methodType The type of method to be used by the PeerLocation Engine
     * to send peer request to Server Agent or Target Device.
     * @see MSIDLocationListener
     * @throws java.lang.IllegalArgumentException if the method type is not supported.
     * @throws java.lang.IllegalArgumentException if l is null
     */
    public void registerPeerLocationListener(MSIDLocationListener l, int methodType)
    throws ServiceException {
        if (l == null)
            throw new IllegalArgumentException();

        // Registration only accepts the SMS method; the listener goes to the engine singleton, so
        // it is shared by all callers.
        if (methodType == METHOD_TYPE_SMS) {
            PeerLocationEngine plEngine = PeerLocationEngine.getInstance();
            plEngine.addListener(l);
        } else {
            throw new IllegalArgumentException("MethodType not supported.");
        }
    }

    /**
     * Unregisters an MSID Listener.
     *
     * @param l The MSID Listener.
     * @param methodType The type of method to be used by the PeerLocation Engine
     * to send peer request to Server Agent or Target Device.
     * @see MSIDLocationListener
     * @throws java.lang.IllegalArgumentException if the method type is not supported.
     * @throws java.lang.IllegalArgumentException if l is null
     */
    public void unregisterPeerLocationListener(MSIDLocationListener l, int methodType)
    throws ServiceException {
        if (l == null)
            throw new IllegalArgumentException();
        // Unregistering also requires METHOD_TYPE_SMS; any other method type throws even if the
        // listener was registered.
        if (methodType == METHOD_TYPE_SMS) {
            PeerLocationEngine plEngine = PeerLocationEngine.getInstance();
            plEngine.removeListener(l);
        } else {
            throw new IllegalArgumentException("MethodType not supported.");
        }
    }
}
