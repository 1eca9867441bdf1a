package unnamed;

/**
 * Thrown for a value outside the range its field allows.
 */
public final class BadValueException extends ParseException {
	public final int value;

	public BadValueException(int value) {
		super("Bad value: " + value);
		this.value = value;
	}
}
