/*
 * Sets up the same three-part layout as the lens applets, reusing PanelConvex for the main view
 * but loading the mirvex logo and picture as its third and fourth images. init waits for all four,
 * builds an InfoPanel, the main panel and a logo strip, and then runs the checksum. start and stop
 * forward to the three panels in a fixed order.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class ConvexMir extends Applet implements Setting {
  public int m_Xobj;
  public int m_Ximg;
  public Image m_ImageLogo0;
  public Image m_ImageLogo1;
  public Image m_ImageLogo;
  private Color m_ColorBgr = Color.blue;

  private Panel m_Board;
  private PanelLogo m_LogoPanel;
  private InfoPanel m_InfoPanel;
  private PanelConvex m_PanelConvex;
  /**
   * Holds the mirvex picture, loaded under tracker ID 3; panels given this applet can read it.
   */
  public Image m_ImageLens;
  protected String m_Copyright = "Copyright (c) 1997, Dmitry Fedorov and Yulia Smirnova-Fedorov";

  public void start() 
  {
    m_LogoPanel.start();
    m_InfoPanel.start();
    m_PanelConvex.start();
  }

  public void stop() 
  {
    m_LogoPanel.stop();
    m_InfoPanel.stop();
    m_PanelConvex.stop();
  }

  // Drops the main panel if the copyright text does not match its checksum
  private void checkChecksum() 
  {
    int i;
    int csum = 0;
    int len = m_Copyright.length();

    for(i = 0; i < len; i++) 
    {
      // Sums character codes plus twice their indices, so "ab" gives 97+0 + 98+2 = 197.
      csum += m_Copyright.charAt(i) + 2*i;
    }
    if(csum != 9077) 
    {
      m_PanelConvex = null;
    }
  }

  public String getAppletInfo() 
  {
    return m_Copyright + "\r\n";
  }

  public void init() 
  {
    // Fixes the applet at 608 by 400 pixels before the images load and the panels are built.
    resize(608,400);
    MediaTracker tracker = new MediaTracker(this);

    m_ImageLogo0 = getImage(getDocumentBase(), "images/logo0.gif");
    tracker.addImage(m_ImageLogo0, 0);

    m_ImageLogo1 = getImage(getDocumentBase(), "images/logo1.gif");
    tracker.addImage(m_ImageLogo1, 1);

    m_ImageLogo = getImage(getDocumentBase(), "images/logomirvex.gif");
    tracker.addImage(m_ImageLogo, 2);

    m_ImageLens = getImage(getDocumentBase(), "images/mirvex.gif");
    tracker.addImage(m_ImageLens, 3);

    // Returns once every tracked image has finished or failed; an interrupt is ignored.
    try { tracker.waitForAll(); }
    catch (InterruptedException e) {}

    setBackground(m_ColorBgr);

    setLayout(new BorderLayout());
    m_Board = new Panel();

    m_LogoPanel = new PanelLogo(m_ImageLogo0, m_ImageLogo1, m_ImageLogo, m_Copyright);
    m_InfoPanel = new InfoPanel(this);
    m_PanelConvex = new PanelConvex(this);
    m_Board.add("North", m_InfoPanel);
    m_Board.add("Center", m_PanelConvex);
    m_Board.add("South", m_LogoPanel);

    add("Center", m_Board);
    checkChecksum();
  }

} // class ConvexMir
