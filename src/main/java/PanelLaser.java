import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

//------------------------ PanelLaser class --------------------------------------------
class PanelLaser extends Panel implements Runnable, Setting {
  private Laser  m_Apl;          // Applet refernce
  private Thread m_Runner;       // Thread
  private Image  m_ImageOff;     // Offscreen image       
  private Graphics m_GraphOff;   // Offscreen graphics
  private Dimension m_DimOff;    // Offscreen dimension
  // Atoms
  private Atom m_Atom1;          // Ground State Atom
  private Atom m_Atom2;          // Excited State Atom
  private Atom m_Atom3;          // Metastable State Atom
  private Atom m_Atom12;         // Excitation from Ground State Atom
  private Atom m_Atom23;         // Decay from Excited to Metastable State Atom
  private Atom m_Atom31;         // Emission from Metastable to Ground State Atom
  // Atom parameters
  private int[]m_xAtom1 = new int[10];  // Atom X coordinates
  private int[]m_xAtom2 = new int[10];
  private int[]m_xAtom3 = new int[10];
  private int[]m_xAtom12 = new int[10];  
  private int[]m_xAtom23 = new int[10];
  private int[]m_xAtom31 = new int[10];
  private int[]m_iState = new int[10];  // Atom states
  // External photons
  private int[]m_xPhot0 = new int[5];   // External photon X coordinates   
  private int[]m_yPhot0 = new int[5];   // External photon Y coordinates
  private int[]m_yPhot1 = new int[10];  // Laser beam Photon Y coordinates
  private int[]m_xPhot1 = new int[10];  // Laser beam Photon X coordinates
  private int  m_iTime3;                // Metastable state time counter
  // Sring area parameters
  private String m_str1 = "Ground";     // Ground state string 
  private String m_str2 = "Excited";    // Excited state string
  private String m_str3 = "Metastable"; // Metastable state string
  private String m_strState = "State";  // String state
  private FontMetrics m_FM = getFontMetrics(FONT); // Font metreics    

//------------------------------------------------------------------------------------
  public void start() {
    if (m_Runner == null) {
        m_Runner = new Thread(this);
        m_Runner.start();
    }
  }

//------------------------------------------------------------------------------------
  public void stop() {
    if (m_Runner != null) {
        Thread runner = m_Runner;
        m_Runner = null;
        runner.interrupt();
    }
  }

//------------------------------------------------------------------------------------
  private void DrawAtoms(Graphics g) {
    g.setColor(Color.gray);
    // Level lines are drawn at y 300 for ground, 42 for excited and 85 for metastable. The
    // metastable line is shifted 92 px right, matching m_xAtom3.
    g.drawLine(91, 300, 366, 300);
    g.drawLine(91, 42, 366, 42);
    g.drawLine(183, 85, 458, 85);
    int j = 0;
    do {
	  // Each atom is drawn only on the level or transition its state names. Any other state value
	  // draws nothing.
	  switch (m_iState[j]) {
	    case 1:
		  if (m_Atom1 != null) {
            m_Atom1.paint(g, m_xAtom1[j], 300);
		  }
          break;
	    case 2:
		  if (m_Atom2 != null) {
            m_Atom2.paint(g, m_xAtom2[j], 42);
		  }
          break;
	    case 3:
		  if (m_Atom3 != null) {
            m_Atom3.paint(g, m_xAtom3[j], 85);
		  }
          break;
	    // Transition atoms sit roughly halfway between levels: 300-129 = 171 for 1->2, 85-22 = 63
	    // for 2->3, 85+107 = 192 for 3->1.
	    case 12:
		  if (m_Atom12 != null) {
            m_Atom12.paint(g, m_xAtom12[j], 300-129);
		  }
          break;
	    case 23:
		  if (m_Atom23 != null) {
            m_Atom23.paint(g, m_xAtom23[j], 85-22);
		  }
          break;
	    case 31:
		  if (m_Atom31 != null) {
            m_Atom31.paint(g, m_xAtom31[j], 85+107);
		  }
          break;
	  }
    } while (++j < 10);
  }

//------------------------------------------------------------------------------------
  private void DrawPhotons0(Graphics g) {
	int  i;
	int  j = 0;
	g.setColor(C_PHOT0);
	do {
      // A negative x marks an inactive photon; -1 is set when a photon is absorbed.
      if (m_xPhot0[j] >= 0) {
        // Wave packet 110 px wide around the photon x: a sine of period 4π (about 12.6 px) and
        // amplitude 17, damped by 1/(1+(0.05*dx)²), which is about 0.12 at the ends. The phase
        // uses screen x, so the ripples do not travel with the packet.
        i = m_xPhot0[j] - 55;
	    double tmp = (i-m_xPhot0[j])*0.05;
        int y0 = (int)(17*Math.sin(0.5*i)/(tmp*tmp+1)) + m_yPhot0[j];
        for (i = m_xPhot0[j]-55+1; i < m_xPhot0[j]+55; i++) {
		  tmp = (i-m_xPhot0[j])*0.05;
          int y1 = (int)(17*Math.sin(0.5*i)/(tmp*tmp+1)) + m_yPhot0[j];
          g.drawLine(i, y1, i-1, y0);
          y0 = y1;
		}
      }
    } while (++j < 5);
  }
  
//------------------------------------------------------------------------------------
  PanelLaser(Laser applet) {
    m_Apl = applet;         // Applet top reference
// Set up external photons
    double del = (300-85)/(5.0+1);
	int  j = 0;
	do {
	  m_yPhot0[j] = 85 + (int)((j+1)*del);
	  m_xPhot0[j] = -1;
	} while (++j < 5);
// Set up atoms
	j  = 0;
	do {
	  // Atom j sits at 91+30*j on the ground and excited lines (91 to 361), and 92 px further
	  // right on the metastable line. Transition x values are midpoints of the two levels.
	  m_xAtom1[j] = 91+j*30;
	  m_xAtom2[j] = 91+j*30;
	  m_xAtom3[j] = 183+j*30;
	  m_xAtom12[j] = (m_xAtom1[j]+m_xAtom2[j])/2; 
	  m_xAtom23[j] = (m_xAtom2[j]+m_xAtom3[j])/2; 
	  m_xAtom31[j] = (m_xAtom3[j]+m_xAtom1[j])/2; 
	  m_iState[j] = 1;
	} while (++j < 10);
// Create atoms
    m_Atom1 = new Atom(this, 0, 100, 100);
    m_Atom1.Setup();
    m_Atom2 = new Atom(this, 0, 0, 255);
    m_Atom2.Setup();
    m_Atom3 = new Atom(this, 255, 0, 0);
    m_Atom3.Setup();
    m_Atom12 = new Atom(this, 0, 100, 255);
    m_Atom12.Setup();
    m_Atom23 = new Atom(this, 255, 0, 255);
    m_Atom23.Setup();
    m_Atom31 = new Atom(this, 255, 100, 100);
    m_Atom31.Setup();
// Set up laser beam photons
    del = (300-85)/(10.0+1);
	j  = 0;
	do {
	  m_yPhot1[j] = 85 + (int)((j+1)*del);              
	  m_xPhot1[j] = -1;  
	} while (++j < 10);
  }

//------------------------------------------------------------------------------------
  private void DrawPhotons1(Graphics g) {
	int  i;
	int  j = 0;
	g.setColor(C_PHOT1);
	do {
      // Same packet shape as DrawPhotons0.
      if (m_xPhot1[j] >= 0) {
        i = m_xPhot1[j] - 55;
	    double tmp = (i-m_xPhot1[j])*0.05;
        int y0 = (int)(17*Math.sin(0.5*i)/(tmp*tmp+1)) + m_yPhot1[j];
        for (i = m_xPhot1[j]-55+1; i < m_xPhot1[j]+55; i++) {
		  tmp = (i-m_xPhot1[j])*0.05;
          int y1 = (int)(17*Math.sin(0.5*i)/(tmp*tmp+1)) + m_yPhot1[j];
          g.drawLine(i, y1, i-1, y0);
          y0 = y1;
		}
      }
    } while (++j < 10);
  }
  
//------------------------------------------------------------------------------------
  public Dimension preferredSize() {return new Dimension(550, 343);}

//------------------------------------------------------------------------------------
  public void run() {
    // One tick every 300 ms: move photons, advance atom states, then possibly fire the laser.
    while (m_Runner == Thread.currentThread()) {
      int i = 0;
// Move external photons
	  do {
        // External photons move 17 px left per tick. Any photon left of x 55, inactive ones
        // included, has a 10% chance per tick to reappear at x 550.
        m_xPhot0[i] -= 17;
        if (m_xPhot0[i] < 55 && Math.random() < 0.1) {
          m_xPhot0[i] = 550;
	    }
      } while (++i < 5);
// Move laser beam photons
	  int j = 0;
      do {
	    // Laser photons are never recycled. Once x goes negative they stay hidden until their atom
	    // emits again.
	    m_xPhot1[j] -= 17;
      } while (++j < 10);
// Atom jumps and emissions
	  int j1 = 0;
      do {
		switch (m_iState[j1]) {
		  // An atom in ground state 1 can absorb external photon
		  // with some probaility
	      case 1:
	        int i1 = 0;
		    do {
          	  // The absorption window is ±27 px around a photon. Photons at negative x never reach
          	  // the first atom at 91.
          	  if (m_xAtom1[j1] > m_xPhot0[i1]-27 && m_xAtom1[j1] < m_xPhot0[i1]+27) {
          		// The chance is 5% per nearby photon per tick. The break leaves only the photon
          		// loop, so an atom absorbs at most one photon per tick.
          		if (Math.random() < 0.05) {
				  m_xPhot0[i1] = -1;    // Absorb external photon
				  m_iState[j1] = 12;    // Atom goes to the transition to  2nd state
				  break;
				}
			  }
		    } while (++i1 < 5);
	        break;
		  // An atom from 2nd state can decay to the metastable state
	      case 2:
			// The mean stay in the excited state is about 5 ticks.
			if (Math.random() < 0.2) {
              m_iState[j1] = 23;   // Atom goes to the transition 2 -> 3
			}
	        break;
		  // An atom travels through the transition 1 -> 2
	      case 12:
              // Transition states last exactly one tick, so each is drawn once between levels.
              m_iState[j1] = 2;   // Atom goes to state 2
	        break;
		  // An atom travels through the transition 2 -> 3 to the metastable state
	      case 23:
              m_iState[j1] = 3;   // Atom goes to state 3
	        break;
		  // An atom traveling through the transition 3 -> 1 can emit laser beam photon
	      case 31:
              m_iState[j1] = 1;   // Atom goes to state 1
	        break;
		}
      } while (++j1 < 10);
// Metastable atoms emit laser beam photons with some probability
	  if (Math.random() < 0.01 || m_iTime3 >= 100) {
	    int xc = 0;
	    int n = 0;
		int j2 = 0;
		do {
		  if (m_iState[j2] == 3) {  // Atom in metastable state
            // This averages the atoms' 3->1 transition x. For example, atoms 0 and 1 give
            // (137+167)/2 = 152.
            xc += m_xAtom31[j2];
		    n++;
		  }
        } while (++j2 < 10);
  	  // If metastable atoms are present
		if (n > 0) {
          xc = xc/n;
		  int j3 = 0;
		  do {
		    if (m_iState[j3] == 3) {  // Atom in metastable state
                // Every emitted photon starts at the same x, so a burst moves as one aligned
                // front, each photon in its atom's row.
                m_xPhot1[j3] = xc;
		        m_iState[j3] = 31;    // Atom goes to transition 3 -> 1
		    }
          } while (++j3 < 10);
		}
	    m_iTime3 = 0;
	  }
      m_iTime3++;
// Repaint image      
      repaint();        
      try {Thread.sleep(300);} catch (InterruptedException exc) { }
    }
  }

//------------------------------------------------------------------------------------
  public void update(Graphics g) {
	Dimension d = size();
	// Overriding update skips the background clear. The buffer is rebuilt only when the size
	// changes.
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
	do {
      g.setColor(C_LIGHT);
      g.drawLine(i, i,d.width-1-i,i);
      g.drawLine(i, i,i,d.height-1-i);
      g.setColor(C_DARK);
      g.drawLine(d.width-1-i,i,d.width-1-i,d.height-1-i);
      g.drawLine(i,d.height-1-i,d.width-1-i,d.height-1-i);
    } while (++i < 4);
    g.setColor(C_BGR);
    g.fillRect(i,i,d.width-i-i,d.height-i-i);
// Draw string area
    g.setColor(Color.white);
	g.setFont(FONT);
	int h = m_FM.getHeight();
	int wc = m_FM.charWidth('W');
	// Labels end two 'W' widths left of the first atom at x 91. Each level name sits on its line's
	// y, with "State" one text line below.
	int x = 91-m_FM.stringWidth(m_str1)-2*wc;
    g.drawString(m_str1, x, 300);
    g.drawString(m_strState, x, 300+h);
    g.drawString(m_str2, x, 42);
    g.drawString(m_strState, x, 42+h);
    g.drawString(m_str3, x, 85);
    g.drawString(m_strState, x, 85+h);
// Draw atoms
    DrawAtoms(g);
// Draw external photons
    DrawPhotons0(g);
// Draw laser beam photons
    DrawPhotons1(g);
  }
}
