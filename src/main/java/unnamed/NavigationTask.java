package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.LocationProvider;
import com.pelmerel.microedition.location.services.NavigationServiceListener;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.Route;
import com.pelmerel.microedition.location.services.RoutePreferences;
import com.pelmerel.microedition.location.services.RouteSegment;

/**
 * Calculates a route through the waypoints and follows the device's position along it, telling
 * the listener of each waypoint reached, the destination, and the route changing when the
 * position leaves it. Ends when the destination is reached, or through callback.setError.
 * A subclass may set route before run to follow a given route, and overrides routeUpdated and
 * positionUpdated to show them.
 */
public class NavigationTask implements Runnable {
	/**
	 * A waypoint within this many metres is reached.
	 */
	private static final float REACHED = 30;

	/**
	 * A position farther than this many metres from the route has left it.
	 */
	private static final float OFF_ROUTE = 100;

	protected Coordinates[] wayPoints;

	protected RoutePreferences preferences;

	protected NavigationServiceListener listener;

	protected NavigationCallback callback;

	protected ProviderInfo providerInfo;

	/**
	 * The route followed; calculated by run when null.
	 */
	protected Route route;

	public NavigationTask(Coordinates[] wayPoints, RoutePreferences preferences,
			NavigationServiceListener listener, NavigationCallback callback, ProviderInfo providerInfo) {
		this.wayPoints = wayPoints;
		this.preferences = preferences;
		this.listener = listener;
		this.callback = callback;
		this.providerInfo = providerInfo;
	}

	public void run() {
		try {
			if (route == null) {
				calculateRoute();
			} else {
				wayPoints = wayPointsOf(route);
				routeUpdated(route);
			}
			LocationProvider lp = LocationProvider.getInstance(null);
			int next = 1;
			while (true) {
				Coordinates here = lp.getLocation(-1).getQualifiedCoordinates();
				positionUpdated(here);
				if (here.distance(wayPoints[next]) <= REACHED) {
					if (next == wayPoints.length - 1) {
						listener.destinationReached();
						return;
					}
					listener.waypointReached(wayPoints[next]);
					next++;
				} else if (distanceToRoute(here) > OFF_ROUTE) {
					Coordinates[] rest = new Coordinates[wayPoints.length - next + 1];
					rest[0] = here;
					System.arraycopy(wayPoints, next, rest, 1, rest.length - 1);
					wayPoints = rest;
					next = 1;
					listener.routeChanged();
					calculateRoute();
				}
			}
		} catch (Exception e) {
			callback.setError(e);
		}
	}

	/**
	 * Called with the route to follow, calculated or given.
	 */
	protected void routeUpdated(Route route) {
	}

	/**
	 * Called with each position of the device while the route is followed.
	 */
	protected void positionUpdated(Coordinates position) {
	}

	private void calculateRoute() throws Exception {
		route = RouteCalculationTask.calculate(wayPoints, preferences, callback, providerInfo)[0];
		listener.routeCalculated();
		routeUpdated(route);
	}

	/**
	 * The start of the route and the end of each of its segments.
	 */
	private static Coordinates[] wayPointsOf(Route route) {
		RouteSegment[] segments = route.getSegments();
		Coordinates[] points = new Coordinates[segments.length + 1];
		points[0] = route.getStartingPoint();
		for (int i = 0; i < segments.length; i++) {
			Coordinates[] g = segments[i].getGeometry();
			points[i + 1] = g[g.length - 1];
		}
		return points;
	}

	/**
	 * The distance in metres from a position to the nearest leg of the route's geometry, on a
	 * plane tangent at the position.
	 */
	private float distanceToRoute(Coordinates p) {
		double k = Math.cos(Math.toRadians(p.getLatitude()));
		double best = Double.MAX_VALUE;
		RouteSegment[] segments = route.getSegments();
		for (int s = 0; s < segments.length; s++) {
			Coordinates[] g = segments[s].getGeometry();
			for (int i = 0; i < g.length - 1; i++) {
				double ax = (g[i].getLongitude() - p.getLongitude()) * k;
				double ay = g[i].getLatitude() - p.getLatitude();
				double bx = (g[i + 1].getLongitude() - p.getLongitude()) * k - ax;
				double by = g[i + 1].getLatitude() - p.getLatitude() - ay;
				double len = bx * bx + by * by;
				double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * bx + ay * by) / len));
				double dx = ax + t * bx, dy = ay + t * by;
				best = Math.min(best, dx * dx + dy * dy);
			}
		}
		return (float) (Math.sqrt(best) * 111320);
	}
}
