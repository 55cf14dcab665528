//=========================================================
// Description: Error in the text of a program for Plot
//---------------------------------------------------------
// File:       SyntaxErrorException.java
// Project:    Plot
//=========================================================

public class SyntaxErrorException extends Exception {

	public SyntaxErrorException( String message ) {
		super( message );
	}

	// the message alone goes to the output area
	public String toString() {
		// Throwable.toString would prefix the class name. Here a null message gives null.
		return getMessage();
	}
}
