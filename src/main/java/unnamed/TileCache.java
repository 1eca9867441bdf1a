package unnamed;

import com.pelmerel.microedition.location.services.MapServiceListener;
import com.pelmerel.microedition.location.services.TileMapLayer;

public final class TileCache {
	// Declaration only: its issue gives it its behaviour.
	public MapServiceListener listener;

	public TileMapLayer layer;

	public TileCache(TileMapLayer layer) {
	}

	public TileImage getTile(int x, int y, int zoom) {
		return new TileImage();
	}

	public void doRequests() {
	}

	public void releaseTiles(int count) {
	}

	public void clear() {
	}

	public String status() {
		return "";
	}
}
