/*
 * Canvas that holds placed pieces and shows one piece while it is dragged. Placed pieces live in
 * two parallel vectors, pieces and pieceLocs, that share the same index, and later entries paint
 * over earlier ones. A press on a piece removes it from both vectors, makes it draggedPiece and
 * delivers a StartDragEvent. The container then calls dragModeStarted, drag, acceptDrop and
 * dragModeEnded in turn. Painting goes through an offscreen buffer made in addNotify, and update
 * clips to the area the moving piece covers.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class DrawingCanvas extends Canvas implements DragContainer {

	boolean debug=false;
	
	void dbg (String s) {
		if (debug)
			System.out.println(s);
	}		
	
	private Image bgImage;
	private int myWidth, myHeight;
	private Image offScreenImage;
	private Graphics offScreenGraphics;
	private Vector pieces;
	private Vector pieceLocs;
	private boolean isDragging = false;
	private Draggable draggedPiece;
	private int curX,curY,oldX,oldY;

	public DrawingCanvas(Image bgImage) {
		super();
		this.bgImage = bgImage;
		pieces = new Vector(20,10);
		pieceLocs = new Vector(20,10);
		// The image size must be known here because it becomes the preferred size and the size of
		// the offscreen buffer; without an image the applet's preferred size is used.
		myWidth = HanukkahHouse.preferredWidth;
		myHeight = HanukkahHouse.preferredHeight;
		if (bgImage != null) {
			Util.waitForImage(this,bgImage);
			myWidth = bgImage.getWidth(this);
			myHeight = bgImage.getHeight(this);
		}
		setBackground(Color.white);
	}

	/**
	 * The buffer is made here and not in the constructor because createImage needs the peer that
	 * super.addNotify creates. If creation throws, both buffer fields become null and paint draws
	 * straight to the screen.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		setUpDoubleBuffering();
	}

	public Dimension preferredSize(){
		return new Dimension(myWidth,myHeight);
	}
		
	// handle a dropped piece 
	public boolean acceptDrop(Draggable piece, int curX, int curY) {
		// Only the piece this canvas is dragging is accepted, and only at a point inside its
		// bounds. It is stored at the position held in the curX/curY fields, which drag last set,
		// and it is appended, so it paints on top.
		if (inside(curX,curY) && draggedPiece == piece && piece != null) {
			pieces.addElement(draggedPiece);
			pieceLocs.addElement(new Point(this.curX, this.curY));
			// Clearing it stops the piece being drawn twice and makes the following dragModeEnded
			// skip its repaint.
			draggedPiece = null;
			return true;
		}
		return false;
	}

	// guess what - you can drag it!
	public void drag (Draggable piece, int curX, int curY) {
		// Moves for any other piece are ignored. oldX/oldY still hold the last painted spot, so
		// update can clip to both the old and new positions.
		if (draggedPiece == piece) {
			this.curX = curX;
			this.curY = curY;
			repaint();
		}
	}
	
	
	/**
	 * If the drop was not accepted here, draggedPiece is still set, so clearing it and repainting
	 * erases the piece. Since mouseDown already took it out of the vectors, a piece dragged out of
	 * the frame is gone.
	 */
	public void dragModeEnded(Draggable piece, DragContainer whoAccepted) {
		isDragging = false;
		if (draggedPiece != null) {
			draggedPiece = null;
			repaint();
		}
	}

	public void dragModeStarted (Draggable piece, int curX, int curY) {
		isDragging = true;
		// Only Piece instances become draggedPiece. For any other Draggable the canvas just enters
		// drag mode, and drag, acceptDrop and painting ignore it.
		if (piece instanceof Piece) {
			draggedPiece = piece;
			this.oldX = curX;
			this.curX = curX;
			this.oldY = curY;
			this.curY = curY;
			repaint();
		}
	}
	
	
	private void setUpDoubleBuffering () {
		try {
			offScreenImage = createImage(myWidth,myHeight);
			offScreenGraphics = offScreenImage.getGraphics();
		}
		catch (Exception e) {
			offScreenImage = null;
			offScreenGraphics = null;
		}
	}
		
	public void update (Graphics g) {
		// The clip is the union of the old and new piece bounds. For example, a 40x30 piece with
		// touch offset (20,15) moved from (10,10) to (15,12) gives a 45x32 rectangle at (-10,-5).
		if (draggedPiece != null) {
			Rectangle r = draggedPiece.damagedArea(curX,curY,oldX,oldY);
			g.clipRect(r.x,r.y,r.width,r.height);
		}
		paint(g);
	}
		
		
	public void paint(Graphics g) {
		if (offScreenGraphics == null)
			paintMe(g);
		else {
			paintMe(offScreenGraphics);
			g.drawImage(offScreenImage,0,0,this);
		}
	}

	private void paintMe(Graphics g) {
		if (bgImage == null)
			g.clearRect(0,0,myWidth,myHeight);
		else
			g.drawImage(bgImage,0,0,this);
		for (int i = 0; i < pieces.size(); i++) {
			Draggable p = (Draggable)pieces.elementAt(i);
			Point pt = (Point)pieceLocs.elementAt(i);
			p.draw(g,pt.x,pt.y,this);
		}
		// oldX/oldY are updated only after drawing, so the next damagedArea still covers this
		// painted position.
		if (draggedPiece != null) {
			draggedPiece.draw(g,curX,curY,this);
			oldX = curX; 
			oldY = curY;
		}
	}


	public boolean mouseDown(Event e, int x, int y) {
		// A press during a drag already in progress is passed on unhandled.
		if (isDragging)
			return false;
		// The scan runs backward over the vectors, so the first hit is the piece drawn last.
		for (int i = pieces.size() - 1; i >= 0; i--) {
			draggedPiece = (Draggable)pieces.elementAt(i);
			Point pt = (Point)pieceLocs.elementAt(i);
			// On a hit, contains also moves the piece's touch offset to the grab point.
			if (draggedPiece.contains(x,y,pt.x,pt.y)) {
				// we know the last element in the vector is on top
				this.oldX = x;
				this.curX = x;
				this.oldY = y;
				this.curY = y;
				pieces.removeElementAt(i);
				pieceLocs.removeElementAt(i);
				draggedPiece.setOriginator(this);
				// The event carries canvas-relative coordinates. The applet's handleEvent picks it
				// up and starts drag mode in both canvases.
				deliverEvent(new StartDragEvent(e,draggedPiece));
				repaint();
				return true;
			}
		}
		// draggedPiece served as the loop variable, so it must be reset when nothing was hit.
		draggedPiece = null;
		return false;
	}
}
