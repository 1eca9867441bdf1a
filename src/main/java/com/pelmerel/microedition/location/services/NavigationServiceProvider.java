package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * Interface for navigation services. A navigation service consists of services
 * for retrieving a route form point to point (through given waypoints), and for
 * navigating along a route. The navigation supports multi-leg routes.
 * 
 */
public interface NavigationServiceProvider extends ServiceProvider {

	/**
	 * Navigate through the given coordinates. The given listener will be
	 * notified of route updates and navigation-related events.
	 * 
	 * @param coordinates
	 *            A array of points which should at least have 2 coordinates.
	 * @param preferences
	 *            The route type and route mode which described how the route
	 *            will be navigated, or <code>null</code> for default
	 *            preferences.
	 * @param listener
	 *            The listener which methods will be called upon a
	 *            navigation-related event.
	 * @throws IllegalArgumentException
	 *             if there are a less than 2 coordinates in coordinates.
	 * @throws NullPointerException
	 *             if coordinates or listener is null.
	 */
	void navigate(Coordinates[] coordinates, RoutePreferences preferences,
			NavigationServiceListener listener)
			throws ServiceException;

	/**
	 * Navigate the route in
	 * {@link Route}. The provider will
	 * notify the given listener of route updates and navigation-related events.
	 * 
	 * @param r
	 *            The route to navigate.
	 * @param preferences
	 *            The route type and route mode which described how the route
	 *            will be navigated, or <code>null</code> for default
	 *            preferences.
	 * @param listener
	 *            The listener which methods will be called upon a
	 *            navigation-related event.
	 * @throws NullPointerException
	 *             if r or listener is null.
	 */
	void navigate(Route r, RoutePreferences preferences,
			NavigationServiceListener listener)
			throws ServiceException;


	/**
	 * Retrieve the route between the given coordinates. The trip type
	 * preference can be given, through which the route will be calculated.
	 * 
	 * @param coordinates
	 *            A array of points which should at least have 2 coordinates.
	 *            More coordinates can be given, describing waypoints between the
	 *            first and the last coordinate.
	 * @param preferences
	 *            The Preferences for the resulting calculated routes.
	 * @return An array of {@link Route} objects which were the
	 *         result of calculation.
	 * @throws IllegalArgumentException
	 *             if there are a less than 2 coordinates in coordinates.
	 * @throws NullPointerException
	 *             if coordinates is null.
	 * @throws InterruptedException
	 * 		   if the request is cancelled.
	 * @throws ServiceException
	 * 		   if the requested operation cannot be completed.
	 */
	Route[] getRoute(Coordinates[] coordinates,
			RoutePreferences preferences) throws InterruptedException, ServiceException;

}
