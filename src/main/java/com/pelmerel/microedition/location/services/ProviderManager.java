package com.pelmerel.microedition.location.services;

import java.util.Vector;

import unnamed.ProviderSearcher;

/**
 * Static registry of loaded providers, grouped by service type and cached per extraInfo string.
 */
public class ProviderManager {
	
    /*
     * Well-known Service categories
     */
	public static final int MAP =1;
    public static final int NAVIGATION =2;
    public static final int GEOCODING =4;
    
    
    private static Vector mapProviders;
    private static Vector geocodingProviders;
    private static Vector navigationProviders;
    
    /* extraInfo, переданная при последнем вызове loadProviders */
    private static String lastExtraInfo;
    
    
    private ProviderManager()
    {
    	
    }
    
    
	/**
	 * Returns an array of ProviderInfo objects for each service provider that is 
	 * compatible with the specified service type. The providers are loaded for 
	 * the given extraInfo; if loading fails, an empty array is returned.
	 * If there are no providers supporting the requested service type, then the 
	 * array will be empty (contain zero elements).
	 * 
	 * @param type The ProviderManager type of services desired
	 * @param extraInfo The provider's criteria for lookup; must not be null
	 * @return An array of ProviderInfo objects along with descriptive properties
	 * @throws ServiceException if extraInfo is null
	 */
	public synchronized static ProviderInfo[] findServiceProviders(int type, String extraInfo) throws ServiceException 
    {
		// Invalid arguments check
		if(type < ProviderManager.MAP || type > ProviderManager.GEOCODING)
				throw new IllegalArgumentException();
				
		if(extraInfo==null)
		{
			throw new ServiceException("Need extraInfo.");
		}
		try
		{
			loadProviders(extraInfo);
		}
		catch(ServiceException e)
		{
			// Clearing all three lists forces the next call to reload, because loadProviders
			// reloads when any list is null.
			mapProviders=null;
			navigationProviders=null;
			geocodingProviders=null;
			
			return new ProviderInfo [0];			
		}
		
		if(type == ProviderManager.MAP && mapProviders!=null)
		{
			ProviderInfo[] info = new ProviderInfo[mapProviders.size()];
			mapProviders.copyInto(info);
			return info;
		}
		else if(type == ProviderManager.GEOCODING && geocodingProviders!=null)
		{
			ProviderInfo[] info = new ProviderInfo[geocodingProviders.size()];
			geocodingProviders.copyInto(info);
			return info;			
		}
		else if(type == ProviderManager.NAVIGATION&&navigationProviders!=null)
		{
			ProviderInfo[] info = new ProviderInfo[navigationProviders.size()];
			navigationProviders.copyInto(info);
			return info;			
		}
		
		return new ProviderInfo [0];
	}
	
	
	/**
	 * Tries to connect to a specified service provider. If the provider name 
	 * is null, then the first available provider of the requested type is chosen. 
	 * If a provider is connected, then an appropriate ServiceProvider subclass is 
	 * returned. 
	 * If extraInfo is null, the providers cannot be loaded or no service provider 
	 * with the given name exists, then the function returns null.
	 * 
	 * @param name The name of the provider to connect to or null if any 
	 * provider will suffice
	 * @param type The ProviderManager type of service desired
	 * @param extraInfo provider's criteria for lookup
	 * @return A ServiceProvider representing a connection to the requested 
	 * provider or null if the requested provider could not be designated
	 */
	public synchronized static ServiceProvider connectToServiceProvider(String name, int type, String extraInfo)
	{
		// Invalid arguments check
		if(type < ProviderManager.MAP || type > ProviderManager.GEOCODING)
				throw new IllegalArgumentException();
		
		if(extraInfo==null)
		{
			return null;
		}

		try
		{
			loadProviders(extraInfo);
		}
		catch(ServiceException e)
		{
			mapProviders=null;
			navigationProviders=null;
			geocodingProviders=null;
			
			return null;			
		}
		
		
		
		if(type == ProviderManager.GEOCODING)
		{
			if(geocodingProviders!=null && geocodingProviders.size()>0)
			{
				// A null name picks the first loaded provider of the type. Otherwise the name must
				// match exactly, case included.
				if(name==null)
					return new GeocodingServiceProviderImpl((ProviderInfo)geocodingProviders.elementAt(0));
				
				for(int i=0;i<geocodingProviders.size();i++)
				{
					ProviderInfo info = (ProviderInfo)geocodingProviders.elementAt(i);
			    	if(info.getName().equals(name))
			    		return new GeocodingServiceProviderImpl((ProviderInfo)geocodingProviders.elementAt(i));
				}
			}
		}
		else if(type == ProviderManager.NAVIGATION)
		{
			if(navigationProviders!=null&&navigationProviders.size()>0)
			{
				if(name==null)
					return new NavigationServiceProviderImpl((ProviderInfo)navigationProviders.elementAt(0));
				
				for(int i=0;i<navigationProviders.size();i++)
				{
					ProviderInfo info = (ProviderInfo)navigationProviders.elementAt(i);
			    	if(info.getName().equals(name))
			    		return new NavigationServiceProviderImpl((ProviderInfo)navigationProviders.elementAt(i));
				}
			}
		}
		else if(type == ProviderManager.MAP)
		{
			if(mapProviders!=null&&mapProviders.size()>0)
			{
				if(name==null)
					return new MapServiceProviderImpl((ProviderInfo)mapProviders.elementAt(0));
				
				for(int i=0;i<mapProviders.size();i++)
				{
					ProviderInfo info = (ProviderInfo)mapProviders.elementAt(i);
			    	if(info.getName().equals(name))
			    		return new MapServiceProviderImpl((ProviderInfo)mapProviders.elementAt(i));
				}					
			}
		}
		
		return null;
	}
	
	
	/**
	 * Connects to the service provider described by the given ProviderInfo. 
	 * The provider is looked up among the providers already loaded; if it is 
	 * not among them, null is returned.
	 * 
	 * @param spi The ProviderInfo defining the provider to connect to
	 * @param extraInfo provider's criteria for lookup (not used)
	 * @return A ServiceProvider representing a connection to the requested 
	 * provider or null if the requested provider could not be designated
	 */
	public synchronized static ServiceProvider connectToServiceProvider(ProviderInfo spi, String extraInfo)
	{
		if(spi == null)
			throw new NullPointerException();
		
		if(geocodingProviders!=null&&geocodingProviders.size()>0)
		{
			for(int i=0;i<geocodingProviders.size();i++)
			{
				ProviderInfo info = (ProviderInfo)geocodingProviders.elementAt(i);
		    	if(info==spi)
		    		return new GeocodingServiceProviderImpl((ProviderInfo)geocodingProviders.elementAt(i));
			}
		}
		
		if(navigationProviders!=null&&navigationProviders.size()>0)
		{
			for(int i=0;i<navigationProviders.size();i++)
			{
				ProviderInfo info = (ProviderInfo)navigationProviders.elementAt(i);
		    	if(info==spi)
		    		return new NavigationServiceProviderImpl((ProviderInfo)navigationProviders.elementAt(i));
			}
		}
		
		if(mapProviders!=null&&mapProviders.size()>0)
		{
			for(int i=0;i<mapProviders.size();i++)
			{
				ProviderInfo info = (ProviderInfo)mapProviders.elementAt(i);
		    	if(info==spi)
		    		return new MapServiceProviderImpl((ProviderInfo)mapProviders.elementAt(i));
			}
		}
		
		return null;
	}	
	
	
    /**
     * Reloads when extraInfo differs from the last successful load or any list is missing. New
     * empty vectors replace the old ones before the search, so a failed search leaves partial
     * lists that the callers then null out. A null extraInfo throws NullPointerException.
     */
    public static void loadProviders(String extraInfo) throws ServiceException
    {	    
	    /* Если еще не загружены данные или extraInfo изменился */
	    if(!extraInfo.equals(lastExtraInfo) || mapProviders == null || geocodingProviders == null || navigationProviders == null)
	    {
	    	mapProviders = new Vector();
			geocodingProviders = new Vector();
			navigationProviders = new Vector();
			new ProviderSearcher().search(7,mapProviders,geocodingProviders,navigationProviders,null,extraInfo);
			
			// Recorded only after the search returns, so a failed search does not count as a
			// cached load.
			lastExtraInfo=extraInfo;
	    }
	        
    	return;
    }
    

    // Finds a loaded provider by its id; only the MAP type is searched
    public static ProviderInfo findMapProviderById(int id,int type)
    {
    	// Returns null for every type except MAP, and when nothing is loaded.
    	if(type==ProviderManager.MAP&&mapProviders!=null&&mapProviders.size()>0)
    	{
			for(int i=0;i<mapProviders.size();i++)
			{
				ProviderInfo info = (ProviderInfo)mapProviders.elementAt(i);
		    	if(info.id==id)
		    		return info;
			}
    		
    	}    		
    	
    	return null;
    }

}
