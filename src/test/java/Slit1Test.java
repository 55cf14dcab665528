import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import org.junit.After;
import org.junit.Test;

// The Slit1 applet opened from its page: the colour bar's thumb and the
// slit's jaws are dragged through PanelSlit1's own handlers; the panel
// writes the wavelength and slit width into the applet as it paints.
public class Slit1Test {
	private AppletViewer m_Viewer;
	private Slit1 m_Apl;
	private PanelSlit1 m_Panel;

	@After
	public void close() throws Exception {
		Pages.close(m_Viewer);
	}

	private void open() throws Exception {
		m_Viewer = Pages.open("Slit1");
		m_Apl = (Slit1) Pages.applet(m_Viewer);
		m_Panel = Pages.find(m_Apl, PanelSlit1.class);
		Pages.until("first paint", 15000, () -> Pages.num(m_Panel, "m_xViewRight") != 0);
		EventQueue.invokeAndWait(() -> { });	// the paint under way finishes
	}

	private int halfGap() {
		return (int) Pages.num(m_Panel, "m_ySlitD");
	}

	// Waits until the panel's runner has taken the last event: PanelSlit1.run() clears
	// m_bRefreshView after repaint(), so an event coming in between would be lost
	private void taken() throws Exception {
		Pages.until("runner takes the event", 15000, () -> !(Boolean) Pages.get(m_Panel, "m_bRefreshView"));
	}

	// Drags a jaw (x 100..110) from y by dy px, one drag event every step px
	private void dragJaw(int y, int dy, int step) throws Exception {
		Pages.press(m_Panel, 105, y);
		// Drags fall at step, 2·step and so on up to |dy|: dy 8 with step 2 gives 2, 4, 6, 8. If
		// step does not divide |dy|, the release lands past the last drag.
		for (int d = step; d <= Math.abs(dy); d += step) {
			taken();
			Pages.drag(m_Panel, 105, y + Integer.signum(dy) * d);
		}
		taken();
		Pages.release(m_Panel, 105, y + dy);
	}

	private void infoShows(String text) throws Exception {
		InfoPanel info = Pages.find(m_Apl, InfoPanel.class);
		Pages.until("InfoPanel shows: " + text, 15000, () -> ((String) Pages.get(info, "m_strInfo")).contains(text));
	}

	// Slit1: thumb dragged to the bar's top (and on past it) gives the red end; an 8-px jaw
	// drag in 2-px steps moves the half-gap by 4 px (15 to 11); the slit width shown follows
	@Test
	public void slit1ColourAndJaw() throws Exception {
		open();
		Pages.press(m_Panel, 40, 121);
		taken();
		Pages.drag(m_Panel, 40, 101);
		taken();
		Pages.drag(m_Panel, 40, 81);
		taken();
		Pages.drag(m_Panel, 40, 70);		// on past the top: the thumb stays at the top
		Pages.release(m_Panel, 40, 70);
		// 81 is the bar's top, reached by the drag before; the drag to 70 left the thumb there.
		assertEquals(81, (int) Pages.num(m_Panel, "m_yThumb"));
		Pages.until("wavelength at the red end", 15000,
			() -> m_Apl.m_dWavelength == m_Apl.m_dWaveLmin + m_Apl.m_dWaveLrange);
		infoShows("Wavelength: 700.0 nm");

		dragJaw(60, 8, 2);			// upper jaw down: closes
		assertEquals(11, halfGap());
		Pages.until("slit width for half-gap 11", 15000,
			() -> Math.abs(m_Apl.m_dSlitWidth - 8.382 * 400 * 11 / 7) < 1e-9);
		infoShows("Slit width: 5268.69 nm");
	}

	// Jaws: the lower jaw in 1-px steps moves the half-gap by half the drag;
	// dragged far, the jaws stop at the narrowest (7) and widest (15) slit
	@Test
	public void slit1JawsStepAndLimits() throws Exception {
		open();
		dragJaw(180, -8, 1);		// lower jaw up: closes
		// Eight 1-px drags move the half-gap by 4, from 15 to 11.
		assertEquals(11, halfGap());
		dragJaw(30, 40, 40);		// upper jaw far down
		assertEquals(7, halfGap());
		dragJaw(150, 40, 40);		// lower jaw far down
		assertEquals(15, halfGap());
	}
}
