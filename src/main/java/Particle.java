//=========================================================
// Description: class containing a particle data
//---------------------------------------------------------
// File:     Particle.java
//=========================================================

class Particle {
    /**
     * A plain data holder with no methods. Every field reads 0.0 until a caller sets it.
     */
    double Xpos;
    double Xeq;
    double M;
    double X;
    double V;
    double F;
    double EK;
    double EU;
}
