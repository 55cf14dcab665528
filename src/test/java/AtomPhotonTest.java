import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Panel;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

// Atom and photon (pages/AtomPhoton.html): the electron circles the nucleus
// at (275, 171); state 1 inner orbit, 0 lifting, 2 outer orbit, 3 emitting
public class AtomPhotonTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// The electron's state, its distance from the nucleus and its place,
	// read twice until the panel's thread has not moved in between
	private static double[] electron(Panel p) {
		// b starts unlike a, so at least two reads are taken. The loop ends when two reads 30 ms
		// apart agree.
		double[] a = null, b = { 0 };
		while (!Arrays.equals(a, b)) {
			a = b;
			Pages.pause(30);
			double x = Pages.num(p, "m_xElec"), y = Pages.num(p, "m_yElec");
			// For example, an electron at (332, 171) is 57 from the nucleus.
			b = new double[] { Pages.num(p, "m_iState"), Math.hypot(x - 275, y - 171), x, y };
		}
		return b;
	}

	// The electron circles on the inner orbit (57); a photon caught in its
	// window (y 154..188) lifts it to the outer orbit (128); the photon it
	// emits later brings it back to the inner orbit
	@Test
	public void photonLiftsElectronAndEmissionBringsItBack() throws Exception {
		m_Viewer = Pages.open("AtomPhoton");
		Panel p = Pages.find(Pages.applet(m_Viewer), PanelAtomPhoton.class);
		Set<String> seen = new HashSet<String>();
		Pages.until("three places on the inner orbit", 10000, () -> {
			double[] e = electron(p);
			// Reads with y at -100 are left out of the orbit check.
			if (e[0] == 1 && e[3] != -100) {
				assertEquals(57, e[1], 1.5);
				// Distinct places show the electron moving along the orbit.
				seen.add(e[2] + "," + e[3]);
			}
			return seen.size() >= 3;
		});
		// the flying photon reaches the electron's window only after 10 s:
		// put it there while the electron passes the window
		Pages.until("electron lifted to the outer orbit", 20000, () -> {
			double[] e = electron(p);
			if (e[0] == 1 && e[3] > 154 && e[3] < 188) Pages.set(p, "m_xPhot", (int) e[2]);
			return e[0] == 2 && Math.abs(e[1] - 128) < 1.5;
		});
		seen.clear();
		Pages.until("three places on the outer orbit", 10000, () -> {
			double[] e = electron(p);
			assertEquals("state", 2, e[0], 0);
			assertEquals(128, e[1], 1.5);
			seen.add(e[2] + "," + e[3]);
			return seen.size() >= 3;
		});
		// it emits after 20..40 steps on the outer orbit: skip most of them
		Pages.until("electron back", 20000, () -> {
			double[] e = electron(p);
			// m_iTau is only raised from below 40, never lowered.
			if (e[0] == 2 && Pages.num(p, "m_iTau") < 40) Pages.set(p, "m_iTau", 40);
			if (e[0] != 1) return false;
			assertEquals("back on the inner orbit", 57, e[1], 1.5);
			return true;
		});
	}
}
