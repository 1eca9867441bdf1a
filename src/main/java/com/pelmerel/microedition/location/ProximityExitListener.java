package com.pelmerel.microedition.location;

/** 
* A ProximityListener sub-interface with no additional methods.
*/
public interface ProximityExitListener extends ProximityListener
{

}
