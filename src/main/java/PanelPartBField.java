/*
 * Animates a charged particle moving on a circular arc across a field drawn as a grid of red
 * crosses labelled "B into page". The run thread advances the particle's angle each 200 ms frame.
 * It stores the position, a green direction arrow and the trail arc in fields that paint reads.
 * When the particle leaves the 500x343 area, the next pass is set up from a four-step cycle of
 * charge sign and entry side, with a random radius. paint draws the bevelled frame, the field, the
 * arc traced so far and the matching Atom at the particle position, buffered through update.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/*
 * CLASS: PanelPartBField
 *
 * DESC: Magnetic field APL
*/
class PanelPartBField extends Panel implements Runnable, Setting
{
// DATA MEMBERS
	private Applet m_Applet;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Graphics m_GraphOff;
	private Dimension m_DimOff;
	private Atom m_AtomPlus;
	private Atom m_AtomMinus;
	private int m_iToRepaint;
	/**
	 * Center of the current circular path; m_xC is 0 or 500, so each circle is centered on the
	 * left or right edge at mid-height.
	 */
	private int m_xC, m_yC;
	private int m_nR = 171;
	/**
	 * Starting off-screen at -100 forces run to set up the first pass on its first iteration.
	 */
	private int m_xPart = -100, m_yPart = -100;
	private int m_x0, m_y0;
	private int m_x1, m_y1;
	private int m_x2, m_y2;
	private int m_iCharge = +1; // Charge +1
	private double m_dTheta;
	/**
	 * Per-frame angle step of 0.02π rad, i.e. 3.6 degrees, so a half circle takes 50 frames or
	 * about 10 s at 200 ms each.
	 */
	private double m_dDelTheta = 2*Math.PI*0.010d;
	private String m_str1 = "B";
	private String m_str2 = "into page";
	private FontMetrics m_FM14 = getFontMetrics(F14);
	private FontMetrics m_FM16 = getFontMetrics(F16);

	/**
	 * Bounds and start/end angles for drawArc; the angles are whole degrees counterclockwise from
	 * 3 o'clock, matching m_dTheta's convention.
	 */
	private int m_xArc, m_yArc, m_wArc, m_hArc, m_a0Arc, m_a1Arc;
	/**
	 * Starts at -1 so the first pre-increment gives case 0.
	 */
	private int m_iEntry = -1;

// MESSAGE TO RUN
	public void start()
	{
		if (m_Runner == null)
		{
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}

// MESSAGE TO STOP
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
		return new Dimension(500, 343);
	}

// CONSTRUCTOR
	PanelPartBField(Applet applet)
	{
// INITIALIZE DATA MEMBERS
		m_Applet = applet;
		m_AtomPlus = new Atom(this, 2);
		m_AtomMinus = new Atom(this, 1);

// CREATE COLOR PALETTE FOR VIRTUAL IMAGE ATOM
		m_AtomPlus.Setup();
		m_AtomMinus.Setup();
	}

// THREAD RUN
	public void run()
	{
		while (m_Runner == Thread.currentThread())
		{
			// A new pass starts only after the previous position falls outside 0..500 by 0..343.
			if (m_xPart < 0 || m_xPart > 500 || m_yPart < 0 || m_yPart > 343)
			{
// CYCLE THROUGH CHARGE SIGN AND ENTRY SIDE
				switch (++m_iEntry % 4)
				{
				case 0:
					m_iCharge = 1; m_xC = 0;
					break;
				case 1:
					m_iCharge = -1; m_xC = 500;
					break;
				case 2:
					m_iCharge = -1; m_xC = 0;
					break;
				case 3:
					m_iCharge = 1; m_xC = 500;
					break;
				default:
					break;
				}
				// Radius is 20% to 45% of the 343 px height, about 68 to 154 px, so the start
				// point at 171 ± m_nR stays inside the panel.
				m_nR = (int) (343*(0.20d + Math.random()*0.25d));
				m_yPart = 171;
				m_yC = 171;
				m_xPart = m_xC;
				m_wArc = m_hArc = 2*m_nR;
				m_xArc = m_xC - m_nR;
				m_yArc = m_yC - m_nR;
				// Start point and turning direction are chosen so the particle begins on the entry
				// edge moving inward. For example, a positive charge from the left starts at angle
				// -π/2, which is the bottom of the circle at x = 0, and the angle then increases,
				// moving it rightward and upward.
				if (m_xC < 250) // Particle enters from the left
				{
					if (m_iCharge > 0)
					{
						m_yPart = m_yC + m_nR;
						m_dTheta = -Math.PI/2;
						m_dDelTheta = +2*Math.PI*0.010d;
					}
					else
					{
						m_yPart = m_yC - m_nR;
						m_dTheta = +Math.PI/2;
						m_dDelTheta = -2*Math.PI*0.010d;
					}
				}
				else
				{
					if (m_iCharge > 0) // Particle enters from the right
					{
						m_yPart = m_yC - m_nR;
						m_dTheta = +Math.PI/2;
						m_dDelTheta = +2*Math.PI*0.010d;
					}
					else
					{
						m_yPart = m_yC + m_nR;
						m_dTheta = -Math.PI/2;
						m_dDelTheta = -2*Math.PI*0.010d;
					}
				}
				// The entry angle in degrees is the fixed start of the drawn trail.
				m_a0Arc = (int) (m_dTheta * 180/Math.PI + 0.5d);
				m_iToRepaint = 0;
			}

			// The arrow tip sits half a radius from the particle and the barb points at 0.8 of
			// that, so the arrow scales with the circle.
			double dRatio = 0.5d;
			double dRS = dRatio*m_nR;
			double dRL = dRS*0.8d;

			m_dTheta += m_dDelTheta;

			// theta + π/2 is the tangent for increasing angle; isign flips it for negative
			// charges, whose angle decreases, so the arrow always points along the motion.
			double theta = m_dTheta + Math.PI/2;
			int isign = m_iCharge > 0? +1: -1;

			// y is subtracted because screen y grows downward while m_dTheta is measured
			// counterclockwise.
			int x = (int) (m_xC + m_nR*Math.cos(m_dTheta));
			int y = (int) (m_yC - m_nR*Math.sin(m_dTheta));
			int x0 = (int) (x + isign*dRS*Math.cos(theta));
			int y0 = (int) (y - isign*dRS*Math.sin(theta));
			// Barb points are 9 degrees (0.05π) to either side of the tangent; DrawParticle joins
			// them to the tip to form the arrowhead.
			int x1 = (int) (x + isign*dRL*Math.cos(theta - Math.PI*0.05d));
			int y1 = (int) (y - isign*dRL*Math.sin(theta - Math.PI*0.05d));
			int x2 = (int) (x + isign*dRL*Math.cos(theta + Math.PI*0.05d));
			int y2 = (int) (y - isign*dRL*Math.sin(theta + Math.PI*0.05d));
			int a1 = (int) (m_dTheta * 180/Math.PI + 0.5d);

			m_xPart = x;
			m_yPart = y;
			m_x0 = x0;
			m_y0 = y0;
			m_x1 = x1;
			m_y1 = y1;
			m_x2 = x2;
			m_y2 = y2;
			m_a1Arc = a1;
			++m_iToRepaint;

			repaint();
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException exc) {}
		}
	}

	private void DrawField(Graphics g)
	{
		int xl = 10, xr = 490;
		int yt = 10, yb = 333;
		int dx = 20, dy = dx;
		int x, y;
		g.setColor(Color.red);
		// Crosses every 20 px from 10 to 490 across and 10 to 330 down, a 25 by 17 grid, each 5 px
		// wide.
		for (y=yt; y<=yb; y+=dy)
		{
			for (x=xl; x<=xr; x+=dx)
			{
				g.drawLine(x-2, y-2, x+2, y+2);
				g.drawLine(x-2, y+2, x+2, y-2);
			}
		}
		g.setColor(Color.yellow);
		g.setFont(F16);
		// Labels are centered on the fixed 500 px width: "B" at two line heights down, "into page"
		// one line below it.
		x = (500-m_FM16.stringWidth(m_str1))/2;
		y = 2*m_FM16.getHeight();
		g.drawString(m_str1, x, y);
		g.setFont(F14);
		x = (500-m_FM14.stringWidth(m_str2))/2;
		y += m_FM14.getHeight();
		g.drawString(m_str2, x, y);
	}

	private void DrawParticle(Graphics g)
	{
		g.setColor(Color.green);
		// Every line starts at the tip (m_x0, m_y0): two are barbs, and five go to the particle
		// center and points 2 px around it to make a thicker shaft.
		g.drawLine(m_x0, m_y0, m_x1, m_y1);
		g.drawLine(m_x0, m_y0, m_x2, m_y2);
		g.drawLine(m_x0, m_y0, m_xPart, m_yPart);
		g.drawLine(m_x0, m_y0, m_xPart-2, m_yPart);
		g.drawLine(m_x0, m_y0, m_xPart, m_yPart-2);
		g.drawLine(m_x0, m_y0, m_xPart+2, m_yPart);
		g.drawLine(m_x0, m_y0, m_xPart, m_yPart+2);
		g.setColor(Color.gray);
		// Extent is the current angle minus the start angle, so the trail grows counterclockwise
		// for positive charges and clockwise for negative ones.
		g.drawArc(m_xArc, m_yArc, m_wArc, m_hArc, m_a0Arc, m_a1Arc-m_a0Arc);
		if (m_iCharge > 0)
		{
			if (m_AtomPlus != null)
				m_AtomPlus.paint(g, m_xPart, m_yPart, +2);
		}
		else
		{
			if (m_AtomMinus != null)
				m_AtomMinus.paint(g, m_xPart, m_yPart, +1);
		}
	}

	public void update(Graphics g)
	{
		Dimension d = size();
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

// DRAW 3D BOX
		int i = 0;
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

		DrawField(g);
		DrawParticle(g);

		g.setColor(Color.white);
		--m_iToRepaint;
	}
}
