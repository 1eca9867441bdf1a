package unnamed;

import javax.microedition.lcdui.Image;

public final class TileImage {
	// Declaration only: its issue gives it its behaviour.
	public int state;

	public Image getImage() {
		return null;
	}
}
