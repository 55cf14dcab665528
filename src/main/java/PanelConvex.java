/*
 * Draws the ray diagram for a converging lens or a convex mirror, chosen by which applet created
 * the panel, with focal length +100 or -100 px. Mouse presses and drags to the left of the lens
 * move the object arrow and raise m_bRefreshView, which a 100-ms loop turns into a repaint.
 * paint() lays out the axis, foci and lens from the panel size, draws the object, then DrawImage
 * places the image by the thin-lens formula and traces the rays through RayY. Finally paint()
 * writes the object and image distances into the applet's public fields for InfoPanel to read.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

//=========================================================
// Description: converging lens (ConvexLens, f = +100)
//              and convex mirror (ConvexMir, f = -100)
//---------------------------------------------------------
// File:     PanelConvex.java
//=========================================================
class PanelConvex extends Panel implements Runnable, Setting {
	private ConvexLens m_AplLens;		// one of the two is null
	private ConvexMir m_AplMir;
	private boolean m_bMirror;
	private int m_nFocus;				// +100 lens, -100 mirror
	private int m_pszX = 600;
	private int m_pszY = 243;

	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;
	private boolean m_bRefreshView = true;

	/**
	 * Starting layout only; paint() recomputes the lens centre and foci from the real panel size.
	 */
	private int m_xLens = m_pszX / 2;
	private int m_yLens = 100;
	private int m_xMouse = m_xLens - 200;
	private int m_yMouse;
	private int m_xFocusL = m_xLens - 100;
	private int m_xFocusR = m_xLens + 100;
	private int m_xObject = m_xMouse;
	private int m_xImage = m_xLens + 200;
	private int m_nImageHeight = -60;
	private int m_nLensHeight = m_yLens;
	private int m_xViewRight;
	private String m_strF = "F";
	private FontMetrics m_FM = getFontMetrics(F16);
	private void DrawArrow(Graphics g, int x, int h, Color color) {
		// A positive height draws an arrow pointing up, a negative one (an inverted image)
		// pointing down, so the head's offsets flip sign.
		int hh = (h > 0) ? 8 : -8;
		int s = (h > 0) ? 1 : -1;
		// Heights are measured upward from the axis, while screen y grows downward.
		int yt = m_yLens - h;
		int ym = yt + hh;

		g.setColor(C_LIGHT);
		g.drawLine(x, yt, x - 8, ym);
		g.drawLine(x, yt + s, x - 7, ym);
		g.drawLine(x - 6, ym, x - 6, m_yLens);
		g.drawLine(x - 5, ym, x - 5, m_yLens);
					
		g.setColor(C_DARK);
		g.drawLine(x + 1, yt + s, x + 8, ym);
		g.drawLine(x + 1, yt + s + s, x + 7, ym);
		g.drawLine(x + 6, ym, x + 6, m_yLens);
		g.drawLine(x + 5, ym, x + 5, m_yLens);
					
		g.setColor(color);			
		// Fills the head as rows that widen by one pixel per step away from the tip.
		for(int i = 0; i < 7; i++) 
			g.drawLine(x - i, yt + s * (2 + i), x + i, yt + s * (2 + i));
						
		for(int i = -4; i <= 4; i++)
			g.drawLine(x + i, m_yLens, x + i, ym);
	}
	public void start() {
		if (m_Runner == null) {
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}   
	PanelConvex(Applet applet) {
		m_bMirror = applet instanceof ConvexMir;
		if(m_bMirror)
			m_AplMir = (ConvexMir)applet;
		else
			m_AplLens = (ConvexLens)applet;
		m_nFocus = m_bMirror ? -100 : 100;
	}
	public void stop() {
		if (m_Runner!= null) {
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}
	//====================================================
	//	The ray from the object's top to the lens (mirror) at iy
	//	leaves it with the slope  dy/dx = dy0/dx0 + (m_yLens - iy)/f ;
	//	the mirror sends it back to the left.  Height at x:
	//====================================================
	private int RayY(int iy, int x) {
		// First term: slope from the object's top (60 px above the axis) to the lens at iy;
		// second: the bend (m_yLens - iy)/f. Example, lens with object 200 px away, iy = m_yLens -
		// 60: 0 + 60/100 = 0.6, so the ray reaches the axis 100 px past the lens, at the right
		// focus.
		double s = (double)(iy - m_yLens + 60)/(m_xLens - m_xObject) 
					+ (double)(m_yLens - iy)/m_nFocus;
		if(m_bMirror) s = -s;
		return iy + (int)(s * (x - m_xLens));
	}
	private void DrawHead(Graphics g, int x0, int y0, int x1, int y1) {
		//	arrowhead at (x1, y1), pointing away from (x0, y0)
		double d = Math.sqrt((double)(x1 - x0)*(x1 - x0) + (double)(y1 - y0)*(y1 - y0));
		// A zero-length segment has no direction; returning avoids dividing by zero.
		if(d == 0.) return;
		double ux = (x1 - x0)/d;
		double uy = (y1 - y0)/d;
		// Two barbs reach 10 px back along the segment and 5 px to either side of it.
		g.drawLine(x1, y1, x1 - (int)(10*ux - 5*uy), y1 - (int)(10*uy + 5*ux));
		g.drawLine(x1, y1, x1 - (int)(10*ux + 5*uy), y1 - (int)(10*uy - 5*ux));
	}
	//====================================================
	//	A principal ray through (m_xLens, iy), with its arrowheads
	//	and, for a virtual image, its extension to the image
	//====================================================
	private void DrawRay(Graphics g, int iy, boolean bVirtual) {
		int yt = m_yLens - 60;
		// Mirror rays go back to the left inner edge, lens rays to the right inner edge.
		int xEnd = m_bMirror ? 4 : m_xViewRight;
		// The outgoing arrowhead sits 50 px past the lens on the side the ray leaves to.
		int ix = m_bMirror ? m_xLens - 50 : m_xLens + 50;

		g.setColor(C_BEAM);
		g.drawLine(m_xObject, yt, m_xLens, iy);
		DrawHead(g, m_xObject, yt, (m_xObject + m_xLens)/2, (yt + iy)/2);
		g.drawLine(m_xLens, iy, xEnd, RayY(iy, xEnd));
		DrawHead(g, m_xLens, iy, ix, RayY(iy, ix));
		if(bVirtual) {
			g.setColor(C_BEAM_IMAG);
			// The extension runs back to the image's x, showing where the outgoing ray appears to
			// come from.
			g.drawLine(m_xLens, iy, m_xImage, RayY(iy, m_xImage));
		}
	}
	private void DrawImage(Graphics g) {		
		double Xo = m_xLens - m_xObject;
		// For the lens, an object exactly 100 px away sits at the focus and forms no image; closer
		// gives a virtual image. The mirror always gives a virtual one.
		boolean bImage = m_bMirror || Xo != 100.;
		boolean bVirtual = m_bMirror || Xo < 100.;
		int xEnd = m_bMirror ? 4 : m_xViewRight;

		if(bImage) {
			//====================================================
			//	 1/f = 1/xo + 1/xi  ;	lens:   xi = 100 * xo/(xo - 100)
			//				mirror: xi = 100 * xo/(xo + 100), behind it
			//	 h/ho = xi/xo  ;	the real image is inverted
			//====================================================
			double Xi = m_bMirror ? 100. * Xo/(Xo + 100.) : 100. * Xo/(Xo - 100.);
			// Lens Xo = 200: Xi = 200, Hi = -60, an inverted real image of equal size. Lens Xo =
			// 50: Xi = -100, Hi = 120, upright, on the object's side. Mirror Xo = 100: Xi = 50, Hi
			// = 30.
			double Hi = m_bMirror ? 60. * (Xi/Xo) : -60. * (Xi/Xo);
			m_xImage = m_xLens + (int)Xi;
			m_nImageHeight = (int)Math.round(Hi);
			DrawArrow(g, m_xImage, m_nImageHeight, bVirtual ? C_IMG_IMAG : C_IMG_REAL);
		}
		//	object at F: no image, the rays leave parallel
		g.setColor(Color.gray);		
		// Gray fan of rays from the object's top, hitting the lens every 8 px over its whole
		// height, each bent by RayY.
		for(int iy = m_yLens + m_nLensHeight; iy > m_yLens - m_nLensHeight; iy -= 8) {
			g.drawLine(m_xObject, m_yLens - 60, m_xLens, iy);
			g.drawLine(m_xLens, iy, xEnd, RayY(iy, xEnd));
		}
		//	parallel to the axis, then (as if) through the focus
		DrawRay(g, m_yLens - 60, bVirtual);
		//	through the centre
		DrawRay(g, m_yLens, bVirtual);
		//	towards the focus at m_xLens - f, then parallel
		if(bImage)
			DrawRay(g, m_yLens - (int)(60. * m_nFocus/(m_nFocus - Xo)), bVirtual);
	}

	public boolean mouseDown(Event evt, int x, int y) {
		// Only x left of the lens is taken, so the object always stays in front of it.
		if(x < m_xLens) m_xMouse = x;
		m_yMouse = y;
		m_bRefreshView = true;
		return true;
	}
	public boolean mouseDrag(Event evt, int x, int y) {
		if(x < m_xLens) m_xMouse = x;
		m_yMouse = y;
		m_bRefreshView = true;
		return true;
	}
	public Dimension preferredSize() { return new Dimension(m_pszX, m_pszY); }
	public void run() {
		while(m_Runner == Thread.currentThread()) {
			if(m_bRefreshView) {
				//	cleared before repaint(): an event coming in between is not lost
				m_bRefreshView = false;
				repaint();
			}
			try {
				// Polls the refresh flag ten times a second instead of repainting on every mouse
				// event.
				Thread.sleep(100);
			} catch(InterruptedException e) { }
		}
	}
	public void update(Graphics g) {
		Dimension d = size();
		// The offscreen buffer is rebuilt only on the first update or after a resize.
		if ((m_ImageOff == null) || (d.width != m_DimOff.width) || (d.height != m_DimOff.height)) {
			m_ImageOff  = createImage(d.width, d.height);
			m_DimOff = d;
			m_GraphOff = m_ImageOff.getGraphics();
		}
		paint(m_GraphOff);
		g.drawImage(m_ImageOff, 0, 0, null);
	}
	public void paint(Graphics g) {
		Dimension d = size();
		Image imgLens = m_bMirror ? m_AplMir.m_ImageLens : m_AplLens.m_ImageLens;
		for(int i = 0; i < 4; i++) {
			g.setColor(C_LIGHT);
			g.drawLine(i, i, d.width - 1 - i, i);
			g.drawLine(i, i, i, d.height - 1 - i);
			g.setColor(C_DARK);
			g.drawLine(d.width - 1 - i, i, d.width - 1 - i, d.height - 1 - i);
			g.drawLine(i, d.height - 1 - i, d.width - 1 - i, d.height - 1 - i);
		}
		g.setColor(C_BGR);
		g.fillRect(4, 4, d.width - 8, d.height - 8);
		// Right inner edge, where lens rays end.
		m_xViewRight = d.width - 1 - 4;

		g.setColor(Color.white);

		// The lens is centred inside the bevel, and the foci are recomputed 100 px to each side so
		// they follow resizing.
		m_xLens = 4 + (d.width - 8)/2;
		m_yLens = 4 + (d.height - 8)/2;
		// Half-height of the lens: from the axis down to 5 px above the bottom bevel.
		m_nLensHeight = d.height - 4 - m_yLens - 5;
		m_xFocusL = m_xLens - 100;
		m_xFocusR = m_xLens + 100;

		g.drawLine(4, m_yLens, d.width - 1 - 4, m_yLens);

		g.setColor(Color.white);
		g.setFont(F16);
		g.drawString(m_strF, m_xFocusL - 4, m_yLens + m_FM.getHeight() + 5);
		g.drawString(m_strF, m_xFocusR - 4, m_yLens + m_FM.getHeight() + 5);
		
		g.setColor(Color.blue);
		g.fillOval(m_xFocusL - 5, m_yLens - 5, 10, 10);
		g.fillOval(m_xFocusR - 5, m_yLens - 5, 10, 10);

		if(imgLens != null) 
			g.drawImage(imgLens, 
					m_xLens - imgLens.getWidth(null)/2,
					m_yLens - imgLens.getHeight(null)/2,
					null);

		// Checked again because the lens may have moved on resize; a stored mouse x that is no
		// longer left of it is ignored.
		if(m_xMouse < m_xLens)
			m_xObject = m_xMouse;
		DrawArrow(g, m_xObject, 60, C_OBJ);
		DrawImage(g);

		// Integer.MAX_VALUE marks the lens with the object at its focus, where no image forms.
		int xImg = (m_bMirror || m_xLens - m_xObject != 100) ? m_xImage - m_xLens : Integer.MAX_VALUE;
		if(m_bMirror) {
			m_AplMir.m_Xobj = m_xLens - m_xObject;
			m_AplMir.m_Ximg = xImg;
		} else {
			m_AplLens.m_Xobj = m_xLens - m_xObject;
			m_AplLens.m_Ximg = xImg;
		}
	}
}
