package unnamed;

import java.io.IOException;

/**
 * One entry of an EntryArray: its mode.
 */
public final class Entry extends Message {
	public ModeField mode = new ModeField();

	public final void write(BitWriter stream) throws ParseException,
			IOException {
		mode.write(stream);
	}
}
