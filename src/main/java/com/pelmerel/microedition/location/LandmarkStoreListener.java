package com.pelmerel.microedition.location;

/**
The LandmarkStoreListener interface is used by applications for monitoring changes to the
landmarkstore database.
 */
public interface LandmarkStoreListener
{
    
    /**
    Called when the contents of a LandmarkStore have been updated.
    @param storeName The name of the updated landmarkstore.
    */
    public void landmarkStoreUpdated(String storeName);
}
