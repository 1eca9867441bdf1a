package unnamed;

import java.io.IOException;

/**
 * A field holding one integer value, read and written bit-packed.
 */
public abstract class ProtoMessage {
	public int value;

	public ProtoMessage() {
	}

	public ProtoMessage(int value) {
		this.value = value;
	}

	public abstract void read(BitReader bitReader) throws ParseException,
			IOException;

	public abstract void write(BitWriter bitWriter) throws ParseException,
			IOException;
}
