package unnamed;

import java.io.IOException;

/**
 * A message that writes itself bit-packed.
 */
public abstract class Message {
	public abstract void write(BitWriter stream) throws ParseException,
			IOException;
}
