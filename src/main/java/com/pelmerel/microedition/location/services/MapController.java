package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;

public class MapController implements Runnable {
	// Declaration only: its issue gives it its behaviour.
	public MapController(GeographicArea initialView, Coordinates location, Landmark[] landmarks,
			Route route, int mapType, ServiceProvider provider, MapServiceListener listener,
			Object unused, ProviderInfo providerInfo, int zoomLevel, boolean showControls) {
	}

	public void run() {
	}
}
