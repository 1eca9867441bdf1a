package unnamed;

/**
 * The axis-aligned box (x0, y0) to (x1, y1) around the points added to it; empty until the first
 * add.
 */
public final class Shape {
	public int x0;

	public int y0;

	public int x1;

	public int y1;

	private boolean empty = true;

	public final boolean isEmpty() {
		return empty;
	}

	/**
	 * Grows the box to hold the point; the point's values are copied.
	 */
	public final void add(Point2D p) {
		if (empty) {
			x0 = x1 = p.x;
			y0 = y1 = p.y;
			empty = false;
			return;
		}
		x0 = Math.min(x0, p.x);
		y0 = Math.min(y0, p.y);
		x1 = Math.max(x1, p.x);
		y1 = Math.max(y1, p.y);
	}
}
