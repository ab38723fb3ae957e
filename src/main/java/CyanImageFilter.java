import java.awt.image.RGBImageFilter;

// show only RGB values from specified rgb by turning off the red component
class CyanImageFilter extends RGBImageFilter {
	public CyanImageFilter() {
		// filterRGB ignores x and y, so the filter may be applied to a color table instead of to
		// every pixel.
		canFilterIndexColorModel = true;
	}

	/**
	 * Clears the red byte and keeps alpha, green and blue; 0xFF804020 becomes 0xFF004020.
	 */
	public int filterRGB(int x, int y, int rgb) {
		int alpha,green,blue;
		alpha = rgb & 0xff000000;
		green = rgb & 0xff00;
		blue = rgb & 0xff;
		return alpha | green | blue;
	}
}
