/*
 * Draws light striking a slab tilted by mouse drags and leaving it as seven colored bands.
 * mouseDrag sets the shared tilt m_dTheta and raises m_bRefreshView. A thread started by start()
 * polls that flag every 50 ms and calls repaint. update renders into an offscreen image that is
 * rebuilt on any size change. paint must store m_xViewR before DrawBeams reads it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelSlab extends Panel implements Runnable,Setting
{
	private static final int Y1 = 268; // beam rising at 30 degrees to (217,145)
	private Slab m_Apl;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Graphics m_GraphOff;
	private Dimension m_DimOff;
	private String m_strF = "F";

	private FontMetrics m_FM = getFontMetrics(F16);

	private volatile boolean m_bRefreshView = true;

	private int m_xViewR;

	private int m_pAx = 215;
	private int m_pBx = 335;
	private int m_pCx = m_pBx;
	private int m_pDx = m_pAx;
	private int m_pAy = 25;
	private int m_pBy = m_pAy;
	private int m_pCy = 265;
	private int m_pDy = m_pCy;

	/**
	 * Tilt in radians about the pivot (275,145), kept within ±0.15 by mouseDrag.
	 */
	private double m_dTheta;

	private Color m_C[] = {C_0,C_1,C_2,C_3,C_4,C_5,C_6};
	private Color colors[] = new Color[50];

	/**
	 * Each band has two shapes: a triangle from the entry point to two corners on the far face,
	 * and a quadrilateral continuing it to the right edge. Row 0 of m_iX2/m_iY2 is first borrowed
	 * for the incoming white beam.
	 */
	private int m_iX1[][] = {{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2}};
	private int m_iY1[][] = {{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2},{0,1,2}};

	private int m_iX2[][] = {{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3}};
	private int m_iY2[][] = {{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3},{0,1,2,3}};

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
			// Nulling the field ends the run loop, and the interrupt cuts short its sleep.
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}

	PanelSlab(Slab applet)
	{
		m_Apl = applet;
	}

	private void DrawSlab(Graphics g)
	{
		// Corners lie on circles about the pivot (275,145). At theta 0 they are A(215,55),
		// B(335,55), C(335,205) and D(215,205), and a positive theta turns the slab
		// counterclockwise on screen.
		double r1 = Math.sqrt(90*90+60*60);
		double a1 = Math.atan2(60,90);
		double r2 = Math.sqrt(60*60+60*60);
		double a2 = Math.PI/4;

		m_pAx = 275 - (int)(r1*Math.sin(a1 + m_dTheta) + 0.5);
		m_pBx = 275 + (int)(r1*Math.sin(a1 - m_dTheta) + 0.5);
		m_pCx = 275 + (int)(r2*Math.sin(a2 + m_dTheta) + 0.5);
		m_pDx = 275 - (int)(r2*Math.sin(a2 - m_dTheta) + 0.5);

		m_pAy = 145 - (int)(r1*Math.cos(a1 + m_dTheta) + 0.5);
		m_pBy = 145 - (int)(r1*Math.cos(a1 - m_dTheta) + 0.5);
		m_pCy = 145 + (int)(r2*Math.cos(a2 + m_dTheta) + 0.5);
		m_pDy = 145 + (int)(r2*Math.cos(a2 - m_dTheta) + 0.5);

		int[] x = {m_pAx,m_pBx,m_pCx,m_pDx};
		int[] y = {m_pAy,m_pBy,m_pCy,m_pDy};

		g.setColor(new Color(135,206,251));
		g.fillPolygon(x,y,4);

		g.setColor(Color.white);
		// Each edge is doubled one pixel inward so it is drawn two pixels thick.
		g.drawLine(m_pAx,m_pAy,m_pBx,m_pBy); g.drawLine(m_pAx,m_pAy+1,m_pBx-1,m_pBy+1);
		g.drawLine(m_pAx,m_pAy,m_pDx,m_pDy); g.drawLine(m_pAx+1,m_pAy,m_pDx+1,m_pDy-1);

		g.setColor(Color.blue);
		g.drawLine(m_pDx,m_pDy,m_pCx,m_pCy); g.drawLine(m_pDx+1,m_pDy-1,m_pCx-1,m_pCy-1);
		g.drawLine(m_pCx,m_pCy,m_pBx,m_pBy); g.drawLine(m_pCx-1,m_pCy-1,m_pBx-1,m_pBy+1);
	}

	public boolean mouseDrag(Event evt,int x,int y)
	{
		// Both branches measure the pointer's angle from vertical through the pivot; for example
		// x=265, y=45 gives atan2(10,100) ≈ 0.0997, which is inside the 0.15 clamp.
		if (y <= 145)
			m_dTheta = Math.atan2(275 - x,145 - y);
		else
			m_dTheta = Math.atan2(x - 275,y - 145);

		if (m_dTheta > 0.15)
			m_dTheta = 0.15;
		else if (m_dTheta < - 0.15)
			m_dTheta = - 0.15;

		m_bRefreshView = true;
		return true;
	}

	public Dimension preferredSize()
	{
		return new Dimension(550,243);
	}

	private void DrawBeams(Graphics g)
	{
		// x is the run from the pivot to the left face along y=145; at theta 0 this gives iX =
		// 275−60+2 = 217 and Ga = asin(0.25) ≈ 0.2527.
		double x = 60.0/Math.cos(m_dTheta);
		int iX=275 - (int)(x + 0.5)+2;
		int iY=145;
		double Ga = Math.asin(Math.sin(Math.PI/6 - m_dTheta)/2.0);

		double dGa = Ga/8.0;

		m_iX2[0][0] = 4;
		m_iX2[0][1] = 4;
		m_iX2[0][2] = iX;
		m_iX2[0][3] = iX;
		m_iY2[0][0] = Y1 + 3;
		m_iY2[0][1] = Y1 - 3;
		m_iY2[0][2] = iY - 3;
		m_iY2[0][3] = iY + 3;

		g.setColor(Color.white);
		g.fillPolygon(m_iX2[0],m_iY2[0],4);

		// Builds seven of the eight fan edges, at angles from Ga+3.5dGa down to Ga−2.5dGa. Each
		// edge meets the far face at distance a and then rises at 30° to m_xViewR. Apexes are
		// stored in reverse, so band 0 starts at iY−3.
		for (int i = -3;i <= 3; ++i)
		{
			int j = i + 3;
			m_iX1[6-j][0] = iX;
			m_iY1[6-j][0] = iY - i;

			double ga = Ga - (j-3)*dGa + 0.5*dGa;
			double a = 2.0*x*Math.sin(Math.PI/2 - m_dTheta)/Math.sin(Math.PI/2 - ga);
			int ix = (int)(275 - x + a * Math.cos(m_dTheta + ga) + 0.5);
			int iy = (int)(145 - a * Math.sin(m_dTheta + ga) + 0.5);
			m_iX1[j][1] = ix;
			m_iY1[j][1] = iy;
			int ixx = m_xViewR;
			int iyy = iy - (int)((ixx - ix)*Math.tan(Math.PI/6) + 0.5);
			m_iX2[j][1] = ixx;
			m_iY2[j][1] = iyy;
		}

		// The eighth edge, at Ga−3.5dGa, only closes band 6.
		int j = 7;
		double ga = Ga - (j-3)*dGa + 0.5*dGa;
		double a = 2.0*x*Math.sin(Math.PI/2 - m_dTheta)/Math.sin(Math.PI/2 - ga);
		int ix = (int)(275 - x + a * Math.cos(m_dTheta + ga) + 0.5);
		int iy = (int)(145 - a * Math.sin(m_dTheta + ga) + 0.5);
		m_iX1[6][2] = ix;
		m_iY1[6][2] = iy;
		int ixx = m_xViewR;
		int iyy = iy - (int)((ixx - ix)*Math.tan(Math.PI/6) + 0.5);
		m_iX2[6][2] = ixx;
		m_iY2[6][2] = iyy;

		// Each band's second far corner is the next band's first, so adjacent bands share edges
		// without gaps.
		j = 0;
		do
		{
			m_iX1[j][2] = m_iX1[j + 1][1];
			m_iY1[j][2] = m_iY1[j + 1][1];
			m_iX2[j][2] = m_iX2[j + 1][1];
			m_iY2[j][2] = m_iY2[j + 1][1];
		} while (++j <= 5);

		j = 0;
		do
		{
			m_iX2[j][0] = m_iX1[j][1];
			m_iY2[j][0] = m_iY1[j][1];
			m_iX2[j][3] = m_iX1[j][2];
			m_iY2[j][3] = m_iY1[j][2];
		} while (++j <= 6);

		j = 0;
		do
		{
			g.setColor(m_C[j]);
			g.fillPolygon(m_iX1[j],m_iY1[j],3);
			g.fillPolygon(m_iX2[j],m_iY2[j],4);
		} while (++j <= 6);
	}

	public void run()
	{
		while (m_Runner == Thread.currentThread())
		{
			if (m_bRefreshView)
			{
				repaint();
				m_bRefreshView = false;
			}

			try { Thread.sleep(50); }
			catch (InterruptedException e) { }
		}
	}

	public void update(Graphics g)
	{
		Dimension d = size();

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

		m_xViewR = d.width - 1 - 4;

    	DrawSlab(g);
    	DrawBeams(g);
	}
}
