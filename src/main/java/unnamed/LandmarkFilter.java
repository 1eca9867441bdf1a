package unnamed;

import com.pelmerel.microedition.location.services.GeographicArea;

/**
 * What LandmarkDatabase.query keeps: a landmark matches when it matches every field that is set.
 */
public final class LandmarkFilter {
	/** The record id of the landmark, or -1 (the default) for any. */
	public int id = -1;

	/** The name of the landmark, or null for any. */
	public String name;

	/** The area the landmark's coordinates lie in, or null for anywhere. */
	public GeographicArea area;
}
