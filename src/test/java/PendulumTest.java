import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.awt.Panel;

import org.junit.After;
import org.junit.Test;

// The pendulums: the spring pendulum (pages/Pendulum2.html) and the
// large-angle pendulum with its InfoPanel (pages/Pendulum1.html)
public class PendulumTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// Spring pendulum: the ball grabbed and released straight below the pivot
	// at y 260 oscillates about the equilibrium stretch, rest point y 23 + 192.5
	// (spring 175 long, k = 1, g = 17.5), amplitude 44.5
	@Test
	public void springPendulumOscillatesAboutRestPoint() throws Exception {
		m_Viewer = Pages.open("Pendulum2");
		Panel p = Pages.find(Pages.applet(m_Viewer), PanelPendulum2.class);
		// the ball waits at (250 + 175 sin 0.5, 23 + 175 cos 0.5)
		Pages.press(p, 333, 176);
		Pages.drag(p, 250, 260);
		Pages.release(p, 250, 260);
		double[] min = { 1e9 }, max = { -1e9 };
		// a frame steps 0.5 time units, a period 2 pi: 20 frames hold both turns twice
		Pages.until("20 frames", 20000, () -> {
			// m_dY is measured from the pivot at y 23.
			double y = 23 + Pages.num(p, "m_dY");
			min[0] = Math.min(min[0], y);
			max[0] = Math.max(max[0], y);
			return Pages.num(p, "m_iStep") >= 20;
		});
		// Released straight below the pivot, the ball has no sideways swing, so m_dX stays exactly
		// 0.
		assertEquals(0, Pages.num(p, "m_dX"), 0);
		// The rest point is 23 + 175 + 17.5/1 = 215.5; release at 260 gives an amplitude of 260 -
		// 215.5 = 44.5.
		assertEquals(215.5, (min[0] + max[0]) / 2, 2);
		assertEquals(44.5, (max[0] - min[0]) / 2, 3);
	}

	// Large-angle pendulum: the bob released at (320, 245), 45 degrees,
	// L = 2.475; T0 = 2 pi sqrt(L/980); the measured period settles near the
	// large-angle 0.328 s; InfoPanel shows it as not yet measured until then
	// and again after the bob is grabbed anew
	@Test
	public void largeAnglePeriodMeasured() throws Exception {
		m_Viewer = Pages.open("Pendulum1");
		Applet a = Pages.applet(m_Viewer);
		Panel p = Pages.find(a, PanelPendulum1.class);
		InfoPanel info = Pages.find(a, InfoPanel.class);
		Pages.click(p, 320, 245);
		assertEquals(45, Pages.num(a, "m_iAngle"), 0);
		assertEquals(2.475, Pages.num(a, "m_dLength"), 0.001);
		// 2 pi * sqrt(2.475 / 980) = 2 pi * 0.05025 = 0.3158 s.
		assertEquals(0.3158, Pages.num(a, "m_dTtheor"), 0.0002);
		// -1 while no period has been measured.
		assertEquals(-1, Pages.num(a, "m_dTreal"), 0);
		Pages.until("info shows T not yet measured", 10000,
			() -> ((String) Pages.get(info, "m_strInfo")).contains("not yet measured"));
		// three half periods, about 5 s at 0.02 s of pendulum time per frame
		Pages.until("three half periods", 30000, () -> Pages.num(p, "m_nT_2") >= 3);
		assertEquals(0.328, Pages.num(a, "m_dTreal"), 0.002);
		Pages.until("info shows the measured T", 10000, () -> {
			String s = (String) Pages.get(info, "m_strInfo");
			double t = Pages.num(a, "m_dTreal");
			// Rounded to 4 decimals and printed as a double, the form the text must contain.
			return s.contains("T = " + Math.round(t * 10000) / 10000.0 + " s");
		});
		// grabbing the bob again discards the measurement
		Pages.press(p, (int) Pages.num(p, "m_xS1"), (int) Pages.num(p, "m_yS1"));
		Pages.release(p, 320, 245);
		assertEquals(-1, Pages.num(a, "m_dTreal"), 0);
		Pages.until("info shows T not yet measured again", 10000,
			() -> ((String) Pages.get(info, "m_strInfo")).contains("not yet measured"));
	}
}
