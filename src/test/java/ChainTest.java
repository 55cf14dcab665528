import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

// The chain simulations: a button in the applet's action() starts the
// chain; MDS panels step it, FFT panels take a spectrum of its motion.
public class ChainTest {
	private AppletViewer m_Viewer;
	/**
	 * Written by the test thread and read by the fastForward thread.
	 */
	private volatile boolean m_bFast;

	@After
	public void close() throws Exception {
		m_bFast = false;
		Pages.close(m_Viewer);
	}

	private static void press(Applet applet, String label) {
		applet.action(new Event(applet, Event.ACTION_EVENT, label), label);
	}

	// Cuts short the runner's 50 ms sleeps (it goes on at an interrupt)
	// until the condition holds, so a long simulated time runs in a second
	private void fastForward(MDSPanel m, java.util.function.BooleanSupplier until) {
		m_bFast = true;
		// runner is read afresh each time and may be null. The thread is a daemon, so it cannot
		// keep the JVM alive.
		Thread t = new Thread(() -> {
			while (m_bFast && !until.getAsBoolean()) {
				Thread r = m.runner;
				if (r != null) r.interrupt();
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	// Job: "Odd-Parity ILM", pressed as soon as the page opens, moves the chain with
	// constant energy (1 %) held at the centre; at 256 samples the FFT panel
	// draws a spectrum that peaks above the phonon band (omega > 2, 1 Wm)
	@Test
	public void oddParityIlm() throws Exception {
		m_Viewer = Pages.open("MonatILMApplet");
		MonatILMApplet applet = (MonatILMApplet) Pages.applet(m_Viewer);
		MDSPanel m = applet.mdsPanel;
		FFTPanel f = applet.fftPanel;
		press(applet, "Odd-Parity ILM");
		fastForward(m, () -> m.iFFT >= 256);
		// centre starts at 1, so the smallest share seen at any sample is kept.
		double e0 = 0, dE = 0, centre = 1;
		long end = System.currentTimeMillis() + 20000;
		// DoFFT(256) sets nSpc 128 first, then the panel switches to DRAW_SPECTRUM
		while (!(f.nSpc == 128 && f.iWhatToDraw == f.DRAW_SPECTRUM && !f.bStartFFT)) {
			synchronized (m) {
				// Skips samples before the first full pass.
				if (m.iTime > m.nStepInt) {
					if (e0 == 0) e0 = m.dEnergy;
					dE = Math.max(dE, Math.abs(m.dEnergy - e0));
					double all = 0, mid = 0;
					for (int i = 1; i < m.nPart; i++) {
						all += m.Part[i].EK + m.Part[i].EU;
						if (Math.abs(i - m.iCntr) <= 2) mid += m.Part[i].EK;
						if (i >= m.iCntr - 2 && i <= m.iCntr + 3) mid += m.Part[i].EU; // bonds i-1..i
					}
					if (all > 0) centre = Math.min(centre, mid / all);
				}
			}
			assertTrue("no spectrum of 256 samples in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		assertTrue("chain moves: energy " + e0, e0 > 0.2);
		assertEquals("energy drift", 0, dE / e0, 0.01);
		assertTrue("energy at the centre " + centre, centre > 0.9);
		// the panel's drawing: the red spectrum reaches the top of the plot box
		// (its maximum) right of the middle of the 0..2 Wm axis, above the band
		BufferedImage img = new BufferedImage(f.getWidth(), f.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		f.paint(g);
		g.dispose();
		int top = -1;
		for (int x = f.CornerLB.x; x <= f.CornerRB.x && top < 0; x++)
			if (img.getRGB(x, f.CornerLT.y) == Color.red.getRGB()) top = x;
		assertTrue("spectrum's top at x " + top, top > (f.CornerLB.x + f.CornerRB.x) / 2);
	}

	// Job: "Wide Soliton" carries the compression along the chain at
	// sinh(0.5)/0.5 = 1.04 sites per time unit, with constant energy (1 %)
	@Test
	public void wideSoliton() throws Exception {
		m_Viewer = Pages.open("TodaApplet");
		TodaApplet applet = (TodaApplet) Pages.applet(m_Viewer);
		TodaMDSPanel m = applet.mdsPanel;
		// after the runner's first pass (it sets Dim): a press before it is oddParityIlm's case
		Pages.until("runner going", 10000, () -> m.Dim != null);
		press(applet, "Wide Soliton");
		// fit the place of the largest bond compression against the time, from
		// the start till it nears the end of the chain (t 3.4), and the energy till t 10
		int n = 0, last = 0;
		double st = 0, sp = 0, stt = 0, stp = 0, t0 = 0, t1 = 0, e0 = 0, dE = 0;
		long end = System.currentTimeMillis() + 20000;
		// t 10 takes about 42 passes.
		while (last * m.dT < 10) {
			assertTrue("timed out at t " + last * m.dT, System.currentTimeMillis() < end);
			Thread.sleep(10);
			double t, p;
			synchronized (m) {
				// Skips samples before the first full pass and repeated readings of one step.
				if (m.iTime <= m.nStepInt || m.iTime == last) continue;
				last = m.iTime;
				t = m.iTime * m.dT;
				// The extra slot keeps c[k+1] valid when k is the last bond; c[0] and c[nPart]
				// stay 0.
				double[] c = new double[m.nPart + 1];
				int k = 1;
				for (int i = 1; i < m.nPart; i++) {
					// Positive when bond i is compressed.
					c[i] = m.Part[i - 1].X - m.Part[i].X;
					if (c[i] > c[k]) k = i;
				}
				// bond k lies between sites k-1 and k; a parabola through its neighbours
				p = k - 0.5 + 0.5 * (c[k - 1] - c[k + 1]) / (c[k - 1] - 2 * c[k] + c[k + 1]);
				if (e0 == 0) e0 = m.dEnergy;
				dE = Math.max(dE, Math.abs(m.dEnergy - e0));
			}
			// t 3.4 is about 226 steps of 0.015; at 0.24 per pass this gives at most about 14
			// samples.
			if (t <= 3.4) {
				if (n++ == 0) t0 = t;
				t1 = t;
				st += t;
				sp += p;
				stt += t * t;
				stp += t * p;
			}
		}
		assertTrue(n + " samples from t " + t0 + " to " + t1, n >= 8 && t1 - t0 >= 2.5);
		assertTrue("chain moves: energy " + e0, e0 > 0.1);
		// Least-squares slope of p against t, in sites per time unit.
		double speed = (n * stp - st * sp) / (n * stt - st * st);
		assertEquals(Math.sinh(0.5) / 0.5, Math.abs(speed), 0.02);
		assertEquals("energy drift", 0, dE / e0, 0.01);
	}
}
