package unnamed;

import java.util.Enumeration;

public final class CategoryStore {
	// Declaration only: its issue gives it its behaviour.
	public CategoryStore(String name) {
	}

	public static boolean isValidName(String name) {
		return false;
	}

	public LandmarkCategory getCategory(String name) {
		return null;
	}

	public Enumeration getCategories() {
		return null;
	}

	public void addCategory(String name) {
	}

	public void deleteCategory(String name) {
	}

	public void addLandmark(LandmarkCategory category, int id) {
	}

	public void removeLandmark(LandmarkCategory category, int id) {
	}
}
