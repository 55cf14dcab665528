/*
 * Animates a ball that falls under constant gravity into a V-shaped trough, bounces off its two
 * slopes and side walls, and leaves a fading trail. A background thread advances the physics,
 * records the trail and requests repaints, while paint() redraws the frame, the trough and a
 * draggable button. The button moves the trough's bottom vertex, which changes the slopes. The
 * mouse handlers and the thread share the ball position, velocity, the trough arrays and the line
 * coefficients, and calcLines() must run again after every vertex change so that bounces follow
 * the new slopes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Polygon;

/**
 * PanelBounce1 ~ панель на момент проверки апплета
 */
class PanelBounce1 extends Panel
 implements Runnable, Setting
{
    //#region ОПРЕДЕЛЕНИЯ
    //--------------------------------------------------------------------
    //REF ~ Объекты и переменные
    //--------------------------------
    private Bounce1 m_Apl;     //REF //Ссылка на апплет
    /**
     * The run loop continues only while this field still refers to the running thread, so nulling
     * it in stop() ends the loop.
     */
    private Thread  m_Runner;  //Тред для анимации

    //--- Видимая область панели и буферизация
    private Image m_ImageOff;    //Соответствующий вид буферного экрана
    private Dimension m_DimOff;
    private Graphics m_GraphOff;

    //---
    //  Сигналы
    private int m_yMouseDown = -1;
    private int m_xMouseDown = -1;
    /**
     * Set by mouseDown and cleared by mouseUp. mouseDrag acts on the button first when both are
     * set.
     */
    private boolean m_bIsCaptureBall, m_bIsCaptureBtn;
    //  true - движение
    private volatile boolean m_bIsRun = true       ;

    //  Шарик
    private double m_dX = 125, m_dY = 50;
    /**
     * Both start at zero, so the ball first drops from rest at (125, 50).
     */
    private double  m_dVX,   m_dVY;
    //  Счетчики шагов и следа
    private int m_iStep, m_iTrack;
    //
    private Atom m_Atom;
    //  массив, хранящий радиус-вектор 10 (мест равной прорисовки действия) треков
    private int[][] m_xyTrack = new int[10][2];
    /**
     * Trail colour slots. Slot 0 is darkest and slot 9 brightest.
     */
    private Color[] m_clrTrack = new Color[10];
    //  массив, хранящий радиус-вектор "поверхности"
    private int m_nZ = 10;
    /**
     * Points 0 to 4 trace the inner surface, from the left wall down to the bottom vertex and up
     * to the right wall. Points 5 to 9 trace the outer edge back, so the ten points form a filled
     * band.
     */
    private int [] m_yZ  = new int[]{23, 175, 306, 175, 23,   23, 183, 322, 183,  23};
    /**
     * Indices 2 and 7 are the inner and outer bottom vertices. The button handlers move their x
     * together, which keeps the band's bottom aligned.
     */
    private int [] m_xZ  = new int[]{16,  16, 250, 483, 483, 492, 492, 250,   8,   8};
    /**
     * Button bounds as {left, top, right, bottom}. paint() writes them and mouseDown reads them,
     * so before the first paint they are all zero.
     */
    private int [] m_xyBtn  = new int[]{0,0,0,0};
    //  отражающих точек - текущие данные и данные поверхности
    private double m_dA[] = new double[]{0,0}, m_dB[] = new double[]{0,0};
    //  угол к вертикали, под которым луч (входящий или выходящий) взаимодействует стенкой
    private double m_dPhi[] = new double[]{0,0};

    //#endregion
    //====================================================================
    //REF ~ УПРАВЛЯЮЩИЕ
    //====================================================================
    //--------------------------------------------------------------------
    public void start()
    { if (m_Runner == null)
        { m_Runner = new Thread(this);
            m_Runner.start();
        }
    }

    //--------------------------------------------------------------------
    public void stop()
    { if (m_Runner != null)
        { // Остановить нитку
            // Null the field first so the thread's loop test fails, then interrupt its sleep so it
            // exits promptly.
            Thread runner = m_Runner;
            m_Runner = null;
            runner.interrupt();
        }
    }

    //====================================================================
    //REF ~ КОНСТРУКТОРЫ
    //--------------------------------------------------------------------
    PanelBounce1(Bounce1 Apl)
    { //Основной конструктор
        //
        //Получить ссылку на основной апплет
        m_Apl = Apl;
        //
        m_Atom = new Atom(this, 255, 100, 0);
        //
        m_Atom.Setup();

        //  выбрать цвет для последовательного рисования следа
        int i = 0 ;
        // Fill every trail slot with the start position so no stray circles appear at the origin.
        do
        { m_xyTrack[i][0] = (int)m_dX;
            m_xyTrack[i][1] = (int)m_dY;
            // Integer division scales one base colour by (i+2)/14. Slot 0 gives (36, 21, 7) and
            // slot 9 gives (200, 117, 39).
            m_clrTrack[i] = new Color(255*(i+2)/14,150*(i+2)/14 ,  50*(i+2)/14);
            i++;
        }
        while (i < 10);
    }

    //------------------------------------------------
    //Перевывести данные
    public void paint(Graphics g)
    { Dimension d = size();

        // Нарисовать окно
        int i = 0  ;
        // Draws a 4-pixel bevel and leaves i at 4, which insets the black fill below.
        do
        {
            //  свет
            g.setColor(Color.white);
            g.drawLine(i, i, d.width - 1 - i, i);
            g.drawLine(i, i, i, d.height - 1 - i);
            //  тень
            g.setColor(Color.gray);
            g.drawLine(d.width - 1 - i, i, d.width - 1 - i, d.height - 1 - i);
            g.drawLine(i, d.height - 1 - i, d.width - 1 - i, d.height - 1 - i);
            //
            i++;
        }
        while  (i < 4)  ;

        //  окно - черным
        g.setColor(Color.black);
        g.fillRect(i, i, d.width  - i - i, d.height - i - i);

        //  нанести фон -  след от шарика
        g.setColor(Color.pink);
        i = 0  ;
        int j = 0;
        // Slot m_iTrack+1 is the oldest entry, so the trail is drawn oldest first with darkest
        // colours, and each newer circle covers the older ones.
        for (j = 0; j<10; j++)
        {  i = (m_iTrack+1+j)%10;
            g.setColor(m_clrTrack[j]);
            g.fillOval(m_xyTrack[i][0]-25, m_xyTrack[i][1]-25,50,50);
        }
        if (m_Atom != null)
            m_Atom.paint(g, (int)m_dX, (int)m_dY );

        //  вычертить поверхность
        Polygon poly = new Polygon(m_xZ, m_yZ, m_nZ);
        g.setColor(Color.yellow);
        g.fillPolygon(poly);
        //  окантовка
        g.setColor(Color.red);
        // Outlines only the inner surface, points 0 to 4, in four segments.
        i = 0;
        do
        { g.drawLine(m_xZ[i],m_yZ[i],m_xZ[i+1],m_yZ[i+1]);
            i++;
        }
        while (i < 4);
        //  кнопка
        m_xyBtn[0] = m_xZ[2] - 30;
        m_xyBtn[1] = m_yZ[7];
        m_xyBtn[2] = m_xZ[2] + 30;
        m_xyBtn[3] = 342;
        // The colour is still red here, so the bottom vertex gets a red dot before the button is
        // drawn.
        g.fillOval(m_xZ[7]-8,m_yZ[7]-8,16,16);
        Draw3DRect(g, m_xyBtn[0], m_xyBtn[1], m_xyBtn[2], m_xyBtn[3], Color.lightGray);
    }

    //--------------------------------------------------------------------
    public Dimension preferredSize()
    { return new Dimension(500, 350);
    }

    //--------------------------------------------------------------------
    //Тред
    public void run()
    {   //  найти нормали ко второй паре отращателе поверхностей
        // Compute the slope lines before the first step, because m_dA, m_dB and m_dPhi start at
        // zero.
        calcLines();

        while (m_Runner == Thread.currentThread())
        {
            // The ball is frozen while the mouse holds it. The loop keeps sleeping so it can
            // resume.
            if (m_bIsRun)
            { //
                //
                double x  = m_dX;
                double y  = m_dY;
                double vx =  m_dVX;
                double vy = m_dVY;
                //  вычислить силы
                double fx = 0, fy = 0, ff = 0;
                //  временное
                double ux, uy, phi;
                //  проверить отражения
                boolean bounce = false;
                //  кванты
                int i = 0;

                //
                do
                {
                    bounce = false;
                    // With ff at zero, fx is 0 and fy is a constant 17.5, a downward acceleration
                    // in screen coordinates.
                    ff = 0;
                    fx = -ff * x;
                    fy = -ff * y + 17.5;
                    //
                    // == Новые скорости ====
                    vx += fx * 0.1 ;
                    vy += fy * 0.1 ;
                    // == Новые координаты частицы ====
                    x += vx * 0.1 ;
                    y += vy * 0.1 ;

                    //  проверить - не вышли ли за границы
                    //    по ребрам
                    if ((x <= m_xZ[0]+25) && (vx < 0))
                    { x = m_xZ[0]+25;
                        vx =  -vx;
                        bounce = true;
                    }
                    if ((x >= m_xZ[4]-25) && (vx > 0))
                    { x =  m_xZ[4]-25;
                        vx = -vx;
                        bounce = true;
                    }
                    //   сверху
                    if (y > m_dA[0]*x + m_dB[0])
                    { // пpeoбpeaoвaть yгoл пaдeния к нopмaли
                        // A point below the offset line means the ball went through the left
                        // slope. Mirroring across a line at angle phi uses the matrix [[cos 2phi,
                        // sin 2phi], [sin 2phi, -cos 2phi]]. With phi about 29.2 degrees, velocity
                        // (0, 10) becomes about (8.5, -5.2), so the ball rebounds rightward and
                        // up. The ball is then put back on the line.
                        phi = 2*m_dPhi[0];
                        // пpeoбpeaoвaть скopocть
                        ux = vx*Math.cos(phi) + vy * Math.sin(phi);
                        uy = vx*Math.sin(phi) - vy * Math.cos(phi);
                        vx = ux;
                        vy = uy;
                        y = m_dA[0]*x + m_dB[0];
                        bounce = true;
                    }
                    //   сверху
                    if (y > m_dA[1]*x + m_dB[1])
                    { // пpeoбpeaoвaть yгoл пaдeния к нopмaли
                        // The right slope falls toward the lower left, so the reflection uses
                        // angle -phi. The sine terms therefore change sign compared with the left
                        // slope.
                        phi = 2*m_dPhi[1];
                        // пpeoбpeaoвaть скopocть
                        ux = vx*Math.cos(phi) - vy * Math.sin(phi);
                        uy = -vx*Math.sin(phi) - vy * Math.cos(phi);
                        vx = ux;
                        vy = uy;
                        y = m_dA[1]*x + m_dB[1];
                        bounce = true;
                    }
                }
                // Runs at most four substeps per frame and stops right after a substep that
                // bounced, so each frame applies at most one reflection.
                while (   (!bounce)
                && (++i < 4))
                        ;

                //
                m_iTrack = (m_iStep % 10) ;
                m_xyTrack[m_iTrack][0] = (int)m_dX;
                m_xyTrack[m_iTrack][1] = (int)m_dY;

                m_dX = x;
                m_dY = y;
                m_dVX = vx;
                m_dVY = vy;
                m_iStep++;
                //Нарисовать

                //REF ~ Пауза и перерисовка -----------------------------------------
                repaint();
            }
            try
            { Thread.sleep (200);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    //====================================================================
    public void Draw3DRect(Graphics g, int xl, int yt, int xr, int yb, Color clr)
    { int i;
        //
        //рисовать линии
        g.setColor(Color.white);
        // Four nested light lines on the top and left, then four gray lines on the bottom and
        // right, leave i at 4.
        i = 0;
        do
        { g.drawLine(xl+i, yt+i, xr-i, yt+i);
            g.drawLine(xl+i, yt+i, xl+i, yb-i);
            i++;
        }
        while (i <= 3);
        g.setColor(Color.gray);
        i = 0;
        do
        { g.drawLine(xl+i, yb-i, xr-i, yb-i);
            g.drawLine(xr-i, yb-i, xr-i, yt+i);
            i++;
        }
        while (i <= 3);
        // A black line at inset 4 stays visible because the fill below stops one pixel short of
        // xr-4 and yb-4.
        g.setColor(Color.black);
        g.drawLine(xr-i, yb-i, xr-i, yt+i);
        g.drawLine(xl+i, yb-i, xr-i, yb-i);
        g.setColor(clr);
        //  заполнить внутренность кнопки
        g.fillRect(xl+i, yt+i, xr-xl-i-i, yb-yt-i-i);
    }

    /**
     * Builds, for each slope, the line y = A*x + B that runs parallel to the surface and 25 pixels
     * inside it, the path of the ball's centre when it touches. Initially dx is 234, dy is 131 and
     * len is about 268.2. The normal offset is then (12.2, -21.8), giving A0 of about 0.56 and B0
     * of about 137.4, and phi is the slope angle, about 29.2 degrees.
     */
    private void calcLines()
    { double len;
        double x, y;
        //
        len = Math.sqrt((m_xZ[2]-m_xZ[1])*(m_xZ[2]-m_xZ[1])+
            (m_yZ[2]-m_yZ[1])*(m_yZ[2]-m_yZ[1]));
        x = ((m_yZ[2]-m_yZ[1])*25)/len ;
        y = ((m_xZ[2]-m_xZ[1])*25)/len ;
        m_dA[0] = (double) (m_yZ[2]-m_yZ[1])/(m_xZ[2]-m_xZ[1]);
        m_dB[0] = m_yZ[2] - y - m_dA[0]*(m_xZ[2]+x);
        m_dPhi[0] = Math.atan2(x, y );
        //
        len = Math.sqrt((m_xZ[2]-m_xZ[3])*(m_xZ[2]-m_xZ[3])+
            (m_yZ[2]-m_yZ[3])*(m_yZ[2]-m_yZ[3]));
        // For the right slope the direction runs from point 2 to point 3, so the offset's x is
        // taken from the other side. Initially A1 is about -0.562 and B1 is about 417.9.
        x = ((m_yZ[2]-m_yZ[3])*25)/len ;
        y = ((m_xZ[3]-m_xZ[2])*25)/len ;
        m_dA[1] = (double) (m_yZ[2]-m_yZ[3])/(m_xZ[2]-m_xZ[3]);
        m_dB[1] = m_yZ[2] - y - m_dA[1]*(m_xZ[2]-x);
        m_dPhi[1] = Math.atan2(x, y );
    }

    //====================================================================
    //REF ~ МЕТОДЫ
    //====================================================================
    //--------------------------------------------------------------------
    //===================================
    //REF ~ Рабочие процедуры управления
    //-----------------------------------
    //--------------------------------------------------------------------
    public boolean mouseDown(Event evt, int x, int y)
    { //
        //  выбрать координаты мыши
        if ( (x >= m_xyBtn[0]) && (x <= m_xyBtn[2])
                && (y >= m_xyBtn[1]) && (y <= m_xyBtn[3]))
        { //  двигаем кнопку
            // A press on the button takes priority over the ball, and its x is clamped to
            // 125..375. The bounds tested here come from the last paint().
            m_bIsCaptureBtn = true;
            //
            if (x  < 125)
                x = 125;
            else
            if (x > 375)
                x = 375;
            //
            m_xZ[7] = x;
            m_xZ[2] = x;
            calcLines();
        }
        else
        if ( (y >= (int)m_dY-50)&&(y <= (int)m_dY+50)
                && (x >= (int)m_dX-50)&&(x <= (int)m_dX+50))
        { //  захватываем шарик
            // Grabbing within a 100-pixel box around the ball pauses the physics. The ball is then
            // clamped inside the walls and above both slope lines, in that order, so it ends up at
            // or above both lines.
            m_bIsCaptureBall = true;
            m_bIsRun = false;
            //  задвигаем шарик
            m_dX = x ;
            m_dY = y ;
            //  проверить затенение
            if (m_dX < m_xZ[0]+25)
                m_dX = m_xZ[0]+25;
            if (m_dX > m_xZ[4]-25)
                m_dX = m_xZ[4]-25;
            //  проверить по наклонным поверхностям
            if (m_dY > m_dA[0]*m_dX + m_dB[0])
                m_dY = m_dA[0]*m_dX + m_dB[0];
            //
            if (m_dY > m_dA[1]*m_dX + m_dB[1])
                m_dY = m_dA[1]*m_dX + m_dB[1];
        }
        return true;
    }

    //--------------------------------------------------------------------
    public boolean mouseUp(Event evt, int x, int y)
    { //
        //  выбрать координаты мыши
        if (m_bIsCaptureBtn)
        { if (x  < 125)
                x = 125;
            else
            if (x > 375)
                x = 375;
            //
            m_xZ[7] = x;
            // Release keeps the same clamp and recomputes the lines so later bounces use the final
            // slopes.
            m_xZ[2] = x;
            //
            calcLines();
            //
            m_bIsCaptureBtn = false;
            return true;
        }
        if (m_bIsCaptureBall)
        { //  задвигаем шарик
            m_dX = x ;
            m_dY = y ;
            //  проверить затенение
            if (m_dX < m_xZ[0]+25)
                m_dX = m_xZ[0]+25;
            if (m_dX > m_xZ[4]-25)
                m_dX = m_xZ[4]-25;
            //  проверить по наклонным поверхностям
            if (m_dY > m_dA[0]*m_dX + m_dB[0])
                m_dY = m_dA[0]*m_dX + m_dB[0];
            //
            if (m_dY > m_dA[1]*m_dX + m_dB[1])
                m_dY = m_dA[1]*m_dX + m_dB[1];
            //  шарик выравнять
            int i = 0;
            do
            { //  стереть след от шарика
                // On release the trail collapses onto the drop point and the velocity is zeroed,
                // so the ball restarts from rest.
                m_xyTrack[i][0] = (int)m_dX;
                m_xyTrack[i][1] = (int)m_dY;
            }
            while (++i < 10);
            m_dVY = 0; m_dVX = 0;   //  остановить
            m_iStep = 0  ;
            //
            m_bIsCaptureBall = false;
            //
            m_bIsRun = true;
        }
        return true;
    }

    //--------------------------------------------------------------------
    public boolean mouseDrag(Event evt, int x, int y)
    { //
        //  выбрать координаты мыши
        if (m_bIsCaptureBtn)
        { if (x  < 125)
                x = 125;
            else
            if (x > 375)
                x = 375;
            //
            m_xZ[7] = x;
            // Dragging the button recomputes the lines at once and repaints, so the trough
            // reshapes live.
            m_xZ[2] = x;
            //
            calcLines();
            repaint();
            return true;
        }
        if (m_bIsCaptureBall)
        { //  stop
            // Keeps the physics paused while dragging, because mouseDown may not have paused it.
            m_bIsRun = false;
            //  задвигаем шарик
            m_dX = x ;
            m_dY = y ;
            //  проверить затенение
            if (m_dX < m_xZ[0]+25)
                m_dX = m_xZ[0]+25;
            if (m_dX > m_xZ[4]-25)
                m_dX = m_xZ[4]-25;
            //  проверить по наклонным поверхностям
            if (m_dY > m_dA[0]*m_dX + m_dB[0])
                m_dY = m_dA[0]*m_dX + m_dB[0];
            //
            if (m_dY > m_dA[1]*m_dX + m_dB[1])
                m_dY = m_dA[1]*m_dX + m_dB[1];
            //  шарик выравнять
            int i = 0;
            do
            { //  стереть след от шарика
                m_xyTrack[i][0] = (int)m_dX;
                m_xyTrack[i][1] = (int)m_dY;
            }
            while (++i < 10);
            m_dVY = 0; m_dVX = 0;   //  остановить
        }
        // Repaint on every drag, even when nothing was captured.
        repaint();
        return true;
    }

}
