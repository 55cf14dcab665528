/*
 * Shows one line of live readings from the host applet in a bevelled strip. A background thread
 * calls repaint() every 300 ms. update() draws into an offscreen image kept at the panel's size.
 * paint() rebuilds the text on each pass from the applet's public fields, choosing the format by
 * the applet's runtime type. stop() clears m_Runner before interrupting, so the thread's identity
 * check in run() fails and the loop ends.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

//=========================================================
// Description: Strip above the main panel showing the
//              applet's live readings
//---------------------------------------------------------
// File:     InfoPanel.java
//---------------------------------------------------------
// Modules included in this file: InfoPanel( Panel )
//                                start(), stop(), run()
//                                update(), paint()
//=========================================================
class InfoPanel extends Panel implements Runnable, Setting
{
	private Applet m_Apl;
	private int m_pszX = 600;
	private int m_pszY = 30;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;
	private FontMetrics m_FM = getFontMetrics(FONT);

	private String m_strInfo = "";

	InfoPanel(Applet applet)
	{
		m_Apl = applet;
		// Pendulum1 asks for a 500-px strip instead of 600.
		if (m_Apl instanceof Pendulum1)
			m_pszX = 500;
	}

	public void start()
	{
		if (m_Runner == null)
		{
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}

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

	// value rounded to 1/dScale
	private String Round(double d, double dScale)
	{
		// Example: Round(1.23456, 1000.0) gives Math.round(1234.56) = 1235, then 1235/1000.0 =
		// 1.235.
		return String.valueOf(Math.round(d*dScale)/dScale);
	}

	// object and image distances; no image forms with the object at F
	private void Distances(int xObj, int xImg)
	{
		// Integer.MAX_VALUE is the marker PanelConvex stores when the object sits at the focus; it
		// is printed as "infinity".
		m_strInfo = "Object distance: " + xObj + " px     Image distance: "
			+ (xImg == Integer.MAX_VALUE ? "infinity" : xImg + " px");
	}

	// the applet's readings, read from its public fields
	private void MakeInfo()
	{
		// Only these five applet types produce text; for any other applet m_strInfo keeps its
		// starting empty value.
		if (m_Apl instanceof ConcaveLens)
			Distances(((ConcaveLens)m_Apl).m_Xobj, ((ConcaveLens)m_Apl).m_Ximg);
		else if (m_Apl instanceof ConvexLens)
			Distances(((ConvexLens)m_Apl).m_Xobj, ((ConvexLens)m_Apl).m_Ximg);
		else if (m_Apl instanceof ConvexMir)
			Distances(((ConvexMir)m_Apl).m_Xobj, ((ConvexMir)m_Apl).m_Ximg);
		else if (m_Apl instanceof Pendulum1)
		{
			Pendulum1 a = (Pendulum1)m_Apl;
			m_strInfo = "Amplitude " + a.m_iAngle + " deg   L = " + Round(a.m_dLength, 1000.0)
				+ " cm   T0 = " + Round(a.m_dTtheor, 10000.0) + " s   T = "
				+ (a.m_dTreal < 0 ? "not yet measured" : Round(a.m_dTreal, 10000.0) + " s");
		}
		else if (m_Apl instanceof Slit1)
		{
			Slit1 a = (Slit1)m_Apl;
			m_strInfo = "Wavelength: " + Round(a.m_dWavelength, 100.0) + " nm     Slit width: "
				+ Round(a.m_dSlitWidth, 100.0) + " nm";
		}
	}

	public void run()
	{
		// The loop runs only while this thread is still m_Runner; interrupt() in stop() also cuts
		// the sleep short.
		while (m_Runner == Thread.currentThread())
		{
			repaint();
			try { Thread.sleep(300); }
			catch (InterruptedException e) { }
		}
	}

	public void update(Graphics g)
	{
		Dimension d = size();

		// The buffer is recreated only on the first update or after a resize.
		if ((m_ImageOff == null) || (d.width != m_DimOff.width) || (d.height != m_DimOff.height))
		{
			m_ImageOff = createImage(d.width, d.height);
			m_DimOff = d;
			m_GraphOff = m_ImageOff.getGraphics();
		}

		paint(m_GraphOff);
		g.drawImage(m_ImageOff,0,0,null);
	}

	public void paint(Graphics g)
	{
		Dimension d = size();

		int i = 0;
		// Four nested one-pixel outlines form the bevel; i is left at 4, so the fill starts just
		// inside it.
		do
		{
			g.setColor(C_LIGHT);
			g.drawLine(i,i,d.width-1-i,i);
			g.drawLine(i,i,i,d.height-1-i);
			g.setColor(C_DARK);
			g.drawLine(d.width-1-i,i,d.width-1-i,d.height-1-i);
			g.drawLine(i,d.height-1-i,d.width-1-i,d.height-1-i);
		} while (++i < 4);

		g.setColor(C_BGR);
		g.fillRect(i,i,d.width-i-i,d.height-i-i);

		MakeInfo();
		g.setFont(FONT);
		g.setColor(Color.white);
		// Centred both ways: the baseline at (height + ascent - descent)/2 puts the glyphs
		// mid-strip, e.g. height 30, ascent 12, descent 3 gives baseline 19.
		g.drawString(m_strInfo, (d.width - m_FM.stringWidth(m_strInfo))/2,
			(d.height + m_FM.getAscent() - m_FM.getDescent())/2);
	}
}
