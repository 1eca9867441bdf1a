package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * This interface is implemented by different types of geographic areas, such as
 * rectangle, circle and polygon.
 * 
 */
public interface GeographicArea {
	/**
	 * Defines up direction on the map.
	 */
	public static final int UP = 1;

	/**
	 * Defines the down direction on the map.
	 */
	public static final int DOWN = 2;

	/**
	 * Defines the left direction on the map.
	 */
	public static final int LEFT = 4;

	/**
	 * Defines the right direction on the map.
	 */
	public static final int RIGHT = 8;

	/**
	 * Scale the GeographicArea by the given percentage.
	 * 
	 * @param scale
	 *            Percentage to scale by. scale > 0
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public void rescale(int scale) throws ServiceException;

	/**
	 * Pan this GeographicArea in the given direction and by the given
	 * percentage. The direction flag can represent one or more directions. If
	 * the flag represent both directions of the same axis, that axis is not
	 * panned.
	 * 
	 * @param direction
	 *            OR'ed constants UP, DOWN, LEFT and RIGHT.
	 * @param m
	 *            Percentage to pan by. m > 0
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public void pan(int direction, int m) throws ServiceException;

	/**
	 * Rotate this GeographicArea by the given angle.
	 * 
	 * @param radians
	 *            Rotation angle. angle > 0 rotates clockwise, angle
	 *            < 0 rotates counter clockwise.
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public void rotate(float radians) throws ServiceException;

	/**
	 * Returns the direction of this GeographicArea, in degrees. Angles are
	 * measured clock-wise.
	 *
	 * @return The orientation of the geographic area in angle degrees. 0 <= angle < 360.
	 */
	public float getDirection();

	/**
	 * Indicates whether the given location is inside the geographic area.
	 *
	 * @param location
	 *            The location to be tested whether it is contained.
	 * @return {@code true} if the Coordinates are inside the geographic area.
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public boolean containsCoordinates(Coordinates location)
			throws ServiceException;

	/**
	 * Returns the smallest bounding box enclosing this geographic area,
	 * corresponding to this area rotated clock-wise by the given angle. E.g. the
	 * bounding box of a circular area will be bounding square for any angle
	 * argument.
	 * 
	 * @param radians
	 *            The angle, clock-wise, the area is rotated when the bounding
	 *            box is calculated.
	 * @return The smallest bounding box for the area, or for the area after
	 *         being rotated by the given angle.
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public RectangleGeographicArea getBoundingBox(float radians) throws ServiceException;

	/**
	 * Center the area on the given location.
	 * 
	 * @param target
	 *            Coordinates to center on.
	 * @throws ServiceException
	 *             if a service error occurs.
	 */
	public void centerOn(Coordinates target) throws ServiceException;

}
