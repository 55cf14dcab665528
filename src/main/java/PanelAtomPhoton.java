import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Тип данных "Панель А "Атом-Фотон"" является графическим видом
 *
 *
 */
class PanelAtomPhoton extends Panel implements Runnable, Setting
{
    //#region ОПРЕДЕЛЕНИЯ
    //--------------------------------------------------------------------
    //REF ~ Объекты и переменные
    //--------------------------------
    private Applet m_Apl;	//REF //Ссылка на апплет
    /**
     * The run loop keeps going only while this field holds the thread that is running it.
     */
    private Thread m_Runner;	//Тред для анимации

    //--- Видимая область панели и буферизация
    private Image m_ImageOff;	//Соответствующий вид буферного экрана
    private Graphics m_GraphOff;
    private Dimension m_DimOff;

    private Atom m_AtomProt;      //  ядро
    private Atom m_AtomElec;      //  электрон

    private int m_iToRepaint; //  Сигнал - перерисовать
    /**
     * The electron starts off-panel at (-100,-100), so the first tick cannot meet the capture
     * test. State 1 then places it on the inner orbit.
     */
    private int m_xElec = -100;   //  Координаты для электрона
    private int m_yElec = -100;   //
    private int m_xPhot = 550;    //  для фотона
    private double m_dTheta; //  угол
    private int m_iState = 1;     //  Состояния системы:
    //
    //  Выключено:
    //  -1 - перестало работать
    //
    //  Режимы работы
    //   1 - начало движения фотона
    //   2 - круговое вращение электрона
    //   0 - переход со 1 на 2
    //   3 - переход со 2 на 1
    //
    //  Счетчики
    private int m_iTau       ; //  счетчик времени вращения
    //#endregion
    //#region МЕТОДЫ
    //====================================================================
    //REF ~ МЕТОДЫ
    //====================================================================

    //--------------------------------------------------------------------
    public void start()
    { if (m_Runner == null)
        { m_Runner = new Thread(this);
            m_Runner.start();
        }
    }

    public void stop()
    { if (m_Runner != null)
        { // Остановить нитку
            Thread runner = m_Runner;
            m_Runner = null;
            runner.interrupt();
        }
    }

    //--------------------------------------------------------------------
    public Dimension preferredSize()
    { return new Dimension(550, 343);
    }

    //--------------------------------------------------------------------
    public void run()
    { //  (y0-y1) - полоса, в которой фотон захватывается электроном
        // The band 154..188 is 171±17, which is the photon's wave amplitude around the atom centre
        // height.
        int y0 = 154;
        int y1 = 188;
        //Новые координаты частиц
        int xph = m_xPhot;
        int x = m_xElec;
        int y = m_yElec;

        //  (Y2-Y3) - Окно взаимодействия для фотона
        int y2 = 114;
        int y3 = 228;

        while (m_Runner == Thread.currentThread())
        { //  Цикл для пока исправно работаем
            // Capture happens only in state 1, with the electron between 55 px left and 27 px
            // right of the photon centre.
            if (  (   m_xElec > m_xPhot - 55)
                    && (m_xElec < m_xPhot + 27)
                    && (m_yElec > y0 ) && (m_yElec < y1 )
                    && (m_iState ==  1) )
            { //  Переход фотона во вращение электроном
                // The radius 92.5 lies midway between the inner orbit (57) and the outer orbit
                // (128). It is used for one frame during a transition. The centre (275,171)
                // matches the circles drawn in DrawAtom.
                x = (int) (275 + 92.5 * Math.cos(m_dTheta));
                y = (int) (171 - 92.5 * Math.sin(m_dTheta));
                //  Электрон исчез, фотон на месте
                m_iState = 0;
            }
            else if (m_iState == 1)
            { //  Переход фотона дальше
                // A step of PI/10 gives 20 ticks per revolution, which is 4 s at 200 ms per tick.
                // In states 1, 0 and 3 the photon moves 17 px left per tick. In state 2 it keeps
                // its position and is not drawn.
                m_dTheta += Math.PI/10;
                xph = m_xPhot - 17 ;
                x = (int) (275 + 57 * Math.cos(m_dTheta));
                y = (int) (171 - 57 * Math.sin(m_dTheta));
            }
            else if (m_iState == 0)
            { //  Только что вышли на орбиты - еще не реагируем
                //  Устанавливаем частоту вращения
                xph = m_xPhot - 17 ;
                x = (int) (275 + 128 * Math.cos(m_dTheta));
                y = (int) (171 - 128 * Math.sin(m_dTheta));
                //  Устанавливаем счетчики
                m_iTau = 0;
                m_iState = 2;
            }
            else if (m_iState == 2)
            { //  Режим 2 - Электрон вращается
                //  Проверка попадания в зону фотона
                if (  (m_yElec > y2)
                        && (m_yElec < y3)
                        //  И прошедшее с прихода время
                        && (m_iTau > 20 * (1 + Math.random()))
                        )
                { //  Излучает фотон
                    // The emitted photon centre is placed 55 px left of the electron, so the right
                    // end of its 110 px wave starts at the electron.
                    xph = m_xElec - 55;
                    x = (int) (275 + 92.5 * Math.cos(m_dTheta));
                    y = (int) (171 - 92.5 * Math.sin(m_dTheta));
                    m_iState =  3 ;
                }
                else
                { //  Вращаемся дальше
                    m_dTheta += Math.PI/10;
                    x = (int) (275 + 128 * Math.cos(m_dTheta));
                    y = (int) (171 - 128 * Math.sin(m_dTheta));
                    //  Счетчик времени после прихода на новые орбиты
                    m_iTau++;
                }
            }
            else if (m_iState == 3)
            { //  Начался режим - вылетание фотона
                //  Электрон возвращается на внутреннюю орбиту
                xph = m_xPhot - 17 ;
                x = (int) (275 + 57 * Math.cos(m_dTheta));
                y = (int) (171 - 57 * Math.sin(m_dTheta));
                m_iState = 1;
            }
            else
            { m_iState =  -1;
            }

            //  Переход в начало для цикла
            if (xph < 0)
            { //  Фотон вышел за границу - восстановить
                // 550 is the preferred panel width, so the photon re-enters from the right edge in
                // state 1.
                xph = 550;
                m_iState =  1;
            }

            //  Переносим в экранные координаты
            m_xElec = x;
            m_yElec = y;
            m_xPhot = xph;
            //  Добавляем сигнал на отображение
            m_iToRepaint++;

            //REF ~ Пауза и перерисовка -----------------------------------------
            repaint();
            //заснуть на время
            try
            { Thread.sleep(200L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }


    //========================================
    //REF ~ Конструктор 1
    //========================================
    PanelAtomPhoton(Applet applet)
    { //Основной Конструктор
        //Получить ссылку на основной апплет
        m_Apl = applet;

        //  Определить ядро и электрон
        m_AtomProt = new Atom(this, 2);
        m_AtomElec = new Atom(this, 1);

        //  и настроить параметры атомов
        m_AtomProt.Setup();
        m_AtomElec.Setup();
    }

    /** --------------------------------
     *-- рисовать фотон
     *  Нарисовать частицу в виде гауссоиды
     *
     */
    private void DrawPhoton(Graphics g)
    {
        double xx;
        int x0, y0;
        int x, y;

        //  цвет
        g.setColor(Color.yellow);
        //
        x0 = m_xPhot - 55;
        // The envelope 1/(xx²+1), with xx=(x-centre)*0.05, is 1 at the centre and about 0.117 at
        // ±55 px. The amplitude is 17 px about y=171. sin(0.5*x) uses the screen x, so the ripples
        // stay fixed on screen while the envelope slides.
        xx = (x0 - m_xPhot) * 0.05;
        y0 = (int) (17 * Math.sin(0.5 * x0) / (xx * xx + 1))
                + 171;
        //
        for (x = m_xPhot - 55 + 1;
             x < m_xPhot + 55;
             x++)
        {
            xx = (x - m_xPhot) * 0.05;
            y = (int) (17 * Math.sin(0.5 * x) / (xx * xx + 1))
                    + 171;
            // вычертить часть
            g.drawLine(x, y, x0, y0);
            //  сдвинуться
            x0 = x;
            y0 = y;
        }
    }

    private void DrawAtom(Graphics g)
    { //  выбрать цвет
        // The two circle boxes give radii 57 and 128 around (275,171), the inner and outer orbits
        // used in run.
        g.setColor(Color.gray);
        //  нарисовать окружность для электрона
        g.drawOval(218, 114, 114, 114);
        //  нарисовать окружность для фотона
        g.drawOval(147, 43, 256, 256);
        //
        if (m_AtomProt != null)
            m_AtomProt.paint(g, 275, 171, 2);
        //
        if (m_AtomElec != null)
            m_AtomElec.paint(g, m_xElec, m_yElec, 1);
    }


    //#endregion
    //====================================================================
    //REF ~ МЕТОДЫ
    //====================================================================
//================================
//REF ~ Рабочие процедуры управления
//-----------------------------------

    //Обновить объект
    public void update(Graphics g)
    { // Create the offscreen graphics context.
        Dimension d = size();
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
    { Dimension d = size();

        // Нарисовать окно
        int i = 0  ;
        // This draws four 1 px bevel lines. After the loop i is 4, so the background fill starts
        // just inside them.
        do
        {
            //  свет
            g.setColor(Setting.C_LIGHT);
            g.drawLine(i, i, d.width - 1 - i, i);
            g.drawLine(i, i, i, d.height - 1 - i);
            //  тень
            g.setColor(Setting.C_DARK);
            g.drawLine(d.width - 1 - i, i, d.width - 1 - i, d.height - 1 - i);
            g.drawLine(i, d.height - 1 - i, d.width - 1 - i, d.height - 1 - i);
            //
            i++;
        }
        while  (i < 4);
        g.setColor(Setting.C_BGR);
        g.fillRect(i, i, d.width  - i - i, d.height - i - i);
        // i ~ определяет полезные границы
        //
        DrawAtom(g);

        //  Проверка наличия фотона
        if (  (m_iState == 1 )
                || (m_iState ==  3)
                )
        { DrawPhoton(g);
        }

        //установить цвет прорисовки
        g.setColor(Color.white);

        //Индикатор сигнала вывода
        m_iToRepaint--;
    }

    //#endregion
}
