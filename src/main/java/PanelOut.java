/*
 * Shows text output in an editable TextArea. printstr, println and clear change the text and set a
 * dirty flag. A background thread checks that flag every half second and repaints when it is set.
 */
import java.awt.Font;
import java.awt.TextArea;

class PanelOut extends TextArea implements Runnable
{
	private Calca m_Applet;
	private Thread m_Runner;
	private int m_pszX = 300;
	private int m_pszY = 200;
	private boolean m_bInvalid = true;

	public void start()
	{
		if (m_Runner == null)
		{
			m_Runner = new Thread(this);
			m_Runner.start();
		}
	}

	public void stop()
	{
		if (m_Runner != null)
		{
			Thread runner = m_Runner;
			m_Runner = null;
			runner.interrupt();
		}
	}

	public void printstr(String s)
	{
		appendText(s);
		m_bInvalid = true;
	}

	public void clear()
	{
		setText("");
		m_bInvalid = true;
	}

	PanelOut(Calca applet)
	{
		m_Applet = applet;
		setEditable(true);
		setFont(new Font("Helvetica", Font.BOLD, 12));
		clear();
	}

	/**
	 * Repaints happen at most once per 0.5 s poll, however many print calls arrive in between; the
	 * flag is cleared right after the repaint request.
	 */
	public void run()
	{
		while (m_Runner == Thread.currentThread())
		{
			if (m_bInvalid)
			{
				repaint();
				m_bInvalid = false;
			}
			try
			{
				Thread.sleep(500); // 0.5 sec
			}
			catch(InterruptedException exc) {}
		}
	}

	public void println(String s)
	{
		appendText(s + "\n");
		m_bInvalid = true;
	}
}
