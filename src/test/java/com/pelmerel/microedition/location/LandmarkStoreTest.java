/*
 * Tests landmark stores kept in the MicroEmulator record stores that host() starts once for the
 * class. Each test creates its own store with a distinct name, writes through that instance, and
 * checks through a second getInstance. The checks pass only if the data reached the record stores.
 * The distinct names matter because the stores outlive a test in the shared host, and
 * createLandmarkStore refuses a name that already exists. The helpers build bare landmarks, test
 * whether a store is listed, and turn enumerations into sorted name strings, so comparisons do not
 * depend on store order.
 */
package com.pelmerel.microedition.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LandmarkCategory;

/**
 * Landmark stores on MicroEmulator's memory record stores, through LandmarkStore as a MIDlet uses
 * it; what one instance wrote is read through a second getInstance of the same store.
 */
public class LandmarkStoreTest {

	/**
	 * A 33-character name, which both createLandmarkStore and addCategory are expected to refuse
	 * with IllegalArgumentException.
	 */
	private static final String LONG = "123456789012345678901234567890123";

	@BeforeClass
	public static void host() throws Exception {
		// Every LandmarkStore call needs the emulator's record stores, so the host has to be
		// running before the first test; start only launches it on its first call in the JVM.
		MidpHost.start();
	}

	private static LandmarkStore create(String name) throws Exception {
		// The creating call's result is not used; the instance always comes from getInstance, as a
		// MIDlet would obtain it.
		LandmarkStore.createLandmarkStore(name);
		return LandmarkStore.getInstance(name);
	}

	private static Landmark lm(String name, double lat, double lon) {
		// Only the name and the latitude and longitude vary; altitude is 0, both accuracies are
		// NaN, and there is no description or address info.
		return new Landmark(name, null, new QualifiedCoordinates(lat, lon, 0, Float.NaN, Float.NaN), null);
	}

	private static boolean listed(String name) throws Exception {
		String[] names = LandmarkStore.listLandmarkStores();
		// A null list from listLandmarkStores counts as the name not being listed.
		return names != null && Arrays.asList(names).contains(name);
	}

	/** The sorted names of landmarks or categories, or null for a null enumeration. */
	private static String names(Enumeration e) {
		// Null is kept apart from "[]" so that tests can tell an enumeration the store did not
		// return from one that is empty.
		if (e == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			// Landmarks contribute getName, categories their name field, and anything else is cast
			// to String, so a stray element type shows up as a ClassCastException.
			names.add(o instanceof Landmark ? ((Landmark) o).getName()
					: o instanceof LandmarkCategory ? ((LandmarkCategory) o).name : (String) o);
		}
		// Sorting makes the string independent of store order, for example "[park, park, tower]";
		// an empty enumeration gives "[]".
		Collections.sort(names);
		return names.toString();
	}

	@Test
	public void createsListsAndDeletesStores() throws Exception {
		LandmarkStore store = create("trips");
		store.addCategory("food");
		store.addLandmark(lm("inn", 1, 1), "food");
		assertTrue(listed("trips"));
		// The names refused are: empty, 33 characters, the name reserved for the default store,
		// and "trips", which already exists at this point.
		for (String bad : new String[] { "", LONG, "SSC_default_store", "trips" }) {
			try {
				LandmarkStore.createLandmarkStore(bad);
				fail(bad);
			} catch (IllegalArgumentException e) {
			}
		}
		assertNull(LandmarkStore.getInstance("nowhere"));
		// A null name still yields an instance, unlike an unknown name.
		assertNotNull(LandmarkStore.getInstance(null));

		LandmarkStore.deleteLandmarkStore("trips");
		// After deletion the store is gone from both the listing and getInstance.
		assertFalse(listed("trips"));
		assertNull(LandmarkStore.getInstance("trips"));
		// made again, the store starts empty: no landmark, no category of the old one
		store = create("trips");
		// A null category counts every landmark in the store.
		assertEquals(0, store.getNumberOfLandmarks(null));
		assertEquals("[]", names(store.getCategories()));
	}

	@Test
	public void addsLandmarksAndReadsThemBack() throws Exception {
		LandmarkStore store = create("city");
		store.addCategory("parks");
		store.addCategory("sights");
		Landmark park = lm("park", 10, 20);
		// The timestamp field is set directly, which works because the test shares Landmark's
		// package; reading it back later shows that it is stored.
		park.timestamp = 1000;
		store.addLandmark(park, "parks");
		Landmark tower = lm("tower", 11, 21);
		store.addLandmark(tower, null);
		// A second "park" at other coordinates is a separate landmark, so the store ends with
		// three: park, park and tower.
		store.addLandmark(lm("park", 40, 50), null);
		// an equal landmark is not stored again, only put in the category
		store.addLandmark(lm("tower", 11, 21), "sights");
		try {
			// Adding to a category that was never created is refused.
			store.addLandmark(lm("x", 0, 0), "unknown");
			fail();
		} catch (IllegalArgumentException e) {
		}

		LandmarkStore again = LandmarkStore.getInstance("city");
		// addLandmark must have filled park.recordId, because the fresh instance looks the
		// landmark up by that id.
		Landmark read = again.getLandmark(park.recordId);
		assertEquals(park, read);
		assertEquals(1000, read.getTimestamp());
		assertNull(again.getLandmark(99));
		assertEquals(3, again.getNumberOfLandmarks(null));
		assertEquals(1, again.getNumberOfLandmarks("parks"));
		assertEquals(1, again.getNumberOfLandmarks("sights"));
		assertEquals("[park, park, tower]", names(again.getLandmarks()));
		assertEquals("[park]", names(again.getLandmarks("parks", null)));
		assertEquals("[park, park]", names(again.getLandmarks(null, "park")));
		// A filter that matches nothing gives null, not an empty enumeration; an unknown category
		// gives null as well.
		assertNull(again.getLandmarks("sights", "park"));
		assertNull(again.getLandmarks("unknown", null));

		// The arguments are latitudes 9 to 12 and longitudes 19 to 22, which hold park (10, 20)
		// and tower (11, 21) but not park (40, 50).
		assertEquals("[park, tower]", names(again.getLandmarks(null, 9, 12, 19, 22)));
		assertEquals("[tower]", names(again.getLandmarks("sights", 9, 12, 19, 22)));
		assertNull(again.getLandmarks(null, -10, -5, 0, 1));
		assertNull(again.getLandmarks("unknown", 9, 12, 19, 22));
		try {
			// A minimum latitude of 12 above a maximum of 9 is refused rather than treated as an
			// empty area.
			again.getLandmarks(null, 12, 9, 19, 22);
			fail();
		} catch (IllegalArgumentException e) {
		}

		assertEquals("[parks]", names(again.getCategoriesOfLandmark(read)));
		// The original tower object was first stored without a category, so its only category is
		// the one the equal copy added.
		assertEquals("[sights]", names(again.getCategoriesOfLandmark(tower)));
	}

	@Test
	public void addsAndDeletesCategories() throws Exception {
		LandmarkStore store = create("kinds");
		store.addCategory("a");
		store.addCategory("b");
		for (String bad : new String[] { "", LONG, "a" }) {
			try {
				// The refused names are empty, 33 characters, and the existing "a".
				store.addCategory(bad);
				fail(bad);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			// A null category name raises NullPointerException, not IllegalArgumentException.
			store.deleteCategory(null);
			fail();
		} catch (NullPointerException e) {
		}
		store.addLandmark(lm("m", 1, 2), "a");
		// Deleting a category leaves its landmark in the store, as the count of 1 below shows;
		// deleting an unknown category does nothing.
		store.deleteCategory("a");
		store.deleteCategory("none");

		LandmarkStore again = LandmarkStore.getInstance("kinds");
		assertEquals("[b]", names(again.getCategories()));
		assertEquals(1, again.getNumberOfLandmarks(null));
	}

	@Test
	public void removesLandmarksFromCategories() throws Exception {
		LandmarkStore store = create("tags");
		store.addCategory("a");
		store.addCategory("b");
		store.addCategory("c");
		Landmark m = lm("m", 1, 2);
		store.addLandmark(m, "a");
		// Adding the same landmark again with another category adds the category to it; it does
		// not create a second landmark.
		store.addLandmark(m, "b");
		store.addLandmark(m, "c");
		store.addLandmark(lm("o", 3, 4), "a");
		store.removeLandmarkFromCategory(m, "a");
		// Removing from an unknown category is ignored.
		store.removeLandmarkFromCategory(m, "unknown");

		LandmarkStore again = LandmarkStore.getInstance("tags");
		assertEquals("[b, c]", names(again.getCategoriesOfLandmark(m)));
		assertEquals("[o]", names(again.getLandmarks("a", null)));
		again.removeLandmarkFromAllCategories(m);
		// A third instance is used so that the removal is checked as stored, not as held by
		// "again".
		assertEquals("[]", names(LandmarkStore.getInstance("tags").getCategoriesOfLandmark(m)));
		assertEquals(1, again.getNumberOfLandmarks("a"));
		// The landmarks themselves stay: "o" remains in "a", and the store still holds two.
		assertEquals(2, again.getNumberOfLandmarks(null));
	}

	@Test
	public void updatesAndDeletesLandmarks() throws Exception {
		LandmarkStore store = create("edits");
		store.addCategory("a");
		Landmark m = lm("m", 1, 2);
		store.addLandmark(m, "a");
		Landmark read = store.getLandmark(m.recordId);
		read.setName("renamed");
		read.timestamp = 2000;
		// The update is written under the recordId that getLandmark returned.
		store.updateLandmark(read);
		try {
			// A landmark that was never added to this store cannot be updated and raises
			// LandmarkException.
			store.updateLandmark(lm("stranger", 0, 0));
			fail();
		} catch (LandmarkException e) {
		}

		LandmarkStore again = LandmarkStore.getInstance("edits");
		Landmark back = again.getLandmark(m.recordId);
		assertEquals("renamed", back.getName());
		assertEquals(2000, back.getTimestamp());
		// Deleting the landmark also empties the category, so both counts drop to 0.
		again.deleteLandmark(back);
		assertNull(LandmarkStore.getInstance("edits").getLandmark(m.recordId));
		assertEquals(0, again.getNumberOfLandmarks(null));
		assertEquals(0, again.getNumberOfLandmarks("a"));
	}
}
