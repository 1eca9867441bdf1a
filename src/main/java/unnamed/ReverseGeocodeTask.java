package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.services.ProviderInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Asks the provider for the addresses at some coordinates; result is an Enumeration of
 * AddressInfo.
 */
public final class ReverseGeocodeTask implements Runnable {
	private final Coordinates coordinates;

	private final boolean exactMatch;

	private final AbstractServiceProvider provider;

	private final ProviderInfo providerInfo;

	public ReverseGeocodeTask(Coordinates coordinates, boolean exactMatch,
			AbstractServiceProvider provider, ProviderInfo providerInfo) {
		this.coordinates = coordinates;
		this.exactMatch = exactMatch;
		this.provider = provider;
		this.providerInfo = providerInfo;
	}

	/**
	 * Sends lat, lon and exact=1 for exact matches only; the answer is the count of addresses,
	 * then each as ObjectSerializerDeserializer writes them.
	 */
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(provider.request(providerInfo.url,
					"op=reverse&exact=" + (exactMatch ? 1 : 0) + "&lat=" + coordinates.getLatitude()
							+ "&lon=" + coordinates.getLongitude())));
			Vector found = new Vector();
			for (int n = in.readInt(); n > 0; n--)
				found.addElement(ObjectSerializerDeserializer.deserializeAddressInfo(in));
			provider.result = found.elements();
		} catch (Exception e) {
			provider.setError(e);
		}
	}
}
