package unnamed;

import com.pelmerel.microedition.location.Coordinates;

public final class TileGrid {
	// Declaration only: its issue gives it its behaviour.
	public int tileSize = 256;

	public int zoomLevelCount;

	public static int maxTileIndex(int zoom) {
		return 0;
	}

	public long mapSize(int zoom) {
		return 0;
	}

	public int toPixelX(Coordinates c, int zoom) {
		return 0;
	}

	public int toPixelY(Coordinates c, int zoom) {
		return 0;
	}

	public double toLatitude(int pixelY, int zoom) {
		return 0;
	}

	public double toLongitude(int pixelX, int zoom) {
		return 0;
	}

	public double degreesPerPixel(int zoom) {
		return 0;
	}

	public boolean isValidZoomLevel(int zoom) {
		return false;
	}
}
