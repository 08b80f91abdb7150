/*
 * Glue for JSR-82 L2CAP URLs: MicroEmulator's Connector maps the scheme btl2cap:// to this class, which hands the URL
 * on to BlueCove (served, net.sf.bluecove:bluecove), so that Connector.open gives an L2CAPConnection (client) or an
 * L2CAPConnectionNotifier (server, btl2cap://localhost:<uuid>) of BlueCove's stack.
 */
package org.microemu.cldc.btl2cap;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

import com.intel.bluetooth.MicroeditionConnector;

public class Connection implements ClosedConnection {
	public javax.microedition.io.Connection open(String name) throws IOException {
		return MicroeditionConnector.open(name);
	}
}
