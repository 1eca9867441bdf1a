/*
 * Stands in for the SMS protocol of a phone's Generic Connection Framework, which MicroEmulator
 * lacks: its Connector opens a URL "scheme://..." through the class org.microemu.cldc.scheme.Connection,
 * so this class makes "sms://" URLs open connections on the loopback SMS network (SmsConnection).
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

	/** Opens "sms://number:port" (a client connection) or "sms://:port" (a server connection). */
	public javax.microedition.io.Connection open(String name) throws IOException {
		int colon = name.lastIndexOf(':');
		return new SmsConnection(name.substring("sms://".length(), colon), Integer.parseInt(name.substring(colon + 1)));
	}
}
