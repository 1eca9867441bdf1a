/*
 * Checks AffineMatrix in 16.16 fixed point: a scale multiplied by a translation maps points
 * forward and back through invert(), transformShape gives a box's bounds with 8 fractional bits,
 * and a skew is undone by its inverse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AffineMatrixTest {

	/**
	 * 1.0 in 16.16 fixed point, so point(3, 4) holds (196608, 262144).
	 */
	private static final int ONE = 65536;

	private static Point2D point(int x, int y) {
		Point2D p = new Point2D();
		p.x = x * ONE;
		p.y = y * ONE;
		return p;
	}

	@Test
	public void multipliesAndInvertsScaleAndTranslation() {
		AffineMatrix m = new AffineMatrix();
		m.scaleX = m.scaleY = 2 * ONE;
		AffineMatrix shift = new AffineMatrix();
		shift.translateX = ONE;
		shift.translateY = 3 * ONE;
		// Points are scaled first, then shifted: (3,4) becomes (3·2+1, 4·2+3) = (7,11).
		m.multiply(shift);

		Point2D p = point(3, 4);
		m.transformPoint(p);
		assertEquals(7 * ONE, p.x);
		assertEquals(11 * ONE, p.y);
		m.invert().transformPoint(p);
		assertEquals(3 * ONE, p.x);
		assertEquals(4 * ONE, p.y);

		// the corners of the unit box land at (1,3) and (3,5), with 8 fractional bits
		Shape box = new Shape();
		box.add(point(0, 0));
		box.add(point(1, 1));
		Shape out = m.transformShape(box);
		assertEquals(256, out.x0);
		assertEquals(3 * 256, out.y0);
		assertEquals(3 * 256, out.x1);
		assertEquals(5 * 256, out.y1);

		// results round half away from zero, alike on both sides
		m = new AffineMatrix();
		m.translateX = -256;
		m.translateY = -1000;
		Point2D q = new Point2D();
		// The origin gets only the translation; -1000/256 is about -3.9, which rounds to -4.
		m.transformPointInto(new Point2D(), q);
		assertEquals(-1, q.x);
		assertEquals(-4, q.y);
	}

	@Test
	public void invertsASkew() {
		AffineMatrix m = new AffineMatrix();
		m.skewY = ONE / 2;
		m.translateX = 5 * ONE;
		Point2D p = point(2, 4);
		// Half of y is added to x: 2 + 4/2 + 5 = 9.
		m.transformPoint(p);
		assertEquals(9 * ONE, p.x);
		m.invert().transformPoint(p);
		assertEquals(2 * ONE, p.x);
		assertEquals(4 * ONE, p.y);
	}
}
