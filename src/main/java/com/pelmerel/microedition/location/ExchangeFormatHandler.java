package com.pelmerel.microedition.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Establishes a contract for handling ExchangeFormats.
 * In particular, it allows the importing of data into a LandmarkStore 
 * and the exporting of data from the LandmarkStore. */
public interface ExchangeFormatHandler {

	/** Reads Landmark data from the InputStream and updates the specified LandmarkStore.
	 * @param in the InputStream to read data from
	 * @param landmarkStore the LandmarkStore to update with the Landmark data read from the InputStream
	 * @param category a category to assign to all Landmarks imported
	 * @throws IOException - if an I/O error occurs */
	int importLandmarks(InputStream in, LandmarkStore landmarkStore, String category) throws IOException;

	/** Reads Landmark data from the InputStream.
	 * @param in the InputStream to read data from
	 * @param category a category to assign to all Landmarks imported
	 * @return an array of Landmarks read from the InputStream */
	Landmark[] importLandmarks(InputStream in, String category);

	/** Exports Landmarks to the specified OutputStream.
	 * @param landmarks an array of Landmarks to be exported
	 * @param category the category of the exported Landmarks
	 * @param out the OutputStream to which the Landmarks are written */
	void exportLandmarks(Landmark[] landmarks, String category, OutputStream out);

	/** Exports visible Landmarks for the specified category form the specified
	 * LandmarkStore to the specified OutputStream.
	 * @param landmarkStore the LandmarkStore to export Landmarks from 
	 * @param category Landmark category to be exported
	 * @param out the OutputStream to which the Landmarks are written */
	void exportAllLandmarks(LandmarkStore landmarkStore, String category, OutputStream out);
}
