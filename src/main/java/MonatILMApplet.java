/*
 * Builds the applet's user interface and passes user input on to two custom panels. init reads the
 * optional minwidthpanel parameter and places an MDSPanel across the top row. Below it, an
 * FFTPanel sits with a column of buttons, a checkbox and labels to its right. init then
 * initializes both panels and gives them light grey backgrounds. start and stop are forwarded to
 * the panels, so init must have created them first. action turns clicks into field changes on the
 * panels: the checkbox sets mdsPanel.K4, Stop is honoured only while mdsPanel.bMove is set, and
 * the three ILM buttons only while it is clear.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

public class MonatILMApplet extends Applet {

   /**
    * Both panels are null until init runs; start, stop and action dereference them without checks.
    */
   MDSPanel  mdsPanel;
   FFTPanel  fftPanel;

   int       MinWidthPanel = 300;

   public void start() {
      mdsPanel.start();
      fftPanel.start();
   }

   public void stop() {
      mdsPanel.stop();
      fftPanel.stop();
   }

   protected void makelabel(String name, GridBagLayout gridbag, GridBagConstraints c) {
      Label label = new Label(name, Label.CENTER);
      gridbag.setConstraints(label, c);
      add(label);
   }

   public String getAppletInfo() {
      return "(c) Copyright 1996 Alex Sample";
   }

   protected void makeMDSPanel(GridBagLayout gridbag, GridBagConstraints c) {
      mdsPanel = new MDSPanel(this);
      gridbag.setConstraints(mdsPanel, c);
      add(mdsPanel);
   }

   protected void makeFFTPanel(GridBagLayout gridbag, GridBagConstraints c) {
      fftPanel = new FFTPanel(this);
      gridbag.setConstraints(fftPanel, c);
      add(fftPanel);
   }

   protected void makebutton(String name, GridBagLayout gridbag, GridBagConstraints c) {
      Button button = new Button(name);
      gridbag.setConstraints(button, c);
      add(button);
   }

   /**
    * Uses the AWT 1.0 event model: a checkbox event carries its new state as a Boolean arg, and a
    * button event carries its label string. Returning true consumes the event; returning false
    * lets it propagate.
    */
   public boolean action(Event e, Object arg) {
      if (arg instanceof Boolean) {
         Checkbox cbox = (Checkbox)e.target;
         if (cbox.getLabel().equals("Anharmonicity")) {
            if ((Boolean)arg) {
               mdsPanel.K4 = 10.0;
            }
            else {
               mdsPanel.K4 = 0.0;
            }
         }
         return true;
      }

      // Stop resets the sample counter iFFT so that the next run refills the FFT buffers from
      // index 0.
      if (mdsPanel.bMove) {
         // --- Stop button
         if ("Stop".equals(arg)) {
            mdsPanel.bMove = false;
            mdsPanel.StopMotion();
            mdsPanel.iFFT = 0;
            return true;
         }
      }
      else {
         // --- Odd-parity soliton
         if ("Odd-Parity ILM".equals(arg)) {
            // Each start button raises a one-shot request flag together with bMove.
            // fftPanel.iWhatToDraw is switched to 1 for the new run.
            mdsPanel.bStartOdd = true;
            mdsPanel.bMove = true;
            fftPanel.iWhatToDraw = 1;
            return true;
         }

         // --- Even-parity soliton
         if ("Even-Parity ILM".equals(arg)) {
            mdsPanel.bStartEven = true;
            mdsPanel.bMove = true;
            fftPanel.iWhatToDraw = 1;
            return true;
         }

         // --- Moving soliton
         if ("Moving ILM".equals(arg)) {
            mdsPanel.bStartMoving = true;
            mdsPanel.bMove = true;
            fftPanel.iWhatToDraw = 1;
            return true;
         }
      }
      return false;
   }
   
   protected void makecheckbox(String name, GridBagLayout gridbag, GridBagConstraints c) {
      Checkbox checkbox = new Checkbox(name);
      gridbag.setConstraints(checkbox, c);
      add(checkbox);
      // The checkbox starts checked.
      checkbox.setState(true);
   }


   public void init() {
      String at = getParameter("minwidthpanel");
      // A non-numeric parameter makes Integer.valueOf throw NumberFormatException; an absent one
      // keeps 300.
      MinWidthPanel = (at != null) ? Integer.valueOf(at).intValue() : 300;
      setBackground(Color.blue);
      setLayout(new BorderLayout());

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();

      setFont(new Font("Helvetica", Font.BOLD, 12));

      // The GridBagLayout replaces the BorderLayout set just above. The single constraints object
      // can be mutated between adds because GridBagLayout.setConstraints stores a copy.
      setLayout(gridbag);
      c.insets.bottom = 0;
      c.insets.top = 10;
      c.insets.left = 10;
      c.insets.right = 10;
      c.fill = GridBagConstraints.BOTH;

      // --- MDSPanel params
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = 1;
      c.weightx = 4.0;
      c.weighty = 1.0;
      makeMDSPanel(gridbag, c);

      // --- FFTPanel params
      c.insets.bottom = 10;
      // The FFT panel takes one column and 8 rows. The eight components added after it (four
      // buttons, the checkbox, three labels) each use REMAINDER width, so they stack one per row
      // in the column to its right.
      c.gridwidth = 1;
      c.gridheight = 8;
      c.weightx = 3.0;
      c.weighty = 0.9;
      makeFFTPanel(gridbag, c);

      // --- Buttons params
      c.insets.bottom = 3;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      makebutton("Odd-Parity ILM", gridbag, c);
      makebutton("Even-Parity ILM", gridbag, c);
      makebutton("Moving ILM", gridbag, c);
      makebutton("Stop", gridbag, c);
      makecheckbox("Anharmonicity", gridbag, c);
      c.insets.top = 20;
      makelabel("Intrinsic Local", gridbag, c);
      c.insets.top = 1;
      c.insets.bottom = 1;
      makelabel("Modes", gridbag, c);
      // The last label also takes all remaining rows in its column.
      c.gridheight = GridBagConstraints.REMAINDER;
      makelabel("version 1.0, 1996", gridbag, c);
      // Lays out the components before each panel's own init is called.
      validate();
      mdsPanel.init();
      fftPanel.init();
      mdsPanel.ColorBgr = Color.lightGray;
      mdsPanel.setBackground(mdsPanel.ColorBgr);
      fftPanel.ColorBgr = Color.lightGray;
      fftPanel.setBackground(fftPanel.ColorBgr);
   }
}
