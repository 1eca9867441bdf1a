package unnamed;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.services.ProviderInfo;

public final class GeocodeTask implements Runnable {
	// Declaration only: its issue gives it its behaviour.
	public GeocodeTask(AddressInfo address, boolean exactMatch, Coordinates region,
			AbstractServiceProvider provider, ProviderInfo providerInfo) {
	}

	public void run() {
	}
}
