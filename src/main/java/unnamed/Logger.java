package unnamed;

public final class Logger {
	// Declaration only: its issue gives it its behaviour.
	public static Logger getInstance() {
		return null;
	}

	public void log(int level, String text) {
	}
}
