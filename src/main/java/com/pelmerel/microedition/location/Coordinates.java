/*
 * Holds a latitude and longitude that are range-checked on every write, plus an altitude that is
 * stored without checks. It also converts between decimal degrees and colon-separated degree
 * strings, and answers distance and azimuth queries. The constructor goes through the setters, so
 * an out-of-range latitude or longitude makes construction fail. The two static convert methods do
 * not use instance state. distance and azimuthTo share one static cache of the last coordinate
 * pair and both results, so either call fills the cache for the other, and the computation itself
 * is delegated to DebugInfo.computeDistanceAndAzimuth.
 */
package com.pelmerel.microedition.location;

import unnamed.DebugInfo;

/** Class containing information about objects coordinates. */
public class Coordinates {

	/** Constant value to indicate that coordinate convertation 
	 * methods should return values in the degrees, minutes and 
	 * seconds format. */
	public static final int DD_MM_SS = 1;
	/** Constant value to indicate that coordinate convertation 
	 * methods should return values in the degrees and minutes with 
	 * fractional part format. */
	public static final int DD_MM = 2;

	// the object's latitude as a double
	private double latitude;
	// the object's longitude as a double
	private double longitude;
	// the object's altitude as a float
	private float altitude;


	// cached latitude, longitude, other's latitude and longitude, 
	// distance and azimuth between objects
	private static double cachedLatitude = Double.NaN;
	/**
	 * All four cache keys start as NaN, and NaN compares unequal to every double, so the first
	 * distance or azimuthTo call can never match the cache. The fields are static, so one cache is
	 * shared by every Coordinates instance.
	 */
	private static double cachedOtherLatitude = Double.NaN;
	private static double cachedLongitude = Double.NaN;
	private static double cachedOtherLongitude = Double.NaN;
	/**
	 * Both results are stored together, so a distance call after azimuthTo on the same pair, or
	 * the reverse, is answered without recomputing.
	 */
	private static float cachedDistance = 0.0F;
	private static float cachedAzimuth = 0.0F;

	/** Constructor taking latitude, longitude and altitude.
	 * Altitude could be set as Float.NaN.
	 * @param latitude the coordinates' latitude as a double.
	 * @param longitude the coordinates' longitude as a double.
	 * @param altitude the coordinates' altitude as a float. 
	 * @throws java.lang.IllegalArgumentException when latitude or  
	 * longitude does not fall within the acceptable range.*/
	public Coordinates(double latitude, double longitude, float altitude) {
		// Latitude is validated first, then longitude. An IllegalArgumentException from either
		// means no object is created. Altitude is stored without any check, so NaN is accepted.
		setLatitude(latitude);
		setLongitude(longitude);
		setAltitude(altitude);
	}

	/** Returns the latitude.
	 * @return double the latitude as a double. */
	public double getLatitude() {
		return latitude ;
	}

	/** Returns the longitude.
	 * @return double the longitude as a double. */
	public double getLongitude() {
		return longitude;
	}

	/** Returns the altitude.
	 * @return float the altitude as a float. */
	public float getAltitude() {
		// May be Float.NaN when no altitude is known; no default is substituted.
		return altitude;
	}

	/** Sets the coordinate's altitude value to the one passed in. 
	 * The format of the altitude is meters relative to the WGS-84 
	 * reference ellipsoid. 
	 * @param altitude the coordinates' altitude as a float */
	public void setAltitude(float altitude) {
		// No range or NaN check applies here, unlike latitude and longitude.
		this.altitude = altitude;
	}

	/** Sets the coordinate's latitude value to the one passed in. 
	 * The format of the latitude is decimal degrees relative to the 
	 * equator. The range of latitude lies within [-90, 90].  
	 * @param latitude the coordinates' latitude as a double 
	 * @throws java.lang.IllegalArgumentException when latitude 
	 * does not fall within the acceptable range. */
	public void setLatitude(double latitude) {
		// Both ends are inclusive, so -90 and 90 pass. NaN is rejected by the second branch of
		// checkRange.
		checkRange(latitude, -90.0, 90.0, "Latitude out of range [-90.0, 90]: ");

		// Assigned only after the check, so a rejected value leaves the previous latitude in
		// place.
		this.latitude = latitude;
	}

	/** Sets the coordinate's longitude value to the one passed in. 
	 * The format of the longitude is decimal degrees east or west of the 
	 * prime meridian (Greenwich, U.K.). The range of longitude lies 
	 * within [-180, 180).
	 * @param longitude the coordinates' longitude as a double 
	 * @throws java.lang.IllegalArgumentException when longitude 
	 * does not fall within the acceptable range */
	public void setLongitude(double longitude) {
		// checkRange accepts 180, and the test below then rejects exactly 180, so the accepted
		// range is half-open: -180 passes and 180 throws.
		checkRange(longitude, -180.0, 180, "Longitude out of range [-180.0, 180]: ");

		// longitude = 180 is out of range
		if (longitude == 180) {
			throw new IllegalArgumentException("Longtitude out of range: " + longitude);
		}

		// Reached only after both checks, so a rejected longitude leaves the old value unchanged.
		this.longitude = longitude;
	}

	/** Converts coordinates in form of string "dd:mm:ss" to 
	 * decimal degrees. The fractional part of the degrees 
	 * represents the fraction of the degree.
	 * @param coordinate the coordinates to be converted.
	 * @return double the coordinates in degrees.
	 * @throws NullPointerException when input parameter coordinate 
	 * is null.
	 * @throws IllegalArgumentException when input parameter 
	 * coordinate is not a valid coordinate string */
	public static double convert(String coordinate) {
		// Stays 0.0 only until one of the two parsing branches assigns it; every other path
		// throws.
		double decimalNumber = 0.0;
		int digit1 = 0, digit2 = 0, digit3 = 0;

		//check if input is null
		if (coordinate == null) {
			// Checked before the try block, so null surfaces as a NullPointerException rather than
			// being turned into IllegalArgumentException like parse failures are.
			throw new NullPointerException("Bad coordinate value (NaN)");
		}

		// A value west or south of zero is the negated value of its digits; a second minus is
		// left to the parse below, which refuses it.
		if (coordinate.startsWith("-") && !coordinate.startsWith("--")) {
			return -convert(coordinate.substring(1));
		}

		// Any NumberFormatException from the parse calls inside is rethrown below as
		// IllegalArgumentException, so callers see a single exception type for malformed numbers.
		try {

			//check if coordinate has colons
			if (coordinate.indexOf(':') == -1) {
				throw new IllegalArgumentException("Bad coordinate string (no ':')");
			}

			if (coordinate.indexOf('.') == -1) {
				// Appending .0 when there is no dot lets both branches below find a fractional
				// part. For example, 45:30 becomes 45:30.0 and 10:20:30 becomes 10:20:30.0.
				coordinate = coordinate + ".0";
			}

			//fetch the first digit string
			String stringDigit1 = coordinate.substring(0,
					(coordinate.indexOf(':')));

			//convert the first digit string to integer
			digit1 = (int) Double.parseDouble(stringDigit1);

			//check if degree is out of range
			if (digit1 < -179 || digit1 > 179) {
				// Degrees come from the text before the first colon, cast to int, and must lie in
				// -179..179.
				throw new IllegalArgumentException("Bad coordinate string (degrees out of range)");
			}

			//check if there is only one colon
			if ((coordinate.indexOf(':', coordinate.indexOf(':') + 1)) == -1
					&& coordinate.indexOf('.', coordinate.indexOf(':')) != -1) {

				//fetch the second digit string
				String stringDigit2 = coordinate.substring(
						(coordinate.indexOf(':') + 1),
						coordinate.indexOf('.', coordinate.indexOf(':')));

				// convert the second digit string to integer
				digit2 = (int) Double.parseDouble(stringDigit2);

				//check if min is out of range
				if (digit2 < 0 || digit2 > 59) {
					// This is the DD:MM.m branch, taken when there is exactly one colon with a dot
					// after it. Minutes must be 0..59. The digits after the dot are kept as text
					// and rejoined to the whole minutes, so 45:30.5 gives minutes 30.5 and a
					// result of 45 + 30.5/60 = 45.508333.
					throw new IllegalArgumentException("Bad coordinate string (mins out of range)");
				}

				//fetch the third digit(float portion of the mins) string
				String stringDigit3 = coordinate.substring(
						coordinate.indexOf('.', coordinate.indexOf(':')) + 1,
						coordinate.length());

				//convert the third digit string to integer
				digit3 = Integer.parseInt(stringDigit3);

				//check if the fraction of the mins is negative
				if (digit3 < 0) {
					// The fraction must parse as an int, so a leading minus sign is rejected here.
					// A fraction too long to fit an int fails parsing and is reported as
					// IllegalArgumentException.
					throw new IllegalArgumentException("Bad coordinate string ");
				}

				//concatenate the min and its fractional string
				String stringDigit4 = digit2 + "." + stringDigit3;

				//convert the combined string to double
				double minutes = Double.parseDouble(stringDigit4);

				//calculate the decimal number
				decimalNumber = digit1 + minutes / 60.0;

			} else if (coordinate.indexOf(':',
					coordinate.indexOf(':')) != -1
					&& coordinate.indexOf('.', coordinate.indexOf(':',
					coordinate.indexOf(':'))) != -1) {

				//fetch the second digit string
				String stringDigit2 = coordinate.substring(
						(coordinate.indexOf(':') + 1),
						coordinate.indexOf(':',
								coordinate.indexOf(':') + 1));

				//convert the second digit string to integer
				digit2 = Integer.parseInt(stringDigit2);

				//check if min is out of range
				if (digit2 < 0 || digit2 > 59) {
					// This is the DD:MM:SS.s branch. The first test in its condition searches from
					// the first colon itself, so it holds whenever the first branch was skipped;
					// the second test requires a dot somewhere after the first colon. Minutes here
					// must be a plain integer in 0..59.
					throw new IllegalArgumentException("Bad coordinate string (mins out of range)");
				}

				//fetch the third digit string
				String stringDigit3 = coordinate.substring(
						coordinate.indexOf(':', coordinate.indexOf(':') + 1) + 1,
						coordinate.indexOf('.', coordinate.indexOf(':',
								coordinate.indexOf(':'))));

				//convert the third digit string to integer
				digit3 = Integer.parseInt(stringDigit3);

				//check if secs are out of range
				if (digit3 < 0 || digit3 > 59) {
					// Seconds run from the second colon up to the dot and must be an integer in
					// 0..59. The digits after the dot must also parse as an int before they are
					// joined on as the fraction of a second.
					throw new IllegalArgumentException("Bad coordinate string (secs out of range)");
				}

				//start index of the fraction of the secs
				int fractionStart = coordinate.indexOf('.', coordinate.indexOf(':',
						coordinate.indexOf(':'))) + 1;

				//fetch the fraction of the secs
				String stringFraction = coordinate.substring(
						fractionStart,
						coordinate.length());

				//the fraction of the secs must be an integer number
				Integer.parseInt(stringFraction);

				//concatenate the secs and its fractional string
				String stringXSeconds = digit3 + "." + stringFraction;

				//convert the combined string to double
				double seconds = Double.parseDouble(stringXSeconds);

				// Example: 10:20:30 becomes 10:20:30.0 and gives 10 + 20/60 + 30.0/3600 =
				// 10.341667.
				decimalNumber = digit1 + digit2 / 60.0 + seconds / 3600.0;

			} else {
				// Reached when neither shape matches, for example 45.5:30, whose only dot lies
				// before the colon.
				throw new IllegalArgumentException();
			}
		} catch (NumberFormatException numberFormatException) {

			// re-throw the exception
			throw new IllegalArgumentException(
					"Incorrect format: " + coordinate);
		}

		//finally return the value
		return decimalNumber;
	}

	/** Converts coordinate in decimalDegrees to TraditionalCoordinateFormat.
	 * The fractional part of the degrees is interpreted as the fraction 
	 * of the degree. The format of the coordinate is given by the value 
	 * of the format parameter which shall be either DD_MM_SS, or DD_MM.
	 * @param decimalDegrees the coordinate expressed in decimal degrees.
	 * @param format the format in which the conversion shall be done. 
	 * The value shall be either DD_MM_SS, or DD_MM.
	 * @return the converted coordinate 
	 * @throws java.lang.IllegalArgumentException when input parameter 
	 * decimalDegrees is NaN or does not fall within the acceptable ranges
	 */
	public static String convert(double decimalDegrees, int format) {

		// check if decimalDegrees is NaN
		// check if format is not valid
		if (Double.isNaN(decimalDegrees) || (format != DD_MM_SS && format != DD_MM)) {
			// NaN must be tested explicitly because every comparison with NaN is false, so it
			// would otherwise pass the range check below.
			throw new IllegalArgumentException("Bad coordinate value");
		}

		//validate decimalDegrees 
		if (decimalDegrees < -180 || decimalDegrees >= 180) {
			// Accepted range is [-180, 180), matching setLongitude; any valid latitude also falls
			// inside it.
			throw new IllegalArgumentException("Coordinate value is Out of range" + decimalDegrees);
		}

		// A value west or south of zero is written as its negated value with a leading minus;
		// -180, whole degrees outside the positive range, is written as it is below.
		if (decimalDegrees < 0 && decimalDegrees > -180) {
			return "-" + convert(-decimalDegrees, format);
		}

		//the variable to hold the output String
		String coordinate = "";

		//Construct the string in the DD:MM.XX or DD:MM:SS.XX format
		if (format == DD_MM) {
			// Flooring gives the whole degrees, and the remainder times 60 gives minutes.
			int intDecimalDegrees = (int) Math.floor(decimalDegrees);
			double doubleDigitMinutes = ((decimalDegrees - intDecimalDegrees) * 60);
			// Rounds half up to four decimal places: multiply by 10000, add 0.5, floor, divide.
			// For 45.1 the raw minutes are about 6.0000000000000853 and round to 6.0. A whole
			// result prints without a decimal point and gets a leading zero below 10, so 45.1
			// prints 45:06 and 45.5 prints 45:30.
			double roundedDigitMinutes = (int) Math.floor(doubleDigitMinutes * 10000 + 0.5) / 10000.0;
			// Minutes that round up to 60 are carried into the degrees.
			if (roundedDigitMinutes >= 60) {
				roundedDigitMinutes = 0;
				intDecimalDegrees++;
			}

			// construct the String in the format of dd:mm.xxxxx
			coordinate = intDecimalDegrees + ":"
					+ (roundedDigitMinutes < 10 ? "0" : "")
					+ (roundedDigitMinutes - (int) roundedDigitMinutes > 0 ? roundedDigitMinutes + ""
										   :(int) roundedDigitMinutes + "");

		} else {
			int intDecimalDegrees = (int) Math.floor(decimalDegrees);
			// Whole minutes are floored, and the leftover fraction of a minute is carried into
			// seconds.
			int intDigitMinute = (int) Math.floor((decimalDegrees - intDecimalDegrees) * 60);
			double doubleRemainder = ((decimalDegrees - intDecimalDegrees) * 60)
										- intDigitMinute;
			// Seconds are rounded half up to two decimal places. Example: 10.341667 gives 20.50002
			// minutes, so 20 whole minutes and a remainder of 0.50002. That becomes 3000.12
			// hundredths, which rounds to 3000 and yields 30.0 seconds.
			double doubleDigitSeconds = (int) Math.floor(doubleRemainder * 60 * 100 + 0.5) / 100.0;

			//for cases like 33 degrees 57 minutes 59.999 seconds
			if (doubleDigitSeconds >= 60) {
				// Seconds that round up to 60 are zeroed and counted as one extra minute, and 60
				// minutes as one more degree.
				doubleDigitSeconds = 0;
				intDigitMinute++;
				if (intDigitMinute == 60) {
					intDigitMinute = 0;
					intDecimalDegrees++;
				}
			}

			// construct the String in the format of dd:mm or dd:mm:ss.xx
			coordinate = intDecimalDegrees
							 + ":"
							 + (intDigitMinute < 10 ? "0" : "")
							 + intDigitMinute
							 + (doubleDigitSeconds > 0
								 ? (doubleDigitSeconds - (int) doubleDigitSeconds > 0 ? ":"
									 + (doubleDigitSeconds < 10 ? "0" : "") + doubleDigitSeconds
									 : ":" + (int) doubleDigitSeconds)
								 : "");
		}
		// Zero seconds are left out and whole seconds print without a decimal point, so 10.341667
		// yields 10:20:30 and exactly 10.5 yields 10:30.
		return coordinate;
	}

	/** Calculates the azimuth angle from the coordinates of this object to 
	 * the destination object.
	 * @param destination the coordinates of the destination object 
	 * @return the azimuth angle from the coordinates of this object 
	 * towards the coordinates of the object passed in
	 * @throws NullPointerException if parameter destination is null */
	public float azimuthTo(Coordinates destination) {

		// invalid input: null
		if (destination == null) {
			// Rejected before the cache is read, so a null never touches the shared cache state.
			throw new NullPointerException("Bad coordinate string (null)");
		}

		// Optimization: caches the input parameters and outputs in 
		// a temporarily memory for the same set of input values
		if (cachedLatitude == getLatitude()
				&& cachedLongitude == getLongitude()
				&& cachedOtherLatitude == destination.getLatitude()
				&& cachedOtherLongitude == destination.getLongitude()) {

			// return the cached azimuth angle
			return cachedAzimuth;
		}

		// On a cache miss the keys are overwritten with this pair before computing, so the next
		// call with the same four values returns the stored results. A hit needs exact double
		// equality on all four values.
		cachedLatitude = getLatitude();
		cachedLongitude = getLongitude();
		cachedOtherLatitude = destination.getLatitude();
		cachedOtherLongitude = destination.getLongitude();

		// Output buffer for DebugInfo.computeDistanceAndAzimuth. As read below, index 0 holds the
		// azimuth and index 1 the distance.
		float[] result = new float[2];

		// find the distance and azimuth angle from this object to the destination
		DebugInfo.computeDistanceAndAzimuth(cachedLatitude, cachedLongitude,
				cachedOtherLatitude, cachedOtherLongitude, result);

		// distance
		cachedDistance = result[1];
		// azimuth angle
		cachedAzimuth = result[0];

		// return the calculated azimuth angle from this to destination 
		// (this, destination)
		return cachedAzimuth;
	}

	/** Calculates the distance from the coordinates of this object to the 
	 * coordinates of the destination object.
	 * @param destination the coordinates of the destination object
	 * @return the distance from the coordinates of this object to 
	 * the destination coordinates.<br>
	 * @throws NullPointerException if parameter destination is null */
	public float distance(Coordinates destination) {

		// invalid input: null
		if (destination == null) {
			throw new NullPointerException("Bad coordinate string (null)");
		}

		// Optimization: caches the input parameters and outputs in 
		// a temporarily memory for the same set of input values
		if (cachedLatitude == getLatitude()
				&& cachedLongitude == getLongitude()
				&& cachedOtherLatitude == destination.getLatitude()
				&& cachedOtherLongitude == destination.getLongitude()) {

			// return the cached distance
			return cachedDistance;
		}

		// Same key update as azimuthTo. Storing both results here means a following azimuthTo on
		// the same pair is a cache hit.
		cachedLatitude = getLatitude();
		cachedLongitude = getLongitude();
		cachedOtherLatitude = destination.getLatitude();
		cachedOtherLongitude = destination.getLongitude();

		float[] result = new float[2];

		// find the distance and azimuth angle from this object to the destination
		DebugInfo.computeDistanceAndAzimuth(cachedLatitude, cachedLongitude,
				cachedOtherLatitude, cachedOtherLongitude, result);

		// distance
		cachedDistance = result[1];
		// azimuth angle
		cachedAzimuth = result[0]; 

		// returns the calculated distance value between the 
		// destination object and this object
		return cachedDistance;
	}

	// an utility method for checking the parameter using min, max boundary
	// the arguments includes the following;
	//		value: the parameter value to be checked
	//		min, max: the boundary for upper and lower limits
	//		errMsg: the String literal to be given in the exception
	private static void checkRange(double value, double min, double max, String errMsg) {

		// check if value is NaN
		// check if value is out of range
		if (value < min || value > max) {

			// Ordinary comparisons are false for NaN, so NaN falls through to the second branch
			// and gets its own message. Values equal to min or max pass.
			throw new IllegalArgumentException(errMsg + value);

		} else if (Double.isNaN(value)) {

			throw new IllegalArgumentException(errMsg + "NaN");
		}

	}

	/** Returns a string representation of this object.
	 * @return a string representation of this object */
	public String toString() {
		// An unset altitude prints as NaN.
		return "Lat:" + latitude + " Lon:" + longitude + " Alt:" + altitude;
	}
}
