package unnamed;

import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ServiceException;
import com.pelmerel.microedition.location.services.ServiceListener;
import com.pelmerel.microedition.location.services.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Base of the service providers: runs their tasks and sends their requests over HTTP. A task is a
 * Runnable that puts its answer in result, or calls setError, and sends its requests through
 * request, which waits at most getTimeout() seconds and is cut short by reset().
 */
public abstract class AbstractServiceProvider implements NavigationCallback {
	protected ProviderInfo providerInfo;

	/**
	 * The answer of the last task.
	 */
	protected Object result;

	protected ServiceListener serviceListener;

	private Exception error;

	private boolean timedOut;

	private boolean resetting;

	/**
	 * The threads waiting for a request or running a started task; reset() interrupts them.
	 */
	private final Vector threads = new Vector();

	private String language;

	private int timeout;

	public AbstractServiceProvider(ProviderInfo info) {
		providerInfo = info;
	}

	/**
	 * Runs a task on this thread and returns when it has ended.
	 *
	 * @throws ServiceException when the task failed or a request timed out
	 * @throws InterruptedException when reset() cancelled it
	 */
	protected void runTask(Runnable task) throws ServiceException, InterruptedException {
		result = null;
		error = null;
		timedOut = false;
		resetting = false;
		task.run();
		if (error instanceof InterruptedException)
			throw (InterruptedException) error;
		if (error instanceof ServiceException)
			throw (ServiceException) error;
		if (error != null)
			throw new ServiceException(error.toString());
	}

	/**
	 * Runs a task on a thread of its own and tells serviceListener how it ended.
	 */
	protected void startTask(final Runnable task) {
		final ServiceProvider provider = (ServiceProvider) this;
		new Thread() {
			public void run() {
				threads.addElement(this);
				try {
					runTask(task);
					serviceListener.requestCompleted(provider);
				} catch (ServiceException e) {
					if (timedOut)
						serviceListener.requestTimeout(provider);
					else
						serviceListener.requestError(provider);
				} catch (InterruptedException e) {
					if (resetting)
						serviceListener.requestReset(provider);
					else
						serviceListener.requestCanceled(provider);
				} finally {
					threads.removeElement(this);
				}
			}
		}.start();
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] request(String url, String query) throws ServiceException, InterruptedException {
		if (language != null)
			query = query + "&lang=" + encode(language);
		final String address = url + "?" + query;
		final Object[] answer = new Object[1];
		Thread fetcher = new Thread() {
			public void run() {
				Object a;
				try {
					a = fetch(address);
				} catch (Exception e) {
					a = e;
				}
				synchronized (answer) {
					answer[0] = a;
					answer.notify();
				}
			}
		};
		Thread current = Thread.currentThread();
		threads.addElement(current);
		try {
			synchronized (answer) {
				fetcher.start();
				long end = System.currentTimeMillis() + timeout * 1000L;
				while (answer[0] == null) {
					long left = end - System.currentTimeMillis();
					if (timeout > 0 && left <= 0) {
						timedOut = true;
						throw new ServiceException("Request timed out.");
					}
					answer.wait(timeout > 0 ? left : 0);
				}
			}
		} finally {
			threads.removeElement(current);
		}
		if (answer[0] instanceof Exception)
			throw new ServiceException(answer[0].toString());
		return (byte[]) answer[0];
	}

	/**
	 * {@inheritDoc}
	 */
	public void setError(Exception error) {
		this.error = error;
	}

	/**
	 * Reads the whole answer to a GET of the url; IOException when the answer is not 200 OK.
	 */
	static byte[] fetch(String url) throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(url);
		try {
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
			InputStream in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			c.close();
		}
	}

	/**
	 * Encodes a query value: letters, digits and ".-_*" stay, the rest as %XX of its UTF-8 bytes.
	 */
	static String encode(String s) {
		StringBuffer sb = new StringBuffer();
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (IOException e) {
			b = s.getBytes();
		}
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == '_' || c == '*') {
				sb.append((char) c);
			} else {
				sb.append('%');
				sb.append("0123456789ABCDEF".charAt(c >> 4));
				sb.append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return sb.toString();
	}

	public ProviderInfo getProviderInfo() {
		return providerInfo;
	}

	/**
	 * Cancels the running requests and tasks: runTask throws InterruptedException, a started
	 * task ends with requestReset.
	 */
	public void reset() {
		resetting = true;
		synchronized (threads) {
			for (int i = 0; i < threads.size(); i++)
				((Thread) threads.elementAt(i)).interrupt();
		}
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}
}
