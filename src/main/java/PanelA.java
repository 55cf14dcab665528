import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Тип данных "Панель А" является графическим видом
 *
 *
 */
class PanelA extends Panel implements Runnable
{
    //#region ОПРЕДЕЛЕНИЯ
    //--------------------------------------------------------------------
    //================================
    //REF ~ Объекты и переменные
    //--------------------------------
    private Plota m_Applet;	//REF //Ссылка на апплет
    /**
     * The run loop keeps going only while this field holds the thread that is running it.
     */
    private Thread m_Runner;	//Тред для анимации

    //--- Видимая область панели и буферизация
    private int m_pszX = 500;	//Видимая размерность
    private int m_pszY = 300;
    private boolean m_bInvalid = true;	//Признак необходимости перерисовки
    private Image m_ImageOff;	//Соответствующий вид буферного экрана
    private Dimension m_DimOff;
    private Graphics m_GraphOff;

    //-------------------
    //тексты на экране
    private Font m_Font = new Font("Helvetica", Font.BOLD, 12);
    /**
     * Label widths are measured with these metrics, so they must come from the same font that
     * paint sets before drawString.
     */
    private FontMetrics m_FM = getFontMetrics(m_Font);

    //--- Данные для построения графика
    private int m_NumPoints;
    private double[] m_X;
    private double[] m_Y;
    private double m_Xmin;
    private double m_Xmax = 400d;
    private double m_Ymin;
    private double m_Ymax = 200d;

    //--- Другая информация
    private String m_strMessage = "my message";

    //================================
    //REF ~ Управляющие
    //--------------------------------
    public void start()
    { if (m_Runner == null)
        { m_Runner = new Thread(this);
            m_Runner.start();
        }
    }

    public void stop()
    { if (m_Runner != null)
        { // Остановить нитку
            // The field is cleared before the interrupt. Once the interrupt wakes the sleep, the
            // loop test in run fails and the thread ends. The swallowed InterruptedException just
            // falls through to that test.
            Thread runner = m_Runner;
            m_Runner = null;
            runner.interrupt();
        }
    }

    public void setInvalid()
    { //Установить признак изменения информации
        m_bInvalid = true;  //Необходимо перевывести данные на экран
        //Будет устанавливаться извне
    }

    //================================
    //REF ~ Конструкторы
    //--------------------------------
    PanelA(Plota applet)
    { //Конструктор - основной
        m_Applet = applet;
        //настроить шрифт
        setFont(m_Font);
        m_bInvalid = true;  //Необходимо перевывести данные на экран
    }

    //------------------------------------------------
    //Установить размеры данной панели
    public Dimension preferredSize()
    { return new Dimension(m_pszX, m_pszY);
    }
    //------------------------------------------------

    //#endregion
    //====================================================================
    //REF ~ МЕТОДЫ
    //====================================================================
    //НИТЬ
    //--------------------------------------------------------------------
    public void run()
    { while (m_Runner == Thread.currentThread())
        { if (m_bInvalid)
            { repaint();
              //Изменений отображены
              m_bInvalid = true;
            }
            //заснуть на время
            try
            { Thread.sleep(500L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    //--------------------------------------------------------------------
    //===================================
    //REF ~ Рабочие процедуры управления
    //-----------------------------------
    //Обновить объект
    public void update(Graphics g)
    { // Create the offscreen graphics context.
        Dimension d = size();
        // Short-circuit order matters: m_DimOff is read only when an image already exists, and the
        // two are always set together. The buffer is rebuilt whenever the panel size changes.
        if ((m_ImageOff == null)
                || (d.width != m_DimOff.width)
                || (d.height != m_DimOff.height))
        { m_ImageOff = createImage(d.width, d.height);
            m_DimOff = d;
            m_GraphOff = m_ImageOff.getGraphics();
        }
        // Перерисовать
        paint(m_GraphOff);
        // Нарисовать новую картинку на экране.
        g.drawImage(m_ImageOff, 0, 0, null);
    }

    //-----------------------------------
    //Перевывести данные
    public void paint(Graphics g)
    { int xl, xr, x, yt, yb, y;
        int h;    //высота шрифта
        int i;
        Dimension d = size();

        //Нарисовать окно
        int border = Rect3D.drawRect(g, 0, 0, d.width - 1, d.height - 1);

        //установить цвет прорисовки
        g.setColor(Color.white);

        //Считать необходимую информацию
        m_strMessage = m_Applet.m_strMessage;
        m_NumPoints = m_Applet.m_NumPoints;
        m_Xmin = m_Applet.m_Xmin;
        m_Xmax = m_Applet.m_Xmax;
        m_Ymin = m_Applet.m_Ymin;
        m_Ymax = m_Applet.m_Ymax;
        // Both applet arrays must hold at least m_NumPoints entries, or the drawing loop throws
        // ArrayIndexOutOfBoundsException.
        m_X = m_Applet.m_X;
        m_Y = m_Applet.m_Y;

        //Определить размеры рисуемых символов
        String sy0 = Float.toString((float) m_Ymin);
        String sy1 = Float.toString((float) m_Ymax);
        String sx0 = Float.toString((float) m_Xmin);
        String sx1 = Float.toString((float) m_Xmax);
        int wsx0 = m_FM.stringWidth(sx0);
        int wsx1 = m_FM.stringWidth(sx1);
        int wsy0 = m_FM.stringWidth(sy0);
        int wsy1 = m_FM.stringWidth(sy1);
        h = m_FM.getHeight();

        //Определить координаты вывода
        xl = border + Math.max(wsy0, wsy1) + 6;
        xr = d.width - border - 3;
        yt = border + 3;
        yb = d.height - border - 3 * h / 2;

        //Коэффициенты преобразования координат
        double coefX = (xr - xl) / (m_Xmax - m_Xmin);
        double coefY = (yt - yb) / (m_Ymax - m_Ymin);

        //---------------------------------------------
        //рисовать содержимое
        int x0, y0;
        double del;
        i = 0;
        x = 0;
        y = 0;
        x0 = y0 = 0;
        for (i = 0; i < m_NumPoints; i++)
        { //Преобразование
            x = xl + (int) (coefX * (m_X[i] - m_Xmin));
            y = yb + (int) (coefY * (m_Y[i] - m_Ymin));
            //Проверить соответствие- не выйти за пределы
            if (x < xl)
                x = xl;
            else if (x > xr)
                x = xr;
            // Out-of-range points are pinned to the plot border instead of being drawn over the
            // margins and labels.
            if (y > yb)
                y = yb;
            else if (y < yt)
                y = yt;
            //нарисовать
            if (i != 0)
            { g.drawLine(x0, y0, x, y);
            }
            //запомнить
            x0 = x;
            // The first point only sets the start, and lines are drawn from the second point on.
            // With fewer than two points nothing is drawn.
            y0 = y;
        }

        //---------------------------------------------
        //рисовать оси
        g.setColor(Color.green);
        //левая ось
        g.drawLine(xl, yb, xl, yt);
        // del is negative, so the ticks step upward from yb. With i=1..5 the fifth tick lands on
        // yt and none is drawn at the origin.
        del = (yt - yb) / 5d;
        i = 1;
        do
        { y = yb + (int) (i * del);
            g.drawLine(xl, y, xl + 10, y);
            i++;
        }
        while (i <= 5);
        //нижняя ось
        g.drawLine(xl, yb, xr, yb);
        del = (xr - xl) / 5d;
        i = 1;
        do
        { x = xl + (int) (i * del);
            g.drawLine(x, yb, x, yb - 7);
            i++;
        }
        while (i <= 5);

        //---------------------------------------------
        //установить шрифт для текста
        g.setFont(m_Font);
        //пометить оси
        g.drawString(sy0, xl - wsy0 - 3, yb);
        // The baseline at yt+h keeps the top label below the top edge. The X labels sit one font
        // height under the axis, and the right one ends at xr.
        g.drawString(sy1, xl - wsy1 - 3, yt + h);
        g.drawString(sx0, xl, yb + h);
        g.drawString(sx1, xr - wsx1, yb + h);
    }

}
