package com.evdavel.avatar.bluetooth;

import com.evdavel.avatar.cavas.MainCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;

/**
 * Opens the L2CAP link of the two-player game and tells MainCanvas how far it has got. The host
 * offers the game's service and waits for one guest; the guest searches the devices in reach for
 * that service, lists the ones that offer it, and connects to the one the player picks.
 */
public class BluetoothConnectionHandler implements DiscoveryListener {
	/** [0] is the link to the other phone. */
	public static BluetoothConnection[] btConnections = new BluetoothConnection[1];
	/** Set once the Bluetooth stack has opened. */
	public static boolean blueOpen = false;

	private static final int NO_CHOICE = -1;
	private static final int CANCELLED = -2;

	MainCanvas canvas;
	LocalDevice local;
	DiscoveryAgent agent;
	UUID uuid;
	L2CAPConnectionNotifier notifier;
	/** Devices found by the inquiry, then the service URL and name of each one listed. */
	Vector devices = new Vector();
	Vector urls = new Vector();
	Vector names = new Vector();
	String url;
	int transaction = -1;
	boolean searching = false;
	int choice = NO_CHOICE;

	public BluetoothConnectionHandler(MainCanvas canvas) throws BluetoothStateException {
		this.canvas = canvas;
		local = LocalDevice.getLocalDevice();
		agent = local.getDiscoveryAgent();
		blueOpen = true;
	}

	public void setServiceUUID(String uuid) {
		this.uuid = new UUID(uuid, false);
	}

	/**
	 * Host: waits for a guest. [0] is null when cancel() ended the wait or the link failed.
	 */
	public BluetoothConnection[] waitOnConnection() {
		BluetoothConnection[] result = new BluetoothConnection[1];
		try {
			local.setDiscoverable(DiscoveryAgent.GIAC);
			// Packets are at most 512 bytes (BluetoothConnection.RECEIVE_LENGH) both ways.
			notifier = (L2CAPConnectionNotifier) Connector.open("btl2cap://localhost:" + uuid
					+ ";name=Dance;ReceiveMTU=512;TransmitMTU=512");
			canvas.waitingConnect();
			L2CAPConnection con = notifier.acceptAndOpen();
			result[0] = new BluetoothConnection(con, local.getFriendlyName(), name(RemoteDevice.getRemoteDevice(con)));
		} catch (IOException e) {
		}
		cancel();
		return result;
	}

	/** Ends the host's wait. */
	public void cancel() {
		try {
			if (notifier != null) {
				notifier.close();
			}
		} catch (IOException e) {
		}
		notifier = null;
	}

	/**
	 * Guest: searches the devices in reach, lists those that offer the game, waits for the
	 * player's choice and connects to it. Returns no connection when the player cancels. The
	 * search type is not used: the search is always the general inquiry.
	 */
	public BluetoothConnection[] searchService(int searchType) throws IOException {
		devices.removeAllElements();
		urls.removeAllElements();
		names.removeAllElements();
		choice = NO_CHOICE;
		canvas.startSearchDeviceGauge();
		synchronized (this) {
			searching = agent.startInquiry(DiscoveryAgent.GIAC, this);
			waitSearch();
		}
		if (choice == NO_CHOICE) {
			canvas.setDeviceList();
			canvas.startSearchServiceGauge(devices.size());
		}
		for (int i = 0; i < devices.size() && choice == NO_CHOICE; i++) {
			RemoteDevice device = (RemoteDevice) devices.elementAt(i);
			synchronized (this) {
				url = null;
				transaction = agent.searchServices(null, new UUID[] { uuid }, device, this);
				searching = true;
				waitSearch();
			}
			if (url != null) {
				urls.addElement(url);
				names.addElement(name(device));
				canvas.addDevice2List(name(device));
			}
			canvas.setGaugeNextDevice();
		}
		synchronized (this) {
			if (choice == NO_CHOICE) {
				canvas.deviceListReady();
			}
			while (choice == NO_CHOICE) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
		if (choice < 0 || choice >= urls.size()) {
			return new BluetoothConnection[0];
		}
		canvas.startConnectGauge(0);
		return new BluetoothConnection[] { new BluetoothConnection((String) urls.elementAt(choice), local.getFriendlyName(),
				(String) names.elementAt(choice)) };
	}

	/** The player picked the listed device at that index. */
	public synchronized void selectService(int deviceIndex) {
		choice = deviceIndex;
		notifyAll();
	}

	/** Cancels once the device list is complete. */
	public synchronized void cancelServSearchResult() {
		choice = CANCELLED;
		notifyAll();
	}

	/** Cancels while the search is still running. */
	public synchronized void cancelServSearch() {
		choice = CANCELLED;
		agent.cancelInquiry(this);
		if (transaction >= 0) {
			agent.cancelServiceSearch(transaction);
		}
		searching = false;
		notifyAll();
	}

	private void waitSearch() {
		while (searching) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
	}

	private static String name(RemoteDevice device) {
		try {
			return device.getFriendlyName(false);
		} catch (IOException e) {
			return device.getBluetoothAddress();
		}
	}

	public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		devices.addElement(device);
	}

	public synchronized void inquiryCompleted(int discType) {
		searching = false;
		notifyAll();
	}

	public void servicesDiscovered(int transID, ServiceRecord[] records) {
		url = records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
	}

	public synchronized void serviceSearchCompleted(int transID, int respCode) {
		transaction = -1;
		searching = false;
		notifyAll();
	}
}
