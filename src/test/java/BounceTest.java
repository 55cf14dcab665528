import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Panel;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

// The bouncing ball (pages/Bounce1.html): the panel's thread moves the
// ball of radius 25 in a trough of two inclines between two walls.
public class BounceTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	private Panel open() throws Exception {
		m_Viewer = Pages.open("Bounce1");
		return Pages.find(Pages.applet(m_Viewer), PanelBounce1.class);
	}

	// Signed distance of (x, y) from the line from (x1, y1) rightwards
	// to (x2, y2), positive above it on the screen
	private static double above(double x, double y, int x1, int y1, int x2, int y2) {
		// Screen y grows downward, so the cross product is negated. For the left incline
		// (16,175)-(250,306), the start point (125,50) gives about 162.
		double cross = (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
		return -cross / Math.hypot(x2 - x1, y2 - y1);
	}

	// Ball: falls straight down from (125, 50) onto the left incline, bounces
	// up off it and stays in the trough: centre within 41..458, never closer
	// than its radius to either incline
	@Test
	public void ballBouncesInTrough() throws Exception {
		Panel p = open();
		// A one-element array lets the lambda record the bounce step.
		int[] bounce = { -1 };
		Pages.until("ten steps after the bounce", 20000, () -> {
			double x, y, vx, vy;
			int step;
			do {
				step = (int) Pages.num(p, "m_iStep");
				x = Pages.num(p, "m_dX");
				y = Pages.num(p, "m_dY");
				vx = Pages.num(p, "m_dVX");
				vy = Pages.num(p, "m_dVY");
			} while (step != (int) Pages.num(p, "m_iStep") || x != Pages.num(p, "m_dX"));
			assertTrue("x " + x, x >= 41 && x <= 458);
			// 24.9 allows 0.1 px of slack below the radius of 25.
			assertTrue("below the left incline at " + x + "," + y, above(x, y, 16, 175, 250, 306) >= 24.9);
			assertTrue("below the right incline at " + x + "," + y, above(x, y, 250, 306, 483, 175) >= 24.9);
			// The first nonzero vx marks the first contact with an incline.
			if (bounce[0] < 0 && vx != 0) {
				// the first sideways speed comes from the incline
				assertTrue("fell to " + y, y > 150);
				assertTrue("bounced up, vy " + vy, vy < 0);
				bounce[0] = step;
			}
			return bounce[0] >= 0 && step >= bounce[0] + 10;
		});
	}

	// Ball: drawn as a shaded orange ball centred on its place, lit from
	// the left
	@Test
	public void ballDrawnShaded() throws Exception {
		Panel p = open();
		// the thread lays the inclines the mouse holds the ball above
		Pages.until("first step", 10000, () -> Pages.num(p, "m_iStep") > 0);
		Pages.press(p, (int) Pages.num(p, "m_dX"), (int) Pages.num(p, "m_dY"));
		// held by the mouse, the ball stays at (300, 100)
		Pages.drag(p, 300, 100);
		BufferedImage img = new BufferedImage(500, 350, BufferedImage.TYPE_INT_RGB);
		p.paint(img.getGraphics());
		// Samples 12 px left and right of the centre, inside the radius of 25.
		Color lit = new Color(img.getRGB(288, 100)), shade = new Color(img.getRGB(312, 100));
		for (Color c : new Color[] { lit, shade, new Color(img.getRGB(300, 100)) })
			assertTrue("orange " + c, c.getRed() > c.getGreen() && c.getGreen() > c.getBlue());
		assertTrue("lit " + lit + ", shade " + shade, lit.getRed() > shade.getRed() + 50);
		Pages.release(p, 300, 100);
	}

	// Knob: dragging it moves the trough's bottom point (polygon points 2 and 7),
	// held within 125..375; the incline the ball bounces on follows it
	@Test
	public void knobMovesBottomWithinLimits() throws Exception {
		Panel p = open();
		int[] xZ = (int[]) Pages.get(p, "m_xZ");
		int[] btn = (int[]) Pages.get(p, "m_xyBtn");
		// paint places the knob below the bottom point
		Pages.until("first paint", 10000, () -> btn[3] == 342);
		// Presses on the knob at x 250, below the initial bottom point.
		Pages.press(p, 250, 330);
		Pages.drag(p, 420, 330);
		assertEquals(375, xZ[2]);
		assertEquals(375, xZ[7]);
		Pages.drag(p, 60, 330);
		assertEquals(125, xZ[2]);
		assertEquals(125, xZ[7]);
		Pages.release(p, 300, 330);
		assertEquals(300, xZ[2]);
		assertEquals(300, xZ[7]);
		double[] a = (double[]) Pages.get(p, "m_dA");
		// With the bottom at (300, 306), the slopes are 131/284 ≈ 0.461 on the left and 131/-183 ≈
		// -0.716 on the right.
		assertEquals((306 - 175) / (300 - 16.0), a[0], 1e-9);
		assertEquals((306 - 175) / (300 - 483.0), a[1], 1e-9);
	}
}
