package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * NavigationServiceListener interface defines methods for listening to various
 * navigation related events such as changing and recalculation of route,
 * reaching a specific waypoint and reaching destination of the route.
 * 
 */
public interface NavigationServiceListener extends ServiceListener {

	/**
	 * A new route has been calculated, initial route or as the result of a
	 * route change.
	 */
	public void routeCalculated();

	/**
	 * A waypoint was reached.
	 * 
	 * @param waypoint
	 *            Location of waypoint.
	 */
	public void waypointReached(Coordinates waypoint);

	/**
	 * A destination was reached.
	 */
	public void destinationReached();

	/**
	 * The route is changed.
	 */
	public void routeChanged();



}
