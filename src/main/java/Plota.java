/*
 * Applet that holds up to 1000 plot points and shows them in a PanelA. The constructor fills the
 * arrays with a default curve. getData later replaces the points, recomputes the x and y extents
 * and marks PanelA invalid, leaving m_X, m_Y, m_NumPoints and the min/max fields public for PanelA
 * to read. A background thread started by start repaints while m_bInvalid is set and otherwise
 * sleeps in one-second steps until stop clears m_Runner.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;

//=========================================================
// Description: main class for Plot
//---------------------------------------------------------
// File:       Plota.java
// Project:    Plot
//---------------------------------------------------------
// Modules included in this file: Plota( Applet )
//=========================================================

public class Plota extends Applet implements Runnable {
	// global parameters
	private Thread      m_Runner;
	private int      m_pszX          = 510;    // Xsize (App)
	private int      m_pszY          = 310;    // Ysize (App)
	/**
	 * Starts true so the thread's first pass repaints; run clears it afterwards.
	 */
	private boolean  m_bInvalid      = true;
	private Panel    m_Board;        // bulletin board (Panel)
    private PanelA    m_PanelA;    // panel showing curve
    private final int NUMPOINTS = 1000;
    public int    m_NumPoints   = NUMPOINTS;
    public double m_X[]         = new double [ NUMPOINTS ], // points
           m_Y[]         = new double [ NUMPOINTS ];
    /**
     * Extents default to 0..400 in x and 0..200 in y until getData overwrites them.
     */
    public double m_Xmin,
	       m_Xmax = 400.,
	       m_Ymin,
	       m_Ymax = 200.;
    public String m_strMessage = "Message";

//---------------------------------------------------------
// Assignment: +---> start method
//---------------------------------------------------------
	public void start() {
		if (m_Runner == null) {
			m_Runner = new Thread(this);
			m_Runner.start();
		}
		m_PanelA.start();
	}

//---------------------------------------------------------
// Assignment: +---> stop method
//---------------------------------------------------------
	public void stop() {
		if (m_Runner != null) {
			Thread runner = m_Runner;
			// Clearing the field before interrupting makes run's identity check fail, and the
			// interrupt cuts the current one-second sleep short.
			m_Runner = null;
			runner.interrupt();
		}
		m_PanelA.stop();
	}


//=========================================================
// Assignment: Exchange data
//=========================================================
	public void getData( int n, double[] x, double[] y ) {
        int i = 0;
        m_NumPoints = n;
        // Seeding the extents from the first point discards any earlier limits; n must be at least
        // 1 and at most NUMPOINTS (1000), or indexing throws.
        m_Xmin = m_Xmax = x[ 0 ];
        m_Ymin = m_Ymax = y[ 0 ];
        // get points and minimums/maximums
        for ( i = 0; i < m_NumPoints; i++ ) {
            m_X[ i ] = x[ i ];
            m_Y[ i ] = y[ i ];
            // change minimums and maximums
            if ( x[ i ] < m_Xmin ) m_Xmin = x[ i ];
            if ( x[ i ] > m_Xmax ) m_Xmax = x[ i ];
            if ( y[ i ] < m_Ymin ) m_Ymin = y[ i ];
            if ( y[ i ] > m_Ymax ) m_Ymax = y[ i ];
        } // for
        m_strMessage = "Plot";
        m_PanelA.setInvalid();
	}

//---------------------------------------------------------
// Assignment: +---> Plota constructor
//---------------------------------------------------------
	public Plota() {
        int i;
        /* set default data */
        for ( i = 0; i < m_NumPoints; i++ ) {
            m_X[ i ] = i;
            // Default curve y = 200·sin²(0.1i) / (1 + 0.001(i−200)²), truncated to an integer; at
            // i = 200 the denominator is 1 and sin²(20) ≈ 0.833, giving 166.
            m_Y[ i ] = ( int ) ( 200. * Math.sin( 0.1 * i ) *
                       Math.sin( 0.1 * i ) / ( 1 + .001 * ( i - 200 ) * ( i - 200 ) ) );
        } // for i
	}

//---------------------------------------------------------
// Assignment: +---> run method
//---------------------------------------------------------
	public void run() {
		setBackground(Color.blue);
		while (m_Runner == Thread.currentThread()) {
			if (m_bInvalid) {
			    repaint();
				m_bInvalid = false;
			}
			try { Thread.sleep( 1000 ); } catch (InterruptedException e) {}
		}
	}

//---------------------------------------------------------
// Assignment: +---> init method
//---------------------------------------------------------
public void init() {
	resize(m_pszX, m_pszY);
	setBackground(Color.blue);
	setLayout(new BorderLayout());
	m_Board = new Panel();
	m_PanelA = new PanelA(this);
	m_Board.add("Center", m_PanelA);
	add("Center", m_Board);
	validate();
}

}; // Plota class
