package unnamed;

/**
 * Arithmetic on 16.16 fixed point numbers; 65536 means 1.0.
 */
public final class MathUtil {
	private MathUtil() {
	}

	public static int multiply(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	public static int divide(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	/**
	 * The length of the vector (x, y).
	 */
	public static int hypot(int x, int y) {
		return (int) Math.sqrt((double) x * x + (double) y * y);
	}

	/**
	 * The geometric mean of two scales, so that an even scale along x and y gives that scale.
	 */
	public static int combine(int a, int b) {
		return (int) Math.sqrt((double) a * b);
	}
}
