package unnamed;

/**
 * The checksum of a binary GPS frame: the 15-bit sum of its payload bytes.
 */
public final class Checksum {
	private Checksum() {
	}

	public static int compute(byte[] buf, int offset, int length) {
		int sum = 0;
		for (int i = offset; i < offset + length; i++) {
			sum += buf[i] & 0xff;
		}
		return sum & 0x7fff;
	}
}
