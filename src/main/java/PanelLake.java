import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

//--------------------------- PanelLake -----------------------------------------------
class PanelLake extends Panel implements Runnable, Setting {
  private TotIntRefl    m_Apl;            // Applet
  private int           m_pszX = 448;     // Image x size 
  private int           m_pszY = 308;     // Image y size
  private Thread        m_Runner;         // Thread
  private Image         m_ImageOff;       // Offscreen image
  private Dimension     m_DimOff;         // Offscreen image dimension
  private Graphics      m_GraphOff;       // Offscreen graphics    
  private boolean       m_bRefreshView = true;     // Refresh view flag
  // View window xy
  private int           m_xViewL = 4;     // View window left side
  private int           m_xViewR = 448-4; // View window right side
  private int           m_yViewT = 4;     // View window top side
  private int           m_yViewB = 308-4; // View window bottom side
  // Lake surface parameters
  private int           m_ySurf  = 204;   // Surface y on image screen 
  private int           m_xLight = 224;   // Light x on image screen 
  private int           m_yLight = m_yViewB; // Light y on image screen
  /**
   * With the default size the light sits 444-224 = 220 px from the right side. The light is
   * centred, so the same distance also serves for the left side.
   */
  private int           m_nSurf  = m_xViewR-m_xLight; // View window size x from light to right side of window
  /**
   * With the defaults this is 304-204 = 100 px.
   */
  private int           m_iY     = m_yLight-m_ySurf;  // Depth of the light below the surface
  private int           m_Imax   = (int)(m_iY*TAN_REFL); // Largest surface offset where light still leaves the water
  // Light parameters
  private int           m_nDX    = 22;    // Img number of light rays in the spot
  private double        m_dQ     = Math.PI/4; // Angle of light direction from vertical line
  // Half-width of the light cone is 6 degrees (0.10471975511965977 rad)
  private double        m_dQ0    = m_dQ - Math.PI/30; // Minimal angle of light ray close to the boundary
  private double        m_dQ1    = m_dQ + Math.PI/30; // Maximal angle of light ray close to the boundary
  /**
   * Field initialisers run in order, so these must stay below m_iY and m_dQ. With the defaults
   * they are 100*tan(39°) = 80 and 100*tan(51°) = 123, so m_iX0 never exceeds m_iX1.
   */
  private int           m_iX0    = (int)(m_iY*Math.tan(m_dQ0)); // Img right or left end of the light spot
  private int           m_iX1    = (int)(m_iY*Math.tan(m_dQ1)); // Img left or right end of the light spot
  private int           m_xMouse = m_xLight; // Img mouse x coordinate on the window
  private int           m_yMouse = m_yLight;  // Img mouse y coordinate on the window
  private int[]         m_xPol   = new int[5]; // Img light spot polygon points XYs
  private int[]         m_yPol   = new int[5];  

//------------------------------------------------------------------------------------
  public void start() {
    // Only one animation thread runs at a time, so calling start() again while it runs does
    // nothing.
    if (m_Runner == null) {
        m_Runner = new Thread(this);
        m_Runner.start();
    }
  }

//------------------------------------------------------------------------------------
  public void stop() {
    if (m_Runner != null) {
        // Clearing m_Runner first makes the run loop's identity test fail. interrupt() wakes the
        // loop from its sleep so it ends without waiting out the 100 ms.
        Thread runner = m_Runner;
        m_Runner = null;
        runner.interrupt();
    }
  }

//------------------------------------------------------------------------------------
  public boolean mouseDown(Event evt, int x, int y) {
    // SetView runs first because SetLight uses the light position and depth for the current panel
    // size.
    SetView();
    m_xMouse = x;
    m_yMouse = y;
    SetLight();
    m_bRefreshView = true;
    return true;
  }

//------------------------------------------------------------------------------------
  private void SetLight() {
    // Clicks at or below the light are ignored. atan2(dx, dy) gives the angle from the vertical,
    // positive to the right.
    if (m_yMouse < m_yLight) {
	  m_dQ     = Math.atan2((m_xMouse-m_xLight),(m_yLight-m_yMouse));
      // Both cone edges must stay within ±90° so the tangents stay finite and the spot ends keep
      // their order. Otherwise the previous spot ends are kept.
      if (m_dQ+Math.PI/30 < Math.PI/2 && m_dQ-Math.PI/30 > -Math.PI/2) {
	    m_dQ1    = m_dQ + Math.PI/30;
	    m_dQ0    = m_dQ - Math.PI/30;
	    m_iX0    = (int)(m_iY*Math.tan(m_dQ0));
        m_iX1    = (int)(m_iY*Math.tan(m_dQ1));
      }
    }	
  }

//------------------------------------------------------------------------------------
  public boolean mouseDrag(Event evt, int x, int y) {
    SetView();
    m_xMouse = x;
    m_yMouse = y;
    SetLight();
    m_bRefreshView = true;
    return true;
  }

//------------------------------------------------------------------------------------
  public Dimension preferredSize() {return new Dimension(m_pszX, m_pszY);}

//------------------------------------------------------------------------------------
  private void SetView() {
    // Geometry follows the current size inside a 4 px bevel. The surface line m_ySurf stays fixed,
    // so the depth m_iY changes with the height.
    Dimension d = size();
    m_xViewR = d.width-1-4;
    m_xViewL = 4;
    m_yViewT = 4;
    m_yViewB = d.height-1-4;
    m_xLight = d.width/2;
    m_yLight = m_yViewB;
    m_nSurf  = m_xViewR-m_xLight;
    m_iY     = m_yLight-m_ySurf; 
    m_Imax   = (int)(m_iY*TAN_REFL);
  }

//------------------------------------------------------------------------------------
  public boolean mouseUp(Event evt, int x, int y) {
    SetView();
    m_xMouse = x;
    m_yMouse = y;
    SetLight();
    m_bRefreshView = true;
	return true;
  }

//------------------------------------------------------------------------------------
  private void DrawBeams(Graphics g) {
    g.setColor(Color.yellow);
    // Spot polygons start at the light. A ray whose surface offset exceeds m_nSurf leaves through
    // the window side before it reaches the surface.
    m_xPol[0] = m_xLight;
    m_yPol[0] = m_yLight;
// Both edge rays leave the window side below the surface
    if (Math.abs(m_iX0) >= m_nSurf && Math.abs(m_iX1) >= m_nSurf) {
      m_xPol[1] = m_iX0 > 0 ? m_xViewR+4 : 0;
	  // This is the height where an edge ray crosses x = m_nSurf+4 from the light. For example,
	  // depth 100 and offset 300 give 224*100/300 = 74 px above the light.
	  m_yPol[1] = m_yLight - (int)((double)((m_nSurf+4)*m_iY)/Math.abs(m_iX0));
	  m_xPol[2] = m_xPol[1];
      m_yPol[2] = m_yLight - (int)((double)((m_nSurf+4)*m_iY)/Math.abs(m_iX1));
      g.fillPolygon(m_xPol, m_yPol, 3);
	}
// More light on right side
    else if (m_iX1 > m_nSurf) {
      // Quadrilateral: light, left end on the surface, surface at the right edge, then down to
      // where the right edge ray meets the side. Surface rays run only to one pixel inside
      // m_nSurf.
      m_xPol[1] = m_xLight+m_iX0;
	  m_yPol[1] = m_ySurf;
      m_xPol[2] = m_xViewR+4;
	  m_yPol[2] = m_ySurf;
      m_xPol[3] = m_xViewR+4;
	  m_yPol[3] = m_yLight - (int)((double)((m_nSurf+4)*m_iY)/Math.abs(m_iX1));
      g.fillPolygon(m_xPol, m_yPol, 4);
      DrawBeamsAfter(g, m_iX0, m_nSurf-1);
	}
// More light on left side
    else if (m_iX0 < -m_nSurf) {
      // Mirror of the right-hand case.
      m_xPol[1] = m_xLight+m_iX1;
	  m_yPol[1] = m_ySurf;
      m_xPol[2] = 0;
	  m_yPol[2] = m_ySurf;
      m_xPol[3] = 0;
	  m_yPol[3] = m_yLight - (int)((double)((m_nSurf+4)*m_iY)/Math.abs(m_iX0));
      g.fillPolygon(m_xPol, m_yPol, 4);
      DrawBeamsAfter(g, -(m_nSurf-1), m_iX1);
	}
// Light spread inside window
	else {
      m_xPol[1] = m_xLight+m_iX0;
	  m_yPol[1] = m_ySurf;
      m_xPol[2] = m_xLight+m_iX1;
	  m_yPol[2] = m_ySurf;
      g.fillPolygon(m_xPol, m_yPol, 3);
      DrawBeamsAfter(g, m_iX0, m_iX1);
	}
  }

//------------------------------------------------------------------------------------
  public void run() {
    // Loops until stop() or a new start() replaces m_Runner. It repaints at most every 100 ms, and
    // only after a change.
    while (m_Runner == Thread.currentThread()) {
// repaint image      
      if (m_bRefreshView) {
        repaint();
		m_bRefreshView = false;
      }
      try {Thread.sleep(100);} catch (InterruptedException exc) { }
    }
  }

//------------------------------------------------------------------------------------
  public void DrawBeamsAfter(Graphics g, int iMin, int iMax) {
// Draw Light in Lake
    int    i;
    // Reflected rays, one line per pixel of surface offset i. Going back down the same depth adds
    // another i, so each ray ends at 2*i on the light's row.
    for (i = iMin; i <= iMax; i++) {
      g.drawLine(m_xLight+i, m_ySurf, m_xLight+2*i,m_yLight);
	}
// Light in Air    
    for (i = iMin; i <= iMax; i++) {
	  // Refracted rays are drawn only within m_Imax. This bound must keep 1.5*sin below 1, or the
	  // square root below gives NaN.
	  if (Math.abs(i) <= m_Imax) {
        // Snell's law with index 1.5: the incidence sine times 1.5, then turned into a tangent.
        // For i = 50 and depth 100: sin 0.447, times 1.5 gives 0.671, tan 0.905.
        double tan_q=1.5*Math.abs(i)/Math.sqrt(i*i+m_iY*m_iY);
        tan_q = tan_q/Math.sqrt(1-tan_q*tan_q);
        // Offsets beyond the depth (incidence over 45°) end the ray on the window side, climbing
        // m_nSurf/tan_q. Smaller offsets end at the top border, y = 4.
        if (i > m_iY) {
          g.drawLine(m_xLight+i, m_ySurf, m_xViewR, m_ySurf-(int)(m_nSurf/tan_q));
        }
        else if (i < -m_iY) {
          g.drawLine(m_xLight+i, m_ySurf, m_xViewL, m_ySurf-(int)(m_nSurf/tan_q));
	    }
        else if (i > 0) {
          g.drawLine(m_xLight+i, m_ySurf, m_xLight+i+(int)((m_ySurf-4)*tan_q), 4);
	    }
        else if (i < 0) {
          g.drawLine(m_xLight+i, m_ySurf, m_xLight+i-(int)((m_ySurf-4)*tan_q), 4);
	    }
        else {
          g.drawLine(m_xLight, m_ySurf, m_xLight, 4);
        }
      }
    }
  }

//------------------------------------------------------------------------------------
  PanelLake(TotIntRefl applet) {
    m_Apl = applet;         // Applet top reference 
  }
  
//------------------------------------------------------------------------------------
  public void update(Graphics g) {
	Dimension d = size();
	// Overriding update skips the background clear. The offscreen buffer is rebuilt only when the
	// size changes, and m_DimOff is read only after the null test passes.
	if (m_ImageOff == null || d.width != m_DimOff.width || d.height != m_DimOff.height) {
      m_ImageOff  = createImage(d.width, d.height);
      m_DimOff    = d;
      m_GraphOff  = m_ImageOff.getGraphics();
    }
    paint(m_GraphOff);
    g.drawImage(m_ImageOff,0,0,null);
  }

//------------------------------------------------------------------------------------
  public void paint(Graphics g) {
    Dimension d = size();
	int  i = 0;
	// Four nested 1 px lines draw a raised bevel. i leaves the loop at 4, so the fill starts
	// inside the bevel.
	do {
      g.setColor(C_LIGHT);
      g.drawLine(i, i,d.width-1-i,i);
      g.drawLine(i, i,i,d.height-1-i);
      g.setColor(C_DARK);
      g.drawLine(d.width-1-i,i,d.width-1-i,d.height-1-i);
      g.drawLine(i,d.height-1-i,d.width-1-i,d.height-1-i);
    } while (++i < 4);
    g.setColor(C_BGR_LAKE);
    g.fillRect(i,i,d.width-i-i,d.height-i-i);

    if (m_Apl.m_ImagePlant != null) {
      g.drawImage(m_Apl.m_ImagePlant,4,4,null);
    }
    
// Setup light parameters
    SetView();
    SetLight();
// Draw Beams
    DrawBeams(g);
// Draw light
    if (m_Apl.m_ImageLight != null) {
      // The image corner is placed 17 px up and left of the light point.
      g.drawImage(m_Apl.m_ImageLight, m_xLight-17, m_yLight-17, null);
    }
  }
}
