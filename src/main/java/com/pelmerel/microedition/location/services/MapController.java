package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.extensions.SystemConfiguration;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.NavigationCallback;

/**
 * The interactive map: a Canvas on SystemConfiguration.display showing the map provider's kind of
 * layer with the landmarks, the location and the route drawn over it. With controls the arrow
 * keys pan a quarter of the screen, 1 zooms out and 3 zooms in; with selection the fire key
 * reports what is in view to selectionUpdated. Done leaves the map and completes the request,
 * Cancel leaves it and cancels the request.
 */
public class MapController extends Canvas implements Runnable, CommandListener,
		MapServiceListener {

	final Command done = new Command("Done", Command.OK, 1);

	final Command cancel = new Command("Cancel", Command.BACK, 1);

	private final GeographicArea initialView;

	private Coordinates location;

	private final Landmark[] landmarks;

	private Route route;

	private final int mapType;

	private final ServiceProvider provider;

	private final MapServiceListener listener;

	private final boolean selectionEnabled;

	private final ProviderInfo providerInfo;

	private final int zoomLevel;

	private final boolean showControls;

	private MapLayer layer;

	/**
	 * What the display showed before the map.
	 */
	private Displayable previous;

	/**
	 * The command that left the map, null while it is shown.
	 */
	private Command left;

	/**
	 * @param provider
	 *            the map provider that runs this as its task; null when nothing waits in run.
	 * @param listener
	 *            told of the map's events; may be null.
	 * @param zoomLevel
	 *            the zoom level to show; one the layer does not have keeps the level that fits
	 *            initialView.
	 */
	public MapController(GeographicArea initialView, Coordinates location, Landmark[] landmarks,
			Route route, int mapType, ServiceProvider provider, MapServiceListener listener,
			boolean selectionEnabled, ProviderInfo providerInfo, int zoomLevel,
			boolean showControls) {
		this.initialView = initialView;
		this.location = location;
		this.landmarks = landmarks;
		this.route = route;
		this.mapType = mapType;
		this.provider = provider;
		this.listener = listener;
		this.selectionEnabled = selectionEnabled;
		this.providerInfo = providerInfo;
		this.zoomLevel = zoomLevel;
		this.showControls = showControls;
	}

	/**
	 * Shows the map and waits until a command leaves it; Cancel, or an error, ends the task
	 * through the provider's setError.
	 */
	public void run() {
		try {
			show();
			synchronized (this) {
				while (left == null) {
					wait();
				}
			}
			if (left == cancel) {
				((NavigationCallback) provider).setError(new InterruptedException("Canceled."));
			}
		} catch (Exception e) {
			((NavigationCallback) provider).setError(e);
			leave();
		}
	}

	/**
	 * Builds the layer of initialView and puts the map on the display.
	 */
	public void show() throws ServiceException {
		if (ProviderInfo.COM_SIRF_STUDIO_MAP_LAYERTYPE_TILING.equals(providerInfo
				.getProperty(ProviderInfo.COM_SIRF_STUDIO_MAP_LAYERTYPE))) {
			layer = new TileMapLayer(getWidth(), getHeight(), mapType, this, initialView,
					providerInfo);
		} else {
			layer = new StaticMapLayer(getWidth(), getHeight(), mapType, this, initialView,
					location, providerInfo);
		}
		if (layer.isValidZoomlevel(zoomLevel)) {
			layer.zoom(zoomLevel);
		}
		addCommand(done);
		addCommand(cancel);
		setCommandListener(this);
		previous = SystemConfiguration.display.getCurrent();
		SystemConfiguration.display.setCurrent(this);
	}

	/**
	 * Moves the location shown and centers the map on it, where the map reaches.
	 */
	public void setLocation(Coordinates location) {
		this.location = location;
		try {
			layer.centerOnCoordinates(location);
		} catch (ServiceException e) {
			// beyond the map's edge: the view stays
		}
		mapChanged(layer);
	}

	public void setRoute(Route route) {
		this.route = route;
		repaint();
	}

	/**
	 * Puts back what the display showed before the map, and wakes run.
	 */
	public synchronized void leave() {
		if (previous != null && SystemConfiguration.display.getCurrent() == this) {
			SystemConfiguration.display.setCurrent(previous);
		}
		notifyAll();
	}

	public void commandAction(Command c, Displayable d) {
		synchronized (this) {
			left = c;
		}
		leave();
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			layer.renderMap(g, false);
		} catch (Exception e) {
			g.setColor(0);
			g.drawString(e.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, getWidth(), getHeight());
		if (route != null) {
			paintRoute(g);
		}
		for (int i = 0; landmarks != null && i < landmarks.length; i++) {
			mark(g, SystemConfiguration.landmarkIcon, SystemConfiguration.landmarkIconsAnchor,
					landmarks[i].getQualifiedCoordinates(), 0x0000ff);
		}
		if (location != null) {
			mark(g, SystemConfiguration.locationIcon, Graphics.HCENTER | Graphics.VCENTER,
					location, 0xff0000);
		}
	}

	/**
	 * The route's line, its start, the end of each segment and its destination.
	 */
	private void paintRoute(Graphics g) {
		RouteSegment[] segments = route.getSegments();
		int anchor = SystemConfiguration.routeIconsAnchor;
		for (int s = 0; s < segments.length; s++) {
			g.setColor(0xff00ff);
			Coordinates[] line = segments[s].getGeometry();
			int[] from = layer.transformToImageCoordinates(line[0]);
			for (int i = 1; i < line.length && from != null; i++) {
				int[] to = layer.transformToImageCoordinates(line[i]);
				g.drawLine(from[0], from[1], to[0], to[1]);
				from = to;
			}
			if (s < segments.length - 1) {
				mark(g, SystemConfiguration.routeWaypointIcon, anchor, line[line.length - 1],
						0xff00ff);
			}
		}
		mark(g, SystemConfiguration.routeStartIcon, anchor, route.getStartingPoint(), 0x00c000);
		mark(g, SystemConfiguration.routeEndIcon, anchor, route.getDestinationPoint(), 0xc00000);
	}

	/**
	 * Draws the icon at the point, or a plain mark in color where no icon is set.
	 */
	private void mark(Graphics g, Image icon, int anchor, Coordinates point, int color) {
		int[] p = layer.transformToImageCoordinates(point);
		if (p == null) {
			return;
		}
		if (icon != null) {
			g.drawImage(icon, p[0], p[1], anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
		} else {
			g.setColor(color);
			g.fillArc(p[0] - 4, p[1] - 4, 9, 9, 0, 360);
			g.setColor(0);
			g.drawArc(p[0] - 4, p[1] - 4, 9, 9, 0, 360);
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		try {
			if (action == FIRE && selectionEnabled) {
				select();
			} else if (showControls && keyCode == KEY_NUM1) {
				layer.zoom(layer.getCurrentZoomLevel() - 1);
			} else if (showControls && keyCode == KEY_NUM3) {
				layer.zoom(layer.getCurrentZoomLevel() + 1);
			} else if (showControls && (action == LEFT || action == RIGHT)) {
				layer.pan(action == LEFT ? -getWidth() / 4 : getWidth() / 4, 0);
				mapChanged(layer);
			} else if (showControls && (action == UP || action == DOWN)) {
				layer.pan(0, action == UP ? -getHeight() / 4 : getHeight() / 4);
				mapChanged(layer);
			}
		} catch (ServiceException e) {
			// no zoom level or map beyond this one: the map stays
		}
	}

	/**
	 * Reports the view and the landmarks and the location in it.
	 */
	private void select() throws ServiceException {
		GeographicArea view = layer.getGeographicArea();
		Vector found = new Vector();
		for (int i = 0; landmarks != null && i < landmarks.length; i++) {
			if (view.containsCoordinates(landmarks[i].getQualifiedCoordinates())) {
				found.addElement(landmarks[i]);
			}
		}
		Landmark[] pois = null;
		if (found.size() > 0) {
			pois = new Landmark[found.size()];
			found.copyInto(pois);
		}
		Coordinates[] locations = null;
		if (location != null && view.containsCoordinates(location)) {
			locations = new Coordinates[] { location };
		}
		if (listener != null) {
			listener.selectionUpdated(new GeographicArea[] { view }, pois, locations);
		}
	}

	/**
	 * The layer changed: the application hears of it and the map is painted again.
	 */
	public void mapChanged(MapLayer renderedMap) {
		if (listener != null) {
			listener.mapChanged(renderedMap);
		}
		repaint();
	}

	public void selectionUpdated(GeographicArea[] updatedView, Landmark[] updatedPOIs,
			Coordinates[] updatedLocations) {
		if (listener != null) {
			listener.selectionUpdated(updatedView, updatedPOIs, updatedLocations);
		}
	}

	/**
	 * A tile or image that could not be loaded is the request's error.
	 */
	public void requestError(ServiceProvider sp) {
		if (listener != null) {
			listener.requestError(provider);
		}
	}

	public void requestCompleted(ServiceProvider sp) {
		if (listener != null) {
			listener.requestCompleted(provider);
		}
	}

	public void requestCanceled(ServiceProvider sp) {
		if (listener != null) {
			listener.requestCanceled(provider);
		}
	}

	public void requestReset(ServiceProvider sp) {
		if (listener != null) {
			listener.requestReset(provider);
		}
	}

	public void requestTimeout(ServiceProvider sp) {
		if (listener != null) {
			listener.requestTimeout(provider);
		}
	}
}
