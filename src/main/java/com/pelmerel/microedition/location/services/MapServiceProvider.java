package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;

/**
 * The MapServiceProvider interface provides access to Map interaction. The Map
 * interaction can take place either as a fully interactive map or a
 * MapLayer. 
 * 
 * 
 */
public interface MapServiceProvider extends ServiceProvider {
	/**
	 * Enum values for MapService selection types.
	 */
	final public static int SELECT_RECTANGLE = 0x0001;

	/**
	 * Selection types are distinct bits, so several can be OR'ed into one mask.
	 */
	final public static int SELECT_CIRCLE = 0x0002;

	/**
	 * This is the next bit after SELECT_CIRCLE; a new type needs its own unused bit.
	 */
	final public static int SELECT_POLYGON = 0x0004;

	/**
	 * Landmark selection uses its own bit, independent of the area shapes.
	 */
	final public static int SELECT_LANDMARKS = 0x0008;

	/**
	 * This is the highest selection bit defined here.
	 */
	final public static int SELECT_LOCATION = 0x0010;
	
	/**
	 * Enum values for MapService map types.
	 */
	final public static int MAP_TYPE_REGULAR = 200;

	/**
	 * Map types are plain consecutive values, not bits, so exactly one is passed at a time.
	 */
	final public static int MAP_TYPE_SATELLITE = 201;

	/**
	 * Whether a type is accepted depends on the provider's supported-type list, not on these
	 * constants alone.
	 */
	final public static int MAP_TYPE_HYBRID = 202;

	/**
	 * Displays a fully interactive map on the screen.
	 * 
	 * To get a listen on the events from the displayed map, the MapServiceListener
	 * has to be used. The events for the last call will be received by the
	 * {@code MapServiceListener}.
	 * 
	 * @param initialView
	 *            The view this map should initially be showing.
	 * @param landmarksOnMap
	 *            An array of landmarks, null if not used.
	 * @param locationOnMap
	 *            Coordinates to show, null if not used.
	 * @param route
	 *            A route which will be displayed, null if not used.
	 * @param mapType
	 *            The map service provider specific map type i.e. standard, hybrid, 
	 *            satellite. Integer specified as static constants of MapServiceProvider.
	 *            Possible values: MapServiceProvider.MAP_TYPE_REGULAR,
	 *            MapServiceProvider.MAP_TYPE_SATELLITE, MapServiceProvider.MAP_TYPE_HYBRID.
	 * @param zoomLevel
	 *            Level of zoom.
	 * @param showControls
	 *            {@code true} if piloting the map view is wanted. e.g. Zoom in
	 *            and out.
	 * @param selectionEnabled
	 *            true if selection is allowed.
	 * @param mapServiceListener
	 *            Listener which will be registered for receiving events from
	 *            the current event source.
	 * @throws IllegalArgumentException
	 *             if mapType is not supported by the current service provider.
	 * @throws NullPointerException
	 *             if the given {@link MapServiceListener} is null.
	 * @throws ServiceException
	 *             if there is a service error occurring while accessing
	 *             resources needed by this method.
	 */

	public void displayMap(GeographicArea initialView,
			Landmark[] landmarksOnMap, Coordinates locationOnMap,
			Route route, int mapType, int zoomLevel, boolean showControls,
			boolean selectionEnabled, MapServiceListener mapServiceListener)
			throws ServiceException;

	/**
	 * Get a {@link MapLayer} for the given viewport.
	 * {@code width} and {@code height} is the dimensions of the MapLayer which will
	 * be retrieved. The viewport is the area which the layer will display.
	 * 
	 * @param viewport
	 *            The view port for the layer. Null permitted.
	 * @param landmarksToShow
	 *            An array of landmarks, null if not used.
	 * @param coordsToShow
	 *            Coordinates to show, null if not used.
	 * @param route
	 *            A route which will be displayed, null if not used.
	 * @param width
	 *            The width in pixels of the layer that will be used.
	 * @param height
	 *            Dimension height
	 * @param mapType
	 *            The type of map to get.
	 * @return MapLayer interface to map layer component
	 * @throws IllegalArgumentException
	 *             if parameters are invalid or if the map type is
	 *             not supported by the service provider.
	 * @throws ServiceException
	 *             if there is a service error occurring while accessing
	 *             resources needed by this method.
	 * @throws InterruptedException
	 *             if the request was cancelled.
	 */
	public MapLayer getMapLayer(GeographicArea viewport,
			Landmark[] landmarksToShow, Coordinates coordsToShow,
			Route route, int width, int height, int mapType)
			throws InterruptedException, ServiceException;

}
