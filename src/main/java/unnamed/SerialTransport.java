package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The link to the GPS receiver: opens a connection URL with Connector, writes to it, and reads it
 * on its own thread, passing each NMEA line (type 0) and each binary frame's payload (type 1) to
 * its BaudRateDetector.
 */
public final class SerialTransport implements Runnable {
	public boolean connected;

	private BaudRateDetector receiver;

	private NmeaListener listener;

	private StreamConnection connection;

	private DataInputStream in;

	private OutputStream out;

	public SerialTransport(NmeaListener nmeaListener) {
		listener = nmeaListener;
	}

	public void setReceiver(BaudRateDetector receiver) {
		this.receiver = receiver;
	}

	/**
	 * Opens port, a Connector URL; a comm: port without a baud rate gets baudRate.
	 */
	public boolean open(String port, int baudRate) {
		if (port.startsWith("comm:") && port.indexOf("baudrate=") < 0) {
			port = port + ";baudrate=" + baudRate;
		}
		try {
			connection = (StreamConnection) Connector.open(port);
			in = connection.openDataInputStream();
			out = connection.openOutputStream();
		} catch (IOException e) {
			Logger.getInstance().log(1, "Cannot open " + port + ": " + e);
			disconnect();
			return false;
		}
		connected = true;
		new Thread(this).start();
		return true;
	}

	public synchronized boolean write(byte[] data) {
		try {
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void disconnect() {
		connected = false;
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException ignored) {
		}
	}

	public void run() {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = in.read()) >= 0) {
				if (b == 0xa0) {
					readFrame();
				} else if (b == '$') {
					line.reset();
					line.write(b);
				} else if (b == '\n' && line.size() > 0) {
					byte[] sentence = line.toByteArray();
					line.reset();
					int length = sentence.length;
					if (sentence[length - 1] == '\r') {
						length--;
					}
					receiver.onMessage(sentence, (byte) 0, length);
				} else if (line.size() > 0) {
					line.write(b);
				}
			}
		} catch (IOException e) {
			// closed below
		}
		if (connected) {
			disconnect();
			listener.connectionClosed();
		}
	}

	/**
	 * Reads the rest of a binary frame after its first start byte: A2, the 2-byte payload
	 * length, the payload, the 2-byte checksum and B0 B3.
	 */
	private void readFrame() throws IOException {
		if (in.readUnsignedByte() != 0xa2) {
			return;
		}
		byte[] payload = new byte[in.readUnsignedShort()];
		in.readFully(payload);
		int checksum = in.readUnsignedShort() & 0x7fff;
		if (in.readUnsignedShort() == 0xb0b3
				&& checksum == Checksum.compute(payload, 0, payload.length)) {
			receiver.onMessage(payload, (byte) 1, payload.length);
		}
	}
}
