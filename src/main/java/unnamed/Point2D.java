package unnamed;

/**
 * A point with integer (usually 16.16 fixed point) coordinates.
 */
public final class Point2D {
	public int x;

	public int y;
}
