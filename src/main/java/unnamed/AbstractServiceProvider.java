package unnamed;

import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ServiceException;
import com.pelmerel.microedition.location.services.ServiceListener;

public abstract class AbstractServiceProvider implements NavigationCallback {
	// Declaration only: its issue gives it its behaviour.
	protected ProviderInfo providerInfo;

	protected Object result;

	protected ServiceListener serviceListener;

	public AbstractServiceProvider(ProviderInfo info) {
		providerInfo = info;
	}

	protected void runTask(Runnable task) throws ServiceException, InterruptedException {
	}

	protected void startTask(Runnable task) {
	}

	public ProviderInfo getProviderInfo() {
		return providerInfo;
	}

	public void reset() {
	}

	public void setLanguage(String language) {
	}

	public String getLanguage() {
		return null;
	}

	public void setTimeout(int timeout) {
	}

	public int getTimeout() {
		return 0;
	}
}
