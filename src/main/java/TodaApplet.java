/*
 * Builds the applet's grid-bag layout and turns button presses into flag changes on its two
 * simulation panels. The layout has mdsPanel across the top row, fftPanel below it at the left,
 * and a column of buttons and labels to its right. init must run first because it creates both
 * panels. start and stop only forward to those panels. action reads and sets mdsPanel.bMove, sets
 * one of its start flags, and sets fftPanel.iWhatToDraw.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

public class TodaApplet extends Applet {

	TodaMDSPanel	mdsPanel;
	TodaFFTPanel	fftPanel;
	/**
	 * Defaults to 300 and is replaced in init by the "minwidthpanel" applet parameter when that
	 * parameter is present; nothing else in this class reads it.
	 */
	int			MinWidthPanel = 300;

	//
	// The start() method is called when the page containing the applet
	// first appears on the screen.
	//
	public void start() {
    	// Both panels are assigned only in init, so calling this before init would throw
    	// NullPointerException.
    	mdsPanel.start();
    	fftPanel.start();
	}
	//
	// The stop() method is called when the page containing the applet is
	// no longer on the screen.
	//
	public void stop() {
    	mdsPanel.stop();
    	fftPanel.stop();
	}
	
	protected void makelabel(String name, GridBagLayout gridbag, GridBagConstraints c)
   	{ 
		Label label = new Label(name, Label.CENTER);
       	gridbag.setConstraints(label, c);
       	add(label);
    }
	
	public String getAppletInfo() {
		return "(c) Copyright 1996 Martyn Ashford";
	}

    protected void makeMDSPanel(GridBagLayout gridbag, GridBagConstraints c) {
		mdsPanel = new TodaMDSPanel(this);
        gridbag.setConstraints(mdsPanel, c);
        add(mdsPanel);
    }
    protected void makeFFTPanel(GridBagLayout gridbag, GridBagConstraints c) {
		fftPanel = new TodaFFTPanel(this);
        gridbag.setConstraints(fftPanel, c);
        add(fftPanel);
    }
                            
    protected void makebutton(String name, GridBagLayout gridbag, GridBagConstraints c) 
    { 
		Button button = new Button(name);
       	gridbag.setConstraints(button, c);
       	add(button);
    }
                                             
	/**
	 * The handled labels depend on bMove. While it is true only "Stop" is handled, and while it is
	 * false only the three start labels are handled. For example, "Two Solitons" pressed during
	 * motion falls through to return false, which leaves the event unhandled.
	 */
	public boolean action( Event evt, Object arg )
	{
	    if (mdsPanel.bMove) { 
		    if ("Stop".equals(arg)) {
		    	mdsPanel.bMove = false;
			    mdsPanel.StopMotion();
	    		// Stopping also resets the panel's iFFT counter to 0, so the next start begins
	    		// from that value.
	    		mdsPanel.iFFT = 0;

			    return true;
		    }
	    } else {
		    if ("Wide Soliton".equals(arg)) {
		    	// Each start button sets a different start flag on mdsPanel, then sets bMove and
		    	// makes fftPanel draw mode 1.
		    	mdsPanel.bStartOdd = true;
		    	mdsPanel.bMove = true;
		    	fftPanel.iWhatToDraw = 1;

			    return true;
		    }
		    else if ("Sharp Soliton".equals(arg)) {
		    	mdsPanel.bStartEven = true;
		    	mdsPanel.bMove = true;
		    	fftPanel.iWhatToDraw = 1;

			    return true;
		    }
		    else if ("Two Solitons".equals(arg)) {
		    	mdsPanel.bStartMoving = true;
		    	mdsPanel.bMove = true;
		    	fftPanel.iWhatToDraw = 1;

			    return true;
		    }
	    }
		return false;
	}
	
	public void init() {
		String at;
		at = getParameter("minwidthpanel"); 
		// A missing parameter keeps 300; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException and aborts init.
		MinWidthPanel = (at != null ? Integer.valueOf(at).intValue() : 300);
		
		setBackground(Color.blue);
		setLayout(new BorderLayout());
		GridBagLayout gridbag   = new GridBagLayout();
		GridBagConstraints c  = new GridBagConstraints();
		setFont(new Font("Helvetica", Font.BOLD, 12));
		setLayout(gridbag);
		
		// One constraints object is reused and mutated between adds; this works because
		// GridBagLayout.setConstraints stores a copy, so later changes never alter components
		// already added.
		c.insets.bottom = 0;
		c.insets.top = 10;
		c.insets.left = 10;
		c.insets.right = 10;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 4.0;
		c.weighty = 1.0;
		
		makeMDSPanel(gridbag, c);
		c.insets.bottom = 10;
		c.gridwidth  = 1;
		// Seven rows match the four buttons plus three labels stacked in the column to the right
		// of fftPanel.
		c.gridheight  = 7;
		c.weightx = 3.0;
		c.weighty = 0.9;
		makeFFTPanel(gridbag, c);

		c.insets.bottom = 3;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		makebutton("Wide Soliton", gridbag, c);
		makebutton("Sharp Soliton", gridbag, c);
		makebutton("Two Solitons", gridbag, c);
		makebutton("Stop", gridbag, c);
		c.insets.top = 20;
		makelabel("Toda Solitons", gridbag, c);
		c.insets.top = 1;
		c.insets.bottom = 1;
		makelabel("Simulations ", gridbag, c);
		// REMAINDER height lets the last label take any rows left in the column.
		c.gridheight = GridBagConstraints.REMAINDER;
		makelabel("version 1.0, 1996", gridbag, c);

		// Layout is computed before the panels' own init calls run.
		validate();
		mdsPanel.init();
		fftPanel.init();
		// Colours are set after each panel's init, so these values take effect after init returns.
		mdsPanel.ColorBgr = Color.lightGray;
		mdsPanel.setBackground (mdsPanel.ColorBgr);
		fftPanel.ColorBgr = Color.lightGray;
		fftPanel.setBackground (fftPanel.ColorBgr);
    }
}
