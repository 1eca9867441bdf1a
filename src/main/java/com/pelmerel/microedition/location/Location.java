package com.pelmerel.microedition.location;

/** The Location class represents the standard set of basic location information:
 * the qualified coordinates of a fix, its address when known, and whether it is valid. */
public class Location {

	/** The coordinates of this location; set by the provider that made it. */
	public QualifiedCoordinates qualifiedCoordinates;

	/** The address of this location, or null when none is known. */
	public AddressInfo addressInfo;

	/** Whether this location holds a valid fix. */
	public boolean valid;

	/** Constructs an empty, invalid Location; providers fill its fields. */
	public Location() {
	}

	/** Returns the coordinates of this location.
	 * @return the QualifiedCoordinates, or null when none are known */
	public QualifiedCoordinates getQualifiedCoordinates() {
		return qualifiedCoordinates;
	}

	/** Returns the address of this location.
	 * @return the AddressInfo, or null when none is known */
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	/** Tells whether this location holds a valid fix.
	 * @return true for a valid fix */
	public boolean isValid() {
		return valid;
	}
}
