package unnamed;

import com.pelmerel.microedition.location.Criteria;
import com.pelmerel.microedition.location.Location;
import com.pelmerel.microedition.location.LocationException;
import com.pelmerel.microedition.location.LocationProvider;

public final class LocationProviderImpl {
	// Declaration only: its issue gives it its behaviour.
	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		throw new LocationException("LocationProviderImpl is not written yet");
	}

	public static Location getLastKnownLocation() {
		return null;
	}
}
