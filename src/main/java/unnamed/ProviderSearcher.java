package unnamed;

import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.extensions.SiRFProviderManager;
import com.pelmerel.microedition.location.services.GeographicArea;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ProviderManager;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Asks the provider directory, at the url the system property location.services.url gives, for
 * the providers of some types.
 */
public final class ProviderSearcher {
	/**
	 * Fills the vectors of the types asked for with the providers the directory finds for
	 * extraInfo ("key=value" pairs separated by ';', matched by the directory against the
	 * providers' properties).
	 *
	 * The directory answers with the count of providers, then for each its type and the count of
	 * its properties, each a key and a value: 's' and a String, 'i' and an Integer, 'I' and an
	 * int[] (count, then ints), 'g' and a GeographicArea, or 'a' and a GeographicArea[] (count,
	 * then areas), areas as ObjectSerializerDeserializer writes them.
	 *
	 * @throws ServiceException when the directory cannot be reached or answers wrongly
	 */
	public void search(int types, Vector map, Vector geocoding, Vector navigation, Vector poi,
			String extraInfo) throws ServiceException {
		String url = System.getProperty("location.services.url");
		if (url == null)
			throw new ServiceException("location.services.url is not set.");
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(AbstractServiceProvider.fetch(
					url + "?types=" + types + "&extra=" + AbstractServiceProvider.encode(extraInfo))));
			for (int n = in.readInt(); n > 0; n--) {
				int type = in.readInt();
				Vector keys = new Vector();
				Vector values = new Vector();
				for (int p = in.readInt(); p > 0; p--) {
					keys.addElement(in.readUTF());
					values.addElement(readValue(in));
				}
				Vector found = type == ProviderManager.MAP ? map
						: type == ProviderManager.GEOCODING ? geocoding
						: type == ProviderManager.NAVIGATION ? navigation
						: type == SiRFProviderManager.POI ? poi : null;
				if (found == null)
					throw new ServiceException("The directory answered a provider of type " + type + ".");
				found.addElement(new ProviderInfo(type, keys, values));
			}
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e.toString());
		}
	}

	private static Object readValue(DataInputStream in) throws Exception {
		int tag = in.readByte();
		if (tag == 's')
			return in.readUTF();
		if (tag == 'i')
			return new Integer(in.readInt());
		if (tag == 'I') {
			int[] a = new int[in.readInt()];
			for (int i = 0; i < a.length; i++)
				a[i] = in.readInt();
			return a;
		}
		if (tag == 'g')
			return ObjectSerializerDeserializer.deserializeGeographicArea(in);
		if (tag == 'a') {
			GeographicArea[] a = new GeographicArea[in.readInt()];
			for (int i = 0; i < a.length; i++)
				a[i] = ObjectSerializerDeserializer.deserializeGeographicArea(in);
			return a;
		}
		throw new ServiceException("Unknown property tag " + tag + ".");
	}
}
