package unnamed;

public final class SerialTransport {
	// Declaration only: its issue gives it its behaviour.
	public boolean connected;

	public void setReceiver(BaudRateDetector receiver) {
	}

	public boolean open(String port, int baudRate) {
		return false;
	}

	public boolean write(byte[] data) {
		return false;
	}

	public void disconnect() {
	}
}
