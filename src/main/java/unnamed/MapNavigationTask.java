package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.MapController;
import com.pelmerel.microedition.location.services.NavigationServiceListener;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.Route;
import com.pelmerel.microedition.location.services.RoutePreferences;
import com.pelmerel.microedition.location.services.ServiceException;

/**
 * A navigation that shows its route and the device's position on a map of the map provider
 * (a MapController on SystemConfiguration.display) while it runs; the map is kept in the route's
 * mapImage, and leaves the display when the navigation ends.
 */
public final class MapNavigationTask extends NavigationTask {
	private final ProviderInfo mapProviderInfo;

	private MapImage mapImage;

	public MapNavigationTask(Coordinates[] wayPoints, RoutePreferences preferences,
			NavigationServiceListener listener, NavigationCallback callback, ProviderInfo providerInfo,
			ProviderInfo mapProviderInfo) {
		super(wayPoints, preferences, listener, callback, providerInfo);
		this.mapProviderInfo = mapProviderInfo;
	}

	/**
	 * Navigates the route as it is.
	 */
	public MapNavigationTask(Route route, NavigationServiceListener listener, NavigationCallback callback,
			ProviderInfo providerInfo, ProviderInfo mapProviderInfo) {
		super(null, null, listener, callback, providerInfo);
		this.route = route;
		this.mapProviderInfo = mapProviderInfo;
	}

	public void run() {
		try {
			super.run();
		} finally {
			if (mapImage != null) {
				mapImage.map.leave();
			}
		}
	}

	/**
	 * Shows the first route on a new map of its area, in the provider's first map type; a route
	 * calculated again takes the map over. A map that cannot be shown ends the navigation.
	 */
	protected void routeUpdated(Route route) {
		try {
			if (mapImage == null) {
				MapController map = new MapController(route.getGeographicArea(0), null, null, route,
						((int[]) mapProviderInfo.getProperty(ProviderInfo.MAP_SP_SUPPORTED_MAP_TYPES))[0],
						null, null, false, mapProviderInfo, -1, true);
				map.show();
				mapImage = new MapImage(map);
			} else {
				mapImage.map.setRoute(route);
			}
			route.mapImage = mapImage;
		} catch (ServiceException e) {
			throw new RuntimeException(e.toString());
		}
	}

	protected void positionUpdated(Coordinates position) {
		route.mapImage.map.setLocation(position);
	}
}
