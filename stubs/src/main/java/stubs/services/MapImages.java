package stubs.services;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Stands in for a map provider's image rendering (no map server is reachable here): PNG tiles of
 * placeholder art, a grid with the tile's zoom/x/y, and the image of a bounding box at a size,
 * a graticule with its degrees.
 */
public final class MapImages {

	private MapImages() {
	}

	/**
	 * Makes the server answer op=tile (tile=zoom/x/y: a 256-pixel tile) and op=image
	 * (bbox=south,west,north,east, size=WIDTHxHEIGHT: the area's image) at any provider url.
	 */
	public static void addTo(ServicesServer server) {
		server.handle("tile", (path, q) -> {
			String[] t = q.get("tile").split("/");
			return tile(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), 256);
		});
		server.handle("image", (path, q) -> {
			String[] b = q.get("bbox").split(",");
			String[] size = q.get("size").split("x");
			return area(Double.parseDouble(b[0]), Double.parseDouble(b[1]), Double.parseDouble(b[2]),
					Double.parseDouble(b[3]), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		});
	}

	/**
	 * The tile at zoom, x, y: a square of size pixels, its edge and quarters drawn, its numbers in
	 * the middle.
	 */
	public static byte[] tile(int zoom, int x, int y, int size) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEF2E6));
		g.fillRect(0, 0, size, size);
		g.setColor(new Color(0xC8CCC0));
		for (int i = size / 4; i < size; i += size / 4) {
			g.drawLine(i, 0, i, size);
			g.drawLine(0, i, size, i);
		}
		g.setColor(new Color(0x808080));
		g.drawRect(0, 0, size - 1, size - 1);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, size / 16)));
		String label = zoom + "/" + x + "/" + y;
		FontMetrics m = g.getFontMetrics();
		g.drawString(label, (size - m.stringWidth(label)) / 2, (size + m.getAscent()) / 2);
		g.dispose();
		return png(image);
	}

	/**
	 * The area from south-west to north-east, spanned linearly over width by height pixels: the
	 * meridians and parallels at a round step, each labelled with its degrees.
	 */
	public static byte[] area(double south, double west, double north, double east, int width,
			int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xE6EEF2));
		g.fillRect(0, 0, width, height);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
		double step = step(Math.max(east - west, north - south));
		for (double lon = Math.ceil(west / step) * step; lon <= east; lon += step) {
			int px = (int) Math.floor((lon - west) * width / (east - west));
			g.setColor(new Color(0xA0A8B0));
			g.drawLine(px, 0, px, height);
			g.setColor(Color.BLACK);
			g.drawString(degrees(lon), px + 2, height - 2);
		}
		for (double lat = Math.ceil(south / step) * step; lat <= north; lat += step) {
			int py = (int) Math.floor((north - lat) * height / (north - south));
			g.setColor(new Color(0xA0A8B0));
			g.drawLine(0, py, width, py);
			g.setColor(Color.BLACK);
			g.drawString(degrees(lat), 2, py - 2);
		}
		g.dispose();
		return png(image);
	}

	/** A round step (1, 2 or 5 times a power of ten) that puts a few lines across span. */
	private static double step(double span) {
		double step = Math.pow(10, Math.floor(Math.log10(span / 4)));
		if (span / step > 20) {
			step *= 5;
		} else if (span / step > 8) {
			step *= 2;
		}
		return step;
	}

	private static String degrees(double value) {
		return String.valueOf(Math.round(value * 1e6) / 1e6);
	}

	private static byte[] png(BufferedImage image) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
