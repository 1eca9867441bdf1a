package unnamed;

/**
 * A landmark category: its name and the record ids of its landmarks.
 */
public final class LandmarkCategory {
	public String name;

	public int[] landmarkIds;

	LandmarkCategory(String name, int[] landmarkIds) {
		this.name = name;
		this.landmarkIds = landmarkIds;
	}

	/** Whether the landmark of that record id is in this category. */
	public boolean contains(int id) {
		return contains(landmarkIds, id);
	}

	/** Whether id is one of ids. */
	static boolean contains(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return true;
			}
		}
		return false;
	}
}
