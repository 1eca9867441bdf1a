package com.pelmerel.microedition.location.services;

/**
 * ServiceProviders provide access to a variety of service types including 
 * mapping, navigation and geocoding services.
 */

public interface ServiceProvider {
	
	/**
	 * Retrieves the ProviderInfo used to connect to this service provider.
	 * 
	 * @return The ProviderInfo used to create this instance
	 */
    public ProviderInfo getProviderInfo();
    
    
    /**
	 * Reset the service provider's state.
	 */
    public void reset();
    
    
    /**
	 * Sets the current language desired by the user. Setting the language to 
	 * null indicates that the user desires the native language of the content 
	 * that may be available from the provider.
	 * @param language
	 */
    public void setLanguage(String language);
    
    
	/**
	 * Get the current language for results and interaction with the 
	 * service provider. A null indicates that the language has not been 
	 * explicitly set.
	 * 
	 * @return The language
	 */
	public String getLanguage();
	
	
	/**
	 * Set the timeout value in seconds. A value of 0 would mean no timeout 
	 * (provided that the implementation allows infinite timeouts).
	 * @param timeout  Number of seconds before a timeout occurs.
	 */
	public void setTimeout(int timeout);
	
	
	/**
	 * Returns the currently active timeout value in seconds. 
	 * @return Number of seconds before a timeout occurs. A value of 0 indicates 
	 * that no timeout exists.
	 */
	public int getTimeout();
	
	
	/**
	 * Queries the provider whether it supports the specified GeographicArea.
	 * 
	 * @param area The specified GeographicArea
	 * @return true if the area is supported, false otherwise
	 */
    public boolean supportsArea(GeographicArea area);	

    
	/**
	 * A blocking call for a provider to configure itself to fit user 
	 * requirements.
	*/
     public void configureProvider();
     
}
