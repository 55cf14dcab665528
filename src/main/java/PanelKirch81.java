/*
 * Draws an interactive circuit on an AWT panel and keeps its meter readings up to date: a 4-by-3
 * grid of nodes whose edges hold wires, resistors, a source, an ammeter and voltmeters, with a
 * three-item menu at the left. A click goes through mouseUp either to SelectMenu, which picks an
 * item, or to SelectPlace, which finds the grid edge under the pointer and then edits that
 * element's value or replaces it with the picked item. Every such edit ends in CalcIV, which
 * writes new readings back into m_dVal. m_iUnit and m_dVal form the shared circuit model that
 * paint reads. Clicks only raise m_bRefreshView; the thread started by start() sees the flag and
 * calls repaint(), and update() draws off-screen before copying.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelKirch81 extends Panel implements Runnable, Setting {

    private Kirchhoff81	m_Apl;
    private int		m_pszX	= 560;
    private int		m_pszY	= 360;
    /**
     * The refresh thread; run keeps looping only while this field still refers to the running
     * thread, which is how stop() ends it.
     */
    private Thread	m_Runner;

    /**
     * Off-screen buffer, its size and its graphics; update rebuilds all three whenever the panel
     * size changes.
     */
    private Image		m_ImageOff;
    private Dimension	m_DimOff;
    private Graphics	m_GraphOff;
    /**
     * Set by mouseUp and cleared by run after repainting; starting true gives one paint on the
     * first tick.
     */
    private boolean		m_bRefreshView	= true;
    private FontMetrics	m_FM;

    /**
     * m_iUnit[ix][iy][d] is the element on the edge ending at node (ix,iy): d=0 is the horizontal
     * edge from (ix-1,iy), d=1 the vertical edge from (ix,iy-1). Codes, as paint switches on them:
     * 0 none, 1 wire, 2 resistor, 3 source, 4 ammeter, 5 voltmeter. For example [0][1][1]=4 puts
     * the ammeter between rows 0 and 1 of the leftmost column.
     */
    private int[][][]	m_iUnit	= { { { 0, 0}, { 0, 4}, { 0, 3} },
									{ { 1, 0}, { 0, 0}, { 1, 2} },
									{ { 1, 0}, { 1, 2}, { 1, 0} },
									{ { 1, 0}, { 1, 5}, { 1, 5} }	};

// Values of units: resistance, emf or meter reading in element [1]

    private double[][][] m_dVal={{ {0, 0},		{0, 1},	{0, 9} },
								{ {0, 0},    {0, 1E200},	{0, 6} },
								{ {0, 0},    {0, 3},	{0, 1E200} },
								{ {0, 0},    {0, 3},	{0, 6} }	};

    /**
     * Pixel x of each column and y of each row, filled by paint as 210+90*ix and 60+120*iy:
     * columns 210, 300, 390, 480 and rows 60, 180, 300.
     */
    private int[]	m_iX    = {0,0,0,0};
    private int[]	m_iY    = {0,0,0};
    /**
     * The menu spans x 45 to 135; the row bounds make three stacked cells: 16-60 eraser, 60-180
     * wire, 180-300 resistor.
     */
    private int[]	m_iXmenu= {45,135};
    private int[]	m_iYmenu= {16,60,180,300};
    /**
     * Selected menu item 0, 1 or 2, or -1 for none; SelectPlace resets it after each grid click,
     * so one pick applies to one placement.
     */
    private int	    m_iMenu  = -1;
    private int		m_ix,m_iy,m_xy,m_ixy,m_iChoise;
    /**
     * Set by CalcIV when the total resistance is zero; DrawAmtrV then shows a warning instead of a
     * current.
     */
    private boolean	m_bFire;
    /**
     * Equivalent resistance of the upper (rows 0-1) and lower (rows 1-2) halves as last found by
     * CalcIV.
     */
    private double  m_dR1,m_dR2;
    /**
     * Records which case of CalcIV ran last, 1 to 5.
     */
    private int     m_iDebug;
// m_xy: 1-vertical, 0-horizontal
// m_ixy 1-top or left, 0-bottom or right

   	/* starting and stopping the refresh thread */
    public void	start()
	{
    	// Creates a thread only when none is running, so repeated start calls do not add threads.
    	if ( m_Runner == null )
		{
    		m_Runner = new Thread( this );
    		m_Runner.start();
    	}
    }

    public void	stop()
   	{
    	if ( m_Runner != null )
    		{
	    	// The field is cleared before interrupting, so when the sleep is interrupted the loop
	    	// test fails and run returns.
	    	Thread runner = m_Runner;
	    	m_Runner = null;
	    	runner.interrupt();
        	}
    }

	public boolean		mouseUp	( Event evt, int x, int y )
		{
 		// Everything up to x=135 counts as the menu column; SelectMenu's result replaces the
 		// selection, so a click outside any cell clears it.
 		if (x<=m_iXmenu[1]) m_iMenu=SelectMenu(x,y);
   		else SelectPlace(x,y);
		m_bRefreshView=true;
 		return(true);
		}

    PanelKirch81 ( Kirchhoff81 applet )
        {
        m_Apl		= applet;
        // Metrics of F14, used to centre and right-align every label.
        m_FM		= getFontMetrics(F14);
        }

    public void	run	(	)
    {
 		while ( m_Runner == Thread.currentThread() )
   		    {
            // At most one repaint per 100 ms tick, however many clicks arrived in between.
            if(m_bRefreshView) { repaint();m_bRefreshView=false;}
			try        {
					   // An interrupt from stop() lands in the empty catch; the loop test then
					   // ends the thread.
					   Thread.sleep(100);
					   }
			catch (InterruptedException e) {}
  		    }
    }

    public Dimension preferredSize	(	)
    {
        return	( new Dimension( m_pszX, m_pszY )	);
    }

    /**
     * Overriding update skips the default background clear; the whole frame is painted into
     * m_ImageOff and copied with one drawImage, which avoids flicker.
     */
    public	void		update	( Graphics g )
        {
        Dimension d	= size	();

		// The null test comes first, so m_DimOff is never read before it is set.
		if ( m_ImageOff==null
		     || d.width	!= m_DimOff.width
             || d.height !=	m_DimOff.height )
		{
            m_ImageOff	= createImage( d.width, d.height );

            m_DimOff    = d;
			m_GraphOff	= m_ImageOff.getGraphics();
		}

		paint( m_GraphOff );

		g.drawImage( m_ImageOff, 0, 0, null );
	}

	public void	paint( Graphics g )
    {
 		Dimension d	= size();
		int i,ix,iy;

// ----- Panel border
        i=0;
		// Four nested outlines, light on top and left, dark on bottom and right, give a 4-pixel
		// raised border; i ends at 4, so the fill starts just inside it.
		do	{
			g.setColor	( C_LIGHT );
			g.drawLine	( i, i, d.width-1-i, i );
			g.drawLine	( i, i, i, d.height-1-i );
			g.setColor	( C_DARK );
			g.drawLine	( d.width-1-i, i, d.width-1-i, d.height-1-i );
			g.drawLine	( i, d.height-1-i, d.width-1-i, d.height-1-i );
			}	while ( ++i<4 );

// ----- Background of component
		g.setColor	( C_BGR );
		g.fillRect	( i, i, d.width-i-i, d.height-i-i );

        ix=0;
// ----- Defining coordinates
	    do{
	    	m_iX[ix]=210+90*ix;
            iy=0;
            do{
	    		m_iY[iy]=60+120*iy;
                }   while((++iy)<3);
          }while((++ix)<4);
// ----- Drawing units of circuit
	    ix=0;
		do	{
 			iy=0;
			do	{
                // i=0 draws the horizontal edge reaching this node from its left neighbour, i=1
                // the vertical edge from the node above.
                i=0;
                do {
                   int ix1=ix,iy1=iy;
                   switch(i)
                      {
                      case 0: ix1=ix-1;iy1=iy;
                      	      break;
                      case 1: ix1=ix;iy1=iy-1;
                      	      break;
                      }
                   // Skips edges that would start outside the grid: horizontal edges in column 0
                   // and vertical edges in row 0.
                   if(!(ix1<0||iy1<0))
                      switch(m_iUnit[ix][iy][i])
                          {
						  case 1:
                              DrawWire(g,ix,iy,ix1,iy1,i);
                              break;
						  case 2:
                              DrawRes(g,ix,iy,ix1,iy1,i);
                              break;
						  case 3:
                              DrawEmf(g,ix,iy,ix1,iy1,i);
                              break;
						  case 4:
                              DrawAmtr(g,ix,iy,ix1,iy1,i);
                              break;
						  case 5:
                              DrawVmtr(g,ix,iy,ix1,iy1,i);
                              break;
                          }
                   } while ((++i)<=1);
				}   while((++iy)<3);
			}   while((++ix)<4 );
// ----- Grid nodes
        g.setColor(Color.gray);
        ix=0;
		do	{
			iy=0;
			do	{
				g.fillOval(m_iX[ix]-4,m_iY[iy]-4,8,8);
				}   while((++iy)<3);
			}   while((++ix)<4 );
// ----- Node's names
		g.setColor	( Color.lightGray );
        // A-F name columns 1 and 2 on each row, the naming SelectPlace and CalcIV use; AB, CD and
        // EF are the horizontal edges m_iUnit[2][row][0].
        g.drawString("A",m_iX[1]-3,m_iY[0]-9);
        g.drawString("B",m_iX[2]-3,m_iY[0]-9);
        g.drawString("C",m_iX[1]+5,m_iY[1]-9);
        g.drawString("D",m_iX[2]+5,m_iY[1]-9);
        g.drawString("E",m_iX[1]-3,m_iY[2]+5+m_FM.getHeight());
        g.drawString("F",m_iX[2]-3,m_iY[2]+5+m_FM.getHeight());
// ----- Menu
        int xc,hx;
        String str;
		// Centre x and width of the menu column, both 90.
		xc=(m_iXmenu[0]+m_iXmenu[1])/2;
        hx=m_iXmenu[1]-m_iXmenu[0];
// ----- Menu item 1: Eraser
        str="Eraser";
		g.setColor(Color.yellow);
		g.drawString(str,xc-m_FM.stringWidth(str)/2,
		      (m_iYmenu[0]+m_iYmenu[1])/2+m_FM.getHeight()/2);
// ----- Menu item 2: Wire
		g.setColor(Color.white);
	    g.fillRect(xc-1,m_iYmenu[1]+10,3,m_iYmenu[2]-m_iYmenu[1]-20);
// ----- Menu item 3: Resistor
        DrawResV(g,xc,(m_iYmenu[2]+m_iYmenu[3])/2,-1.0);
// ----- Box for menu
        g.setColor(Color.blue);
		g.drawRect(m_iXmenu[0],m_iYmenu[0],hx,m_iYmenu[3]-m_iYmenu[0]);
// ----- Horizontal lines in menu
		g.drawLine(m_iXmenu[0],m_iYmenu[1],m_iXmenu[1],m_iYmenu[1]);
		g.drawLine(m_iXmenu[0],m_iYmenu[2],m_iXmenu[1],m_iYmenu[2]);
// ----- Frame selected unit
		if(m_iMenu>=0&&m_iMenu<=2)
		{
		g.setColor(Color.white);
		g.drawRect(m_iXmenu[0],m_iYmenu[m_iMenu],
		      hx,m_iYmenu[m_iMenu+1]-m_iYmenu[m_iMenu]);
		}
    }

   /**
    * A 3-pixel white bar: xy=0 runs from column ux1 to ux along row uy, xy=1 from row uy1 to uy
    * down column ux; paint's neighbour choice keeps ux1<=ux and uy1<=uy.
    */
   protected void DrawWire(Graphics g,int ux,int uy,int ux1,int uy1,int xy)
   {
   	g.setColor	( Color.white );
    switch  (xy)
        {
        case 0:
        	g.fillRect(m_iX[ux1],m_iY[uy]-1,
        	       m_iX[ux]-m_iX[ux1],3);
            break;
        case 1:
    		g.fillRect(m_iX[ux]-1,m_iY[uy1],
    		    3,m_iY[uy]-m_iY[uy1]);
            break;
        }
   }

   /**
    * Like the source and meter drawers, draws a vertical symbol in column ux centred midway
    * between rows uy1 and uy, labelled with m_dVal[ux][uy][1].
    */
   protected void DrawRes(Graphics g,int ux,int uy,int ux1,int uy1,int xy)
   {
   	DrawResV(g,m_iX[ux],(m_iY[uy]+m_iY[uy1])/2,m_dVal[ux][uy][1]);
   }

   protected void DrawResV(Graphics g,int xc,int yc,double dVal)
   {
    // The symbol fills the 120-pixel row gap centred on yc: dy=(120-24)/8=12, so y0=yc-48,
    // y1=yc+48, 12-pixel leads at both ends and a zigzag swinging 24 pixels either side.
    int dH=12,dy=(120-2*dH)/8,y0=yc-60+dH,y1=yc+60-dH,x0,x1;
   	String str;
   	x0=xc-2*dy;
   	x1=xc+2*dy;
// leads
   	g.setColor	( Color.white );
    g.fillRect(xc-1,yc-60,3,dH);
    g.fillRect(xc-1,y1,3,dH);
// zigzag
    g.setColor(Color.green);
    // Drawing the zigzag five times, shifted one pixel each time, makes it 5 pixels thick.
    for (int i=-2;i<=2;i++)
        {
        g.drawLine(xc-i,y0,x1-i,y0+dy);
        g.drawLine(x1-i,y0+dy,x0-i,y0+3*dy);
        g.drawLine(x0-i,y0+3*dy,x1-i,y0+5*dy);
        g.drawLine(x1-i,y0+5*dy,x0-i,y0+7*dy);
        g.drawLine(x0-i,y0+7*dy,xc-i,y1);
        }
    if(dVal<0) return;
// writing resistance
    g.setColor	( Color.white );
    g.setFont(F14);
    str=""+Math.abs(dVal)+" ohm";
    g.drawString(str,xc-5-m_FM.stringWidth(str),y0+dy);
   }

   protected void DrawEmf(Graphics g,int ux,int uy,int ux1,int uy1,int xy)
   {
   	 DrawEmfV(g,m_iX[ux],(m_iY[uy]+m_iY[uy1])/2,m_dVal[ux][uy][1]);
   }

   protected void DrawEmfV(Graphics g,int xc,int yc,double dVal)
   {
    // Leads run from yc-60 to yc-3 and from yc+3 to yc+60, leaving a 6-pixel gap for the plates.
    int dx0=10,dx1=15,dy0=3,y0,dh=60-dy0;
    g.setColor	( Color.white );
// top lead
    g.fillRect(xc-1,yc-dh-dy0,3,dh);
// bottom lead
    g.fillRect(xc-1,yc+dy0,3,dh);
// red plate: above the centre if dVal>0, below otherwise
    g.setColor(Color.red);
    // With dVal=9 the wide red plate spans yc-9 to yc-3 and the narrow blue one yc+3 to yc+9; a
    // negative value swaps them, so plate order shows the sign while the label shows the
    // magnitude.
    y0=dVal>0?yc-3*dy0:yc+dy0;
    g.fillRect(xc-dx1,y0,2*dx1,2*dy0);
// blue plate: above the centre if dVal<0, below otherwise
    g.setColor(Color.blue);
    y0=dVal<0?yc-3*dy0:yc+dy0;
    g.fillRect(xc-dx0,y0,2*dx0,2*dy0);
// writing voltage
    g.setColor	( Color.white );
    g.setFont(F14);
    String str= ""+Math.abs(dVal)+" V";
    g.drawString(str,xc-m_FM.stringWidth(str)-dx1-5,yc);
   }

   protected void DrawAmtr(Graphics g,int ux,int uy,int ux1,int uy1,int xy)
   {
        DrawAmtrV(g,m_iX[ux],(m_iY[uy]+m_iY[uy1])/2,m_dVal[ux][uy][1]);
   }

   protected void DrawAmtrV(Graphics g,int xc,int yc,double dVal)
   {
   	
   // The body is a 100-pixel ellipse, 6 pixels taller than the text.
   int hx=100,hy=m_FM.getHeight()+6;
   String str;

  	g.setColor	( Color.white );
    g.fillOval(xc-1,yc-60,3,120);

    g.setColor (Color.lightGray);
    g.fillOval(xc-hx/2,yc-hy/2,hx,hy);
// ----- Plus of the device
    g.fillRect(xc-12,yc-hy/2-15,3,9);
    g.fillRect(xc-15,yc-hy/2-12,9,3);
// ----- Minus of the device
	g.fillRect(xc-15,yc+hy/2+11,9,3);
    g.setColor(Color.green);

    g.drawOval(xc-hx/2-1,yc-hy/2-1,hx+1,hy+1);
    g.drawOval(xc-hx/2-2,yc-hy/2-2,hx+3,hy+3);
    g.drawOval(xc-hx/2-3,yc-hy/2-3,hx+5,hy+5);

    // Sign prefix for the reading; when m_bFire is set the whole string is replaced.
    str= dVal>=0?"+":"-";
    g.setFont(F14);
	g.setColor	(Color.black);

	if(m_bFire)
        {
		g.setColor(Color.red);
        str="Fire !";
        }
    else
		{
	    String str1=Double.toString(Math.abs(dVal));
        // Keeps at most five characters: 1.3333333 gives "+1.333 A", while 1.5 stays "+1.5 A".
        if(str1.length()>=5)
    		str+=str1.substring(0,5);
        else
    		str+=str1;
		str+=" A";
		}
    g.drawString(str,xc-m_FM.stringWidth(str)/2,
	    	     yc+m_FM.getHeight()/2-3);
		    
   }    

	protected void DrawVmtr(Graphics g,int ux,int uy,int ux1,int uy1,int xy)
	{
        DrawVmtrV(g,m_iX[ux],(m_iY[uy]+m_iY[uy1])/2,m_dVal[ux][uy][1]);
	}

   protected void DrawVmtrV(Graphics g,int xc,int yc,double dVal)
   {
	String str;

    // Same layout as the ammeter but with a 90-pixel rectangular body.
    int hx=90,hy=m_FM.getHeight()+6;
    g.setColor	( Color.white );
    g.fillRect(xc-1,yc-60,3,120);

    g.setColor (Color.lightGray);
    g.fillRect(xc-hx/2,yc-hy/2,hx,hy);
// ----- Plus of the device
    g.fillRect(xc-12,yc-hy/2-15,3,9);
    g.fillRect(xc-15,yc-hy/2-12,9,3);
// ----- Minus of the device
	g.fillRect(xc-15,yc+hy/2+11,9,3);
    g.setColor(Color.green);

    g.drawRect(xc-hx/2-1,yc-hy/2-1,hx+1,hy+1);
    g.drawRect(xc-hx/2-2,yc-hy/2-2,hx+3,hy+3);
    g.drawRect(xc-hx/2-3,yc-hy/2-3,hx+5,hy+5);

    // Same five-character cut as the ammeter: -4.5 becomes "-4.5 V".
    str= dVal>=0?"+":"-";
    String str1=Double.toString(Math.abs(dVal));
    if(str1.length()>=5)
    	str+=str1.substring(0,5);
    else
    	str+=str1;
	str+=" V";
    g.setFont(F14);
	g.setColor	(Color.black);
    g.drawString(str,xc-m_FM.stringWidth(str)/2,
		    	           yc+m_FM.getHeight()/2-3);
   }
///  Choise of the unit in menu.

   private  int SelectMenu(int x,int y)
            {
			// Outside the menu column or above the first cell gives -1; each upper bound is
			// inclusive, so y=60 picks the eraser, and below 300 gives -1.
			if(x>m_iXmenu[1]) {m_iMenu=-1; return(-1);}
			if(x<m_iXmenu[0]) {m_iMenu=-1; return(-1);}
			if(y<m_iYmenu[0]) {m_iMenu=-1; return(-1);}
			if(y<=m_iYmenu[1]) return(0);
			if(y<=m_iYmenu[2]) return(1);
			if(y<=m_iYmenu[3]) return(2);
			m_iMenu=-1;
			return(-1);

            }

   private  void SelectPlace(int x,int y)
            {
            // -1 means nothing found; if m_xy is still -1 after the chain below, the click hit no
            // edge.
            m_ixy=m_xy=m_iy=m_ix=-1;

//  Coordinates of the mouse in X-Y:
            m_ix=0;
            do if(x<m_iX[m_ix]) break;
               while (++m_ix<4);
            m_iy=0;
            do if(y<m_iY[m_iy]) break;
               while (++m_iy<3);
// space between nodes of grid; m_ix=1,2,3 and m_iy=1,2             
//          1  2
//       0  A  B
//       1  C  D
//       2  E  F
// Do nothing:
			if(m_ix==0&m_iy==0||m_ix==4&m_iy==3) {m_iMenu=-1; return;}
			// The four areas beyond the grid's corners hold no edge.
			if(m_ix==0&m_iy==3||m_ix==4&m_iy==0) {m_iMenu=-1; return;}

//  Selection m_xy.
//  Vertical selection
            if(m_ix==0&&x>m_iX[m_ix]-22)
            	{
                // Within 22 pixels left of column 0: the vertical edge between rows m_iy-1 and
                // m_iy; m_ixy=1 when y lies above its midpoint m_iY[m_iy]-60.
                m_xy=1;
                if(y<m_iY[m_iy]-60)
					m_ixy=1; else m_ixy=0;
                }
            else if(m_ix==4&&x<m_iX[3]+22)
            	{
                m_xy=1;
                // Within 22 pixels right of the last column: the same test, with m_ix pulled back
                // to 3.
                m_ix--;
                if(y<m_iY[m_iy]-60)
					m_ixy=1; else m_ixy=0;
                }
//  Horizontal selection
            else if(m_iy==0&&y>m_iY[m_iy]-30)
				{
                // Within 30 pixels above row 0: the horizontal edge from column m_ix-1 to m_ix;
                // m_ixy=1 for its left half, split at m_iX[m_ix]-45.
                m_xy=0;
                if(x<m_iX[m_ix]-45)
					m_ixy=1; else m_ixy=0;
                }
            else if(m_iy==3&&y<m_iY[2]+30)
            	{
                m_xy=0;
                m_iy--;
                if(x<m_iX[m_ix]-45)
					m_ixy=1; else m_ixy=0;
                }
            else if(m_ix==0||m_ix==4||m_iy==0||m_iy==3) {m_iMenu=-1; return;}
        	else if(x>m_iX[m_ix]-22)
                {
                // Near a cell's right column, the nearest of lower row, upper row or that column
                // wins. In cell m_ix=2, m_iy=1, click (375,175): 180-175=5 < 390-375=15, so CD,
                // right half.
                if(m_iY[m_iy]-y<m_iX[m_ix]-x)
		    		{m_xy=0;m_ixy=0;}
		        else if(y-m_iY[m_iy-1]<m_iX[m_ix]-x)
		    		{m_xy=0;m_ixy=0;m_iy--;}
            	else {
                     m_xy=1;
                     if(y<m_iY[m_iy]-60)
						m_ixy=1; else m_ixy=0;
                     }
	            }
        	else if(x<m_iX[m_ix-1]+22)
                {
               // Mirror test for the cell's left column; choosing the vertical edge moves m_ix
               // back to that column.
               if(m_iY[m_iy]-y<x-m_iX[m_ix-1])
		    		{m_xy=0;m_ixy=1;}
		        else if(y-m_iY[m_iy-1]<x-m_iX[m_ix-1])
		    		{m_xy=0;m_ixy=0;m_iy--;}
	        	else {
	                 m_xy=1;
	                 m_ix--;
	                 if(y<m_iY[m_iy]-60)
					    m_ixy=1; else m_ixy=0;
	                 }
            	}
            else if(y>m_iY[m_iy]-30)
				{
                // In a cell's middle band, within 30 pixels above its lower row: the horizontal
                // edge on that row.
                m_xy=0;
                if(x<m_iX[m_ix]-45) m_ixy=1;
        		else 		    m_ixy=0;
                }
            else if(y<m_iY[m_iy-1]+30)
            	{
                m_xy=0;
                m_iy--;
                if(x<m_iX[m_ix]-45) m_ixy=1;
        		else 		    m_ixy=0;
                }
            if(m_xy==-1) {m_iMenu=-1;return;}
// If no menu item selected:
            if(m_iMenu<0) //unit exists in grid
				switch(m_iUnit[m_ix][m_iy][m_xy])
                    {
                    case 2:
						ChangeRes();
						break;
					case 3:
						ChangeEmf();
						break;
					}
			else // choice menu item
            if(m_ix==2&&m_iy==0&&m_xy==0
				||m_ix==2&&m_iy==1&&m_xy==0
				||m_ix==2&&m_iy==2&&m_xy==0)
                switch(m_iMenu)
                    {
                    // Only AB, CD and EF take the eraser or a wire; the eraser stores 1E200 as an
                    // open circuit and a wire stores 0, the values CalcIV tests.
                    case 0:
						m_iUnit[m_ix][m_iy][m_xy]=0;
						m_dVal[m_ix][m_iy][m_xy]=1E200;
						CalcIV();
						break;
                    case 1:
						m_iUnit[m_ix][m_iy][m_xy]=1;
						m_dVal[m_ix][m_iy][m_xy]=0;
						CalcIV();
						break;
					}
			else if(m_ix==1&&m_iy==1&&m_xy==1
				||m_ix==2&&m_iy==1&&m_xy==1
				||m_ix==1&&m_iy==2&&m_xy==1
				||m_ix==2&&m_iy==2&&m_xy==1)
                switch(m_iMenu)
                    {
                    case 0:
						m_iUnit[m_ix][m_iy][m_xy]=0;
						m_dVal[m_ix][m_iy][m_xy]=1E200;
						CalcIV();
						break;
                    case 1:
						m_iUnit[m_ix][m_iy][m_xy]=1;
						m_dVal[m_ix][m_iy][m_xy]=0;
						CalcIV();
						break;
                    case 2:
						// The inner vertical edges of columns 1 and 2 also take a 5-ohm resistor.
						m_iUnit[m_ix][m_iy][m_xy]=2;
						m_dVal[m_ix][m_iy][m_xy]=5.0;
						CalcIV();
						break;
					}

            // The selection is used up by this click.
            m_iMenu=-1;
            }

   private  void ChangeRes()
            {
            // Only vertical clicks change the value: the upper half adds 1, the lower half
            // subtracts 1.
            if (m_xy==1)
                if(m_ixy==1)
					m_dVal[m_ix][m_iy][m_xy]+=1.0;
            	else
					m_dVal[m_ix][m_iy][m_xy]-=1.0;
            // Keeps whole-number values within 1 to 10: 10+1 becomes 11 and then 10; 1-1 becomes 0
            // and then 1.
            if (m_dVal[m_ix][m_iy][m_xy]==11.0)
            	m_dVal[m_ix][m_iy][m_xy]--;
            if (m_dVal[m_ix][m_iy][m_xy]==0)
            	m_dVal[m_ix][m_iy][m_xy]++;
            CalcIV();
            }

   private  void ChangeEmf()
            {
            // Vertical clicks raise the voltage in the upper half; horizontal clicks raise it in
            // the right half.
            if (m_xy==1)
                if(m_ixy==1)
                    if(m_dVal[m_ix][m_iy][m_xy]==-1.0)
						m_dVal[m_ix][m_iy][m_xy]=1.0;
                    else
						m_dVal[m_ix][m_iy][m_xy]+=1.0;
                else
                    if(m_dVal[m_ix][m_iy][m_xy]==1.0)
						m_dVal[m_ix][m_iy][m_xy]=-1.0;
                    else
						m_dVal[m_ix][m_iy][m_xy]-=1.0;
            else
                if(m_ixy==0)
                    if(m_dVal[m_ix][m_iy][m_xy]==-1.0)
						m_dVal[m_ix][m_iy][m_xy]=1.0;
                    else
						m_dVal[m_ix][m_iy][m_xy]+=1.0;
                else
                    if(m_dVal[m_ix][m_iy][m_xy]==1.0)
						m_dVal[m_ix][m_iy][m_xy]=-1.0;
                    else
						m_dVal[m_ix][m_iy][m_xy]-=1.0;
            // Keeps the voltage within -10 to 10; the jumps between -1 and 1 keep it from reaching
            // 0.
            if (m_dVal[m_ix][m_iy][m_xy]==11.0)
                m_dVal[m_ix][m_iy][m_xy]--;
            if (m_dVal[m_ix][m_iy][m_xy]==-11.0)
                m_dVal[m_ix][m_iy][m_xy]++;
            CalcIV();
            }
            
   private  void CalcIV()
            {
            // Readings go back into m_dVal: [0][1][1] current, [0][2][1] source, [3][1][1] and
            // [3][2][1] upper and lower voltmeters, from resistances [1][1][1] and [2][1][1]
            // (upper) and [1][2][1] and [2][2][1] (lower). Values above 1E100 count as open. The
            // case depends only on which of AB, CD and EF hold a wire.
            double R;
//    0: at most one of AB, CD, EF closed: current flows through the left branch only
 
            if (   (m_iUnit[2][0][0]==0)
                 &&(m_iUnit[2][1][0]==0)
                 &&(m_iUnit[2][2][0]==0)
                 || (m_iUnit[2][0][0]==1)
                 &&(m_iUnit[2][1][0]==0)
                 &&(m_iUnit[2][2][0]==0)
                 || (m_iUnit[2][0][0]==0)
                 &&(m_iUnit[2][1][0]==1)
                 &&(m_iUnit[2][2][0]==0)
                 || (m_iUnit[2][0][0]==0)
                 &&(m_iUnit[2][1][0]==0)
                 &&(m_iUnit[2][2][0]==1)
               )   
            {
            m_iDebug=1;
			// Current flows only through the two left resistors in series; both voltmeters read 0.
			m_dR1=m_dVal[1][1][1];
            m_dR2=m_dVal[1][2][1];
            R=m_dR1+m_dR2;
			// Zero resistance is a short circuit and sets m_bFire; above 1E100 is open: 3 plus
			// 1E200 gives no current.
			if(R==0){m_dVal[0][1][1]=0; m_bFire=true;}
			else if(R>1E100){m_dVal[0][1][1]=0; m_bFire=false;}
            else      {m_dVal[0][1][1]=m_dVal[0][2][1]/R; m_bFire=false;}
            m_dVal[3][1][1]=m_dVal[3][2][1]=0;
            }
//    1: AB and CD closed: upper resistors in parallel
            else if(m_iUnit[2][0][0]==1
                 &&(m_iUnit[2][1][0]==1)
                 &&(m_iUnit[2][2][0]==0)
                   )  
                {
                m_iDebug=2;
                // Parallel value a*b/(a+b), guarded against a+b=0: 3 and 6 give 2; 3 and 1E200
                // give 3, since 3+1E200 rounds to 1E200 in double.
                R=m_dVal[1][1][1]+m_dVal[2][1][1];
				if(R==0) m_dR1=0;
                else m_dR1=m_dVal[1][1][1]*m_dVal[2][1][1]/R;
                R=m_dR1+(m_dR2=m_dVal[1][2][1]);
				if(R==0){m_dVal[0][1][1]=0; m_bFire=true;}
				else if(R>1E100){m_dVal[0][1][1]=0; m_bFire=false;}
                else {m_dVal[0][1][1]=m_dVal[0][2][1]/R; m_bFire=false;}
                m_dVal[3][2][1]=0;
                // The upper voltmeter reads I*m_dR1; the lower one is set to 0.
                m_dVal[3][1][1]=m_dVal[0][1][1]*m_dR1;
                }
//    2: CD and EF closed: lower resistors in parallel
            else if((m_iUnit[2][0][0]==0)
                 &&(m_iUnit[2][1][0]==1)
                 &&(m_iUnit[2][2][0]==1)
                   )  
                {
                m_iDebug=3;
                R=m_dVal[1][2][1]+m_dVal[2][2][1];
				if(R==0) m_dR2=0;
                else m_dR2=m_dVal[1][2][1]*m_dVal[2][2][1]/R;
                R=m_dR2+(m_dR1=m_dVal[1][1][1]);
				if(R==0){m_dVal[0][1][1]=0; m_bFire=true;}
				else if(R>1E100){m_dVal[0][1][1]=0; m_bFire=false;}
                else {m_dVal[0][1][1]=m_dVal[0][2][1]/R; m_bFire=false;}
                m_dVal[3][1][1]=0;
                // Mirror of case 1: the lower voltmeter reads I*m_dR2, the upper one 0.
                m_dVal[3][2][1]=m_dVal[0][1][1]*m_dR2;
                }
//    3: AB and EF closed: left and right branches in parallel
            else if((m_iUnit[2][0][0]==1)
                 &&(m_iUnit[2][1][0]==0)
                 &&(m_iUnit[2][2][0]==1)
                   )  
                {
                m_iDebug=4;
				// Left column in series, right column in series, and the two columns in parallel.
				m_dR1=m_dVal[1][1][1]+m_dVal[1][2][1];
                m_dR2=m_dVal[2][1][1]+m_dVal[2][2][1];
                R=m_dR1+m_dR2;
                if(R!=0) R=m_dR1*m_dR2/R;
				if(R==0) 
                    {
			        m_dVal[0][1][1]=m_dVal[3][1][1]=m_dVal[3][2][1]=0;
	                m_bFire=true;
                    }
			    else if(R>1E100)
				    {m_dVal[0][1][1]=0;
                    // Both columns open: no current, and each voltmeter shows half the source
                    // voltage.
                    m_dVal[3][1][1]=m_dVal[3][2][1]=m_dVal[0][2][1]/2;
				    m_bFire=false;
				    }
				else if(m_dVal[2][1][1]>1E100&&m_dVal[2][2][1]>1E100)
					{
			        // Right column fully open: the left column sets the current and the voltmeters
			        // split the source equally.
			        m_dVal[0][1][1]=m_dVal[0][2][1]/R;
                    m_dVal[3][1][1]=m_dVal[3][2][1]=m_dVal[0][2][1]/2d;
	                m_bFire=false;
					}
				else if(m_dVal[2][1][1]>1E100)
					{
			        // Only the upper right element is open, so the upper voltmeter shows the whole
			        // source.
			        m_dVal[0][1][1]=m_dVal[0][2][1]/R;
	                m_dVal[3][1][1]=m_dVal[0][2][1];
	                m_dVal[3][2][1]=0;
	                m_bFire=false;
					}
				else if(m_dVal[2][2][1]>1E100)
					{
			        m_dVal[0][1][1]=m_dVal[0][2][1]/R;
	                m_dVal[3][1][1]=0;
	                m_dVal[3][2][1]=m_dVal[0][2][1];
	                m_bFire=false;
					}
				else 
					{
			        m_dVal[0][1][1]=m_dVal[0][2][1]/R;
                    // Divider across the right column: 3 and 6 ohms with a 9 V source give 3 V and
                    // 6 V.
                    R=m_dVal[2][1][1]+m_dVal[2][2][1];
                    m_dVal[3][1][1]=m_dVal[0][2][1]*m_dVal[2][1][1]/R;
				    m_dVal[3][2][1]=m_dVal[0][2][1]*m_dVal[2][2][1]/R;
	                m_bFire=false;
					}
                }
//    4: AB, CD and EF closed: upper pair in parallel in series with lower pair in parallel
            else if((m_iUnit[2][0][0]==1)
                 &&(m_iUnit[2][1][0]==1)
                 &&(m_iUnit[2][2][0]==1)
                   )  
                {
                m_iDebug=5;
				// Worked example: upper 1E200 with 3 gives 3, lower 3 with 1E200 gives 3; R=6, so
				// 9 V drives 1.5 A and each voltmeter reads 4.5 V.
				R=m_dVal[1][1][1]+m_dVal[2][1][1];
	            if(R==0) m_dR1=0;
                else m_dR1=m_dVal[1][1][1]*m_dVal[2][1][1]/R;
				R=m_dVal[1][2][1]+m_dVal[2][2][1];
                if(R==0) m_dR2=0;
				else m_dR2=m_dVal[1][2][1]*m_dVal[2][2][1]/R;
                R=m_dR1+m_dR2;
				if(R==0) 
                    {
			        m_dVal[0][1][1]=m_dVal[3][1][1]=m_dVal[3][2][1]=0;
	                m_bFire=true;
                    }
				else
					{
			        m_dVal[0][1][1]=m_dVal[0][2][1]/R;
					// A current below 1E-100 means a half is open, so the readings follow which
					// half is open.
					if(Math.abs(m_dVal[0][1][1])<1E-100)
						{
				        m_dVal[0][1][1]=0;
						if(m_dR1>1E100&&m_dR2>1E100)
                            m_dVal[3][1][1]=m_dVal[3][2][1]=m_dVal[0][2][1]/2d;
						else if(m_dR1>1E100)
                            {
				            m_dVal[3][1][1]=m_dVal[0][2][1];
				        	m_dVal[3][2][1]=0;
                            }
						else 
                            {
				            m_dVal[3][1][1]=0;
				        	m_dVal[3][2][1]=m_dVal[0][2][1];
                            }
						}
					else
				        {
				   	    m_dVal[3][1][1]=m_dVal[0][1][1]*m_dR1;
				   	    m_dVal[3][2][1]=m_dVal[0][1][1]*m_dR2;
				        }
	                m_bFire=false;
					}
                }
          }  
   }
