package com.pelmerel.microedition.location;

/** The textual address of a location, held as up to 17 fields numbered 1 to 17
 * (extension, street, postal code, city, county, state, country, country code, district,
 * building name, floor, room and zone, two crossing streets, URL and phone number). */
public class AddressInfo {

	// the field values, index 0 holding field 1; null when a field is not set
	private String[] fields = new String[17];

	/** Constructs an AddressInfo with no field set. */
	public AddressInfo() {
	}

	/** Returns the value of an address field.
	 * @param field the field id, 1 to 17
	 * @return the value, or null when the field is not set
	 * @throws IllegalArgumentException when the field id is not 1 to 17 */
	public String getField(int field) {
		checkField(field);
		return fields[field - 1];
	}

	/** Sets the value of an address field.
	 * @param field the field id, 1 to 17
	 * @param value the value, or null to clear the field
	 * @throws IllegalArgumentException when the field id is not 1 to 17 */
	public void setField(int field, String value) {
		checkField(field);
		fields[field - 1] = value;
	}

	private static void checkField(int field) {
		if (field < 1 || field > 17) {
			throw new IllegalArgumentException("Unknown address field: " + field);
		}
	}

	/** Returns the fields that are set, in field order, separated by commas. */
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null) {
				if (result.length() > 0) {
					result.append(", ");
				}
				result.append(fields[i]);
			}
		}
		return result.toString();
	}
}
