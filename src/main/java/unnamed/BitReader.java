package unnamed;

import java.io.IOException;

/**
 * Reads the values a BitWriter wrote from its bytes.
 */
public final class BitReader {
	private final byte[] data;

	private int position;

	public BitReader(byte[] data) {
		this.data = data;
	}

	public final boolean readBoolean() throws IOException {
		return readBits(1) == 1;
	}

	/**
	 * Reads a value written by writeConstrained with the same n.
	 */
	public final long readConstrained(long n) throws IOException {
		return readBits(BitWriter.bitsFor(n - 1));
	}

	public final int readExtension() throws IOException {
		int bytes = (int) readBits(2) + 1;
		return (int) readBits(8 * bytes);
	}

	private long readBits(int bits) throws IOException {
		if (position + bits > data.length * 8) {
			throw new IOException("End of data");
		}
		long value = 0;
		for (int i = 0; i < bits; i++, position++) {
			int bit = (data[position >> 3] >> (7 - (position & 7))) & 1;
			value = (value << 1) | bit;
		}
		return value;
	}
}
