/*
 * Builds a row of six buttons that act on a shared DrawingRegion. Each press clears vectors or
 * sets the region's Flag1 to a code, then repaints. Every press is gated on gNvectors.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

class myCustomButtons extends Panel
{
	DrawingRegion target;
    // React to the buttons. Handles only action events
	// in this example.
	@Override
	public boolean action(Event event, Object Arg)
	{
		// With no vectors, presses are ignored. Otherwise Flag1 is first reset to 0. An Add button
		// then sets 3, 5, 4 or 6 only when enough vectors exist; for example, "Add 2,3" needs
		// three.
		if (target.gNvectors > 0)
		{ String s = (String) Arg;
			target.Flag1 = 0;
			if (s.equals("Clear"))
				{target.clear(); target.repaint();}
			else if (s.equals("Clear All"))
				{while (target.gNvectors > 0) target.clear();
				 target.repaint(); return true;}
			else if (s.equals("Add 1,2"))
				{if (target.gNvectors>1)
					{target.Flag1 = 3; target.repaint();}}
			else if (s.equals("Add 2,3"))
				{if (target.gNvectors>2)
					{target.Flag1 = 5; target.repaint();}}
			else if (s.equals("Add 1,2,3"))
				{if (target.gNvectors>2)
					{target.Flag1 = 6; target.repaint();}}
			else if (s.equals("Add 1,3"))
				{if (target.gNvectors>2)
					{target.Flag1 = 4; target.repaint();}}
		}
		// Every event is reported as handled, even ignored ones, so none passes on to the applet.
		return true;
	}  // end action()

	public myCustomButtons(DrawingRegion tgt)
		{ this.target = tgt;
		this.setLayout(new FlowLayout());
		this.add(new Button("Clear"));
		this.add(new Button("Clear All"));
		this.add(new Button("Add 1,2"));
		this.add(new Button("Add 2,3"));
		this.add(new Button("Add 1,3"));
		this.add(new Button("Add 1,2,3"));}
}  // end class myCustomButtons
