/*
 * Draws a banner panel: a bevelled frame, a centered logo near the top, a caption centered along
 * the bottom, and two corner images that take turns in the top-left corner on successive paints. A
 * background thread started by start() calls repaint in a loop, and each paint flips which corner
 * image comes next. Until all three images have been drawn at least once, the thread repaints
 * every second. After that it waits 3 s when the last paint left image #0 selected and 10 s
 * otherwise. update renders through an offscreen buffer so each frame reaches the screen as one
 * image.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelLogo extends Panel implements Runnable, Setting
{
	/**
	 * Corner images drawn at (4, 4), alternating; m_ImageLogo is the centered top logo.
	 */
	private Image m_ImageLogo0;
	private Image m_ImageLogo1;
	private Image m_ImageLogo;
	private String m_s0;
	private int m_pszX = 560;
	private int m_pszY = 58;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;
	private FontMetrics m_FmS = getFontMetrics(FONTS);
	private Color m_c0 = new Color(100, 100, 255);

	/**
	 * Which corner image the latest paint chose: 0 for m_ImageLogo0, 1 for m_ImageLogo1. It starts
	 * at 0, so the first paint shows m_ImageLogo1.
	 */
	private int m_nCurrImage;
	/**
	 * Each flag is set once paint has actually drawn the matching image; run needs all three set
	 * before it switches from one-second polling to the 3 s / 10 s timing.
	 */
	private boolean m_bImg;
	private boolean m_bImg0;
	private boolean m_bImg1;

	public void start()
	{
		if (m_Runner == null)
		{
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}

	/**
	 * Clearing m_Runner before the interrupt makes the run loop's identity check fail, so the
	 * thread exits as soon as its sleep is cut short.
	 */
	public void stop()
	{
		if (m_Runner != null)
		{
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}

	public Dimension preferredSize()
	{
		return new Dimension(m_pszX, m_pszY);
	}

	PanelLogo(Image logo0, Image logo1, Image logo, String s0)
	{
		m_ImageLogo0 = logo0;
		m_ImageLogo1 = logo1;
		m_ImageLogo = logo;
		m_s0 = s0;
	}

	public void run()
	{
		while (m_Runner == Thread.currentThread())
		{
			repaint();
			try
			{
				// The delay follows the image the most recently completed paint selected, so image
				// #0 stays up about 3 s and image #1 about 10 s.
				if (m_bImg && m_bImg0 && m_bImg1)
				{
					if (m_nCurrImage == 0) // Image #0 is shown
					{
						Thread.sleep(3000); // 3 sec
						continue;
					}
					Thread.sleep(10000); // 10 sec
					continue;
				}
				Thread.sleep(1000); // 1 sec
			}
			catch(InterruptedException exc) {}
		}
	}

	public void update(Graphics g)
	{
		Dimension d = size();
		// The buffer is rebuilt only when it is missing or the panel was resized; otherwise the
		// same offscreen Graphics is reused for every frame.
		if ( m_ImageOff == null || d.width != m_DimOff.width || d.height != m_DimOff.height )
		{
			m_ImageOff = createImage(d.width, d.height);
			m_DimOff = d;
			m_GraphOff = m_ImageOff.getGraphics();
		}

		paint(m_GraphOff);
		g.drawImage(m_ImageOff, 0, 0, null);
	}

	public void paint(Graphics g)
	{
		Dimension d = size();

		int i = 0;
		// Four one-pixel outlines, light on top/left and dark on bottom/right, form a raised
		// bevel; i leaves the loop as 4, the inset used by fillRect.
		do
		{
			g.setColor(C_LIGHT);
			g.drawLine(i, i, d.width-1-i, i);
			g.drawLine(i, i, i, d.height-1-i);
			g.setColor(C_DARK);
			g.drawLine(d.width-1-i, i, d.width-1-i, d.height-1-i);
			g.drawLine(i, d.height-1-i, d.width-1-i, d.height-1-i);
		}
		while(++i < 4);
		g.setColor(C_BGR);	
		g.fillRect(i, i, d.width-i-i, d.height-i-i);

		if (m_ImageLogo != null)
		{
			g.drawImage(m_ImageLogo, (d.width-m_ImageLogo.getWidth(null))/2, 7, null);
			m_bImg = true;
		}

		// Each paint draws one corner image and selects the other for next time, so repeated
		// repaints alternate the two.
		if (m_nCurrImage == 1) // Draw image #0
		{
			if (m_ImageLogo0 != null)
			{
				g.drawImage(m_ImageLogo0, 4, 4, null);
				m_bImg0 = true;
			}
			m_nCurrImage = 0;
		}
		else // Draw image #1
		{
			if (m_ImageLogo1 != null)
			{
				g.drawImage(m_ImageLogo1, 4, 4, null);
				m_bImg1 = true;
			}
			m_nCurrImage = 1;
		}

		g.setFont(FONTS);
		g.setColor(m_c0);
		// Centering uses (panel width - caption width) / 2; the baseline sits 6 px above the
		// bottom edge, 2 px inside the 4-pixel frame.
		i = (d.width-m_FmS.stringWidth(m_s0))/2;
		int j = d.height-4-2;
		g.drawString(m_s0, i, j);
	}
}
