/*
 * Holds a 2D affine transform in integer fields and applies it to points, rectangles and lengths.
 * A point maps as x' = scaleX*x + skewY*y + translateX and y' = skewX*x + scaleY*y + translateY,
 * with each product taken by MathUtil.multiply. The no-argument constructor sets the identity,
 * with scales of 65536, the value the multiply comment calls 1.0. multiply and preMultiply compose
 * in place, invert returns a new matrix, and the transform methods write into a Point2D or a new
 * Shape.
 */
package unnamed;

public final class AffineMatrix {
	public byte type;

	public int flag;

	public int shiftX;

	public int pivot;

	public int scaleX;

	public int skewX;

	public int skewY;

	public int scaleY;

	public int translateX;

	public int translateY;

	public AffineMatrix() {
		reset();
	}

	/**
	 * Copy constructor; copies all ten fields of a.
	 */
	public AffineMatrix(AffineMatrix a) {
		copyFrom(a);
	}

	private void reset() {
		type = 1;
		flag = pivot = shiftX = 0;
		scaleX = scaleY = 65536; // 0x10000
		translateX = translateY = 0;
		skewX = skewY = 0;
	}

	/**
	 * Applies a after this one. translateX stays unchanged when a.scaleX is 1.0, and a.translateX
	 * and a.skewY are 0.
	 */
	public final void multiply(AffineMatrix a) {
		type = 1;
		int skewX2 = 0, skewY2 = 0, scaleX2 = MathUtil.multiply(scaleX,
				a.scaleX);
		int scaleY2 = MathUtil.multiply(scaleY, a.scaleY);
		int translateX2 = MathUtil.multiply(translateX, a.scaleX)
				+ a.translateX;
		int translateY2 = MathUtil.multiply(translateY, a.scaleY)
				+ a.translateY;

		// With all four skews 0 every cross term is zero, so this block is skipped; the extra
		// products matter only once either matrix has a skew.
		if (skewX != 0 || skewY != 0 || a.skewX != 0 || a.skewY != 0) {
			scaleX2 += MathUtil.multiply(skewX, a.skewY);
			scaleY2 += MathUtil.multiply(skewY, a.skewX);
			skewX2 += MathUtil.multiply(scaleX, a.skewX)
					+ MathUtil.multiply(skewX, a.scaleY);
			skewY2 += MathUtil.multiply(skewY, a.scaleX)
					+ MathUtil.multiply(scaleY, a.skewY);
			translateX2 += MathUtil.multiply(translateY, a.skewY);
			translateY2 += MathUtil.multiply(translateX, a.skewX);
		}

		// All new values go into locals first because each formula reads the old fields; assigning
		// in place would mix old and new terms.
		scaleX = scaleX2;
		skewX = skewX2;
		skewY = skewY2;
		scaleY = scaleY2;
		translateX = translateX2;
		translateY = translateY2;
	}

	private void copyFrom(AffineMatrix a) {
		type = a.type;
		flag = a.flag;
		shiftX = a.shiftX;
		pivot = a.pivot;
		scaleX = a.scaleX;
		skewX = a.skewX;
		skewY = a.skewY;
		scaleY = a.scaleY;
		translateX = a.translateX;
		translateY = a.translateY;
	}

	/**
	 * Applies a before this one, so a point passes through a and then through this matrix. It uses
	 * the same formulas as multiply with the operands swapped, and this matrix's own translation
	 * is added unscaled.
	 */
	public final void preMultiply(AffineMatrix a) {
		type = 1;
		int skewX2 = 0, skewY2 = 0, scaleX2 = MathUtil.multiply(a.scaleX, scaleX);
		int scaleY2 = MathUtil.multiply(a.scaleY, scaleY);
		int translateX2 = MathUtil.multiply(a.translateX, scaleX)
				+ translateX;
		int translateY2 = MathUtil.multiply(a.translateY, scaleY)
				+ translateY;

		if (a.skewX != 0 || a.skewY != 0 || skewX != 0 || skewY != 0) {
			scaleX2 += MathUtil.multiply(a.skewX, skewY);
			scaleY2 += MathUtil.multiply(a.skewY, skewX);
			skewX2 += MathUtil.multiply(a.scaleX, skewX) + MathUtil.multiply(a.skewX, scaleY);
			skewY2 += MathUtil.multiply(a.skewY, scaleX) + MathUtil.multiply(a.scaleY, skewY);
			translateX2 += MathUtil.multiply(a.translateY, skewY);
			translateY2 += MathUtil.multiply(a.translateX, skewX);
		}

		scaleX = scaleX2;
		skewX = skewX2;
		skewY = skewY2;
		scaleY = scaleY2;
		translateX = translateX2;
		translateY = translateY2;
	}

	/**
	 * Returns a new inverse and leaves this matrix unchanged apart from type.
	 */
	public final AffineMatrix invert() {
		type = 1;
		AffineMatrix a = new AffineMatrix();
		Point2D p = new Point2D();

		if (skewX == 0 && skewY == 0) {
			a.scaleX = MathUtil.divide(65536, scaleX);
			a.scaleY = MathUtil.divide(65536, scaleY);
			a.translateX = -MathUtil.multiply(a.scaleX,
					translateX);
			a.translateY = -MathUtil
					.multiply(a.scaleY, translateY);
			return a;
		}

		int d0 = MathUtil.divide(
				scaleX, 65536);
		int d1 = MathUtil.divide(skewX, 65536);
		int d2 = MathUtil.divide(skewY, 65536);
		int d3 = MathUtil.divide(scaleY, 65536);
		int determinant = MathUtil.multiply(d0,
				d3) - MathUtil.multiply(d1, d2);

		// A zero determinant has no inverse, so the freshly reset identity matrix a is returned
		// unchanged.
		if (determinant == 0) {
			return a;
		}

		// Swaps the diagonal and negates the skews, each divided by the determinant: the 2x2
		// inverse of [[scaleX, skewY], [skewX, scaleY]], which is the linear part transformPoint
		// applies.
		a.scaleX = MathUtil.divide(scaleY, determinant);
		a.skewX = -MathUtil.divide(skewX, determinant);
		a.skewY = -MathUtil.divide(skewY, determinant);
		a.scaleY = MathUtil.divide(scaleX, determinant);

		// The inverse translation is the inverse linear part applied to the old translation, then
		// negated. transformInPlace is used because it leaves translation out, which this step
		// needs.
		p.x = translateX;
		p.y = translateY;
		a.transformInPlace(p);

		a.translateX = -p.x;
		a.translateY = -p.y;

		return a;
	}

	/**
	 * Overwrites point with its image; the skew terms are added only when they are nonzero.
	 */
	public final void transformPoint(Point2D point) {
		int x = MathUtil.multiply(scaleX, point.x)
				+ translateX;
		if (skewY != 0) {
			x += MathUtil.multiply(skewY, point.y);
		}

		int y = MathUtil.multiply(scaleY, point.y)
				+ translateY;
		if (skewX != 0) {
			y += MathUtil.multiply(skewX, point.x);
		}

		point.x = x;
		point.y = y;
	}

	/**
	 * Transforms source into target, rounding the result and dropping 8
	 * fractional bits.
	 */
	public final void transformPointInto(final Point2D source, final Point2D target) {
		int x = MathUtil.multiply(scaleX, source.x)
				+ translateX;
		if (skewY != 0) {
			x += MathUtil.multiply(skewY, source.y);
		}

		int y = MathUtil.multiply(scaleY, source.y)
				+ translateY;
		if (skewX != 0) {
			y += MathUtil.multiply(skewX, source.x);
		}

		// Adding half of 256 away from zero, before a division by 256 that truncates toward zero,
		// rounds half away from zero. Example: 384 gives 2, -384 gives -2.
		if (x < 0) {
			x -= 128;
		} else {
			x += 128;
		}
		if (y < 0) {
			y -= 128;
		} else {
			y += 128;
		}

		target.x = x / 256;
		target.y = y / 256;
	}

	/**
	 * Maps the rectangle (x0,y0)-(x1,y1) to four points in the order (x0,y0), (x1,y0), (x1,y1),
	 * (x0,y1), changing one coordinate of p1 per step. An empty shape gives an empty Shape. Under
	 * skew the result need not be axis-aligned.
	 */
	public final Shape transformShape(final Shape shape) {
		Shape out = new Shape();
		Point2D p1 = new Point2D();
		Point2D p2 = new Point2D();

		if (!shape.isEmpty()) {
			p1.x = shape.x0;
			p1.y = shape.y0;
			p2.x = 0;
			p2.y = 0;
			transformPointInto(p1, p2);
			out.add(p2);

			p1.x = shape.x1;
			transformPointInto(p1, p2);
			out.add(p2);

			p1.y = shape.y1;
			transformPointInto(p1, p2);
			out.add(p2);

			p1.x = shape.x0;
			transformPointInto(p1, p2);
			out.add(p2);
		}

		return out;
	}

	/**
	 * Scales a length by the linear part: the geometric mean of the transformed lengths along x
	 * and y, with translation left out.
	 */
	public final int measureAngle(int length) {
		Point2D p1 = new Point2D();
		Point2D p2 = new Point2D();
		Point2D p3 = new Point2D();

		// p1 is the transformed origin, and both distances are measured from it.
		p1.y = p1.x = 0;
		transformInPlace(p1);

		p2.x = length;
		p2.y = 0;
		transformInPlace(p2);

		p3.x = 0;
		p3.y = length;
		transformInPlace(p3);

		return MathUtil.combine(distanceBetween(p1, p2),
				distanceBetween(p1, p3));
	}

	/**
	 * Applies only the linear part, with no translation; invert and measureAngle use it for
	 * vectors rather than positions.
	 */
	private final void transformInPlace(Point2D vector) {
		int x = MathUtil.multiply(scaleX, vector.x);
		if (skewY != 0) {
			x += MathUtil.multiply(skewY, vector.y);
		}

		int y = MathUtil.multiply(scaleY, vector.y);
		if (skewX != 0) {
			y += MathUtil.multiply(skewX, vector.x);
		}

		vector.x = x;
		vector.y = y;
	}

	/**
	 * Length of v2 minus v1, taken through MathUtil.hypot.
	 */
	private static int distanceBetween(Point2D v1, Point2D v2) {
		return MathUtil.hypot(v2.x - v1.x,
				v2.y - v1.y);
	}
}
