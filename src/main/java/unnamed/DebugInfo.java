package unnamed;

/**
 * Geodesic computations on the WGS84 ellipsoid, and the status line shown in debug mode.
 */
public final class DebugInfo {
	private static final double A = 6378137.0;

	private static final double F = 1 / 298.257223563;

	private static final double B = A * (1 - F);

	private DebugInfo() {
	}

	/**
	 * Puts in out[0] the initial azimuth from the first point to the second, in degrees clockwise
	 * from north, and in out[1] the distance between them in metres, by Vincenty's inverse
	 * formula on the WGS84 ellipsoid.
	 */
	public static void computeDistanceAndAzimuth(double lat1, double lon1,
			double lat2, double lon2, float[] out) {
		double l = Math.toRadians(lon2 - lon1);
		double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat1)));
		double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(lat2)));
		double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1);
		double sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);

		double lambda = l, lambdaP;
		double sinLambda, cosLambda, sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
		int iterations = 100;
		do {
			sinLambda = Math.sin(lambda);
			cosLambda = Math.cos(lambda);
			double t1 = cosU2 * sinLambda;
			double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
			sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
			if (sinSigma == 0) {
				// the same point
				out[0] = 0;
				out[1] = 0;
				return;
			}
			cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
			cosSqAlpha = 1 - sinAlpha * sinAlpha;
			// on the equator cosSqAlpha is 0
			cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
			double c = F / 16 * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha));
			lambdaP = lambda;
			lambda = l + (1 - c) * F * sinAlpha
					* (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma
							* (-1 + 2 * cos2SigmaM * cos2SigmaM)));
		} while (Math.abs(lambda - lambdaP) > 1e-12 && --iterations > 0);

		double uSq = cosSqAlpha * (A * A - B * B) / (B * B);
		double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
		double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
		double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4
				* (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - bigB / 6 * cos2SigmaM
						* (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));

		double azimuth = Math.toDegrees(Math.atan2(cosU2 * sinLambda,
				cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
		if (azimuth < 0) {
			azimuth += 360;
		}
		out[0] = (float) azimuth;
		out[1] = (float) (B * bigA * (sigma - deltaSigma));
	}

	/**
	 * A short status line: the free and total heap in kilobytes.
	 */
	public static String summary() {
		Runtime r = Runtime.getRuntime();
		return "M:" + (r.freeMemory() / 1024) + "/" + (r.totalMemory() / 1024) + "K";
	}
}
