/*
 * Builds a 30x30 sheet in memory, draws one-pixel rectangle outlines on white, and checks which
 * interiors ImageExtractor returns and in what order.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import org.junit.Test;

public class ImageExtractorTest {

	private final int width = 30;
	private final int pixels[] = new int[width * width];

	/**
	 * Draws only the opaque outline of the w by h box, leaving its inside as it was.
	 */
	private void frame (int x, int y, int w, int h, int rgb) {
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (i == x || j == y || i == x + w - 1 || j == y + h - 1)
					pixels[i + j * width] = 0xFF000000 | rgb;
	}

	@Test
	public void findsFramesRowByRowLeftToRightWithoutTheirBorders () {
		Arrays.fill(pixels, 0xFFFFFFFF);
		frame(2, 6, 5, 4, 0x77);
		frame(15, 2, 6, 5, 0x77);
		frame(2, 15, 7, 7, 0x77);
		// This outline is in a different colour from the one passed to ImageExtractor, so it is
		// not found.
		frame(15, 15, 4, 4, 0x7700);
		Image sheet = Toolkit.getDefaultToolkit().createImage(
			new MemoryImageSource(width, width, pixels, 0, width));
		Image found[] = new ImageExtractor(new Canvas(), sheet, new Color(0x77)).getAllSubImages();
		assertEquals(3, found.length);
		// Outlines of 6x5 at y 2, 5x4 at y 6 and 7x7 at y 15 leave interiors of 4x3, 3x2 and 5x5,
		// ordered by top row.
		assertEquals("4x3 3x2 5x5", found[0].getWidth(null) + "x" + found[0].getHeight(null) + " "
			+ found[1].getWidth(null) + "x" + found[1].getHeight(null) + " "
			+ found[2].getWidth(null) + "x" + found[2].getHeight(null));
	}
}
