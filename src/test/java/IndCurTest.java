import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

// The induced-current applet opened from its page: the loop is deformed
// through the panel's mouse handlers; the ammeter shows what paint() computes.
public class IndCurTest {
	private AppletViewer m_Viewer;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	// A Graphics that keeps the strings drawn on it
	private static class Strings extends DebugGraphics {
		final List<String> m_Drawn = new ArrayList<String>();

		/**
		 * DebugGraphics passes each call on to a real Graphics, here an image's own, so paint()
		 * draws as it would on screen while the strings are recorded.
		 */
		Strings() {
			super(new BufferedImage(550, 243, BufferedImage.TYPE_INT_RGB).getGraphics());
		}

		public void drawString(String s, int x, int y) {
			// Kept in call order, so the last element is the last string paint() drew.
			m_Drawn.add(s);
			super.drawString(s, x, y);
		}
	}

	// IndCur: pulling the loop's right edge out by 30 px deforms it by 7 px; the change of the
	// loop's area induces the current the ammeter shows, (7*7 - 0) * 2/600 = 0.1633 A, shown "-"
	@Test
	public void pullLoopInducesCurrent() throws Exception {
		m_Viewer = Pages.open("IndCur");
		PanelIndCur p = Pages.find(Pages.applet(m_Viewer), PanelIndCur.class);
		Strings g = new Strings();
		// on the event thread, as mouse events and repaints come, so that no repaint runs in between
		EventQueue.invokeAndWait(() -> {
			Pages.press(p, 472, 121);
			Pages.drag(p, 502, 121);
			// Called directly with the recording Graphics rather than through repaint(), so the
			// strings are in g as soon as invokeAndWait returns.
			p.paint(g);
		});
		assertEquals(7, (int) Pages.num(p, "m_iDR"));
		// the reading is the last string the panel draws
		assertEquals("- 0.16333333 A", g.m_Drawn.get(g.m_Drawn.size() - 1));
	}
}
