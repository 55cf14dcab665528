import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Panel;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

// Charge in a magnetic field into the page (pages/PartBField.html): the
// charges enter in turn: + from the left, - from the right, - from the
// left, + from the right
public class PartBFieldTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// places looked at per charge: 18 degrees of its circle
	private static final int N = 6;
	private static final String[] FIELDS = { "m_iEntry", "m_iCharge", "m_xC", "m_yC", "m_nR", "m_xPart", "m_yPart" };

	// The panel's entry, charge, centre, radius and position, read twice
	// until the panel's thread has not moved in between
	private static int[] snap(Panel p) {
		// a and b start out different, so there are always at least two reads 30 ms apart.
		int[] a = null, b = {};
		while (!Arrays.equals(a, b)) {
			a = b;
			Pages.pause(30);
			b = new int[FIELDS.length];
			for (int i = 0; i < b.length; i++) b[i] = (int) Pages.num(p, FIELDS[i]);
		}
		return b;
	}

	// Each charge runs on a circle of radius m_nR about its entry point on the
	// edge (x 0 or 500, y 171); F = qv x B turns a positive charge anticlockwise
	// and a negative one clockwise as seen on the screen (y grows downwards)
	@Test
	public void chargesCircleTheWayTheForceTurnsThem() throws Exception {
		m_Viewer = Pages.open("PartBField");
		Panel p = Pages.find(Pages.applet(m_Viewer), PanelPartBField.class);
		for (int entry = 0; entry < 4; entry++) {
			final int e = entry;
			int[][] pos = new int[N][];
			int[] n = { 0 };
			Pages.until(N + " places of charge " + e, 10000, () -> {
				int[] s = snap(p);
				// s[0] is m_iEntry; the charge must not leave before N places are seen.
				assertTrue("charge " + e + " left the field after " + n[0] + " steps", s[0] <= e);
				if (s[0] < e) return false;
				// A place is recorded only when m_xPart or m_yPart has changed since the previous
				// one.
				if (n[0] == 0 || s[5] != pos[n[0] - 1][5] || s[6] != pos[n[0] - 1][6]) pos[n[0]++] = s;
				return n[0] == N;
			});
			int[] s = pos[0];
			assertEquals("charge " + e, e == 0 || e == 3 ? 1 : -1, s[1]);
			assertEquals("entry side " + e, e % 2 == 0 ? 0 : 500, s[2]);
			assertEquals(171, s[3]);
			// x to the right, y up, about the entry point
			double[] ax = new double[N], ay = new double[N];
			for (int i = 0; i < N; i++) {
				// The distance from the entry point must equal m_nR to within 1.5 px.
				assertEquals(s[4], Math.hypot(pos[i][5] - s[2], pos[i][6] - s[3]), 1.5);
				assertTrue(pos[i][5] >= 0 && pos[i][5] <= 500);
				ax[i] = pos[i][5] - s[2];
				// y is flipped so that anticlockwise on the screen gives a positive cross product.
				ay[i] = s[3] - pos[i][6];
			}
			for (int i = 0; i + 1 < N; i++) {
				// The cross product of consecutive radius vectors: positive anticlockwise,
				// negative clockwise.
				double turn = ax[i] * ay[i + 1] - ay[i] * ax[i + 1];
				assertTrue("charge " + s[1] + " turns " + (turn > 0 ? "anticlockwise" : "clockwise"),
					turn * s[1] > 0);
			}
			// the charge would take 10 s to leave the field: send the next one in,
			// once: a second send could skip a charge
			for (int i = 0; (int) Pages.num(p, "m_iEntry") == e; i++) {
				assertTrue("charge " + (e + 1) + " does not enter", i < 5);
				// Up to 5 tries, 2 s apart; the loop stops as soon as m_iEntry moves on.
				Pages.set(p, "m_xPart", -100);
				long end = System.currentTimeMillis() + 2000;
				while ((int) Pages.num(p, "m_iEntry") == e && System.currentTimeMillis() < end) Thread.sleep(20);
			}
		}
	}
}
