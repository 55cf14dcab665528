import java.awt.Panel;

import org.junit.After;
import org.junit.Test;

// The laser (pages/Laser.html): ten atoms in state 1 (ground), 12 (being
// pumped), 2 (excited), 23 (decaying), 3 (metastable), 31 (emitting)
public class LaserTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// Atoms are pumped out of the ground state to the metastable level; the
	// metastable atoms emit the laser photons and fall back to the ground state
	@Test
	public void pumpedAtomsEmitLaserPhotons() throws Exception {
		m_Viewer = Pages.open("Laser");
		Panel p = Pages.find(Pages.applet(m_Viewer), PanelLaser.class);
		int[] state = (int[]) Pages.get(p, "m_iState");
		int[] laser = (int[]) Pages.get(p, "m_xPhot1");
		// An array so the lambda can set it; it keeps the last atom seen in state 3, even after
		// that atom moves on.
		int[] j = { -1 };
		Pages.until("an atom pumped to the metastable level", 60000, () -> {
			for (int k = 0; k < 10; k++) if (state[k] == 3) j[0] = k;
			return j[0] >= 0;
		});
		// metastable atoms emit at the latest when the counter reaches 100:
		// set it there instead of waiting up to 30 s
		Pages.until("laser photon from atom " + j[0], 10000, () -> {
			// Written on every poll, but only while atom j is still in state 3; the test reads
			// m_xPhot1 >= 0 as its laser photon being under way.
			if (state[j[0]] == 3) Pages.set(p, "m_iTime3", 100);
			return laser[j[0]] >= 0;
		});
		Pages.until("atom " + j[0] + " back in the ground state", 10000, () -> state[j[0]] == 1);
	}
}
