package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.TileCache;

/**
 * Map layer drawn from one image of its area, which the map provider renders for the area's
 * bounding box at the layer's size (url?op=image&bbox=south,west,north,east&size=WxH&type=T,
 * a PNG). The image spans the area linearly on both axes; it is fetched again whenever the area
 * changes.
 * At zoom level z one pixel spans 360/(256*2^z) degrees, as on a map of 256-pixel tiles.
 */
public class StaticMapLayer extends MapLayer implements Runnable {

	private final int width;

	private final int height;

	private final int mapType;

	private final ProviderInfo providerInfo;

	/**
	 * The number of zoom levels the provider has.
	 */
	private final int zoomLevelCount;

	private MapServiceListener listener;

	/**
	 * The area shown, always a rectangle.
	 */
	private RectangleGeographicArea area;

	private int zoomLevel;

	/**
	 * The image of the current area, or null until it is loaded.
	 */
	private Image image;

	private Thread loader;

	/**
	 * Constructs a static map layer of the viewport's bounding box, centered on coordinates
	 * when they are given.
	 * 
	 * @throws IllegalArgumentException
	 *             if width or height is less than or equal to 0 or the viewport is null.
	 * @throws ServiceException
	 *             if the area cannot be centered on coordinates.
	 */
	public StaticMapLayer(int width, int height, int mapType, MapServiceListener listener,
			GeographicArea viewport, Coordinates coordinates, ProviderInfo providerInfo)
			throws ServiceException {
		if (width <= 0 || height <= 0 || viewport == null) {
			throw new IllegalArgumentException();
		}
		this.width = width;
		this.height = height;
		this.mapType = mapType;
		this.listener = listener;
		this.providerInfo = providerInfo;
		zoomLevelCount = ((Integer) providerInfo.getProperty(ProviderInfo.MAP_SP_ZOOM_LEVELS))
				.intValue();
		showArea(viewport);
		if (coordinates != null) {
			area.centerOn(coordinates);
		}
	}

	/**
	 * Shows the area's bounding box at the highest zoom level whose scale spans its width.
	 */
	private void showArea(GeographicArea viewport) throws ServiceException {
		area = viewport.getBoundingBox(0);
		Coordinates[] corners = area.getCoordinates();
		double span = corners[1].getLongitude() - corners[0].getLongitude();
		zoomLevel = zoomLevelCount - 1;
		while (zoomLevel > 0 && degreesPerPixel(zoomLevel) * width < span) {
			zoomLevel--;
		}
		image = null;
	}

	private static double degreesPerPixel(int zoomLevel) {
		return 360.0 / (256 << zoomLevel);
	}

	/**
	 * Draws the image of the area. With wait set a missing image is loaded first; without it,
	 * the image loads on a thread of its own and mapChanged tells when it is there.
	 */
	public void renderMap(Object graphics, boolean wait) throws ServiceException {
		if (!(graphics instanceof Graphics)) {
			throw new ServiceException("Cannot render on:" + graphics);
		}
		Graphics g = (Graphics) graphics;
		Image shown;
		synchronized (this) {
			if (image == null && wait) {
				try {
					image = TileCache.loadImage(imageUrl());
				} catch (IOException e) {
					throw new ServiceException("Cannot load map image: " + e.getMessage());
				}
			} else if (image == null && loader == null) {
				loader = new Thread(this);
				loader.start();
			}
			shown = image;
		}
		if (shown != null) {
			g.drawImage(shown, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(0xffffff);
			g.fillRect(0, 0, width, height);
		}
	}

	/**
	 * Loads the image of the current area; an image that arrives after the area moved is
	 * dropped, and the next paint asks again.
	 */
	public void run() {
		String url = imageUrl();
		try {
			Image loaded = TileCache.loadImage(url);
			synchronized (this) {
				if (url.equals(imageUrl())) {
					image = loaded;
				}
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.requestError(null);
			}
		} finally {
			loader = null;
		}
		if (listener != null) {
			listener.mapChanged(this);
		}
	}

	private synchronized String imageUrl() {
		Coordinates[] c = area.getCoordinates();
		return providerInfo.url + "?op=image&bbox=" + c[0].getLatitude() + "," + c[0].getLongitude()
				+ "," + c[1].getLatitude() + "," + c[1].getLongitude() + "&size=" + width + "x"
				+ height + "&type=" + mapType;
	}

	public GeographicArea getGeographicArea() {
		return area;
	}

	/**
	 * @throws NullPointerException
	 *             if the geographic area is null.
	 */
	public synchronized void setGeographicArea(GeographicArea area) throws ServiceException {
		showArea(area);
		if (listener != null) {
			listener.mapChanged(this);
		}
	}

	/**
	 * Pans the map by px and py pixels.
	 * 
	 * @throws ServiceException
	 *             if the area would fall off the earth's edges.
	 */
	public synchronized void pan(int px, int py) throws ServiceException {
		Coordinates[] c = area.getCoordinates();
		double dx = px * (c[1].getLongitude() - c[0].getLongitude()) / width;
		double dy = py * (c[1].getLatitude() - c[0].getLatitude()) / height;
		area = box(c[0].getLatitude() - dy, c[0].getLongitude() + dx, c[1].getLatitude() - dy,
				c[1].getLongitude() + dx);
		image = null;
	}

	/**
	 * The rectangle between the bounds, which must lie on the earth as RectangleGeographicArea
	 * wants them.
	 */
	private static RectangleGeographicArea box(double south, double west, double north,
			double east) throws ServiceException {
		if (south < -90 || north > 90 || west < -180 || east >= 180) {
			throw new ServiceException("The map would fall off the earth's edges.");
		}
		return new RectangleGeographicArea(new Coordinates(south, west, 0), new Coordinates(
				north, east, 0));
	}

	/**
	 * Refused, as the areas refuse it.
	 */
	public void rotate(int angle) throws ServiceException {
		area.rotate(angle);
	}

	/**
	 * Zooms to the level, keeping the center.
	 * 
	 * @throws ServiceException
	 *             if the level is not valid or its area would fall off the earth's edges.
	 */
	public synchronized void zoom(int zoomLevel) throws ServiceException {
		if (!isValidZoomlevel(zoomLevel)) {
			throw new ServiceException("Not valid zoom level.");
		}
		Coordinates center = area.getCenterPoint();
		double halfWidth = degreesPerPixel(zoomLevel) * width / 2;
		double halfHeight = degreesPerPixel(zoomLevel) * height / 2;
		area = box(center.getLatitude() - halfHeight, center.getLongitude() - halfWidth,
				center.getLatitude() + halfHeight, center.getLongitude() + halfWidth);
		this.zoomLevel = zoomLevel;
		image = null;
		if (listener != null) {
			listener.mapChanged(this);
		}
	}

	public int getCurrentZoomLevel() {
		return zoomLevel;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public synchronized void centerOnCoordinates(Coordinates coordinates) throws ServiceException {
		area.centerOn(coordinates);
		image = null;
	}

	public void setMapListener(MapServiceListener listener) {
		this.listener = listener;
	}

	public synchronized Coordinates transformToWGS84Coordinates(int x, int y) {
		Coordinates[] c = area.getCoordinates();
		double longitude = c[0].getLongitude() + x
				* (c[1].getLongitude() - c[0].getLongitude()) / width;
		double latitude = c[1].getLatitude() - y * (c[1].getLatitude() - c[0].getLatitude())
				/ height;
		return new Coordinates(latitude, longitude, 0);
	}

	public synchronized int[] transformToImageCoordinates(Coordinates coords) {
		Coordinates[] c = area.getCoordinates();
		double x = (coords.getLongitude() - c[0].getLongitude()) * width
				/ (c[1].getLongitude() - c[0].getLongitude());
		double y = (c[1].getLatitude() - coords.getLatitude()) * height
				/ (c[1].getLatitude() - c[0].getLatitude());
		return new int[] { (int) Math.floor(x), (int) Math.floor(y) };
	}

	public boolean isValidZoomlevel(int level) {
		return level >= 0 && level < zoomLevelCount;
	}
}
