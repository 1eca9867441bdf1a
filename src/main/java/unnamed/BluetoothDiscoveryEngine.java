package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

import com.pelmerel.microedition.location.extensions.BTGPSDiscovererListener;

/**
 * Searches for devices that offer a serial port service: an inquiry, then a service search on
 * each device found, one after the other.
 */
public final class BluetoothDiscoveryEngine implements DiscoveryListener {
	private static final UUID SERIAL_PORT = new UUID(0x1101);

	private BTGPSDiscovererListener listener;

	private DiscoveryAgent agent;

	/** Devices the inquiry found whose service search has not started yet. */
	private Vector devices = new Vector();

	private int transID = -1;

	private volatile boolean searching;

	/**
	 * @throws BluetoothStateException when there is no Bluetooth stack
	 */
	public BluetoothDiscoveryEngine(BTGPSDiscovererListener listener) throws BluetoothStateException {
		this.listener = listener;
		agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
	}

	/**
	 * Starts the inquiry and returns at once; a refused start leaves a search under way as it was.
	 */
	public void search() {
		boolean running = searching;
		if (!running) {
			devices.removeAllElements();
		}
		searching = true;
		try {
			agent.startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException e) {
			searching = running;
			listener.notifyDiscoveryError(INQUIRY_ERROR, e.toString());
		}
	}

	/**
	 * Cancels the inquiry and the service search under way; nothing is reported after it.
	 */
	public void close() {
		searching = false;
		devices.removeAllElements();
		agent.cancelInquiry(this);
		if (transID != -1) {
			agent.cancelServiceSearch(transID);
		}
	}

	public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		if (searching) {
			devices.addElement(device);
		}
	}

	public void inquiryCompleted(int discType) {
		if (!searching) {
			return;
		}
		if (discType == INQUIRY_ERROR) {
			searching = false;
			listener.notifyDiscoveryError(discType, "Inquiry failed");
			return;
		}
		searchNext();
	}

	public void servicesDiscovered(int transID, ServiceRecord[] records) {
		if (!searching) {
			return;
		}
		RemoteDevice device = records[0].getHostDevice();
		String name;
		try {
			name = device.getFriendlyName(false);
		} catch (IOException e) {
			name = device.getBluetoothAddress();
		}
		listener.notifyDeviceDiscovered(name,
				records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
	}

	public void serviceSearchCompleted(int transID, int respCode) {
		this.transID = -1;
		if (!searching) {
			return;
		}
		if (respCode == SERVICE_SEARCH_ERROR) {
			listener.notifyDiscoveryError(respCode, "Service search failed");
		}
		searchNext();
	}

	/** Starts the service search on the next device found, or reports the end of the search. */
	private void searchNext() {
		while (!devices.isEmpty()) {
			RemoteDevice device = (RemoteDevice) devices.elementAt(0);
			devices.removeElementAt(0);
			try {
				transID = agent.searchServices(null, new UUID[] { SERIAL_PORT }, device, this);
				return;
			} catch (BluetoothStateException e) {
				listener.notifyDiscoveryError(SERVICE_SEARCH_ERROR, e.toString());
			}
		}
		searching = false;
		listener.notifyDiscoveryCompleted();
	}
}
