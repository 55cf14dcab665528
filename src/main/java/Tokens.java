/**
 * Declares every token, operator and run-state code as an int constant, grouped into separate
 * numeric ranges. All int values here are distinct, from -201 up to 712. A new constant should
 * take an unused value so that it stays distinguishable from the rest.
 */
public interface Tokens {
	/**
	 * Statement keyword codes span 10 to 49 with gaps; for example, 13 and 21 are unused.
	 */
	public final static int REM= 10;
	public final static int CLEAR = 11;
	public final static int LET = 12;
	public final static int IF = 14;
	public final static int WHILE = 15;
	public final static int THEN = 16;
	public final static int ELSE = 17;
	public final static int TRUE = 18;
	public final static int FALSE = 19;
	public final static int RETURN = 20;
	public final static int FOR  = 22;
	public final static int FROM   = 27;
	public final static int TO     = 28;
	public final static int PRINT = 38;
	public final static int INPUT = 47;
	public final static int LOAD = 48;
	public final static int SAVE= 49;
	
	/**
	 * Operator codes fill the unbroken run 60 to 76.
	 */
	public final static int COND = 60;
	public final static int OR = 61;
	public final static int AND = 62;
	public final static int NE = 63;
	public final static int EQ = 64;
	public final static int GE = 65;
	public final static int GT = 66;
	public final static int LE = 67;
	public final static int LT = 68;
	public final static int ADD = 69;
	public final static int SUB = 70;
	public final static int DIV = 71;
	public final static int MOD = 72;	
	public final static int MUL = 73;
	public final static int POS = 74;
	public final static int NEG = 75;
	public final static int NOT = 76;
	/**
	 * A char of value 26, separate from the int EOF of 90 below; the two are not interchangeable.
	 */
	public final static char CHAR_EOF = 26;
	
	/**
	 * The TT_ codes occupy 300 to 310 and the TS_ codes occupy 341 to 389, so the two sets never
	 * overlap and can be told apart by range.
	 */
	public final static int TT_EXIT		= 300;	// exit expression
	public final static int TT_DELIM	= 301;
	public final static int TT_LOGIC	= 302;
	public final static int TT_RELAT	= 303;
	public final static int TT_OPER		= 304;
	public final static int TT_NUM		= 305;	// number
	public final static int TT_VAR		= 306;	// variable
	public final static int TT_STR		= 307;
	public final static int TT_FNC		= 308;
	public final static int TT_CMD		= 309;
	public final static int TT_EOL		= 310;  //end of line
	
	/**
	 * TS_ codes come in three bands, 341 to 347, 351 to 356 and 381 to 389, which leaves room to
	 * add codes within each band.
	 */
	public final static int TS_EQL		= 341;
	public final static int TS_PLS		= 342;
	public final static int TS_MNS		= 343;
	public final static int TS_MUL		= 344;
	public final static int TS_DIV		= 345;
	public final static int TS_MOD		= 346;
	public final static int TS_POW		= 347;
	public final static int TS_LBR		= 351;
	public final static int TS_RBR		= 352;
	public final static int TS_LBC		= 353;
	public final static int TS_RBC		= 354;
	public final static int TS_QST		= 355;
	public final static int TS_COM		= 356;
	public final static int TS_AND		= 381;
	public final static int TS_OR		= 382;
	public final static int TS_NOT		= 383;
	public final static int TS_LE		= 384;
	public final static int TS_GE		= 385;
	public final static int TS_NE		= 386;
	public final static int TS_EQ		= 387;
	public final static int TS_LT		= 388;
	public final static int TS_GT		= 389;

	/**
	 * Delimiter codes occupy 90 to 97, just above the operator run.
	 */
	public final static int EOF		= 90;	// end of file
	public final static int LBRACE		= 91;	// Left brace
	public final static int RBRACE		= 92;	// Right brace
	public final static int COMMA		= 93;	// Comma
	public final static int LBRACKET	= 94;	// Left bracket
	public final static int RBRACKET	= 95;	// Right bracket
	public final static int SEMICOLON	= 96;	// Semicolon
	public final static int QUESTIONMARK	= 97;
	
	/**
	 * These 601 to 610 codes line up with the names that Variables.clear seeds. In Variables, "y"
	 * and "x" start holding Y and X themselves, 602 and 603.
	 */
	public final static int NUMPOINTS	= 601;	// numpoints
	public final static int Y	= 602;			// y-value
	public final static int X	= 603;			// x-value
	public final static int XMIN		= 604;	// xmin
	public final static int XMAX		= 605;	// xmax
	public final static int YMIN		= 606;	// ymin
	public final static int YMAX		= 607;	// ymax
	public final static int PI			= 608;	// pi
	public final static int E			= 609;	// e
	public final static int RAND		= 610;
	
	/**
	 * Function codes span 701 to 712; 709 is unused.
	 */
	public final static int ABS			= 701;	// absolute value
	public final static int RINT		= 702;	// round to nearest int
	public final static int SIN			= 703;
	public final static int COS			= 704;
	public final static int ASIN		= 705;
	public final static int ACOS		= 706;
	public final static int TAN			= 707;
	public final static int ATAN		= 708;
	public final static int SQRT		= 710;
	public final static int EXP			= 711;
	public final static int LOG			= 712;

	/**
	 * These two-argument function codes sit at 110 to 112, apart from the 700 range.
	 */
	public final static int MIN			= 110;	// minumum
	public final static int MAX			= 111;	// maximum
	public final static int POW			= 112;	// power


	/**
	 * Run-state codes span 200 to 208.
	 */
	public final static int RUN			= 200;
	public final static int RUNING		= 201;
	public final static int WALK		= 202;
	public final static int CRAWL		= 203;
	public final static int STEPS		= 204;
	public final static int STEPED		= 205;
	public final static int STOP		= 206;
	public final static int EXIT		= 207;
	public final static int INPUT_STATE	= 208;
	
	/**
	 * Negative values cannot collide with any of the positive codes above.
	 */
	public final static int ILLEGAL_LINE_INDEX	= -200;
	public final static int OUT_OF_RANGE		= -201;
}
