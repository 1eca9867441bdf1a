package unnamed;

public final class LandmarkCategory {
	// Declaration only: its issue gives it its behaviour.
	public String name;

	public int[] landmarkIds;

	public boolean contains(int id) {
		return false;
	}
}
