/*
 * Draws a triangular prism that the user tilts by dragging, along with the fan of coloured bands
 * it splits a white beam into. mouseDrag turns the pointer position into a tilt clamped to ±0.15
 * rad and raises a refresh flag. A thread started by start() polls that flag every 20 ms and
 * repaints once per change. update() paints off-screen. paint() draws the border, records the
 * right edge where rays end, then draws the prism and then the beams, which read the apex the
 * prism step has just stored.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Polygon;

class PanelPrizm extends Panel implements Runnable, Setting
{
	private Prizm			m_Apl;
	private Thread			m_Runner;
	private Image			m_ImageOff;
	private Graphics		m_GraphOff;
	private Dimension		m_DimOff;
	private String			m_strF = "F";
	private FontMetrics		m_FM = getFontMetrics( Setting.F16 );
	private boolean			m_bRefreshView = true;
	private int				m_xViewR;
	private int				m_pAx = 275;
	private int				m_pBx;
	private int				m_pCx;
	private int				m_pDx;
	private int				m_pAy = 11;
	private int				m_pBy;
	private int				m_pCy;
	private int				m_pDy;
	private int[]			m_exes = new int[]{ m_pAx, m_pBx, m_pDx };
	private int[]			m_whys = new int[]{ m_pAy, m_pBy, m_pDy };
	private int				m_nPoints;
	private double			m_dTheta;
	private Color[]			m_C = new Color[]{ C_0, C_1, C_2, C_3, C_4, C_5, C_6 };
	private int[][]			m_iX1 = new int[][]{ {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2} };
	private int[][]			m_iY1 = new int[][]{ {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2}, {0,1,2} };
	private int[][]			m_iX2 = new int[][]{ {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3} };
	private int[][]			m_iY2 = new int[][]{ {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3}, {0,1,2,3} };

	/**
	 * Places the corners 110 pixels from (275, 121), 120 degrees apart and turned by m_dTheta. At
	 * theta 0, A is the top at (275, 11), and B and C are at (370, 176) and (179, 176) after
	 * truncation. DrawBeams reads the stored apex.
	 */
	private void DrawNewPrizm( Graphics g )
	{
		m_pAx = (int)( 275 - 110 * Math.sin(m_dTheta) );
		m_pBx = (int)( 275 + 110 * Math.cos(Math.PI/6 - m_dTheta) );
		m_pCx = (int)( 275 - 110 * Math.cos(Math.PI/6 + m_dTheta) );
		m_pAy = (int)( 121 - 110 * Math.cos(m_dTheta) );
		m_pBy = (int)( 121 + 110 * Math.sin(Math.PI/6 - m_dTheta) );
		m_pCy = (int)( 121 + 110 * Math.sin(Math.PI/6 + m_dTheta) );
		int[] exes = new int[]{ m_pAx, m_pBx, m_pCx };
		int[] whys = new int[]{ m_pAy, m_pBy, m_pCy };
		m_nPoints = exes.length;
		g.setColor( new Color(135,206,250) );
		Polygon poly = new Polygon( exes, whys, m_nPoints );
		g.fillPolygon( poly );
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

	public void stop()
	{
		if( m_Runner != null )
		{
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}

	/**
	 * Measures the pointer's angle around (275, 121) from straight up, with left counting as
	 * positive; a drag straight above gives 0. Only the flag is set here, and run() requests the
	 * repaint.
	 */
	public boolean mouseDrag( Event evt, int x, int y )
	{
		m_dTheta = Math.atan2( 275-x, 121-y );
		if( m_dTheta > 0.15 ){ m_dTheta = 0.15; }
		else {
			if( m_dTheta < -0.15 ){ m_dTheta = -0.15; }
		}

		m_bRefreshView = true;
		return true;
	}

	PanelPrizm( Prizm applet )
	{
		m_Apl = applet;
	}

	public Dimension preferredSize()
	{
		return new Dimension(550, 243);
	}

	/**
	 * Uses the law of sines and Snell's law, with Setting.N0 as the index, to find the entry point
	 * on the left face and then seven bands. Each band is a triangle inside the prism plus a
	 * quadrilateral from the right face to the panel edge. The eight band edges differ in internal
	 * angle by Ga/15, running from Ga + 3.5·Ga/15 down to Ga - 3.5·Ga/15.
	 */
	private void DrawBeams( Graphics g )
	{
		double	a, b, x, Ga, ga, dGa, sa;
		double	Ey, Ex;
		int		i, j, ix, iy;

		// Вывод 1-го участка луча
		x = Setting.X0 - 110 * Math.sin(Math.PI/6) / Math.sin(Math.PI/3 + m_dTheta);
		a = x * Math.sin(Math.PI/9) / Math.sin(Math.PI/3 + m_dTheta - Math.PI/9);
		Ey = a * Math.sin(Math.PI/3 + m_dTheta);
		Ex = a * Math.cos(Math.PI/3 + m_dTheta);

		int	iX = (int)(275 - Setting.X0 + x + Ex);	// Х,Y точки входа в призму
		int	iY = 121 - (int)Ey;
		// Refraction angle inside the prism (50 degree incidence base)
		Ga = Math.asin( Math.sin(0.8726646259971647 - m_dTheta) / Setting.N0 );
		dGa = Ga / 15.0;

		// Внешние лучи
		m_iX2[0][0] = 4;
		m_iY2[0][0] = Setting.Y1 + 3;
		m_iX2[0][1] = 4;
		m_iY2[0][1] = Setting.Y1 - 3;
		m_iX2[0][2] = iX + 3;
		m_iY2[0][2] = iY - 3;
		m_iX2[0][3] = iX - 1;
		m_iY2[0][3] = iY + 3;

		// The white beam has to be filled now, because the loop below reuses row 0 of m_iX2 and
		// m_iY2 for the first coloured band.
		g.setColor( Color.white );
		g.fillPolygon( m_iX2[0], m_iY2[0], 4 );
		i = -3;
		do{
			// Левые треугольники
			j = i + 3;
			// Left vertices step diagonally by (i, -i) around the entry point and are stored in
			// reverse order at 6 - j.
			m_iX1[6-j][0] = iX + i;					// Левая вершина
			m_iY1[6-j][0] = iY - i;
			ix = m_pAx - m_iX1[6-j][0];
			iy = m_pAy - m_iY1[6-j][0];
			// After the loop, a still holds its value from j = 6, and the eighth edge below uses
			// that value.
			a = Math.sqrt( ix*ix + iy*iy );

			// Правые треугольники
			ga = Ga - (j - 3) * dGa + 0.5 * dGa;
			b = a * Math.sin(Math.PI/2 - ga) / Math.sin(Math.PI/6 + ga);
			Ey = b * Math.sin(Math.PI/3 - m_dTheta);
			Ex = b * Math.cos(Math.PI/3 - m_dTheta);
			m_iX1[j][1] = m_pAx + (int)( Ex + 0.5 );	// Правая вершина
			m_iY1[j][1] = m_pAy + (int)( Ey + 0.5 );

			// Выходной второй луч
			// Здесь n2=1, меняются n1sin(Gb) = n2sin(Ga)
			sa = Math.asin( Math.sin(Math.PI/3 - ga) * Setting.N0 );
			// Every exit ray ends at x = m_xViewR, which paint() sets before this call. Its y
			// follows the exit slope from the right vertex, and adding 0.5 before truncating
			// rounds it.
			m_iX2[j][1] = m_xViewR;
			m_iY2[j][1] = m_iY1[j][1] + (int)( (m_iX2[j][1]-m_iX1[j][1]) * Math.tan(-Math.PI/6 - m_dTheta + sa) + 0.5 );
		} while(++i<=3);
		// Отдельно, самая нижняя линия
		j = 7;
		ga = Ga - (j - 3) * dGa + 0.5 * dGa;
		b = a * Math.sin(Math.PI/2 - ga) / Math.sin(Math.PI/6 + ga);
		Ey = b * Math.sin(Math.PI/3 - m_dTheta);
		Ex = b * Math.cos(Math.PI/3 - m_dTheta);
		m_iX1[6][2] = m_pAx + (int)( Ex + 0.5 );
		m_iY1[6][2] = m_pAy + (int)( Ey + 0.5 );
		// Здесь n2=1, меняются n1sin(Gb) = n2sin(Ga)
		sa = Math.asin( Math.sin(Math.PI/3 - ga) * Setting.N0 );
		m_iX2[6][2] = m_xViewR;
		m_iY2[6][2] = m_iY1[6][2] + (int)( (m_iX2[6][2]-m_iX1[6][2]) * Math.tan(-Math.PI/6 - m_dTheta + sa) + 0.5 );

		// Меняю X и Y второго луча с 1й и 2й точками
		for(j=0; j<=5; j++){
			// Band j's third corner is band j+1's right vertex, so neighbouring triangles share an
			// edge with no gap. Band 6 takes the eighth edge instead.
			m_iX1[j][2] = m_iX1[j+1][1];
			m_iY1[j][2] = m_iY1[j+1][1];
			m_iX2[j][2] = m_iX2[j+1][1];
			m_iY2[j][2] = m_iY2[j+1][1];
		}

		// Правая точка 1го луча всегда первая
		for(j=0; j<=6; j++){
			// Ordering the corners as right vertex, its far end, the neighbour's far end, then the
			// neighbour's right vertex keeps each quadrilateral from crossing itself.
			m_iX2[j][0] = m_iX1[j][1];
			m_iY2[j][0] = m_iY1[j][1];
			m_iX2[j][3] = m_iX1[j][2];
			m_iY2[j][3] = m_iY1[j][2];
		}

		// Теперь вывод 2го луча и лучей на экран
		for(j=0; j<=6; j++){
			g.setColor( m_C[j] );
			g.fillPolygon( m_iX1[j], m_iY1[j], 3 );	// Простой треугольник
			g.fillPolygon( m_iX2[j], m_iY2[j], 4 );	// Но четырёхугольный луч
		}
	}

	public void run()
	{
		// m_bRefreshView starts true, so the first pass paints once. Several drags within one 20
		// ms pause still produce a single repaint.
		while( m_Runner == Thread.currentThread() )
		{
			if( m_bRefreshView ){
				repaint();
				m_bRefreshView = false;
			}
			try				{ Thread.sleep( 20L ); }
			catch( InterruptedException e )	{ }
		}
	}

	/**
	 * Paints into an off-screen image, rebuilt only when the size changes, and copies it in one
	 * step to avoid flicker.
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

	public void paint( Graphics g )
	{
		Dimension dim = size();
		int i;

		for(i=0; i<4; i++){
			g.setColor( C_LIGHT );
			g.drawLine( i, i, dim.width-1-i, i );
			g.drawLine( i, i, i, dim.height-1-i );
			g.setColor( C_DARK );
			g.drawLine( dim.width-1-i, i, dim.width-1-i, dim.height-1-i );
			g.drawLine( i, dim.height-1-i, dim.width-1-i, dim.height-1-i );
		}
		g.setColor( C_BGR );
		g.fillRect( i, i, dim.width-i-i, dim.height-i-i );

		// This must be set before DrawBeams runs; it is the first column inside the 4-pixel
		// border.
		m_xViewR = dim.width - 1 - 4;
		DrawNewPrizm( g );
		DrawBeams( g );
	}
}
