package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

import unnamed.MapImage;

/**
 * A Route consists of one or more RouteSegment objects covering a geographic 
 * area connecting two (or more) points. 
 * A Route is the result of a generateRoute request.
 */
public class Route 
{
	// Length is cached, with -1 meaning not yet computed. A segment array must be non-null and
	// non-empty, and it is kept by reference.
	private double length=-1D;
	private RouteSegment[] segments=null;
	private String summary=null;
	private String routeType=null;
	public MapImage mapImage; // map image
	
	/**
	 * Creates a route from the given segments
	 */
	public Route(RouteSegment[] segments)
	{
		if(segments == null)
		{
			throw new NullPointerException();
		}
		
		if(segments.length==0)
		{
			throw new IllegalArgumentException();
		}
		
		this.segments=segments;
	}	
    
    
    /**
	 * Returns the distance of the path represented by this Route.
	 * 
	 * @return distance of path
	 */
    public double getLength()
    {
    	// Computed once from the segment lengths. Changing a segment afterwards does not refresh
    	// this cache; only setSegments clears it.
    	if(length == -1D)
    	{
    		length=0D;
    		for(int i=0;i<segments.length;i++)
    			length+=segments[i].getLength();
    	}
    	
    	return length;
    }
        
    
    /**
	 * Retrieves the RouteSegment objects in this route. The segments should 
	 * be sequentially executed to create a route.
	 * 
	 * @return An array of RouteSegment objects
	 */
    public RouteSegment[] getSegments()
    {
    	return segments;
    }
    
    
    /**
	 * Sets the segments in the route object. The segments define a route 
	 * constructed from component geometry, including the corresponding 
	 * turn-by-turn instructions at sequential locations along the route path.
	 * 
	 * @param segments An array of RouteSegment objects
	 */
    public void setSegments(RouteSegment[] segments)
    {
  		if(segments == null)
		{
			throw new NullPointerException();
		}
		
		if(segments.length==0)
		{
			throw new IllegalArgumentException();
		}
    	
    	
    	this.segments=segments;
    	
    	// Требуется пересчет
    	this.length=-1D;
    	
    	return;
    }
    
    
    /**
	 * Returns a summary description of the route.  
	 * 
	 * @return A short summary describing the route or null if not set
	 */
    public String getSummary()
    {
    	return summary;
    }
    
    
    /**
	 * Sets a summary description of the route.
	 * 
	 * @param summary A short description summarizing the route
	 */
    public void setSummary(String summary)
    {
    	this.summary=summary;
    	return;
    }
    

    /**
	 * Returns the travel time of the route as the sum of the known 
	 * segment travel times.
	 * 
	 * @return Time required to travel along the entire route <br>
	 * 	(segments with negative time are skipped)
	 */
    public long getTravelTime()
    {
    	long tt=0;  
    	long temp;
    	for(int i=0;i<segments.length;i++)
    	{
    		// A segment with no travel time still holds -1 and is skipped, so an unknown time adds
    		// 0.
    		if((temp=segments[i].getTravelTime())>=0)
    				tt+=temp;	
    	}
    			
    	return tt;
    }
    
 
    /**
     * Returns the area covering the bounding boxes of all segments of this Route.
     * 
     * @param direction Specifies the output area's direction; only 0 is supported
     * @return An area describing the minimal boundingbox which contains all 
     * segments
	 * @throws ServiceException Direction != 0.
     */
    public GeographicArea getGeographicArea(float direction)
						throws ServiceException
    {
		if(direction != 0)
			throw new ServiceException("Directions <>0 not supported.");

		// Two corners are gathered for each segment, min and max, and the bounding box of all of
		// them is returned.
		Coordinates tmp[] = new Coordinates[segments.length*2];
    	
		for(int i = 0; i < segments.length ; i++)
		{
			Coordinates points[] = segments[i].getGeographicArea(0F).getBoundingBox(0F).getCoordinates();
			tmp[i*2]=points[0];
			tmp[i*2+1]=points[1];
		}
		
		return PolygonGeographicArea.boundingBoxOf(tmp);
    }
    
    
    /**
     * Returns the type of route.  
     * The route type can be one of RoutePreferences.ROUTE_TYPE_FASTEST, 
     * RoutePreferences.ROUTE_TYPE_SHORTEST, RoutePreferences.ROUTE_TYPE_SCENIC, 
     * or RoutePreferences.ROUTE_TYPE_LEAST_TRAFFIC, though others may be 
     * supported by providers.
     * 
     * @return The route type, or null if not set
     */
    public String getRouteType()
    {
    	return routeType;
    }
    
    
    /**
     * Sets the route type of the current Route.
	 * 
	 * @param routeType The name of the route type.
	 */
    public void setRouteType(String routeType)
    {
    	this.routeType=routeType;
    	return;
    }  

    
    /**
	* Получить начальную точку маршрута
	* 
	* @return начальная точка маршрута
	*/
	public Coordinates getStartingPoint()
	{
		// Assumes the first segment has at least one point, which the RouteSegment constructor
		// ensures by requiring two or more.
		Coordinates[] g = segments[0].getGeometry();
		
		return g[0];			
	}	
  
	/**
	* Получить конечную точку маршрута
	* 
	* @return конечная точка маршрута
	*/
	public Coordinates getDestinationPoint()
	{
		Coordinates[] g = segments[segments.length-1].getGeometry();
		
		return g[g.length-1];			
	}	
	    
}
