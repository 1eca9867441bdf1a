package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes values bit-packed, most significant bit first; toByteArray pads the last byte with zeros.
 */
public final class BitWriter {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private int current;

	private int bitCount;

	public final void writeBoolean(boolean b) {
		writeBits(b ? 1 : 0, 1);
	}

	/**
	 * Writes a value of 0..n-1 in the fewest bits that hold n-1.
	 */
	public final void writeConstrained(long value, long n) throws BadValueException {
		if (value < 0 || value >= n) {
			throw new BadValueException((int) value);
		}
		writeBits(value, bitsFor(n - 1));
	}

	/**
	 * Writes a value of min..max as its offset from min.
	 */
	public final void writeRanged(long value, long min, long max) throws BadValueException {
		if (value < min || value > max) {
			throw new BadValueException((int) value);
		}
		writeConstrained(value - min, max - min + 1);
	}

	/**
	 * Writes a value outside the root range: its length in bytes (1..4) in two bits, then the
	 * bytes.
	 */
	public final void writeExtension(int value) {
		int bytes = 1;
		while (bytes < 4 && (value >>> (8 * bytes)) != 0) {
			bytes++;
		}
		writeBits(bytes - 1, 2);
		writeBits(value & 0xffffffffL, 8 * bytes);
	}

	public final byte[] toByteArray() {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		byte[] whole = out.toByteArray();
		copy.write(whole, 0, whole.length);
		if (bitCount > 0) {
			copy.write(current << (8 - bitCount));
		}
		return copy.toByteArray();
	}

	static int bitsFor(long max) {
		int bits = 0;
		while (max > 0) {
			bits++;
			max >>>= 1;
		}
		return bits;
	}

	private void writeBits(long value, int bits) {
		for (int i = bits - 1; i >= 0; i--) {
			current = (current << 1) | (int) ((value >>> i) & 1);
			if (++bitCount == 8) {
				out.write(current);
				current = 0;
				bitCount = 0;
			}
		}
	}
}
