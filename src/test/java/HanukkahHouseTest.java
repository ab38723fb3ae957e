/*
 * Runs the applet end to end. start opens a new host window and waits for loading to finish. mouse
 * and drag send press, drag and release events through the event thread. painted, pixel and paints
 * render a component offscreen so that tests can check colours at exact points. Each test starts
 * its own applet, and closeWindow disposes of the window after each one. With the shipped art, a
 * point in the drawing canvas is the words canvas point shifted 120 pixels left.
 */
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

/**
 * Hosts the applet as the stand-in host does and plays it with mouse events sent to the canvas
 * under the pointer, as AWT sends them. The shipped art has three words (0xE0E0E0, 0xFFFFC0,
 * 0xFFC0FF rows of 138) and three objects (red 40x40, green 60x30, blue 30x50), held at their
 * bottom middle.
 */
public class HanukkahHouseTest {

	private AppletViewer viewer;

	/**
	 * Polls at most 100 times, 100 ms apart, so a stuck load gives up after about ten seconds and
	 * the test then fails on state. The empty invokeAndWait lets events already queued run before
	 * the test reads anything.
	 */
	private HanukkahHouse start (String... args) throws Exception {
		closeWindow();
		viewer = new AppletViewer(args);
		HanukkahHouse h = viewer.applet;
		for (int i = 0; i < 100 && (h.state == ProgramState.STARTING || h.state == ProgramState.LOADING); i++)
			Thread.sleep(100);
		EventQueue.invokeAndWait(() -> {});
		return h;
	}

	@After
	public void closeWindow () {
		if (viewer != null)
			viewer.frame.dispose();
	}

	/**
	 * Dispatching inside invokeAndWait means the applet has handled the event by the time this
	 * returns. Every event has button 1 held down.
	 */
	private void mouse (Component c, int id, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	private void drag (Component c, int fromX, int fromY, int toX, int toY) throws Exception {
		mouse(c, MOUSE_PRESSED, fromX, fromY);
		mouse(c, MOUSE_DRAGGED, toX, toY);
		mouse(c, MOUSE_RELEASED, toX, toY);
	}

	/** What c paints, on black. */
	private BufferedImage painted (Component c) throws Exception {
		// A TYPE_INT_RGB image starts all black, so any pixel the component leaves unpainted reads
		// 0x000000.
		BufferedImage img = new BufferedImage(HanukkahHouse.preferredWidth, HanukkahHouse.preferredHeight,
			BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
		return img;
	}

	private int pixel (Component c, int x, int y) throws Exception {
		// Masks off alpha so that results compare with plain 0xRRGGBB constants.
		return painted(c).getRGB(x, y) & 0xFFFFFF;
	}

	/**
	 * Scans column by column and stops at the first match; it returns false only after every pixel
	 * fails.
	 */
	private boolean paints (Component c, int rgb) throws Exception {
		BufferedImage img = painted(c);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xFFFFFF) == rgb)
					return true;
		return false;
	}

	@Test
	public void startsWithoutBackgroundShowingWordsLeftAndWhiteFrameCentre () throws Exception {
		HanukkahHouse h = start();
		assertEquals(ProgramState.RUNNING, h.state);
		assertEquals(120, h.drawingCanvas.getLocationOnScreen().x - h.getLocationOnScreen().x);
		// Row 10 lies in the first word's rows, 0 to 137.
		assertEquals(0xE0E0E0, pixel(h.wordsCanvas, 60, 10));
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 540, 413));
		// The loading screen: green instructions on black.
		h.state = ProgramState.LOADING;
		assertEquals(0x000000, pixel(h, 0, 0));
		assertTrue(paints(h, 0x00FF00));
	}

	@Test
	public void wordDraggedIntoFramePlacesItsObjectWhereDroppedAndShowsCyanMeanwhile () throws Exception {
		HanukkahHouse h = start();
		// y 200 falls in rows 138 to 275, which is the second word, whose object is green 60x30. x
		// 400 on the words canvas is 280 in the frame.
		mouse(h.wordsCanvas, MOUSE_PRESSED, 60, 200);
		mouse(h.wordsCanvas, MOUSE_DRAGGED, 400, 200);
		assertEquals(0x00FFC0, pixel(h.wordsCanvas, 60, 200));
		mouse(h.wordsCanvas, MOUSE_RELEASED, 400, 200);
		assertEquals(0xFFFFC0, pixel(h.wordsCanvas, 60, 200));
		// Dropped at 280,200 in the frame: the green object ends there, centred above it.
		assertEquals(0x00C000, pixel(h.drawingCanvas, 280, 199));
		// Held at its bottom middle, the 60x30 object spans x 250 to 309 and y 170 to 199. These
		// checks hit its corners and the pixels just outside them.
		assertEquals(0x00C000, pixel(h.drawingCanvas, 250, 170));
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 280, 200));
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 249, 170));
	}

	@Test
	public void wordReleasedOutsideFramePlacesNothing () throws Exception {
		HanukkahHouse h = start();
		mouse(h.wordsCanvas, MOUSE_PRESSED, 60, 200);
		// 110,300 on the words canvas is -10,300 in the frame, so the object spans x -40 to 19 and
		// y 270 to 299.
		mouse(h.wordsCanvas, MOUSE_DRAGGED, 110, 300);
		// Held 10 pixels left of the frame, the object shows across its edge until released.
		assertEquals(0x00C000, pixel(h.drawingCanvas, 10, 290));
		mouse(h.wordsCanvas, MOUSE_RELEASED, 110, 300);
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 10, 290));
		assertEquals(0xFFFFC0, pixel(h.wordsCanvas, 60, 200));
	}

	@Test
	public void placedObjectDraggedInFrameMovesTheTopmostOne () throws Exception {
		HanukkahHouse h = start();
		// y 50 is the first word, so the red 40x40 object lands over x 260 to 299, y 160 to 199.
		// The green one then covers x 250 to 309, y 170 to 199.
		drag(h.wordsCanvas, 60, 50, 400, 200);
		drag(h.wordsCanvas, 60, 200, 400, 200);
		// Red under green at 280,190; green also covers 305,180, beyond the red.
		drag(h.drawingCanvas, 280, 190, 280, 350);
		assertEquals(0xFF0000, pixel(h.drawingCanvas, 280, 190));
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 305, 180));
		// The green object moved down by 160, to y 330 to 359.
		assertEquals(0x00C000, pixel(h.drawingCanvas, 280, 340));
		assertEquals(0x00C000, pixel(h.drawingCanvas, 250, 330));
	}

	@Test
	public void placedObjectDraggedOutOfFrameIsGone () throws Exception {
		HanukkahHouse h = start();
		drag(h.wordsCanvas, 60, 200, 400, 200);
		// Released at x -50, outside the frame, the object is removed rather than moved.
		drag(h.drawingCanvas, 280, 190, -50, 190);
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 280, 190));
		// Nothing lies under 280,190 any more, so this drag moves nothing.
		drag(h.drawingCanvas, 280, 190, 300, 300);
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 300, 290));
	}

	@Test
	public void missingWordsObjectsWithoutFramesOrBadSourceShowTheErrorScreen () throws Exception {
		assertError("Could not load image file: ", "WORDS=missing.gif");
		// Using words.gif as the object sheet yields no objects.
		assertError("No object images found", "OBJECTS=words.gif");
		assertError("Malformed URL: unknown protocol: foo", "IMAGESOURCE=foo:bar");
	}

	private void assertError (String message, String arg) throws Exception {
		HanukkahHouse h = start(arg);
		assertEquals(ProgramState.ERROR, h.state);
		assertTrue(h.infoMsg, h.infoMsg.startsWith(message));
		assertTrue(paints(h, 0xFF0000));
		assertTrue(paints(h, 0x0000FF));
	}

	@Test
	public void imageSourceWordsObjectsAndBorderColorTakeEffect () throws Exception {
		// green/sheet.gif frames a 30x30 magenta and a 20x40 yellow object in 0x00AA00; names.gif is
		// 80 wide.
		HanukkahHouse h = start("IMAGESOURCE=" + getClass().getResource("/green"),
			"WORDS=names.gif", "OBJECTS=sheet.gif", "BORDERCOLOR=0x00AA00");
		assertEquals(ProgramState.RUNNING, h.state);
		assertEquals(0xC0FFC0, pixel(h.wordsCanvas, 10, 60));
		// The frame here starts 80 pixels in, the width of names.gif, so the drop point 360,200 is
		// 280,200 in the frame. y 60 picks the word for the yellow 20x40 object, which then spans
		// x 270 to 289 and y 160 to 199.
		drag(h.wordsCanvas, 10, 60, 360, 200);
		assertEquals(0xFFFF00, pixel(h.drawingCanvas, 270, 160));
		assertEquals(0xFFFF00, pixel(h.drawingCanvas, 289, 199));
		assertEquals(0xFFFFFF, pixel(h.drawingCanvas, 290, 199));
	}
}
