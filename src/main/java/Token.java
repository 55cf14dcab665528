/**
 * Holds one lexical token: an int type code from Tokens, an optional int subtype, a name and a
 * double value. Each constructor fills only some fields and leaves the rest at 0, null or 0.0.
 */
public class Token implements Tokens {
    private int    m_Type;
    private int    m_SubType;
    private String m_Name;
    private double m_Value;

    public String getName() {
        return m_Name;
    }
    public double getValue() {
        return m_Value;
    }
    public int getType() {
        return m_Type;
    }
    public int getSubType() {
        return m_SubType;
    }
    public Token( int type ) {
        m_Type = type;
    }
    public Token( int type, int stype ) {
        m_Type = type;
        m_SubType = stype;
    }

    public Token( int type, String name ) {
        m_Type = type;
        // new String gives the token its own String object; a null name throws
        // NullPointerException here.
        m_Name = new String( name );
    }

    public Token( int type, String name, double dval ) {
        m_Type = type;
        m_Name = new String( name );
        m_Value = dval;
    }

    public Token( int type, double dval ) {
        m_Type = type;
        m_Value = dval;
    }
}
