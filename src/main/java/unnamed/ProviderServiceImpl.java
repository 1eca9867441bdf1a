package unnamed;

import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.extensions.POIServiceProvider;
import com.pelmerel.microedition.location.services.GeographicArea;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ServiceException;

public final class ProviderServiceImpl extends AbstractServiceProvider implements POIServiceProvider {
	// Declaration only: its issue gives it its behaviour.
	public ProviderServiceImpl(ProviderInfo info) {
		super(info);
	}

	public String[] getCategories() throws ServiceException {
		return new String[0];
	}

	public Landmark[] getPOIs(String name, String categoryName, GeographicArea area, int max)
			throws ServiceException, InterruptedException {
		return new Landmark[0];
	}

	public boolean supportsArea(GeographicArea area) {
		return false;
	}

	public void configureProvider() {
	}
}
