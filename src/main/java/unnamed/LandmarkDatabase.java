package unnamed;

import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.LandmarkException;

import java.util.Vector;

public final class LandmarkDatabase {
	// Declaration only: its issue gives it its behaviour.
	public LandmarkDatabase(String storeName) {
	}

	public void add(Landmark lm) {
	}

	public int findId(Landmark lm) {
		return -1;
	}

	public void update(Landmark lm) throws LandmarkException {
	}

	public void delete(Landmark lm) {
	}

	public int count() {
		return 0;
	}

	public Vector query(int[] ids, LandmarkFilter filter) {
		return new Vector();
	}
}
