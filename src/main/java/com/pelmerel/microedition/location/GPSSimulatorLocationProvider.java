/*
 * Simulates a moving GPS fix by walking a point diagonally inside a latitude/longitude rectangle,
 * reversing each axis's step once the point crosses a bound. One shared instance is created lazily
 * by either getInstance overload. getLocation advances the point and wraps it in a Location marked
 * valid. setLocationListener drives that same method from a Timer, so the listener gets a new
 * point every interval seconds. The timed updates and direct getLocation calls advance the same
 * position fields.
 */
package com.pelmerel.microedition.location;

import java.util.Timer;
import java.util.TimerTask;

/** A Simulator Location Provider providing one provider that allows you to input your own locations. */

public class GPSSimulatorLocationProvider extends LocationProvider {

	// Simulation specific constants. Defines the boundary for location update,
	// current longitude and latitude

	private double minLatitude = 37.373499;
	/**
	 * Default rectangle and per-call steps, used unless setBoundingCoordinates replaces the
	 * bounds. The steps change sign but never size.
	 */
	private double maxLatitude = 37.38182;
	private double maxLongitude = -121.904125;
	private double minLongitude = -121.917686;
	private double longitudeStep = 0.00015;
	private double latitudeStep = 0.0005;

	/**
	 * Starting point inside the default rectangle; setBoundingCoordinates moves it to the maximum
	 * corner.
	 */
	private double currentLatitude = 37.3784786;
	private double currentLongitude = -121.909618;

	// Timer task for location update. 
	private TimerTask updateTask;

	// The timer that runs updateTask.
	private Timer timer;

	// Location listener
	private LocationListener locationListener;

	// Value to hold the instance to the same GPSSimulatorLocationProvider class
	private static GPSSimulatorLocationProvider instance;

	/** Gets an instance of the LocationProvider corresponding to the Criteria passed in.
	 * There must be one Location Provider instance for every type of available provider.
	 * This is a Singleton class.
	 * @param criteria - not used
	 * @return the LocationProvider instance corresponding to the Criteria passed in
	 * @throws LocationException - if a corresponding LocationProvider cannot be created */
	public static LocationProvider getInstance(Criteria criteria) throws LocationException {

		// Criteria is ignored. The first call creates the instance with the default rectangle, and
		// later calls return that same object.
		if(instance == null){
			instance = new GPSSimulatorLocationProvider();
		}
		return instance;
	}

	/** Gets an instance of the LocationProvider corresponding to the Criteria 
	 * passed in and the boundary latitudes and longitude passed in.
	 * Singleton instance of the GPSSimulatorLocationProvider class will always be returned.
	 * Location will be updated on the rectangles specified by the bounding coordinates
	 * @param maxLatitude - maximum latitude point for location update
	 * @param minLatitude - minimum latitude point for location update
	 * @param maxLongitude - maximum longitude point for location update
	 * @param minLongitude - minimum longitude point for location update
	 * @return the LocationProvider instance corresponding to the Criteria passed in
	 * @throws LocationException - if a corresponding LocationProvider cannot be created */
	public static GPSSimulatorLocationProvider getInstance(double maxLatitude,
			double minLatitude, double maxLongitude, double minLongitude)
	throws LocationException {

		// Bounds apply only when this call creates the instance. If an instance already exists
		// from either overload, these arguments are ignored and the existing rectangle is kept.
		if(instance == null){
			instance = new GPSSimulatorLocationProvider();
			instance.setBoundingCoordinates(maxLatitude, minLatitude,
					maxLongitude, minLongitude);
		}
		return instance;
	}

	/** Retrieves the current location of the provider.
	 *
	 * Just updates the latitude and longitude by the defined steps on every call.
	 * 
	 * @return a Location object containing the current position reported
	 * by this provider */
	public synchronized Location getLocation(){

		// The step is added before the bound test, so the reported point can lie one step outside
		// the rectangle. For example, right after setBoundingCoordinates, with the default
		// positive steps, the first call reports the maximum latitude plus 0.0005 and the maximum
		// longitude plus 0.00015. It then flips both steps, and the next call moves back inside.
		currentLatitude += latitudeStep;
		currentLongitude += longitudeStep;

		// If the latitude and longitude goes out of the boundary, reverse its direction to the 
		// opposite direction
		if(currentLatitude > maxLatitude || currentLatitude < minLatitude){
			latitudeStep *= -1;
		}

		if(currentLongitude > maxLongitude || currentLongitude < minLongitude){
			longitudeStep *= -1;
		}

		// Generate the location with the updated longitude and latitude
		Location location = new Location();

		// Sets the altitude and accuracy values to NaN as not applicable
		location.qualifiedCoordinates = new QualifiedCoordinates(currentLatitude, currentLongitude, 
				Float.NaN, Float.NaN, Float.NaN);

		// Set on every call, since the simulated point always exists.
		location.valid = true;

		return location;
	}

	/** Retrieves the location of the provider.
	 * Return a null value.
	 * @throws InterruptedException 
	 * @throws LocationException */
	public Location getLocation(int timeout) throws LocationException, InterruptedException {

		// Returns null for any timeout; only the no-argument getLocation produces points.
		return null;
	}

	/** Gets the state of the Location Provider.
	 * @return always 0 */
	public int getState() {
		return 0;
	}

	/** Resets the Location Provider used. Does nothing. */
	public void reset() {
	}

	/** Sets the listener object to retrieve the location based on the
	 * specified interval, timeout and maximum age.
	 * This method is to retrieve the location updated based on the specified 
	 * interval time period. The other parameters are not applicable in this case.
	 *
	 * This method starts a timer task that periodically reports the current
	 * location to the listener.
	 * @param listener - LocationListener object. Set to null to stop the listener
	 * @param interval - time in seconds between location updates
	 * @param timeout - maximum acceptable time in seconds before a valid location is found
	 * @param maxAge - the time in seconds for which an already 
	 * acquired location is acceptable */
	public void setLocationListener(LocationListener listener, int interval,
			int timeout, int maxAge) {

		// Stored first so the running task sees the new value. Passing null also makes the task's
		// own null check skip callbacks.
		locationListener = listener;

		if (listener != null) {
			// A task for an earlier listener ends with its timer, so one task alone advances the
			// position.
			if (timer != null) {
				timer.cancel();
			}
			updateTask = new TimerTask() {
				public final void run() {
					// The listener is re-read on every tick, so replacing or clearing it takes
					// effect at the next run.
					GPSSimulatorLocationProvider owner = GPSSimulatorLocationProvider.this;
					if (GPSSimulatorLocationProvider.getListener(owner) != null) {
						GPSSimulatorLocationProvider.getListener(owner).locationUpdated(owner,
								owner.getLocation());
					}
				}
			};

			timer = new Timer();
			// The first update fires immediately (delay 0), then every interval seconds.
			// java.util.Timer rejects a period of 0 or less, so interval must be at least 1.
			// timeout and maxAge are not used.
			timer.schedule(updateTask, 0, interval * 1000);
		} else {
			if(updateTask != null){
				updateTask.cancel();
				timer.cancel();
			}
		}
	}

	/** Sets the boundary for location update.
	 * @param maxLatitude - maximum latitude point for location update
	 * @param minLatitude - minimum latitude point for location update
	 * @param maxLongitude - maximum longitude point for location update
	 * @param minLongitude - minimum longitude point for location update */
	public void setBoundingCoordinates(double maxLatitude, double minLatitude,
			double maxLongitude, double minLongitude) {

		// Sets the boundary for the coordinates update. Give the minimum, maximum coordinates
		this.maxLatitude = maxLatitude;
		this.minLatitude = minLatitude;
		this.maxLongitude = maxLongitude;
		this.minLongitude = minLongitude;

		// The walk restarts at the maximum corner of the new rectangle.
		currentLatitude = maxLatitude;
		currentLongitude = maxLongitude;
	}

	/** Returns the locationListener of the given provider.
	 * @param provider - the GPSSimulatorLocationProvider instance */
	public static LocationListener getListener(GPSSimulatorLocationProvider provider) {
		// Static accessor that the anonymous timer task uses to read the listener field.
		return provider.locationListener;
	}
}
