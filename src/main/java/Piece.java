/*
 * A draggable picture taken by index from the shared static pieceImages array. dx/dy is the touch
 * point inside the picture. draw, drawOutline and damagedArea all place the image so that this
 * point lands on the given offset. The touch point starts at one of nine named anchors or at an
 * explicit point. contains moves it to wherever the piece is grabbed, so during a drag the pointer
 * keeps hold of the same spot on the image.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class Piece implements Draggable {
	
	// the source of all images
	public static Image[] pieceImages;

	private Image img;
	private int reference;
	private DragContainer originator;
	int dx,dy; // offset from target "touch point" to upper-left corner
	
	public static final int
			TOPLEFT			=	0,
			TOPMIDDLE		=	1,
			TOPRIGHT		=	2,
			MIDDLELEFT		=	3,
			MIDDLE			=	4,
			MIDDLERIGHT		=	5,
			BOTTOMLEFT		=	6,
			BOTTOMMIDDLE	=	7,
			BOTTOMRIGHT		=	8;
			
	public Piece (int targetPoint, int reference, DragContainer originator) {
		// pieceImages must already be filled, and reference must be a valid index into it.
		img = pieceImages[reference];
		this.reference = reference;
		this.originator = originator;
		setTargetPoint(targetPoint);
	}
	
	// target point isn't restricted to center, end points, etc.
	Piece (int targetX, int targetY, int reference, DragContainer originator) {
		img = pieceImages[reference];
		this.reference = reference;
		this.originator = originator;
		setTargetPoint(targetX,targetY);
	}
	
	public DragContainer originator() {
		return originator;
	}
	
	public void setOriginator(DragContainer originator) {
		this.originator = originator;
	}
	
	public int reference() {
		return reference;
	}
	
	public void setReference(int reference) {
		this.reference = reference;
	}
	
	public void setTargetPoint(int targetPoint) {
		// Anchors use integer halves; for example, a width of 41 gives 20. Any unknown value falls
		// to the default case, MIDDLE.
		switch (targetPoint) {
			case TOPLEFT: 	 setTargetPoint(0,0);
			 				  return;
			case TOPMIDDLE:   setTargetPoint(getWidth()/2,0);
							  return;
			case TOPRIGHT:	 setTargetPoint(getWidth(),0);
							  return;
			case MIDDLELEFT:  setTargetPoint(0,getHeight()/2);
							  return;
			case MIDDLE:
			default:			  setTargetPoint(getWidth()/2,getHeight()/2);
							  return;
			case MIDDLERIGHT: setTargetPoint(getWidth(),getHeight()/2);
							  return;
			case BOTTOMLEFT:  setTargetPoint(0,getHeight());
				 			  return;
			case BOTTOMMIDDLE:setTargetPoint(getWidth()/2,getHeight());
							  return;
			case BOTTOMRIGHT: setTargetPoint(getWidth(),getHeight());
							  return;
		}
	}
	
	public void setTargetPoint(int targetX, int targetY) {
		this.dx = targetX;
		this.dy = targetY;
	}
	
	public boolean contains(int x, int y, int imgOfsX, int imgOfsY) {
		// The stored location marks where the touch point sits, so the image spans imgOfsX-dx up
		// to imgOfsX-dx+width. Adding dx to the pointer tests against that span.
		x += dx;
		y += dy;
		if (x < imgOfsX || x >= imgOfsX + getWidth())
			return false;
		if (y < imgOfsY || y >= imgOfsY + getHeight())
			return false;
		// On a hit, the touch point moves to the pointer. For example, location 100, dx 20 and
		// pointer 90 give a new dx of 10, which is the pointer's offset from the image's left edge
		// at 80. On a miss, dx/dy are left unchanged.
		dx = x - imgOfsX;
		dy = y - imgOfsY;
		return true;
	}

	public int getWidth() {
		// With a null observer, the size is read without waiting for the image.
		return img.getWidth(null);
	}

	public int getHeight() {
		return img.getHeight(null);
	}
	
	public Rectangle damagedArea (int curX, int curY, int oldX, int oldY) {
		// The rectangle spans the image at both the old and new positions.
		return new Rectangle(Math.min(curX,oldX)-dx, Math.min(curY,oldY) - dy,
			getWidth() + Math.abs(curX - oldX),
			getHeight() + Math.abs(curY - oldY));
	}

	public void draw (Graphics g, int offsetX, int offsetY, ImageObserver io) {
		g.drawImage(img,offsetX - dx,offsetY - dy,io);
	}
	
	public void drawOutline (Graphics g, int offsetX, int offsetY, ImageObserver io) {
		g.drawRect(offsetX - dx,offsetY - dy,getWidth(),getHeight());
	}

}
