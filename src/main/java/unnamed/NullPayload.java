/*
 * Payload of type 19 with no body: size is 0, toBytes returns null, and the buffer constructor
 * ignores its arguments.
 */
package unnamed;

public final class NullPayload extends Payload {
	public NullPayload() {
		type = 19;
	}

	public NullPayload(byte[] buffer, int length) {
		this();
	}

	public final byte[] toBytes() {
		return null;
	}

	public final int size() {
		return 0;
	}

}
