/*
 * Draws single-slit diffraction: incoming arrows, a hue slider, an adjustable slit, wavefronts,
 * and a screen with its brightness profile. Mouse handlers move the slider thumb and the slit jaws
 * and raise m_bRefreshView, which a runner thread polls every 100 ms before calling repaint. paint
 * redraws everything from the shared thumb position, hue and half-gap. While drawing, it also
 * writes the wavelength and slit width back into the applet.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelSlit1 extends Panel implements Runnable,Setting
{
	private Slit1 m_Apl;
	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;

	private boolean m_bRefreshView=true;

	/**
	 * Hue is (thumb y − 81)/92, so thumb rows 81..160 span hues from 0 to about 0.86.
	 */
	private float m_hueLight = (float)(121-81)/92.0f;
	private Color m_clrLight = Color.getHSBColor(m_hueLight,1.0f,1.0f);
	private float[] m_fBright = new float[100];
	private int m_yThumb=121;
	/**
	 * Half-gap about the axis y=121, kept within 7..15; each jaw extends 90 pixels beyond it.
	 */
	private int m_ySlitD=15;
	private int m_ySlitY1=121-m_ySlitD;
	private int m_ySlitY0=m_ySlitY1-90;
	private int m_ySlitY2=121+m_ySlitD;
	private int m_ySlitY3=m_ySlitY2+90;
	private int m_iAngle=30;
	/**
	 * Last consumed drag y, or −1 while no button is held, which disables jaw dragging.
	 */
	private int m_yMouseDown=-1;
	private int m_xViewRight;
	private Color m_clrBar[] = new Color[80];
	private boolean m_bIsFirst=true;
	private FontMetrics m_FM = getFontMetrics(F16);

	private void DrawArc(Graphics g)
	{
		// At hue 0, dx = 33 gives 295/33 = 8 arcs. A 15-pixel half-gap gives a half-angle of
		// atan2(100,295) ≈ 0.327 rad, or 18 degrees, and a half-gap of 7 widens that to 40
		// degrees.
		int dx = (int)(21.0*(1.0-m_hueLight*0.38)/0.62);
		int xc = 105;
		int xx = 400 - xc;
		int imax = xx/dx;

		double a0 = Math.atan2(100.0,xx);
		double a1 = a0*(15.0/m_ySlitD)*(1.0-m_hueLight*0.38);
		m_iAngle = (int)(a1*180.0/Math.PI);

		g.setColor(m_clrLight);
		for (int i=1; i <= imax; i++)
		{
			int x = dx*i;
			// Arcs are centered on the slit at (105,121) and swept clockwise from +m_iAngle to
			// −m_iAngle, so they open rightward.
			g.drawArc(xc-x,121-x,x+x,x+x,m_iAngle,-m_iAngle*2);
			if (i % 2 == 0)
			{
				int j=1;
				do
				{
					g.drawArc(xc-x-j,121-x-j,x+x+j+j,x+x+j+j,m_iAngle,-m_iAngle*2);
				} while (++j <= 2);
			}
		}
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

	private void DrawSlit(Graphics g)
	{
		Draw3DRect(g,100,m_ySlitY0,110,m_ySlitY1,C_SLT);
		Draw3DRect(g,100,m_ySlitY2,110,m_ySlitY3,C_SLT);
		m_Apl.m_dSlitWidth = 8.382*m_Apl.m_dWaveLmin*m_ySlitD/7.0;
	}

	public boolean ChangeSlit(int x,int y)
	{
		if (x >= 100 && x <= 110)
		{
			if (y >= m_ySlitY0 && y < m_ySlitY1 && m_yMouseDown >= 0)
			{
				// Jaws move by half the pointer's travel, and m_yMouseDown advances only by the
				// even part consumed, so an odd pixel carries over. For example, dragging the
				// upper jaw from 50 to 55 narrows the half-gap by 2 and moves the mark to 54.
				int d=m_ySlitD - (y-m_yMouseDown)/2;
				if (d < 7)
					m_ySlitD = 7;
				else if (d > 15)
					m_ySlitD = 15;
				else
					m_ySlitD = d;
				m_ySlitY1=121-m_ySlitD;
				m_ySlitY0=m_ySlitY1-90;
				m_ySlitY2=121+m_ySlitD;
				m_ySlitY3=m_ySlitY2+90;
				m_yMouseDown+=(y-m_yMouseDown)/2*2;
				return true;
			}
			else if (y >= m_ySlitY2 && y < m_ySlitY3 && m_yMouseDown >= 0)
			{
				int d=m_ySlitD + (y-m_yMouseDown)/2;
				if (d < 7)
					m_ySlitD = 7;
				else if (d > 15)
					m_ySlitD = 15;
				else
					m_ySlitD = d;
				m_ySlitY1=121-m_ySlitD;
				m_ySlitY0=m_ySlitY1-90;
				m_ySlitY2=121+m_ySlitD;
				m_ySlitY3=m_ySlitY2+90;
				m_yMouseDown+=(y-m_yMouseDown)/2*2;
				return true;
			}
		}
		return false;
	}

	public boolean mouseDown(Event evt,int x,int y)
	{
		m_yMouseDown=y;
		m_bRefreshView|=ChangeBar(x,y);
		return true;
	}

	private void DrawBar(Graphics g)
	{
		int x0=44;
		int x1=56;

		Draw3DRect(g,40,77,60,165,C_BAR);
		{
			int i=0;
			do
			{
					int y = 81;
					g.setColor(m_clrBar[i]);
					g.drawLine(x0,y+i,x1,y+i);
			} while(++i < 80);
		}

		Draw3DRect(g,30,m_yThumb-5,50,m_yThumb+5
			,C_BAR);
		// The thumb at 81 gives min + range and at 160 gives min + range/80, so higher hues mean
		// shorter wavelengths.
		m_Apl.m_dWavelength = m_Apl.m_dWaveLmin + m_Apl.m_dWaveLrange
			+ m_Apl.m_dWaveLrange * (81 - m_yThumb)/80.0;
	}

	public boolean ChangeBar(int x, int y)
	{
		if (y >= 81 && y < 161 && x >= 30 && x <= 60)
		{
			m_yThumb=y;
			m_hueLight = (float)(m_yThumb-81)/92.0f;
			m_clrLight = Color.getHSBColor(m_hueLight,1.0f,1.0f);
			return true;
		}
		else
			return false;
	}

	public boolean mouseDrag(Event evt,int x,int y)
	{
		// The non-short-circuit | lets both handlers run on each drag.
		m_bRefreshView |= ChangeBar(x,y) | ChangeSlit(x,y);
		return true;
	}

	public Dimension preferredSize()
	{
		return new Dimension(600,243);
	}

	public boolean mouseUp(Event evt,int x,int y)
	{
		m_yMouseDown=-1;
		m_bRefreshView|=ChangeBar(x,y);
		return true;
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

			try { Thread.sleep(100); }
			catch (InterruptedException e) { }
		}
	}

	PanelSlit1(Slit1 applet)
	{
		m_Apl = applet;
	}

	/**
	 * Draws a raised box: two light pixels on the top and left, two dark ones on the bottom and
	 * right, a black inner line, then clr fills the rest.
	 */
	private void Draw3DRect(Graphics g,int xl, int yt, int xr, int yb, Color clr)
	{
		g.setColor(C_LIGHT);
    	int i=0;
    	do
    	{
			g.drawLine(xl+i,yb-i,xl+i,yt);
			g.drawLine(xl,yt+i,xr-i,yt+i);
		} while(++i < 2);
		    		
		g.setColor(C_DARK);
		i=0;
    	do
    	{
			g.drawLine(xr-i,yt+i,xr-i,yb);
			g.drawLine(xl+i,yb-i,xr,yb-i);
		} while(++i < 2);
		    		
		g.setColor(Color.black);
		g.drawLine(xr-i,yt+i,xr-i,yb-i);
		g.drawLine(xl+i,yb-i,xr-i,yb-i);

		g.setColor(clr);
		g.fillRect(xl+i,yt+i,xr-xl-i-i,yb-yt-i-i);
	}

	private void DrawArrows(Graphics g)
	{
		int xleft = 19;
		int iy;

		g.setColor(m_clrLight);
		int i=-4;
		do
		{
			iy = 121 + 20*i;
			g.fillRect(xleft,iy-1,60,3);
			g.drawLine(80,iy,74,iy-3);
			g.drawLine(80,iy,74,iy+3);
			g.drawLine(79,iy,74,iy-2);
			g.drawLine(79,iy,74,iy+2);
		} while(++i <= 4);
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
		if (m_bIsFirst)
		{
			int i=0;
			do
			{
    			// Hue i/92 for each row matches the hue ChangeBar gives that thumb row.
    			m_clrBar[i] = Color.getHSBColor((float)i/92.0f,1.0f,1.0f);
			} while(++i < 80);
			m_bIsFirst = false;
		}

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
		m_xViewRight = d.width - 1 - 4;

		g.setColor(Color.gray);
		g.drawLine(i,121,d.width-1-i,121);

		DrawArrows(g);
    	DrawBar(g);
		DrawSlit(g);
    	DrawArc(g);
		DrawScreen(g);
	}

	private void DrawScreen(Graphics g)
	{
		Draw3DRect(g,400,21,450,221,C_SCR);

		int x0=405;
		int x1=445;
		int hy=95;
		// Row i from the axis uses x = coeff·i. With half-gap 15 and hue 0, coeff = 4π/95 ≈ 0.132,
		// and the central sin²x/x² lobe ends near row 24.
		double coeff=4.0*Math.PI/hy*(m_ySlitD/15.)/(1.0-m_hueLight*0.38);
		double br=0.0;		
		double br1=0.0;

		// br is the brightness on the screen, br1 the value plotted in the profile graph
		int i;
		for (i = 0; i < hy; i++)
		{
			if (i == 0)
			{
				br = 1.0;
				br1 = 1.0;
			}
			else
			{
				double x = coeff*i;
				double y = Math.sin(x);
				// Side lobes keep sin²x with a fixed factor falling from 0.7 to 0.04, and the
				// profile graph scales them by a further 0.3.
				if (x < Math.PI)
				{
					br = y*y/(x*x);
					br1 = br;
				}
				else if (x < 2*Math.PI)
				{
					br=y*y*0.7;
					br1=br*0.3;
				}
				else if (x < 3*Math.PI)
				{
					br=y*y*0.4;
					br1=br*0.3;
				}
				else if (x < 4*Math.PI)
				{
					br=y*y*0.2;
					br1=br*0.3;
				}
				else if (x < 5*Math.PI)
				{
					br=y*y*0.1;
					br1=br*0.3;
				}
				else if (x < 6*Math.PI)
				{
					br=y*y*0.07;
					br1=br*0.3;
				}
				else if (x < 7*Math.PI)
				{
					br=y*y*0.04;
					br1=br*0.3;
				}
			}
			m_fBright[i]=(float)br1;
    		g.setColor(Color.getHSBColor(m_hueLight,1.0f,(float)br));
			g.drawLine(x0,121-i,x1,121-i);
			g.drawLine(x0,121+i,x1,121+i);
		}

		g.setColor(Color.getHSBColor(m_hueLight,1.0f,1.0f));
		// Profile x is 460 + 100·br1, mirrored about the axis; each row joins the previous x,
		// starting at 560, so the curve stays continuous.
		x0 = (int)(m_fBright[0]*100.0f) + 460;
		g.drawLine(x0,121,x0,121);
		for (i=0; i < hy; i++)
		{
			x1 = (int)(m_fBright[i]*100.0f) + 460;
			g.drawLine(x0,121-i,x1,121-i);
			g.drawLine(x0,121+i,x1,121+i);
			x0 = x1;
		}
	}

}
