/*
 * Interprets a one-line plotting program for a Calca applet and passes the resulting points on.
 * processLine loads the text and reads xmin, xmax and numpoints from the variable table. execute
 * then evaluates the line once, and if it assigns y, reruns it for numpoints evenly spaced x
 * values, storing each x and y in m_Xarr and m_Yarr. nextToken scans characters into m_Token, and
 * the recursive-descent chain levelNum2 to levelNum6 evaluates them. The chain shares m_Token,
 * m_iProg and m_iProgPrv, so every level expects the current token on entry and leaves the
 * following token in m_Token.
 */
import java.util.Hashtable;

//=========================================================
// Description: Interprator of program for Plot
//---------------------------------------------------------
// File:       Program.java
// Project:    Plot
//=========================================================

public class Program implements Runnable, Tokens {
    // parameters
    private Calca       m_Applet;
    private Thread      m_Runner;
    private boolean     m_bInvalid = true;
    private StringBuffer m_sText;			// program text
    private int         m_Index;        	// index of current character

    private Token       m_Token;        	// Current token

	private char        m_cText[];      	// program body
	private int         m_iProg;        	// current position in program
	/**
	 * Start of the last token read, recorded before whitespace is skipped; pushBack rewinds
	 * m_iProg to it.
	 */
	private int         m_iProgPrv;     	// previous position
	private int         m_nProg;        	// number of characters in program

	/**
	 * Maps built-in function names to their token subtypes; lookup is by exact, case-sensitive
	 * name, so "Sin" scans as a variable.
	 */
	private static Hashtable m_Fnc = new Hashtable();
	private StringBuffer m_sError = new StringBuffer( 80 );

	public Variables m_Var = new Variables(); // table of variables
	private final double DEGTORAD = Math.PI / 180.;
	private double m_dNumPoints = 400.;
    public int    m_NumPoints    = ( int ) Math.round( m_dNumPoints );

    private double m_Y, m_X;
    public double m_Xmin,
           m_Xmax      = 400.;
    /**
     * Initial step is (400 − 0) / (400 − 1) ≈ 1.0025; execute recomputes it from the current
     * limits.
     */
    private double m_DelX      = ( m_Xmax - m_Xmin ) / ( m_NumPoints - 1. ),
           m_Ymin,
           m_Ymax      = 1.;

	/**
	 * Capacity of 601 points; processLine and execute clamp m_NumPoints to this length.
	 */
	public double[] m_Xarr  = new double[ 601 ],
          			m_Yarr  = new double[ 601 ];

    // function names and their token subtypes
    static {
        m_Fnc.put( "abs", new Integer(ABS) );
		m_Fnc.put( "rint", new Integer(RINT) );
        m_Fnc.put( "sin", new Integer(SIN) );
        m_Fnc.put( "cos", new Integer(COS) );
        m_Fnc.put( "asin", new Integer(ASIN) );
        m_Fnc.put( "acos", new Integer(ACOS) );
        m_Fnc.put( "tan", new Integer(TAN) );
        m_Fnc.put( "atan", new Integer(ATAN) );
        m_Fnc.put( "sqrt", new Integer(SQRT) );
        m_Fnc.put( "exp", new Integer(EXP) );
        m_Fnc.put( "log", new Integer(LOG) );
    }

		private boolean executeLine() throws SyntaxErrorException {
			int  tt=0, st=0;
			boolean bPlot = false;
			double value;
			String sName;

			// Each call rescans the program from its first character, so the per-point loop in
			// execute re-evaluates the same text with a new x.
			m_iProgPrv = 0; m_iProg = 0;

			// get tokens and process them
			while (nextToken()) {
				tt = m_Token.getType();

				if ( tt == TT_VAR ) { // variable

					sName = m_Token.getName();
					st = m_Token.getSubType();
					// An assignment to the variable named y marks the program as one to plot.
					if ( sName.equals( "y" ) ) bPlot = true;
					value = assignVariable();

					// update variable list
					m_Var.setValue( sName, value );

				} else if ( tt == TT_EOL ) break; // end of statement
			} // while

			if ( bPlot ) return true;
			return false;
	} // process a single line

	public synchronized double assignVariable() throws SyntaxErrorException {
		double value;
		// The caller already holds the variable token; these two reads move past '=' onto the
		// first token of the expression.
		nextToken();
		nextToken(); // read '='
		value = calcNumExpr();
		return value;
    }

    public double calcNumExpr() throws SyntaxErrorException {
        double dResult;
        dResult = levelNum2();
        // The level functions stop one token past the expression; rewinding lets the caller rescan
        // that token, such as a ';', itself.
        pushBack();
        return dResult;
	}

    // Multiplication ('*', '/', '%')
    private double levelNum3() throws SyntaxErrorException {
        double result, hold;
        int    op;
        result = levelNum4();
        // Left-associative: 8/4/2 evaluates as (8/4)/2 = 1.
        while ( ( op = m_Token.getSubType() ) == TS_MUL
        		|| op == TS_DIV
        		|| op == TS_MOD) {
            nextToken(); hold = levelNum4();
            result = calcArithm( op, result, hold );
        } // while
        return result;
	}

    // Power
    private double levelNum4() throws SyntaxErrorException {
        double result, hold;
        int    op;
        result = levelNum5();
        // Only one '^' is taken per operand, via an if rather than a loop: 2^3 gives Math.pow(2,
        // 3) = 8.
        if ( ( op = m_Token.getSubType() ) == TS_POW ) {
            nextToken(); hold = levelNum5();
            result = calcArithm( op, result, hold );
        } // if
        return result;
    }

    // Functions
    private double levelNum5() throws SyntaxErrorException {
        double result;
        int    st;
        boolean bfunc = false;
        st = m_Token.getSubType();
        if ( m_Token.getType() == TT_FNC ) { // function
            bfunc = true; nextToken();
        } // if
        result = levelNum6();
        // The function applies to a single primary, so "sin x*2" is sin(x) times 2, and "sin(x)"
        // works through the parenthesis branch.
        if ( bfunc ) result = calcFnc( st, result );
        return result;
	}

	//-----------------------------------------------------
	// parentheses, numbers and variables
	//-----------------------------------------------------
	private double levelNum6() throws SyntaxErrorException {
		double result;
		if (m_Token.getSubType() == TS_LBR) { // '('
			nextToken();
			result = levelNum2();
			// After levelNum2 the closing parenthesis must be the current token; the nextToken
			// below then steps past it.
			if (m_Token.getSubType() != TS_RBR) { // ')'
				throw new SyntaxErrorException("')' is absent.");
			} // if tokenTp
		} else {
			switch (m_Token.getType()) {
			case TT_NUM: // number
				result = m_Token.getValue();
				break;
			case TT_VAR: // variable
				result = m_Var.getValue(m_Token.getName());
				break;
			default:
				result = Double.NaN;
			} // switch tokenType
		}
		// Any NaN, including one computed inside parentheses such as (0/0), is reported as an
		// unknown variable.
		if (Double.isNaN(result)) {
			throw new SyntaxErrorException("Unknown variable.");
		}
		nextToken(); return result;
	}

    private double calcFnc( int stype, double x ) throws SyntaxErrorException {
        double value;
        switch ( stype ) {
        case ABS   : value = Math.abs( x ); break;
		case RINT  : value = Math.rint( x ); break;
        case SIN   : value = Math.sin ( x ); break;
        case COS   : value = Math.cos ( x ); break;
        case ASIN  : value = Math.asin( x ); break;
        case ACOS  : value = Math.acos( x ); break;
        case TAN   : value = Math.tan ( x ); break;
        case ATAN  : value = Math.atan( x ); break;
        case SQRT  : value = Math.sqrt( x ); break;
        case EXP   : value = Math.exp ( x ); break;
        case LOG   : value = Math.log ( x ); break;
        default : throw new SyntaxErrorException( "Unknown function." );
        } // switch stype
        return value;
    }

    private double calcArithm( int op, double a, double b )
    		throws SyntaxErrorException {
        double res;
        switch ( op ) {
        case TS_PLS   : res = a + b; break;
        case TS_MNS   : res = a - b; break;
        case TS_MUL  : res = a * b; break;
        // Double arithmetic: a zero divisor gives an infinity or NaN rather than an exception, and
        // % is Java's floating remainder, so 7 % 3 = 1 and -7 % 3 = -1.
        case TS_DIV   : res = a / b; break;
        case TS_MOD   : res = a % b; break;
        case TS_POW   : res = Math.pow( a, b ); break;
        default: throw new SyntaxErrorException( "unknown operator.");
        } // switch
        return res;
	} // calcArithm

	// Addition and Subtraction ('+', '-')
	private double levelNum2() throws SyntaxErrorException {
        double result, hold;
        int    op;
		if ( ( op = m_Token.getSubType() ) == TS_PLS
				|| op == TS_MNS ) nextToken();
		result = levelNum3();
		// A leading sign applies to the whole first term: "-2^2" takes 2^2 = 4 through levelNum3
		// and negates it to -4.
		if ( op == TS_MNS ) result = -result; // if a negative number

		while ( ( op = m_Token.getSubType() ) == TS_PLS
						|| op == TS_MNS ) {
			nextToken(); hold = levelNum3();
			result = calcArithm( op, result, hold );
		} // while
		return result;
    }

    public synchronized void pushBack() {
        // Makes the next nextToken call read the last token again; only one step of rewind is
        // kept.
        m_iProg = m_iProgPrv;
    }

	// Interpreter is alive since 'start' is called and died after stop()
	//-----------------------------------------------------
    // Assignment: +---> start method
    //-----------------------------------------------------
    public void start() {
        if (m_Runner == null) {
            m_Runner = new Thread(this);
            m_Runner.start();
        }
    }

    //-----------------------------------------------------
    // Assignment: +---> stop
    //-----------------------------------------------------
	public void stop() {
		if (m_Runner != null) {
			Thread runner = m_Runner;
			m_Runner = null;
			// The interrupt wakes run from its sleep so it sees the cleared field and exits.
			runner.interrupt();
		}
	}

	public void clearOut() {
		m_Applet.clearOut();
	}

	/**
	 * Output helpers forward to the host Calca applet.
	 */
	private void printstrOut(String str) {
		m_Applet.printstrOut(str);
	}

	private void printlnOut(String str) {
		m_Applet.printlnOut(str);
	}

	//=========================================================
	// Processing
	//=========================================================

	public void processLine( String text ) {
		if ( text == null ) {
			printlnOut("No program to load.");
			return;
		}

		m_sText = new StringBuffer( text );
		try {
			// If the applet throws NumberFormatException here, the line is rejected with "Wrong
			// number." before anything runs.
			m_Applet.getTextFields();
		} catch ( NumberFormatException e ) {
			printlnOut( "Wrong number." );
			return;
		}

	    /* get parameters from the text fields */
		m_Xmax = m_Var.getValue("xmax");
		m_Xmin = m_Var.getValue("xmin");
		// Math.round yields a long, so the minimum with the 601-slot array length is cast back to
		// int; asking for 1000 gives 601.
		m_NumPoints = ( int ) Math.min( m_Xarr.length, Math.round( m_Var.getValue("numpoints") ) );

		// Text shorter than three characters after trimming, too short even for "y=x", only
		// refreshes the limits.
		if ( text.trim().length() < 3 ) return;

	    execute();
	}

    public void execute() {
		int i;
		boolean bSendData = false;

		m_cText = m_sText.toString().toCharArray();
		m_nProg = m_cText.length;

		try {
			if ( executeLine() ) {

			    // Evenly spaced x values including both ends: xmin 0, xmax 400 and 401 points give
			    // a step of 400/400 = 1, so x runs 0, 1, …, 400.
			    m_DelX = ( m_Xmax - m_Xmin ) / ( m_NumPoints - 1. );
			    // With numpoints 0 or less no point is filled, yet bSendData is still set.
			    for ( i = 0; i < m_NumPoints; i++ ) {
			        m_Xarr[ i ] = m_Xmin + i * m_DelX;
					m_Var.setValue("x",m_Xarr[ i ]);
			        // An exception here aborts the whole run; points computed so far stay in the
			        // arrays but are not sent.
			        executeLine();
			        m_Yarr[ i ] = m_Var.getValue("y");
			        /* maxima and minima will be searched in plota panel */
			    } // for i
			    bSendData = true;
			}
		} catch ( SyntaxErrorException e ) {
			printlnOut(e.toString());
			return;
		}

		// Limits are read again because the program may have assigned xmax, xmin or numpoints
		// through m_Var.
		m_Xmax = m_Var.getValue("xmax");
		m_Xmin = m_Var.getValue("xmin");
		m_NumPoints = ( int ) Math.min( m_Xarr.length, Math.round( m_Var.getValue("numpoints") ) );

		m_Applet.setTextField(); // update text fields with the new values
		printstrOut(new String(m_cText));

		// Once the body is cleared, any nextToken call before the next execute returns false
		// without scanning.
		m_cText = null;
		// Points go out only after a run that assigned y and raised no syntax error.
		if ( bSendData ) m_Applet.sendData( "plota" ); // send data
	}

	public Program( Calca applet ) {
		  m_Applet = applet;
	}

    // reads the next token of the current statement
    public synchronized boolean nextToken() throws SyntaxErrorException {
        // Reset first so the current token never stays stale once scanning stops.
        m_Token = new Token(TT_EOL);

        if (m_iProg >= m_nProg) return false;
        m_iProgPrv = m_iProg;

        if (m_cText == null) {
            ++m_iProg;
            return false;
        }

        /* end of statement */
        if (m_cText[m_iProg] == '\n' || m_cText[m_iProg] == ';') {
            ++m_iProg;
            m_Token = new Token(TT_EOL);
            return false;
        }

        //throw out spaces and tabs
        while (m_cText[m_iProg] == ' ' || m_cText[m_iProg] == '\t') {
            ++m_iProg;
        }

        switch (m_cText[m_iProg]) {
        case '=':
            m_Token = new Token(TT_OPER, TS_EQL);
            ++m_iProg;
            return true;
        case '(':
            m_Token = new Token(TT_OPER, TS_LBR);
            ++m_iProg;
            return true;
        case ')':
            m_Token = new Token(TT_OPER, TS_RBR);
            ++m_iProg;
            return true;
        case '+':
            m_Token = new Token(TT_OPER, TS_PLS);
            ++m_iProg;
            return true;
        case '-':
            m_Token = new Token(TT_OPER, TS_MNS);
            ++m_iProg;
            return true;
        case '*':
            m_Token = new Token(TT_OPER, TS_MUL);
			++m_iProg;
            return true;
        case '/':
            m_Token = new Token(TT_OPER, TS_DIV);
			++m_iProg;
            return true;
        case '%':
            m_Token = new Token(TT_OPER, TS_MOD);
			++m_iProg;
            return true;
        case '^':
            m_Token = new Token(TT_OPER, TS_POW);
            ++m_iProg;
            return true;
		case ',':
            m_Token = new Token(TT_DELIM, TS_COM);
            ++m_iProg;
			return true;
        default:
			String sdelim = " ;,+-></*%^=!(){}\\[]\t\r\n";
			if (  // if a digit
	        		( m_cText[ m_iProg ] >= '0' &&
	        		  m_cText[ m_iProg ] <= '9' )
	        		|| m_cText[ m_iProg ] == '.'
	        	  ) {
	        	// substring from beginning to 1st delmimter found
				StringBuffer sbuff = new StringBuffer();
			    sbuff.append( m_cText[ m_iProg++ ] );
			    // Stops at the first delimiter, except that '+' or '-' right after 'e' or 'E'
			    // continues an exponent: "1.5e-3" scans whole and parses to 0.0015.
			    while ( sdelim.indexOf( m_cText[ m_iProg ]) < 0
			    		|| ( m_cText[ m_iProg ] == '+' ||
				    	 	 m_cText[ m_iProg ] == '-' )
				    		&& ( m_cText[ m_iProg - 1 ] == 'e' ||
				    		     m_cText[ m_iProg - 1 ] == 'E' ) ) {
		    		sbuff.append( m_cText[ m_iProg++ ] );
			    } // while
				String sval = sbuff.toString();
			    try {
			        // Text that is not a valid double, such as "1.2.3", becomes a syntax error.
			        m_Token = new Token(TT_NUM, sval, Double.valueOf(sval).doubleValue());
			    } catch ( NumberFormatException e ) {
			        throw new SyntaxErrorException( "Wrong number." );
			    }
				return true;
			} else if ((  	m_cText[m_iProg] >= 'A' &&
							m_cText[m_iProg] <= 'Z' ) ||
							( m_cText[m_iProg] >= 'a' &&
							  m_cText[m_iProg] <= 'z' ) || 
							  m_cText[m_iProg] == '_'		) {
				StringBuffer sbuff = new StringBuffer();
				sbuff.append( m_cText[ m_iProg++ ] );
				while ( sdelim.indexOf( m_cText[ m_iProg ] ) < 0 ) {
					sbuff.append( m_cText[ m_iProg++ ] );
				} // while
				String sname = sbuff.toString();
				// Function names win over variables; a function token carries only its subtype, no
				// name or value.
				if (m_Fnc.containsKey( sname ) ) {
					m_Token = new Token(TT_FNC, ( ( Integer ) m_Fnc.get( sname ) ).intValue());
					return true;
				}
				// Variables carry their value at scan time, though levelNum6 reads the table again
				// by name.
				m_Token = new Token(TT_VAR, sname, m_Var.getValue(sname));
				return true;
			} else {
	            throw new SyntaxErrorException( "Unknown symbol." );
	        }
		} //switch
	}


	//---------------------------------------------------------
	// Assignment: +---> run method
	//---------------------------------------------------------
		public void run() {
			// Idles in one-second sleeps until stop clears m_Runner; it does no interpreting
			// itself.
			while (m_Runner == Thread.currentThread()) {
			    if (m_bInvalid) {
			        m_bInvalid = false;
			    }
				try { Thread.sleep( 1000 ); } catch (InterruptedException e) {}
			}
		}

}
