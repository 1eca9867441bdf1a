/*
 * Message that writes its entries as a count bounded by 1 and 8, then writes each entry in array
 * order.
 */
package unnamed;

import java.io.IOException;

public final class EntryArray extends Message {
	public Entry[] entries = null;

	public EntryArray() {
	}

	public final void write(final BitWriter stream) throws ParseException,
			IOException {
		stream.writeRanged(entries.length, 1L, 8L);
		for (int i = 0; i < entries.length; i++) {
			entries[i].write(stream);
		}

	}
}
