import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

public class Util {

	/** Waits until img is loaded; false when it could not be loaded or the wait was interrupted. */
	public static boolean waitForImage (Component comp, Image img) {
		MediaTracker mt = new MediaTracker(comp);
		mt.addImage(img,0);
		try {
			mt.waitForID(0);
		}
		catch (InterruptedException e) {
			return false;
		}
		return ! mt.isErrorID(0);
	}
}
