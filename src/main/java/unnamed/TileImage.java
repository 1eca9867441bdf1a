package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One tile of a TileCache. state is 0 while queued, 1 while loading, 2 once loaded and 3 when
 * its load failed.
 */
public final class TileImage {
	public int state;

	/**
	 * zoom/x/y, the tile's key in the cache and its path on the provider.
	 */
	final String key;

	Image image;

	TileImage(String key) {
		this.key = key;
	}

	/**
	 * The tile's picture, or null until it is loaded.
	 */
	public Image getImage() {
		return image;
	}
}
