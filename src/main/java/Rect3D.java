import java.awt.Graphics;

//=========================================================
// Description: 3D frame of a panel
//---------------------------------------------------------
// File:       Rect3D.java
//=========================================================

class Rect3D implements Setting {
	// Draws the 4-px bevel, fills the inside and returns the bevel's width
	static int drawRect( Graphics g, int left, int top, int right, int bottom ) {
		int i = 0;
		do {
			g.setColor( C_LIGHT );
			g.drawLine( left+i, top+i, right-i, top+i );
			g.drawLine( left+i, top+i, left+i, bottom-i );
			g.setColor( C_DARK );
			g.drawLine( right-i, top+i, right-i, bottom-i );
			g.drawLine( left+i, bottom-i, right-i, bottom-i );
		} while ( ++i < 4 );
		g.setColor( C_BGR );
		// right and bottom are inclusive, hence the +1 in the fill size. The returned 4 is where
		// content may start inside the bevel.
		g.fillRect( left+i, top+i, right-left+1-i-i, bottom-top+1-i-i );
		return i;
	}
}
