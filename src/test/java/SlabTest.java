import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import org.junit.After;
import org.junit.Test;

// The Slab applet opened from its page: the slab is turned through the
// panel's mouseDrag; the beams' corners are read as the panel computes them.
public class SlabTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// Slope in degrees of a beam rising from (x0, y0) to (x1, y1)
	private static double rise(double x0, double y0, double x1, double y1) {
		// Screen y grows downward, so y0 - y1 makes an upward rise positive: (0,10) to (10,0)
		// gives 45.
		return Math.toDegrees(Math.atan2(y0 - y1, x1 - x0));
	}

	// The incoming beam's Y1: PanelSlab's own, else the one Setting gives (the prism's)
	private static double beamY1(PanelSlab p) {
		try {
			return Pages.num(p, "Y1");
		} catch (AssertionError e) {
			return Setting.Y1;
		}
	}

	// Waits until the panel's runner has taken the last drag: PanelSlab.run() clears
	// m_bRefreshView after repaint(), so a drag coming in between would be lost
	private static void taken(PanelSlab p) throws Exception {
		Pages.until("runner takes the drag", 15000, () -> !(Boolean) Pages.get(p, "m_bRefreshView"));
	}

	// Slab: dragging turns it about (275,145), held within ±0.15 rad; the incoming beam
	// from (4, Y1) to the slab's face rises at 30 degrees, parallel to the 7 exit beams
	@Test
	public void slabTurnsAndBeamsStayParallel() throws Exception {
		m_Viewer = Pages.open("Slab");
		PanelSlab p = Pages.find(Pages.applet(m_Viewer), PanelSlab.class);
		Pages.until("first paint", 15000, () -> Pages.num(p, "m_xViewR") != 0);
		Pages.drag(p, 285, 45);		// top 10 px to the right
		// The drag point less the pivot is (10, -100), so theta is atan2(-10, 100), about -0.0997
		// rad, inside the ±0.15 limit.
		assertEquals(Math.atan2(-10, 100), Pages.num(p, "m_dTheta"), 1e-9);
		taken(p);
		Pages.drag(p, 175, 245);	// bottom far to the left: the same way, held
		assertEquals(-0.15, Pages.num(p, "m_dTheta"), 1e-9);
		taken(p);
		Pages.drag(p, 375, 245);	// bottom far to the right: held the other way
		assertEquals(0.15, Pages.num(p, "m_dTheta"), 1e-9);
		Pages.until("slab drawn turned", 15000, () -> Pages.num(p, "m_pAx") == 202);
		EventQueue.invokeAndWait(() -> { });	// the paint under way finishes

		int[][] x1 = (int[][]) Pages.get(p, "m_iX1"), y1 = (int[][]) Pages.get(p, "m_iY1");
		int[][] x2 = (int[][]) Pages.get(p, "m_iX2"), y2 = (int[][]) Pages.get(p, "m_iY2");
		// the incoming beam ends on the slab's face at the fan's apex (x1[3][0], y1[3][0])
		assertEquals(145, y1[3][0]);
		// Half a degree allows for the corners being whole pixels.
		assertEquals(30, rise(4, beamY1(p), x1[3][0], y1[3][0]), 0.5);
		for (int j = 0; j < 7; j++)
			assertEquals("exit beam " + j, 30, rise(x2[j][0], y2[j][0], x2[j][1], y2[j][1]), 0.5);
	}
}
