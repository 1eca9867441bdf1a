package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

/**
 * A RectangleGeographicArea class that specifies an unrotated rectangle on 
 * Earth's surface defined by two opposite corners. 
 * Boundaries outside the valid geographic range cause a ServiceException.
 */
public class RectangleGeographicArea implements GeographicArea 
{

    private double minLatitude;
    private double maxLatitude;
    private double minLongitude;
    private double maxLongitude;
    		
    /* Конструкторы */
    
     /**
	 * Constructor
	 * 
	 * @param lu One corner of the rectangle defining the geographic area
	 * @param rl The opposite corner of the rectangle defining the geographic area
	 */
    public RectangleGeographicArea(Coordinates lu, Coordinates rl)
    		throws ServiceException
    {
    	if(lu==null||rl==null)
    		throw new NullPointerException();
  	    		    	

    	// Corners may come in any order; each axis is sorted into min and max. A rectangle that is
    	// flat on only one axis is still accepted.
    	double maxLat = lu.getLatitude()<rl.getLatitude()?rl.getLatitude():lu.getLatitude();
    	double minLat = lu.getLatitude()>rl.getLatitude()?rl.getLatitude():lu.getLatitude();
    	double maxLon = lu.getLongitude()<rl.getLongitude()?rl.getLongitude():lu.getLongitude();
    	double minLon = lu.getLongitude()>rl.getLongitude()?rl.getLongitude():lu.getLongitude();
    	
    	// Вырожденный прямоугольник
    	if(maxLat==minLat&&minLon==maxLon)
    	{
    		throw new ServiceException("Corners represent same point.");
    	}
    	
  	    setBounds(maxLat,minLat,maxLon,minLon);
    }
        
    
    /**
	 * Checks if the given coordinates are located within this geographic
	 * area.
	 * 
	 * @param coord The coordinates to check
	 * @return true if contained and false otherwise
	 */
    public boolean containsCoordinates(Coordinates coord) 
    {    	
    	double x = coord.getLatitude();
    	

    	if(x<minLatitude||x>maxLatitude)
    		return false;

    	x=coord.getLongitude();   
    	

    	// Both branches run the same test. Since min is never above max, a range that crosses the
    	// 180 meridian is never treated as such.
    	if(minLongitude>maxLongitude)
    	{
    		if(x<minLongitude || x>maxLongitude)
    			return false;
    	}
    	else
    	{
    		if(x>maxLongitude || x<minLongitude)
    			return false;    		
    	}
    	
    	
    	return true;
    }
    
    
    /**
     * Retrieves the direction (in degrees) clockwise from North 
     * (0 degrees) associated with the geographic area. 
     * 
     * @return Always 0, the rectangle is unrotated.
     */
    public float getDirection() 
    {
        return 0;
    }
    
    
    /**
	 * Adjust the location of the current geographic area
	 * 
	 * @param targetDirection A panning direction. Can be one or a
	 * combination of direction flags: 1 (north), 2 (south), 4 (west), 8 (east)
	 * @param amt The intensity of the adjustment, representing percentage of 
	 * current size
	 */
    public void pan(int targetDirection, int amt)
    								throws ServiceException 
    {
    	// amt is a percentage of the current size, so 10 moves the box by a tenth of its span.
    	// Opposite flags set together cancel on that axis.
    	if(amt<1)
    	{
    		throw new IllegalArgumentException(); 
    	}
    	
    	double dlat=0;
    	double dlon=0;
    	double k = (double)amt/100D;    	
    		
		// west
		if((targetDirection&LEFT)>0&&(targetDirection&RIGHT)==0)
		{			
			dlon=-(maxLongitude-minLongitude)*k;
		}
		
		// east
		if((targetDirection&RIGHT)>0&&(targetDirection&LEFT)==0)
		{			
			dlon=(maxLongitude-minLongitude)*k;
		}
		
		// north
		if((targetDirection&UP)>0&&(targetDirection&DOWN)==0)
		{			
			dlat=(maxLatitude-minLatitude)*k;
		}
		
		// south
		if((targetDirection&DOWN)>0&&(targetDirection&UP)==0)
		{			
			dlat=-(maxLatitude-minLatitude)*k;
		}
		
		// The span stays the same, so a pan that pushes an edge past a limit throws, and the
		// bounds do not change.
		setBounds(maxLatitude+dlat,minLatitude+dlat,maxLongitude+dlon,minLongitude+dlon);
		
    }    	
	    
    
    /**
	 * Rescales the size of the current GeographicArea by the specified
	 * amount. An adjust of 100 is a no-op (identity).
	 * 
	 * @param amt The size of adjustment, representing percentage of current size
	 * @throws ServiceException Failure to rescale this geographic area, the new 
	 * boundaries are invalid.
	 */ 
    public void rescale(int amt)
    								throws ServiceException 
    {
    	if(amt<1)
    	{
    		throw new IllegalArgumentException(); 
    	}
    	
    	double tmpMinLat,tmpMinLon,tmpMaxLat,tmpMaxLon;
    	
    	// Each side moves by half of the size change. Example: width 10 and amt 150 give
    	// 10*50/100/2 = 2.5 per side, so the width becomes 15. An amt below 100 shrinks the box,
    	// and at 100 nothing changes.
    	tmpMaxLon=(maxLongitude-minLongitude)*(amt-100)/100D/2D;
    	tmpMaxLat=(maxLatitude-minLatitude)*(amt-100)/100D/2D;

    	
    	tmpMinLon=minLongitude-tmpMaxLon;
    	tmpMaxLon=maxLongitude+tmpMaxLon;
    	tmpMinLat=minLatitude-tmpMaxLat;
    	tmpMaxLat=maxLatitude+tmpMaxLat;
    			
    	setBounds(tmpMaxLat,tmpMinLat,tmpMaxLon,tmpMinLon);	    	
    	return;
    }    
    
    /**
     * Rotates the geographic area.
     * 
     * @param direction The number of degrees
     * @throws ServiceException Not supported.
    */
    public void rotate(float direction) throws ServiceException 
    {
    	throw new ServiceException("Not supported.");
    }


    /**
	 * Gets coordinates of the minimum corner and the maximum corner
	 * 
	 * @return An array of 2 <code>Coordinates</code> instances.
	 */
	public Coordinates[] getCoordinates()
	{	
		Coordinates res[] = new Coordinates[2];
		res[0]=new Coordinates(minLatitude, minLongitude, 0);
		res[1]=new Coordinates(maxLatitude, maxLongitude, 0);
	    return res;
	}
	
	
	/**
	 * Returns a string representation of this GeographicArea which identifies the 
	 * type and its boundaries.
	 * @return A string describing this GeographicArea instance
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("GeographicArea:Box[");
		buf.append(minLatitude);
		buf.append(":");
		buf.append(minLongitude);
		buf.append(":");
		buf.append(maxLatitude);
		buf.append(":");
		buf.append(maxLongitude);
		buf.append("]");
		return buf.toString();
	}

	
	/**
	 * Returns the minimal rectangle that contains this Geographic area, as a copy 
	 * of this rectangle.
	 * 
	 * @param radians Specifies the output rectangle's direction; only 0 is supported
	 * @return The output rectangle
	 * @throws ServiceException if the direction is not 0.
	 */
	public RectangleGeographicArea getBoundingBox(float radians) throws ServiceException
	{		
		// Необходимо повернуть на угол radians
		if(radians!=0F)
			throw new ServiceException();
		
		// Возвращаем копию
		return new RectangleGeographicArea(new Coordinates(minLatitude, minLongitude,0), new Coordinates(maxLatitude, maxLongitude,0));
	}
	
	
	/**
	 * Centers the Geographic area at a the given coordinates.
	 * 
	 * @param center The coordinates at which to center this Geographic area
	 * @throws ServiceException Failure occurred while processing request.
	 */
	public void centerOn(Coordinates center)
			throws ServiceException
	{
		// Keeps the current half-spans and moves the middle to center; the result must still pass
		// setBounds.
		double tmpLon = (maxLongitude-minLongitude)/2D;
		double tmpLat = (maxLatitude-minLatitude)/2D;
		
		setBounds(center.getLatitude()+tmpLat, center.getLatitude()-tmpLat,
				center.getLongitude()+tmpLon, center.getLongitude()-tmpLon);
		
		return;
	}

	
	/**
	 * The longitude maximum must be strictly below 180, though the latitude maximum may equal 90.
	 * On failure nothing is assigned, so the area is left untouched. Min is not checked against
	 * max.
	 */
	private void setBounds(double maxLat, double minLat, double maxLon, double minLon)
					throws ServiceException
	{
		if(!(maxLat<=90 && minLat>=-90 && maxLon<180 && minLon>=-180))
			throw new ServiceException();
		
		maxLatitude = maxLat;
		minLatitude = minLat;
		maxLongitude = maxLon;
		minLongitude = minLon;
		return;
	}
	
	
	/**
	 * Определяет географическую точку, соответствующую центру прямоугольника
	 * 
	 */
	public final Coordinates getCenterPoint()
	{
		double resLat, resLon;
		
		// A plain average of the bounds, in degrees, which matches the stored box since it never
		// crosses 180.
		resLat = minLatitude+(maxLatitude-minLatitude)/2D;
		resLon = minLongitude+(maxLongitude-minLongitude)/2D;
			
		return new Coordinates(resLat, resLon, 0);		
	}

}
