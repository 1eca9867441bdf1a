package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.services.GeographicArea;

import java.util.Date;

/** A region is a contiguous set of spaces, times and speeds, and is called a geofence. This class defines the geofence interface.
 */
public class Geofence {
    /** Bitmask defining the type of geofence (space only)*/
    public static final byte TYPE_SPATIAL = 0x01; 
    /** Bitmask defining the type of geofence (time only)*/
    public static final byte TYPE_TEMPORAL = 0x02; 
    /** Bitmask defining the type of geofence (speed only)*/
    public static final byte TYPE_SPEED = 0x04; 
    /** Bitmask defining the type of geofence (direction only)*/
    public static final byte TYPE_DIRECTION = 0x08; 

    /** The TYPE_ bits of the boundaries set so far. */
    private byte type;

    /** Sets the boundary of the geofence - gets a spatial geofence.
     * @see com.pelmerel.microedition.location.services.GeographicArea
     * @param boundary the geographic area of the geofence
     */
    public void setGeoBoundary(GeographicArea boundary) {
        type |= TYPE_SPATIAL;
    }
    /** Sets the temporal boundary of the geofence.
     * @param start start value of the Geofence's time duration
     * @param end end value of the Geofence's time duration
     */
    public void setTimeBoundary(Date start, Date end) {
        type |= TYPE_TEMPORAL;
    }
    /** Sets speed range for the geofence.
     * @param speed speed in metre per second
     */
    public void setSpeedBoundary(float speed) {
        type |= TYPE_SPEED;
    }
    /** Sets direction range of the geofence.
     * @param azimuthLHS starting angle of the geofence - angle measured relative to True North
     * @param azimuthRHS ending angle of the geofence - angle measured relative to True North
     */
    public void setDirectionBoundary (float azimuthLHS, float azimuthRHS) {
        type |= TYPE_DIRECTION;
    }
    /** Sets notify interval for the geofence in seconds
     * @param seconds Time interval in seconds.
     */
    public void setNotifyInterval(int seconds) {

    }
    /** Returns the type of geofence - Spatial, Temporal, Speed, Direction, or a combination.
     * @return byte types defined by bitmasks, for all geofences types set.
     */
    public byte getType() {
        return type;
    }
}
