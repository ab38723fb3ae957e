/*
 * Contract for something that can be dragged between containers: it reports the screen area a move
 * dirties, draws itself or its outline, hit-tests a point and records its source container.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public interface Draggable {
	public Rectangle damagedArea(int curX, int curY, int oldX, int oldY);
	public void draw (Graphics g, int offsetX, int offsetY, ImageObserver io);	
	public void drawOutline (Graphics g, int offsetX, int offsetY, ImageObserver io);
	public DragContainer originator();
	public void setOriginator(DragContainer originator);
	public boolean contains(int x, int y, int imgOfsX, int imgOfsY);
}
