/*
 * Applet that loads a background, a word image and a sheet of object images, then lays out a words
 * canvas and a drawing canvas and relays drags between them. init reads the parameters and starts
 * a thread whose run moves state from STARTING through LOADING to RUNNING, or to ERROR via
 * showError. Until the state is RUNNING, paint shows a loading or error screen. loadAllImages
 * fills the shared static Piece.pieceImages, which setUpCanvases and every Piece read afterwards.
 * A StartDragEvent records the dragged object, and mouseDrag and mouseUp forward it to both
 * canvases in their own coordinates.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

public class HanukkahHouse extends Applet implements Runnable {

	protected URL imageSource;

	protected Image words;
	protected URL wordsURL;
	protected URL objectsURL;
	protected int objectsBorderColor;
	protected URL bgImageURL;
	protected Image bgImage;

	/**
	 * Fallback size for the drawing canvas when there is no background image.
	 */
	protected static final int
		preferredWidth = 661,
		preferredHeight = 414;
	protected int appletWidth, appletHeight;

	protected DrawingCanvas drawingCanvas;
	protected WordsCanvas wordsCanvas;
	protected Point drawLoc, wordsLoc;
	protected ProgramState state = ProgramState.STARTING;
	protected String infoMsg = "";
	/**
	 * Set by handleEvent and cleared by mouseUp. While it is null, drags and releases return false
	 * so the event is not handled here.
	 */
	Draggable drag;

	/*
	 * Applet information
	 */

	/**
	 * Returns an array of Strings which describe the parameters
	 * understood by this applet.
	 */
	public String[][] getParameterInfo () {
		// Each row gives the parameter name, value type and description.
		String pinfo[][] = {
			{"IMAGESOURCE", "url", "image source (default to document base)"},
			{"BACKGROUND", "url", "background image (if any)"},
			{"WORDS", "url", "word images (default to \"words.gif\")"},
			{"OBJECTS", "url", "objects images (default to \"objects.gif\")"},
			{"BORDERCOLOR", "int", "rgb of object borders (default to 0x00000077"}
		};
		return pinfo;
	}

	/** Returns a short description of the applet. */
	public String getAppletInfo () {
	return
		"The Hanukkah House (tm), from Example Studio.\n" +
		"Copyright 1996 by Example Studio, Inc. All rights reserved.";
	}
 

	/*
	 * Initialization
	 */

	/** Initialize applet by doing some necessary things,
	 * such as getting the width & height and parsing parameters,
	 * then start thread to read and set up
	 * the program
	 * @see HanukkahHouse#start
	 */
	public void init () {
		// The size is captured once here, and the loading and error screens are centred on it.
		appletWidth = size().width;
		appletHeight = size().height;
		try {
			parseParameters();
		}
		catch (MalformedURLException e) {
			// On a bad URL the loader thread is never started and the state stays ERROR.
			showError("Malformed URL: " + e.getMessage());
		    return;
		}
		// Image loading and layout run on this thread, so init returns at once.
		new Thread(this).start();
	}
	
	public void start () {
		setBackground(Color.white);
		setForeground(Color.black);
	}

	protected void parseParameters() throws MalformedURLException {
		String param;

		param = getParameter("IMAGESOURCE");
		// Without the trailing slash, relative resolution would replace the last path segment
		// instead of descending into it.
		imageSource =
			(param == null) ? getDocumentBase() :
				new URL(getDocumentBase(), param + "/");

		param = getParameter("BACKGROUND");
		// The background is optional, so no default is given and no error is raised.
		if (param != null)
			bgImageURL = new URL(imageSource, param);

		param = getParameter("WORDS");
		if (param == null) param = "words.gif";
		wordsURL = new URL(imageSource, param);

		param = getParameter("OBJECTS");
		if (param == null) param = "objects.gif";
		objectsURL = new URL(imageSource, param);

		param = getParameter("BORDERCOLOR");
		// Decimal or hex: "119" and "0x00000077" both equal the default. It is compared with 24-bit
		// RGB values.
		if (param == null) objectsBorderColor = 0x00000077;
		else objectsBorderColor = Integer.decode(param);
	}


	/** Execute some tasks, mostly getting/preparing the graphics */
	public void run () {
		// The guard makes run do its work once, and only from STARTING.
		if (state == ProgramState.STARTING) {
			  state = ProgramState.LOADING;
			  showStatus("Retrieving graphics");
			  loadAllImages();
			  // loadAllImages reports failure by setting state to ERROR through showError, not
			  // through a return value.
			  if (state != ProgramState.ERROR) {
			  	showStatus("Setting up");
				setUpCanvases();
				showStatus("");
				state = ProgramState.RUNNING;
			}
			// In RUNNING, paint draws nothing, so this repaint lets the child canvases show.
			repaint();
		}
	}

	/* extract all the graphics */
	protected void loadAllImages () {
		// A background that fails to load is dropped to null, and the drawing canvas then clears
		// to white instead.
		if (bgImageURL != null) {
			bgImage = getImage(bgImageURL);
			if (! Util.waitForImage(this, bgImage))
				bgImage = null;
		}
		words = getImage(wordsURL);
		if ( ! Util.waitForImage(this,words)) {
			showError("Could not load image file: " + wordsURL.toExternalForm());
			return;
		}
		Image objects = getImage(objectsURL);
		if ( ! Util.waitForImage(this,objects)) {
			showError("Could not load image file: " + objectsURL.toExternalForm());
			return;
		}
		// This shared static array must be set before setUpCanvases reads its length and before
		// any Piece is built.
		Piece.pieceImages =
			new ImageExtractor(this, objects, objectsBorderColor).getAllSubImages();
		if (Piece.pieceImages == null) {
			showError("No object images found");
			return;
		}
	}


	protected void setUpCanvases () {
		setLayout(new BorderLayout());
		
		Container drawP = new DrawingPanel();
		drawingCanvas = new DrawingCanvas(bgImage);
		drawP.add("Center",drawingCanvas);
		add("Center", drawP);
		
		wordsCanvas = new WordsCanvas(words,Piece.pieceImages.length);
		add("West",wordsCanvas);
		
		// Layout must run here, or the location and size reads below would still be unset.
		validate();
		
		// The drawing canvas's location is relative to its panel, which sits just right of the
		// words canvas in the West slot. Adding the words width therefore gives an offset in
		// applet coordinates.
		drawLoc = new Point(drawingCanvas.location().x + wordsCanvas.size().width,
						    drawingCanvas.location().y);
		wordsLoc = wordsCanvas.location();
	}

	/* display relevant info */
	public void paint (Graphics g) {
		// Once running, the child canvases paint themselves.
		if (state == ProgramState.RUNNING || state == ProgramState.STOPPED)
			return;
		else if (state == ProgramState.STARTING || state == ProgramState.LOADING) {
			String msg[] = {
				"Please wait while we load the graphics. This might take a minute",
				"Drag the words into the frame to place the objects in your scene.",
				"To remove objects from your scene, drag them out of the frame."
			};
			int len = msg.length;
			Font msgFonts[] = new Font[len];
			Color msgColors[] = new Color[len];
			msgColors[0] = Color.white;
			msgColors[1] = Color.green;
			msgColors[2] = Color.green;
			FontMetrics fmetrics[] = new FontMetrics[len];
			int msgX[] = new int[len];
			int msgY[] = new int[msg.length];
			msgFonts[1] = msgFonts[2] = new Font("TimesRoman", Font.PLAIN, 24);
			msgFonts[0] = new Font("ArialBold", Font.BOLD, 18);
			for (int i = 0; i < len; i++) {
				fmetrics[i] = getFontMetrics(msgFonts[i]);
				// Each line is centred: x = (width - text width)/2. For example, a 661-wide applet
				// and a 461-pixel line give x = 100.
				msgX[i] = (appletWidth - fmetrics[i].stringWidth(msg[i]))/2;
			}
			// The middle line is the anchor, and the other two are placed above and below it. With
			// height 414 and ascent 22, (207+22)/2 + 80 = 114 + 80 = 194.
			msgY[1] = (appletHeight/2+fmetrics[1].getAscent())/2+80;
			msgY[0] = msgY[1] - fmetrics[1].getHeight() - 20;
			msgY[2] = msgY[1] + fmetrics[1].getHeight();
			g.setColor(Color.black);
			g.fillRect(0,0,appletWidth,appletHeight);
			g.setColor(Color.red);
			for (int i = 0; i < len; i++) {
				g.setColor(msgColors[i]);
				g.setFont(msgFonts[i]);
				g.drawString(msg[i],msgX[i],msgY[i]);
			}
		}
		// This is a separate if, so the error screen is drawn whenever the state is ERROR.
		if (state == ProgramState.ERROR) {
			String msg[] = {
				"ERROR",
			    "There has been an error initializing.",
			    "The error message is: ",
			    infoMsg,
			    "Sorry, the game cannot be played at this time."
			};
			int len = msg.length;
			int msgX[] = new int[len];
			int msgY[] = new int[msg.length];
			// An empty message is replaced with a placeholder so the blue line is not blank.
			if (msg[3].equals("")) msg[3] = "<no message available>";
			Font font1 = new Font("TimesRoman", Font.BOLD, 36);
			Font font2 = new Font("TimesRoman", Font.PLAIN, 16);
			FontMetrics fmetrics1 = getFontMetrics(font1);
			FontMetrics fmetrics2 = getFontMetrics(font2);
			msgX[0] = (appletWidth - fmetrics1.stringWidth(msg[0]))/2;
			for (int i = 1; i < len; i++)
				msgX[i] = (appletWidth - fmetrics2.stringWidth(msg[i]))/2;
			msgY[0] = (appletHeight/2+fmetrics1.getAscent())/2;
			msgY[1] = msgY[0] + fmetrics1.getHeight();
			for (int i = 2; i < len; i++)
				msgY[i] = msgY[i-1] + fmetrics2.getHeight();
			g.setColor(Color.red);
			g.setFont(font1);
			g.drawString(msg[0],msgX[0],msgY[0]);
			g.setFont(font2);
			g.drawString(msg[1],msgX[1],msgY[1]);
			g.drawString(msg[2],msgX[2],msgY[2]);
			g.drawString(msg[4],msgX[4],msgY[4]);
			g.setColor(Color.blue);
			g.drawString(msg[3],msgX[3],msgY[3]);
		}
	}


	/*
	 * Utilities
	 */

	/* Log internal error and switch to error state */
	protected void showError (String msg) {
		// This returns normally, so callers must return themselves, and run checks the state
		// afterwards.
		showStatus("Error");
		System.err.println(msg);
		state = ProgramState.ERROR;
		infoMsg = msg;
		repaint();
	}

	
	public boolean handleEvent(Event evt) {
		if (evt instanceof StartDragEvent) {
			StartDragEvent sde = (StartDragEvent)evt;
			drag = sde.dragObject();
			// The event position is turned into each canvas's own coordinates by subtracting that
			// canvas's offset. Both canvases hear of every drag, so whichever one owns it can
			// react.
			drawingCanvas.dragModeStarted(drag,sde.x - drawLoc.x, sde.y - drawLoc.y);
			wordsCanvas.dragModeStarted(drag,sde.x - wordsLoc.x, sde.y - wordsLoc.y);
			return true;
		}
		else
			return super.handleEvent(evt);
	}

	public boolean mouseDrag(Event evt, int x, int y) {
		if (drag == null)
			return false;
		drawingCanvas.drag(drag,x - drawLoc.x, y - drawLoc.y);
		wordsCanvas.drag(drag,x - wordsLoc.x, y - wordsLoc.y);
		return true;
	}
	
	public boolean mouseUp(Event evt, int x, int y) {
		if (drag == null)
			return false;
		DrawingCanvas whoAccepted = null;
		// Only the drawing canvas is offered the drop. A null whoAccepted tells both canvases it
		// was rejected.
		if (drawingCanvas.acceptDrop(drag, x - drawLoc.x, y - drawLoc.y))
			whoAccepted = drawingCanvas;
		wordsCanvas.dragModeEnded(drag,whoAccepted);
		drawingCanvas.dragModeEnded(drag,whoAccepted);
		// Clearing drag sends later mouse moves back to default handling.
		drag = null;
		return true;
	}

}
