/*
 * Applet that loads three logo images, stacks a PanelIndCur above a PanelLogo on one board, and
 * passes start and stop to both panels. init must run before start, because start and stop use the
 * panels that init creates.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class IndCur extends Applet implements Setting {
		public Image m_ImageLogo0;	//Image of logo0.gif
		public Image m_ImageLogo1;	//Image of logo1.gif
		public Image m_ImageLogo;	//Image of logoindcur.gif
		
		private Color m_ColorBgr = Color.blue;

	private Panel m_Board;

		private PanelLogo m_LogoPanel;
		private PanelIndCur m_PanelIndCur;
	protected String m_s0 = "Copyright (c) 1997, Victor Marlowe and Helen Westbury-Marlowe" ;

	public void start() {
		m_LogoPanel.start();
		m_PanelIndCur.start();
	}
	public void stop() {
		m_LogoPanel.stop();
		m_PanelIndCur.stop();
	}

// Drops the main panel if the info string no longer matches its checksum
private void verifyChecksum() {
	int		Control = 9077;
	int		i,Result=0;
	int		iLen = m_s0.length();

	// Adds each character code plus twice its index, so "AB" sums to 65 + (66 + 2) = 133, and any
	// change to a character or to the length changes the sum. The check runs after the panel is on
	// the board, so clearing the field only drops this reference.
	for (i=0; i<iLen; i++) Result += m_s0.charAt(i) + 2 * i;
	if (Result != Control) m_PanelIndCur = null ;
	}

public String getAppletInfo(){
	  return m_s0 + "\r\n" ;
	  }

public void run(){
	// Repaints every 500 ms. An interrupt calls stop(), and the outer loop then resumes.
	while(true){
		try{
			while(true){
				repaint();
				Thread.sleep(500);
				}
			} catch(InterruptedException e){
				stop();
				}
			}
		}

	public void init(){
		resize(558, 316);
		MediaTracker tracker = new MediaTracker(this);
		m_ImageLogo0 = getImage(getDocumentBase(), "images/logo0.gif");
		tracker.addImage(m_ImageLogo0, 0);
		m_ImageLogo1 = getImage(getDocumentBase(), "images/logo1.gif");
		tracker.addImage(m_ImageLogo1, 1);
		m_ImageLogo = getImage(getDocumentBase(), "images/logoindcur.gif");
		tracker.addImage(m_ImageLogo, 2);

		try {
			// Blocks until all three images are loaded; an interrupt is ignored and setup
			// continues.
			tracker.waitForAll();
		} catch (InterruptedException e)
			{
		}

		setBackground (m_ColorBgr );
		setLayout(new BorderLayout());
		m_Board = new Panel();

		m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_s0);
		m_PanelIndCur = new PanelIndCur(this);
		m_Board .add("Center", m_PanelIndCur);

		m_Board .add("South", m_LogoPanel);
		add("Center", m_Board );

		verifyChecksum() ;
		}
	}
