package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.ObjectSerializerDeserializer;
import com.pelmerel.microedition.location.peerlocation.MSID;
import com.pelmerel.microedition.location.peerlocation.MSIDLocationListener;
import com.pelmerel.microedition.location.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

/**
 * Sends location requests, location messages and acknowledgements to peers as binary SMS on one
 * port (system property peerlocation.sms.port, default 16500), and hands those it receives on that
 * port to the registered listeners. A message holds its kind, time, info ("" for none), a flag
 * (high accuracy of a request, ack wanted for a location) and the coordinates.
 */
public final class PeerLocationEngine implements MessageListener {
	private static final int REQUEST = 1;

	private static final int LOCATION = 2;

	private static final int ACK = 3;

	private static PeerLocationEngine instance = null;

	private final String port;

	private final Vector listeners = new Vector();

	private MessageConnection server = null;

	private PeerLocationEngine(String port) {
		this.port = port;
	}

	public static synchronized PeerLocationEngine getInstance() {
		if (instance == null) {
			String port = System.getProperty("peerlocation.sms.port");
			instance = new PeerLocationEngine(port == null ? "16500" : port);
		}
		return instance;
	}

	/** Asks the peer for its location; the request carries the time it is sent. */
	public void requestLocation(MSID target, String info, boolean highAccuracy) throws ServiceException {
		send(target.getId(), REQUEST, System.currentTimeMillis(), info, highAccuracy, null);
	}

	public void sendLocation(MSID target, Coordinates location, long utcTime, String info, boolean ack) throws ServiceException {
		send(target.getId(), LOCATION, utcTime, info, ack, location);
	}

	/** Registers the listener; the first one opens the server connection that receives messages. */
	public synchronized void addListener(MSIDLocationListener l) throws ServiceException {
		if (listeners.isEmpty()) {
			try {
				server = (MessageConnection) Connector.open("sms://:" + port);
				server.setMessageListener(this);
			} catch (IOException e) {
				throw new ServiceException(e.getMessage());
			}
		}
		listeners.addElement(l);
	}

	/** Unregisters the listener; the last one closes the server connection. */
	public synchronized void removeListener(MSIDLocationListener l) throws ServiceException {
		if (listeners.removeElement(l) && listeners.isEmpty()) {
			try {
				server.close();
			} catch (IOException e) {
				throw new ServiceException(e.getMessage());
			}
			server = null;
		}
	}

	/**
	 * Receives a message from a peer: a location or a request (with no coordinates) goes to every
	 * listener with the sender's number; a location that asks for it is acknowledged.
	 */
	public void notifyIncomingMessage(MessageConnection conn) {
		try {
			BinaryMessage msg = (BinaryMessage) conn.receive();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg.getPayloadData()));
			int kind = in.readByte();
			long time = in.readLong();
			String info = in.readUTF();
			boolean flag = in.readBoolean();
			Coordinates location = ObjectSerializerDeserializer.deserializeCoordinates(in);
			if (kind == ACK)
				return;
			String sender = msg.getAddress().substring("sms://".length());
			MSID msid = new MSID(MSID.MSISDN, sender);
			MSIDLocationListener[] ls;
			synchronized (this) {
				ls = new MSIDLocationListener[listeners.size()];
				listeners.copyInto(ls);
			}
			for (int i = 0; i < ls.length; i++) {
				ls[i].handleMSIDLocation(msid, location, time, info.length() == 0 ? null : info);
			}
			if (kind == LOCATION && flag)
				send(sender, ACK, time, null, false, null);
		} catch (IOException e) {
			// a message that cannot be read is dropped
		} catch (ServiceException e) {
			// the peer gets no acknowledgement
		}
	}

	private void send(String msisdn, int kind, long time, String info, boolean flag, Coordinates location)
			throws ServiceException {
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open("sms://" + msisdn + ":" + port);
			BinaryMessage msg = (BinaryMessage) conn.newMessage(MessageConnection.BINARY_MESSAGE);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(kind);
			out.writeLong(time);
			out.writeUTF(info == null ? "" : info);
			out.writeBoolean(flag);
			ObjectSerializerDeserializer.serializeCoordinates(location, out);
			msg.setPayloadData(bytes.toByteArray());
			conn.send(msg);
		} catch (IOException e) {
			throw new ServiceException(e.getMessage());
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
