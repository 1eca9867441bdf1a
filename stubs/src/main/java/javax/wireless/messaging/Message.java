/*
 * Stands in for the Wireless Messaging API (JSR 120) of an SMS-capable phone, which no registry
 * serves: the members the library calls, as the specification gives them.
 */
package javax.wireless.messaging;

/** A message sent or received on a MessageConnection. */
public interface Message {
	/** The destination of an outgoing message, the sender ("sms://" + number) of a received one. */
	String getAddress();
}
