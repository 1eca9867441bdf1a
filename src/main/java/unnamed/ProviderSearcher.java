package unnamed;

import com.pelmerel.microedition.location.services.ServiceException;

import java.util.Vector;

public final class ProviderSearcher {
	// Declaration only: its issue gives it its behaviour.
	public void search(int types, Vector map, Vector geocoding, Vector navigation, Vector poi,
			String extraInfo) throws ServiceException {
		throw new ServiceException("ProviderSearcher is not written yet");
	}
}
