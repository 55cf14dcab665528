/*
 * Applet that waits for three logo images, then builds a board with a PanelKirch82 centred above a
 * PanelLogo and forwards the browser's start and stop calls to both panels. init must run before
 * start or stop, since only init creates those panels, and it ends by checksumming the notice
 * string.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class Kirchhoff82 extends Applet implements Setting {
	// Images
    public Image        m_ImageLogo0;
    public Image        m_ImageLogo1;
    public Image        m_ImageLogo;

    // Colours
	private Color       m_ColorBgr=Color.blue;

	private Panel       m_Board;
	private PanelLogo    m_PanelLogo;
	private PanelKirch82  m_PanelKirch;

    /**
     * Passed to PanelLogo and returned by getAppletInfo; its exact characters feed the sum in
     * verifyCopyright, so any edit to the text changes that sum.
     */
    protected String m_s0="Copyright (c) 1997, Oleg Voronov and Irena Petkova-Voronovich";
 
    public void start() {
        m_PanelLogo.start();
        m_PanelKirch.start();
  }

	public void stop() {
        m_PanelLogo.stop();
        m_PanelKirch.stop();
	}

    // Drops the main panel if the notice text no longer matches its checksum
    private void verifyCopyright() {
        int i,iSum=0,n=m_s0.length();
        // Each character adds its code plus twice its index, so a two-character string sums to
        // char0 + char1 + 2.
        for (i=0;i<n;i++)
            iSum+=m_s0.charAt(i)+2*i;
        if (iSum!=9077)
            m_PanelKirch=null;
    }
		
	public String getAppletInfo()  {
		  return(m_s0+"\r\n");
	}

	public void init()  {
        resize(568,316);
        MediaTracker _mediaTracker=new MediaTracker(this);
        m_ImageLogo0=getImage(getDocumentBase(), "images/logo0.gif");
        _mediaTracker.addImage(m_ImageLogo0,0);
        m_ImageLogo1=getImage(getDocumentBase(),"images/logo1.gif");
        _mediaTracker.addImage(m_ImageLogo1,1);
        m_ImageLogo=getImage(getDocumentBase(),"images/logokirchhoff.gif");
        _mediaTracker.addImage(m_ImageLogo,2);
        try  {
            // Blocks until the images with ids 0 to 2 have finished loading or failed, so
            // PanelLogo gets settled images; an interrupt is ignored and layout goes on.
            _mediaTracker.waitForAll();
        }  catch  (InterruptedException _exc)  {
        }
        setBackground(m_ColorBgr);
        setLayout(new BorderLayout());
        m_Board=new Panel();
        m_PanelLogo=new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_s0);
        m_PanelKirch=new PanelKirch82(this);
        m_Board.add("Center",m_PanelKirch);
        m_Board.add("South",m_PanelLogo);
        add("Center",m_Board);
        verifyCopyright();
	}
}
