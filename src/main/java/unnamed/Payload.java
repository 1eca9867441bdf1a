package unnamed;

/**
 * The body of a message, of the given type.
 */
public abstract class Payload {
	public int type;

	public abstract byte[] toBytes();

	public abstract int size();
}
