/*
 * Iterates the longitude difference on the auxiliary sphere until it changes by at most 1e-12
 * radians or 200 rounds pass, then applies the ellipsoid series for distance; a zero sinSigma, as
 * for coincident points, returns {0, 0}.
 */
package stubs.services;

/**
 * Part of the location services server stand-in (which this machine lacks): distances and
 * headings on the WGS84 ellipsoid, by Vincenty's inverse method.
 */
final class Geodesy {
	private static final double A = 6378137.0;

	private static final double F = 1 / 298.257223563;

	private static final double B = A * (1 - F);

	private Geodesy() {
	}

	/** {distance in metres, initial heading in degrees clockwise from north} from 1 to 2. */
	static double[] inverse(double lat1, double lon1, double lat2, double lon2) {
		double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat1)));
		double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat2)));
		double l = Math.toRadians(lon2 - lon1);
		double lambda = l;
		double prev;
		double sigma;
		double sinSigma;
		double cosSigma;
		double cos2Alpha;
		double cos2Sm;
		int n = 0;
		do {
			double t1 = Math.cos(u2) * Math.sin(lambda);
			double t2 = Math.cos(u1) * Math.sin(u2) - Math.sin(u1) * Math.cos(u2) * Math.cos(lambda);
			sinSigma = Math.hypot(t1, t2);
			if (sinSigma == 0)
				return new double[] { 0, 0 };
			cosSigma = Math.sin(u1) * Math.sin(u2) + Math.cos(u1) * Math.cos(u2) * Math.cos(lambda);
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = Math.cos(u1) * Math.cos(u2) * Math.sin(lambda) / sinSigma;
			cos2Alpha = 1 - sinAlpha * sinAlpha;
			cos2Sm = cos2Alpha == 0 ? 0 : cosSigma - 2 * Math.sin(u1) * Math.sin(u2) / cos2Alpha;
			double c = F / 16 * cos2Alpha * (4 + F * (4 - 3 * cos2Alpha));
			prev = lambda;
			lambda = l + (1 - c) * F * sinAlpha
					* (sigma + c * sinSigma * (cos2Sm + c * cosSigma * (2 * cos2Sm * cos2Sm - 1)));
		} while (Math.abs(lambda - prev) > 1e-12 && ++n < 200);
		double uu = cos2Alpha * (A * A - B * B) / (B * B);
		double bigA = 1 + uu / 16384 * (4096 + uu * (uu * (320 - 175 * uu) - 768));
		double bigB = uu / 1024 * (256 + uu * (uu * (74 - 47 * uu) - 128));
		double dSigma = bigB * sinSigma * (cos2Sm + bigB / 4 * (cosSigma * (2 * cos2Sm * cos2Sm - 1)
				- bigB / 6 * cos2Sm * (4 * sinSigma * sinSigma - 3) * (4 * cos2Sm * cos2Sm - 3)));
		double heading = Math.toDegrees(Math.atan2(Math.cos(u2) * Math.sin(lambda),
				Math.cos(u1) * Math.sin(u2) - Math.sin(u1) * Math.cos(u2) * Math.cos(lambda)));
		return new double[] { B * bigA * (sigma - dSigma), (heading + 360) % 360 };
	}
}
