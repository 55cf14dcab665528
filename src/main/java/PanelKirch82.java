/*
 * Renders and edits an interactive circuit on an AWT panel: a grid of four columns by three rows
 * of nodes, where each node may join its left and upper neighbours by a wire, resistor, source,
 * ammeter or voltmeter kept in m_iUnit, with values in m_dVal. A mouse release either picks a tool
 * in the menu column on the left or, through SelectPlace, finds the edge under the pointer and
 * then steps a resistor or source value or places the chosen tool on one of two editable edges.
 * Each change calls CalcIV, which rewrites the ammeter current, the two voltmeter readings and the
 * fire flag from the layout. The click handler only raises m_bRefreshView; a thread created by
 * start polls that flag and repaints, and update draws through an off-screen image. Node pixel
 * positions are filled in by paint, so hit testing relies on a paint having run.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelKirch82 extends Panel implements Runnable,Setting {

	private    Kirchhoff82 m_Apl;
	PanelKirch82(Kirchhoff82 apl) {m_Apl = apl;}

	private    int                m_pszX = 560;
	private    int                m_pszY = 360;

	private    Thread             m_Runner;
	/**
	 * Creates the polling thread only if none is running, so repeated calls do not start a second
	 * one.
	 */
	public  void start()
	{
		if (m_Runner == null)
		{
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}
	/**
	 * Clears m_Runner before interrupting, so run no longer matches the field and leaves its loop;
	 * the interrupt cuts short the current 100 ms sleep.
	 */
	public  void stop()
	{
		if (m_Runner != null)
		{
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}
	/**
	 * Repaints at most once per 100 ms, and only after something set m_bRefreshView. An interrupt
	 * is swallowed here; the loop condition alone decides when to stop.
	 */
	public   void run()
	{
		while (m_Runner == Thread.currentThread())
		{
			if (m_bRefreshView)	{repaint();	m_bRefreshView = false;}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	private    Image              m_ImageOff;
	private    Dimension          m_DimOff;
	private    Graphics           m_GraphOff;
	private    boolean            m_bRefreshView = true;
	/**
	 * Skips the default clear and paints into a panel-sized off-screen image that is then copied
	 * in one step; the image and its Graphics are kept and rebuilt only when the panel size
	 * changes.
	 */
	@SuppressWarnings("deprecation")
	public   void update(Graphics g)
	{
		Dimension d = size();
		if ((m_ImageOff == null) || (d.width != m_DimOff.width) || (d.height != m_DimOff.height))
		{
			m_ImageOff = createImage(d.width, d.height);
			m_DimOff = d;
			m_GraphOff = m_ImageOff.getGraphics();
		}
		paint(m_GraphOff);
		g.drawImage(m_ImageOff, 0, 0, null);
	}
	/**
	 * Draws a 3 px white bar from node (ix1,iy1) to node (ix,iy): case 0 is the edge to the left
	 * neighbour, case 1 the edge to the node above. Width and height assume that neighbour lies
	 * left of or above the node.
	 */
	protected
	void  DrawWire(Graphics g,int ix,int iy,int ix1,int iy1,int xy)
	{
		g.setColor(Color.white);
		switch (xy) {
			case 0:		g.fillRect(m_iX[ix1],m_iY[iy]-1,m_iX[ix]-m_iX[ix1],3);
						break;
			case 1:		g.fillRect(m_iX[ix]-1,m_iY[iy1],3,m_iY[iy]-m_iY[iy1]);
						break;
									}
		return;
	}
	/**
	 * Like the other component drawers below, centres the symbol on column ix midway between rows
	 * iy and iy1, which fits vertical edges, and labels it with slot 1 of m_dVal.
	 */
	protected
	void  DrawRes(Graphics g,int ix,int iy,int ix1,int iy1,int xy)
	{
		DrawResV(g,m_iX[ix],(m_iY[iy]+m_iY[iy1])/2,m_dVal[ix][iy][1]);
		return;
	}
	protected
	void  DrawEmf(Graphics g,int ix,int iy,int ix1,int iy1,int xy)
	{
		DrawEmfV(g,m_iX[ix],(m_iY[iy]+m_iY[iy1])/2,m_dVal[ix][iy][1]);
		return;
	}
	protected
	void  DrawVmtr(Graphics g,int ix,int iy,int ix1,int iy1,int xy)
	{
		DrawVmtrV(g,m_iX[ix],(m_iY[iy]+m_iY[iy1])/2,m_dVal[ix][iy][1]);
		return;
	}
	protected
	void  DrawAmtr(Graphics g,int ix,int iy,int ix1,int iy1,int xy)
	{
		DrawAmtrV(g,m_iX[ix],(m_iY[iy]+m_iY[iy1])/2,m_dVal[ix][iy][1]);
		return;
	}
	/**
	 * Draws a 120 px lead centred on y, a grey box 90 px wide and one text line plus 6 px tall
	 * with a triple green frame, a plus mark above and a minus bar below. The reading is cut, not
	 * rounded, to five characters of its magnitude: 6.666666 shows as "+6.666 V", -3.0 as "-3.0
	 * V".
	 */
	protected
	void   DrawVmtrV(Graphics g,int x,int y,double dval)
	{
		int hy = m_FM.getHeight()+6;
		int hx = 90;

		//vater

		g.setColor(Color.white);
		g.fillRect(x-1,y-60,3,120);

		g.setColor(Color.lightGray);
		g.fillRect(x-hx/2,y-hy/2,hx,hy);
		g.fillRect(x-12,y-hy/2-15,3,9);
		g.fillRect(x-15,y-hy/2-12,9,3);
		g.fillRect(x-15,y+hy/2+11,9,3);

		//klemmy

		g.setColor(Color.green);
		g.drawRect  (x-hx/2-1,y-hy/2-1,hx+1,hy+1);
		g.drawRect  (x-hx/2-2,y-hy/2-2,hx+3,hy+3);
		g.drawRect  (x-hx/2-3,y-hy/2-3,hx+5,hy+5);

		//zeka

		String str1;
		String str;
		str1 = Double.toString(Math.abs(dval));
		if (dval >= 0) str = "+";
		else           str = "-";
		if (str1.length() >= 5) {	str += str1.substring(0,5);}
		else {	str += str1;}
		str += " V";
		g.setFont(F14);
		g.setColor(Color.black);
		g.drawString(str,x-m_FM.stringWidth(str)/2,y+m_FM.getHeight()/2-3);

		return;
	}
	/**
	 * Same layout as the voltmeter but oval and 100 px wide; when m_bFire is set the red text
	 * "Fire !" replaces the reading.
	 */
	protected
	void   DrawAmtrV(Graphics g,int x,int y,double dval)
	{
		int hy = m_FM.getHeight()+6;
		int hx = 100;

		//vater

		g.setColor(Color.white);
		g.fillOval(x-1,y-60,3,120);

		g.setColor(Color.lightGray);
		g.fillOval(x-hx/2,y-hy/2,hx,hy);
		g.fillRect(x-12,y-hy/2-15,3,9);
		g.fillRect(x-15,y-hy/2-12,9,3);
		g.fillRect(x-15,y+hy/2+11,9,3);

		//klemmy

		g.setColor(Color.green);
		g.drawOval(x-hx/2-1,y-hy/2-1,hx+1,hy+1);
		g.drawOval(x-hx/2-2,y-hy/2-2,hx+3,hy+3);
		g.drawOval(x-hx/2-3,y-hy/2-3,hx+5,hy+5);

		//zeka

		String str1;
		String str;
		if (dval >= 0) {str = "+";}
		else {str = "-";}
		g.setFont(F14);
		g.setColor(Color.black);
		if (m_bFire) {	g.setColor(Color.red);  str = "Fire !";}
		else {
			str1 = Double.toString(Math.abs(dval));
			if (str1.length() >= 5) {	str += str1.substring(0,5);}
			else {	str += str1;}
			str += " A";
		}
		g.drawString(str,x-m_FM.stringWidth(str)/2,y+m_FM.getHeight()/2-3);

		return;
	}
	/**
	 * Two 57 px leads leave a 6 px gap at y for the plates: the wide red plate (30 px) sits above
	 * the centre when dval is positive, below otherwise, and the narrow blue plate (20 px) takes
	 * the other side, so the sign flips the symbol. The magnitude is written left of the plates.
	 */
	protected
	void   DrawEmfV(Graphics g,int x,int y,double dval)
	{
		int dh = 3;
		int h  = 60-dh;
		int x1 = 15;
		int x0 = 10;

		g.setColor(Color.white);
		g.fillRect(x-1,y-h-dh,3,h);
		g.fillRect(x-1,y+dh,3,h);

		g.setColor(Color.red);		//+
		g.fillRect(x-x1,dval>0?y-3*dh:y+dh,2*x1,2*dh);
		g.setColor(Color.blue);		//-
		g.fillRect(x-x0,dval<0?y-3*dh:y+dh,2*x0,2*dh);

		g.setColor(Color.white);

		g.setFont(F14);
		String str = "";
		str += Math.abs(dval);
		str += " V";
		g.drawString(str,x-m_FM.stringWidth(str)-x1-5,y);

		return;
	}
	/**
	 * With dH 12 the step dy is (120-24)/8 = 12, so the zigzag runs from y-48 to y+48 between x-24
	 * and x+24, and 12 px leads reach the ends of the 120 px edge. Each segment is drawn five
	 * times, shifted -2..2 px, for thickness. A negative dval draws the bare symbol, as the menu
	 * icon does.
	 */
	protected
	void   DrawResV(Graphics g,int x,int y,double dval)
	{
		int dH = 12;
		int dy = (120-2*dH)/8;
		int y0 = y-60+dH;
		int y1 = y+60-dH;
		int x0  = x-2*dy;
		int x1  = x+2*dy;
		g.setColor(Color.white);
		g.fillRect(x-1,y-60,3,dH);
		g.fillRect(x-1,y1,3,dH);
		g.setColor(Color.green);
		for (int i=-2; i<=2; i++)
		{
			g.drawLine(x-i,y0,     x1-i,y0+  dy);
			g.drawLine(x1-i,y0+  dy, x0-i,y0+3*dy);
			g.drawLine(x0-i,y0+3*dy, x1-i,y0+5*dy);
			g.drawLine(x1-i,y0+5*dy, x0-i,y0+7*dy);
			g.drawLine(x0-i,y0+7*dy, x-i,y1);
		}

		if (dval < 0) {    return;}

		g.setColor(Color.white);
		g.setFont(F14);
		String str = "";
		str += Math.abs(dval);
		str += " ohm";
		g.drawString(str,x-5-m_FM.stringWidth(str),y0+dy);
		return;
	}
	private    FontMetrics m_FM = getFontMetrics(F14);
	/**
	 * Indexed [column 0..3][row 0..2][0 = edge to the left neighbour, 1 = edge to the node above];
	 * paint reads 1 as wire, 2 resistor, 3 source, 4 ammeter, 5 voltmeter, anything else as no
	 * edge. Slot 0 of column 0 and slot 1 of row 0 have no neighbour and are never drawn.
	 */
	private    int[][][]  m_iUnit = {{	{0,0},	//x=0
										{0,4},
										{0,3}},
									{	{1,0},	//x=1
										{0,2},	//resistor
										{1,2}},
									{	{1,0},	//x=2
										{1,0},
										{1,0}},
									{	{1,0},	//x=3
										{1,5},	//voltmeter
										{1,5}}};

	/**
	 * Same indexing; slot 1 holds ohms, volts or amps, and CalcIV counts values above 1E100 as an
	 * open branch. The start values agree with CalcIV: 9 V over 3 and 6 ohm gives 1 A, 3 V and 6
	 * V.
	 */
	private    double[][][]  m_dVal = {{{0,0},
										{0,1	},	//current
										{0,9}},
									{{0,0},
										{0,3	},
										{0,6}},
									{{0,0},
										{0,1E200	},
										{0,1E200}},
									{{0,0},
										{0,3	},	//u
										{0,6}}};
	/**
	 * Recomputed by each paint as columns 210, 300, 390, 480 and rows 60, 180, 300.
	 */
	private    int       m_iX[] = {0,0,0,0};
	private    int       m_iY[] = {0,0,0};
	/**
	 * Menu column from x 45 to 135, split at y 16, 60, 180 and 300 into eraser, wire and resistor
	 * cells.
	 */
	private    int       m_iXmenu[] = {45,135};
	private    int       m_iYmenu[] = {16,60,180,300};
	/**
	 * Chosen menu cell 0..2, or -1 for none; any grid click resets it.
	 */
	private    int       m_iMenu = -1;
	/**
	 * Edge picked by SelectPlace: node column and row, direction as in m_iUnit, and the half hit,
	 * 1 for the upper half of a vertical edge or the left half of a horizontal one.
	 */
	private    int       m_ix;
	private    int       m_iy;
	private    int       m_xy;
	private    int       m_ixy;

	private    int       m_iChoise;

	/**
	 * Set by CalcIV when the resistance facing the source totals zero; the ammeter then shows a
	 * warning instead of a current.
	 */
	private    boolean   m_bFire;

	private    double    m_dR1;
	private    double    m_dR2;
	/**
	 * Number 1..5 of the CalcIV branch last taken.
	 */
	private    int       m_iDebug;

	// steps the emf by one volt, skipping zero, within -10..10
	private
	void  ChangeEmf()
	{
		// On a vertical edge the upper half raises the value and the lower half lowers it; on a
		// horizontal edge the right half raises it. Jumping between -1 and 1 keeps zero out, and a
		// step to 11 or -11 is undone.
		if (m_xy == 1)
		{
			if (m_ixy == 1)
			{
				if (m_dVal[m_ix][m_iy][m_xy] == -1) {	m_dVal[m_ix][m_iy][m_xy] = 1;}
				else {	m_dVal[m_ix][m_iy][m_xy] += 1;}
			}
			else
			{
				if (m_dVal[m_ix][m_iy][m_xy] == 1) {	m_dVal[m_ix][m_iy][m_xy] = -1;}
				else {	m_dVal[m_ix][m_iy][m_xy] -= 1;}
			}
		}
		else
		{
			if (m_ixy == 0)
			{
				if (m_dVal[m_ix][m_iy][m_xy] == -1) {	m_dVal[m_ix][m_iy][m_xy] = 1;}
				else {	m_dVal[m_ix][m_iy][m_xy] += 1;}
			}
			else
			{
				if (m_dVal[m_ix][m_iy][m_xy] == 1) {	m_dVal[m_ix][m_iy][m_xy] = -1;}
				else {	m_dVal[m_ix][m_iy][m_xy] -= 1;}
			}
		}
		if (m_dVal[m_ix][m_iy][m_xy] == 11) {	m_dVal[m_ix][m_iy][m_xy] -= 1;}
		if (m_dVal[m_ix][m_iy][m_xy] == -11) {	m_dVal[m_ix][m_iy][m_xy] += 1;}
		CalcIV();
		return;
	}
	// steps the resistance by one ohm within 1..10
	private
	void  ChangeRes()
	{
		// Only vertical edges change: the upper half adds an ohm, the lower removes one. A result
		// of 11 or 0 is stepped back, so the value stays within 1..10.
		if (m_xy == 1)
		{
			if (m_ixy == 1) {	m_dVal[m_ix][m_iy][m_xy] += 1;}
			else {	m_dVal[m_ix][m_iy][m_xy] -= 1;}
		}
		if (m_dVal[m_ix][m_iy][m_xy] == 11) {	m_dVal[m_ix][m_iy][m_xy] -= 1;}
		if (m_dVal[m_ix][m_iy][m_xy] == 0) {	m_dVal[m_ix][m_iy][m_xy] += 1;}
		CalcIV();
		return;
	}
	/**
	 * Rewrites the ammeter m_dVal[0][1][1] and voltmeters m_dVal[3][1][1], m_dVal[3][2][1] from
	 * the source m_dVal[0][2][1]. The branch depends on which rows have the horizontal edge
	 * joining column 1 to column 2; a zero total sets m_bFire and zeroes the current.
	 */
	private
	void  CalcIV()
	{
		//x=2
		if (	(m_iUnit[2][0][0] == 0)&&(m_iUnit[2][1][0] == 0)&&(m_iUnit[2][2][0] == 0) ||
				(m_iUnit[2][0][0] == 1)&&(m_iUnit[2][1][0] == 0)&&(m_iUnit[2][2][0] == 0) ||
				(m_iUnit[2][0][0] == 0)&&(m_iUnit[2][1][0] == 1)&&(m_iUnit[2][2][0] == 0) ||
				(m_iUnit[2][0][0] == 0)&&(m_iUnit[2][1][0] == 0)&&(m_iUnit[2][2][0] == 1)  )
			//open
		{
			// At most one row joined: only column 1's two resistors count, in series, and both
			// voltmeters read 0.
			m_iDebug = 1;
			//n=3, m=m_dR1
			//n=3, m=m_dR2

			m_dR1 = m_dVal[1][1][1];
			m_dR2 = m_dVal[1][2][1];
			if ((m_dR1+m_dR2) == 0)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = true;
			}
			else
			if ((m_dR1+m_dR2) > 1E100)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = false;
			}
			else
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/(m_dR1+m_dR2);
				m_bFire = false;
			}
			m_dVal[3][1][1] = m_dVal[3][2][1] = 0;
		}
		else
		if ( ((m_iUnit[2][0][0] == 1)&&(m_iUnit[2][1][0] == 1)&&(m_iUnit[2][2][0] == 0)) )
		//res1 and res2
		{
			// Rows 0 and 1 joined: the upper resistors of columns 1 and 2 act in parallel, in
			// series with column 1's lower one; only the first voltmeter reads, current times R1.
			m_iDebug = 2;
			//n=3, m=m_dR1	res1
			//n=3, m=m_dR2	res2

			if ((m_dVal[1][1][1]+m_dVal[2][1][1]) == 0)     {m_dR1 = 0;}
			else {
				// An open 1E200 branch keeps this finite: 3 in parallel with 1E200 is 3E200/1E200
				// = 3.
				m_dR1 = m_dVal[1][1][1]*m_dVal[2][1][1]/(m_dVal[1][1][1]+m_dVal[2][1][1]);
			}
			m_dR2 = m_dVal[1][2][1];
			if ((m_dR1+m_dR2) == 0)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = true;
			}
			else
			if ((m_dR1+m_dR2) > 1E100)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = false;
			}
			else
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/(m_dR1+m_dR2);
				m_bFire = false;
			}

			m_dVal[3][2][1] = 0;
			m_dVal[3][1][1] = m_dVal[0][1][1]*m_dR1;
		}
		else
		if ( ((m_iUnit[2][0][0] == 0)&&(m_iUnit[2][1][0] == 1)&&(m_iUnit[2][2][0] == 1)) )
		//res3 and res4
		{
			// Rows 1 and 2 joined: the mirror case for the lower resistors; only the second
			// voltmeter reads.
			m_iDebug = 3;
			//n=3, m=m_dR1	res1
			//n=3, m=m_dR2	res2

			if ((m_dVal[1][2][1]+m_dVal[2][2][1]) == 0)     {m_dR2 = 0;}
			else {
				m_dR2 = m_dVal[1][2][1]*m_dVal[2][2][1]/(m_dVal[1][2][1]+m_dVal[2][2][1]);
			}
			m_dR1 = m_dVal[1][1][1];
			if ((m_dR1+m_dR2) == 0)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = true;
			}
			else
			if ((m_dR1+m_dR2) > 1E100)
			{
				m_dVal[0][1][1] = 0;
				m_bFire = false;
			}
			else
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/(m_dR1+m_dR2);
				m_bFire = false;
			}

			m_dVal[3][1][1] = 0;
			m_dVal[3][2][1] = m_dVal[0][1][1]*m_dR2;
		}
		else
		if ( ((m_iUnit[2][0][0] == 1)&&(m_iUnit[2][1][0] == 0)&&(m_iUnit[2][2][0] == 1)) )
		{
			//res1 res3
			m_iDebug = 4;
			//n=3, m=m_dR1	res1
			//n=3, m=m_dR2	res2

			m_dR1 = m_dVal[1][1][1]+m_dVal[1][2][1];
			// Rows 0 and 2 joined: each column's two resistors are in series and the two columns
			// in parallel, giving dRr.
			m_dR2 = m_dVal[2][1][1]+m_dVal[2][2][1];
			double dRr;
			if ((m_dR1+m_dR2) == 0)
				{dRr = 0;}
			else {dRr = m_dR1*m_dR2/(m_dR1+m_dR2);}
			// The voltmeters read the source's share across column 2: both open splits it in half,
			// one open puts all of it there, otherwise it divides in proportion, as 9 V over 3 and
			// 6 ohm gives 3 V and 6 V.
			if (dRr == 0)
			{
				m_dVal[0][1][1] = 0;
				m_dVal[3][1][1] = m_dVal[3][2][1] = 0;
				m_bFire = true;
			}
			else
			if (dRr > 1E100)
			{
				m_dVal[0][1][1] = 0;
				m_dVal[3][1][1] = m_dVal[3][2][1] = m_dVal[0][2][1]/2;
				m_bFire = false;
			}
			else
			if ((m_dVal[2][1][1] > 1E100) &&
					(m_dVal[2][2][1] > 1E100))
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/dRr;
				m_dVal[3][1][1] = m_dVal[3][2][1] = m_dVal[0][2][1]/2;
				m_bFire = false;
			}
			else
			if (m_dVal[2][1][1] > 1E100)
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/dRr;
				m_dVal[3][1][1] = m_dVal[0][2][1];
				m_dVal[3][2][1] = 0;
				m_bFire = false;
			}
			else
			if (m_dVal[2][2][1] > 1E100)
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/dRr;
				m_dVal[3][2][1] = m_dVal[0][2][1];
				m_dVal[3][1][1] = 0;
				m_bFire = false;
			}
			else
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/dRr;
				//res4
				dRr = m_dVal[2][1][1]+m_dVal[2][2][1];
				m_dVal[3][1][1] = m_dVal[0][2][1]*m_dVal[2][1][1]/dRr;
				m_dVal[3][2][1] = m_dVal[0][2][1]*m_dVal[2][2][1]/dRr;
				m_bFire = false;
			}
		}
		else
		if ((m_iUnit[2][0][0] == 1)&&(m_iUnit[2][1][0] == 1)&&(m_iUnit[2][2][0] == 1))
			//res1 res2 res3 and res4
		{
			// All rows joined: each half is columns 1 and 2 in parallel, the two halves in series.
			m_iDebug = 5;
			//n=3, m=m_dR1	res1
			//n=3, m=m_dR2	res2

			m_dR1 = m_dVal[2][1][1]+m_dVal[1][1][1];
			// If both resistors of a half are 1E200, the product overflows to infinity, so that
			// half is infinite and the current below comes out 0.
			if ((m_dR1) == 0)
				{m_dR1 = 0;}
			else {m_dR1 = m_dVal[1][1][1]*m_dVal[2][1][1]/m_dR1;}
			m_dR2 = m_dVal[2][2][1]+m_dVal[1][2][1];
			if ((m_dR2) == 0)
			{
				m_dR2 = 0;
			}
			else {m_dR2 = m_dVal[1][2][1]*m_dVal[2][2][1]/m_dR2;}

			if ((m_dR1+m_dR2) == 0)
			{
				m_dVal[0][1][1]    = 0;
				m_dVal[3][1][1] = m_dVal[3][2][1] = 0;
				m_bFire = true;
			}
			else
			{
				m_dVal[0][1][1] = m_dVal[0][2][1]/(m_dR1+m_dR2);
				// A current this small means at least one half is open; the whole source then
				// reads across the open half, or half of it across each if both are open.
				if (Math.abs(m_dVal[0][1][1]) < 1E-100) {
					m_dVal[0][1][1] = 0;
					if ((m_dR1 > 1E100) &&
						(m_dR2 > 1E100))
						{m_dVal[3][1][1] = m_dVal[3][2][1] = m_dVal[0][2][1]/2;}
					else
					if (m_dR1 > 1E100)
						{m_dVal[3][1][1] = m_dVal[0][2][1];	m_dVal[3][2][1] = 0;}
					else
						{m_dVal[3][1][1] = 0;	m_dVal[3][2][1] = m_dVal[0][2][1];}
				}
				else {
					m_dVal[3][1][1]    = m_dVal[0][1][1]*m_dR1;
					m_dVal[3][2][1]    = m_dVal[0][1][1]*m_dR2;
				}
				m_bFire = false;
			}
		}

	}

	/**
	 * Draws a 4 px bevel, light on top and left and dark on right and bottom, then fills the
	 * inside; i is left at 4 for that fill.
	 */
	@SuppressWarnings("deprecation")
	public void paint(Graphics g)
	{
		Dimension d = size();
		int i = 0;
		do {
			g.setColor(C_LIGHT);
			g.drawLine(i,         i,d.width-1-i,i);			//up
			g.drawLine(i,         i,i,d.height-1-i);			//left
			g.setColor(C_DARK);
			g.drawLine(d.width-1-i,i,d.width-1-i,d.height-1-i);	//right
			g.drawLine(i,d.height-1-i,d.width-1-i,d.height-1-i);//down
		} while (++i < 4);
		g.setColor(C_BGR);
		g.fillRect(i,i,d.width-i-i,d.height-i-i);

		int ix;
		int iy;
		ix = 0;
		do {
			m_iX[ix] = 210+90*ix;
			iy = 0;
			do {
				m_iY[iy] = 60+120*iy;
			} while (++iy < 3);
		} while (++ix < 4);

		// Visits both edges of every node and dispatches on m_iUnit.
		ix = 0;
		do {
			iy = 0;
			do {
				i = 0;
				do {
					//i - xy
					int ix1 = ix;
					int iy1 = iy;
					switch (i)
					{case 0: {ix1 = ix-1; iy1 = iy;	 break;}
				 case 1: {ix1 = ix;   iy1 = iy-1; break;}
					}
					// Inside a do-while, continue jumps to the ++i test, so the loop still moves
					// to the next edge.
					if ((ix1<0)||(iy1<0)) {	continue;}
					switch (m_iUnit[ix][iy][i])
					{case 1: {DrawWire(g,ix,iy,ix1,iy1,i); break;}
				 case 2: {DrawRes(g,ix,iy,ix1,iy1,i); break;}
				 case 3: {DrawEmf(g,ix,iy,ix1,iy1,i); break;}
				 case 4: {DrawAmtr(g,ix,iy,ix1,iy1,i); break;}
				 case 5: {DrawVmtr(g,ix,iy,ix1,iy1,i); break;}
					}
				} while (++i <= 1);
			} while (++iy < 3);
		} while (++ix < 4);

		//nodes
		g.setColor(Color.gray);
		// Node dots are drawn after the edges so they sit on top.
		ix = 0;
		do {
			iy = 0;
			do {
				g.fillOval(m_iX[ix]-4,m_iY[iy]-4,8,8);
			} while (++iy < 3);
		} while (++ix < 4);

		// A, B and C mark the column 1 nodes that bound the two editable edges.
		g.setColor(Color.lightGray);
		g.drawString("A",m_iX[1]-3,m_iY[0]-9);
		g.drawString("B",m_iX[1]+5,m_iY[1]-9);
		g.drawString("C",m_iX[1]-3,m_iY[2]+5+m_FM.getHeight());
		// Menu: "Eraser" in cell 0, a wire bar in cell 1, an unlabelled resistor in cell 2, framed
		// in blue; the chosen cell gets a white frame.
		int xc = (m_iXmenu[0]+m_iXmenu[1])/2;
		int hx = m_iXmenu[1]-m_iXmenu[0];
		String str = "Eraser";
		g.setColor(Color.yellow);
		g.drawString(str,xc-m_FM.stringWidth(str)/2, (m_iYmenu[0]+m_iYmenu[1])/2+m_FM.getHeight()/2);
		g.setColor(Color.white);
		g.fillRect(xc-1,m_iYmenu[1]+10,3,m_iYmenu[2]-m_iYmenu[1]-20);
		DrawResV(g,xc,(m_iYmenu[2]+m_iYmenu[3])/2,-1);
		g.setColor(Color.blue);
		g.drawRect(m_iXmenu[0],m_iYmenu[0],hx,m_iYmenu[3]-m_iYmenu[0]);
		g.drawLine(m_iXmenu[0],m_iYmenu[1],m_iXmenu[1],m_iYmenu[1]);
		g.drawLine(m_iXmenu[0],m_iYmenu[2],m_iXmenu[1],m_iYmenu[2]);
		if (m_iMenu >= 0 && m_iMenu <= 2)
		{
			g.setColor(Color.white);
			g.drawRect(m_iXmenu[0],m_iYmenu[m_iMenu],hx,m_iYmenu[m_iMenu+1]-m_iYmenu[m_iMenu]);

		}

		return;
	}

	/**
	 * Each cell includes its lower bound, so y 100 falls in 60..180 and returns 1, the wire.
	 * Outside the column it clears m_iMenu and returns -1.
	 */
	private
	int  SelectMenu(int x,int y)
	{
		if (x > m_iXmenu[1])
		{
			m_iMenu = -1;
			return -1;
		}
		if (x < m_iXmenu[0])
		{
			m_iMenu = -1;
			return -1;
		}
		if (y < m_iYmenu[0])
		{
			m_iMenu = -1;
			return -1;
		}
		if (y <= m_iYmenu[1])
		{
			return 0;
		}
		if (y <= m_iYmenu[2])
		{
			return 1;
		}
		if (y <= m_iYmenu[3])
		{
			return 2;
		}
		m_iMenu = -1;
		return -1;
	}
	private
	void  SelectPlace(int x,int y)
	{
		m_ixy = -1;
		m_xy = -1;
		m_iy = -1;
		m_ix = -1;
		// m_ix counts columns at or left of x (0..4) and m_iy rows at or above y (0..3), so the
		// click lies in the cell whose lower right corner is node (m_ix, m_iy); 0, 4 or 3 mean
		// outside the grid.
		m_ix=0;
		while (m_ix<4 && x >= m_iX[m_ix]) {	m_ix++;}
		m_iy=0;
		while (m_iy<3 && y >= m_iY[m_iy]) {	m_iy++;}
		if ((m_ix==0)&&(m_iy==0) ||
			(m_ix==4)&&(m_iy==3)   ) {	m_iMenu = -1;	   return;}
		if ((m_ix==0)&&(m_iy==3) ||
			(m_ix==4)&&(m_iy==0)   ) {	m_iMenu = -1;	   return;}
		// Outside the grid only clicks within 22 px of an outer column or 30 px of an outer row
		// hit an edge. Example: (200, 120) gives m_ix 0, m_iy 1; 200 > 188 picks node (0,1)'s
		// vertical edge, and 120 is not below 120, so the lower half.
		if ((m_ix==0)&&(x > m_iX[m_ix]-22)) {    m_xy = 1;
			if (y < m_iY[m_iy]-60) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}
		else
		if ((m_ix==4)&&(x < m_iX[3]+22)) {       m_xy = 1;	   m_ix--;
			if (y < m_iY[m_iy]-60) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}
		else
		if ((m_iy==0)&&(y > m_iY[m_iy]-30)) {    m_xy = 0;
			if (x < m_iX[m_ix]-45) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}
		else
		if ((m_iy==3)&&(y < m_iY[2]+30)) {       m_xy = 0;	   m_iy--;
			if (x < m_iX[m_ix]-45) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}
		else
		if ((m_ix==0)||(m_ix==4)||(m_iy==0)||(m_iy==3)) {	m_iMenu = -1;	   return;}
		else
		if (x > m_iX[m_ix]-22)
		{
			if (m_iY[m_iy]-y < m_iX[m_ix]-x) { m_xy = 0;	   m_ixy = 0;}
			else
			if (y-m_iY[m_iy-1] < m_iX[m_ix]-x) {    m_xy = 0;   m_ixy = 0;	 m_iy--;}
			else {			   m_xy = 1;
				if (y < m_iY[m_iy]-60) {	m_ixy = 1;}
				else {	m_ixy = 0;}
			}
		}
		else
		if (x < m_iX[m_ix-1]+22)
		{
			if (m_iY[m_iy]-y < x-m_iX[m_ix-1]) {	   m_xy = 0;   m_ixy = 1;}
			else
			if (y-m_iY[m_iy-1] < x-m_iX[m_ix-1]) {  m_xy = 0;   m_ixy = 0;	  m_iy--;}
			else {			   m_xy = 1;					   m_ix--;
				if (y < m_iY[m_iy]-60) {	m_ixy = 1;}
				else {	m_ixy = 0;}
			}
		}
		else
		if (y > m_iY[m_iy]-30) {    m_xy = 0;
			if (x < m_iX[m_ix]-45) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}
		else
		if (y < m_iY[m_iy-1]+30) {       m_xy = 0;	   m_iy--;
			if (x < m_iX[m_ix]-45) {	m_ixy = 1;}
			else {	m_ixy = 0;}
		}

		if (m_xy == -1)	{    m_iMenu = -1;   return;}

		if (m_iMenu < 0)
		{
			switch (m_iUnit[m_ix][m_iy][m_xy])
			{case 2:     {			   //res
				ChangeRes();
				break;
				}
				case 3:     {			//emf
					ChangeEmf();
					break;
				}
			}
		}
		else
		if ((m_ix==1)&&(m_iy==1)&&(m_xy==1) ||
				(m_ix==1)&&(m_iy==2)&&(m_xy==1)   )
		{
			// Tools apply only to the A-B and B-C edges: eraser leaves no edge at 1E200 ohm, wire
			// 0 ohm, resistor 5 ohm.
			switch (m_iMenu)
			{
				case 0:     {			   //no wire
					m_iUnit[m_ix][m_iy][m_xy] = 0;
					m_dVal[m_ix][m_iy][m_xy] = 1E200;
					CalcIV();
					break;
				}
				case 1:     {			   //wire
					m_iUnit[m_ix][m_iy][m_xy] = 1;
					m_dVal[m_ix][m_iy][m_xy] = 0;
					CalcIV();
					break;
				}
				case 2:     {			   //res
					m_iUnit[m_ix][m_iy][m_xy] = 2;
					m_dVal[m_ix][m_iy][m_xy] = 5;
					CalcIV();
					break;
				}
			}
		}
		// Reset even when the tool did not apply, so each placement needs a fresh menu pick.
		m_iMenu   = -1;
		return;
	}
	/**
	 * Clicks up to x 135 go to the menu, others to the grid; either way the poller is asked to
	 * repaint.
	 */
	@SuppressWarnings("deprecation")
	@Override public
	boolean  mouseUp(Event evt,int x,int y)
	{
		if (x <= m_iXmenu[1])
		{
			m_iMenu   = SelectMenu(x,y);
		} else {
			SelectPlace(x,y);
		}
		m_bRefreshView = true;
		return true;
	}
	public Dimension preferredSize() {
		return new Dimension(m_pszX,m_pszY);
	}
}
