package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.RoutePreferences;

public final class RouteCalculationTask implements Runnable {
	// Declaration only: its issue gives it its behaviour.
	public RouteCalculationTask(Coordinates[] coordinates, RoutePreferences preferences,
			AbstractServiceProvider provider, short first, short second, ProviderInfo providerInfo) {
	}

	public void run() {
	}
}
