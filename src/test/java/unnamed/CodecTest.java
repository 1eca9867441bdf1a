/*
 * Round-trips a ModeField through BitWriter and BitReader, and checks that reading a root value
 * outside 0..10 raises BadValueException carrying that value. It also checks that an EntryArray
 * writes a count field before its entries and refuses nine of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CodecTest {

	private static int roundTrip(int value) throws Exception {
		BitWriter writer = new BitWriter();
		new ModeField(value).write(writer);
		ModeField read = new ModeField();
		read.read(new BitReader(writer.toByteArray()));
		return read.value;
	}

	@Test
	public void modeFieldRoundTrips() throws Exception {
		assertEquals(7, roundTrip(7));
		assertEquals(300, roundTrip(300));
		assertEquals(11, roundTrip(11));
	}

	@Test
	public void badRootValueIsRefused() throws Exception {
		// flag 0, then 1111: 15 is no root value of 0..10
		try {
			new ModeField().read(new BitReader(new byte[] { (byte) 0x78 }));
			fail();
		} catch (BadValueException expected) {
			assertEquals(15, expected.value);
		}
	}

	private static EntryArray entries(int count) {
		EntryArray array = new EntryArray();
		array.entries = new Entry[count];
		for (int i = 0; i < count; i++) {
			array.entries[i] = new Entry();
			array.entries[i].mode.value = i;
		}
		return array;
	}

	@Test
	public void entryArrayHoldsOneToEight() throws Exception {
		BitWriter writer = new BitWriter();
		entries(1).write(writer);
		BitReader reader = new BitReader(writer.toByteArray());
		// With one entry the 8-valued count field reads 0, so the count is written less one.
		assertEquals(0, reader.readConstrained(8));
		// Starting from 5 shows that read overwrites the value with the first entry's 0.
		ModeField mode = new ModeField(5);
		mode.read(reader);
		assertEquals(0, mode.value);
		try {
			// Nine entries fall outside the count field's range and fail while writing.
			entries(9).write(new BitWriter());
			fail();
		} catch (ParseException expected) {
		}
	}
}
