import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

//=========================================================
// Description: shaded ball (atom, nucleus, electron, charge)
//              drawn by the panels of several applets
//---------------------------------------------------------
// File:     Atom.java
//---------------------------------------------------------
// Modules included in this file: Atom( Component, r, g, b ),
//                                Atom( Component, kind ),
//                                Setup(), paint()
//=========================================================

class Atom {
	// Diameter for paint( g, x, y ): 50 px, radius 25. PanelBounce1
	// uses radius 25 in its physics (wall and incline offsets) and
	// for its 50-px trail, so a smaller ball would float off the
	// walls inside a ring of trail. In PanelLaser (atoms 30 px apart,
	// levels 43 px apart) the balls only overlap like beads.
	static final int D_BALL = 50;
	// Diameters for the two kinds: the nucleus (20 px radius) and an
	// electron (10 px radius) on AtomPhoton's inner orbit (radius 57)
	// stay 27 px apart
	static final int D_PLUS  = 40;   // kind 2: nucleus, positive charge
	static final int D_MINUS = 20;   // kind 1: electron, negative charge

	private Component m_Comp;        // panel the ball is drawn on
	private int m_iR, m_iG, m_iB;    // base colour
	private int m_nD;                // diameter of the ball image
	private Image m_Image;           // shaded ball, corners transparent

	/**
	 * Plain ball at D_BALL size. r, g, b are base values on 0..255, and any overflow from the
	 * highlight is clamped in Setup.
	 */
	Atom( Component comp, int r, int g, int b ) {
		m_Comp = comp;
		m_iR = r;
		m_iG = g;
		m_iB = b;
		m_nD = D_BALL;
	}

	/**
	 * Only kind 2 gives the red nucleus. Any other kind, not just 1, gives the blue electron.
	 */
	Atom( Component comp, int kind ) {
		m_Comp = comp;
		if ( kind == 2 ) {       // nucleus, positive: red
			m_iR = 255; m_iG = 40; m_iB = 40;
			m_nD = D_PLUS;
		}
		else {                   // electron, negative: blue
			m_iR = 40; m_iG = 120; m_iB = 255;
			m_nD = D_MINUS;
		}
	}

	// Builds the ball from pixels (the panel has no peer yet, so
	// createImage( w, h ) would give null): light from the upper left,
	// a white highlight, soft edge, alpha 0 outside the ball
	void Setup() {
		int d = m_nD;
		int[] pix = new int[d*d];
		double rad = d/2.0;
		// unit vectors to the light and halfway between light and eye
		double lx = -0.5, ly = -0.6, lz = 0.62;
		double len = Math.sqrt( lx*lx + ly*ly + lz*lz );
		lx /= len; ly /= len; lz /= len;
		double hx = lx, hy = ly, hz = lz + 1.0;
		len = Math.sqrt( hx*hx + hy*hy + hz*hz );
		hx /= len; hy /= len; hz /= len;

		for ( int y = 0; y < d; y++ ) {
			for ( int x = 0; x < d; x++ ) {
				// Pixel centre mapped onto -1..1 across the ball; for d = 20, pixel 0 maps to
				// -0.95.
				double nx = ( x + 0.5 - rad )/rad;
				double ny = ( y + 0.5 - rad )/rad;
				double rr = nx*nx + ny*ny;
				// coverage of the rim pixel, 0 outside the ball
				double a = ( 1.0 - Math.sqrt( rr ) )*rad + 0.5;
				// A pixel centred exactly on the rim gets a = 0.5, and one centred half a pixel
				// further out gets 0.
				if ( a <= 0 ) {
					pix[y*d+x] = 0;
					continue;
				}
				if ( a > 1 )
					a = 1;
				// Rim pixels with rr >= 1 still get partial alpha; their normal is taken as lying
				// flat, with nz = 0.
				double nz = ( rr < 1 ) ? Math.sqrt( 1 - rr ) : 0;
				double dif = nx*lx + ny*ly + nz*lz;
				if ( dif < 0 )
					dif = 0;
				double spec = nx*hx + ny*hy + nz*hz;
				spec = ( spec > 0 ) ? Math.pow( spec, 30 ) : 0;
				// The 25% ambient floor keeps the side turned away from the light from going
				// black.
				double k = 0.25 + 0.75*dif;
				// Diffuse plus white highlight can exceed 255 (for example m_iR = 255 with any
				// spec), so each channel is clamped.
				int r = Clamp( m_iR*k + 255*spec );
				int g = Clamp( m_iG*k + 255*spec );
				int b = Clamp( m_iB*k + 255*spec );
				// Packed as ARGB with coverage as alpha, so rim pixels blend into whatever the
				// panel has drawn beneath.
				pix[y*d+x] = ( (int)( a*255 ) << 24 ) | ( r << 16 ) | ( g << 8 ) | b;
			}
		}
		m_Image = m_Comp.createImage( new MemoryImageSource( d, d, pix, 0, d ) );
	}

	private static int Clamp( double v ) {
		if ( v < 0 )
			return 0;
		if ( v > 255 )
			return 255;
		return (int)v;
	}

	// Draws the ball centred at ( x, y )
	void paint( Graphics g, int x, int y ) {
		// Setup must have run first; until then m_Image is null and nothing is drawn.
		if ( m_Image != null )
			g.drawImage( m_Image, x - m_nD/2, y - m_nD/2, m_Comp );
	}

	// Draws the ball centred at ( x, y ) at the size of the kind
	// (2 nucleus or positive charge, 1 electron or negative charge)
	void paint( Graphics g, int x, int y, int kind ) {
		// Scales the one image to the kind's diameter, whatever size it was built at.
		int d = ( kind == 2 ) ? D_PLUS : D_MINUS;
		if ( m_Image != null )
			g.drawImage( m_Image, x - d/2, y - d/2, d, d, m_Comp );
	}
}
