package com.pelmerel.microedition.location.services;

/**
 * Due to the complexity of using services,there is a requirement for a 
 * specialized exception class that keeps the type of error and other 
 * information related to its occurence. 
 * ServiceException provides this foundation.
 */
public class ServiceException extends Exception {

    /**
     * Constructs a ServiceException with no specified detail message
     */
    public ServiceException() {

    }
    
    
    /**
     * Constructs a ServiceException with the specified detail message.
     * @param msg - the detail message
     */
    public ServiceException(String msg) {
        super(msg);
    }

}
