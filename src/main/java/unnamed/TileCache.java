package unnamed;

import com.pelmerel.microedition.location.services.MapServiceListener;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.TileMapLayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The tiles of a TileMapLayer: a tile asked for is queued, and doRequests loads the queue over
 * HTTP from the map provider (url?op=tile&tile=zoom/x/y, a PNG) on a thread of its own.
 */
public final class TileCache implements Runnable {
	/**
	 * Told of a tile that cannot be loaded.
	 */
	public MapServiceListener listener;

	public TileMapLayer layer;

	/**
	 * The map provider the tiles come from.
	 */
	public ProviderInfo providerInfo;

	private final Hashtable tiles = new Hashtable();

	private final Vector queue = new Vector();

	private Thread loader;

	private int loadedBytes;

	public TileCache(TileMapLayer layer) {
		this.layer = layer;
	}

	/**
	 * Gives the tile at once; a tile not in the cache is queued for loading.
	 */
	public synchronized TileImage getTile(int x, int y, int zoom) {
		String key = zoom + "/" + x + "/" + y;
		TileImage tile = (TileImage) tiles.get(key);
		if (tile == null) {
			tile = new TileImage(key);
			tiles.put(key, tile);
			queue.addElement(tile);
		}
		return tile;
	}

	/**
	 * Starts loading the queued tiles, unless a load is running already.
	 */
	public synchronized void doRequests() {
		if (loader == null && !queue.isEmpty()) {
			loader = new Thread(this);
			loader.start();
		}
	}

	/**
	 * Loads the queue until it is empty, then tells the layer. A tile that fails is dropped from
	 * the cache, so that it is asked for again on the next paint.
	 */
	public void run() {
		TileImage tile;
		while ((tile = next()) != null) {
			try {
				byte[] data = AbstractServiceProvider.fetch(providerInfo.url + "?op=tile&tile=" + tile.key);
				tile.image = Image.createImage(data, 0, data.length);
				tile.state = 2;
				loadedBytes += data.length;
				layer.notifyLoading(loadedBytes);
			} catch (IOException e) {
				fail(tile);
			} catch (IllegalArgumentException e) {
				// not an image
				fail(tile);
			}
		}
		layer.notifyLoadDone();
		layer.notifyAllTilesLoaded();
	}

	private synchronized TileImage next() {
		if (queue.isEmpty()) {
			loader = null;
			loadedBytes = 0;
			return null;
		}
		TileImage tile = (TileImage) queue.elementAt(0);
		queue.removeElementAt(0);
		tile.state = 1;
		return tile;
	}

	private void fail(TileImage tile) {
		synchronized (this) {
			tile.state = 3;
			if (tiles.get(tile.key) == tile) {
				tiles.remove(tile.key);
			}
		}
		if (listener != null) {
			listener.requestError(null);
		}
	}

	/**
	 * Drops up to count loaded tiles to free memory.
	 */
	public synchronized void releaseTiles(int count) {
		Enumeration keys = tiles.keys();
		while (count > 0 && keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (((TileImage) tiles.get(key)).state == 2) {
				tiles.remove(key);
				count--;
			}
		}
	}

	/**
	 * Drops every tile and the queue, as when the zoom level changes.
	 */
	public synchronized void clear() {
		tiles.clear();
		queue.removeAllElements();
	}

	/**
	 * Tiles held and tiles queued, for the debug line.
	 */
	public synchronized String status() {
		return "T:" + tiles.size() + " Q:" + queue.size();
	}

	/**
	 * The image at url, as StaticMapLayer loads it.
	 */
	public static Image loadImage(String url) throws IOException {
		byte[] data = AbstractServiceProvider.fetch(url);
		return Image.createImage(data, 0, data.length);
	}
}
