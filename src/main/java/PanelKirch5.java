/*
 * Draws an interactive DC circuit on a grid of 6 columns by 4 rows of nodes, and lets the user
 * click an EMF or a resistor to step its value, after which the meter readings are recomputed.
 * m_iUnit gives the element on each grid segment and m_dVal holds its value. paint computes the
 * node pixel coordinates and draws every segment through the Draw helpers. mouseUp finds the
 * clicked segment with SelectPlace, changes its value and raises m_bRefreshView, which the thread
 * from start polls before calling repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class PanelKirch5 extends Panel implements Runnable, Setting {
    private Kirchhoff5 m_Apl;
    private int m_pszX = 560;
    private int m_pszY = 360;
    private Thread m_Runner;

    private Image m_ImageOff;
    private Dimension m_DimOff;
    private Graphics m_GraphOff;

    private boolean m_bRefreshView = true;

    private FontMetrics m_FM = getFontMetrics(F14);

    // element codes: 0 none, 1 wire, 2 EMF, 3 resistor, 4 ammeter, 5 voltmeter
    private int m_iUnit[][][] = {{{0,0}, {0,4}, {0,3}, {0,2}},
				 {{1,0}, {1,0}, {1,5}, {1,0}},
				 {{1,0}, {0,0}, {0,0}, {1,0}},
				 {{1,0}, {0,0}, {0,0}, {1,0}},
				 {{1,0}, {0,1}, {0,3}, {1,2}},
				 {{0,0}, {1,0}, {1,5}, {0,0}} };
	   
    /**
     * Indexed like m_iUnit as [column][row][direction]: direction 0 is the horizontal segment
     * reaching node (column,row) from the left, and 1 is the vertical segment reaching it from
     * above. Only the [1] slot is read; the starting meter values equal what CalcIV gives.
     */
    private double m_dVal[][][]  = {{{0,0},{0,-0.8},   {0,10},{0, 5}},
				     {{0,0},{0,0},     {0,-8}, {0, 0}},
				     {{0,0},{0,0},     {0,0},  {0, 0}},
				     {{0,0},{0,0},     {0,0},  {0, 0}},
				     {{0,0},{0, 0.8},  {0,5},  {0,-7}},
				     {{0,0},{0,0},     {0,4},  {0, 0}}};
    /**
     * Filled in by paint. Before the first paint all entries are 0, so SelectPlace gets m_ix 6 and
     * m_iy 4 and rejects the click as a corner.
     */
    private int   m_iX[] = {0, 0, 0, 0, 0, 0, 0};
    private int   m_iY[] = {0, 0, 0, 0};
    private int   m_ix, m_iy, m_xy, m_ixy, m_iChoise;
    private double m_dI1, m_dI2, m_dI3, m_dV1, m_dV2, m_dV3, m_dV4;
   
    /**
     * Fills a 3-pixel bar from node (ix1,iy1) to node (ix,iy). paint passes the left or upper node
     * as (ix1,iy1), so the width and height come out positive.
     */
    protected void DrawWire(Graphics g, int ix, int iy, int ix1, int iy1, int xy)
    {
        g.setColor(Color.white);
        switch (xy) {
        case 0:
            g.fillRect(m_iX[ix1], m_iY[iy] - 1, m_iX[ix] - m_iX[ix1], 3);
            break;
        case 1:
            g.fillRect(m_iX[ix] - 1, m_iY[iy1], 3, m_iY[iy] - m_iY[iy1]);
            break;
        }
    }

    public void start() {
        if (m_Runner == null ) {
            m_Runner = new Thread(this);
            m_Runner.start();
        }
    }

    public void stop() {
        if (m_Runner != null) {
            Thread runner = m_Runner;
            m_Runner = null;
            runner.interrupt();
        }
    }

    /**
     * Like DrawAmtr, DrawEmf and DrawRes, this places the element vertically, midway between rows
     * iy1 and iy, and takes its value from the [1] slot whatever xy is.
     */
    protected void DrawVmtr(Graphics g, int ix, int iy, int ix1, int iy1, int xy)
    {
	DrawVmtrV(g, m_iX[ix], (m_iY[iy] + m_iY[iy1]) / 2, 
		  m_dVal[ix][iy][1]);
    }

    protected void DrawAmtr(Graphics g, int ix, int iy, int ix1, int iy1, int xy)
    {
	DrawAmtrV(g, m_iX[ix], (m_iY[iy] + m_iY[iy1]) / 2, 
		  m_dVal[ix][iy][1]);
    }

    protected void DrawEmf(Graphics g, int ix, int iy, int ix1, int iy1, int xy)
    {
	DrawEmfV(g, m_iX[ix], (m_iY[iy] + m_iY[iy1]) / 2, 
		 m_dVal[ix][iy][1]);
    }

    /**
     * Steps the EMF by 1 V and skips zero, so -1 goes straight to +1 and back. A vertical element
     * rises on an upper-half click and falls on a lower-half one; a horizontal one rises on a
     * right-half click. The checks below keep the value in -10..10.
     */
    private void ChangeEmf()
    {
	if(m_xy == 1) {
	    if(m_ixy == 1)
		if(m_dVal[m_ix][m_iy][m_xy] == -1) 
		    	m_dVal[m_ix][m_iy][m_xy] = +1;
	    	else
		    m_dVal[m_ix][m_iy][m_xy] += 1;
	    else
		if(m_dVal[m_ix][m_iy][m_xy] == +1)
		    m_dVal[m_ix][m_iy][m_xy] = -1;
		else
		    m_dVal[m_ix][m_iy][m_xy] -= 1;
	}
	else {
	    if(m_ixy == 0)
		if(m_dVal[m_ix][m_iy][m_xy] == -1) 
		    	m_dVal[m_ix][m_iy][m_xy] = +1;
	    	else
		    m_dVal[m_ix][m_iy][m_xy] += 1;
	    else
		if(m_dVal[m_ix][m_iy][m_xy] == +1)
		    m_dVal[m_ix][m_iy][m_xy] = -1;
		else
		    m_dVal[m_ix][m_iy][m_xy] -= 1;
	}
	if(m_dVal[m_ix][m_iy][m_xy] == +11) m_dVal[m_ix][m_iy][m_xy] -= 1;
	if(m_dVal[m_ix][m_iy][m_xy] == -11) m_dVal[m_ix][m_iy][m_xy] += 1;

	CalcIV();
    }

    private void CalcIV()
    {
	m_dVal[0][1][1] = (m_dVal[4][3][1] - m_dVal[0][3][1]) / 
	    (m_dVal[0][2][1] + m_dVal[4][2][1]);
	m_dVal[4][1][1] = -m_dVal[0][1][1];
	m_dVal[1][2][1] = m_dVal[0][1][1] * m_dVal[0][2][1];
	m_dVal[5][2][1] = m_dVal[4][1][1] * m_dVal[4][2][1];
    }

    protected void DrawRes(Graphics g, int ix, int iy, int ix1, int iy1, int xy)
    {
	DrawResV(g, m_iX[ix], (m_iY[iy] + m_iY[iy1]) / 2,
		 m_dVal[ix][iy][1]);
    }

    /**
     * Only a vertical hit changes the value, by +1 ohm on the upper half or -1 on the lower. The
     * checks below hold it in 1..10, so 10 clicked high stays 10.
     */
    private void ChangeRes()
    {
	if(m_xy == 1) 
	    if(m_ixy == 1)
		    	m_dVal[m_ix][m_iy][m_xy] += 1;
	    else
		    m_dVal[m_ix][m_iy][m_xy] -= 1;
	if(m_dVal[m_ix][m_iy][m_xy] == 11) m_dVal[m_ix][m_iy][m_xy] -= 1;
	if(m_dVal[m_ix][m_iy][m_xy] == 0) m_dVal[m_ix][m_iy][m_xy] += 1;

	CalcIV();
    }

    /**
     * The text is the sign plus the first five characters of the magnitude, truncated rather than
     * rounded: -7.333333333333333 shows as -7.333 V. DrawAmtrV follows the same rule with ovals.
     */
    protected void DrawVmtrV(Graphics g, int x, int y, double dval)
    {
	int hy = m_FM.getHeight() + 6;
	int hx = 80;
        g.setColor(Color.white);
        g.fillRect(x - 1, y - 45, 3, 90);
        g.setColor(Color.yellow);
        g.fillRect(x - hx/2, y - hy/2, hx, hy);
        g.fillRect(x - 12  , y - hy/2 - 15, 3, 9);
        g.fillRect(x - 15, y - hy/2 - 12, 9, 3);
        g.fillRect(x - 15, y + hy/2 + 11, 9, 3);
        g.setColor(Color.gray);
        g.drawRect(x - hx/2 - 1, y - hy/2 - 1, hx + 1, hy + 1);
        g.drawRect(x - hx/2 - 2, y - hy/2 - 2, hx + 3, hy + 3);
        g.drawRect(x - hx/2 - 3, y - hy/2 - 3, hx + 5, hy + 5);
        g.setColor(Color.black);
        g.setFont(F14);
	String absText = Double.toString(Math.abs(dval));
	String text = (dval>=0) ? "+" : "-";
	if (absText.length()>=5)
	    text += absText.substring(0,5);
	else
	    text += absText;
	text += " V";
	g.drawString(text, x - m_FM.stringWidth(text)/2, y + m_FM.getHeight()/2 - 3);
    }
  
    public Dimension preferredSize() {
        return new Dimension(m_pszX,m_pszY);
    }

    protected void DrawAmtrV(Graphics g, int x, int y, double dval)
    {
	int hy = m_FM.getHeight() + 6;
	int hx = 90;
        g.setColor(Color.white);
        g.fillOval(x - 1, y - 45, 3, 90);
        g.setColor(Color.yellow);
        g.fillOval(x - hx/2, y - hy/2, hx, hy);
        g.fillRect(x - 12  , y - hy/2 - 15, 3, 9);
        g.fillRect(x - 15, y - hy/2 - 12, 9, 3);
        g.fillRect(x - 15, y + hy/2 + 11, 9, 3);
        g.setColor(Color.gray);
        g.drawOval(x - hx/2 - 1, y - hy/2 - 1, hx + 1, hy + 1);
        g.drawOval(x - hx/2 - 2, y - hy/2 - 2, hx + 3, hy + 3);
        g.drawOval(x - hx/2 - 3, y - hy/2 - 3, hx + 5, hy + 5);
        g.setColor(Color.black);
        g.setFont(F14);
	String absText = Double.toString(Math.abs(dval));
	String text = (dval>=0) ? "+" : "-";
	if (absText.length()>=5)
	    text += absText.substring(0,5);
	else
	    text += absText;
	text += " A";
	g.drawString(text, x - m_FM.stringWidth(text)/2, y + m_FM.getHeight()/2 - 3);
    }

    /**
     * A miss changes nothing and sets no repaint flag. A hit on a wire, meter or empty segment
     * changes no value but still requests a repaint. The event is reported as handled either way.
     */
    public boolean mouseUp(Event evt, int x, int y)
    {
	if(!SelectPlace(x, y))
	    return true;

	switch(m_iUnit[m_ix][m_iy][m_xy]) {
        case 2:
	    ChangeEmf();
	    break;
	case 3:
	    ChangeRes();
	    break;
        }
	m_bRefreshView = true;
	return true;
    }

    PanelKirch5(Kirchhoff5 applet)
    {
	m_Apl = applet;
    }

    /**
     * Two 42-pixel leads meet across a 6-pixel gap holding a wide red plate and a narrow blue one.
     * Red sits on top for a positive value. The label gives only the magnitude, so polarity is
     * read from the plates.
     */
    protected void DrawEmfV(Graphics g, int x, int y, double dval)
    {
	int dh = 3;
	int h = 45 - dh;
	int x1 = 15;
	int x0 = 10;
        g.setColor(Color.white);
        g.fillRect(x - 1, y - h - dh, 3, h);
        g.fillRect(x - 1, y + dh, 3, h);
	g.setColor(Color.red);
	g.fillRect(x - x1, dval>0 ? y - 3*dh : y + dh, 2 * x1, 2 * dh);
	g.setColor(Color.blue);
	g.fillRect(x - x0, dval<0 ? y - 3*dh : y + dh, 2 * x0, 2 * dh);

        g.setColor(Color.white);
        g.setFont(F14);
	String text = ""+Math.abs(dval)+" V";
	g.drawString(text, x - m_FM.stringWidth(text) - x1 - 5, y);
    }

    /**
     * Repaints at most once per 100 ms poll. The loop ends once stop clears m_Runner; an interrupt
     * only cuts the sleep short.
     */
    public void run() {
        while (m_Runner == Thread.currentThread()) {
            if (m_bRefreshView) {
                repaint();
                m_bRefreshView = false;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void DrawResV(Graphics g, int x, int y, double dval)
    {
	int dH = 9;
	// dy = (90 - 18) / 8 = 9, so the zigzag's eight dy steps fill the 72 pixels between the
	// 9-pixel leads. The shift loop below thickens the stroke to about five pixels.
	int dy = (90 - 2 * dH) / 8;
	int dx = dy;

	int y0, y1, x0, x1;

	y0 = y - 45 + dH;
	y1 = y + 45 - dH;
	x0 = x - 2*dx;
	x1 = x + 2*dx;

        g.setColor(Color.white);
        g.fillRect(x - 1, y - 45, 3, dH);
        g.fillRect(x - 1, y1, 3, dH);
        g.setColor(Color.green);

	int shift = -2;
	do {
	    g.drawLine(x - shift, y0      , x1 - shift, y0 + dy);
	    g.drawLine(x1 - shift, y0 + dy, x0 - shift, y0 + 3*dy);
	    g.drawLine(x0 - shift, y0 + 3*dy, x1 - shift, y0 + 5*dy);
	    g.drawLine(x1 - shift, y0 + 5*dy, x0 - shift, y0 + 7*dy);
	    g.drawLine(x0 - shift, y0 + 7*dy, x - shift, y1);
	} while(++shift <= 2);

        g.setColor(Color.white);
        g.setFont(F14);
	String text = ""+Math.abs(dval)+" ohm";
	g.drawString(text, x-5-m_FM.stringWidth(text), y0+dy);
    }

    /**
     * The loops yield the first column (0..6) and row (0..4) lying beyond the click. A result of 0
     * or the top value means the click is outside the grid on that side.
     */
    private boolean SelectPlace(int x, int y) {
	m_ixy = -1;		// which half of the segment was hit (1 or 0)
	m_xy = -1;		// 0 horizontal segment, 1 vertical segment
	m_iy = -1;
	m_ix = -1;

	for(m_ix=0; m_ix<6; m_ix++) {
	    if(x < m_iX[m_ix]) break;
	}
	for(m_iy=0; m_iy<4; m_iy++) {
	    if(y < m_iY[m_iy]) break;
	}
	if(m_ix==0 && m_iy==0 || m_ix==6 && m_iy==4) return false;
	if(m_ix==0 && m_iy==4 || m_ix==6 && m_iy==0) return false;
	// Within 20 pixels left of column 0: the vertical segment ending at row m_iy. The upper half
	// is chosen when y is above its midpoint, 45 pixels up.
	if(m_ix==0 && x > m_iX[m_ix]-20) {
	    m_xy = 1;
	    if(y < m_iY[m_iy]-45)
		m_ixy = 1;
	    else
		m_ixy = 0;
	} else
	    if(m_ix==6 && x < m_iX[5]+20) {
		m_xy = 1;
		m_ix--;
		if(y < m_iY[m_iy]-45)
		    m_ixy = 1;
		else
		    m_ixy = 0;
	    } else
		if(m_iy==0 && y > m_iY[m_iy]-22) {
	    	    m_xy = 0;
		    if(x < m_iX[m_ix] - 40)
			m_ixy = 1;
		    else
			m_ixy = 0;
		} else
		    if(m_iy==4 && y < m_iY[3]+22) {
			m_xy = 0;
			m_iy--;
			if(x < m_iX[m_ix] - 40)
			    m_ixy = 1;
			else
			    m_ixy = 0;
		    } else if(m_ix==0 || m_ix==6 || m_iy==0 || m_iy==4) {
			return false;
		    } else {
			// The click is inside the cell whose lower-right node is (m_ix,m_iy); near its right
			// column, the closest edge wins. Example: x 150, y 130 lies 5 pixels from row 135 and
			// 10 from column 160, so the bottom segment's right half is chosen.
			if(x > m_iX[m_ix] - 20) {
			    if(m_iY[m_iy] - y < m_iX[m_ix] - x) {
				m_xy = 0;
				m_ixy = 0;
			    } else {
				if(y - m_iY[m_iy-1] < m_iX[m_ix] - x) {
				    m_xy = 0;
				    m_ixy = 0;
				    m_iy--;
				} else {
				    m_xy = 1;
				    if(y < m_iY[m_iy]-45)
					m_ixy = 1;
				    else
					m_ixy = 0;
				}
			    }
			} else {
			    // Near the left column the same test uses column m_ix-1. A horizontal hit counts
			    // as the left half, and a vertical hit moves m_ix to that column.
			    if(x < m_iX[m_ix-1] + 20) {
				if(m_iY[m_iy] - y < x - m_iX[m_ix-1]) {
				    m_xy = 0;
				    m_ixy = 1;
				} else {
				    if(y - m_iY[m_iy-1] < x - m_iX[m_ix-1]) {
					m_xy = 0;
					m_ixy = 0;
					m_iy--;
				    } else {
					m_xy = 1;
					m_ix--;
					if(y < m_iY[m_iy]-45)
					    m_ixy = 1;
					else
					    m_ixy = 0;
				    }
				}
			    } else {
				// In the middle band, only a click within 22 pixels of the top or bottom row hits.
				// Otherwise m_xy stays -1 and the click is rejected.
				if(y > m_iY[m_iy]-22) {
				    m_xy = 0;
				    if(x < m_iX[m_ix] - 40)
					m_ixy = 1;
				    else
					m_ixy = 0;
				} else {
				    if(y < m_iY[m_iy-1]+22) {
					m_xy = 0;
					m_iy--;
					if(x < m_iX[m_ix] - 40)
					    m_ixy = 1;
					else
					    m_ixy = 0;
				    }
				}
			    }
    		    }
	}
	if(m_xy == -1) return false;
	return true;
    }

    /**
     * Skips the default background clear and paints into an offscreen image, which one drawImage
     * then copies. The image is rebuilt on first use and whenever the panel size changes.
     */
    public void update(Graphics g)
    {
	Dimension d = size();
	if ( m_ImageOff == null || d.width != m_DimOff.width || d.height != m_DimOff.height ) {
	    m_ImageOff = createImage( d.width, d.height );
	    m_DimOff = d;
	    m_GraphOff = m_ImageOff.getGraphics();
	}
	paint(m_GraphOff);
	g.drawImage( m_ImageOff, 0, 0, null );
    }

    public void paint(Graphics g)
    {
        Dimension d = size();
	int col, row, inset = 0;

	do {
	    g.setColor(C_LIGHT);
	    g.drawLine(inset, inset, d.width-1-inset, inset);
	    g.drawLine(inset, inset, inset, d.height-1-inset);
	    g.setColor(C_DARK);
	    g.drawLine(d.width-1-inset, inset, d.width-1-inset, d.height-1-inset);
	    g.drawLine(inset, d.height-1-inset, d.width-1-inset, d.height-1-inset);
	} while(++inset<4);

	g.setColor(C_BGR);
	g.fillRect(inset, inset, d.width-inset-inset, d.height-inset-inset);

	col = 0;
	do {
	    m_iX[col] = 80 + 80 * col;
	    row = 0;
	    do {
		m_iY[row] = 45 + 90 * row;
	    } while(++row<4);
	} while(++col<6);

	col = 0;
	do {
	    row = 0;
	    do {
		int dir = 0;
		do {
		int ix1 = col, iy1 = row;
		switch (dir) {
		case 0:
		    ix1 = col - 1; iy1 = row; break;
		case 1:
		    ix1 = col; iy1 = row - 1; break;
		}
		// Column 0 has no left segment and row 0 has none above. continue in a do-while still runs
		// ++dir, so the other direction is drawn.
		if(ix1 < 0 || iy1 < 0) continue;

		switch(m_iUnit[col][row][dir]) {
		case 1:
		    DrawWire(g, col, row, ix1, iy1, dir); break;
		case 2:
		    DrawEmf (g, col, row, ix1, iy1, dir); break;
		case 3:
		    DrawRes (g, col, row, ix1, iy1, dir); break;
		case 4:
		    DrawAmtr(g, col, row, ix1, iy1, dir); break;
		case 5:
		    DrawVmtr(g, col, row, ix1, iy1, dir); break;
		}
		} while(++dir<=1);
	    } while(++row<4);
	} while(++col<6);

        g.setColor(Color.gray);
	col = 0;
	do {
	    row = 0;
	    do {
		g.fillOval(m_iX[col]-4, m_iY[row]-4, 8, 8);
	    } while(++row<4);
	} while(++col<6);

        g.setColor(Color.lightGray);
	g.drawString("A", m_iX[0] - 3, m_iY[0] - 9);
	g.drawString("B", m_iX[2] - 3, m_iY[0] - 9);
	g.drawString("C", m_iX[4] - 3, m_iY[0] - 9);
	g.drawString("F", m_iX[0] - 3, m_iY[3] + 5 + m_FM.getHeight());
	g.drawString("E", m_iX[2] - 3, m_iY[3] + 5 + m_FM.getHeight());
	g.drawString("D", m_iX[4] - 3, m_iY[3] + 5 + m_FM.getHeight());
    }
}
