/*
 * Simulates a simple pendulum hinged at (250, 175) whose bob can be grabbed and dragged with the
 * mouse. Dragging stops the motion and recomputes length and angle from the hinge. It also writes
 * the length, the angle in degrees, the period from 2π√(L/980) and a reset measured period (-1)
 * into the owning applet's fields. Releasing does the same, resets the counters and sets m_bIsRun.
 * The run thread then integrates ten 0.002 s steps every 200 ms and estimates the measured period
 * from velocity sign changes. m_bRefreshView gates repaints, and update clears it after each
 * buffered frame.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelPendulum1 extends Panel implements Runnable, Setting
{
	private Pendulum1 m_Apl;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;
	private FontMetrics m_FM = getFontMetrics(F16);
	private boolean m_bRefreshView = true;
	private boolean m_bIsCapture = false;
	private int m_yMouseDown = -1;
	private int m_xMouseDown = -1;
	/**
	 * Written by the mouse handlers on the event thread and read by the run thread; volatile makes
	 * each change visible there.
	 */
	private volatile boolean m_bIsRun = false;
	private int m_xS1 = 320;
	private int m_yS1 = 245;
	private double m_dV1;
	private double m_dV1prv;
	/**
	 * Angle from straight down, positive toward the right, matching x = 250 + L·sin φ and y = 175
	 * + L·cos φ.
	 */
	private double m_dPhi1 = Math.PI*0.25d;
	private double m_dLpxl = 99.0d;
	/**
	 * Physical length is the pixel length times 0.025; it divides the velocity when updating the
	 * angle and sets the theoretical period.
	 */
	private double m_dLength = m_dLpxl*0.025d;
	/**
	 * Steps since release and half-periods counted so far; together they give the measured period.
	 */
	private int m_iStep;
	private int m_nT_2;
	private Atom m_Atom;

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

	PanelPendulum1(Pendulum1 applet)
	{
		m_Apl = applet;
		m_Atom = new Atom(this, 0xff, 100, 0);
		m_Atom.Setup();
	}

	public boolean mouseDown(Event evt, int x, int y)
	{
		boolean bRet = true;

// CAPTURE WHEN CLICKED NEAR THE PARTICLE CENTER
		if (y >= m_yS1-80 && y <= m_yS1+80 && x >= m_xS1-80 && x <= m_xS1+80)
		{
			m_bIsCapture = true;
			m_bIsRun = false;
			m_xS1 = x;
			m_yS1 = y;
			m_bRefreshView = true;
		}

		return bRet;
	}

	public void DrawBar(Graphics g)
	{
		Draw3DRect(g, 220, 160, 280, 190, Color.lightGray);
	}

	public boolean mouseDrag(Event evt, int x, int y)
	{
		boolean bRet = true;

		if (m_bIsCapture)
		{
			double dx = x - 250.0d;
			double dy = y - 175.0d;
			m_bIsRun = false;
			m_xS1 = x;
			m_yS1 = y;
			m_dLpxl = Math.sqrt(dx*dx + dy*dy);
			m_dLength = m_dLpxl*0.025d;
			m_Apl.m_dLength = m_dLength;
			m_dV1prv = m_dV1 = 0.0d;
			// atan2(dx, dy), with the arguments swapped from the usual order, measures the angle
			// from the downward vertical; a point directly below the hinge gives 0.
			m_dPhi1 = Math.atan2(dx, dy);
			m_Apl.m_iAngle = (int) (m_dPhi1*180/Math.PI);
			// Example: the default 99 px gives length 2.475 and a period of 2π√(2.475/980) ≈
			// 0.316.
			m_Apl.m_dTtheor = 2*Math.PI*Math.sqrt(m_dLength/980.0d);
			m_Apl.m_dTreal = -1.0d;
			m_bRefreshView = true;
		}
		return bRet;
	}

	public Dimension preferredSize()
	{
		return new Dimension(500, 350);
	}

	public void DrawPedulum(Graphics g)
	{
		int x = m_xS1;
		int y = m_yS1;

// PUT LIGHT WIRE TO THE RED CIRCLE
		g.setColor(Color.pink);
		// Pink, red and light gray lines offset up to 3 px around the hinge-to-bob line draw the
		// rod as a shaded band instead of one pixel.
		g.drawLine(247, 175, x-3, y);
		g.drawLine(248, 175, x-2, y);
		g.drawLine(250, 173, x, y-2);
		g.drawLine(250, 172, x, y-3);
		g.setColor(Color.red);
		g.drawLine(252, 175, x+2, y);
		g.drawLine(253, 175, x+3, y);
		g.drawLine(250, 177, x, y+2);
		g.drawLine(250, 178, x, y+3);
		g.setColor(Color.lightGray);
		g.drawLine(249, 175, x-1, y);
		g.drawLine(250, 175, x, y);
		g.drawLine(251, 175, x+1, y);
		g.drawLine(250, 174, x, y-1);
		g.drawLine(250, 176, x, y+1);

// DRAW SPHERE
		if (m_Atom != null)
			m_Atom.paint(g, x, y);

// PUT GRAY PUNCTUM IN THE CENTER OF HINGE
		g.setColor(Color.gray);
		g.drawOval(243, 168, 14, 14);
		g.drawOval(244, 169, 12, 12);
		g.setColor(Color.red);
		g.fillOval(245, 170, 10, 10);
	}

	public boolean mouseUp(Event evt, int x, int y)
	{
		boolean bRet = true;

		if (m_bIsCapture)
		{
			double dx = x - 250.0d;
			double dy = y - 175.0d;
			m_xS1 = x;
			m_yS1 = y;
			m_dLpxl = Math.sqrt(dx*dx + dy*dy);
			m_dLength = m_dLpxl*0.025d;
			m_Apl.m_dLength = m_dLength;
			m_dV1prv = m_dV1 = 0.0d;
			m_dPhi1 = Math.atan2(dx, dy);
			m_Apl.m_iAngle = (int) (m_dPhi1*180/Math.PI);
			m_Apl.m_dTtheor = 2*Math.PI*Math.sqrt(m_dLength/980.0d);
			m_Apl.m_dTreal = -1.0d;
			// Resetting the counters makes the measured period count only from this release;
			// velocity is 0 here, so the release itself is never counted as a half-period.
			m_nT_2 = 0;
			m_iStep = 0;
			m_bIsCapture = false;
			m_bIsRun = true;
			m_bRefreshView = true;
		}

		return bRet;
	}

	public void run()
	{
		while(m_Runner == Thread.currentThread())
		{
			if (m_bIsRun)
			{
				// Velocity is updated from the old angle and then used for the new angle
				// (semi-implicit Euler), with g = 980 and dt = 0.002, ten steps per frame.
				double dV = m_dV1, dPhi = m_dPhi1;
				int i = 0;
				do
				{
					dV -= 980.0d*Math.sin(dPhi)*0.002d;
					dPhi += dV*0.002d/m_dLength;
					++m_iStep;
					m_dV1prv = m_dV1;
					m_dV1 = dV;
					// A negative product means velocity changed sign, marking a turning point, so
					// each one adds a half-period. Example: 3 turns after 474 steps gives
					// 2·474·0.002/3 ≈ 0.632.
					if ((m_dV1prv*m_dV1) < 0)
					{
						++m_nT_2;
						m_Apl.m_dTreal = 2.0d*m_iStep*0.002d/m_nT_2;
					}
				}
				while(++i < 10);

				m_dPhi1 = dPhi;
				// The bob keeps the pixel length from the last drag; only the angle changes while
				// swinging.
				int x = 250 + (int) (m_dLpxl*Math.sin(m_dPhi1));
				int y = 175 + (int) (m_dLpxl*Math.cos(m_dPhi1));
				m_xS1 = x;
				m_yS1 = y;
				m_bRefreshView = true;
			}
			if (m_bRefreshView)
				repaint();
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException exc) {}
		}
	}

	public void Draw3DRect(Graphics g, int xl, int yt, int xr, int yb, Color clr)
	{
		int i = 0;
		g.setColor(Color.white);
		do
		{
			// Four white lines on top/left and four gray on bottom/right make the bevel; each loop
			// leaves i at 4, the inset for the black edge and the fill.
			g.drawLine(xl+i, yt+i, xr-i, yt+i);
			g.drawLine(xl+i, yt+i, xl+i, yb-i);
		}
		while(++i <= 3);
		g.setColor(Color.gray);
		i = 0;
		do
		{
			g.drawLine(xl+i, yb-i, xr-i, yb-i);
			g.drawLine(xr-i, yb-i, xr-i, yt+i);
		}
		while(++i <= 3);
		g.setColor(Color.black);
		g.drawLine(xr-i, yb-i, xr-i, yt+i);
		g.drawLine(xl+i, yb-i, xr-i, yb-i);
		g.setColor(clr);
		g.fillRect(xl+i, yt+i, xr-xl-i-i, yb-yt-i-i);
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
		// Cleared only after a frame is drawn, so run keeps requesting repaints until one
		// completes.
		m_bRefreshView = false;
	}

	public void paint(Graphics g)
	{
		Dimension d = size();

// DRAW 3D BOX
		int i = 0;
		do
		{
			g.setColor(Color.white);
			g.drawLine(i, i, d.width-1-i, i);
			g.drawLine(i, i, i, d.height-1-i);
			g.setColor(Color.gray);
			g.drawLine(d.width-1-i, i, d.width-1-i, d.height-1-i);
			g.drawLine(i, d.height-1-i, d.width-1-i, d.height-1-i);
		}
		while(++i < 4);

		g.drawOval(125, 87, 3, 3);

// FILL THE AREA
		g.setColor(Color.black);
		g.fillRect(i, i, d.width-i-i, d.height-i-i);

// PUT BAR LINE
		g.drawLine(4, 175, d.width-1-4, 175);

		g.setFont(F16);

		// The bar is drawn before the pendulum so the rod, bob and hinge appear on top of it.
		DrawBar(g);
		DrawPedulum(g);
	}
}
