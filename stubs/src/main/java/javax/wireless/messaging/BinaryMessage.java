/*
 * Stands in for the Wireless Messaging API (JSR 120) of an SMS-capable phone, which no registry
 * serves: the members the library calls, as the specification gives them.
 */
package javax.wireless.messaging;

/** A message whose payload is an array of bytes. */
public interface BinaryMessage extends Message {
	byte[] getPayloadData();

	void setPayloadData(byte[] data);
}
