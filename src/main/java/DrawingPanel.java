import java.awt.BorderLayout;
import java.awt.Panel;

// holds the drawing canvas in the applet's centre
public class DrawingPanel extends Panel {

	public DrawingPanel () {
		setLayout(new BorderLayout());
	}
}
