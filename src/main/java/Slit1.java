import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

//=========================================================
// Description: Diffraction by a single slit
//---------------------------------------------------------
// File:     Slit1.java
//---------------------------------------------------------
// Modules included in this file: Slit1( Applet )
//                                start(), stop()
//                                init()
//=========================================================
public class Slit1 extends Applet implements Setting {
	//--- global variables
	public Image m_ImageLogo0, m_ImageLogo1, m_ImageLogo;
	/**
	 * Worked out at construction: m_dWavelength = 400 + 300 / 2 = 550 nm, and m_dSlitWidth = 8.382
	 * * 400 * 15 / 7 ≈ 7184.57.
	 */
	public double m_dWaveLmin = 400.,   // violet end of the spectrum, nm
		m_dWaveLrange = 300.,            // width of the spectrum, nm
		m_dWavelength = m_dWaveLmin + m_dWaveLrange / 2, // thumb in the middle of the bar
		m_dSlitWidth = 8.382 * m_dWaveLmin * 15 / 7.;    // half-gap of 15 px

	//global parameters
	private Color m_ColorBgr    = Color.blue; // background
	private Panel m_Board;
	private PanelLogo m_LogoPanel;
	private InfoPanel m_InfoPanel;
	private PanelSlit1 m_PanelSlit1;

	/**
	 * The notice is returned by getAppletInfo and summed by checkCopyright, so changing its text
	 * can make the check fail.
	 */
	protected String m_strCopyright = "Copyright (c) 1997, Dmitri Samplov and Sonya Teslova-Samplova";
//---------------------------------------------------------
// Assignment: +---> start method
//---------------------------------------------------------
	public void start() {
		m_LogoPanel.start();
		m_InfoPanel.start();
		m_PanelSlit1.start();
	}

//---------------------------------------------------------
// Assignment: +---> stop method
//---------------------------------------------------------
	public void stop() {
		m_LogoPanel.stop();
		m_InfoPanel.stop();
		m_PanelSlit1.stop();
	}

	/**
	 * Adds each character code plus twice its index. Any total other than 9077 leaves m_PanelSlit1
	 * null, and most edits to m_strCopyright change the total.
	 */
	private void checkCopyright() {
		int ihSum = 0, i, iLen;
		iLen = m_strCopyright.length();
		for( i = 0; i < iLen; i++ ) { // copyright calculaton
			ihSum += m_strCopyright.charAt( i ) + 2 * i;
		}
		if ( ihSum != 9077 ) { // in case of modification of copyright
			m_PanelSlit1 = null; // No starting for applet's panel
		}
	}

	public String getAppletInfo() {
		return m_strCopyright + "\r\n";
	}

//---------------------------------------------------------
// Assignment: +---> init method
//---------------------------------------------------------
public void init() {
	resize( 608, 400 );
	//--- logo images
	MediaTracker
	mt = new MediaTracker( this );
	m_ImageLogo0 = getImage( getDocumentBase(), "images/logo0.gif" );
	mt.addImage( m_ImageLogo0, 0 );
	m_ImageLogo1 = getImage( getDocumentBase(), "images/logo1.gif" );
	mt.addImage( m_ImageLogo1, 1 );
	m_ImageLogo = getImage( getDocumentBase(), "images/logoslit1.gif" );
	mt.addImage( m_ImageLogo, 2 );
	// Blocks until all three logos have loaded or failed, so PanelLogo is built with finished
	// images. An interrupt just ends the wait early.
	try {
		mt.waitForAll();
	} catch ( InterruptedException e ) { }
	// background panel
	setBackground( m_ColorBgr );
	setLayout( new BorderLayout() );
	m_Board = new Panel();
	m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_strCopyright);
	m_InfoPanel = new InfoPanel( this );
	m_PanelSlit1 = new PanelSlit1( this );
	m_Board.add( "North", m_InfoPanel );
	m_Board.add( "Center", m_PanelSlit1 );
	m_Board.add( "South", m_LogoPanel );
	add( "Center", m_Board );
	checkCopyright();
}

} // Slit1 class
