/*
 * Stands in for the Wireless Messaging API (JSR 120) of an SMS-capable phone, which no registry
 * serves: the members the library calls, as the specification gives them.
 */
package javax.wireless.messaging;

/** Told when a message has arrived on a server MessageConnection; it fetches it with receive(). */
public interface MessageListener {
	void notifyIncomingMessage(MessageConnection conn);
}
