import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class TotIntRefl extends Applet implements Setting {
	public Image	m_ImageLogo0;
	public Image	m_ImageLogo1;
	public Image	m_ImageLogo;
	public Image	m_ImagePlant;
	public Image	m_ImageLight;
	
	private Color	m_ColorBgr = Color.blue;
	
	private Panel		m_Board;
	private PanelLogo	m_LogoPanel;
	private PanelLake	m_PanelLake;
	protected String	m_Copyright = "Copyright (c) 1997, Martyn Ashford and Polly Sturrock-Ashford";

	//
	// The start() method is called when the page containing the applet
	// first appears on the screen.
	//
	public void start() {
    	m_LogoPanel.start();
    	m_PanelLake.start();
	}
	//
	// The stop() method is called when the page containing the applet is
	// no longer on the screen.
	//
	public void stop() {
    	m_LogoPanel.stop();
    	m_PanelLake.stop();
	}

	// Drops the lake panel when the notice string's checksum does not match.
	private void verifyCopyright() {
		int j = 0;
		int l = m_Copyright.length();
		
		for (int i = 0; i < l; i++) {
			// Each character adds its code plus twice its index. For example, 'C' adds 67 at index
			// 0 and 69 at index 1. Any edit to m_Copyright changes the sum, so 9077 has to change
			// with it.
			j += (int)m_Copyright.charAt(i) + 2 * i;
		}
		if (j != 9077) {
			m_PanelLake = null;
		}
	}

	public String getAppletInfo() {
		return m_Copyright + "\r\n";
	}

	public void init() {
		resize(456, 481);
		MediaTracker tracker = new MediaTracker(this);
		m_ImagePlant = getImage(getDocumentBase(), "images/plant440x200.jpg");
		tracker.addImage(m_ImagePlant, 0);
		m_ImageLight = getImage(getDocumentBase(), "images/light.gif");
		tracker.addImage(m_ImageLight, 1);
		m_ImageLogo = getImage(getDocumentBase(), "images/logototintrefl.gif");
		tracker.addImage(m_ImageLogo, 2);
		m_ImageLogo0 = getImage(getDocumentBase(), "images/logo0.gif");
		tracker.addImage(m_ImageLogo0, 3);
		m_ImageLogo1 = getImage(getDocumentBase(), "images/logo1.gif");
		tracker.addImage(m_ImageLogo1, 4);
		// waitForAll blocks until all five images, IDs 0 to 4, have loaded or failed. An
		// interruption is ignored and init goes on with whatever has loaded.
		try {
			tracker.waitForAll();
	    }
	    catch (InterruptedException e) {
		}
		setBackground(m_ColorBgr);
		setLayout(new BorderLayout());
		m_Board = new Panel();
		m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_Copyright);
		m_PanelLake = new PanelLake(this);
		m_Board.add("Center", m_PanelLake);
		m_Board.add("South", m_LogoPanel);
		add("Center", m_Board);
		// The check runs only after both panels are built and added to the board.
		verifyCopyright();
    }
}
