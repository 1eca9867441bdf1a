package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.ProviderInfo;

/**
 * The tiling of a map provider: at zoom level z the world is a square of 2^z by 2^z tiles, in the
 * provider's projection (mercator or linear). Pixels count from the north-west corner.
 */
public final class TileGrid {
	/**
	 * The latitude where a square mercator map ends.
	 */
	private static final double MERCATOR_LIMIT = 85.0511287798;

	public int tileSize = 256;

	public int zoomLevelCount;

	private final boolean mercator;

	/**
	 * Reads the tile size, the number of zoom levels and the projection from the provider's
	 * properties; a missing tile size leaves 256.
	 */
	public TileGrid(ProviderInfo info) {
		Integer size = (Integer) info.getProperty(ProviderInfo.COM_SIRF_STUDIO_MAP_TILED_TILESIZE);
		if (size != null) {
			tileSize = size.intValue();
		}
		zoomLevelCount = ((Integer) info.getProperty(ProviderInfo.COM_SIRF_STUDIO_MAP_TILED_ZOOMLEVELS))
				.intValue();
		mercator = ProviderInfo.COM_SIRF_STUDIO_MAP_PROJECTION_MERCATOR.equals(info
				.getProperty(ProviderInfo.COM_SIRF_STUDIO_MAP_PROJECTION));
	}

	/**
	 * The highest tile index, on either axis, at a zoom level.
	 */
	public static int maxTileIndex(int zoom) {
		return (1 << zoom) - 1;
	}

	/**
	 * The width and height of the whole map in pixels.
	 */
	public long mapSize(int zoom) {
		return (long) tileSize << zoom;
	}

	public int toPixelX(Coordinates c, int zoom) {
		return (int) Math.floor((c.getLongitude() + 180) / 360 * mapSize(zoom));
	}

	public int toPixelY(Coordinates c, int zoom) {
		double lat = c.getLatitude();
		double y;
		if (mercator) {
			lat = Math.max(-MERCATOR_LIMIT, Math.min(MERCATOR_LIMIT, lat));
			double sin = Math.sin(Math.toRadians(lat));
			y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
		} else {
			y = (90 - lat) / 180;
		}
		return (int) Math.floor(y * mapSize(zoom));
	}

	public double toLatitude(int pixelY, int zoom) {
		double y = (double) pixelY / mapSize(zoom);
		if (mercator) {
			return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI))) - 90;
		}
		return 90 - y * 180;
	}

	public double toLongitude(int pixelX, int zoom) {
		return (double) pixelX / mapSize(zoom) * 360 - 180;
	}

	/**
	 * Degrees of longitude one pixel spans.
	 */
	public double degreesPerPixel(int zoom) {
		return 360.0 / mapSize(zoom);
	}

	public boolean isValidZoomLevel(int zoom) {
		return zoom >= 0 && zoom < zoomLevelCount;
	}
}
