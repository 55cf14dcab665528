import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Panel;

import org.junit.After;
import org.junit.Test;

// The lens and mirror applets, each opened from its page: the object is
// dragged through the panel's own handlers; the panel writes m_Xobj and
// m_Ximg into the applet as it paints, and InfoPanel shows them.
public class LensTest {
	private AppletViewer m_Viewer;
	private Applet m_Apl;
	private Panel m_Panel;
	private int m_xLens;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// Opens the page; the lens is placed in the panel's first paint
	private void open(String page, Class<? extends Panel> cls) throws Exception {
		m_Viewer = Pages.open(page);
		m_Apl = Pages.applet(m_Viewer);
		m_Panel = Pages.find(m_Apl, cls);
		Pages.until("first paint", 15000, () -> Pages.num(m_Panel, "m_xViewRight") != 0);
		settle();
		// Read only after settle(), because the first paint places the lens.
		m_xLens = (int) Pages.num(m_Panel, "m_xLens");
	}

	// Lets a paint under way on the event thread finish
	private static void settle() throws Exception {
		EventQueue.invokeAndWait(() -> { });
	}

	// Waits until the panel's runner has taken the last event: PanelConcave.run() clears
	// m_bRefreshView after repaint(), so an event coming in between would be lost
	private void taken() throws Exception {
		Pages.until("runner takes the event", 15000, () -> !(Boolean) Pages.get(m_Panel, "m_bRefreshView"));
	}

	// Drags the object to xo px left of the lens; waits for the paint that takes it in
	private void dragObject(int xo) throws Exception {
		int x0 = (int) Pages.num(m_Panel, "m_xObject"), x1 = m_xLens - xo;
		Pages.press(m_Panel, x0, 80);
		// Each event waits for the runner before the next, or the panel would drop it.
		taken();
		Pages.drag(m_Panel, (x0 + x1) / 2, 80);
		taken();
		Pages.drag(m_Panel, x1, 80);
		Pages.release(m_Panel, x1, 80);
		// The panel writes m_Xobj into the applet only while painting, so this waits for a paint
		// that has taken in the new position.
		Pages.until("object at " + xo + " px", 15000, () -> Pages.num(m_Apl, "m_Xobj") == xo);
		// Lets that paint finish, so m_Ximg and m_nImageHeight are read from the same paint that
		// wrote m_Xobj.
		settle();
	}

	private int num(Object o, String name) {
		return (int) Pages.num(o, name);
	}

	private void infoShows(String text) throws Exception {
		InfoPanel info = Pages.find(m_Apl, InfoPanel.class);
		Pages.until("InfoPanel shows: " + text, 15000, () -> Pages.get(info, "m_strInfo").equals(text));
	}

	// Concave lens (f = -100): object at 50 then 200 px, virtual images at -33 and -66 px, shown in InfoPanel
	@Test
	public void concaveLensVirtualImage() throws Exception {
		open("ConcaveLens", PanelConcave.class);
		dragObject(50);
		// 1/di = -1/100 - 1/50 = -3/100 gives -33.3, kept as -33; at 200 px, -3/200 gives -66.7,
		// kept as -66.
		assertEquals(-33, num(m_Apl, "m_Ximg"));
		dragObject(200);
		assertEquals(-66, num(m_Apl, "m_Ximg"));
		infoShows("Object distance: 200 px     Image distance: -66 px");
	}

	// Convex lens (f = +100): inside F a virtual upright image, twice as tall; at 2F a real inverted one, as tall
	@Test
	public void convexLensVirtualAndRealImages() throws Exception {
		open("ConvexLens", PanelConvex.class);
		dragObject(50);
		// 1/di = 1/100 - 1/50 = -1/100 gives -100 px; the magnification of 100/50 = 2 turns an
		// object 60 tall into 120.
		assertEquals(-100, num(m_Apl, "m_Ximg"));
		assertEquals(120, num(m_Panel, "m_nImageHeight"));
		dragObject(200);
		assertEquals(200, num(m_Apl, "m_Ximg"));
		// At 200 px, 1/100 - 1/200 gives 200 px; the magnification of -1 gives -60, inverted.
		assertEquals(-60, num(m_Panel, "m_nImageHeight"));
	}

	// Convex lens, object at F: no image, paint gets through to writing m_Xobj, InfoPanel shows infinity
	@Test
	public void convexLensObjectAtFocus() throws Exception {
		open("ConvexLens", PanelConvex.class);
		dragObject(100);
		assertEquals(Integer.MAX_VALUE, num(m_Apl, "m_Ximg"));
		infoShows("Object distance: 100 px     Image distance: infinity");
	}

	// Convex mirror (f = -100): upright reduced images behind it, also with the object at 100 px
	@Test
	public void convexMirrorVirtualImage() throws Exception {
		open("ConvexMir", PanelConvex.class);
		dragObject(100);
		// The image distance is 100 do / (do + 100): 100 * 100 / 200 = 50 px, and the height is 60
		// * 50/100 = 30.
		assertEquals(50, num(m_Apl, "m_Ximg"));
		assertEquals(30, num(m_Panel, "m_nImageHeight"));
		dragObject(200);
		assertEquals(100 * 200 / 300.0, num(m_Apl, "m_Ximg"), 1);
		assertEquals(20, num(m_Panel, "m_nImageHeight"));
	}
}
