package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

import java.util.Vector;

/**
 * Holds one provider's description: identity fields plus parallel key/value vectors of properties.
 * The vectors are kept by reference, so callers that change them also change this object.
 */
public class ProviderInfo {	
    public final static String SERVICE_FEE_ATTACHED = "service_fee_attached";
    public final static String SUPPORTED_LANGUAGES = "supported_languages";
    public final static String CONFIGURATION_UI = "configuration_ui";
    public final static String CREATE_NETWORK_TRAFFIC = "create_network_traffic";
    public final static String COM_SIRF_STUDIO_SP_DEFAULT_VIEWPORT= "com.pelmerel.studio.sp.default.viewport";
    public final static String MAP_SP_RETURN_MAP_OBJECTS= "map_sp_return_map_objects";
    public final static String MAP_SP_SUPPORTED_MAP_TYPES= "map_sp_supported_map_types";
    public final static String MAP_SP_ZOOM_LEVELS = "map_sp_zoom_levels";
    public final static String NAV_SP_GENERATE_ROUTES = "nav_sp_generate_routes";
    public static final String NAV_SP_SUPPORTED_ROUTE_TYPES =
    		   "nav_sp_supported_route_types";
    public static final String NAV_SP_SUPPORTED_TRANSPORT_MODES =
    		   "nav_sp_supported_transport_modes";
    public static final String NAV_SP_SUPPORTED_NAVIGATION_TYPES =
    		   "nav_sp_supported_navigation_types";
    public static final String NAV_SP_SUPPORTED_AVOID_FEATURES =
    		   "nav_sp_supported_avoid_features";
    /**
     * The stored string reads "supportes", not "supported"; lookups must use this constant and not
     * a retyped literal.
     */
    public static final String GEO_SP_SUPPORTED_GEOCODING = "geo_sp_supportes_geocoding";
    public static final String GEO_SP_SUPPORTED_REVERSE_GEOCODING = "geo_sp_supportes_reverse_geocoding";		   
    
    // Well-known ProviderProperty identifiers
    public final static String COM_SIRF_STUDIO_SP_NAME = "com.pelmerel.studio.sp.name";
    public final static String COM_SIRF_STUDIO_SP_ID = "com.pelmerel.studio.sp.id";
    public final static String COM_SIRF_STUDIO_SP_URL = "com.pelmerel.studio.sp.url";
    public final static String COM_SIRF_STUDIO_SP_SUPPORTED_GEOGRAPHIC_AREA = "com.pelmerel.studio.sp.supported_areas";
    public final static String COM_SIRF_STUDIO_MAP_LAYERTYPE = "com.pelmerel.studio.map.layertype";
    public final static String COM_SIRF_STUDIO_MAP_PROJECTION = "com.pelmerel.studio.map.projection";
    public final static String COM_SIRF_STUDIO_MAP_TILED_CONTENT_VERSION = "com.pelmerel.studio.map.tiled.version";
    public final static String COM_SIRF_STUDIO_MAP_TILED_ZOOMLEVELS = "com.pelmerel.studio.map.tiled.zoom";
    public final static String COM_SIRF_STUDIO_MAP_TILED_TILESIZE = "com.pelmerel.studio.map.tiled.tilesize";
    public final static String COM_SIRF_STUDIO_MAP_LAYERTYPE_TILING = "tiling";
    public final static String COM_SIRF_STUDIO_MAP_LAYERTYPE_STATIC = "static";
    public final static String COM_SIRF_STUDIO_MAP_PROJECTION_MERCATOR = "mercator";
    public final static String COM_SIRF_STUDIO_MAP_PROJECTION_LINEAR = "linear";
    public final static String COM_SIRF_STUDIO_NAV_MAPPROV_ID = "com.pelmerel.studio.nav.mapprov.id";
    

    
	
    // Member variables
	public Vector propertyKeys;
	public Vector propertyValues;
    public String name;
    public int id;
    public String url;
    public int type; // ProviderManager.MAP, ProviderManager.NAVIGATION, ProviderManager.GEOCODING
    
    
    public int getType()
    {
    	return this.type;
    }
    
    
    public String getName()
    {
        return this.name;
    }
	
    
	/**
	 * Retrieves the provider property corresponding to the specified 
	 * identifier. Wellknown identifiers are defined in this specification under 
	 * names starting with "com.pelmerel.studio".
	 * 
	 * @param propId The identifier for the requested property
	 * @return The Object value corresponding to the requested property or null 
	 * if the requested property is not recognized or implemented.
	 */
	public Object getProperty(String propId)
	{
        
		// Linear scan that returns the first match, so when a key is duplicated the earliest value
		// wins. Every key must be a String or the cast fails.
		for(int i=0;i<propertyKeys.size();i++)
		{
			// Calls equals on the stored key, so a null propId returns null here, while a null
			// stored key throws NullPointerException.
			if(((String)propertyKeys.elementAt(i)).equals(propId))
				return propertyValues.elementAt(i);
		}		
			
	    return null;
	}
	

	/**
	 * Returns the set of property identifiers supported by this instance. This 
	 * method may return one or more identifiers although particular property values 
	 * are not available. Well-known identifiers are defined in this specification 
	 * under names starting with "com.pelmerel.studio".
	 * 
	 * @return The set of supported property identifiers; empty if no
	* properties are available
	 */
	public String[] getPropertyKeys()
	{
		// Returns a fresh array, so changing it does not touch the key vector.
		String[] res = new String[propertyKeys.size()];
		propertyKeys.copyInto(res);
		
		return res;
	}
	
	
	/**
	 * Checks whether the center of the specified GeographicArea lies within 
	 * one of the provider's supported areas.
	 * 
	 * @param area The specified GeographicArea
	 * @return true if the center of the area is contained in a supported area, 
	 * false otherwise
	 */
	public boolean supportsArea(GeographicArea area)
	{		
		// The supported-area property must hold a GeographicArea[]. If it is absent, sArea is null
		// and no area is supported.
		GeographicArea[] sArea = (GeographicArea[])getProperty(COM_SIRF_STUDIO_SP_SUPPORTED_GEOGRAPHIC_AREA);
		Coordinates c = null;
		// Only these three area classes are understood; any other kind leaves c null and the
		// method answers false.
		if(area instanceof CircleGeographicArea)
		{
			c=((CircleGeographicArea)area).getCenterPointCoords();
		}
		else if(area instanceof RectangleGeographicArea)
		{
			c=((RectangleGeographicArea)area).getCenterPoint();			
		}
		else if(area instanceof PolygonGeographicArea)
		{
			c=((PolygonGeographicArea)area).getCenter();							
		}
		
		if(c!=null && sArea!=null)
		{
			for(int i=0;i<sArea.length;i++)
			{
				// An area whose containment test fails is skipped rather than ending the search.
				try
				{
					if(sArea[i].containsCoordinates(c))
						return true;
				}
				catch(ServiceException e)
				{
					continue;
				}
			}
		}
		
		return false;
	}		

    
	/**
	 * Constructor
	 */
	public ProviderInfo(int id, String name, String url, int type, Vector propertyKeys, Vector propertyValues) throws IllegalArgumentException
	{
		// Invalid arguments check
        if( name == null || name.length() == 0 ||
            propertyKeys == null || propertyValues == null ||
            url == null || propertyKeys.size() != propertyValues.size())
        { 
        	// The URL may be empty, but the name may not.
        	throw new IllegalArgumentException(); 
        }

        this.propertyKeys = propertyKeys;
        this.propertyValues = propertyValues;

        this.name = name;
        this.id = id;
        this.url = url;

        this.type = type; 
	}

	/**
	 * Constructor; name, id and url are taken from the properties
	 */
	public ProviderInfo(int type, Vector propertyKeys, Vector propertyValues) throws IllegalArgumentException
	{
		// Invalid arguments check
        if( propertyKeys == null || propertyValues == null ||
            propertyKeys.size() != propertyValues.size())
        { 
        	throw new IllegalArgumentException(); 
        }

        this.propertyKeys = propertyKeys;
        this.propertyValues = propertyValues;

        // Runs after the vectors are assigned because getProperty reads them. The id property must
        // be an Integer; if it is missing, intValue throws NullPointerException instead of
        // IllegalArgumentException.
        this.name = (String) getProperty(ProviderInfo.COM_SIRF_STUDIO_SP_NAME);
        this.id = ((Integer) getProperty(ProviderInfo.COM_SIRF_STUDIO_SP_ID)).intValue();
        this.url = (String) getProperty(ProviderInfo.COM_SIRF_STUDIO_SP_URL);

        if( this.name == null || this.url == null || this.name.length() == 0)
        { 
        	throw new IllegalArgumentException(); 
        }

        this.type = type; 
	}
	
	
}
