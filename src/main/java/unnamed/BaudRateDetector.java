/*
 * Runs a chip and baud-rate discovery handshake with a GPS receiver over a SerialTransport, and
 * registers itself as that transport's receiver. After setPort and open, advance in state 4 sends
 * a reset on the first try, sends a $PSRF100 sentence twice, starts the discovery timeout and then
 * sends a binary frame; in state 2 it sends the binary baud configuration. In state 4 a binary
 * reply can identify the chip and end discovery early. NMEA text always goes to the listener.
 */
package unnamed;

public final class BaudRateDetector {
	private SerialTransport transport;

	private Timeout timeoutTimer;

	private DiscoveryTask discoveryTask;

	private String portName;

	/**
	 * handleResponse sets 1 or 2 and onDiscoveryTimeout sets 3; binary replies are examined only
	 * while this is 4.
	 */
	public byte state;

	private int baudRate;

	private NmeaListener listener;

	private boolean gotResponse;

	public boolean chipIdentified;

	/**
	 * 0 on the first attempt. Once a timeout passes with no chip identified it becomes 1, which
	 * stops advance sending the reset and stops handleResponse accepting the 2,16 reply.
	 */
	public int retries;

	private boolean gotBinaryMessage;

	public BaudRateDetector(NmeaListener nmeaListener,
			SerialTransport serialTransport) {

		listener = nmeaListener;
		transport = serialTransport;
		timeoutTimer = new Timeout("SSC-Synchronize Baudrate", 1000, this);
		portName = null;
		baudRate = 0;
		gotResponse = false;
		retries = 0;
		chipIdentified = false;
		gotBinaryMessage = false;

		transport.setReceiver(this);
	}

	public final void setPort(String portname, int theBaudRate) {
		portName = portname;
		baudRate = theBaudRate;
	}

	/**
	 * Clears both response flags so each open gathers its evidence afresh.
	 */
	public final boolean open() {
		gotResponse = false;
		gotBinaryMessage = false;

		if (!transport.open(portName, baudRate))
			return false;
		return true;
	}

	public final void advance() {
		if (state == 4) {
			if (retries == 0) {
				Logger.getInstance().log(2,
						"Sending GPS_RESET message");
				sendReset();
			}

			sendNmeaConfig();
			// The timer starts before the poll, so that an early answer finds it to cancel.
			startTimeout();
			sendInit();
			return;
		}

		if (state == 2) {
			sendBaudRateConfig();
		}
	}

	private void startTimeout() {
		discoveryTask = new DiscoveryTask(timeoutTimer, this);
		timeoutTimer.discoveryTask = discoveryTask;
		timeoutTimer.startTimer();
	}

	/**
	 * Called by the timer task, and directly from onMessage once a binary reply identifies the
	 * chip; in both cases it ends by calling discoveryFinished.
	 */
	public final synchronized void onDiscoveryTimeout() {
		Logger.getInstance().log(2, "GPS discovery timeout");
		if (!chipIdentified) {
			// Marks a retry and waits 1000 ms before reporting.
			retries = 1;

			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ignored) {
				Logger.getInstance().log(2,
						"Failed while restarting the discovery process");
			}
		}
		// An NMEA sentence heard, with no chip identified and no binary message received, marks
		// the chip as non-SiRF.
		if (gotResponse && !chipIdentified && !gotBinaryMessage) {
			chipIdentified = true;
			setState(3);
			Logger.getInstance().log(2, "Non SIRF GPS chip");
		}
		listener.discoveryFinished();
	}

	/**
	 * Disconnects an open transport and returns true in every case.
	 */
	public final boolean checkTransport() {
		if (transport.connected) {
			transport.disconnect();
		}
		return true;
	}

	public final void onMessage(byte[] buf, byte type,
			int length) {
		// Once a reply identifies the chip, a state-2 chip gets the baud configuration at once,
		// then the timer is cancelled and discovery ends without waiting.
		if (state == 4 && type == 1) {
			gotBinaryMessage = true;
			if (handleResponse(buf, length)) {
				if (state == 2) {
					sendBaudRateConfig();
				}

				cancelTimeout();
				onDiscoveryTimeout();
			}
		}

		// Text is decoded with the platform default charset and forwarded in any state.
		if (type == 0) {
			String message = new String(buf, 0, length);
			gotResponse = true;
			listener.onSentence(message);
		}
	}

	/**
	 * Stops the timer and drops it, so a second call does nothing.
	 */
	public final void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.stopTimer();
			timeoutTimer = null;
		}
	}

	private synchronized void setState(int newState) {
		state = (byte) newState;
	}

	private boolean sendRaw(byte[] data) {
		return transport.write(data);
	}

	private boolean handleResponse(byte[] buf, int length) {
		// A reply starting 2,16 counts only on the first try and sets state 1. One starting 6 sets
		// state 2 on any try, and its remaining length-1 bytes are logged as text.
		if (retries == 0 && buf[0] == 2 && buf[1] == 16) {
			setState(1);
			Logger.getInstance().log(2, "SIRF GPS/SLC");
			chipIdentified = true;
		}

		if (buf[0] == 6) {
			String message = new String(buf, 1, length - 1);
			Logger.getInstance().log(2,
					new StringBuffer()
							.append("SIRF_GPS/NONSLC S/W: Version")
							.append(message).toString());
			setState(2);
			chipIdentified = true;
		}
		return chipIdentified;
	}

	private void sendInit() {
		byte[] message = new byte[] { -96, -94, 0, 2, -124, 0, 0, -124, -80,
				-77 };

		sendRaw(message);
	}

	private void sendBaudRateConfig() {
		int pos = 0;

		byte[] message = { -96, -94, 0, 24, -127, 2, 1, 1, 0, 1, 1, 1, 5, 1, 1,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1 };

		String hex = Integer.toHexString(baudRate);
		int hexLen = hex.getBytes().length;

		// Sized for the fixed bytes, one byte per two hex digits of the rate, two checksum bytes
		// and two trailer bytes. Example: 4800 is 12c0, four digits, giving 26+2+4 = 32 bytes;
		// 115200 is 1c200, five digits, giving 33.
		byte[] temp = new byte[message.length + (hexLen + 1) / 2 + 4];

		for (int i = 0; i < message.length; i++) {
			temp[pos++] = message[i];
		}

		switch (baudRate) {
		case 4800:
			temp[pos++] = 18;
			temp[pos++] = -64;
			break;

		case 9600:
			temp[pos++] = 37;
			temp[pos++] = -128;
			break;

		case 19200:
			temp[pos++] = 75;
			temp[pos++] = 0;
			break;

		case 38400:
			temp[pos++] = -106;
			temp[pos++] = 0;
			break;

		case 57600:
			temp[pos++] = -31;
			temp[pos++] = 0;
			break;

		case 115200:
			temp[pos++] = 1;
			temp[pos++] = -62;
			temp[pos++] = 0;
			// The length field counts the third baud byte too.
			temp[3] = 25;
			break;
		}

		// Covers every byte after the first four, up to the last baud byte; the checksum is
		// written high byte first, and two trailer bytes close the frame.
		int checksum = Checksum.compute(temp, 4, pos - 4);

		temp[pos++] = (byte) ((0xff00 & checksum) >> 8);
		temp[pos++] = (byte) (0xff & checksum);

		temp[pos++] = -80;
		temp[pos] = -77;

		sendRaw(temp);
	}

	/**
	 * Sends the $PSRF100 sentence with the baud rate, twice.
	 */
	private void sendNmeaConfig() {
		StringBuffer sb = new StringBuffer();
		sb.append("$PSRF100,0,");
		sb.append(baudRate);
		sb.append(",8,1,0");

		// Starting at 1 leaves the leading $ out of the XOR; a result of 10 is written as 0A.
		int checkPos = 1;
		int checkSum = 0;

		while (sb.length() > checkPos) {
			checkSum ^= sb.charAt(checkPos++);
		}
		sb.append("*");
		// Two upper-case hex digits, a leading zero below 16.
		sb.append(Integer.toHexString(0x100 | checkSum).substring(1).toUpperCase());
		sb.append("\r\n");

		this.sendRaw(sb.toString().getBytes());

		// If the 50 ms sleep throws, the second copy is not sent.
		try {
			Thread.sleep(50);
			this.sendRaw(sb.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendReset() {
		sendBinary(new byte[1], (byte) 22);
	}

	private void sendBinary(byte[] buf, byte msgId) {
		// Frame layout: two header bytes, a big-endian length equal to the payload plus 2, the
		// byte 2, msgId, the payload, the checksum and two trailer bytes, which is 10 bytes of
		// overhead. Example: sendReset's 1-byte payload gives a length field of 3 and an 11-byte
		// frame.
		byte[] sendBuf = new byte[10 + buf.length];
		int sendLen = buf.length;
		int sendBufOffset = 0;

		sendBuf[sendBufOffset++] = -96;
		sendBuf[sendBufOffset++] = -94;

		sendBuf[sendBufOffset++] = (byte) ((0xff00 & (sendLen + 2)) >> 8);
		sendBuf[sendBufOffset++] = (byte) (0xff & (sendLen + 2));

		sendBuf[sendBufOffset++] = 2;
		sendBuf[sendBufOffset++] = msgId;

		for (int i = 0; i < sendLen; i++) {
			sendBuf[sendBufOffset++] = buf[i];
		}

		// Covers the length+2 bytes starting at the byte 2, and the OR forces the top bit on.
		int checksum = 0x8000 | Checksum.compute(sendBuf, 4, sendLen + 2);

		sendBuf[sendBufOffset++] = (byte) ((0xff00 & checksum) >> 8);
		sendBuf[sendBufOffset++] = (byte) (0xff & checksum);

		sendBuf[sendBufOffset++] = -80;
		sendBuf[sendBufOffset] = -77;

		sendRaw(sendBuf);
	}
}
