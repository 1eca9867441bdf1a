package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * The PolygonGeographicArea class defines a closed-ring polygon region for the
 * services. This region consists of an array of {@link Coordinates}.
 * Rescaling and rotation are not supported.
 * 
 */
public class PolygonGeographicArea implements GeographicArea {
	/**
	 * Constructor for PolygonGeographicArea.
	 * 
	 * @param ring
	 *            Array of points which describes the polygon. The
	 *            array must contain at least 3 nodes.
	 * @param orientation
	 *            Orientation of this area, in degrees.
	 *            Currently only the 0 directions is supported.
	 * @throws NullPointerException
	 *             if ring is null.
	 * @throws ServiceException 
	 *             if orientation is other than 0, or if the bounding box of
	 *             the area cannot be created.
	 * @throws IllegalArgumentException 
     *             if the number of points are less than 3
	 */
	public PolygonGeographicArea(Coordinates[] ring, float orientation) throws ServiceException
	{
		if (ring == null)
			throw new NullPointerException();

		// Orientation is checked before the vertex count, so a bad orientation on a short ring
		// reports ServiceException.
		if (orientation != 0.0) {
			throw new ServiceException(
					"Only direction 0.0 is supported.");
		}
		
		if(ring.length < 3)
			throw new IllegalArgumentException();
		
		// Validate the area; boundingBoxOf throws ServiceException.
		boundingBoxOf(ring);
		// The array is copied so that later changes to the caller's ring do not move the polygon,
		// though the Coordinates elements are shared.
		vertices = new Coordinates[ring.length];

		System.arraycopy(ring, 0, vertices, 0, ring.length);
	}

	/**
	 * Returns the Coordinates vertices that define the polygon in the coordinate
	 * space.
	 * 
	 * @return An array of Coordinates as vertices of the polygon
	 */
	public Coordinates[] getCoordinates()
	{
		// The internal array is returned directly; writing to it changes the polygon.
		return vertices;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean containsCoordinates(Coordinates point)
			throws ServiceException {
		if(point == null)
			return false;
		return containsPoint(vertices, point);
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
		if (percentages < 1)
			throw new IllegalArgumentException();
	
		RectangleGeographicArea boundingBox = getBoundingBox(0.0f);
		
		// Pan steps are a fraction of the bounding-box span; for example a span of 2 degrees at 25
		// percent moves 0.5 degrees.
		double minLat = boundingBox.getCoordinates()[0].getLatitude(), 
		maxLat = boundingBox.getCoordinates()[1].getLatitude(), 
		minLon = boundingBox.getCoordinates()[0].getLongitude(), 
		maxLon = boundingBox.getCoordinates()[1].getLongitude();
	
		double deltaLon = 0.0, deltaLat = 0.0;
		double multiplier = (double)percentages / 100;
	
		// Opposite flags on the same axis cancel, leaving that axis unmoved.
		if ( ( direction & LEFT) > 0 && ( direction & RIGHT) == 0)
			deltaLon = -(maxLon - minLon) * multiplier;
		if ( ( direction & RIGHT) > 0 && ( direction & LEFT) == 0)
			deltaLon = (maxLon - minLon) * multiplier;
	
		if ( ( direction & UP) > 0 && ( direction & DOWN) == 0)
			deltaLat = (maxLat - minLat) * multiplier;
		if ( ( direction & DOWN) > 0 && ( direction & UP) == 0)
			deltaLat = -(maxLat - minLat) * multiplier;
		shiftVertices(deltaLat,deltaLon);
	}
	
	private void shiftVertices(double deltaLat, double deltaLon) throws ServiceException
	{
		try
		{
		    // All vertices are built into a new array and swapped in at the end, so a vertex
		    // leaving WGS84 range leaves the polygon unchanged.
		    Coordinates[] newVertices = new Coordinates[vertices.length];
		    
			int i;
			for (i = 0; i < newVertices.length; i++)
				newVertices[i] =  new Coordinates(
						vertices[i].getLatitude() + deltaLat,
						vertices[i].getLongitude() + deltaLon,
						vertices[i].getAltitude());
			vertices = newVertices;
		}
		catch(IllegalArgumentException iae)
		{
			throw new ServiceException();
		}
	}

	/**
	 * This method is not supported. It always throws an
	 * ServiceException. {@inheritDoc}
	 */
	public void rescale(int scale) throws ServiceException {
		throw new ServiceException("Not supported.");
	}

	/**
	 * This method is not supported. It always throws an
	 * ServiceException. {@inheritDoc}
	 */
	public void rotate(float radians) throws ServiceException {
		throw new ServiceException("Not supported.");
	}

	/**
	 * Returns the center point of this polygon's bounding box.
	 * 
	 * @return The center point, or null if the bounding box cannot be created.
	 */
	public final Coordinates getCenter() {
		try {
			return getBoundingBox(0.0f).getCenterPoint();
		} catch (ServiceException e) {
			return null;
		}
	}

	/**
	 *{@inheritDoc}
	 */
	public RectangleGeographicArea getBoundingBox(float radians)
		throws ServiceException {
		if( radians != 0.0f)
			throw new ServiceException();
		return boundingBoxOf(vertices);
	}

	/**
	 * {@inheritDoc}
	 */
	public void centerOn(Coordinates target) throws ServiceException {
		// The polygon is centered by its bounding-box center, not its centroid; a null target
		// throws NullPointerException.
		Coordinates currentCenter = boundingBoxOf(vertices).getCenterPoint();
		shiftVertices(target.getLatitude() - currentCenter.getLatitude(),
			target.getLongitude() - currentCenter.getLongitude());
	}

	// ------------------------------------------------------------------
	// Public static methods
	// ------------------------------------------------------------------
	/**
	 * Returns a {@link RectangleGeographicArea} covering the area defined by
	 * all the {@code Coordinates} in points.
	 * 
	 * @param points
	 *            Coordinates array defining the area of the bounding box
	 * @return RectangleGeographicArea covering the points
	 * @throws ServiceException 
	 *             if the bounding box cannot be created.
	 * @see Coordinates
	 */
	public static RectangleGeographicArea boundingBoxOf(Coordinates[] points) throws ServiceException {
		// The extremes start at opposite limits so the first point sets both bounds; an empty
		// array would give min above max.
		double maxLat = -90;
		double minLat = 90;
		double maxLon = -180;
		double minLon = 180;
		
		for (int i = 0; i < points.length; i++) {
			double lat = points[i].getLatitude();
			double lon = points[i].getLongitude();

			if (lat > maxLat)
				maxLat = lat;
			if (lat < minLat)
				minLat = lat;
			if (lon > maxLon)
				maxLon = lon;
			if (lon < minLon)
				minLon = lon;
		}
		return new RectangleGeographicArea(new Coordinates(
				minLat, minLon, (float)0.0), new Coordinates(maxLat, maxLon,
				(float)0.0));
	}
	
 	// ---------------------------------------------------------------
	// Private members 
	// ---------------------------------------------------------------

	private Coordinates[] vertices;

	// ---------------------------------------------------------------
	// Private methods 
	// ---------------------------------------------------------------

	// Even-odd ray casting test.
	private static boolean containsPoint(Coordinates[] polygon, Coordinates p) {
		boolean isInside = false;
		int count = polygon.length;
		double py = p.getLatitude();
		double px = p.getLongitude();

		// j trails i by one, starting at the last vertex, so the edge from the last vertex back to
		// the first is included.
		for ( int i = 0, j = count - 1; i < count; j = i++ )
		{
			double xi = polygon[ i ].getLongitude(),  
			       yi = polygon[ i ].getLatitude(),
				   xj = polygon[ j ].getLongitude(), 
				   yj = polygon[ j ].getLatitude();
						
			// The half-open test on longitude counts a shared vertex once and skips vertical
			// edges, so the division never sees xj equal to xi.
			if  ( 
					(((xi <= px) && (px < xj)) || ((xj <= px) && (px < xi)))
					&&
					(py < (yj - yi) * (px - xi) / (xj - xi) + yi) 
				)
				isInside = !isInside;
		}
		return isInside;
	}

}
