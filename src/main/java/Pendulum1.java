import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

//=========================================================
// Description: Pendulum (large angles) main class
//---------------------------------------------------------
// File:     Pendulum1.java
//---------------------------------------------------------
// Modules included in this file: Pendulum1( Applet ),
//                                start(), stop(), init()
//=========================================================
public class Pendulum1 extends Applet implements Setting {

	//--- global variables
	public Image m_ImageLogo0, m_ImageLogo1, m_ImageLogo;
	public int m_iAngle = 45; // maximal angle
	/**
	 * With 2.475 the period comes to 2π·√(2.475/980) ≈ 0.316. m_dTtheor is computed once from the
	 * initial m_dLength, so a later change to the length does not update it.
	 */
	public double m_dLength = 247.5 / 100,
		m_dTtheor = 2 * Math.PI * Math.sqrt( m_dLength / 980. ), // pendulum's vibration period
		m_dTreal = -1.; // elapsed time between 1st and last peaks
    //global parameters
	private Color m_ColorBgr    = Color.blue; // background
	private Panel        m_Board;         // bulletin board (Panel)
    private PanelLogo    m_LogoPanel;	  // Logo Panel
    private InfoPanel  m_InfoPanel;    // area for coordination and message exchange
    private PanelPendulum1 m_PanelPendulum1; // Pendolum (large angles) panel
    protected String m_strCopyright = "Copyright (c) 1997, Dmitri Samplov and Sonya Teslova-Samplova";

//---------------------------------------------------------
// Assignment: +---> start method
//---------------------------------------------------------
public void start() {
	// The panels are built in init(), which runs before start(). m_PanelPendulum1 is null here if
	// the sum check failed.
	m_LogoPanel.start();
	m_InfoPanel.start();
	m_PanelPendulum1.start();
}

//---------------------------------------------------------
// Assignment: +---> stop method
//---------------------------------------------------------
public void stop() {
	m_LogoPanel.stop();
	m_InfoPanel.stop();
	m_PanelPendulum1.stop();
}
	/**
	 * The sum of each character code plus twice its index must equal 9077. Changing m_strCopyright
	 * in any way nulls m_PanelPendulum1.
	 */
	private void checkCopyright() {
        int ihSum = 0, i, iLen;
        iLen = m_strCopyright.length();
        for( i = 0; i < iLen; i++ ) { // copyright calculaton
            ihSum += m_strCopyright.charAt( i ) + 2 * i;
        }
        if ( ihSum != 9077 ) { // in case of modification of copyright
            m_PanelPendulum1 = null; // No starting for applet's panel
        }
    }

    public String getAppletInfo() {
        return m_strCopyright + "\r\n";
    }


//---------------------------------------------------------
// Assignment: +---> destroy method
//---------------------------------------------------------
public void destroy() {
}

//---------------------------------------------------------
// Assignment: +---> init method
//---------------------------------------------------------
public void init() {
    resize(508, 359);
	//--- logo images
    MediaTracker
    mt = new MediaTracker( this );
    // Logos are loaded before PanelLogo is constructed so it receives loaded images. An
    // interrupted wait is swallowed and init continues.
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
	setBackground(m_ColorBgr);
	setLayout(new BorderLayout());
	m_Board       = new Panel();
	m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_strCopyright);
	// The info panel and pendulum panel both get this applet, so they can reach its public fields.
	m_InfoPanel = new InfoPanel(this);
	m_PanelPendulum1 = new PanelPendulum1(this);
	m_Board.add("North",  m_InfoPanel);
	m_Board.add("Center", m_PanelPendulum1);
	m_Board.add("South",  m_LogoPanel);
	add("Center", m_Board);
	// This has to run after the pendulum panel exists, since a mismatch replaces it with null.
	checkCopyright();
}

}; // Pendulum1 class
