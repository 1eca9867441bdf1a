package unnamed;

import com.pelmerel.microedition.location.services.MapController;

/**
 * The map a navigation shows its route on, kept with the route (Route.mapImage), and handed on
 * to the route that replaces it when the route is calculated again.
 */
public final class MapImage {
	/**
	 * The map on the display.
	 */
	public final MapController map;

	public MapImage(MapController map) {
		this.map = map;
	}
}
