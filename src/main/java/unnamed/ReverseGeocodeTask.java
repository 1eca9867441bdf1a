package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.ProviderInfo;

public final class ReverseGeocodeTask implements Runnable {
	// Declaration only: its issue gives it its behaviour.
	public ReverseGeocodeTask(Coordinates coordinates, boolean exactMatch,
			AbstractServiceProvider provider, ProviderInfo providerInfo) {
	}

	public void run() {
	}
}
