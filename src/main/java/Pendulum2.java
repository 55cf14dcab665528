import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

//=========================================================
// Description: Pendulum (small fluctuations) main class
//---------------------------------------------------------
// File:     Pendulum2.java
//---------------------------------------------------------
// Modules included in this file: Pendulum2( Applet ),
//                                start(), stop(), init()
//=========================================================

public class Pendulum2 extends Applet implements Setting {

	public Image m_ImageLogo0, m_ImageLogo1, m_ImageLogo;
    //global parameters
	private Color        m_ColorBgr    = Color.blue;
	private Panel        m_Board;         // bulletin board (Panel)
    private PanelLogo    m_LogoPanel;	  // Logo Panel
    private PanelPendulum2 m_PanelPendulum2; // Pendulum (small fluctuations) panel

    protected String m_strCopyright = "Copyright (c) 1997, Dmitri Samplov and Sonya Teslova-Samplova";

//---------------------------------------------------------
// Assignment: +---> stop method
//---------------------------------------------------------
public void stop() {
	// stop() may be called by the applet without a matching start(). m_PanelPendulum2 is null
	// whenever the sum check failed.
	m_LogoPanel.stop();
	m_PanelPendulum2.stop();
}

//---------------------------------------------------------
// Assignment: +---> destroy method
//---------------------------------------------------------
public void destroy() {
}

    /**
     * Adds each character code plus twice its index. Any total other than 9077 leaves
     * m_PanelPendulum2 null, so the text of m_strCopyright must not change.
     */
    private void checkCopyright() {
        int ihSum = 0, i, iLen;
        iLen = m_strCopyright.length();
        for( i = 0; i < iLen; i++ ) { // copyright calculaton
            ihSum += m_strCopyright.charAt( i ) + 2 * i;
        }
        if ( ihSum != 9077 ) { // in case of modification of copyright
            m_PanelPendulum2 = null; // No starting for applet's panel
        }
    }

//---------------------------------------------------------
// Assignment: +---> start method
//---------------------------------------------------------
public void start() {
	// The applet calls init() before this, so both panels have been built by then.
	m_LogoPanel.start();
	m_PanelPendulum2.start();
}

//---------------------------------------------------------
// Assignment:    +--> getAppletInfo method
//---------------------------------------------------------
    public String getAppletInfo() {
        return m_strCopyright + "\r\n";
    }

//---------------------------------------------------------
// Assignment: +---> init method
//---------------------------------------------------------
public void init() {
    resize( 508, 423 );
    MediaTracker mt = new MediaTracker( this );
    // The three images share one tracker, so waitForAll() returns only after each has loaded or
    // errored. An interrupt is ignored.
    m_ImageLogo0 = getImage( getDocumentBase(), "images/logo0.gif" );
    mt.addImage( m_ImageLogo0, 0 );
    m_ImageLogo1 = getImage( getDocumentBase(), "images/logo1.gif" );
    mt.addImage( m_ImageLogo1, 1 );
    m_ImageLogo = getImage( getDocumentBase(), "images/logopend.gif" );
    mt.addImage( m_ImageLogo, 2 );
    try {
      mt.waitForAll();
    } catch ( InterruptedException e ) { }
	// background panel
	setBackground( m_ColorBgr );
	setLayout( new BorderLayout() );
	m_Board       = new Panel(); // bulitin board
	m_LogoPanel   = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_strCopyright);
	m_PanelPendulum2 = new PanelPendulum2( this );
	m_Board.add( "Center", m_PanelPendulum2 );
	m_Board.add( "South", m_LogoPanel );
	add( "Center", m_Board );
	// This must follow construction of m_PanelPendulum2, because a failed check sets that
	// reference to null.
	checkCopyright();
}

}; // Pendulum2 class
