/*
 * Holds the preferences an application gives when asking for a location provider: accuracies in
 * meters, a response time in milliseconds, a power-consumption level, and four boolean
 * requirements. Getters return exactly what the matching setter last stored, and no method depends
 * on any other field. Every default means no requirement, except cost, which starts as allowed.
 * Only the power-consumption setter checks its input; every other setter stores whatever it
 * receives.
 */
package com.pelmerel.microedition.location;

/** Specifies the optimization criteria for a Location Provider. */
public class Criteria {

	/** Constant value to indicate that an application has no 
	 * requirement on the related criteria. */
	public static final int NO_REQUIREMENT = 0;

	/** Constant value to indicate that an application would like to 
	 * have a Location Provider with a low power consumption on the 
	 * related criteria. */
	public static final int POWER_USAGE_LOW = 1;

	/** Constant value to indicate that an application would like to 
	 * have a Location Provider with a medium power consumption 
	 * on the related criteria */
	public static final int POWER_USAGE_MEDIUM = 2;

	/** Constant value to indicate that an application would like to 
	 * have a Location Provider with a high power consumption on the 
	 * related criteria. */
	public static final int POWER_USAGE_HIGH = 3;

	// the horizontal accuracy in meters, default value = NO_REQUIREMENT
	private int horizontalAccuracy = NO_REQUIREMENT;

	// the vertical accuracy in meters, default value = NO_REQUIREMENT
	private int verticalAccuracy = NO_REQUIREMENT;

	// the preferred response time in milliseconds. Less than one indicates 
	// that it is NO_REQUIREMENT. Default value = NO_REQUIREMENT
	private int preferredResponseTime = NO_REQUIREMENT;

	// the preferred power consumption. Default value = NO_REQUIREMENT
	private int preferredPowerConsumption = NO_REQUIREMENT;

	// the application requirement to cost. Default value = true, 
	// if application is allowed to cost
	private boolean costAllowed = true;

	// the application requirement on speed and course information.
	// Default value = false, if application is not required speed and course
	private boolean speedAndCourseRequired = false;

	// the application requirement on altitude. Default value = false, 
	// if the application does not require altitude
	private boolean altitudeRequired = false;

	// the application requirement on address info. Default value = false, 
	// the application does not require address info
	private boolean addressInfoRequired = false;

	/** Returns the maximum allowed power consumption
	 * @return the constant that indicates the maximum allowed power consumption*/
	public int getPreferredPowerConsumption() {
		// Always one of the four power constants, because the setter maps any other value to
		// NO_REQUIREMENT.
		return preferredPowerConsumption;
	}

	/** Returns whether the application is allowed to incur 
	 * financial costs. An Optimality criterion, to be used 
	 * for the retrieval of suitable Location Provider instances.
	 * @return true indicates that the application is 
	 * allowed to cost, false otherwise */
	public boolean isAllowedToCost() {
		// Starts true, so a new Criteria permits providers that incur cost until
		// setCostAllowed(false) is called.
		return costAllowed;
	}

	/** Returns a constant that represents the requirement on 
	 * vertical accuracy. A vertical accuracy of NO_REQUIREMENT 
	 * means that no specific vertical accuracy is required. An 
	 * optimality criterion, to be used for the retrieval of suitable 
	 * Location Provider instances. Default value = NO_REQUIREMENT.
	 * @return the constant that represents the vertical accuracy 
	 * of a Location Provider in meters */
	public int getVerticalAccuracy() {
		// Zero means no requirement. Since the setter does not validate, a negative value passed
		// to setVerticalAccuracy is returned unchanged.
		return verticalAccuracy;
	}

	/** Returns a constant that represents the requirement on horizontal 
	 * accuracy. An accuracy of NO_REQUIREMENT means that no specific 
	 * horizontal accuracy is required. An optimality criterion, to be 
	 * used for the retrieval of suitable Location Provider instances. 
	 * Default value = NO_REQUIREMENT.
	 * @return the constant that represents the horizontal accuracy 
	 * of a Location Provider in meters */
	public int getHorizontalAccuracy() {
		// Same convention as vertical accuracy: 0 means no requirement, and any int stored by the
		// setter comes back as is.
		return horizontalAccuracy;
	}

	/** Returns a constant that indicates the preferred maximum time in ms 
	 * used to obtain a location by a Location Provider. Values less 
	 * than one indicate that there is no preference on response time.
	 * An optimality criterion, to be used for the retrieval 
	 * of suitable Location Provider instances. 
	 * Default value = NO_REQUIREMENT.
	 * @return NO_REQUIREMENT, Values < 1 indicate no requirement,
	 * constant that represents the preferred maximum time in ms
	 * used by Location Provider to obtain a Location */
	public int getPreferredResponseTime() {
		// Not normalized: -5 stored by the setter is returned as -5, which callers must read as no
		// preference, just like 0.
		return preferredResponseTime;
	}

	/** Returns whether the application requires speed and course 
	 * information as part of the returned location.
	 * An optimality criterion, to be used for the retrieval of 
	 * suitable Location Provider instances. Default value = false.
	 * @return false means that speed and course information 
	 * is not required (the default); true otherwise */
	public boolean isSpeedAndCourseRequired() {
		// Stays false until setSpeedAndCourseRequired(true) is called.
		return speedAndCourseRequired;
	}

	/** Returns whether the application requires altitude 
	 * information. An optimality criterion, to be used for the 
	 * retrieval of a Location Provider instances. Default value = false.
	 * @return false means that altitude information is 
	 * not required (the default); true otherwise */
	public boolean isAltitudeRequired() {
		// Stays false until setAltitudeRequired(true) is called.
		return altitudeRequired;		
	}

	/** Returns whether the application requires address information.
	 * As part of the returned location. An optimality criterion, to be 
	 * used for the retrieval of suitable Location Provider instances. 
	 * Default Value = false.
	 * @return false means that address information is not required 
	 *  the default); true otherwise */
	public boolean isAddressInfoRequired() {
		// Stays false until setAddressInfoRequired(true) is called.
		return addressInfoRequired;
	}

	/** Sets the requirement on horizontal accuracy. An optimality 
	 * criterion, to be used for the retrieval of the suitable Location 
	 * Provider instances. An accuracy of NO_REQUIREMENT means that no 
	 * specific horizontal accuracy is required. The value can be any 
	 * non-negative integer greater than or equal to zero, the value 
	 * zero means that no specific horizontal accuracy is required. 
	 * Notice that moderate level of resource consumption is sure to 
	 * be involved if this value is set, depending on the 
	 * implementation. Default value = NO_REQUIREMENT. 
	 * @param meters the horizontal accuracy of a Location Provider 
	 * in meters (a non-negative integer). */
	public void setHorizontalAccuracy(int meters) {
		// Stored without any check, so the caller must supply a non-negative value; passing 0
		// restores the no-requirement default.
		this.horizontalAccuracy = meters;
	}

	/** Sets the requirement on vertical accuracy. An optimality 
	 * criterion, to be used for the retrieval of the suitable Location 
	 * Provider instances. A vertical accuracy of NO_REQUIREMENT means 
	 * that no specific vertical accuracy is required. The value can be 
	 * any non-negative integer greater than or equal to zero, the value 
	 * zero means that no specific vertical accuracy is required. 
	 * Notice that moderate level of resource consumption is sure to be 
	 * involved if this value is set, depending on the 
	 * implementation properties.
	 * Default value = NO_REQUIREMENT.
	 * @param meters the vertical accuracy of a Location Provider in 
	 * meters (a non-negative integer). */
	public void setVerticalAccuracy(int meters) {
		// Stored without any check, just like the horizontal accuracy; 0 again means no
		// requirement.
		this.verticalAccuracy = meters;
	}

	/** Sets the preferred maximum time in milliseconds for an
	 * application to obtain a location by a Location Provider.
	 * An optimality criterion, to be used for the retrieval of 
	 * suitable Location Provider instances.
	 * Default value = NO_REQUIREMENT.
	 * @param milliseconds the preferred maximum time to obtain a 
	 * location by a Location Provider in milliseconds. 
	 * The default value is equivalent as no requirements on response time. */
	public void setPreferredResponseTime(int milliseconds) {
		// Any int is accepted. Values below 1, including the default 0, mean no preference.
		this.preferredResponseTime = milliseconds;
	}

	/** Sets the maximum allowed power consumption.
	 * An Optimality criterion, to be used for the retrieval of 
	 * suitable Location Provider instances.
	 * @param level the maximum allowed level of power consumption. 
	 * The value shall be defined by one of the constants 
	 * NO_REQUIREMENT, POWER_USAGE_LOW, POWER_USAGE_MEDIUM, or 
	 * POWER_USAGE_HIGH. */
	public void setPreferredPowerConsumption(int level) {

		// Unknown levels do not throw. A call such as setPreferredPowerConsumption(7) resets the
		// preference to NO_REQUIREMENT and overwrites any level set earlier.
		if (level != POWER_USAGE_LOW && level != NO_REQUIREMENT
				&& level != POWER_USAGE_MEDIUM && level != POWER_USAGE_HIGH) {

			// set to NO_REQUIREMENT 
			preferredPowerConsumption = NO_REQUIREMENT;

			// The early return keeps the fallback from being replaced by the invalid level in the
			// assignment below.
			return;
		}
		// set to the given level
		preferredPowerConsumption = level;
	}

	/** Sets whether the application is allowed to incur 
	 * financial cost. An optimality criterion specifying whether 
	 * the application is allowed to incur financial expenses 
	 * (for instance by communicating with a specified network). 
	 * Location Providers that are allowed to incur such expenses 
	 * are still chosen if they satisfy other criteria for the 
	 * getInstance method. Default value = true.
	 * @param alloweCost true if the application is allowed to cost 
	 * (default, but not limited to a connection to a GSM/CDMA network), 
	 * false otherwise.
	 */
	public void setCostAllowed(boolean alloweCost) {
		// Replaces the default of true; nothing else in this class reads or adjusts the flag.
		this.costAllowed = alloweCost;
	}

	/** Sets the application requirement for speed and course information 
	 * information as part of the returned location.
	 * An optimality criterion, to be used for the retrieval of 
	 * the suitable Location Provider instances.
	 * Default Value = false.
	 * @param flag true if speed and course information are required; 
	 * false if they are not required (the default). */
	public void setSpeedAndCourseRequired(boolean flag) {

		// sets the speed and course requirement
		speedAndCourseRequired = flag;
	} 

	/** Sets the application requirement on altitude information. 
	 * An optimality criterion, to be used for the retrieval of 
	 * the suitable Location Provider instances.
	 * Default value = false.
	 * @param flag true if altitude information is required; false 
	 * if altitude information is not required (the default). */
	public void setAltitudeRequired(boolean flag) {
		// Plain assignment; a later call overwrites the earlier value.
		altitudeRequired = flag;
	}

	/** Sets the application requirement on address information.
	 * An optimality criterion, to be used for the retrieval of 
	 * a suitable Location Provider instance.
	 * Default Value = false.
	 * @param flag true if address information is required;
	 * false if address information is not required (the default). */
	public void setAddressInfoRequired(boolean flag) {
		// Plain assignment; a later call overwrites the earlier value.
		addressInfoRequired = flag;
	}
}
