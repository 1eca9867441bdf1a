/*
 * Checks map requests against the provider's ProviderInfo properties, then either starts a
 * MapController task for an interactive map or builds a map layer object. displayMap validates the
 * listener, map type, landmarks and route, then stores the listener in the inherited
 * serviceListener field before calling startTask. getMapLayer accepts only a bare viewport and
 * fills a null one from a default-viewport property. It picks a TileMapLayer only when the
 * layer-type property equals the tiling value; any other value, or none, gives a StaticMapLayer.
 */
package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.QualifiedCoordinates;

import unnamed.AbstractServiceProvider;

/**
 * Basic Implementation for MapServiceProvider interface.
 * 
 */
public class MapServiceProviderImpl extends AbstractServiceProvider
		implements MapServiceProvider {
	public MapServiceProviderImpl(ProviderInfo info)
			throws IllegalArgumentException {
		super(info);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void displayMap(GeographicArea initialView,
			Landmark[] landmarksOnMap,
			Coordinates locationOnMap, Route route, int mapType,
			int zoomLevel, boolean showControls, boolean selectionEnabled,
			MapServiceListener mapServiceListener) throws ServiceException {
		if (mapServiceListener == null)
			throw new NullPointerException();
		// The map type is checked before landmarks and route, so an unsupported type throws
		// IllegalArgumentException even when the landmark data is also bad.
		if (!isMapTypeSupported(mapType))
			throw new IllegalArgumentException();
		
		if (landmarksOnMap != null)
			validateLandmarks(landmarksOnMap);
		if (route != null)
			validateRoute(route);

		serviceListener = mapServiceListener;
		startTask(new MapController(initialView,locationOnMap,
				landmarksOnMap,route,mapType,this,mapServiceListener,selectionEnabled,providerInfo,
				zoomLevel,showControls));	
	}
	
	/**
	 * {@inheritDoc}
	 */
	public MapLayer getMapLayer(GeographicArea viewport,
			Landmark[] landmarksToShow, Coordinates coordsToShow,
			Route route, int width, int height, int mapType)
			throws InterruptedException, ServiceException {
		if(width <= 0 || height <= 0 || !isMapTypeSupported(mapType))
			throw new IllegalArgumentException();
		if(landmarksToShow != null || coordsToShow != null || route != null)
			throw new ServiceException("Rendering of landmark, coords, or route is currently " +
									   "not supported on layer.");
		if(viewport == null)
			viewport = (GeographicArea)providerInfo.getProperty(ProviderInfo.COM_SIRF_STUDIO_SP_DEFAULT_VIEWPORT);
		String str = (String)providerInfo.getProperty(ProviderInfo.COM_SIRF_STUDIO_MAP_LAYERTYPE);
		if(str != null && str.equals(ProviderInfo.COM_SIRF_STUDIO_MAP_LAYERTYPE_TILING))
			return new TileMapLayer(width,height,mapType,null,viewport,providerInfo);
		return new StaticMapLayer(width,height,mapType,null,viewport,coordsToShow,providerInfo);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean supportsArea(GeographicArea area)
	{
		return providerInfo.supportsArea(area);
	}
	
	private static void validateRoute(Route route) throws ServiceException {
		// Each segment's geometry is fetched and discarded; the loop only lets any
		// ServiceException from getGeometry propagate up to displayMap.
		RouteSegment segments[] = route.getSegments();
		for(int i = 0; i < segments.length; i++)
		{
			segments[i].getGeometry();
		}
	}

	private static void validateLandmarks(Landmark[] landmarks)
			throws ServiceException {
		// displayMap never passes a null array here, but an empty array does reach this point and
		// is rejected.
		if (landmarks == null || landmarks.length == 0)
			throw new ServiceException("Empty landmark array passed.");
		for (int i = 0; i < landmarks.length; i++) {
			if (landmarks[i] == null)
				throw new ServiceException("Element at index " + i
						+ " is null.");
			QualifiedCoordinates cc = landmarks[i].getQualifiedCoordinates();
			if (cc == null)
				throw new ServiceException("Element at index " + i
						+ " has null coordinates.");
		}
	}

	private boolean isMapTypeSupported(int map_type) {
		int mapTypes[];
		// A missing supported-types property makes every map type unsupported, so both public
		// methods then throw IllegalArgumentException.
		if ((mapTypes = (int[])providerInfo.getProperty(ProviderInfo.MAP_SP_SUPPORTED_MAP_TYPES)) != null) {
			for (int i = 0; i < mapTypes.length; i++) {
				if (mapTypes[i] == map_type) {
					return true;
				}
			}
		}
		return false;
	}

	public void configureProvider() {
	}
}
