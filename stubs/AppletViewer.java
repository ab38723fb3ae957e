// Stand-in for the applet's host (a browser or applet viewer), which no longer runs applets on
// this JDK: it creates HanukkahHouse, gives it its parameters, document base, images and status
// line, starts it and shows it in a Frame. Nothing else of a browser: no menus, audio, other
// applets or documents.
// Usage: AppletViewer [document base folder] [NAME=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer implements AppletStub, AppletContext {

	final HanukkahHouse applet = new HanukkahHouse();
	final Frame frame = new Frame("HanukkahHouse") {
		public boolean handleEvent (Event evt) {
			if (evt.id == Event.WINDOW_DESTROY)
				System.exit(0);
			return super.handleEvent(evt);
		}
	};
	private Hashtable params = new Hashtable();
	// By default the folder that holds the shipped art.
	private URL documentBase = new URL(AppletViewer.class.getResource("/words.gif"), "./");

	public AppletViewer (String args[]) throws MalformedURLException {
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 0)
				documentBase = new File(args[i]).toURI().toURL();
			else
				params.put(args[i].substring(0,eq), args[i].substring(eq + 1));
		}
		applet.setStub(this);
		applet.resize(HanukkahHouse.preferredWidth, HanukkahHouse.preferredHeight);
		frame.add("Center", applet);
		frame.addNotify();
		Insets in = frame.insets();
		frame.resize(in.left + HanukkahHouse.preferredWidth + in.right,
			in.top + HanukkahHouse.preferredHeight + in.bottom);
		applet.init();
		applet.start();
		frame.show();
	}

	public static void main (String args[]) throws MalformedURLException {
		new AppletViewer(args);
	}

	/* AppletStub */

	public boolean isActive () { return true; }
	public URL getDocumentBase () { return documentBase; }
	public URL getCodeBase () { return documentBase; }
	public String getParameter (String name) { return (String)params.get(name); }
	public AppletContext getAppletContext () { return this; }
	public void appletResize (int width, int height) { }

	/* AppletContext */

	public Image getImage (URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public void showStatus (String status) { System.out.println(status); }
	public AudioClip getAudioClip (URL url) { return null; }
	public Applet getApplet (String name) { return null; }
	public Enumeration getApplets () { return new Vector().elements(); }
	public void showDocument (URL url) { }
	public void showDocument (URL url, String target) { }
	public void setStream (String key, InputStream stream) { }
	public InputStream getStream (String key) { return null; }
	public Iterator getStreamKeys () { return new Vector().iterator(); }
}
