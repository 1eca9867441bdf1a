/*
 * Holds a named geographic point with an optional description, coordinates, address, author, extra
 * text and integer identifier, plus public timestamp, store name and record id fields. The name is
 * mandatory: both constructors and setName reject null, which lets equals and toString use it
 * without a null check. Every constructor and setter stamps timestamp with the current time, so it
 * records the last change. equals matches on name, identifier and coordinate position only.
 */
package com.pelmerel.microedition.location;

/** An abstract representation of a geographical position with a 
 * name and/or description. */
public class Landmark {

	private String name;
	private String description;
	private QualifiedCoordinates qualifiedCoordinates;
	private AddressInfo addressInfo;
	/**
	 * -1 marks an unset identifier; equals treats -1 on either side as matching any identifier.
	 */
	private int identifier = -1;
	private String author;
	private String extraInfo;
	/**
	 * Milliseconds since the epoch, refreshed by every constructor and setter. Because it is
	 * public, it can also be assigned directly.
	 */
	public long timestamp;
	public String storeName = null;
	public int recordId = -1;

	/**
	 * Constructs a new Landmark with the specified name, description, 
	 * QualifiedCoordinates and AddressInfo if set to "non-null".
	 * @param name The name for the Landmark.
	 * @param description The description for the Landmark.
	 * @param qualifiedCoordinates the QualifiedCoordinates for the Landmark.
	 * @param addressInfo AddressInfo for the Landmark.
	 * @throws NullPointerException if name is null
	 */
	public Landmark(String name, String description, QualifiedCoordinates qualifiedCoordinates, AddressInfo addressInfo) {
		// Checked before any assignment, so a null name means no object is created.
		if (name == null) {
			throw new NullPointerException();
		}
        
		this.name = name;
		this.description = description;
		this.qualifiedCoordinates = qualifiedCoordinates;
		this.addressInfo = addressInfo;
		// Creation counts as the first change.
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Constructs a Landmark with the specified name, description, 
	 * QualifiedCoordinates, AddressInfo, identifier (ID), 
	 * author and extraInfo.
	 * @param name name String for the Landmark.
	 * @param description the short description for the Landmark.
	 * @param qualifiedCoordinates the QualifiedCoordinates for the Landmark
	 * @param addressInfo AddressInfo for the Landmark
	 * @param identifier the integer identifier of the Landmark
	 * @param author author of the Landmark
	 * @param extraInfo any extra information about the Landmark
	 * @throws NullPointerException if provided name is null 
	 */
	public Landmark(String name, String description,
			QualifiedCoordinates qualifiedCoordinates, AddressInfo addressInfo, 
			int identifier, String author, String extraInfo) {
		// Same null rule as the shorter constructor; here the identifier comes from the caller
		// instead of staying -1.
		if (name == null) {
			throw new NullPointerException();
		}
        
		this.name = name;
		this.description = description;
		this.qualifiedCoordinates = qualifiedCoordinates;
		this.addressInfo = addressInfo;
		this.identifier = identifier;
		this.author = author;
		this.extraInfo = extraInfo;
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Returns the name of the Landmark.
	 * @return String name for the Landmark if set, otherwise null is returned.
	 */
	public String getName() {
		return name;
	}
    
	/**
	 * Returns the description of the Landmark.
	 * @return description for the Landmark if set, otherwise null is returned.
	 */
	public String getDescription() {
		return description;
	}    
    
	/**
	 * Returns the QualifiedCoordinates of the Landmark.
	 * @return QualifiedCoordinates for the Landmark if set, otherwise null is returned
	 */
	public QualifiedCoordinates getQualifiedCoordinates() {
		return qualifiedCoordinates;
	}
    
	/**
	 * Returns the AddressInfo of the Landmark.
	 * @return AddressInfo for the Landmark if set, otherwise null is returned
	 * 
	 */
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	/**
	 * Returns the identifier of the Landmark.
	 * @return the identifier of the Landmark if the identifier has been set, 
	 * otherwise -1
	 */
	public int getIdentifier() {
		// -1 unless a constructor or setIdentifier supplied a value. A -1 passed in explicitly
		// cannot be told apart from unset.
		return identifier;
	}
    
	/**
	 * Returns the author of the Landmark.
	 * @return author of this Landmark if defined, otherwise null is returned
	 */
	public String getAuthor() {
		return author;
	}
    
	/**
	 * Returns the extra information of the Landmark.
	 * @return the extra information of this Landmark if defined, 
	 * otherwise null is returned
	 */
	public String getExtraInfo() {
		return extraInfo;
	}
    
	/**
	 * Returns the time stamp of the Landmark.
	 * @return the time stamp of the Landmark. A positive long integer 
	 * representing number of milliseconds that have passed since 
	 * midnight on January 1, 1970.
	 */
	public long getTimestamp() {
		return timestamp;
	}
    
	/**
	 * Sets the name of the Landmark.
	 * @param name the String name value to be set for this Landmark
	 * @throws NullPointerException - if described name is null
	 */
	public void setName(String name) {
		// A rejected name leaves both the old name and the timestamp unchanged.
		if (name == null) {
			throw new NullPointerException();
		}
        
		this.name = name;
		// Updated after the name, so the timestamp moves only on a successful change.
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Sets the description for the Landmark.
	 * @param description text description of this Landmark.
	 * 
	 */
	public void setDescription(String description) {
		this.description = description;
		// Unlike the name, null is allowed here, and it still refreshes the timestamp.
		this.timestamp = System.currentTimeMillis();
	}
    
    
	/**
	 * Sets the QualifiedCoordinates of the Landmark.
	 * @param qualifiedCoordinates the QualifiedCoordinates of the Landmark
	 * 
	 */
	public void setQualifiedCoordinates(QualifiedCoordinates qualifiedCoordinates) {
		this.qualifiedCoordinates = qualifiedCoordinates;
		// Stored as given. Null removes the coordinates, and equals then only matches landmarks
		// that also have none.
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Sets the AddressInfo of the Landmark.
	 * See AddressInfo class description 
	 * @param addressInfo address information of the Landmark
	 * 
	 */
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Sets the identifier of the Landmark.
	 * @param identifier integer identifier for this Landmark
	 */
	public void setIdentifier(int identifier) throws IllegalArgumentException {
		this.identifier = identifier;
		// Any int is stored, including -1, which makes identifier matching in equals a wildcard
		// again.
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Sets the author of the Landmark.
	 * @param author the author of the Landmark
	 * 
	 */
	public void setAuthor(String author) {
		this.author = author;
		this.timestamp = System.currentTimeMillis();
	}
    
	/**
	 * Sets the extra information of the Landmark.
	 * @param extraInfo any extra information the user wish to add to the Landmark
	 * 
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
		this.timestamp = System.currentTimeMillis();
	}
    
	/** Determines whether obj contains a matching name value to this Landmark.
	 *  If the object have the same name value, the two Landmarks are considered to be equal.
	 *  If both have identifier values and they do not match, the objects are considered to be different.
	 *  If both have coordinates and they do not match, the objects are considered to be different;
	 *  if only one of them has coordinates, the objects are considered to be different.
	 *  Notice that this means that if the identifier value is set for only one of the Landmarks 
	 *  being compared and the other is set to the default -1, the objects will not be considered to be different, 
	 *  because we have a case where:
	 *  
	 *  a) the object identifier is set, but the compared object identifier is not - equality based only on the values of the other attributes.
	 *	b) the compared object's identifier is set, but the object's not - equality based only on the values of the other attributes
	 *	c) none of the objects have set identifiers - equality based only on the values of the other attributes
	 * 	equals() compares Landmark name, identifier and the QualifiedCoordinates of the two objects. Other members are not considered.
	 * 	The two QualifiedCoordinates are considered to be equal, if latitude and longitude of one QualifiedCoordinates equal to latitude and longitude of another QualifiedCoordinates. 
	 * 	
	 * The altitude, vertical accuracy and horizontal accuracy are not considered.
	 * 
	 * @param compareTo object to compare with this Landmark.
	 * @return true if the compareTo object has a matching name and identifier, false, otherwise.
	 */
	public boolean equals(Object compareTo) {
		if(compareTo instanceof Landmark) {
			Landmark otherLandmark = (Landmark)compareTo;
			// Name is compared first. It cannot be null on either side, because every path that
			// sets it rejects null.
			if(!otherLandmark.getName().equals(name)) {
				return false;
			} else {
				// if both have identifier values and they do not match, we have differences between the objects
				if (otherLandmark.identifier != -1 && identifier != -1 && identifier != otherLandmark.identifier)
					return false;
				// if both have coordinates and they do not match, we have differences between the objects
				Coordinates otherCoordinates = otherLandmark.getQualifiedCoordinates();
				// Identifiers count as different only if both are set. For example, ids 3 and -1
				// with the same name and no coordinates compare equal, but 3 and 4 do not.
				// Coordinates must then be both absent or both present.
				if (otherCoordinates != null && qualifiedCoordinates == null) {
					return false;
				}
				if (otherCoordinates == null && qualifiedCoordinates != null){
					return false;
				}
				if (otherCoordinates != null && qualifiedCoordinates!= null){
					// Only latitude and longitude are compared, using exact double equality;
					// altitude and accuracies are ignored.
					if (otherCoordinates.getLatitude() != qualifiedCoordinates.getLatitude() ||
							otherCoordinates.getLongitude() != qualifiedCoordinates.getLongitude())
					{
						return false;
					}
				}
			}
			return true;
		}
		// Objects that are not Landmarks never compare equal, and neither does null, since
		// instanceof is false for null.
		return false;
	}
    
	/** Returns the String representation of this Landmark. Names, descriptions and AddressInfo (if set) are added to the String.
	 *  @return String formatted display for the Landmark
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Always true, since name is never null. Each present part ends with a newline, so a
		// Landmark named Home with no description or address gives Home followed by one newline.
		if (name != null) {
			result.append(name);
			result.append('\n');
		}
		if (description != null) {
			result.append(description);
			result.append('\n');
		}
		if(addressInfo != null){
			// The address text comes from the AddressInfo object's own toString.
			result.append(addressInfo.toString());
			result.append('\n');
		}
        
		return result.toString();
	}
}
