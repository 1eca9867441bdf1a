package unnamed;

/**
 * Thrown when an encoded message cannot be read or a value cannot be written.
 */
public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
