package unnamed;

/**
 * Receives what a BaudRateDetector and its SerialTransport hear from the GPS receiver.
 */
public interface NmeaListener {
	/** The probing of the receiver has ended. */
	public void discoveryFinished();

	/** An NMEA sentence came, without its line end. */
	public void onSentence(String sentence);

	/** The connection to the receiver failed or was closed by the other end. */
	public void connectionClosed();
}
