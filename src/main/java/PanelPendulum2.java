/*
 * Animates a bob hung from a spring at a fixed pivot and lets the user drag it to a new start
 * point. A thread started by start() asks for a repaint every 200 ms while the motion is on.
 * update() paints off-screen, and paint() calls DrawPedulum(), which advances the physics one
 * frame and then draws the trail, spring and bob. The mouse handlers share the position, velocity
 * and run flags with that path: mouseDown grabs the bob, mouseDrag moves it, and mouseUp restarts
 * the motion from rest. The run flag starts false, so nothing moves until the first release.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelPendulum2 extends Panel implements Runnable, Setting
{
	private Pendulum2		m_Apl;
	private Thread			m_Runner;
	private Image			m_ImageOff;
	private Dimension		m_DimOff;
	private Graphics		m_GraphOff;
	private boolean			m_bIsCapture;
	private int				m_yMouseDown = -1;
	private int				m_xMouseDown = -1;
	private boolean			m_bIsRun;
	/**
	 * Bob offset from the pivot at screen point (250, 23), with y pointing down; it starts 0.5 rad
	 * from vertical at exactly the rest length 175, about (83.9, 153.6).
	 */
	private double			m_dX = 175.0 * Math.sin(0.5);
	private double			m_dY = 175.0 * Math.cos(0.5);
	private double			m_dVX, m_dVY;
	private int				m_iStep, m_iTrack;
	private Atom			m_Atom;
	/**
	 * Ring buffer of the last ten bob screen positions; slot m_iTrack + 1 holds the oldest.
	 */
	private int[][]			m_xyTrack = new int[10][2];
	/**
	 * Shades run from dim to bright: index 0 gets red 255*2/14 = 36, and index 9 gets 255*11/14 =
	 * 200.
	 */
	private Color[]			m_clrTrack = new Color[10];
	private int[][]			m_xySpringL = new int[20][2];
	private int[][]			m_xySpringR = new int[20][2];

	PanelPendulum2( Pendulum2 applet )
	{
		m_Apl = applet;

		m_Atom = new Atom( this, 255, 100, 0 );
		m_Atom.Setup();

		// Every trail slot starts on the bob so that no stray circles are drawn at (0, 0) before
		// the buffer fills.
		for(int i=0; i<10; i++){
			m_xyTrack[i][0] = 250 + (int)m_dX;
			m_xyTrack[i][1] = 23 + (int)m_dY;
			m_clrTrack[i] = new Color( 255*(2+i)/14, 150*(2+i)/14, 50*(2+i)/14);
		}
	}

	/**
	 * m_Runner is cleared before the interrupt so the identity check in run() fails and the loop
	 * ends; the interrupt only cuts the current sleep short.
	 */
	public void stop()
	{
		if( m_Runner != null )
		{
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}

	public void paint( Graphics g )
	{
		Dimension dim = size();
		int i;

		for(i = 0; i < 4; i++)
		{
			g.setColor( Color.white );
			g.drawLine( i, i, dim.width-1-i, i );
			g.drawLine( i, i, i, dim.height-1-i );
			g.setColor( Color.gray );
			g.drawLine( dim.width-1-i, i, dim.width-1-i, dim.height-1-i );
			g.drawLine( i, dim.height-1-i, dim.width-1-i, dim.height-1-i );
		}
		g.drawOval( 125, 87, 3, 3 );
		g.setColor( Color.black );

		g.fillRect( i, i, dim.width-i-i, dim.height-i-i );
		g.drawLine( 4, 175, dim.width-1-4, 175 );

		DrawBar( g );
		DrawPedulum( g );
	}

	/**
	 * Does anything only after a capture: the release point becomes the new offset, the trail
	 * collapses onto it, velocity and the step count reset, and the motion turns on.
	 */
	public boolean mouseUp( Event evt, int x, int y )
	{
		if( m_bIsCapture ){
			m_dX = x - 250;
			m_dY = y - 23;
			for(int i=0; i<10; i++){
				m_xyTrack[i][0] = x; m_xyTrack[i][1] = y;
			}
			m_dVY = 0;
			m_dVX = 0;
			m_iStep = 0;

			m_bIsCapture = false;
			m_bIsRun = true;
		}
		return true;
	}

	/**
	 * Draws four nested white top-left and gray bottom-right lines, then a black line at inset 4
	 * on the bottom and right, then fills the rest. For DrawBar's 220, 8, 280, 38 the fill starts
	 * at (224, 12) and is 52 by 22.
	 */
	public void Draw3DRect( Graphics g, int l, int t, int r, int b, Color cl )
	{
		int i = 0;

		// Top & left
		g.setColor( Color.white );
		do {
			g.drawLine( l+i, t+i, r-i, t+i );
			g.drawLine( l+i, t+i, l+i, b-i );
		} while(++i <=3);

		// Bottom & right
		g.setColor( Color.gray );
		i = 0;
		do {
			g.drawLine( l+i, b-i, r-i, b-i );
			g.drawLine( r-i, b-i, r-i, t+i );
		} while( ++i <= 3);

		// Inner right & bottom line
		g.setColor( Color.black );
		g.drawLine( r-i, b-i, r-i, t+i );
		g.drawLine( l+i, b-i, r-i, b-i );

		// Fill surface
		g.setColor( cl );
		g.fillRect( l+i, t+i, r-l-i-i, b-t-i-i );
	}

	/**
	 * Skips the default clear step and paints into an off-screen image, which is rebuilt only when
	 * the panel size changes, so each frame appears in one drawImage without flicker.
	 */
	public void update(Graphics g)
	{
		Dimension dim = size();

		if( (m_ImageOff == null) || (dim.width != m_DimOff.width) || (dim.height != m_DimOff.height) )
		{
			m_ImageOff = createImage( dim.width, dim.height );
			m_DimOff = dim;
			m_GraphOff = m_ImageOff.getGraphics();
		}
		paint( m_GraphOff );
		g.drawImage( m_ImageOff, 0, 0, null );
	}

	/**
	 * Because this changes state, every paint while running advances the bob one frame. Parts are
	 * drawn in the order trail, spring, bob, cap, so each later part covers the earlier ones.
	 */
	public void DrawPedulum( Graphics g )
	{
		if( m_bIsRun ){
			double x = m_dX;
			double y = m_dY;
			double d = 0.0;
			double vx = m_dVX;
			double vy = m_dVY;
			double z, fx = 0, fy = 0, q = 0;

			// Five integration sub-steps per frame
			int i = 0;
			// Velocity is updated from the force before position is updated from the new velocity,
			// with dt 0.1. The spring term -(d-175)/d times the offset is zero at rest length, and
			// 17.5 is a constant downward pull. At the start d is 175, so only gravity acts and vy
			// grows by 1.75 per sub-step.
			do {
       			d = Math.sqrt(x*x+y*y);
       			q = d - 175.0;
       			z = d > 0 ? q/d : 0;
				fx =-z*x;
				fy =-z*y + 17.5;
				vx += fx * 0.1;
				vy += fy * 0.1;
				x += vx * 0.1;
				y += vy * 0.1;
			} while(++i < 5);

       			// The trail receives the position from before this frame, so it lags the bob drawn
       			// below by one frame.
       			m_iTrack = m_iStep % 10;
       			m_xyTrack[m_iTrack][0] = 250 + (int)m_dX;
       			m_xyTrack[m_iTrack][1] = 23 + (int)m_dY;
       			m_dX = x;
       			m_dY = y;
       			m_dVX = vx;
       			m_dVY = vy;
			m_iStep++;
		}

		// Draw pedulum
		g.setColor( Color.pink );
		int i = 0;
		int cx;

		// Walks the ring from the oldest slot to the newest, pairing each with a brighter colour;
		// with m_iTrack = 3 the order is 4, 5, ..., 9, 0, ..., 3.
		for(i=0; i<10; i++){
			cx = (m_iTrack + 1 + i) % 10;
			g.setColor( m_clrTrack[i] );
			g.fillOval( m_xyTrack[cx][0]-20, m_xyTrack[cx][1]-20, 40, 40 );
		}
		double mod = Math.sqrt( m_dX*m_dX + m_dY*m_dY );
		// (-ax, +ay) is a 10-pixel offset at right angles to the pivot-to-bob line, and (bx, by)
		// is one twentieth of that line.
		double ax = 5*2*m_dY/mod, ay = 5*2*m_dX/mod;
		double bx = m_dX/20.0, by = m_dY/20.0;

		for(i=0; i<20; i++){
			m_xySpringL[i][0] = 250 + (int)( (i+1)*bx - ax );
			m_xySpringL[i][1] = 23 + (int)( (i+1)*by + ay );
			m_xySpringR[i][0] = 250 + (int)( (i+1)*bx + ax );
			m_xySpringR[i][1] = 23 + (int)( (i+1)*by - ay );
		}
		g.setColor( Color.lightGray );
		g.drawLine( 3+250, 23, m_xySpringL[0][0]+3, m_xySpringL[0][1]+3 );
		g.drawLine( 2+250, 23, m_xySpringL[0][0]+2, m_xySpringL[0][1]+2 );
		// The zigzag runs L[0], R[1], L[2] and so on to L[18], drawn in layers: light gray shifted
		// +2 and +3, then a red core from -1 to +1, then pink shifted -2 and -3.
		for(i=0; i<18; i+=2){
			g.drawLine( m_xySpringL[i][0]+3, m_xySpringL[i][1]+3, m_xySpringR[i+1][0]+3, m_xySpringR[i+1][1]+3 );
			g.drawLine( m_xySpringL[i][0]+2, m_xySpringL[i][1]+2, m_xySpringR[i+1][0]+2, m_xySpringR[i+1][1]+2 );
			g.drawLine( m_xySpringR[i+1][0]+3,m_xySpringR[i+1][1]+3,m_xySpringL[i+2][0]+3,m_xySpringL[i+2][1]+3 );
			g.drawLine( m_xySpringR[i+1][0]+2,m_xySpringR[i+1][1]+2,m_xySpringL[i+2][0]+2,m_xySpringL[i+2][1]+2 );
		}
		g.setColor( Color.red );
		g.drawLine( 1+250, 23, m_xySpringL[0][0]+1, m_xySpringL[0][1]+1 );
		g.drawLine( 250, 23, m_xySpringL[0][0], m_xySpringL[0][1] );
		g.drawLine( -1+250, 23,m_xySpringL[0][0]-1,m_xySpringL[0][1]-1 );
		for(i=0; i<18; i+=2){
			g.drawLine( m_xySpringL[i][0]+1, m_xySpringL[i][1]+1, m_xySpringR[i+1][0]+1, m_xySpringR[i+1][1]+1 );
			g.drawLine( m_xySpringL[i][0], m_xySpringL[i][1], m_xySpringR[i+1][0], m_xySpringR[i+1][1] );
			g.drawLine( m_xySpringL[i][0]-1, m_xySpringL[i][1]-1, m_xySpringR[i+1][0]-1, m_xySpringR[i+1][1]-1 );
			g.drawLine( m_xySpringR[i+1][0]+1,m_xySpringR[i+1][1]+1,m_xySpringL[i+2][0]+1,m_xySpringL[i+2][1]+1 );
			g.drawLine( m_xySpringR[i+1][0],m_xySpringR[i+1][1],m_xySpringL[i+2][0],m_xySpringL[i+2][1] );
			g.drawLine( m_xySpringR[i+1][0]-1,m_xySpringR[i+1][1]-1,m_xySpringL[i+2][0]-1,m_xySpringL[i+2][1]-1 );
		}
		g.setColor( Color.pink );
		g.drawLine( -3+250, 23, m_xySpringL[0][0]-3, m_xySpringL[0][1]-3 );
		g.drawLine( -2+250, 23, m_xySpringL[0][0]-2, m_xySpringL[0][1]-2 );
		for(i=0; i<18; i+=2){
			g.drawLine( m_xySpringL[i][0]-3, m_xySpringL[i][1]-3, m_xySpringR[i+1][0]-3, m_xySpringR[i+1][1]-3 );
			g.drawLine( m_xySpringL[i][0]-2, m_xySpringL[i][1]-2, m_xySpringR[i+1][0]-2, m_xySpringR[i+1][1]-2 );
			g.drawLine( m_xySpringR[i+1][0]-3,m_xySpringR[i+1][1]-3,m_xySpringL[i+2][0]-3,m_xySpringL[i+2][1]-3 );
			g.drawLine( m_xySpringR[i+1][0]-2,m_xySpringR[i+1][1]-2,m_xySpringL[i+2][0]-2,m_xySpringL[i+2][1]-2 );
		}

		int x = 250 + (int)m_dX;
		int y = 23 + (int)m_dY;
		if( m_Atom != null )
			m_Atom.paint( g, x, y );
		// Pivot cap
		g.setColor( Color.gray );
		g.drawOval( 243, 16, 14, 14 );
		g.drawOval( 244, 17, 12, 12 );
		g.setColor( Color.red );
		g.fillOval( 245, 18, 10, 10 );
	}

	public void start()
	{
		if( m_Runner == null )
		{
			// Start applet up
			m_Runner = new Thread( this );
			m_Runner.start();
		}
	}

	/**
	 * The hit box reaches 80 pixels from the bob's center on each axis, a 161-pixel square; a hit
	 * stops the motion and snaps the bob to the pointer.
	 */
	public boolean mouseDown( Event evt, int x, int y )
	{
		int	xCur = 250 + (int)m_dX;
		int	yCur = 23 + (int)m_dY;

		if( (y >= yCur-80) && (y <= yCur+80) && (x >= xCur-80) && (x <= xCur+80) )
		{
			m_bIsCapture = true;
			m_bIsRun = false;
			m_dX = x - 250;
			m_dY = y - 23;
		}
		return true;
	}

	public Dimension preferredSize()
	{
		return new Dimension(500, 350);
	}

	public void DrawBar( Graphics g )
	{
		Draw3DRect( g, 220, 8, 280, 38, Color.lightGray );
	}

	public void run()
	{
		while( m_Runner == Thread.currentThread() )
		{
			if( m_bIsRun )
				repaint();
			try					{ Thread.sleep( 200L ); }
			catch( InterruptedException e )	{ }
		}
	}

	/**
	 * A repaint is requested even without a capture; with the motion off it redraws without
	 * advancing the bob.
	 */
	public boolean mouseDrag( Event evt, int x, int y )
	{
		if( m_bIsCapture ){
			m_bIsRun = false;
			m_dX = x - 250;
			m_dY = y - 23;
			for(int i=0; i<10; i++){
				m_xyTrack[i][0] = x; m_xyTrack[i][1] = y;
			}
			m_dVY = 0;
			m_dVX = 0;
		}
		repaint();
		return true;
	}
}
