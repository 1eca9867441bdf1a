package com.pelmerel.microedition.location.services;

/**
 * Listener for service events dealing with the state of asynchronous service 
 * requests. 
 * 
 * A ServiceListener receives requestCompleted, requestCanceled, 
 * requestReset, requestTimeout, and requestError events 
 * asynchronously when registered with an instance of the ServiceProvider.
 */
public interface ServiceListener {


    /**
     *  Method invoked when the observed request is completed.
     * @param sp
     */
		public void requestCompleted(ServiceProvider sp);
		
		
	
		/**
		 *  Method invoked when the observed request is canceled.
		 * @param sp
		 */
		public void requestCanceled(ServiceProvider sp);
		
		

		/**
		 *  Method invoked when the observed request is canceled due to 
		 *  service provider reset operation.
		 * @param sp Сервис-провайдер
		 *		  
		 */
		public void requestReset(ServiceProvider sp);
	   	
	   	
	   	/**
		 * Method invoked when the request has timed out.
		 * @param sp
		 */
		public void requestTimeout(ServiceProvider sp);
	   	
	   	
  	/**
		 * Method invoked when the request fails with an error.
		 * @param sp
		 */
		public void requestError(ServiceProvider sp);
			
			
}
