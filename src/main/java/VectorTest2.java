import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;

// Demonstrate use of an applet
public class VectorTest2 extends Applet
{
	DrawingRegion region;
	public void init()
	{
		this.setBackground(Color.lightGray);
		this.setLayout(new BorderLayout());

		// Set up a component on which vector
		// drawing is done.
		DrawingRegion region = new DrawingRegion();
		// This adds the local region declared just above; the field of the same name is not
		// assigned by init().
		this.add("Center", region);

		// Set up some buttons to control the
		// drawing action.
		this.add("South", new myCustomButtons(region));
	}  // end init()

}  // end VectorTest2 class
