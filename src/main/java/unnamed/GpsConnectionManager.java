package unnamed;

public final class GpsConnectionManager {
	// Declaration only: its issue gives it its behaviour.
	public boolean started;

	public static GpsConnectionManager getInstance() {
		return null;
	}

	public void setAgpsServer(String ip, int port) {
	}

	public void setSerialConfig(String url, int baudRate) {
	}

	public static void setApproxPosition(double latitude, double longitude) {
	}

	public boolean isConfigured() {
		return false;
	}

	public static boolean isConfigurationValid() {
		return false;
	}

	public static int getConnectionState(int state) {
		return state;
	}

	public static void addListener(Object listener) {
	}

	public static void removeListener(Object listener) {
	}

	public void start() {
	}
}
