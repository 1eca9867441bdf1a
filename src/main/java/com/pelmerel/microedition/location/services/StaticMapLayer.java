package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

public class StaticMapLayer extends MapLayer {
	// Declaration only: its issue gives it its behaviour.
	public StaticMapLayer(int width, int height, int mapType, MapServiceListener listener,
			GeographicArea viewport, Coordinates coordinates, ProviderInfo providerInfo) {
	}
}
