package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The landmark categories of a landmark store, in a record store of their own: one record a
 * category, its name and then the record ids of its landmarks. Every change is saved at once.
 */
public final class CategoryStore {
	private final String storeName;

	/** The categories kept in the record store of that name. */
	public CategoryStore(String storeName) {
		this.storeName = storeName;
	}

	/** Whether a category may have that name: 1 to 32 characters, as store and landmark names. */
	public static boolean isValidName(String name) {
		return name.length() > 0 && name.length() <= 32;
	}

	/** The category of that name, or null for null or an unknown name. */
	public LandmarkCategory getCategory(String name) throws IOException {
		RecordStore rs = LandmarkDatabase.open(storeName);
		try {
			int id = find(rs, name);
			return id == -1 ? null : read(rs.getRecord(id));
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			LandmarkDatabase.close(rs);
		}
	}

	/** All the categories, as LandmarkCategory; those read so far when the store fails. */
	public Enumeration getCategories() {
		Vector result = new Vector();
		RecordStore rs = null;
		try {
			rs = LandmarkDatabase.open(storeName);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				result.addElement(read(re.nextRecord()));
			}
			re.destroy();
		} catch (RecordStoreException e) {
			// give what was read
		} catch (IOException e) {
			// give what was read
		} finally {
			if (rs != null) {
				LandmarkDatabase.close(rs);
			}
		}
		return result.elements();
	}

	/**
	 * Adds an empty category of that name: NullPointerException for null, IllegalArgumentException
	 * for an invalid name or one already there.
	 */
	public void addCategory(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException();
		}
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Invalid category name.");
		}
		RecordStore rs = LandmarkDatabase.open(storeName);
		try {
			if (find(rs, name) != -1) {
				throw new IllegalArgumentException("Category already exists.");
			}
			byte[] data = toBytes(new LandmarkCategory(name, new int[0]));
			rs.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			LandmarkDatabase.close(rs);
		}
	}

	/**
	 * Deletes the category of that name (its landmarks stay); NullPointerException for null, nothing
	 * for an unknown name.
	 */
	public void deleteCategory(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException();
		}
		RecordStore rs = LandmarkDatabase.open(storeName);
		try {
			int id = find(rs, name);
			if (id != -1) {
				rs.deleteRecord(id);
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			LandmarkDatabase.close(rs);
		}
	}

	/** Adds the landmark of that record id to the category. */
	public void addLandmark(LandmarkCategory category, int id) throws IOException {
		int[] ids = new int[category.landmarkIds.length + 1];
		System.arraycopy(category.landmarkIds, 0, ids, 0, category.landmarkIds.length);
		ids[ids.length - 1] = id;
		category.landmarkIds = ids;
		save(category);
	}

	/** Removes the landmark of that record id from the category, if it is there. */
	public void removeLandmark(LandmarkCategory category, int id) throws IOException {
		if (!category.contains(id)) {
			return;
		}
		int[] ids = new int[category.landmarkIds.length - 1];
		for (int i = 0, j = 0; i < category.landmarkIds.length; i++) {
			if (category.landmarkIds[i] != id) {
				ids[j++] = category.landmarkIds[i];
			}
		}
		category.landmarkIds = ids;
		save(category);
	}

	/** Rewrites the record of the category of that name. */
	private void save(LandmarkCategory category) throws IOException {
		RecordStore rs = LandmarkDatabase.open(storeName);
		try {
			byte[] data = toBytes(category);
			rs.setRecord(find(rs, category.name), data, 0, data.length);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			LandmarkDatabase.close(rs);
		}
	}

	/** The record id of the category of that name, or -1. */
	private static int find(RecordStore rs, String name) throws RecordStoreException, IOException {
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		try {
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				if (read(rs.getRecord(id)).name.equals(name)) {
					return id;
				}
			}
			return -1;
		} finally {
			re.destroy();
		}
	}

	private static LandmarkCategory read(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		String name = in.readUTF();
		int[] ids = new int[in.readInt()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = in.readInt();
		}
		return new LandmarkCategory(name, ids);
	}

	private static byte[] toBytes(LandmarkCategory category) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(category.name);
		out.writeInt(category.landmarkIds.length);
		for (int i = 0; i < category.landmarkIds.length; i++) {
			out.writeInt(category.landmarkIds[i]);
		}
		return bytes.toByteArray();
	}
}
