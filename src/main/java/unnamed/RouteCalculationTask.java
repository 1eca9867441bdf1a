package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.Route;
import com.pelmerel.microedition.location.services.RoutePreferences;
import com.pelmerel.microedition.location.services.RouteSegment;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Asks the provider for the routes through the given points; result is the Route[] it computed.
 */
public final class RouteCalculationTask implements Runnable {
	private final Coordinates[] coordinates;

	private final RoutePreferences preferences;

	private final AbstractServiceProvider provider;

	private final ProviderInfo providerInfo;

	/**
	 * @param imageWidth width of a map image of the route, for a map provider to draw; 0: none
	 * @param imageHeight its height; 0: none
	 */
	public RouteCalculationTask(Coordinates[] coordinates, RoutePreferences preferences,
			AbstractServiceProvider provider, short imageWidth, short imageHeight, ProviderInfo providerInfo) {
		this.coordinates = coordinates;
		this.preferences = preferences;
		this.provider = provider;
		this.providerInfo = providerInfo;
	}

	public void run() {
		try {
			provider.result = calculate(coordinates, preferences, provider, providerInfo);
		} catch (Exception e) {
			provider.setError(e);
		}
	}

	/**
	 * Sends a route request: the points as "lat,lon;lat,lon...", the transport mode and route
	 * type when the preferences give them. The answer: the count of routes, each its route type
	 * ("" for none), summary and segments; each segment its transport mode, length, travel time,
	 * geometry and instructions, the coordinates as ObjectSerializerDeserializer writes them.
	 */
	static Route[] calculate(Coordinates[] points, RoutePreferences preferences, NavigationCallback provider,
			ProviderInfo providerInfo) throws ServiceException, InterruptedException, IOException {
		StringBuffer q = new StringBuffer("op=route&points=");
		for (int i = 0; i < points.length; i++) {
			if (i > 0)
				q.append(';');
			q.append(points[i].getLatitude()).append(',').append(points[i].getLongitude());
		}
		if (preferences != null && preferences.getTransportMode() != null)
			q.append("&mode=").append(AbstractServiceProvider.encode(preferences.getTransportMode()));
		if (preferences != null && preferences.getRouteType() != null)
			q.append("&type=").append(AbstractServiceProvider.encode(preferences.getRouteType()));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				provider.request(providerInfo.url, q.toString())));
		Route[] routes = new Route[in.readInt()];
		for (int r = 0; r < routes.length; r++) {
			String type = in.readUTF();
			String summary = in.readUTF();
			RouteSegment[] segments = new RouteSegment[in.readInt()];
			for (int s = 0; s < segments.length; s++) {
				String mode = in.readUTF();
				double length = in.readDouble();
				long time = in.readLong();
				Coordinates[] geometry = new Coordinates[in.readInt()];
				for (int i = 0; i < geometry.length; i++)
					geometry[i] = ObjectSerializerDeserializer.deserializeCoordinates(in);
				segments[s] = new RouteSegment(geometry);
				segments[s].setTransportMode(mode);
				segments[s].setLength(length);
				segments[s].setTravelTime(time);
				int n = in.readInt();
				for (int i = 0; i < n; i++)
					segments[s].addInstruction(in.readUTF(), ObjectSerializerDeserializer.deserializeCoordinates(in));
			}
			routes[r] = new Route(segments);
			if (type.length() > 0)
				routes[r].setRouteType(type);
			routes[r].setSummary(summary);
		}
		return routes;
	}
}
