package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * MapLayer represents a graphics layer on which the map is rendered.
 * Interaction with the MapLayer object can be done using functions in this
 * class.
 * 
 */

public class MapLayer {

	/**
	 * Render the map on the given graphics object.
	 */
	public void renderMap(Object graphics, boolean repaint)
			throws InterruptedException, ServiceException {
	}

	/**
	 * Get location of map.
	 * 
	 * @return the geographic area of map
	 */
	public GeographicArea getGeographicArea() {
		// This base layer has no behavior; every query returns a fixed null, zero or false, and
		// every command does nothing.
		return null;
	}

	/**
	 * Set the geographic area which the map layer will display 
	 * @param area
	 * 		  The area for the map to show.
	 * 
	 */
	public void setGeographicArea(GeographicArea area) throws ServiceException{
	}

	/**
	 * Pans the map.
	 * 
	 */
	public void pan(int direction, int percent) throws ServiceException {
	}

	/**
	 * Rotate the map.
	 * 
	 * @param angle
	 *            The number of degrees the map should be rotated.
	 */
	public void rotate(int angle) throws ServiceException {
	}

	/**
	 * Zoom the map to a given scale factor.
	 * 
	 * @param scale
	 *            The scale to set the map to.
	 * 
	 */
	public void zoom(int scale) throws ServiceException {
	}

	/**
	 * Get the current zoom level of this MapLayer.
	 * 
	 * @return The current zoom level.
	 */
	public int getCurrentZoomLevel() {
		// Zero is returned whatever zoom has been requested, because zoom stores nothing.
		return 0;
	}

	/**
	 * Get the width of this MapLayer.
	 * 
	 * @return The MapLayer's display width in pixels.
	 */
	public int getWidth() {
		// Width and height are always zero here, even when a size was passed to the provider.
		return 0;
	}

	/**
	 * Get the height of this MapLayer.
	 * 
	 * @return The MapLayer's display height in pixels.
	 */
	public int getHeight() {
		return 0;
	}

	/**
	 * Will center the map on given position.
	 * 
	 * @param coordinates
	 *            The position to center on.
	 */
	public void centerOnCoordinates(Coordinates coordinates) throws ServiceException {
	}

	/**
	 * Set the the MapServiceListener for this MapLayer, thereby registering to
	 * receive notifications from the MapServiceListener when changes in the Map
	 * occur or when the map selection is updated.
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void setMapListener(MapServiceListener listener) {
	}

	/**
	 * Translate the given pixel position, relative to the upper left corner of
	 * this MapLayer, to a coordinate in WGS84 coordinate space.
	 * 
	 * @param x
	 *            The x-coordinate of the point, in pixels, that will be
	 *            translated into a coordinate
	 * @param y
	 *            The y-coordinate of the point, in pixels, that will be
	 *            translated into a coordinate
	 * @return The coordinate which corresponds to the specified pixel position.
	 * @see Coordinates
	 */
	public Coordinates transformToWGS84Coordinates(int x, int y) {
		// Null is returned for every pixel position, so callers must handle a null coordinate.
		return null;
	}

	/**
	 * Translate a WGS84 coordinate to a pixel position relative to the upper
	 * left corner of this MapLayer.
	 * 
	 * @param coords
	 *            The coordinate that will be translated into an image
	 *            coordinate position.
	 * @return <code>{x-position,y-position}</code> in screen coordinates,
	 *         relative to the upper left corner of the map-image.
	 */
	public int[] transformToImageCoordinates(Coordinates coords) {
		// Null, not an empty array, is returned for every coordinate.
		return null;
	}

	/**
	 * Check if zoom level is valid.
	 * @param level
	 *            The zoom level to check.
	 * @return {@code true} if the zoom level is valid.
	 */
	public boolean isValidZoomlevel(int level)
	{
		// Every level is reported invalid.
		return false;
	}
	
}
