/*
 * Starts navigation and computes routes by wrapping each request in a task for the inherited task
 * methods. Both navigate methods store the listener in serviceListener, then look up a map
 * provider by the id held in a ProviderInfo property. With coordinates, they fall back to a plain
 * NavigationTask when no map provider is found; with a given Route, that case throws
 * ServiceException instead. getRoute runs its task and returns the inherited result field cast to
 * Route[].
 */
package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

import unnamed.AbstractServiceProvider;
import unnamed.MapNavigationTask;
import unnamed.NavigationCallback;
import unnamed.NavigationTask;
import unnamed.RouteCalculationTask;

/**
 * Basic implementation of the NavigationProvider.
 * 
 */
public class NavigationServiceProviderImpl extends AbstractServiceProvider
		implements NavigationServiceProvider, NavigationCallback {

	public void navigate(Coordinates[] wayPoints,
			RoutePreferences preferences, NavigationServiceListener listener)
			throws ServiceException {
		if (wayPoints == null || listener == null)
			throw new NullPointerException();
		if (wayPoints.length < 2)
			throw new IllegalArgumentException();;
		// The listener is stored before the map provider lookup and before any task starts.
		serviceListener = listener;

		Integer id;
		ProviderInfo pinfo;
		id = (Integer)providerInfo.getProperty(ProviderInfo.COM_SIRF_STUDIO_NAV_MAPPROV_ID);
		pinfo = ProviderManager.findMapProviderById(id.intValue(), ProviderManager.MAP);
		if(pinfo != null)
		{
			startTask(new MapNavigationTask(wayPoints,
					preferences, listener,
					this,
					providerInfo,
					pinfo));
		} else
		{
			startTask(new NavigationTask(wayPoints,
					preferences, listener,
					this,
					providerInfo));
		}
	}

	public void navigate(Route r, RoutePreferences preferences,
			NavigationServiceListener listener) throws ServiceException {
		if (r == null || listener == null)
			throw new NullPointerException();
		serviceListener = listener;

		Integer id;
		ProviderInfo pinfo;
		id = (Integer)providerInfo.getProperty(ProviderInfo.COM_SIRF_STUDIO_NAV_MAPPROV_ID);
		pinfo = ProviderManager.findMapProviderById(id.intValue(), ProviderManager.MAP);
		if(pinfo != null)
		{
			startTask(new MapNavigationTask(r,listener,this,
					providerInfo,
					pinfo));
			return;
		} 
		// This is reached only when no map provider matched the id; a Route has no NavigationTask
		// fallback.
		throw new ServiceException("Provider cannot navigate user-generated routes.");
	}

	public Route[] getRoute(Coordinates[] coordinates,
			RoutePreferences preferences) throws InterruptedException, ServiceException {
		if (coordinates == null)
			throw new NullPointerException();
		if (coordinates.length < 2)
			throw new IllegalArgumentException();
		
		// The two short arguments are passed as zero. result is read once runTask returns and is
		// returned unchanged, so it is null if the task left it null.
		runTask(new RouteCalculationTask(coordinates,
				preferences, this,(short)0,(short)0,providerInfo));
		return (Route[]) result;
	}

	public NavigationServiceProviderImpl(ProviderInfo info) throws IllegalArgumentException {
		super(info);
	}

	public ProviderInfo getProviderInfo() {
		return providerInfo;
	}

	public boolean supportsArea(GeographicArea area) {
		return providerInfo.supportsArea(area);
	}

	public void configureProvider() {
	}

}
