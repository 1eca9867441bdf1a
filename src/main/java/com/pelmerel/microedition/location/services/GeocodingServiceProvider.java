package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;

import java.util.Enumeration;

/**
 * Interface for geocoding services. A geocoding service consists of services
 * for retrieving a coordinates from an address, and for retrieving an address
 * from coordinates.
 * 
 */
public interface GeocodingServiceProvider extends ServiceProvider {

	/**
	 * Geocode an address info to a set of coordinates. The
	 * geocoding will be performed given the information in the given
	 * {@link com.pelmerel.microedition.location.AddressInfo} object. All the
	 * non-null fields, in the addressInfo object will be used to geocode the
	 * corresponding {@link Coordinates}.
	 * 
	 * @param addressInfo The {@link com.pelmerel.microedition.location.AddressInfo}
	 * 		  of the address to be geocoded.
	 * @param exactMatch True if only exact matches are wanted.
	 * @param region Position which will be used to increase the weight of the
	 *        address-coordinates pairs in its neighborhood. May be null.  
	 * @return An Enumeration of the objects which were the result of geocoding.
	 * @throws NullPointerException when addressInfo is null.
	 * @throws ServiceException when the requested operation is not successful.
	 * @throws InterruptedException thrown if the request is cancelled.
	 */
	Enumeration geocode(AddressInfo addressInfo, boolean exactMatch,
			Coordinates region) throws InterruptedException, ServiceException;

	/**
	 * Reverse geocode the given {@link com.pelmerel.microedition.location.Coordinates}
	 * to an address info.
	 * 
	 * @param coords
	 *            the {@link com.pelmerel.microedition.location.Coordinates} to be
	 *            reverse converted.
	 * @param exactMatch
	 *            True if only exact matches are wanted.
	 * @return An Enumeration of {@link AddressInfo} objects which were the
	 *         result of reverse geocoding.
	 * @throws NullPointerException when coords is null.
	 * @throws ServiceException when the requested operation is not successful.
	 * @throws InterruptedException thrown if the request is cancelled.
	 */
	Enumeration reverseGeocode(Coordinates coords, boolean exactMatch)
			throws InterruptedException, ServiceException;

}
