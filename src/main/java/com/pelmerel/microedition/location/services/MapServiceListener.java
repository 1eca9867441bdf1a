package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;

/**
 * This listener receives notifications from the MapService regarding map events.
 * 
 */
public interface MapServiceListener extends ServiceListener {
	
	/**
	 * This method is called by the MapService after location/view has been changed.
	 * Input defines the location for the actual map view visible on MapService.
	 * 
	 * @param updatedView
	 *            Actual new geographic area for map view.
	 * @param updatedPOIs
	 *            Actual POIs shown on map. Null in case there are no POIs on map
	 *            after update.
	 * @param updatedLocations
	 *            Actual coordinate points shown on map. Null in case there are
	 *            no coordinates on map after update.
	 */
	public void selectionUpdated(GeographicArea[] updatedView,
			Landmark[] updatedPOIs, Coordinates[] updatedLocations);

	/**
	 * This method is called if the MapLayer object encounters its
	 * {@code renderMap()} method being called.
	 * 
	 */
	public void mapChanged(MapLayer renderedMap);
}
