package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.extensions.SystemConfiguration;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DebugInfo;
import unnamed.TileCache;
import unnamed.TileGrid;
import unnamed.TileImage;

/**
 * Map layer drawn from square tiles; originX/originY is the panel's top-left in world pixels at
 * the current zoom level.
 */
public class TileMapLayer extends MapLayer {

	/**
	 * Panel width.
	 */
	private final int panelWidth;

	/**
	 * Panel height.
	 */
	private final int panelHeight;

	/**
	 * Width of one tile.
	 */
	private final int tileSize;

	/**
	 * Coordinates of upper left.
	 */
	private int originX;

	/**
	 * Coordinates of upper left.
	 */
	private int originY;

	/**
	 * Geographic area.
	 */
	private GeographicArea geoArea = null;

	/**
	 * Current zoom level.
	 */
	private int zoomLevel;

	private final TileCache tileCache;

	private String loadingMessage;

	private final TileGrid tileGrid;

	private MapServiceListener mapListener;

	private boolean needsRedraw = false;

	/**
	 * Set by notifyAllTilesLoaded since the current render began.
	 */
	private boolean tilesLoaded = false;

	public static Vector log;

	public static long startTime = System.currentTimeMillis();

	/**
	 * Constructs a tile map layer.
	 * 
	 * @param width
	 *            the width of the map panel in pixels.
	 * @param height
	 *            the height of the map panel in pixels.
	 * @param mapType
	 *            ignored; the zoom level is fitted to the area.
	 * @param listener
	 *            the MapServiceListener to be notified when certain events
	 *            occur.
	 * @param area
	 *            a GeographicArea covering the area to be displayed by the map
	 *            panel.
	 * @param providerInfo
	 *            data about the provider.
	 * @throws IllegalArgumentException
	 *             if width, height is less than or equal to 0 or the geographic
	 *             area is null.
	 * @throws ServiceException
	 *             if there are not enough zoom levels defined in the tile
	 *             source to cover the requested map area.
	 */
	public TileMapLayer(int width, int height, int mapType,
			MapServiceListener listener, GeographicArea area,
			ProviderInfo providerInfo) throws ServiceException {

		// Checked before any field is set, so bad input fails before a TileCache or TileGrid is
		// built.
		if (width <= 0 || height <= 0 || area == null) {
			throw new IllegalArgumentException();
		}
		panelWidth = width;
		panelHeight = height;
		tileCache = new TileCache(this);

		tileGrid = new TileGrid(providerInfo);
		tileCache.listener = listener;
		tileCache.providerInfo = providerInfo;
		tileCache.layer = this;
		mapListener = listener;
		tileSize = tileGrid.tileSize;
		// Zoom must be fitted first, because updateOrigin converts the center at the fitted zoom
		// level.
		fitZoomToArea(area);
		updateOrigin(area);
	}

	/**
	 * Update to match area
	 */
	private void updateOrigin(GeographicArea area) {
		Coordinates center = null;
		// Any area that is neither circle nor rectangle is cast to polygon, so another subtype
		// throws ClassCastException.
		if (area instanceof CircleGeographicArea) {
			center = ((CircleGeographicArea) area).getCenterPointCoords();
		} else if (area instanceof RectangleGeographicArea) {
			center = ((RectangleGeographicArea) area).getCenterPoint();
		} else {
			center = ((PolygonGeographicArea) area).getCenter();
		}
		// Subtracting half the panel puts the area's center in the middle of the panel.
		originX = tileGrid.toPixelX(center, zoomLevel ) - panelWidth/ 2;
		originY = tileGrid.toPixelY(center, zoomLevel ) - panelHeight/ 2;
	}

	/**
	 * Steps down from the highest zoom level to the first whose span fits the panel width, then
	 * keeps stepping down until the height fits too.
	 */
	private void fitZoomToArea(GeographicArea area) throws ServiceException {
		RectangleGeographicArea boundingBox = area.getBoundingBox(0);
		Coordinates[] corners = boundingBox.getCoordinates();
		Coordinates topLeft = new Coordinates(corners[1].getLatitude(), corners[0].getLongitude(), 0);
		Coordinates bottomRight = new Coordinates(corners[0].getLatitude(), corners[1].getLongitude(), 0);
		boolean ok = false;
		int zoomLevel = tileGrid.zoomLevelCount - 1;
		while (zoomLevel >= 0) {
			double width = bottomRight.getLongitude() - topLeft.getLongitude();
			// Width is compared in degrees: degrees per pixel times panel width must cover the
			// longitude span.
			if (tileGrid.degreesPerPixel(zoomLevel) * panelWidth >= width) {
				// Once the span fits, the whole map at this level must still be at least as wide
				// as the panel, or the panel cannot be filled.
				if (tileGrid.mapSize(zoomLevel) >= panelWidth) {
					break;
				} else {
					throw new ServiceException(
							"Cannot create map, since not enough tiles to cover map width.");
				}
			}
			zoomLevel--;
		}
		while (zoomLevel >= 0) {
			int top = tileGrid.toPixelY(topLeft, zoomLevel);
			int bottom = tileGrid.toPixelY(bottomRight, zoomLevel);
			// Height is measured in pixels, which follows the grid's own latitude projection.
			int height = bottom - top;
			if (height > panelHeight) {
				zoomLevel--;
			} else {
				ok = true;
				if (tileGrid.mapSize(zoomLevel) >= panelHeight) {
					ok = true;
					break;
				} else {
					throw new ServiceException(
							"Cannot create map, since not enough tiles to cover map height.");
				}
			}
		}
		// Reached when no level fits the area, which leaves zoomLevel at -1.
		if (!ok) {
			throw new ServiceException();
		}
		this.zoomLevel = zoomLevel;
	}

	public void renderMap(Object graphics, boolean wait) throws ServiceException {
		if (graphics instanceof Graphics) {
			Graphics g = (Graphics) graphics;
			synchronized (this) {
				tilesLoaded = false;
			}
			paintTiles(wait, g);
			tileCache.doRequests();
			// With wait set, a frame with unloaded tiles blocks until notifyAllTilesLoaded, which
			// may have come already, then paints once more.
			if (wait) {
				if (needsRedraw) {
					synchronized (this) {
						try {
							// Interruption is ignored; the second paint runs anyway and may still
							// show missing tiles.
							while (!tilesLoaded) {
								this.wait();
							}
						} catch (InterruptedException e1) {
						}
					}
					paintTiles(wait, g);
					needsRedraw = false;
				}
			}
		} else {
			throw new ServiceException("Cannot render on:" + graphics);
		}
	}

	/**
	 * Paint tiles
	 * 
	 * @param wait

	 * @param g
	 */
	private void paintTiles(boolean wait, Graphics g) {
		try {
			int tx;
			int ty;
			int tileDX;
			int tileDY;
			g.setClip(0, 0, panelWidth, panelHeight);
			g.setColor(255);
			// Java remainder keeps the dividend's sign, so a positive origin gives a zero or
			// negative offset. Example: originX 300 with 256-pixel tiles gives -44.
			tileDX = -originX % tileSize;
			tileDY = -originY % tileSize;
			int maxTileIndex = TileGrid.maxTileIndex(this.zoomLevel);
			tx = originX / tileSize;
			int prevDY = tileDY;
			while (tileDX <  panelWidth) {
				ty = originY / tileSize;
				tileDY = prevDY;
				// Column indexes past the last tile go back to 0, so the map repeats horizontally;
				// rows are not wrapped.
				if (tx > maxTileIndex) {
					tx = 0;
				}
				while (tileDY <=  panelHeight && ty <= maxTileIndex ) {
					try {
						TileImage tileImage = tileCache.getTile( tx, ty, zoomLevel );
						Image image = tileImage.getImage();
						if (image != null) {
							g.drawImage(image, tileDX, tileDY, Graphics.TOP
									| Graphics.LEFT);
						}
						if (wait) {
							// Any state other than 2 marks the tile as not ready, so renderMap
							// waits and paints again.
							if (tileImage.state != 2) {
								needsRedraw = true;
							}
						}
					} catch (OutOfMemoryError err) {
						log("OutOfMemoryError in TilemapImage");
						tileCache.releaseTiles(1);
					}
					tileDY +=  tileSize;
					ty++;
				}
				tileDX +=  tileSize;
				tx++;
			}
			// The loading banner is drawn only on a non-waiting paint.
			if(!wait){
				if(loadingMessage != null){
					g.setColor(0, 0, 255);
					g.setFont( SystemConfiguration.smallFont );
					g.fillRect(0, 0, g.getFont().stringWidth(loadingMessage), g.getFont().getHeight());
					g.setColor(255,255,255);
					g.drawString(loadingMessage,0,0,Graphics.LEFT | Graphics.TOP);
				}
			}

			if (SystemConfiguration.isDebugMode) {
				Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
				// The debug text starts one line down, and each log line moves the origin down
				// again; the translation is undone at the end.
				int translateY = g.getTranslateY();
				g.translate(0,font.getHeight());
				g.setFont(font);
				g.setColor(0xffffff);
				g.fillRect(0, 0, panelWidth, g.getFont().getHeight());
				g.setColor(0, 0, 0);
				g.drawString("" + DebugInfo.summary() + " " +tileCache.status()+" Z:"+zoomLevel, 0,
						0, Graphics.TOP | Graphics.LEFT);
				if (log != null) {
					for (int i = 0; i < log.size(); i++) {
						g.translate(0, font.getHeight());
						g.drawString((String) log.elementAt(i), 0, 0,
								Graphics.TOP | Graphics.LEFT);
					}
				}
				g.translate(0, translateY - g.getTranslateY());
			}
		} catch (OutOfMemoryError err2) {
			System.out.println("Caught " + err2);
			tileCache.releaseTiles(1);
		}
	}

	/**
	 * Notify that all tiles has been loaded
	 */
	public void notifyAllTilesLoaded() {
		synchronized (this) {
			tilesLoaded = true;
			this.notify();
		}
	}

	/**
	 * Gets the geographic area currently shown.
	 * 
	 * @return the area, or null if it cannot be built.
	 */
	public GeographicArea getGeographicArea() {
		// The rectangle is cached; every method that moves the origin or changes the zoom sets
		// geoArea back to null.
		if (geoArea == null) {
			double northLatitude = tileGrid.toLatitude( originY,
					zoomLevel );
			double westLongitude = tileGrid.toLongitude( originX,
					zoomLevel );
			double southLatitude = tileGrid.toLatitude( originY + panelHeight,
					zoomLevel );
			double eastLongitude = tileGrid.toLongitude(originX + panelWidth, zoomLevel);
			try {
				// North and south are built from the top and bottom rows of pixels, since y grows
				// downward.
				geoArea = new RectangleGeographicArea(new Coordinates(
						southLatitude, westLongitude, 0), new Coordinates(
						northLatitude, eastLongitude, 0));
			} catch (ServiceException e) {
				return null;
			}
		}
		return geoArea;
	}

	/**
	 * Sets the geographic area for this map panel.
	 * 
	 * @param area
	 *            the geographic area.
	 * @throws ServiceException
	 *             if there are not enough zoom levels defined in the tile
	 *             source to cover the requested map area.
	 * @throws NullPointerException
	 *             if the geographic area is null.
	 */
	public void setGeographicArea(GeographicArea area) throws ServiceException {
		if (area == null) {
			throw new NullPointerException("Area cannot be null.");
		}
		int oldZoom = zoomLevel;
		fitZoomToArea(area);
		updateOrigin(area);
		// Cached tiles and listeners are touched only when the zoom level changes; a pure move
		// keeps the tiles.
		if (zoomLevel != oldZoom) {
			tileCache.clear();
			if (mapListener != null) {
				mapListener.mapChanged(this);
			}
		}
		geoArea  = null;
	}

	/**
	 * Zooms map to the specified level, keeping the current center.
	 * 
	 * @param zoomLevel
	 *            the new zoom level.
	 * @throws ServiceException
	 *             if the zoom level is not valid.
	 */
	public void zoom(int zoomLevel) throws ServiceException {
		if (!tileGrid.isValidZoomLevel(zoomLevel)) {
			throw new ServiceException("Not valid zoom level.");
		}
		// The center is taken at the old zoom level before the new level is assigned, so the same
		// point stays centered.
		Coordinates center = transformToWGS84Coordinates( panelWidth / 2,
				panelHeight / 2 );

		originX = tileGrid.toPixelX( center, zoomLevel ) - panelWidth/ 2 ;
		originY = tileGrid.toPixelY( center, zoomLevel ) - panelHeight/ 2;
		this.zoomLevel = zoomLevel;
		tileCache.clear();
		if (mapListener != null) {
			mapListener.mapChanged(this);
		}
		geoArea =null;
	}

	/**
	 * Compute the WGS84 coordinates of a given point in the image.
	 * 
	 * @param imageX
	 *            x-coordinate of a pixel within the image.
	 * @param imageY
	 *            y-coordinate of a pixel within the image.
	 * @return a WGS84 coordinates object.
	 */
	public Coordinates transformToWGS84Coordinates(int imageX, int imageY) {
		double longitude = tileGrid.toLongitude(imageX + originX, zoomLevel);
		double latitude = tileGrid.toLatitude(imageY + originY, zoomLevel);
		return new Coordinates(latitude, longitude, 0);
	}

	public int[] transformToImageCoordinates(Coordinates WGS84Coords) {
		// The geoArea value is not used in the sum; it only returns null when the area cannot be
		// built.
		if (geoArea == null) {
			getGeographicArea();
		}
		if (geoArea != null) {
			int x = tileGrid.toPixelX( WGS84Coords, zoomLevel )- originX;
			int y = tileGrid.toPixelY( WGS84Coords, zoomLevel )- originY;
			return new int[] { x, y };
		}
		return null;
	}

	public void setMapListener(MapServiceListener listener) {
		mapListener = tileCache.listener = listener;
	}

	/**
	 * Gets the current zoom level.
	 * 
	 * @return the current zoom level.
	 */
	public int getCurrentZoomLevel() {
		return zoomLevel;
	}

	/**
	 * Checks if the given value is a valid zoom level.
	 * 
	 * @param zoomLevel
	 *            a given zoom level.
	 * @return true if zoomLevel is a valid zoom level.
	 */
	public boolean isValidZoomlevel(int zoomLevel) {
		return tileGrid.isValidZoomLevel(zoomLevel);
	}

	/**
	 * center map on given coordinates
	 * 
	 * @param center
	 * @throws ServiceException
	 */
	public void centerOnCoordinates(Coordinates center) throws ServiceException {
		originX = tileGrid.toPixelX( center, zoomLevel ) - panelWidth/ 2;
		originY = tileGrid.toPixelY( center, zoomLevel ) - panelHeight/ 2;
		geoArea = null;
	}

	/**
	 * Pan the map by px and py pixels. px and py are relative to the current
	 * origin.
	 * 
	 * @param px
	 * @param py
	 * @throws ServiceException
	 */
	public void pan(int px, int py) throws ServiceException {
		long tileEdge = tileGrid.mapSize(zoomLevel);
		// Refuses any move that would show pixels outside 0..mapSize-1 on either axis.
		if (originX + px < 0 || originX + panelWidth + px > tileEdge
				|| originY + py < 0 || originY + panelHeight + py > tileEdge) {
			throw new ServiceException(
					"Cannot pan, since would fall off earth edges.");
		}
		originX += px;
		originY += py;
		geoArea = null;
	}

	public int getWidth() {
		return panelWidth;
	}

	public int getHeight() {
		return panelHeight;
	}

	/**
	 * Add some logging for debugging purpose.
	 * 
	 * @param string
	 */
	public static void log(String string) {
		if (log == null) {
			log = new Vector();
		}
		// Keeps at most 11 entries, and the oldest goes first. Each entry starts with the seconds
		// since class load.
		if (log.size() > 10) {
			log.removeElementAt(0);
		}
		log.addElement(""
				+ ((System.currentTimeMillis() - startTime) / 1000) + ":"
				+ string);
	}
	
	/**
	 * Notify that loading is done
	 */
	public void notifyLoadDone() {
		loadingMessage = null;
		if (mapListener != null) {
			mapListener.mapChanged(this);
		} 
	}

	/**
	 * Shows how many bytes have been loaded so far.
	 **/
	public void notifyLoading(int bytes) {
		// Exactly 1024 bytes still shows as "1024b"; above that, integer division gives whole
		// kilobytes.
		if(bytes>1024){
			loadingMessage = "Loading.. ["+(bytes/1024)+"Kb]";
		} else {
			loadingMessage = "Loading.. ["+bytes+"b]";
		}
		if (mapListener != null) {
			mapListener.mapChanged(this);
		} 
	}
}
