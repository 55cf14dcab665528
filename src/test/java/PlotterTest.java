import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The function plotter: Calca reads a line from its source field and
// sends the plot to Plota (named "plota") on the same page.
public class PlotterTest {
	private AppletViewer m_Viewer;
	private Calca m_Calca;
	private Plota m_Plota;

	@Before
	public void open() throws Exception {
		m_Viewer = Pages.open("Calca");
		m_Calca = (Calca) Pages.applet(m_Viewer);
		// getApplet matches the name attribute exactly as the page writes it; any other name gives
		// null.
		m_Plota = (Plota) m_Viewer.getApplet("plota");
		// Calca's thread plots the source field's first line at start
		Pages.until("first plot", 15000, () -> "Plot".equals(m_Plota.m_strMessage));
	}

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// A line typed in the source field and entered, as PanelSrc takes it
	private void enter(String line) {
		PanelSrc src = Pages.find(m_Calca, PanelSrc.class);
		src.setText(line);
		src.action(new Event(src, Event.ACTION_EVENT, line), line);
	}

	// A text field's value typed and entered, as Calca's action takes it
	private void field(String name, String text) {
		TextField f = (TextField) Pages.get(m_Calca, name);
		f.setText(text);
		m_Calca.action(new Event(f, Event.ACTION_EVENT, text), text);
	}

	private String out() {
		return Pages.find(m_Calca, PanelOut.class).getText();
	}

	// Job: y=x^2 over xmin 0, xmax 10, numpoints 200 gives Plota 200 points y = x*x, 0 to 100
	@Test
	public void plotsParabola() {
		assertEquals("0.0", ((TextField) Pages.get(m_Calca, "m_TextFieldXmin")).getText());
		assertEquals("10.0", ((TextField) Pages.get(m_Calca, "m_TextFieldXmax")).getText());
		assertEquals("200", ((TextField) Pages.get(m_Calca, "m_TextFieldNumPoints")).getText());
		enter("y=x^2");
		assertEquals(200, m_Plota.m_NumPoints);
		for (int i = 0; i < 200; i++) {
			// The 200 points span 0 to 10 with both ends included, so the step is 10/199; i = 199
			// gives x = 10.
			double x = 10.0 * i / 199;
			assertEquals(x, m_Plota.m_X[i], 1e-9);
			assertEquals(x * x, m_Plota.m_Y[i], 1e-9);
		}
		// Zero tolerance: the first point is x = 0, y = 0 exactly.
		assertEquals(0, m_Plota.m_Xmin, 0);
		assertEquals(10, m_Plota.m_Xmax, 1e-9);
		assertEquals(0, m_Plota.m_Ymin, 0);
		assertEquals(100, m_Plota.m_Ymax, 1e-9);
	}

	// Errors: a missing ')', an unknown variable (the mended NaN test) and a
	// malformed number, in a line or a text field, print their message in
	// the output area and leave the plot alone
	@Test
	public void errorsLeavePlot() {
		int n = m_Plota.m_NumPoints;
		// Copied so the check below still has the old values if Plota refilled the same array.
		double[] y = m_Plota.m_Y.clone();
		enter("y=(x+1");
		assertTrue(out(), out().endsWith("')' is absent.\n"));
		enter("y=q*x");
		assertTrue(out(), out().endsWith("Unknown variable.\n"));
		enter("y=1.2.3*x");
		assertTrue(out(), out().endsWith("Wrong number.\n"));
		field("m_TextFieldXmin", "1.2.3");
		// The field's message comes after the line's, so both end the output area.
		assertTrue(out(), out().endsWith("Wrong number.\nWrong number.\n"));
		assertEquals(n, m_Plota.m_NumPoints);
		assertArrayEquals(y, m_Plota.m_Y, 0);
	}

	// numpoints above the 601 points the plotter holds is held at 601
	@Test
	public void numPointsHeldAt601() {
		field("m_TextFieldNumPoints", "1000");
		enter("y=x");
		assertEquals("601", ((TextField) Pages.get(m_Calca, "m_TextFieldNumPoints")).getText());
		assertEquals(601, m_Plota.m_NumPoints);
		// 601 points from 0 to 10 put x = 10 at index 600, and y = x gives 10.
		assertEquals(10, m_Plota.m_Y[600], 1e-9);
	}
}
