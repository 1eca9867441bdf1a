/*
 * Geocodes an address to coordinates, and reverse geocodes coordinates to addresses, by wrapping
 * each request in a task object. Each task is handed to the inherited runTask, and the inherited
 * result field is read once that call returns. Null arguments are refused before any task is
 * built, and a null result is turned into an empty Enumeration.
 */
package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.AbstractServiceProvider;
import unnamed.GeocodeTask;
import unnamed.ReverseGeocodeTask;

/**
 * Implementation of the GeocodingServiceProvider interface. It supports
 * geocoding of address infos to coordinates, and reverse geocoding of
 * coordinates to address infos in the given geographic area.
 * 
 */

public class GeocodingServiceProviderImpl extends AbstractServiceProvider implements
		GeocodingServiceProvider {

	public GeocodingServiceProviderImpl(ProviderInfo info)
			throws IllegalArgumentException {
		super(info);
	}

	/**
	 * {@inheritDoc}
	 */
	public Enumeration geocode(AddressInfo addrInfo, boolean exactMatch,
			Coordinates c) throws InterruptedException, ServiceException {
		if (addrInfo == null)
			throw new NullPointerException();
		runTask(new GeocodeTask(addrInfo, exactMatch, c, this, providerInfo));
		// A null result is replaced by an empty Enumeration and stored back into the shared result
		// field, so the caller never receives null.
		if (result == null)
			result = new Vector().elements();
		return (Enumeration) result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Enumeration reverseGeocode(Coordinates c, boolean exactMatch)
			throws InterruptedException, ServiceException {
		if (c == null)
			throw new NullPointerException();
		runTask(new ReverseGeocodeTask(c, exactMatch, this, providerInfo));
		if (result == null)
			result = new Vector().elements();
		return (Enumeration) result;
	}

	/**
	 * {@inheritDoc}
	 */
	public ProviderInfo getProviderInfo() {
		return providerInfo;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean supportsArea(GeographicArea area)
	{
		// Area support is decided entirely by the provider's ProviderInfo; this class adds no
		// check of its own.
		return providerInfo.supportsArea(area);
	}


	public void configureProvider() {
	}

}
