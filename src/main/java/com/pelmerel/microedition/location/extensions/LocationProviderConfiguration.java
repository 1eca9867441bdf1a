package com.pelmerel.microedition.location.extensions;

import unnamed.GpsConnectionManager;

/**
   This class enables configuring Location Provider Properties.
 */
public final class LocationProviderConfiguration {

	private LocationProviderConfiguration() {
    
	}   
   /**
    Assisted GPS Server configuration
    
    @param  iPAdress - The IP Address of the AGPS server to connect.

    @param  port - Server Port number
	
    @throws NullPointerException	This exception is raised if IPaddress is null.

	@throws IllegalArgumentException This exception is raised if the IPaddress is invalid or port is invalid.
   */
	public static void setAgpsServer(String iPAdress, int port) {
		    
		    if ( iPAdress == null ) {
				throw new NullPointerException("IPAdress Is null");
			}
		    
		    // Accepts only ports 1024 to 65535; well-known ports 0 to 1023 and anything above the
		    // 16-bit range are rejected.
		    if ( port > 65535 || port <= 1023) {
				throw new IllegalArgumentException("InValid Port Number");
			}		    	    
		    
		    // The address must be a dotted-quad of four decimal numbers; host names are rejected
		    // here.
		    if (isValidIpAddress(iPAdress)) {
		        GpsConnectionManager.getInstance().setAgpsServer(iPAdress, port);
		    } else {
		        throw new IllegalArgumentException("InValid IPAddress");
		    }
	}	   
	
	private static boolean isValidIpAddress(final String ipAddressString) {
	    
	    String tokensOfIpAddress[] = null;
	    boolean valid = true;
	    
	    try {    
	        // A null from splitString means the string did not split into exactly four tokens.
	        if ( (tokensOfIpAddress = splitString(ipAddressString, '.')) == null ) {
	            return false;
	        }
	    
	        // Stops at the first bad token because the loop condition also tests valid.
	        for (int i=0; i < 4 && valid; ++i) {
	            int value = -1;
	            if (tokensOfIpAddress[i] != null) {
	                final int lenOfThisToken = tokensOfIpAddress[i].length();
	                // Each token must have one to three characters, so "0001" fails even though it
	                // parses as 1.
	                if (lenOfThisToken < 1 || lenOfThisToken > 3) {
	                    valid = false;
	                }
	                else {
	                    value = parseIntOrMinusOne(tokensOfIpAddress[i]);
	                    if (i == 0 && (value <= 0 || value > 255)) {
	                        valid = false;
	                    }
	                }
	                // Catches tokens that are not numbers, since parseIntOrMinusOne returns -1 for
	                // them.
	                if (value < 0 || value > 255) {
	                    valid = false;
	                }
	            }
	            else {
	                valid = false;
	            }
	        }
	    }
	    catch (ArrayIndexOutOfBoundsException e) {
	        //problem parsing so must be invalid
	        valid = false;
	    }
	    catch (Exception e) {
	        // Any other parsing failure also counts as an invalid address, so this method never
	        // throws.
	        valid = false;
	    }
	    
	    return valid;
	}
	
	
	private static String[] splitString(final String str, final char splitChar) {
        
        final String[] tokensArray = new String[4];
        int numberOfTokensSoFar = 0;
        int prev = 0;
        
        int current = -1;   //set it to -1 since this is searched from the next.
                            //default value will be -1, not zero.
        
        do {            
                       
            current = str.indexOf(splitChar, prev);
            
            if (current == -1) {
                tokensArray[numberOfTokensSoFar++] = 
                    str.substring(prev, str.length());
            
                // Reached at the last token; fewer than four tokens in total means the input is
                // invalid.
                if (numberOfTokensSoFar != 4) {
                    return null;
                }
                return tokensArray;
            }
            else {
                if(prev <= current){
                    
                    tokensArray[numberOfTokensSoFar++] = str.substring(prev, current);
                    
                    prev = current + 1;
                }
                else {
                    // This is bad, something has gone wrong
                    return null;
                }   
            }
            
        } while (numberOfTokensSoFar != 4);
        
        // More than four tokens
        return null;
    }
	
	/**
	 * Returns -1 on any parse failure; callers treat negative values as invalid.
	 */
	private static int parseIntOrMinusOne(String intStr) {
	    
        int i = -1;
        try {
            i = Integer.parseInt(intStr);
        }
        catch (Exception e) {
            //no digits
        }
        return i;
    }
    /**
     Sets the serial connection configuration.
    
     @param serialConfig - Serial configuration string

	@throws NullPointerException	This exception is raised if serial configuration string is null.
	
     */  
	public static void setSerialConnectionString ( String serialConfig ) {    
		
		if (serialConfig == null) {
			throw new NullPointerException("serialConfig parameter is null");
		}
				
        // The baud rate is always 57600 here; callers cannot choose it.
        GpsConnectionManager.getInstance().setSerialConfig(serialConfig, 57600);
	}	
	
	/**
		Sets the approximate position.

		@param assume		true to set approx position, false to disable.
		@param latitude		Latitude of approximation position.
		@param longitude	Longitude of approximation position.
	*/
	public static void setApproxPosition(boolean assume, double latitude, double longitude) {
	    // With assume false any earlier approximate position is cleared.
	    if (assume) {
	        // Confirm the range of longitude.
	        checkRange(longitude, -180.0, 180.0, "Longitude out of range [-180.0, 180]: ");
	        checkRange(latitude, -90.0, 90.0, "Latitude out of range [-90.0, 90]: ");
	        GpsConnectionManager.setApproxPosition(latitude, longitude);
	    } else {
	        GpsConnectionManager.setApproxPosition(Double.NaN, Double.NaN);
	    }
	}
	private static void checkRange(double num, double min, double max, String errorMsg) {
	    // NaN passes the range test because every comparison with NaN is false, which is why it
	    // gets a separate check below.
	    if (num < min || num > max) {
			throw new IllegalArgumentException(errorMsg + num);
		}
		if (Double.isNaN(num)) {
	        throw new IllegalArgumentException(errorMsg + "NaN");
		}
	}
	
}
