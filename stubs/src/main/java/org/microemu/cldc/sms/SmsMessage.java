/*
 * Stands in for a binary SMS of a phone's Wireless Messaging API (JSR 120), which no registry serves.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.BinaryMessage;

class SmsMessage implements BinaryMessage {
	private final String address;
	private byte[] data;

	SmsMessage(String address, byte[] data) {
		this.address = address;
		this.data = data;
	}

	public String getAddress() {
		return address;
	}

	public byte[] getPayloadData() {
		return data;
	}

	public void setPayloadData(byte[] data) {
		this.data = data;
	}
}
