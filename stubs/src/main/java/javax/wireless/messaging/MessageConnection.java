/*
 * Stands in for the Wireless Messaging API (JSR 120) of an SMS-capable phone, which no registry
 * serves: the members the library calls, as the specification gives them.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * A connection opened by Connector.open: "sms://number:port" sends to that port of that number,
 * "sms://:port" (a server connection) also receives what arrives on the port.
 */
public interface MessageConnection extends Connection {
	String BINARY_MESSAGE = "binary";

	/** A new message of the given type, addressed to this connection's destination. */
	Message newMessage(String type);

	void send(Message msg) throws IOException;

	/** The next message that arrived on a server connection; waits for one. */
	Message receive() throws IOException;

	void setMessageListener(MessageListener l) throws IOException;
}
