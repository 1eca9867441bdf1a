package unnamed;

import com.pelmerel.microedition.location.services.ServiceException;

/**
 * What a navigation task calls on the provider that started it.
 */
public interface NavigationCallback {
	/**
	 * Sends one request to a provider and returns the body of its answer, waiting at most the
	 * provider's timeout.
	 *
	 * @param url the provider's url
	 * @param query the request's query, without the language, which is added here
	 * @throws ServiceException when the request fails or times out
	 * @throws InterruptedException when the provider is reset or the thread interrupted
	 */
	public byte[] request(String url, String query) throws ServiceException, InterruptedException;

	/**
	 * Records why the running task failed: an InterruptedException ends it as canceled (or
	 * reset), any other exception as an error.
	 */
	public void setError(Exception error);
}
