package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 *
 * This class defines a circular shaped region for the services. This region
 * consists of a center point and a radius. Currently only 0 degree orientation
 * is supported.
 *
 */

public class CircleGeographicArea implements GeographicArea {

	private Coordinates centerPoint;
	private int radius;
	private Coordinates[] boundingCorners;

	/**
	 * Constructor for CircleGeographicArea
	 * 
	 * @param centerPoint
	 *            The center point of the circular area
	 * @param radius
	 *            Radius of at least 1 meters
	 * @param orientation
	 *            Currently, only 0 degrees is supported.
	 * @throws IllegalArgumentException
	 *             radius is less than 1 or orientation is less than 0 or
	 *             orientation greater than 360
	 * @throws NullPointerException
	 *             if centerPoint is null
	 * @throws ServiceException
	 *             if orientation is other than 0, or if the circle exceeds
	 *             the WGS84 coordinate space.
	 * 
	 */
	public CircleGeographicArea(Coordinates centerPoint, int radius,
			float orientation) throws ServiceException {
		// Argument checks come before the null check, so a null center with a bad radius or
		// orientation reports IllegalArgumentException rather than NullPointerException.
		if (radius < 1 || orientation < 0 || orientation > 360.0)
			throw new IllegalArgumentException();
		if (centerPoint == null)
			throw new NullPointerException();
		if(orientation != 0.0f)
			throw new ServiceException("Directions other than 0.0 are not supported.");
	    try
	    {
	      // Corners are computed into a local first so that a failure leaves no field assigned;
	      // any IllegalArgumentException from Coordinates is reported as a ServiceException.
	      Coordinates[] boundingCorners = computeCorners(centerPoint, radius);
	      
	      this.centerPoint = centerPoint;
	      this.radius = radius;
	      this.boundingCorners = boundingCorners;	
	    }
	    catch(IllegalArgumentException iae)
	    {
	      throw new ServiceException("Circle exceeds valid values for WGS84 coordinate space " +
	                                 "(lat=[-90.0,90.0], lon=[-180.0, 180.0]");
	    }
	}
		
	/**
	 * {@inheritDoc}
	 */
	public boolean containsCoordinates(Coordinates location)
			throws ServiceException {
		if(location == null)
			return false;
		// Containment is a pure distance test against the radius in meters; a point exactly at the
		// radius counts as inside.
		if(centerPoint.distance(location) > radius)
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public float getDirection() {
		return 0.0f;
	}

	/**
	 * {@inheritDoc}
	 */
	public void pan(int direction, int percentages) throws ServiceException {
		  if(percentages < 1)
		      throw new IllegalArgumentException();
		    
		    if(direction < 0)
		      return;

		    // The degree offset uses the equatorial radius scaled by cos(latitude), so the step
		    // grows toward the poles and divides by zero at exactly 90 degrees.
		    double cos    = Math.cos((centerPoint.getLatitude() / 180) * Math.PI);

		    double metersPerRadianLong = (6378135.0 * cos);

		    // radius in meters converted to degrees using the longitudinal scale at this latitude
		    double distDeg = radius / metersPerRadianLong / Math.PI * 180;
		    // Pan distance is a percentage of the radius in degrees, not of the bounding box; for
		    // example at the equator a 1000 m radius is about 0.00898 degrees, and 50 percent
		    // moves about 0.00449 degrees.
		    double boundsChange = distDeg * (percentages) / 100;   

		    try
		    {
		      Coordinates centerPoint = this.centerPoint;
		      
		      // Opposite flags on one axis cancel, so UP|DOWN leaves latitude alone while LEFT or
		      // RIGHT may still apply; new centers are built with zero altitude.
		      if (((direction & DOWN) > 0) && ((direction & UP) == 0))
		        centerPoint = new Coordinates(centerPoint.getLatitude() - boundsChange, centerPoint.getLongitude(), (float) 0.0);
		      if (((direction & UP) > 0) && ((direction & DOWN) == 0))
		        centerPoint = new Coordinates(centerPoint.getLatitude() + boundsChange, centerPoint.getLongitude(), (float) 0.0);
		      if (((direction & LEFT) > 0) && ((direction & RIGHT) == 0))
		        centerPoint = new Coordinates(centerPoint.getLatitude(), centerPoint.getLongitude() - boundsChange, (float) 0.0);
		      if (((direction & RIGHT) > 0) && ((direction & LEFT) == 0))
		        centerPoint = new Coordinates(centerPoint.getLatitude(), centerPoint.getLongitude() + boundsChange, (float) 0.0);

		      // The new center and corners are assigned only after both are built, so a failed pan
		      // leaves the area unchanged.
		      Coordinates[] boundingCorners = computeCorners(centerPoint, radius);
		      
		      this.centerPoint = centerPoint;
		      this.boundingCorners = boundingCorners;
		    }
		    catch(Exception e)
		    {
		      throw new ServiceException();
		    }
	}

	/**
	 * {@inheritDoc}
	 */
	public void rescale(int percentages) throws ServiceException {
		    if (percentages < 1)
		        throw new IllegalArgumentException();
		    
		    // Integer arithmetic truncates; a radius of 1 at 50 percent would become 0, which the
		    // constructor rejects, so it is refused here too. Large radius times percentage can
		    // overflow int.
		    int newRadius = (radius * percentages) / 100;
		    if (newRadius < 1)
		        throw new ServiceException("Radius would be less than 1.");
		    
		    try
		    {
		      // The new corners are stored before the radius; if computeCorners throws, neither
		      // field changes.
		      boundingCorners = computeCorners(centerPoint,newRadius);
		    }
		    catch(IllegalArgumentException iae)
		    {
		      throw new ServiceException();
		    }
		    radius = newRadius;
		    return;
	}

	/**
	 * This method is not supported. It always throws an ServiceException.
	 * {@inheritDoc}
	 */
	public void rotate(float radians) throws ServiceException {
	      throw new ServiceException("Not supported.");
	}

	/**
	 * Returns the center point. The returned object is read-only.
	 * 
	 * @return The center point.
	 */
	public Coordinates getCenterPointCoords() {
		return centerPoint;
	}

	/**
	 * Returns the radius of the describing circle.
	 * 
	 * @return The radius value.
	 */
	public int getRadius() {
		return radius;
	}

	/**
	 *{@inheritDoc}
	 */
	public RectangleGeographicArea getBoundingBox(float radians)
	throws ServiceException
	{
		// Only an unrotated bounding box is available; corner 0 is the lower-left and corner 1 the
		// upper-right.
		if(radians != 0.0f)
			throw new ServiceException("Orientation other than 0 is not supported.");
		return new RectangleGeographicArea(boundingCorners[0], boundingCorners[1]);
	}

	/**
	 * {@inheritDoc}
	 */
	public void centerOn(Coordinates target) throws ServiceException 
	{
		try
		{
			// A null target makes computeCorners throw NullPointerException, which is not
			// converted to a ServiceException.
			boundingCorners = computeCorners(target, radius);
		}
		catch(IllegalArgumentException iae)
		{
			throw new ServiceException();
		}
		centerPoint = target;
		return;
	}

	/**
	 * Returns a circle defined geographic area in human readable format
	 * 
	 * @return
	 *         {@code GeographicArea:Circle[Coordinates.toString() Radius:<radius> Orientation:<orientation>] }
	 *         .
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("GeographicArea:Circle[");
		out.append(centerPoint.toString());
		out.append(" Radius:");
		out.append(radius);
		out.append(" Orientation: 0]");
		return out.toString();
	}

	// --------------------------------------------------------------
	// Private methods
	// --------------------------------------------------------------
	private static Coordinates[] computeCorners(Coordinates cc,
       float dist)
           throws IllegalArgumentException
	{
		// The same longitude-based degree offset is applied to both latitude and longitude, so the
		// box is square in degrees; for example a 1000 m radius at 60 degrees latitude gives about
		// 0.018 degrees on each side.
		double cos = Math.cos((cc.getLatitude() / 180) * Math.PI);

		double metersPerRadianLong = (6378135.0 * cos);

		// the same degree offset is applied to latitude and longitude
		double distDeg = dist / metersPerRadianLong / Math.PI * 180;

		// Coordinates rejects values outside the WGS84 range with IllegalArgumentException;
		// callers convert that into ServiceException.
		Coordinates ll = new Coordinates(cc.getLatitude() - distDeg,
				cc.getLongitude() - distDeg, (float)0.0);
		Coordinates ur = new Coordinates(cc.getLatitude() + distDeg,
				cc.getLongitude() + distDeg, (float)0.0);
		return new Coordinates[]{ ll,ur };
	}


}
