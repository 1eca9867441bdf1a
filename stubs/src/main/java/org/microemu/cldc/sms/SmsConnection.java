/*
 * Stands in for a phone's SMS message connection (Wireless Messaging API, JSR 120) and for the SMS
 * network, which this machine lacks. All connections in this JVM form one loopback network: a sent
 * message goes to the server connection open on the port of its address, whatever the number, with
 * the sender's address "sms://" + the system property wma.sms.number (default 5550100). With no
 * server connection on that port the message is dropped, as a phone drops it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

class SmsConnection implements MessageConnection {
	/** The server connections open in this JVM, by port. */
	private static final Map<Integer, SmsConnection> SERVERS = new HashMap<>();

	private final String number;
	private final int port;
	private final LinkedList<Message> inbox = new LinkedList<>();
	private volatile MessageListener listener;

	SmsConnection(String number, int port) throws IOException {
		this.number = number;
		this.port = port;
		if (number.isEmpty()) {
			synchronized (SERVERS) {
				if (SERVERS.containsKey(port)) {
					throw new IOException("SMS port " + port + " is in use");
				}
				SERVERS.put(port, this);
			}
		}
	}

	public Message newMessage(String type) {
		return new SmsMessage("sms://" + number + ":" + port, null);
	}

	public void send(Message msg) throws IOException {
		String address = msg.getAddress();
		SmsConnection server;
		synchronized (SERVERS) {
			server = SERVERS.get(Integer.valueOf(address.substring(address.lastIndexOf(':') + 1)));
		}
		if (server != null) {
			String sender = "sms://" + System.getProperty("wma.sms.number", "5550100");
			server.deliver(new SmsMessage(sender, ((SmsMessage) msg).getPayloadData().clone()));
		}
	}

	private void deliver(Message msg) {
		synchronized (inbox) {
			inbox.add(msg);
			inbox.notifyAll();
		}
		MessageListener l = listener;
		if (l != null) {
			l.notifyIncomingMessage(this);
		}
	}

	public Message receive() throws IOException {
		synchronized (inbox) {
			while (inbox.isEmpty()) {
				try {
					inbox.wait();
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
			}
			return inbox.removeFirst();
		}
	}

	public void setMessageListener(MessageListener l) {
		listener = l;
	}

	public void close() {
		synchronized (SERVERS) {
			SERVERS.remove(port, this);
		}
	}
}
