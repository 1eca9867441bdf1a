package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.ProximityListener;

public final class ProximityManager {
	// Declaration only: its issue gives it its behaviour.
	public static ProximityManager getInstance() {
		return null;
	}

	public void addListener(ProximityListener listener, Coordinates coordinates, float radius) {
	}

	public void removeListener(ProximityListener listener) {
	}
}
