package unnamed;

public final class Checksum {
	// Declaration only: its issue gives it its behaviour.
	public static int compute(byte[] buf, int offset, int length) {
		return 0;
	}
}
