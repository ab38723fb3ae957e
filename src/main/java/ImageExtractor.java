/*
 * Cuts a sheet image into the sub-images framed by one-pixel lines of a given 24-bit border
 * colour. getAllSubImages first reads every pixel into an array. It then calls nextSubImage
 * repeatedly; each call scans from the curX/curY cursor, left to right and top to bottom, for a
 * top-left frame corner. When it finds one, it crops the framed interior and moves the cursor past
 * it. The pixel array and cursor are reset afterwards. A null result means the pixels could not be
 * read or no frame was found.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

public class ImageExtractor {

	private Component comp;
	private Image img;
	private int borderColor;
	private int pixels[];
	private int imgWidth;
	private int imgHeight;
	private int curX;
	private int curY;

	public ImageExtractor (Component comp, Image img, Color borderColor) {
		// Alpha is dropped so the value matches pixelRGBAt, which masks every pixel the same way.
		this(comp,img,borderColor.getRGB() & 0xFFFFFF);
	}

	public ImageExtractor (Component comp, Image img, int borderColor) {
		this.comp = comp;
		this.img = img;
		this.borderColor = borderColor;
		// curX starts at -1 because nextSubImage increments before testing, so the first pixel
		// checked is (0,0).
		curX = -1;
		curY = 0;
	}

	public Image[] getAllSubImages() {
		if ( ! getPixels())
			return null;
		Vector v = new Vector(20,10);
		MediaTracker mt = new MediaTracker(comp);
		for (Image nextSubImage = nextSubImage();
					nextSubImage != null;
					nextSubImage = nextSubImage()) {
			v.addElement(nextSubImage);
			// The tracker lets the method wait until the cropped images are produced; an interrupt
			// is ignored and the images are returned anyway.
			mt.addImage(nextSubImage,0);
		}
		pixels = null;
		curX = -1;
		curY = 0;
		if (v.isEmpty())
			return null;
		Image returnImages[] = new Image[v.size()];
		v.copyInto(returnImages);
		try {
			mt.waitForAll();
		}
		catch (InterruptedException e) {}
		return returnImages;
	}

	private boolean getPixels() {
		if ( ! Util.waitForImage(comp,img))
			return false;
		imgWidth = img.getWidth(comp);
		imgHeight = img.getHeight(comp);
		pixels = new int[imgWidth * imgHeight];
		PixelGrabber pg = new PixelGrabber(
                	img, 0, 0, imgWidth, imgHeight, pixels, 0, imgWidth);
        	try {
            		pg.grabPixels();
        	} 
	        catch (InterruptedException e) {
			return false;
        	}	
		return true;
	}
	
	// return the next sub-image, without the border
	private Image nextSubImage () {
		// The scan stops one short of the right and bottom edges because atSubImageStart also
		// reads x+1 and y+1.
		while (curY < imgHeight-1) {
			curX++;
			if (curX >= imgWidth - 1) {
				curX = 0;
				curY++;
				if (curY >= imgHeight - 1)
					break;
			}
			if ( ! atSubImageStart())
				continue;
			return grabSubImage();
		}
		return null;
	}
	
	private boolean atSubImageStart() {
		// A corner is a border pixel whose right and lower neighbours are also border pixels.
		if (pixelRGBAt(curX,curY) == borderColor
				&&
			pixelRGBAt(curX+1,curY) == borderColor
				&&
			pixelRGBAt(curX,curY+1) == borderColor)
			return true;
		return false;
	}

	private Image grabSubImage () {
		Rectangle r = getSubImageBounds();
		CropImageFilter cif = new CropImageFilter(r.x,r.y,r.width,r.height);
		FilteredImageSource fis = new FilteredImageSource(
				img.getSource(), cif);
		// The cursor jumps past this frame's top border, so the same corner is not found again on
		// this row.
		curX += r.width + 2;
		return comp.createImage(fis);
	}
		
	private Rectangle getSubImageBounds () {
		// The interior starts one pixel in from the corner. For a top border running from x=10 to
		// x=51, endX stops at 52, so width = 52-10-2 = 40, which covers x 11 to 50.
		Rectangle r = new Rectangle(curX + 1, curY + 1,0,0);
		int endX = curX + 2;
		int endY = curY + 2;
		while (endX < imgWidth && pixelRGBAt(endX,curY) == borderColor)
			endX++;
		while (endY < imgHeight && pixelRGBAt(curX,endY) == borderColor)
			endY++;
		r.width = endX - curX - 2;
		r.height = endY - curY - 2;
		return r;
	}	
		
	private int pixelRGBAt (int x, int y) {
		// Pixels are stored row by row, and alpha is masked off before any comparison.
		return pixels[x + (y * imgWidth)] & 0xFFFFFF;
	}	
}
