/*
 * Draws an interactive ray diagram for a diverging lens with focal length 100 pixels and an object
 * arrow 60 pixels tall, which the user drags along the axis left of the lens. Mouse handlers store
 * the pointer position and raise a refresh flag. A background thread started by start() polls that
 * flag every 100 ms and calls repaint(), and stop() ends that thread. update() paints into an
 * offscreen image, and paint() lays out the lens from the current size, computes the virtual image
 * with the thin-lens relation and writes the object and image distances back to the owning applet.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelConcave extends Panel implements Runnable, Setting {
	private ConcaveLens m_Apl;
	private int m_pszX = 600;
	private int m_pszY = 243;

	private Thread m_Runner;
	private Image m_ImageOff;
	private Dimension m_DimOff;
	private Graphics m_GraphOff;
	/**
	 * Set by the mouse handlers and cleared by run() after it requests a repaint; it starts true
	 * so the first pass paints.
	 */
	private boolean m_bRefreshView = true;

	/**
	 * Initial layout only; paint() recomputes the lens position, lens height and foci from the
	 * panel size on every pass.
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
	/**
	 * Draws a bevelled arrow standing on the axis at x with its tip h pixels above the axis; a
	 * negative h points it downward, and s and hh flip every offset to match.
	 */
	private void DrawArrow(Graphics g, int x, int h, Color color) {
		int hh = (h > 0) ? 8 : -8;
		int s = (h > 0) ? 1 : -1;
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
	PanelConcave(ConcaveLens applet) {
		m_Apl = applet;
	}
   public void stop() {
       if (m_Runner!= null) {
           Thread runner = m_Runner;
           m_Runner = null;
           runner.interrupt();
       }
   }
	private void DrawImage(Graphics g) {		
		int ix = m_xLens - m_xObject - 100;
		double Xo = m_xLens - m_xObject;
		//====================================================
		//	 1/f = 1/xo + 1/xi  ;		xi = f * xo/(xo + f)
		//====================================================
		double Xi = 100. * Xo/(100. + Xo);
		// Example: an object 200 px left of the lens gives Xi = 100*200/300 ≈ 66.7, so the virtual
		// image sits 66 px left of the lens with height 60*66.7/200 = 20.
		m_xImage = m_xLens - (int)Xi;
		//====================================================
		//	 h/ho = xi/xo  ;		h = ho * xi/xo
		//====================================================
		double Hi = 60. * (Xi/Xo);
		m_nImageHeight = (int)(Hi + 0.5);
		//====================================================
		//	(m_xViewRight - m_xLens)/Xi = (m_yLens - Hi - iy)/iy 
		//====================================================
		double Xrl_Xi = (m_xViewRight - m_xLens)/Xi;

		DrawArrow(g, m_xImage, m_nImageHeight, C_IMG_IMAG);
		g.setColor(Color.gray);		
		// Gray fan of rays from the object tip to points 8 px apart across the whole lens height.
		for(int iy = m_yLens + m_nLensHeight; iy > m_yLens - m_nLensHeight; iy -= 8) {
			g.drawLine(m_xObject, m_yLens - 60, m_xLens, iy);
			g.drawLine(m_xLens, iy, m_xViewRight,  
						 iy - (int)((m_yLens - Hi - iy) * Xrl_Xi));
		}
		g.setColor(C_BEAM);
		g.drawLine(m_xObject, m_yLens - 60, m_xLens, m_yLens - 60);
		// The parallel ray leaves as if from the left focus, so its height at x is 60*(x -
		// xFocusL)/100; 50 px past the lens that is 90, where the arrowhead below is drawn.
		g.drawLine(m_xLens, m_yLens - 60, m_xViewRight, m_yLens - 60 * ( m_xViewRight - m_xFocusL )/100 );
		ix = m_xLens + 50;
		int iy = m_yLens - 90;
		g.drawLine(ix, iy, ix - 10, iy + 2);
		g.drawLine(ix, iy, ix - 10, iy + 10);
		// The central ray passes straight through, dropping 60/Xo per pixel; 3000/Xo and 2280/Xo
		// are its depths 50 and 38 px past the lens, which place its arrowhead.
		g.drawLine(m_xObject, m_yLens - 60, m_xViewRight, m_yLens + (int)(60 * (m_xViewRight - m_xLens) / Xo));
		ix = m_xLens + 50;
		iy = m_yLens + (int)(3000. / Xo);
		g.drawLine(ix, iy, ix - 12, m_yLens + (int)(2280./Xo) - 4);
		g.drawLine(ix, iy, ix - 12, m_yLens + (int)(2280./Xo) + 5);
		// The ray aimed at the right focus meets the lens at height 60*100/(xFocusR - xObject) by
		// similar triangles, then leaves parallel to the axis.
		iy = m_yLens - (int)(6000. / (m_xFocusR - m_xObject ));
		g.drawLine(m_xObject, m_yLens - 60, m_xLens, iy);
		g.drawLine(m_xLens, iy, m_xViewRight, iy);
		ix = m_xLens + 50;
		g.drawLine(ix, iy, ix - 10, iy - 5);
		g.drawLine(ix, iy, ix - 10, iy + 5);

		g.setColor(C_BEAM_IMAG);

		// Backward extensions of the emerging rays meeting at the virtual image.
		g.drawLine(m_xImage, iy, m_xLens, iy);	
		g.drawLine(m_xImage, m_yLens - m_nImageHeight, m_xLens, m_yLens - 60);	
	}

	public boolean mouseDown(Event evt, int x, int y) {
		// Only positions left of the lens move the object; y is stored but paint() never reads it.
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
		// The loop ends once stop() clears m_Runner; the interrupt only cuts the current sleep
		// short.
		while(m_Runner == Thread.currentThread()) {
			if(m_bRefreshView) {
				repaint();
				m_bRefreshView = false;
			}
			try {
				Thread.sleep(100);
			} catch(InterruptedException e) { }
		}
	}
	public void update(Graphics g) {
		// Overridden so the panel is not cleared first, which avoids flicker; the offscreen buffer
		// is rebuilt only when the size changes.
		Dimension d = size();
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
		m_xViewRight = d.width - 1 - 4;

		g.setColor(Color.white);

		// The lens centre follows the panel size, with the foci kept 100 px on each side of it.
		m_xLens = 4 + (d.width - 8)/2;
		m_yLens = 4 + (d.height - 8)/2;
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

		if(m_Apl.m_ImageLens != null) 
			g.drawImage(m_Apl.m_ImageLens, 
					m_xLens - m_Apl.m_ImageLens.getWidth(null)/2,
					m_yLens - m_Apl.m_ImageLens.getHeight(null)/2,
					null);

		// If the stored pointer is no longer left of the lens, for example after a resize, the
		// previous object position is kept.
		if(m_xMouse < m_xLens)
			m_xObject = m_xMouse;
		DrawArrow(g, m_xObject, 60, C_OBJ);
		DrawImage(g);

		// Published only after DrawImage() has set m_xImage for this pass.
		m_Apl.m_Xobj = m_xLens - m_xObject;
		m_Apl.m_Ximg = m_xImage - m_xLens;
	}
}
