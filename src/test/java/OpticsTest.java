import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

// The prism and the lake, each opened from its page and aimed through the
// panel's own mouse handlers; the beams are read where paint() puts them.
public class OpticsTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// Runs on the event thread, where the panels paint, so that no paint is seen half done
	private static void edt(Runnable r) {
		try {
			EventQueue.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			// Errors, AssertionError included, are rethrown unchanged, so a failed assertion
			// inside edt() reports its own message.
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new AssertionError(e.getCause());
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	// ---- Prizm

	private PanelPrizm openPrizm() throws Exception {
		m_Viewer = Pages.open("Prizm");
		PanelPrizm p = Pages.find(Pages.applet(m_Viewer), PanelPrizm.class);
		double[] xViewR = new double[1];
		Pages.until("first paint", 20000, () -> {
			// Read on the event thread as well, so the value does not come from a paint still
			// under way.
			edt(() -> xViewR[0] = Pages.num(p, "m_xViewR"));
			return xViewR[0] != 0;
		});
		return p;
	}

	// The exit beams: m_iX2/m_iY2 of the seven colours, as the last paint left them
	private static String beams(PanelPrizm p) {
		String[] s = new String[1];
		// Both arrays are read in one event-thread call, so they come from the same paint.
		edt(() -> s[0] = Arrays.deepToString((int[][]) Pages.get(p, "m_iX2")) + Arrays.deepToString((int[][]) Pages.get(p, "m_iY2")));
		return s[0];
	}

	// Drags the prism (on the event thread, as the mouse does) and waits for the panel to repaint the beams
	private static void turn(PanelPrizm p, int x, int y) throws Exception {
		// The drag must change the beams: a drag that leaves the prism where it already is would
		// time out.
		String before = beams(p);
		edt(() -> Pages.drag(p, x, y));
		Pages.until("beams repainted", 20000, () -> !beams(p).equals(before));
	}

	// The exit beams leave the prism on its face AB, reach the right edge, red on top, violet at the bottom
	private static void beamsLeaveFaceAB(PanelPrizm p) {
		edt(() -> {
			int[][] x = (int[][]) Pages.get(p, "m_iX2"), y = (int[][]) Pages.get(p, "m_iY2");
			double ax = Pages.num(p, "m_pAx"), ay = Pages.num(p, "m_pAy");
			double bx = Pages.num(p, "m_pBx") - ax, by = Pages.num(p, "m_pBy") - ay;
			for (int j = 0; j < 7; j++) {
				// Corners 0 and 3 of each beam lie on the prism; corners 1 and 2 lie at the right
				// edge.
				for (int k : new int[] { 0, 3 }) // the beam's two corners on the prism
					assertEquals("colour " + j + " leaves on AB", 0,
						((x[j][k] - ax) * by - (y[j][k] - ay) * bx) / Math.hypot(bx, by), 1.5);
				assertEquals(Pages.num(p, "m_xViewR"), x[j][1], 0);
				assertEquals(Pages.num(p, "m_xViewR"), x[j][2], 0);
				// Screen y grows downwards, so colour 0, red, has the smallest y.
				if (j > 0) assertTrue("colour " + j + " below " + (j - 1), y[j][1] > y[j - 1][1]);
			}
		});
	}

	// Prizm: a drag turns the prism about its centre (275,121) towards the mouse; the exit beams follow
	@Test
	public void prizmDragTurnsPrismAndBeams() throws Exception {
		PanelPrizm p = openPrizm();
		turn(p, 265, 21);
		// The mouse at (265, 21) is 10 px left of and 100 px above the centre (275, 121).
		assertEquals(Math.atan2(10, 100), Pages.num(p, "m_dTheta"), 1e-12);
		// 275 - 110 * sin(atan2(10, 100)) = 275 - 10.9 = 264.06, kept as 264.
		assertEquals(264, Pages.num(p, "m_pAx"), 0); // apex A: 275 - 110 sin(theta)
		beamsLeaveFaceAB(p);
	}

	// Prizm: a large drag either way holds the prism at +-0.15 rad, and the beams still follow it
	@Test
	public void prizmTurnHeldWithinLimit() throws Exception {
		PanelPrizm p = openPrizm();
		turn(p, 0, 121);
		assertEquals(0.15, Pages.num(p, "m_dTheta"), 0);
		beamsLeaveFaceAB(p);
		String left = beams(p);
		turn(p, 550, 121);
		assertEquals(-0.15, Pages.num(p, "m_dTheta"), 0);
		beamsLeaveFaceAB(p);
		turn(p, 5, 60); // farther still: held at the same place
		assertEquals(0.15, Pages.num(p, "m_dTheta"), 0);
		// The same angle gives the same beams as the earlier turn to +0.15.
		assertEquals(left, beams(p));
	}

	// ---- TotIntRefl

	// A Graphics that keeps the lines drawn on it, as {x1, y1, x2, y2}
	private static class Lines extends DebugGraphics {
		final List<int[]> m_Lines = new ArrayList<int[]>();

		Lines() {
			super(new BufferedImage(448, 308, BufferedImage.TYPE_INT_RGB).getGraphics());
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
			m_Lines.add(new int[] { x1, y1, x2, y2 });
			super.drawLine(x1, y1, x2, y2);
		}
	}

	// The light sits at (224, 303), 99 px below the surface at y 204
	private PanelLake openLake() throws Exception {
		m_Viewer = Pages.open("TotIntRefl");
		return Pages.find(Pages.applet(m_Viewer), PanelLake.class);
	}

	// Aims the light at the mouse (mouseDown) and paints the panel: the lines that start on the surface
	private static List<int[]> aim(PanelLake p, int x, int y) {
		Lines g = new Lines();
		edt(() -> {
			Pages.press(p, x, y);
			p.paint(g);
		});
		int ySurf = (int) Pages.num(p, "m_ySurf");
		List<int[]> rays = new ArrayList<int[]>();
		for (int[] l : g.m_Lines)
			if (l[1] == ySurf) rays.add(l);
		return rays;
	}

	// The rays that leave the water (all but those going down from the surface, reflected);
	// each must keep Snell's law, sin(air) = 1.5 sin(water), the water ray coming from the light
	private static List<int[]> air(PanelLake p, List<int[]> rays) {
		int xLight = (int) Pages.num(p, "m_xLight"), depth = (int) Pages.num(p, "m_iY");
		List<int[]> air = new ArrayList<int[]>();
		for (int[] r : rays) {
			// The end lies lower on the screen than the start.
			if (r[3] > r[1]) continue; // down into the water: reflected
			int i = r[0] - xLight;
			// The ray's sine in water is i / hypot(i, depth); times 1.5 it is the sine in air, and
			// the horizontal run is rise * tan of the air angle.
			double sin = 1.5 * i / Math.hypot(i, depth), rise = r[1] - r[3];
			// Beyond the critical angle sin exceeds 1 and the square root is NaN, so any such ray
			// in the air fails this assertion.
			assertEquals("ray " + i + " bent by Snell's law", rise * sin / Math.sqrt(1 - sin * sin), r[2] - r[0], 1);
			air.add(r);
		}
		return air;
	}

	// TotIntRefl: aimed steeper than the critical angle only reflected rays; aimed up, every ray of the
	// cone leaves the water, bent away from the vertical (Snell), ends ordered like starts and farther out
	@Test
	public void lakeSteepAimReflectsUpwardAimRefracts() throws Exception {
		PanelLake p = openLake();
		List<int[]> rays = aim(p, 400, 200); // 60 degrees from the vertical
		assertTrue(Pages.num(p, "m_iX0") > Pages.num(p, "m_Imax"));
		assertFalse(rays.isEmpty());
		assertTrue(air(p, rays).isEmpty());

		rays = aim(p, 224, 100); // straight up: the cone is -6..+6 degrees
		int i0 = (int) Pages.num(p, "m_iX0"), i1 = (int) Pages.num(p, "m_iX1"), xLight = (int) Pages.num(p, "m_xLight");
		// 99 px * tan 6 degrees = 10.4, kept as -10.
		assertEquals(-10, i0);
		List<int[]> air = air(p, rays);
		// One ray per pixel from i0 to i1 inclusive, and all of them leave the water.
		assertEquals(i1 - i0 + 1, air.size());
		for (int k = 0; k < air.size(); k++) {
			int[] r = air.get(k);
			assertEquals(xLight + i0 + k, r[0]);
			assertEquals(4, r[3]); // towards the top edge
			if (r[0] != xLight) assertTrue("ray " + (r[0] - xLight) + " farther out", Math.abs(r[2] - xLight) > Math.abs(r[0] - xLight));
			if (k > 0) assertTrue("ends ordered like starts", r[2] > air.get(k - 1)[2]);
		}
	}

	// TotIntRefl: a cone across the critical angle lets out exactly the rays within m_Imax, on either
	// side; a cone beyond the window's left side (its own branch in DrawBeams) lets out none
	@Test
	public void lakeCriticalAngleCutsAtImax() throws Exception {
		PanelLake p = openLake();
		for (int side : new int[] { 1, -1 }) {
			List<int[]> rays = aim(p, 224 + side * 76, 204); // about 37.5 degrees from the vertical
			int xLight = (int) Pages.num(p, "m_xLight"), iMax = (int) Pages.num(p, "m_Imax");
			assertEquals(88, iMax); // 99 px deep times 0.894, the tan of the critical angle
			int i0 = (int) Pages.num(p, side > 0 ? "m_iX0" : "m_iX1");
			int i1 = (int) Pages.num(p, side > 0 ? "m_iX1" : "m_iX0");
			assertTrue(Math.abs(i0) < iMax && Math.abs(i1) > iMax);
			List<int[]> air = air(p, rays);
			assertEquals(Math.abs(i1 - i0) + 1, rays.size() - air.size()); // each ray reflected
			// The rays from |i0| out to iMax, both ends included.
			assertEquals(iMax - Math.abs(i0) + 1, air.size());
			for (int[] r : air) assertTrue(Math.abs(r[0] - xLight) <= iMax);
		}
		List<int[]> rays = aim(p, 100, 250);
		// The whole cone lies to the left of the window, so no ray reaches air.
		assertTrue(Pages.num(p, "m_iX0") < -Pages.num(p, "m_nSurf"));
		assertFalse(rays.isEmpty());
		assertTrue(air(p, rays).isEmpty());
	}
}
