package unnamed;

/**
 * Writes the library's log lines, each with its level, to the standard output.
 */
public final class Logger {
	private static Logger instance;

	private Logger() {
	}

	public static synchronized Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	public void log(int level, String text) {
		System.out.println(level + ": " + text);
	}
}
