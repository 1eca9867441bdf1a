package com.pelmerel.microedition.location.services;

/**
 * An object specifying individual route preferences, such as the route type, 
 * navigation mode, and transport mode. 
 */
public class RoutePreferences {

    // well-known transport modes identifiers
    public final static String TRANSPORT_CAR = "transport_car";
    public final static String TRANSPORT_PUBLIC = "transport_public";
    public final static String TRANSPORT_BICYCLE = "transport_bicycle";
    public final static String TRANSPORT_PEDESTRIAN = "transport_pedestrian";
    
    // well-known route type identifiers
    public final static String ROUTE_TYPE_FASTEST = "fastest";
    public final static String ROUTE_TYPE_SHORTEST = "shortest";
    /**
     * Unlike the other identifiers, this value holds a space.
     */
    public final static String ROUTE_TYPE_SCENIC = "most scenic";
    public final static String ROUTE_TYPE_LEAST_TRAFFIC = "least_traffic";
    
    // well-known navigation types identifiers
    public final static String NAVIGATION_TYPE_VOICE = "voice";
    public final static String NAVIGATION_TYPE_TURN_BY_TURN = "turn_by_turn";
    public final static String NAVIGATION_TYPE_REAL_TIME = "real_time";
    
	private String routeType;
	private String transportMode;
	private String[] navigationType;
	private GeographicArea[] avoidAreas;
    private String[] avoidFeatures;
    
    
	/**
	 * constructor; used by the Application to explicitly specify criteria for 
	 * generating a Route.
	 */
    public RoutePreferences()
    {    	
    }
    
    
    /**
     * 
     * @param routeType The name of the route type.
     * @param transportMode The transport mode desired for the route.  
     * This should be one of the well-known modes identified in this class 
     * or another mode specific to the provider.
     * @param navigationType The navigation mode desired for the route. 
     * This should be one of the well-known modes identified in this class 
     * or another mode specific to the provider. A null specifies any navigation mode.
     * @param avoidFeatures Features or characteristics of a route to be 
     * avoided in route generation.
     * @param avoidAreas An array of areas that should be avoided during route 
     * generation.
     * @throws ServiceException declared for route preference errors.
     * 
     */
    public RoutePreferences(String routeType, 
    		                      String transportMode,
    		                      String[] navigationType, 
    		                      String[] avoidFeatures, 
    		                      GeographicArea[] avoidAreas) 
    			throws ServiceException 
    {
    	this.routeType = routeType;
    	this.transportMode = transportMode;
    	this.navigationType = navigationType;
    	this.avoidFeatures = avoidFeatures;
    	this.avoidAreas = avoidAreas;
    }
    
    
    /**
	 * Sets the specific transport mode (or how the trip will be made)
	 * @param transportMode A transport mode
	 */
	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}


	/**
	 * Returns the specific transport mode (or how the trip will be made).
	 * @return The name of the transport mode
	 */
	public String getTransportMode() {
		return transportMode;
	}


	/**
	 * Sets the route type of the current Route.
	 * @param routeType A route type description
	 */
	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}


	/**
	 * Returns the route type of the current Route or null if not specified.
	 * It could be ROUTE_TYPE_FASTEST or ROUTE_TYPE_SHORTEST, though 
     * others may be supported by providers.
	 * @return A route type description
	 */
	public String getRouteType() {
		return routeType;
	}
	
	
	/**
	 * Sets the navigation types desired, e.g. NAVIGATION_TYPE_VOICE, 
	 * NAVIGATION_TYPE_TURN_BY_TURN or NAVIGATION_TYPE_REAL_TIME.
	 * @param navigationType An array of navigation types
	 */
	public void setNavigationType(String[] navigationType) {
		this.navigationType = navigationType;
	}


	/**
	 * Returns the type of navigation desired 
	 * @return An array of navigation types
	 */
	public String[] getNavigationType() {
		return navigationType;
	}


	/**
	 * Sets the features that should be avoided in route generation
	 * @param avoidFeatures Features to be avoided
	 */
	public void setAvoidFeatures(String[] avoidFeatures) {
		this.avoidFeatures = avoidFeatures;
	}


	/**
	 * Returns the features that should be avoided in route generation
	 * @return An array of features to be avoided
	 */
	public String[] getAvoidFeatures() {
		return avoidFeatures;
	}


	/**
	 * Sets the geographic areas that should be avoided during 
	 * route generation if possible.
	 * @param avoidAreas An array of geographic areas to avoid
	 */
	public void setAvoidAreas(GeographicArea[] avoidAreas) {
		this.avoidAreas = avoidAreas;
	}


	/**
	 * Returns geographic areas that should be avoided during route generation.
	 * @return The areas to avoid or null if not set
	 */
	public GeographicArea[] getAvoidAreas() {
		return avoidAreas;
	}


	/**
	 * Additional properties are not stored; always returns null.
	 * @param propId The property identifier
	 * @return null
	 */
	public Object getProperty(String propId) 
	{
		// Properties are never stored, so this stays null even after setProperty.
		return null;
	}


	/**
	 * Validates the arguments only; the property is not stored.
	 * @param propId The property identifier
	 * @param prop The property value
	 */
	public void setProperty(String propId, Object prop) 
	{
		// The value is checked before the identifier, so if both are null the caller gets
		// NullPointerException.
		if(prop==null)
			throw new NullPointerException();
		
		if(propId==null)
			throw new IllegalArgumentException();
		
		return;
	}

	
}
