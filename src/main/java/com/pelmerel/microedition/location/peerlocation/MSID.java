package com.pelmerel.microedition.location.peerlocation;

/**
 * This class represents an MSID object, the ID used to identify the peer user being queried. A peer listener can have an instance of an MSID if the peer has sent them a location and used its peer ID to do so. In this case, they can either give their own MSID for their peer to reply to, or they can provide another (or the same) MSID type for this purpose. The MSID's can be identical or of different types, but no identifier can be identical in both.
 * This class is designed to support request/response messages to be sent both ways, however these MSIDs do not necessarily need to be used this way.</p>
 * <pre>
 * PeerLocation Provider generates one instance of the MSID
 * corresponding the peer device that's part of the message.
 * This object could be later used to send a response to
 * the originator of the message.
 * </pre>
 */
public class MSID {

    /**
     * Type of MSID based on Mobile Subsciber Integrated ISDN Number (MSISDN).
     */
    public static final int MSISDN = 0;

    /**
     * Type of MSID based on International Mobile Subscriber Identity (IMSI).
     */
    public static final int IMSI = 1;

    /**
     * Type of MSID based on International Mobile Equipment Identity (IMEI).
     */
    public static final int IMEI = 2;

    /**
     * Type of MSID based on Min Number (MIN).
     */
    public static final int MIN = 3;

    /**
     * Type of MSID based on Mobile Station Directory Number (MDN).
     */
    public static final int MDN = 4;

    /**
     * Type of MSID based on Emergency MSID (EMEMSID).
     * This is used for emergency calls, and is a CDMA-specific MSID.
     */
    public static final int EME_MSID = 5;

    /**
     * Type of MSID based on Application Service ID (ASID)
     */
    public static final int ASID = 6;

    /**
     * Type of MSID based on OPE identifier.
     */
    public static final int OPE_ID = 7;

    /**
     * Type of MSID based on IP version 4.
     */
    public static final int IPV4 = 8;

    /**
     * Type of MSID based on IP version 6.
     */
    public static final int IPV6 = 9;

    /**
     * Type of MSID based on Session ID.
     */
    public static final int SESSID = 10;

    /**
     * Set only by the constructor, so an MSID cannot change after construction.
     */
    private int typeCode;
    private String idValue;

    /**
     * Creates a new instance of MSID with the given identity and
     * type.
     *
     * @param MSIDType The type of MSID to be created.
     * It must be one of the types defined in this class.
     * Values range from 0 to 10.
     * @param MSIDValue The actual identity string associated with this type.
     * @throws java.lang.IllegalArgumentException if MSIDType is out of range or
     * if MSIDValue is null or empty.
     */
    public MSID(int MSIDType, String MSIDValue) throws IllegalArgumentException {
        // Valid types are the contiguous codes MSISDN (0) through SESSID (10); any other value is
        // rejected.
        if (MSIDType < MSISDN || MSIDType > SESSID)
            throw new IllegalArgumentException();
        // Only null and empty values are rejected; the per-type formats listed for getId are not
        // checked.
        if (MSIDValue == null || MSIDValue.length() == 0)
            throw new IllegalArgumentException();
        typeCode = MSIDType;
        idValue = MSIDValue;
    }

    /**
     * Returns this MSID's numeric type.
     *
     * @return The type of MSID.
     */
    public int getType() {
        return typeCode;
    }

    /**
     * Returns the identity of the MSID object represented by this string.
     * The string representation for each of the default MSID types as follows:
     *
     * <pre>
     *   MSISDN: A string without ‘+’ or ‘-‘ characters
     *   IMSI: A string of 15 decimal digits
     *   IMEI: A string of 15 decimal digits
     *   MIN: A string of 10 decimal digits
     *   MDN: Same format as MSISDN
     *   EME MSID: Same format as MIN
     *   AS ID: Same format as MSISDN
     *   OPE ID: Same format as MIN
     * </pre>
     *
     * @return The identity string as given to the constructor.
     */
    public String getId() {
        return idValue;
    }
}
