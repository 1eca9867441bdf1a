package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.NavigationServiceListener;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.RoutePreferences;

public class NavigationTask implements Runnable {
	// Declaration only: its issue gives it its behaviour.
	public NavigationTask(Coordinates[] wayPoints, RoutePreferences preferences,
			NavigationServiceListener listener, NavigationCallback callback, ProviderInfo providerInfo) {
	}

	public void run() {
	}
}
