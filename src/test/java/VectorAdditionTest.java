import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Point;
import java.awt.Robot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Vector addition: vectors are placed with the mouse on DrawingRegion
// (origin at 200,200, 10 px a unit); the buttons draw their sum.
public class VectorAdditionTest {
	private AppletViewer m_Viewer;
	private DrawingRegion m_Region;
	private myCustomButtons m_Buttons;

	@Before
	public void open() throws Exception {
		m_Viewer = Pages.open("VectorTest2");
		m_Region = Pages.find(Pages.applet(m_Viewer), DrawingRegion.class);
		m_Buttons = Pages.find(Pages.applet(m_Viewer), myCustomButtons.class);
		Pages.until("region shown", 10000, () -> m_Region.isShowing());
	}

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// DrawingRegion takes the mouse in handleEvent
	private void mouse(int id, int x, int y) {
		m_Region.handleEvent(new Event(m_Region, System.currentTimeMillis(), id, x, y, 0, 0));
	}

	// A vector placed as a user does: press, drag to its tip, release there
	private void place(int x, int y) {
		mouse(Event.MOUSE_DOWN, 210, 190);
		mouse(Event.MOUSE_DRAG, x, y);
		mouse(Event.MOUSE_UP, x, y);
	}

	private void press(String label) {
		Button b = null;
		for (Component c : m_Buttons.getComponents())
			if (label.equals(((Button) c).getLabel())) b = (Button) c;
		m_Buttons.action(new Event(b, Event.ACTION_EVENT, label), label);
	}

	// The colour on screen at a point of the region
	private Color pixel(Robot robot, int x, int y) {
		Point p = m_Region.getLocationOnScreen();
		return robot.getPixelColor(p.x + x, p.y + y);
	}

	// Job: vectors (6,3) and (-2,6), then "Add 1,2", draw the sum (4,9) in magenta
	@Test
	public void addsTwoVectors() throws Exception {
		// At 10 px a unit with y up, (260,170) is (6,3) and (180,140) is (-2,6); the sum (4,9) has
		// its tip at (240,110).
		place(260, 170);
		place(180, 140);
		assertEquals(2, m_Region.gNvectors);
		// Robot reads the real screen, so the window must be shown and uncovered for these checks.
		Robot robot = new Robot();
		// the sum's tip (240,110) and the middle of its shaft (220,155)
		Pages.until("vectors drawn", 10000, () -> Color.red.equals(pixel(robot, 180, 140)));
		// The tip is not magenta before the button, so the wait below shows that the button drew
		// the sum.
		assertNotEquals(Color.magenta, pixel(robot, 240, 110));
		press("Add 1,2");
		assertEquals(3, m_Region.Flag1);
		Pages.until("sum drawn", 10000, () -> Color.magenta.equals(pixel(robot, 240, 110))
			&& Color.magenta.equals(pixel(robot, 220, 155)));
	}

	// Rules: a release outside the 100..300 box places nothing, and
	// "Add 1,2" with a single vector draws no sum
	@Test
	public void placingRules() {
		// 320 lies right of 300 and 90 lies above 100, so neither release places a vector.
		place(320, 170);
		place(260, 90);
		assertEquals(0, m_Region.gNvectors);
		place(260, 170);
		press("Add 1,2");
		assertEquals(1, m_Region.gNvectors);
		assertEquals(new Point(260, 170), m_Region.gPoints.get(0));
		assertEquals(0, m_Region.Flag1);
	}
}
