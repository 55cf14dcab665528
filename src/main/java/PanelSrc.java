/*
 * Text field that sends each entered line to the applet's processLine and keeps entries in a
 * 50-slot circular history browsed with the up and down keys. m_iLine is the slot being edited,
 * m_scroLine the slot shown while browsing, and m_lastLine the slot where forward browsing stops.
 */
import java.awt.Event;
import java.awt.Font;
import java.awt.TextField;
import java.util.StringTokenizer;

class PanelSrc extends TextField
{
	private Calca m_Applet;

	private int m_pszX = 300;
	private int m_pszY = 200;
	private StringTokenizer m_StrTok;
	private static final int NUMLINE = 50;
	private static final int LENLINE = 80;
	private String[] m_Line = new String[NUMLINE];
	private int m_iLine;
	private int m_lastLine;
	private int m_scroLine;

	PanelSrc(Calca applet)
	{
		m_Applet = applet;
		setEditable(true);
		setFont(new Font("Helvetica", Font.BOLD, 12));
		clear();
		String str = new String("y=sin(300*x)^2/(1+(x-5)^2)");
		m_Line[m_iLine] = new String(str);
		m_iLine = (m_iLine + 1) % NUMLINE;
		m_Line[m_iLine] = new String(str);
		setText(m_Line[m_iLine]);
		setText(str);
	}

	public boolean keyDown(Event evt,int key)
	{
		switch(key)
		{
		case Event.UP:
			// Up steps back one slot, but never onto the editing slot or an empty one, so browsing
			// halts at the oldest entry.
			int i = (m_scroLine + NUMLINE - 1) % NUMLINE;
			if (i != m_lastLine && m_Line[i] != null) m_scroLine = i;
			setText(m_Line[m_scroLine]);
			return true;
		case Event.DOWN:
			if (m_scroLine != m_lastLine) m_scroLine = (m_scroLine + 1) % NUMLINE;
			setText(m_Line[m_scroLine]);
			return true;
		default:
			return false;
		}
	}

	private void clear()
	{
		m_iLine = 0;
		int i=0;
		do
		{
			m_Line[i]=null;
		} while (++i < NUMLINE);
		m_Line[m_iLine] = new String("");
		setText(m_Line[m_iLine]);
	}

	private void clearOut()
	{
		m_Applet.clearOut();
	}

	private void printlnOut(String str)
	{
		m_Applet.printlnOut(str);
	}

	private void println(String str)
	{
		setText(str);
	}

	public boolean action(Event event, Object o)
	{
		m_Applet.processLine(getText());
		String str = getText();
		// A line equal to the latest stored entry is not stored twice; the field is just cleared.
		if (str.equals(m_Line[(m_iLine + NUMLINE - 1) % NUMLINE]))
		{
			setText("");
		}
		else
		{
			m_Line[m_iLine] = new String(str);
			m_iLine = (m_iLine + 1) % NUMLINE;
			m_Line[m_iLine] = new String("");
			setText(m_Line[m_iLine]);
		}
		m_lastLine = m_scroLine = m_iLine;
		// Returning false leaves the event unconsumed after handling.
		return false;
	}
}
