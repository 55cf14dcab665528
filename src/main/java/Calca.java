/*
 * Hosts an interactive calculator. Text from the source panel and from the xmin, xmax and
 * numpoints fields is turned into one-line commands and handed to a Program, and results are
 * printed through the output panel. A worker thread created in start first replays the stored
 * settings and the source text, then idles in one-second sleeps; stop ends it by clearing
 * m_Runner. Computed point arrays can be sent to another applet on the page if that applet is a
 * Plota.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class Calca extends Applet implements Runnable, Tokens {
  private Thread m_Runner;
  private int m_pszX = 300;
  private int m_pszY = 300;
  /**
   * Starts true, so the worker thread repaints once on its first pass and then clears it.
   */
  private boolean m_bInvalid = true;

  PanelSrc m_PanelSrc;
  PanelOut m_PanelOut;
  Program m_Program = new Program(this);

  TextField m_TextFieldXmin;
  TextField m_TextFieldXmax;
  TextField m_TextFieldNumPoints;

  public void processLine(String textline) {
    // Each command reaches the Program trimmed and ending in exactly one newline, so "  xmin=2 "
    // becomes "xmin=2\n".
    m_Program.processLine(textline.trim() + "\n");
  }

  public void start() {
    if(m_Runner == null) {
      m_Runner = new Thread(this);
      m_Runner.start();
    }
    m_PanelOut.start();
  }

  public void stop() {
    if(m_Runner != null) {
      // m_Runner is cleared before the interrupt, so the woken thread fails the identity check in
      // run and exits.
      Thread runner = m_Runner;
      m_Runner = null;
      runner.interrupt();
    }
    m_PanelOut.stop();
  }

  public void setTextField() 
  {
    m_TextFieldXmin.setText( Double.toString(m_Program.m_Xmin) );
    m_TextFieldXmax.setText( Double.toString(m_Program.m_Xmax) );
    m_TextFieldNumPoints.setText( Integer.toString(m_Program.m_NumPoints) );
  }

  public void sendData(String acceptorname)
  {
    // Looks up an applet by name in the same applet context; a missing name and a non-Plota applet
    // each only print a message.
    Applet plota = getAppletContext().getApplet(acceptorname);
    if(plota != null)
    {
      if( !(plota instanceof Plota) )
      {
        printlnOut( "Found applet named " + acceptorname + ", but it's not a Plota object.\n" );
      } 
      else 
      {
        ((Plota)plota).getData( m_Program.m_NumPoints, m_Program.m_Xarr, m_Program.m_Yarr );
      }
    } 
    else 
    {
      printlnOut("Couldn't find any applet named " + acceptorname + ".\n");
    }
  }

  public Calca() 
  {
    setFont(new Font("Helvetica", Font.BOLD, 12));
  }

  public void clearOut()
  {
    m_PanelOut.clear();
  }

  public void printlnOut(String str)
  {
    m_PanelOut.println(str);
  }

  public void printstrOut(String str)
  {
    m_PanelOut.printstr(str);
  }

  public void run()
  {
    setBackground(Color.white);
    // The three settings are processed before the source text, each as a "name=value" line built
    // from the stored variable.
    processLine("numpoints=" + m_Program.m_Var.getValue("numpoints"));
    processLine("xmin=" + m_Program.m_Var.getValue("xmin"));
    processLine("xmax=" + m_Program.m_Var.getValue("xmax"));
    processLine( m_PanelSrc.getText() );

    while(m_Runner == Thread.currentThread()) 
    {
      if(m_bInvalid) 
      {
        repaint();
        m_bInvalid = false;
      }
      try 
      {
        Thread.sleep(1000);
      } 
      catch(InterruptedException e) 
      {
      }
    }
  }


  public boolean action(Event evt, Object arg)
  {
   if( evt.target == m_TextFieldXmin )
    processLine("xmin=" + m_TextFieldXmin.getText());
   if( evt.target == m_TextFieldXmax )
    processLine("xmax=" + m_TextFieldXmax.getText());
   if( evt.target == m_TextFieldNumPoints )
    processLine("numpoints=" + m_TextFieldNumPoints.getText());

   // Returning false marks the event as unhandled, so it keeps propagating to the containers.
   return false;
  }

  public void getTextFields()
  {
    // Double.valueOf throws NumberFormatException if a field holds non-numeric text; numpoints is
    // stored as a Double as well.
    m_Program.m_Var.setValue( "xmin", Double.valueOf(m_TextFieldXmin.getText()) );
    m_Program.m_Var.setValue( "xmax", Double.valueOf(m_TextFieldXmax.getText()) );
    m_Program.m_Var.setValue( "numpoints", Double.valueOf(m_TextFieldNumPoints.getText()) );
  }

  public void init() 
  {
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    m_PanelOut = new PanelOut(this);

    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    // Full weight on both axes gives the output panel all the spare space; later rows set the
    // weights back to zero.
    c.weightx = 1.0;
    c.weighty = 1.0;

    gridbag.setConstraints(m_PanelOut, c);
    add(m_PanelOut);

    m_PanelSrc = new PanelSrc(this);

    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0;
    c.weighty = 0.0;
    gridbag.setConstraints(m_PanelSrc, c);
    add(m_PanelSrc);


    Label labelXmin = new Label("xmin: ", Label.RIGHT);
    // The shared constraints keep HORIZONTAL fill and zero weight; width 1 for the label and
    // REMAINDER for the field put each pair on its own row.
    c.gridwidth = 1;
    gridbag.setConstraints(labelXmin, c);
    add(labelXmin);
    m_TextFieldXmin = new TextField("0.0", 7);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(m_TextFieldXmin, c);
    add(m_TextFieldXmin);


    Label labelXmax = new Label("xmax: ", Label.RIGHT);
    c.gridwidth = 1;
    gridbag.setConstraints(labelXmax, c);
    add(labelXmax);
    m_TextFieldXmax = new TextField("10.0", 7);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(m_TextFieldXmax, c);
    add(m_TextFieldXmax);


    Label labelNumPoints = new Label("numpoints: ", Label.RIGHT);
    c.gridwidth = 1;
    gridbag.setConstraints(labelNumPoints, c);
    add(labelNumPoints);
    m_TextFieldNumPoints = new TextField("200", 7);
    c.gridwidth = 1;
    gridbag.setConstraints(m_TextFieldNumPoints, c);
    add(m_TextFieldNumPoints);

    validate();
  }

} // class Calca
