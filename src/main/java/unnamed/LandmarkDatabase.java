package unnamed;

import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.LandmarkException;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.QualifiedCoordinates;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The landmarks of a landmark store, one record each as ObjectSerializerDeserializer writes it, in
 * the record store of the store's name. The record store is opened for each call and closed after
 * it, so that LandmarkStore can delete it. A landmark read from it carries its record id and the
 * store's name.
 */
public final class LandmarkDatabase {
	private final String storeName;

	/** Opens the record store of that name, creating it when needed. */
	public LandmarkDatabase(String storeName) throws IOException {
		this.storeName = storeName;
		close(open(storeName));
	}

	/** Stores the landmark and gives it its record id and this store's name. */
	public void add(Landmark lm) throws IOException {
		RecordStore rs = open(storeName);
		try {
			byte[] data = toBytes(lm);
			lm.recordId = rs.addRecord(data, 0, data.length);
			lm.storeName = storeName;
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	/** The record id of the stored landmark that equals lm, or -1. */
	public int findId(Landmark lm) throws IOException {
		Vector all = query(null, null);
		for (int i = 0; i < all.size(); i++) {
			Landmark stored = (Landmark) all.elementAt(i);
			if (stored.equals(lm)) {
				return stored.recordId;
			}
		}
		return -1;
	}

	/** Rewrites the record of the landmark; LandmarkException when it is not in this store. */
	public void update(Landmark lm) throws IOException, LandmarkException {
		checkStore(lm);
		RecordStore rs = open(storeName);
		try {
			byte[] data = toBytes(lm);
			rs.setRecord(lm.recordId, data, 0, data.length);
		} catch (InvalidRecordIDException e) {
			throw new LandmarkException("Landmark not in this store.");
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	/**
	 * Removes the record of the landmark, if it is still there; LandmarkException when the landmark
	 * belongs to no or another store.
	 */
	public void delete(Landmark lm) throws IOException, LandmarkException {
		checkStore(lm);
		RecordStore rs = open(storeName);
		try {
			rs.deleteRecord(lm.recordId);
		} catch (InvalidRecordIDException e) {
			// already deleted
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	/** The number of landmarks stored. */
	public int count() throws IOException {
		RecordStore rs = open(storeName);
		try {
			return rs.getNumRecords();
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
	}

	/**
	 * The stored landmarks whose record ids are in ids (any, when ids is null) and that match the
	 * filter (all, when it is null).
	 */
	public Vector query(int[] ids, LandmarkFilter filter) throws IOException {
		Vector result = new Vector();
		RecordStore rs = open(storeName);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				if (ids != null && !LandmarkCategory.contains(ids, id)) {
					continue;
				}
				Landmark lm = ObjectSerializerDeserializer.deserializeLandmark(
						new ByteArrayInputStream(rs.getRecord(id)));
				lm.recordId = id;
				lm.storeName = storeName;
				if (filter == null || matches(lm, filter)) {
					result.addElement(lm);
				}
			}
			re.destroy();
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		} finally {
			close(rs);
		}
		return result;
	}

	/** Opens the record store of that name, creating it when needed. */
	static RecordStore open(String name) throws IOException {
		try {
			return RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	/** Closes the record store. */
	static void close(RecordStore rs) {
		try {
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			// already closed
		}
	}

	private void checkStore(Landmark lm) throws LandmarkException {
		if (!storeName.equals(lm.storeName)) {
			throw new LandmarkException("Landmark not in this store.");
		}
	}

	private static byte[] toBytes(Landmark lm) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectSerializerDeserializer.serializeLandmark(lm, out);
		return out.toByteArray();
	}

	private static boolean matches(Landmark lm, LandmarkFilter filter) {
		if (filter.id != -1 && filter.id != lm.recordId) {
			return false;
		}
		if (filter.name != null && !filter.name.equals(lm.getName())) {
			return false;
		}
		if (filter.area != null) {
			QualifiedCoordinates qc = lm.getQualifiedCoordinates();
			try {
				return qc != null && filter.area.containsCoordinates(qc);
			} catch (ServiceException e) {
				return false;
			}
		}
		return true;
	}
}
