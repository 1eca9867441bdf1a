package stubs.bluetooth;

import java.io.IOException;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stands in for a Bluetooth GPS receiver, a device this machine lacks. On an emulated device of
 * its own in BlueCove's emulated stack (started in process by
 * {@link EmulatorTestsHelper#startInProcessServer()}), it offers a serial port service (btspp,
 * UUID 0x1101) named {@link #SERVICE_NAME}, for discovery only: it accepts no connection.
 */
public final class BluetoothGpsReceiver implements Runnable {
	public static final String SERVICE_NAME = "GPS Receiver";

	private StreamConnectionNotifier notifier;

	private String address;

	private String name;

	private IOException failure;

	private BluetoothGpsReceiver() {
	}

	/** Creates the receiver's device and offers its service. */
	public static BluetoothGpsReceiver start() throws IOException, InterruptedException {
		BluetoothGpsReceiver receiver = new BluetoothGpsReceiver();
		EmulatorTestsHelper.runNewEmulatorStack(receiver).join();
		if (receiver.failure != null) {
			throw receiver.failure;
		}
		return receiver;
	}

	/** The Bluetooth address of the receiver's device. */
	public String getAddress() {
		return address;
	}

	/** The friendly name of the receiver's device. */
	public String getName() {
		return name;
	}

	public void run() {
		try {
			LocalDevice device = LocalDevice.getLocalDevice();
			address = device.getBluetoothAddress();
			name = device.getFriendlyName();
			// the emulated stack registers the service record as the notifier opens
			notifier = (StreamConnectionNotifier) MicroeditionConnector.open("btspp://localhost:"
					+ new UUID(0x1101) + ";name=" + SERVICE_NAME);
		} catch (IOException e) {
			failure = e;
		}
	}

	/** Withdraws the service. */
	public void stop() throws IOException {
		notifier.close();
	}
}
