/*
 * Shows a wire loop in a field of crosses, connected to an ammeter; the user drags the loop's
 * edges to change its shape. mouseDown records which edge was grabbed, mouseDrag passes pointer
 * motion through DeformLoop into m_iDR, and the thread started by start() calls repaint every 300
 * ms while a drag or a pending change exists. paint draws everything from m_iDR and the two
 * previous sizes, derives the meter reading from how the size changed, then shifts that history,
 * so painting itself advances the state the thread watches. update double-buffers each frame
 * through an offscreen image.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

// Панель "Токовая петля".
class PanelIndCur extends Panel implements Runnable, Setting {
// "локальные" данные
  private IndCur  m_Apl;
  private Thread  m_Runner;
  private Image   m_ImageOff;
  private Graphics m_GraphOff;
  private Dimension m_DimOff;

  private String  m_strA   = "AMMETER";
  private FontMetrics m_FM = getFontMetrics(F16);
  private boolean m_bRefreshView = true;
  /**
   * Positive values widen the loop and flatten it by the same amount: width is 120+2·dr and height
   * is 120−2·dr, so the ellipse area is π(3600−dr²).
   */
  private int  m_iDR;  // текущая (изобр.) величина деформативности петли
  private int  m_iDR1; // --/--   предыдущая
  private int  m_iDR2; // --/--   позапредыдущая
  private int  m_iDR0; // исходная (на момент захвата мышью)
  private int  m_xMouse = -1;
  private int  m_yMouse = -1;
  /**
   * -1 while nothing is grabbed; otherwise 0 means the right edge, 1 the top, 2 the left and 3 the
   * bottom.
   */
  private int  m_iQuadrant = -1;

  public void start() {
  if( m_Runner == null ) { // стартуем поток
    m_Runner = new Thread(this);
    m_Runner.start();
  }
  }

PanelIndCur(IndCur applet) {
  m_Apl = applet;
}

  public void stop() {
  if( m_Runner != null ) { // убиваем поток
    Thread runner = m_Runner;
    // m_Runner is cleared before the interrupt so that run's loop test fails; the interrupt only
    // cuts the current sleep short.
    m_Runner = null;
    runner.interrupt();
  }
  }

  public boolean mouseDown(Event evt, int x, int y) {
// The grab zones follow the drawn edges; with m_iDR 0, a press at x 342–362, y 111–131 grabs the
// left edge (quadrant 2), and one at x 402–422, y 51–71 grabs the top (quadrant 1).
int    xl = 352 - m_iDR;   // левая граница  петли
int    xr = 472 + m_iDR;   // правая границ. петли
int    yt = 61  + m_iDR;   // верхняя граница петли
int    yb = 181 - m_iDR;   // нижняя граница петли
    // A press during an ongoing grab is ignored until mouseUp resets m_iQuadrant.
    if( m_iQuadrant < 0 ) {
    if( y >= 111 && y <= 131 ) {
      if( x >= xl-10 && x <= xl+10 ) {
        m_xMouse = x;
        m_yMouse = y;
        // Resetting all history to the current size makes DeformLoop measure from here and makes
        // the meter start at zero.
        m_iDR1   =
        m_iDR2   =
        m_iDR0   = m_iDR;
        m_iQuadrant = 2;
      } else
      if( x >= xr-10 && x <= xr+10 ) {
        m_xMouse = x;
        m_yMouse = y;
        m_iDR1   =
        m_iDR2   =
        m_iDR0   = m_iDR;
        m_iQuadrant = 0;
      }
    } else
    if( x >= 402 && x <= 422 ) {
      if( y >= yt-10 && y <= yt+10 ) {
        m_xMouse = x;
        m_yMouse = y;
        m_iDR1   =
        m_iDR2   =
        m_iDR0   = m_iDR;
        m_iQuadrant = 1;
      } else
      if( y >= yb-10 && y <= yb+10 ) {
        m_xMouse = x;
        m_yMouse = y;
        m_iDR1   =
        m_iDR2   =
        m_iDR0   = m_iDR;
        m_iQuadrant = 3;
      }
    }
    }
    return true;
  }

//Рисуем "Амперметр"
private void  DrawAmeter(Graphics g, double val) {
int    xl = 75;      // левая граница  амперметра
int    xr = 225;     // правая границ. амперметра
int    yt = 40;      // верхняя граница амперметра
int    yb = 202;     // нижняя граница амперметра
int    i,x,y;
int    x0, y0, x1, y1, yT, yC;
int    r;
double al;

  for( i = 0; i < 4; i++ ) {
    g.setColor(C_LIGHT);
    g.drawLine(xl+i,yt+i, xr-i,yt+i);
    g.drawLine(xl+i,yt+i, xl+i,yb-i);
    g.setColor(C_DARK);
    g.drawLine(xl+i,yb-i, xr-i,yb-i);
    g.drawLine(xr-i,yt+i, xr-i,yb-i);
  }
  g.setColor(Color.yellow);
  // i is 4 after the loop, so the yellow face fills exactly the area inside the 4-pixel bevel.
  g.fillRect(xl+i,yt+i, xr-xl-i-i, yb-yt-i-i);

  // The title and the reading are centred on x 150, the middle of the ammeter.
  m_FM = getFontMetrics(F16); yT = yt+8+m_FM.getHeight();
  g.setColor(Color.red); g.drawString(m_strA,150-m_FM.stringWidth(m_strA)/2,yT-4);
  x0 = xl+8+8; x1 = xr-8-8; y1 = yb - 8 - 8; y0 = y1 - 4 - m_FM.getHeight();
  final double valmax = 600.;
  String str;
  // A positive val, meaning the loop area shrank, is labelled with a minus sign, and |val| of 600
  // reads 2 A; moving m_iDR from 0 to 7 gives val 49, shown as about 0.163 A.
  if( val > 0. ) {
    str = "- " + (float)Math.abs(val*2./valmax)+" A";
  } else if( val < 0. ) {
    str = "+ " + (float)Math.abs(val*2./valmax)+" A";
  } else {
    str = "0 A";
  }
  g.setColor(Color.gray); g.drawRect(x0,y0,x1-x0,y1-y0); g.drawRect(x0-1,y0-1,x1-x0+2,y1-y0+2);
  g.setColor(Color.blue);
  g.drawString(str,150-m_FM.stringWidth(str)/2,y1-4);

  yC = y0-8; yT += 8; r = Math.min(yC - yT,(x1-x0)/2);
  g.setColor(Color.black); g.drawArc(150-r,yC-r,2*r,2*r,0,180); g.drawArc(150-r-2,yC-r-2,2*r+4,2*r+4,0,180);
  g.drawLine(150-r-2,yC,150+r+2,yC); g.drawLine(150-r,yC-2,150+r,yC-2);
  // Full scale ±600 turns the needle 0.4π (72°) from vertical, and a positive val swings it left
  // because sin(al) is negative; val 49 gives about −0.10 rad.
  al = -0.4*Math.PI*val/valmax; r -= 3;
  // The light gray line marks the needle's zero position.
  g.setColor(Color.lightGray); g.drawLine(150,yC,150,yC-r);
  x = (int)(r*Math.sin(al)); y = (int)(r*Math.cos(al));
  g.setColor(Color.blue);
  g.drawLine(150,yC,150+x,yC-y);
  g.drawLine(149,yC,150+x,yC-y);
  g.drawLine(151,yC,150+x,yC-y);
  g.drawLine(148,yC,150+x,yC-y);
  g.drawLine(152,yC,150+x,yC-y);
  }

public boolean mouseDrag(Event evt, int x, int y) {

    if( m_iQuadrant >= 0 ) {
      switch( m_iQuadrant ) {
      case 0:
        // The signs make the grabbed edge follow the pointer: moving right on the right edge, or
        // down on the top edge, increases m_iDR.
        DeformLoop( x-m_xMouse );
        break;
      case 1:
        DeformLoop( y-m_yMouse );
        break;
      case 2:
        DeformLoop( m_xMouse-x );
        break;
      case 3:
        DeformLoop( m_yMouse-y );
        break;
      }
      // This stays set after release, so run keeps repainting until the size history settles.
      m_bRefreshView = true;
    }

  return true;
}

//Рисуем "Токовую петлю" с учетом деформативности
private void DrawLoop(Graphics g, int dr, double val) {
int    xl = 352 - dr;   // левая граница  петли
int    xr = 472 + dr;   // правая границ. петли
int    yt = 61  + dr;   // верхняя граница петли
int    yb = 181 - dr;   // нижняя граница петли
int    x, y;
int    xa0 = 225;       // правая граница амперметра (начало подводящих проводов)
int    xa1 = xa0 + 40;  // вертикаль подводящих проводов
int    ya0 = 111;       // верхний подводящий провод
int    ya1 = 131;       // нижний подводящий провод
int    rx = xr - xl;    // ширина
int    ry = yb - yt;    // высота
int    x0, x1, x2, x3;
int    i;

    g.setColor(Color.gray);
    // The leads run from the ammeter's right edge at y 111 and 131 to the vertical at x 265, then
    // just outside the loop's top and bottom to x 412, the loop's centre column.
    g.drawLine(412,yt-5,  xa1-1,yt-5);
    g.drawLine(412,yt-5+2,xa1+1,yt-5+2);
    g.drawLine(412,yb+5,  xa1-1,yb+5);
    g.drawLine(412,yb+5-2,xa1+1,yb+5-2);

    g.drawLine(xa1-1,yt-5,  xa1-1,ya0-1);
    g.drawLine(xa1+1,yt-5+2,xa1+1,ya0+1);

    g.drawLine(xa1-1,yb+5,  xa1-1,ya1-1);
    g.drawLine(xa1+1,yb+5-2,xa1+1,ya1+1);

    g.drawLine(xa0,ya0-1, xa1-1,ya0-1);
    g.drawLine(xa0,ya0+1, xa1+1,ya0+1);
    g.drawLine(xa0,ya1+1, xa1-1,ya1+1);
    g.drawLine(xa0,ya1-1, xa1+1,ya1-1);

    g.setColor(Color.white);
    g.drawLine(412,yt-5+1,xa1,  yt-5+1);
    g.drawLine(412,yb+5-1,xa1,  yb+5-1);
    g.drawLine(xa1,     yt-5+1,xa1,  ya0);
    g.drawLine(xa1,     yb+5-1,xa1,  ya1);
    g.drawLine(xa0,ya0,xa1, ya0);
    g.drawLine(xa0,ya1,xa1, ya1);

    g.setColor(Color.yellow);
    // A plus sign goes above the upper lead and a minus sign below the lower one.
    x = (xa0+xa1)/2-10; y = ya0-10; g.fillRect(x-1,y-5,  3,11); g.fillRect(x-5,y-1,11, 3);
                        y = ya1+10;                             g.fillRect(x-5,y-1,11, 3);

    if( val != 0. ) {
      g.setColor(Color.magenta);
      x0 = xa1+10; x1 = x0+50; y = yt+10;
      g.drawLine(x0,y, x1,y); g.drawLine(x0,y-1, x1,y-1); g.drawLine(x0,y+1, x1,y+1);
      // For a positive val the top arrow points right and the bottom arrow left, which is
      // clockwise while the area shrinks; a negative val reverses both.
      if( val > 0. ) {
        x2 = x1+2; x3 = x2-6;
      } else {
        x2 = x0-2; x3 = x2+6;
      }
      g.drawLine(x2,y,x3,y-3); g.drawLine(x2,y,x3,y+3);
      g.drawLine(x2,y,x3,y-2); g.drawLine(x2,y,x3,y+2);
      y = yb-10;
      g.drawLine(x0,y, x1,y); g.drawLine(x0,y-1, x1,y-1); g.drawLine(x0,y+1, x1,y+1);
      if( val < 0. ) {
        x2 = x1+2; x3 = x2-6;
      } else {
        x2 = x0-2; x3 = x2+6;
      }
      g.drawLine(x2,y,x3,y-3); g.drawLine(x2,y,x3,y+3);
      g.drawLine(x2,y,x3,y-2); g.drawLine(x2,y,x3,y+2);
    }

    g.setColor(Color.gray);
    // Interleaved gray ovals (offsets −6 to 4) and white ones (−5 to 3) draw a striped ring about
    // 12 pixels thick around the loop outline.
    for( i = -6; i <= 5; i += 2 ) {
      g.drawOval(xl+i,yt+i,rx-i-i,ry-i-i);
    }
    g.setColor(Color.white);
    for( i = -5; i < 5; i += 2 ) {
      g.drawOval(xl+i,yt+i,rx-i-i,ry-i-i);
    }
  }


  public Dimension preferredSize() {
    return new Dimension(550,243);
  }

//Имитируем деформативность...
private void DeformLoop(int x) {
int     isign;
double  xmax;
double  dx, dxx;

  // The target is the grab-time size plus the pointer offset, taken relative to m_iDR1, which only
  // paint updates, so drag events between two paints all step from the same base.
  dx = m_iDR0 + x - m_iDR1;
  isign = dx >= 0. ? 1 : -1;    // определяем знак направления
  xmax = 8.;                    // предельный шаг деформации за одно перемещение

  // The step saturates below xmax, so after the int cast it is at most 7 and a 1-pixel offset
  // gives 0. For example, a 20-pixel drag from size 0 gives dxx = 8(1−e^−2.5) ≈ 7.34, so m_iDR
  // becomes 7; after a paint, the same offset gives dx 13, dxx ≈ 6.42, and m_iDR becomes 13.
  dxx  = xmax*( 1. - Math.exp(-Math.abs(dx)/xmax) );
  m_iDR = m_iDR1 + isign*(int)dxx;

  // The clamp keeps the loop height 120−2·dr at 30 pixels or more.
  if( m_iDR > 45 ) {
    m_iDR = 45;
  } else if ( m_iDR < -45 ) {
    m_iDR = -45;
  }
}

  public boolean mouseUp(Event evt, int x, int y) {
    m_iQuadrant = -1;

  return true;
}

  public void run() {
  while(m_Runner == Thread.currentThread()) {
  if( m_bRefreshView || m_iQuadrant >= 0 ) {
    repaint();
    // The flag clears once the last three recorded sizes are equal.
    if( m_iDR2 == m_iDR1 && m_iDR1 == m_iDR ) {
      m_bRefreshView = false;
    }
  }
  try {
    Thread.sleep(300);
  } catch( InterruptedException e ) {}
  }
}

//Рисуем магнитное поле (крестики)
private void DrawField(Graphics g) {
int  xl = 307;    // левая граница  поля
int  xr = 519;    // правая границ. поля
int  yt = 16;     // верхняя граница поля
int  yb = 228;    // нижняя граница поля
int  dx = 15, dy = dx;
int  x, y;

  g.setColor(Color.red);
  for( y = yt; y <= yb; y += dy ) {
    for( x = xl; x <= xr; x += dx ) {
      g.drawLine(x-2,y-2, x+2,y+2);
      g.drawLine(x-2,y+2, x+2,y-2);
    }
  }
}

public void update(Graphics g) {
Dimension d = size();

    // The offscreen buffer is rebuilt only on first use or when the panel size changes.
    if ((m_ImageOff == null) || (d.width != m_DimOff.width) || (d.height != m_DimOff.height)) {
        m_ImageOff = createImage(d.width, d.height);
        m_DimOff   = d;
        m_GraphOff = m_ImageOff.getGraphics();
    }
    paint(m_GraphOff);
    g.drawImage(m_ImageOff, 0, 0, null);
}

  public void paint(Graphics g) {
Dimension d = size();
int    i;
double val;

  for( i = 0; i < 4; i++ ) {
    g.setColor(C_LIGHT);
    g.drawLine(i,              i,              d.width -1-i,  i);
    g.drawLine(i,              i,              i,             d.height-1-i);
    g.setColor(C_DARK);
    g.drawLine(d.width-1 -i,   i,              d.width -1-i,  d.height-1-i);
    g.drawLine(i,              d.height-1 -i,  d.width -1-i,  d.height-1-i);
  }
  g.setColor(C_BGR);
  g.fillRect(i,i, d.width-i-i,d.height-i-i);

  DrawField(g);

  // The difference of squares is the change in ellipse area π(3600−dr²) since the previous frame,
  // with opposite sign. When the size has not changed, half the two-frame change is used, so the
  // needle falls back to zero over two frames instead of at once.
  val = m_iDR*m_iDR - m_iDR1*m_iDR1;
  if( val == 0. ) val = 0.5*( m_iDR*m_iDR - m_iDR2*m_iDR2 );
  DrawLoop(g, m_iDR, val);
  g.setFont(F16);
  DrawAmeter(g,val);

  // Shifting the history here makes each paint one time step for both the meter and run's stop
  // test.
  m_iDR2 = m_iDR1;
  m_iDR1 = m_iDR;
  }
}
