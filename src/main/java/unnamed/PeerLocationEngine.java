package unnamed;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.peerlocation.MSID;
import com.pelmerel.microedition.location.peerlocation.MSIDLocationListener;
import com.pelmerel.microedition.location.services.ServiceException;

public final class PeerLocationEngine {
	// Declaration only: its issue gives it its behaviour.
	public static PeerLocationEngine getInstance() throws ServiceException {
		throw new ServiceException("PeerLocationEngine is not written yet");
	}

	public void requestLocation(MSID target, String info, boolean highAccuracy) throws ServiceException {
	}

	public void sendLocation(MSID target, Coordinates location, long utcTime, String info, boolean ack) throws ServiceException {
	}

	public void addListener(MSIDLocationListener l) throws ServiceException {
	}

	public void removeListener(MSIDLocationListener l) throws ServiceException {
	}
}
