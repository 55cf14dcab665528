/*
 * Applet for a beam passing through a plane-parallel slab. init() fixes the size, loads three logo
 * images and waits for them, then places PanelSlab at the centre and PanelLogo at the bottom of a
 * board panel. The browser's start() and stop() are passed to both panels, so their work runs only
 * while the applet is active. The last step of init() checks the notice string against a fixed
 * checksum and clears the PanelSlab reference when it does not match.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

//=========================================================
// Description: Beam through a plane-parallel slab
//---------------------------------------------------------
// File:     Slab.java
//---------------------------------------------------------
// Modules included in this file: Slab( Applet )
//                                start(), stop()
//                                init()
//=========================================================
public class Slab extends Applet implements Setting {
	//--- global variables
	public Image m_ImageLogo0, m_ImageLogo1, m_ImageLogo;

	//global parameters
	private Color m_ColorBgr    = Color.blue; // background
	private Panel m_Board;
	private PanelLogo m_LogoPanel;
	private PanelSlab m_PanelSlab;

	protected String m_strCopyright = "Copyright (c) 1997, Dmitri Samplov and Sonya Teslova-Samplova";
//---------------------------------------------------------
// Assignment: +---> start method
//---------------------------------------------------------
    public void start() {
        m_LogoPanel.start();
        m_PanelSlab.start();
    }

//---------------------------------------------------------
// Assignment: +---> stop method
//---------------------------------------------------------
    public void stop() {
        m_LogoPanel.stop();
        m_PanelSlab.stop();
    }

	private void checkCopyright() {
        int ihSum = 0, i, iLen;
        iLen = m_strCopyright.length();
        for( i = 0; i < iLen; i++ ) { // copyright calculaton
            // Adds each character's code plus twice its index, so moving characters around changes
            // the result as well.
            ihSum += m_strCopyright.charAt( i ) + 2 * i;
        }
        if ( ihSum != 9077 ) { // in case of modification of copyright
            m_PanelSlab = null; // No starting for applet's panel
        }
    }

    public String getAppletInfo() {
        // Applet info is the notice text followed by CR LF.
        return m_strCopyright + "\r\n";
    }

//---------------------------------------------------------
// Assignment: +---> init method
//---------------------------------------------------------
public void init() {
	// Fixed size, 10 px narrower than the Kirchhoff applets.
	resize( 558, 316 );
	//--- logo images
	MediaTracker
	mt = new MediaTracker( this );
    m_ImageLogo0 = getImage( getDocumentBase(), "images/logo0.gif" );
    mt.addImage( m_ImageLogo0, 0 );
    m_ImageLogo1 = getImage( getDocumentBase(), "images/logo1.gif" );
    mt.addImage( m_ImageLogo1, 1 );
    m_ImageLogo = getImage( getDocumentBase(), "images/logoslab.gif" );
    mt.addImage( m_ImageLogo, 2 );
    try {
        // Waits for all three logos before building the panels; an interrupt is ignored and init
        // continues.
        mt.waitForAll();
    } catch ( InterruptedException e ) { }
	// background panel
	setBackground( m_ColorBgr );
	setLayout( new BorderLayout() );
	m_Board = new Panel();
	// PanelLogo receives the three images and the notice string.
	m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_strCopyright);
	m_PanelSlab = new PanelSlab( this );
	m_Board.add( "Center", m_PanelSlab );
	m_Board.add( "South", m_LogoPanel );
	add( "Center", m_Board );
	// Runs once PanelSlab has been created and added, so there is a reference to clear; the panel
	// stays on the board.
	checkCopyright();
}

} // Slab class
