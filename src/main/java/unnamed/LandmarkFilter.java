package unnamed;

import com.pelmerel.microedition.location.services.GeographicArea;

public final class LandmarkFilter {
	// Declaration only: its issue gives it its behaviour.
	public int id;

	public String name;

	public GeographicArea area;
}
