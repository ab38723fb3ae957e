import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

//
// WordsCanvas controlls an image consisting of several words.
//

public
class WordsCanvas extends Canvas implements DragContainer {

//
// debug
//

private boolean debug = false;

private void dbg(String s) {
	if (debug) System.out.println(s);
}

//
// Flags for drag and drop operation.
//

private boolean isDragging = false;

//
// Images.
//

private Image words;
private Image[] hWords;

//
// Other things needed for terminology of the image;
//

private int numWords;
private int wordWidth;
private int wordHeight;
private int allWordsHeight;

//
// A state indicating which word is being dragged or is being brought
// back to normal.
//

private int	word = -1;

//
// Constuctor.
//

public WordsCanvas(Image w, int n) {
	dbg("In WordsCanvas constructor");
	
	//
	// Get images needed right away.
	//
	
	words = w;
	numWords = n;
	dbg("Waiting for words image");
	Util.waitForImage(this, words);
	dbg("Words obtained; waiting for width and height");
	// Read only after the wait, because AWT reports -1 for an image not yet loaded.
	wordWidth = words.getWidth(this);
	allWordsHeight = words.getHeight(this);
	// Integer division, so any remainder rows belong to no word. A word count of zero would divide
	// by zero.
	wordHeight = allWordsHeight / n;
	hWords = new Image[n];
	
	//
	// Prepare to generate highlighted images for all words.
	// Start with a CyanImageFitler all words can draw with.
	//
	
	dbg("Creating cyan image source");
	
	// The cyan filter is set up once over the whole image; each word crops from this shared
	// filtered source.
	FilteredImageSource	fisHighlight =
		new FilteredImageSource(w.getSource(), new CyanImageFilter());
	
	//
	// For each of the words, generate a image.  That image is represented by
	// a FilteredImageSource that is the result of applying the
	// above ImageFilter to a CropImageFilter specifying just the needed word.
	//
	
	dbg("Looping to create individual highlighted words");
	
        MediaTracker    trackWords = new MediaTracker(this);
	for (int i=0; i<n; i++) {
		CropImageFilter cifWord = new CropImageFilter(
			0,
			i*wordHeight,
			wordWidth,
			wordHeight);
		hWords[i] = createImage(new FilteredImageSource(
			fisHighlight, cifWord));
		trackWords.addImage(hWords[i], 0);
	}
	dbg("Waiting for all word images");
	try {
		// Waiting here keeps paint from drawing half-produced highlights. If interrupted,
		// construction continues and the images may be incomplete.
		trackWords.waitForAll();
	} catch (InterruptedException e) {
		dbg("Wait was interrupted!");
	}
	dbg("All highlighted images obtained");
	
}

//
// preferredSize().
//

public Dimension preferredSize() {
	return new Dimension(wordWidth, allWordsHeight);
}

//
// DragContainer interface.
//
// This object does not accept drops, just make sure nothing remains
// highlighted from a drag operation.
//

public boolean acceptDrop(Draggable child, int x, int y) {
	return false;
}

public void dragModeEnded(Draggable child, DragContainer destination) {
	isDragging = false;
	if (word >= 0) {
		word = -1;
		repaint();
	}
}

public void dragModeStarted(Draggable child, int x, int y) {
	isDragging = true;
	if (child instanceof Piece) {
		word = ((Piece)child).reference();
		repaint();
	}
}

public void drag(Draggable child, int x, int y) {
}

//
// mouseDown()
//
// If the mouse is depressed and there is no drag operation already
// in progress, check to see if the event is in a word.  If so,
// highlight that word and create a new Piece, held at its bottom middle, to drag around.
//

public boolean mouseDown(Event e, int x, int y) {

	if (!isDragging && inside(x, y)) {
		// Rows left over when the image height is not a multiple of the word count give an index
		// one past the last word, so it is clamped. Example: height 100, 3 words, wordHeight 33;
		// y=99 gives 3, clamped to 2.
		word = Math.min(y/wordHeight, numWords-1);
		Piece p = new Piece(Piece.BOTTOMMIDDLE, word, this);
		deliverEvent(new StartDragEvent(e, p));
		return true;
	} else {
		return false;
	}
}
	
//
// paint()
//

public void paint(Graphics g) {

	//
	// Always paint the plain image.
	//
	
	g.drawImage(words, 0, 0, this);
	
	//
	// Plus highlighted word as appopriate.
	//
	
	if (word >= 0) {
		// Drawn at the same offset as its crop, so it exactly covers the plain word.
		g.drawImage(hWords[word], 0, word * wordHeight, this);
	}
}

}
