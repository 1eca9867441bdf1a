package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.extensions.POIServiceProvider;
import com.pelmerel.microedition.location.services.GeographicArea;
import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A POI provider: its categories, and its points of interest by name, category and area.
 */
public final class ProviderServiceImpl extends AbstractServiceProvider implements POIServiceProvider {
	public ProviderServiceImpl(ProviderInfo info) {
		super(info);
	}

	/**
	 * The answer: the count of categories, then each name.
	 */
	public String[] getCategories() throws ServiceException {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					request(providerInfo.url, "op=categories")));
			String[] categories = new String[in.readInt()];
			for (int i = 0; i < categories.length; i++)
				categories[i] = in.readUTF();
			return categories;
		} catch (InterruptedException e) {
			throw new ServiceException("Interrupted.");
		} catch (IOException e) {
			throw new ServiceException(e.toString());
		}
	}

	/**
	 * Sends the name filter, the category, the centre of the area as lat and lon and its bounding
	 * box as minlat, minlon, maxlat and maxlon; the answer is the count of the places in the box,
	 * nearest the centre first, then each as ObjectSerializerDeserializer writes a Landmark. Of
	 * these, the first max in the area are returned.
	 */
	public Landmark[] getPOIs(String name, String categoryName, GeographicArea area, int max)
			throws ServiceException, InterruptedException {
		Coordinates[] box = area.getBoundingBox(0).getCoordinates();
		Coordinates centre = area.getBoundingBox(0).getCenterPoint();
		StringBuffer q = new StringBuffer("op=pois");
		if (name != null)
			q.append("&name=").append(encode(name));
		if (categoryName != null)
			q.append("&category=").append(encode(categoryName));
		q.append("&lat=").append(centre.getLatitude()).append("&lon=").append(centre.getLongitude());
		q.append("&minlat=").append(box[0].getLatitude()).append("&minlon=").append(box[0].getLongitude());
		q.append("&maxlat=").append(box[1].getLatitude()).append("&maxlon=").append(box[1].getLongitude());
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(request(providerInfo.url, q.toString())));
			Vector found = new Vector();
			for (int n = in.readInt(); n > 0 && found.size() < max; n--) {
				Landmark lm = ObjectSerializerDeserializer.deserializeLandmark(in);
				if (area.containsCoordinates(lm.getQualifiedCoordinates()))
					found.addElement(lm);
			}
			Landmark[] pois = new Landmark[found.size()];
			found.copyInto(pois);
			return pois;
		} catch (IOException e) {
			throw new ServiceException(e.toString());
		}
	}

	public boolean supportsArea(GeographicArea area) {
		return providerInfo.supportsArea(area);
	}

	public void configureProvider() {
	}
}
