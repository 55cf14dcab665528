import static org.junit.Assert.assertEquals;

import java.awt.Panel;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

// The circuit applets, each opened from its page: clicks go through the
// panel's mouseUp; readings are hand-computed from Kirchhoff's laws.
public class KirchhoffTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	/**
	 * Every test opens its page here and waits up to 20 s for the first paint, so no click lands
	 * before the grid has positions.
	 */
	private Panel open(String page, Class<? extends Panel> cls) throws Exception {
		m_Viewer = Pages.open(page);
		Panel p = Pages.find(Pages.applet(m_Viewer), cls);
		// the panel lays out its grid of elements when it first paints
		Pages.until("first paint", 20000, () -> ((int[]) Pages.get(p, "m_iX"))[1] != 0);
		return p;
	}

	private static double val(Panel p, int ix, int iy) {
		// The reading of cell (ix, iy) is element 1 of its entry.
		return ((double[][][]) Pages.get(p, "m_dVal"))[ix][iy][1];
	}

	// Checks the meters at the cells {ix, iy} against the expected readings
	private static void meters(Panel p, int[][] cells, double... expected) {
		// expected pairs with cells by index and must be at least as long; extra values are
		// ignored. The 1e-9 tolerance only absorbs floating-point rounding of the hand-computed
		// readings.
		for (int i = 0; i < cells.length; i++)
			assertEquals("meter " + cells[i][0] + "," + cells[i][1], expected[i], val(p, cells[i][0], cells[i][1]), 1e-9);
	}

	// ammeters, then voltmeters, of the three-branch circuits (Kirchhoff1..3)
	private static final int[][] BRANCHES = { { 0, 1 }, { 2, 1 }, { 4, 1 }, { 1, 2 }, { 3, 2 }, { 5, 2 } };
	// ammeter and the two voltmeters of Kirchhoff81 and 82
	private static final int[][] SERIES = { { 0, 1 }, { 3, 1 }, { 3, 2 } };

	// A click in a margin, off the grid (left, right, above, below), hits no element: nothing throws, no reading changes
	@Test
	public void marginClicksHitNothing() throws Exception {
		int[][] wide = { { 30, 180 }, { 530, 180 }, { 200, 10 }, { 200, 350 } };
		int[][] menu = { { 160, 120 }, { 530, 120 }, { 340, 15 }, { 340, 345 } }; // 81, 82: the menu is left of the grid
		margins("Kirchhoff1", PanelKirch.class, wide);
		margins("Kirchhoff2", PanelKirch2.class, wide);
		margins("Kirchhoff3", PanelKirch3.class, wide);
		margins("Kirchhoff4", PanelKirch4.class, wide);
		margins("Kirchhoff5", PanelKirch5.class, wide);
		margins("Kirchhoff81", PanelKirch81.class, menu);
		margins("Kirchhoff82", PanelKirch82.class, menu);
	}

	private void margins(String page, Class<? extends Panel> cls, int[][] points) throws Exception {
		// One test opens seven pages in turn, so each earlier viewer is closed here; @After closes
		// only the one still held.
		Pages.close(m_Viewer);
		Panel p = open(page, cls);
		// Taken as text, because get returns the panel's own array: a held reference would change
		// along with the panel and always equal itself.
		String readings = Arrays.deepToString((double[][][]) Pages.get(p, "m_dVal"));
		for (int[] pt : points) Pages.click(p, pt[0], pt[1]);
		assertEquals(page, readings, Arrays.deepToString((double[][][]) Pages.get(p, "m_dVal")));
	}

	// Kirchhoff1: a click on the upper half of the left EMF raises it to 6 V
	@Test
	public void kirchhoff1LeftEmfUp() throws Exception {
		Panel p = open("Kirchhoff1", PanelKirch.class);
		Pages.click(p, 85, 250);
		assertEquals(6, val(p, 0, 3), 1e-9);
		meters(p, BRANCHES, -0.28, -1.36, 1.64, -2.8, -6.8, 8.2);
	}

	// PanelKirch.ChangeEmf: one volt a click, 0 skipped between -1 and +1, held within -10..+10
	@Test
	public void kirchhoff1EmfStepsSkipZeroAndStopAtTen() throws Exception {
		Panel p = open("Kirchhoff1", PanelKirch.class);
		for (int i = 0; i < 6; i++) Pages.click(p, 85, 250); // 5 V up: 6..10, then held
		assertEquals(10, val(p, 0, 3), 1e-9);
		for (int i = 0; i < 9; i++) Pages.click(p, 85, 290); // lower half steps down: to 1 V
		assertEquals(1, val(p, 0, 3), 1e-9);
		Pages.click(p, 85, 290);
		assertEquals(-1, val(p, 0, 3), 1e-9);
		Pages.click(p, 85, 250);
		assertEquals(1, val(p, 0, 3), 1e-9);
		for (int i = 0; i < 12; i++) Pages.click(p, 85, 290); // down to -10, then held
		assertEquals(-10, val(p, 0, 3), 1e-9);
		// the meters follow the held EMF: I1 = (20/5 + 5/5) / (1 + 10/5 + 10/5) = 1 A
		meters(p, BRANCHES, 1, -2, 1, 10, -10, 5);
	}

	// Kirchhoff2: the default readings; then the left EMF up to 6 V: I1 = (4/5 - 6/5) / 5 = -0.08 A
	@Test
	public void kirchhoff2DefaultsAndLeftEmfUp() throws Exception {
		Panel p = open("Kirchhoff2", PanelKirch2.class);
		meters(p, BRANCHES, 0, -1, 1, 0, -5, 5);
		Pages.click(p, 85, 250);
		assertEquals(6, val(p, 0, 3), 1e-9);
		meters(p, BRANCHES, -0.08, -0.96, 1.04, -0.8, -4.8, 5.2);
	}

	// Kirchhoff3: the left EMF up to 6 V
	@Test
	public void kirchhoff3LeftEmfUp() throws Exception {
		Panel p = open("Kirchhoff3", PanelKirch3.class);
		Pages.click(p, 85, 250);
		assertEquals(6, val(p, 0, 3), 1e-9);
		meters(p, BRANCHES, -0.48, 0.24, 0.24, -4.8, 1.2, 1.2);
	}

	// Kirchhoff4: the left EMF up to 6 V; two voltmeters, the middle branch has none
	@Test
	public void kirchhoff4LeftEmfUp() throws Exception {
		Panel p = open("Kirchhoff4", PanelKirch4.class);
		Pages.click(p, 85, 250);
		assertEquals(6, val(p, 0, 3), 1e-9);
		// The middle branch has no voltmeter, so {3, 2} is left out.
		meters(p, new int[][] { { 0, 1 }, { 2, 1 }, { 4, 1 }, { 1, 2 }, { 5, 2 } }, 0.4, -3.4, 3.0, 4, 15);
	}

	// Kirchhoff5: one loop, the left EMF up to 6 V: I = (-7 - 6) / 15 = -0.8667 A
	@Test
	public void kirchhoff5LeftEmfUp() throws Exception {
		Panel p = open("Kirchhoff5", PanelKirch5.class);
		Pages.click(p, 85, 250);
		assertEquals(6, val(p, 0, 3), 1e-9);
		meters(p, new int[][] { { 0, 1 }, { 1, 2 }, { 5, 2 } }, -13 / 15.0, -130 / 15.0, 65 / 15.0);
	}

	// Kirchhoff81: defaults, then the EMF up to 10 V: I = 10/9 = 1.111 A, 3.333 and 6.667 V
	@Test
	public void kirchhoff81EmfUp() throws Exception {
		Panel p = open("Kirchhoff81", PanelKirch81.class);
		// The default 9 V over 3 + 6 ohm gives 1 A, 3 V and 6 V.
		meters(p, SERIES, 1, 3, 6);
		Pages.click(p, 212, 220);
		assertEquals(10, val(p, 0, 2), 1e-9);
		meters(p, SERIES, 10 / 9.0, 10 / 3.0, 20 / 3.0);
	}

	// Kirchhoff82: the upper resistor up to 4 ohm: I = 9/10 A
	@Test
	public void kirchhoff82ResistorUp() throws Exception {
		Panel p = open("Kirchhoff82", PanelKirch82.class);
		// The resistor starts at 3 ohm: 9 V over 4 + 6 ohm gives 0.9 A, 3.6 V and 5.4 V.
		Pages.click(p, 302, 100);
		assertEquals(4, val(p, 1, 1), 1e-9);
		meters(p, SERIES, 0.9, 3.6, 5.4);
	}
}
