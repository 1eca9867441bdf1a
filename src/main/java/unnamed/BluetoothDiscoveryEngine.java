package unnamed;

import com.pelmerel.microedition.location.extensions.BTGPSDiscovererListener;

public final class BluetoothDiscoveryEngine {
	// Declaration only: its issue gives it its behaviour.
	public BluetoothDiscoveryEngine(BTGPSDiscovererListener listener) {
	}

	public void search() {
	}

	public void close() {
	}
}
