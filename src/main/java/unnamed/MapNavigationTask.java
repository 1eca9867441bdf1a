package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.NavigationServiceListener;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.Route;
import com.pelmerel.microedition.location.services.RoutePreferences;

public final class MapNavigationTask extends NavigationTask {
	// Declaration only: its issue gives it its behaviour.
	public MapNavigationTask(Coordinates[] wayPoints, RoutePreferences preferences,
			NavigationServiceListener listener, NavigationCallback callback, ProviderInfo providerInfo,
			ProviderInfo mapProviderInfo) {
		super(wayPoints, preferences, listener, callback, providerInfo);
	}

	public MapNavigationTask(Route route, NavigationServiceListener listener, NavigationCallback callback,
			ProviderInfo providerInfo, ProviderInfo mapProviderInfo) {
		super(null, null, listener, callback, providerInfo);
	}
}
