/*
 * Reads the page's applet and param tags with regular expressions, builds each applet from its
 * code attribute with a stub holding its attributes and lower-cased parameter names, and shows it
 * in its own Frame sized to the tag's width and height plus the frame's insets. Closing a frame
 * stops and destroys its applet; run from main, closing the last frame exits.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//=========================================================
// Description: Stand-in for the browser's applet host.
//              Not the browser's or the JDK's appletviewer
//              (gone since Java 11): a plain host that reads
//              the page's <applet> and <param> tags, puts each
//              applet in a Frame of the page's size and runs
//              init() for all, then start() for all.
//---------------------------------------------------------
// File:     stubs/AppletViewer.java
// Use:      java -cp target/classes AppletViewer pages/NAME.html
//=========================================================
public class AppletViewer implements AppletContext {
	private static final Pattern TAG  = Pattern.compile("<(/?)(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	private Vector<Applet> m_Applets = new Vector<Applet>();
	private Hashtable<Frame, Applet> m_Open = new Hashtable<Frame, Applet>();
	private Hashtable<String, Applet> m_Names = new Hashtable<String, Applet>();
	private boolean m_bExitOnLast;

	// One applet on the page: its tag's attributes and parameters
	private class Stub implements AppletStub {
		Hashtable<String, String> m_Attr  = new Hashtable<String, String>();
		Hashtable<String, String> m_Param = new Hashtable<String, String>();
		URL m_DocBase, m_CodeBase;
		boolean m_bActive;

		public boolean isActive()          { return m_bActive; }
		public URL getDocumentBase()       { return m_DocBase; }
		public URL getCodeBase()           { return m_CodeBase; }
		public String getParameter(String name) { return m_Param.get(name.toLowerCase()); }
		public AppletContext getAppletContext() { return AppletViewer.this; }
		public void appletResize(int width, int height) { } // the page's size stays in force
	}

	// Opens the page: every applet gets init() before any gets start()
	public AppletViewer(String page) throws Exception {
		File file = new File(page).getAbsoluteFile();
		URL docBase = file.toURI().toURL();
		URL codeBase = file.getParentFile().toURI().toURL();
		String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");

		Vector<Stub> stubs = new Vector<Stub>();
		Stub stub = null;
		Matcher m = TAG.matcher(html);
		while (m.find()) {
			boolean bApplet = m.group(2).equalsIgnoreCase("applet");
			if (m.group(1).length() > 0) {
				if (bApplet) stub = null;
				continue;
			}
			Hashtable<String, String> attr = new Hashtable<String, String>();
			Matcher a = ATTR.matcher(m.group(3));
			while (a.find()) {
				String v = a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4);
				attr.put(a.group(1).toLowerCase(), v);
			}
			if (bApplet) {
				stub = new Stub();
				stub.m_Attr = attr;
				stub.m_DocBase = docBase;
				stub.m_CodeBase = codeBase;
				stubs.add(stub);
			} else if (stub != null && attr.get("name") != null) {
				stub.m_Param.put(attr.get("name").toLowerCase(), attr.containsKey("value") ? attr.get("value") : "");
			}
		}

		for (Stub s : stubs) {
			String code = s.m_Attr.get("code").replaceAll("\\.class$", "");
			final Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
			applet.setStub(s);
			if (s.m_Attr.get("name") != null) m_Names.put(s.m_Attr.get("name"), applet);
			m_Applets.add(applet);

			final Frame frame = new Frame(code);
			frame.setLayout(new BorderLayout());
			frame.add("Center", applet);
			frame.addNotify();
			Insets in = frame.getInsets();
			frame.setSize(Integer.parseInt(s.m_Attr.get("width")) + in.left + in.right,
				Integer.parseInt(s.m_Attr.get("height")) + in.top + in.bottom);
			frame.validate(); // the applet has the page's size before init(), as in a browser
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close(frame);
					if (m_Open.isEmpty() && m_bExitOnLast) System.exit(0);
				}
			});
			m_Open.put(frame, applet);
		}
		for (Applet applet : m_Applets) applet.init();
		for (Frame frame : m_Open.keySet()) {
			frame.invalidate();
			frame.validate();
			frame.setVisible(true);
		}
		for (int i = 0; i < m_Applets.size(); i++) {
			stubs.get(i).m_bActive = true;
			m_Applets.get(i).start();
		}
	}

	// Stops and destroys one applet and closes its window
	private synchronized void close(Frame frame) {
		Applet applet = m_Open.remove(frame);
		if (applet == null) return;
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// Closes every window of the page
	public void close() {
		for (Frame frame : new Vector<Frame>(m_Open.keySet())) close(frame);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -cp target/classes AppletViewer pages/NAME.html");
			System.exit(2);
		}
		new AppletViewer(args[0]).m_bExitOnLast = true;
	}

	// AppletContext
	public Applet getApplet(String name)         { return m_Names.get(name); }
	public Enumeration<Applet> getApplets()      { return m_Applets.elements(); }
	public Image getImage(URL url)               { return Toolkit.getDefaultToolkit().getImage(url); }
	public void showStatus(String status)        { System.out.println(status); }
	/**
	 * Gives no sound: null for any URL, where a browser's applet context loads a clip.
	 */
	public AudioClip getAudioClip(URL url)       { return null; }
	public void showDocument(URL url)            { }
	public void showDocument(URL url, String target) { }
	/**
	 * Streams are dropped, so getStream gives null for every key, unlike AppletContext, which
	 * keeps each stream under its key.
	 */
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key)     { return null; }
	public Iterator<String> getStreamKeys()      { return Collections.<String>emptyIterator(); }
}
