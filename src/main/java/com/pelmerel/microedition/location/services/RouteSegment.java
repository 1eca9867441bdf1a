package com.pelmerel.microedition.location.services;

import com.pelmerel.microedition.location.Coordinates;

import java.util.Vector;

/**
 * <p> A RouteSegment contains positional data and 
 *  textual descriptions about a particular segment of the route between two or 
 *  more points.  
 * </p>
 *
 * <p>
 *  A RouteSegment is a basic component of a Route, and is the result of a 
 *  generateRoute request. A continuous path among points is represented within a 
 *  RouteSegment object.
 * </p>
 */
public class RouteSegment {	
	private String description=null;
	/**
	 * Geometry is kept privately and copied out by getGeometry. The instruction vectors are
	 * public, and addInstruction keeps them parallel, index for index.
	 */
	private final Vector    coordinates = new Vector(2, 2); // Vector<Coordinates>
	public Vector    instructionLocations = new Vector(0, 2); // Vector<Coordinates>
	public Vector    instructions = new Vector(0, 2);    // Vector<String>        


	private String transportMode=null;	
	/**
	 * -1 marks an unknown travel time or a length not yet computed.
	 */
	private long   travelTime=-1;
    // Cached data 
	private double length=-1;
	
	
	public RouteSegment(Coordinates geometry[])
	{
		if(geometry==null)
			throw new NullPointerException();
		
		// At least two points are needed to make a path. Points are copied on the way in, but
		// addCoordinates stores the caller's object as is.
		if(geometry.length<2)
			throw new IllegalArgumentException();
	    
			// Копируем, для исключения возможности изменения этих данных извне
			for(int i=0;i<geometry.length;i++)
				coordinates.addElement(new Coordinates(geometry[i].getLatitude(), geometry[i].getLongitude(), geometry[i].getAltitude()));

	}
	
		
	/**
     * Returns a description of the segment of the route.
     * @return A description of the segment of the route
     */
    public String getDescription() {
        return description;
    }

    
    /**
     * Sets a description of the segment of the route.
     * @param description A description of the segment of the route
     */
	public void setDescription(String description)
    {
    	this.description=description;
    }

	
	/**
     * Returns the points of the route path which make up the RouteSegment 
     * geometry.
     * @return An array of Coordinates representing geometry
     */
	public Coordinates[] getGeometry() {

        Coordinates res[] = new Coordinates[coordinates.size()];
        coordinates.copyInto(res);

        return res;
	}


    
	
	/**
	* Возвращает расстояние от начала до конца отрезка
	* 
	* @return длина
	*/
	public double getLength()
	{
		// Computed as the sum of the distances between neighboring points. A value given to
		// setLength stays in place until the geometry changes and resets it to -1.
		if(length==-1)
		{
			length=0;
			for(int i=0;i<coordinates.size()-1;i++)
				length+=((Coordinates)coordinates.elementAt(i)).distance((Coordinates)(coordinates.elementAt(i+1)));
		}
		
		return length;
		
	}
	
	
	/**
     * Sets the length (i.e., distance) represented by the route segment.
     * @param length A length (an empty route segment (one in which 
     * segment start and end are the same location) will have a length=0)
     * @throws IllegalArgumentException if length is less than zero.
	 */
	public void setLength(double length) throws IllegalArgumentException
	{	
		// 0 is allowed, but a negative value is refused, since -1 marks "recompute".
		if(length<0)
		{
			throw new IllegalArgumentException();
		}

		this.length=length;
		return;
	}
	
	
	/**
     * Sets the travel time for segment.
     * @param time The approximate travel time
     */		
	public void setTravelTime(long time)
	{
		// The time must be at least 1; 0 is refused even though getTravelTime treats 0 as a known
		// time.
		if(time<1)
		{
			throw new IllegalArgumentException();
		}
		
		this.travelTime=time;
		
		return;
	}
	
	
	/**
	 * Adds a point to the segment geometry.
	 * @param coordinates location of segment geometry to add
	 */
	public void addCoordinates(Coordinates coordinates)
	{
		if(coordinates!=null)
		{
			this.coordinates.addElement(coordinates);
		
			this.length=-1;
		}
		
		return;
	}	

  
	/**
	 * Inserts a point into the segment geometry.
	 * @param coordinates location of segment geometry to add
	 * @param index determines position of this coordinate in array of coordinates 
	 * (geometry) describing segment.
	 */
	public void addCoordinates(Coordinates coordinates, int index)
	{
		if(coordinates!=null)
		{
			// The index must lie within 0..size, or Vector throws ArrayIndexOutOfBoundsException.
			this.coordinates.insertElementAt(coordinates,index);
		
			this.length=-1;
		}
		
		return;
	}	
  
	
	/**
	* Возвращает время, необходимое для проезда/завершения 
	* участка маршрута
	* 
	* @return время, затраченное на участок маршрута
	*/
	public long getTravelTime()
	{
		return travelTime;
	}
	
 
	/**
     * Returns the area which contains all points of this segment.
     *
     * @param direction Specifies the output area's direction; only 0 is supported
     * @return An area describing the minimal boundingbox which contains all 
     * points of this segment
	 * @throws ServiceException Direction != 0.
     */
    public GeographicArea getGeographicArea(float direction)
						throws ServiceException
    {
		if(direction != 0)
			throw new ServiceException("Directions <>0 not supported.");

		Coordinates tmp[] = new Coordinates[coordinates.size()];
        coordinates.copyInto(tmp);
        
        return PolygonGeographicArea.boundingBoxOf(tmp);
    }
  
	
	/**
	 * Returns transport mode - name of transport or the route segment is designated
	 * 
	 * @return name of segment of the route
	 */
	public String getTransportMode()
	{
		return transportMode;
	}
	
	
	/**
	 * Sets transport mode - name of transport for segment of the route is designated
	 * 
	 * @param mode transport mode (name of transport) makes route
	 */
	public void setTransportMode(String mode)
	{		
		// Invalid arguments caught
	    if(mode != null && (	mode.equals(RoutePreferences.TRANSPORT_BICYCLE)||
                                mode.equals(RoutePreferences.TRANSPORT_CAR)||
	 							mode.equals(RoutePreferences.TRANSPORT_PEDESTRIAN)||
	 		    				mode.equals(RoutePreferences.TRANSPORT_PUBLIC))
	       )
	    {
			this.transportMode=mode;			
	    }
	    else
        {
            throw new IllegalArgumentException();
        }
	    
		return;	
	}



  
	
   	/**
   	 * Возвращает массив местоположений, задействованных в указании о маневрах
   	 * @return массив местоположений, задействованных в указании о маневрах
   	 */
       public Coordinates[]    getInstructionLocations() {

           Coordinates res[] = new Coordinates[instructionLocations.size()];
           instructionLocations.copyInto(res);

           return res;
       }

       
       /**
        * Returns the turn-by-turn instructions for this segment to be presented 
        * to users in order to progress along the route.
        * @return An array of turn-by-turn instructions
        */
       public String[]    getInstructions() {
           String res[] = new String[instructions.size()];
           instructions.copyInto(res);

           return res;
       }
       
       
       /**
        * Adds a turn-by-turn instruction for the segment to be presented to users 
        * in order to progress along the route.
        * @param instruction A turn-by-turn instruction
        * @param location instruction destination point
        */
       public void    addInstruction(String instruction, Coordinates location) {

           if (instruction == null) {
               throw new NullPointerException();
           }

           instructions.addElement(instruction);
           // The location may be null; it is stored anyway so the two vectors stay aligned.
           instructionLocations.addElement(location);
       }
       
       
       /**
        * Adds a turn-by-turn instruction for the segment to be presented to users 
        * in order to progress along the route.
        * @param instruction A turn-by-turn instruction
        * @param location instruction destination point
        * @param pos determines position of this instruction in instructions array
        */
       public void    addInstruction(String instruction, Coordinates location, int pos) {

           if (instruction == null) {
               throw new NullPointerException();
           }

           // If pos is out of range, the first insert throws before anything changes, so the two
           // vectors stay aligned.
           instructions.insertElementAt(instruction, pos);
           instructionLocations.insertElementAt(location, pos);
       }
       	    	
       
}
