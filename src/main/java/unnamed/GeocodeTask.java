package unnamed;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.services.ProviderInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Asks the provider for the coordinates of an address; result is an Enumeration of them.
 */
public final class GeocodeTask implements Runnable {
	private final AddressInfo address;

	private final boolean exactMatch;

	private final Coordinates region;

	private final AbstractServiceProvider provider;

	private final ProviderInfo providerInfo;

	public GeocodeTask(AddressInfo address, boolean exactMatch, Coordinates region,
			AbstractServiceProvider provider, ProviderInfo providerInfo) {
		this.address = address;
		this.exactMatch = exactMatch;
		this.region = region;
		this.provider = provider;
		this.providerInfo = providerInfo;
	}

	/**
	 * Sends each address field set as "f" and its number, exact=1 for exact matches only, and the
	 * region as lat and lon; the answer is the count of coordinates found, then each as
	 * ObjectSerializerDeserializer writes them.
	 */
	public void run() {
		StringBuffer q = new StringBuffer("op=geocode&exact=").append(exactMatch ? 1 : 0);
		for (int f = 1; f <= 17; f++) {
			if (address.getField(f) != null)
				q.append("&f").append(f).append('=').append(AbstractServiceProvider.encode(address.getField(f)));
		}
		if (region != null)
			q.append("&lat=").append(region.getLatitude()).append("&lon=").append(region.getLongitude());
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					provider.request(providerInfo.url, q.toString())));
			Vector found = new Vector();
			for (int n = in.readInt(); n > 0; n--)
				found.addElement(ObjectSerializerDeserializer.deserializeCoordinates(in));
			provider.result = found.elements();
		} catch (Exception e) {
			provider.setError(e);
		}
	}
}
