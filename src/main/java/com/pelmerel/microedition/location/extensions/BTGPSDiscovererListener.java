package com.pelmerel.microedition.location.extensions;

/**
 * This interface receives the results of a search for Bluetooth GPS devices started through
 * <code>BTGPSDiscoverer</code>.
 */
public interface BTGPSDiscovererListener {
	/**
	 * This method is invoked for each device found that offers a serial port service.
	 *
	 * @param friendlyName	The name of the device.
	 * @param connectionURL	The btspp:// URL of its serial port service, the string that
	 *            <code>LocationProviderConfiguration.setSerialConnectionString</code> takes.
	 */
	public void notifyDeviceDiscovered(String friendlyName, String connectionURL);

	/**
	 * This method is invoked once the search has ended.
	 */
	public void notifyDiscoveryCompleted();

	/**
	 * This method is invoked when the search fails.
	 *
	 * @param errorCode	The error code, -1 when there is no Bluetooth stack, else
	 *            <code>DiscoveryListener.INQUIRY_ERROR</code> or <code>SERVICE_SEARCH_ERROR</code>.
	 * @param message	The description of the error.
	 */
	public void notifyDiscoveryError(int errorCode, String message);
}
