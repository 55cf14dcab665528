/*
 * Simulates a ring of particles joined by springs with both a linear and a cubic restoring force,
 * animates it on its own thread and paints it double-buffered with kinetic and potential energy
 * bars. The run loop reads the start flags and the move flag, sets up an initial pattern, advances
 * the chain a few integration steps per frame, and samples three particles' displacements into the
 * applet's FFT panel. Particle 0 is kept as a copy of the last particle, which closes the chain
 * into a ring. The integration and drawing methods are synchronized, so the paint thread never
 * sees a half-updated chain.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class MDSPanel extends Panel implements Runnable {

    MonatILMApplet theApplet;
    Font theFont = new Font("TimesRoman", Font.BOLD, 12);
    Font theFontCprght = new Font("TimesRoman", Font.PLAIN, 9);
    FontMetrics theFM = getFontMetrics(theFont);
    Thread runner;

    Color ColorBgr = new Color(0, 0, 0);

    /**
     * The chain has 15 slots, but slot 0 mirrors slot 14, so the ring has 14 distinct particles;
     * iPart is the last index.
     */
    int nPart = 15;
    int iPart = nPart - 1;
    int iCntr = 7;

    /**
     * Particle objects are created only in ArrangeParticles, so that must run before any start,
     * force or draw method.
     */
    Particle[] Part = new Particle[nPart];

    boolean bStartOdd;
    boolean bStartEven;
    boolean bStartMoving;
    boolean bMove;
    boolean bArrangeParticles = true;
    boolean bArrangeBorder = true;

    /**
     * Counts integration steps, not frames; each frame adds nStepInt steps.
     */
    int iTime;
    int nStepInt = 8;
    int iFFT;

    double dT = 0.015;
    double dTm = Math.PI;
    /**
     * Converts steps to the displayed time, for example 1000 steps times 0.015 divided by pi gives
     * about 4.77 Tm.
     */
    double coeffT = dT / dTm;

    int partY = 10;
    int partH = 8;
    int part2H = 2 * partH;
    int part05H = partH / 2;
    /**
     * Equilibrium spacing in pixels, recomputed from the panel width; K2 and K4 weight the linear
     * and cubic parts of the spring force.
     */
    double dA = 30;
    double K2 = 1;
    double K4 = 10;
    int iCompress;

    double dEnergyU;
    double dEnergyK;
    double dEnergy;
    /**
     * Scale for the energy bars, reset by each start method to the largest initial bond energy.
     */
    double dEmax = 0.11;

    double f;
    /**
     * Scratch values shared by force, move and StopChain, which is one reason those methods are
     * synchronized.
     */
    double x, x2, tmpV, tmpX;

    String strT, strE, strCprght;

    Dimension Dim;
    Image offscr;
    Dimension offd;        //Current size of off-screen Image
    Graphics offg;

    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Clearing runner first makes the run loop's identity check fail, and the interrupt cuts short
     * its 50 ms sleep.
     */
    public void stop() {
        if (runner != null) {
            Thread thread = runner;
            runner = null;
            thread.interrupt();
        }
    }

    /**
     * Loads a hand-tuned displacement and velocity pattern centred on particle 7, then removes
     * drift, re-spaces the chain and sets the energy scale.
     */
    void StartMoving() {

        int i;

        for (i = 0; i < nPart; i++) {
            Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0;
        }

        i = nPart / 2;

        Part[i - 6].X = 0.000138342427823;
        Part[i - 5].X = -0.000751748668862;
        Part[i - 4].X = 0.003862079583205;
        Part[i - 3].X = -0.018980200342444;
        Part[i - 2].X = 0.081971007352233;
        Part[i - 1].X = -0.197537668119028;
        Part[i].X = 0.2;
        Part[i + 1].X = -0.085128282958437;
        Part[i + 2].X = 0.020259383883537;
        Part[i + 3].X = -0.004253480618450;
        Part[i + 4].X = 0.000860092796151;
        Part[i + 5].X = -0.000166426204907;
        Part[i + 6].X = 0.000027119016829;

        Part[i - 6].V = -0.000473089710687;
        Part[i - 5].V = 0.001841992650722;
        Part[i - 4].V = -0.006739581943869;
        Part[i - 3].V = 0.022548655269776;
        Part[i - 2].V = -0.060084712078544;
        Part[i - 1].V = 0.071738342247658;
        Part[i].V = -0.009085706471969;
        Part[i + 1].V = -0.025826316795795;
        Part[i + 2].V = 0.014420096058070;
        Part[i + 3].V = -0.005041297212036;
        Part[i + 4].V = 0.001500712996124;
        Part[i + 5].V = -0.000407533111449;
        Part[i + 6].V = 0.000091778153951;

        // For k from 0 to 5, particle 6-k gets the negated displacement of particle 7+k, so the
        // left half ends as an antisymmetric mirror of particles 7 to 12.
        for (i = 0; i <= 5; i++) {
            Part[nPart / 2 - i - 1].X = -Part[nPart / 2 + i].X;
        }

        // Subtracting the mean displacement and velocity keeps the ring's centre of mass from
        // drifting off screen.
        StopChain();

        Dimension d = size();
        iCompress = 0;
        // With a 568-pixel width, (568 - 8) / 14 gives 40 pixels, so particle 14 rests at x = 4 +
        // 14 * 40 = 564.
        dA = (double) (d.width - 2 * nBorderWidth) / (iPart - iCompress);
        for (i = 0; i < nPart; i++) {
            Part[i].Xeq = nBorderWidth + i * dA;
        }

        // Run only to fill each bond's potential energy for the bar scale below.
        force();

        dEmax = 0;
        for (i = 0; i < nPart; i++) {
            if (Part[i].EU > dEmax) {
                dEmax = Part[i].EU;
            }
        }
        
        iTime = 0;
        bStartMoving = false;
    }

    /**
     * Antisymmetric pattern centred on the bond between particles 6 and 7, which get -0.2 and
     * +0.2; particles 13, 14 and 0 start at rest.
     */
    void StartEven() {

        int i;

        for (i = 0; i < nPart; i++) {
            Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0;
        }

        i = nPart / 2;

        Part[i].X = -0.2;
        Part[i + 1].X = 0.086328786773330;
        Part[i + 2].X = -0.021352874549687;
        Part[i + 3].X = 0.004786084620122;
        Part[i + 4].X = -0.001063399207668;
        Part[i + 5].X = 0.000223066269801;

        for (i = 0; i <= 5; i++) {
            Part[nPart / 2 - i - 1].X = -Part[nPart / 2 + i].X;
        }

        StopChain();

        Dimension d = size();
        iCompress = 0;
        dA = (double) (d.width - 2 * nBorderWidth) / (iPart - iCompress);
        for (i = 0; i < nPart; i++) {
            Part[i].Xeq = nBorderWidth + i * dA;
        }

        force();

        dEmax = 0;
        for (i = 0; i < nPart; i++) {
            if (Part[i].EU > dEmax) {
                dEmax = Part[i].EU;
            }
        }
        
        iTime = 0;
        bStartEven = false;
    }

    /**
     * Leapfrog step: velocity from the force just computed, then position from the new velocity,
     * so force must run before each call.
     */
    synchronized void move() {
        int i;

        for (i = 1; i < nPart; i++) {
            tmpV = Part[i].V + Part[i].F / Part[i].M * dT;
            // Kinetic energy uses the average of the old and new velocity, since 0.125 (v1 + v0)^2
            // equals one half times ((v1 + v0) / 2)^2.
            Part[i].EK = 0.125 * Part[i].M * (tmpV + Part[i].V) * (tmpV + Part[i].V);
            dEnergyK += Part[i].EK;
            Part[i].V = tmpV;
            Part[i].X += Part[i].V * dT;
        }

        // Slot 0 is skipped in the loop and copied from slot 14 to keep the ring closed.
        Part[0].X = Part[nPart - 1].X;
        Part[0].V = Part[nPart - 1].V;
        iTime++;
    }

    /**
     * Symmetric pattern centred on particle 7; particles 2 to 6 copy particles 12 to 8.
     */
    void StartOdd() {

        int i;

        for (i = 0; i < nPart; i++) {
            Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0;
        }

        i = nPart / 2;

        Part[i].X = 0.22;
        Part[i + 1].X = -0.146493777923449;
        Part[i + 2].X = 0.044953762352364;
        Part[i + 3].X = -0.010358449885854;
        Part[i + 4].X = 0.002323418744230;
        Part[i + 5].X = -0.000518547906191;

        for (i = 1; i <= 5; i++) {
            Part[nPart / 2 - i].X = Part[nPart / 2 + i].X;
        }

        StopChain();

        Dimension d = size();
        iCompress = 0;
        dA = (double) (d.width - 2 * nBorderWidth) / (iPart - iCompress);
        for (i = 0; i < nPart; i++) {
            Part[i].Xeq = nBorderWidth + i * dA;
        }

        force();

        dEmax = 0;
        for (i = 0; i < nPart; i++) {
            if (Part[i].EU > dEmax) {
                dEmax = Part[i].EU;
            }
        }
        
        iTime = 0;
        bStartOdd = false;
    }

    /**
     * Each bond i joins particles i-1 and i; its potential energy is stored on particle i.
     * dEnergyU keeps accumulating until FewSteps clears it.
     */
    synchronized void force() {

        int i;

        for (i = 0; i < nPart; i++) {
            Part[i].F = 0;
        }

        for (i = 1; i <= iPart; i++) {
            x = Part[i].X - Part[i - 1].X;
            x2 = x * x;
            // Restoring force from the stretch: at x = 0.1 it is -0.1 - 10 * 0.001 = -0.11,
            // pushing particle i back and i-1 forward.
            f = (-K2 * x - K4 * x2 * x);
            Part[i].F += f;
            Part[i - 1].F -= f;
            Part[i].EU = 0.5 * K2 * x2 + 0.25 * K4 * x2 * x2;
            dEnergyU += Part[i].EU;
        }
        // Slots 0 and 14 are one particle, so their forces are summed and shared.
        Part[nPart - 1].F += Part[0].F;
        Part[0].F = Part[nPart - 1].F;
    }

    MDSPanel(MonatILMApplet theApplet) {
        this.theApplet = theApplet;
    }

    /**
     * Runs nsteps force-and-move pairs and averages total energy per step; nsteps must be nonzero.
     */
    protected void FewSteps(int nsteps) {
        dEnergyK = dEnergyU = 0;
        for (int i = 0; i < nsteps; i++) {
            force();
            move();
        }
        dEnergy = (dEnergyU + dEnergyK) / nsteps;
    }

    public void run() {
        int istep = 0;

        // Ensures the border and particles exist before the first paint.
        StopMotion();

        while (runner == Thread.currentThread()) {
            Dim = size();
            if (bMove) {
                if (bStartOdd) {
                    StartOdd();
                } else if (bStartEven) {
                    StartEven();
                } else if (bStartMoving) {
                    StartMoving();
                }
                FewSteps(nStepInt);

                // Samples every second frame, that is every 16 integration steps, until the FFT
                // panel's buffer holds nPoint samples.
                if ((istep % 2) == 0 && iFFT < theApplet.fftPanel.nPoint) {
                    theApplet.fftPanel.Point01[iFFT] = Part[1].X;
                    theApplet.fftPanel.Point04[iFFT] = Part[4].X;
                    theApplet.fftPanel.Point07[iFFT] = Part[7].X;
                    iFFT++;
                    // When the sample count reaches 2, 256, 512 or 1024, an FFT of that many
                    // points is requested with the matching iResol value.
                    switch (iFFT) {
                        case 2:
                            theApplet.fftPanel.iResol = 0;
                            theApplet.fftPanel.nFFT = 2;
                            theApplet.fftPanel.bStartFFT = true;
                            break;
                        case 256:
                            theApplet.fftPanel.iResol = 4;
                            theApplet.fftPanel.nFFT = 256;
                            theApplet.fftPanel.bStartFFT = true;
                            break;
                        case 512:
                            theApplet.fftPanel.iResol = 2;
                            theApplet.fftPanel.nFFT = 512;
                            theApplet.fftPanel.bStartFFT = true;
                            break;
                        case 1024:
                            theApplet.fftPanel.iResol = 1;
                            theApplet.fftPanel.nFFT = 1024;
                            theApplet.fftPanel.bStartFFT = true;
                            break;
                        default:
                            break;
                    }
                }
                istep++;
            } else {
                // While paused, sampling restarts from zero and the layout is refreshed if the
                // panel was resized.
                iFFT = 0;
                istep = 0;
                StopMotion();
            }

            repaint(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Displacements are scaled by the spacing dA to pixels; potential bars sit midway between
     * neighbours, kinetic bars sit on each particle.
     */
    protected synchronized void DrawParticles(Graphics g) {

        int ix, iEvert, i;

        // partY is set in paint before this call; with a 200-pixel height and a 15-pixel font,
        // iyStr = 193, partY = 167, yEnrg = 156 and enrgH = 149.
        int yEnrg = partY - partH - 3;
        int enrgH = yEnrg - nBorderWidth - 3;

        for (i = 0; i < nPart; i++) {
            Part[i].Xpos = Part[i].Xeq + Part[i].X * dA;
        }

        g.setColor(Color.yellow);
        for (i = 1; i < nPart; i++) {
            ix = (int) (0.5 * (Part[i].Xpos + Part[i - 1].Xpos));
            // Bar height is enrgH times energy over dEmax, so a bond at the initial maximum fills
            // the whole band.
            iEvert = (int) (enrgH * Part[i].EU / dEmax);
            g.fillRect(ix - partH, yEnrg - iEvert, part2H, iEvert);
        }

        g.setColor(Color.red);
        for (i = 0; i < nPart; i++) {
            ix = (int) (Part[i].Xpos);
            iEvert = (int) (enrgH * Part[i].EK / dEmax);
            g.fillRect(ix - partH, yEnrg - iEvert, part2H, iEvert);
        }

        for (i = 0; i < nPart; i++) {
            ix = (int) (Part[i].Xpos);
            //particle with border
            g.setColor(Color.white);
            g.drawOval(ix - partH - 1, partY - partH - 1, part2H, part2H);
            g.setColor(Color.blue);
            g.fillOval(ix - partH, partY - partH, part2H, part2H);
        }

        //line marker
        g.setColor(Color.green);
        for (i = 0; i < nPart; i++) {
            // Green dots mark each particle's rest position.
            ix = (int) (nBorderWidth + i * dA);
            g.fillRect(ix - 1, partY - 1, 2, 2);
        }

    }

    /**
     * Replaces every Particle with a fresh unit-mass one at rest and cancels pending starts,
     * discarding any running motion.
     */
    void ArrangeParticles() {

        Dimension d = size();

        iTime = 0;

        iCompress = 0;
        dA = (double) (d.width - 2 * nBorderWidth) / (iPart - iCompress);

        int i;

        for (i = 0; i < nPart; i++) {
            Part[i] = new Particle();
        }

        for (i = 0; i < nPart; i++) {
            Part[i].Xeq = nBorderWidth + i * dA;
            Part[i].X = Part[i].V = Part[i].F = 0;
            Part[i].M = 1;
        }

        dEnergy = 0;

        strCprght = new String(" ");

        bStartOdd = bStartEven = false;

        bArrangeParticles = false;
    }

    /**
     * Rebuilds the border or the particles when flagged or when their right edge lies left of the
     * applet's MinWidthPanel.
     */
    void StopMotion() {
        if (bArrangeBorder || iBorderWidth < theApplet.MinWidthPanel) {
            ArrangeBorder();
        }
        if (bArrangeParticles || Part[iPart].Xeq < theApplet.MinWidthPanel) {
            ArrangeParticles();
        }
    }

    /**
     * Lowers the priority of the calling thread only, not the runner thread, which start creates
     * later.
     */
    public void init() {
        Thread.currentThread().setPriority(4);
        ArrangeParticles();
        ArrangeBorder();
    }

    synchronized void StopChain() {

        int i;

        tmpX = tmpV = 0;

        for (i = 1; i < nPart; i++) {
            tmpV += Part[i].V;
            tmpX += Part[i].X;
        }

        // Averages over the 14 real particles; slot 0 is excluded because it duplicates slot 14.
        tmpX /= nPart - 1;
        tmpV /= nPart - 1;

        for (i = 1; i < nPart; i++) {
            Part[i].X -= tmpX;
            Part[i].V -= tmpV;
        }

        Part[0].X = Part[nPart - 1].X;
        Part[0].V = Part[nPart - 1].V;
    }

    public void update(Graphics g) {
        Dimension d = size();

        /* 
         * create off-screen image first time 
         * or if resize operation happened 
         */

        if ((offscr == null) || (d.width != offd.width) || (d.height != offd.height)) {
            // The off-screen buffer is recreated only on the first paint or after a resize.
            offscr = createImage(d.width, d.height);
            offd = d;
            offg = offscr.getGraphics();
            offg.setFont(getFont());
        }

        /* paint into off-screen image */
        paint(offg);

        /* draw off-screen image to screen */
        g.drawImage(offscr, 0, 0, null);
    }

    public void paint(Graphics g) {
        Dimension d = size();

        g.setColor(ColorBgr);
        g.fillRect(0, 0, d.width, d.height);

        g.setColor(Color.black);
        g.setFont(theFont);
        int fontH = theFM.getHeight();

        strT = new String("Time = " + (float) (iTime * coeffT) + " Tm");
        strE = new String("Energy = " + (float) (dEnergy));

        int iyStr = d.height - nBorderWidth - 3;
        // Places the particle row above the text line, leaving room for the font and the particle
        // radius.
        partY = iyStr - fontH - partH - 3;
        g.drawString(strT, 10, iyStr);
        g.drawString(strE, 170, iyStr);

        g.setFont(theFontCprght);
        g.setColor(Color.blue);
        g.drawString(strCprght, 400, iyStr);

        DrawParticles(g);

        g.setColor(ColorBorder1);
        g.fillPolygon(x1Border, y1Border, nBorder);

        g.setColor(ColorBorder2);
        g.fillPolygon(x2Border, y2Border, nBorder);
    }

    Color ColorBorder1 = new Color(0, 0xff, 0);
    Color ColorBorder2 = new Color(0, 0x9b, 0);
    final int nBorder = 7;
    final int nBorderWidth = 4;
    int iBorderWidth;
    int[] x1Border = {0, 1, 2, 3, 4, 5, 6};
    int[] y1Border = {0, 1, 2, 3, 4, 5, 6};
    int[] x2Border = {0, 1, 2, 3, 4, 5, 6};
    int[] y2Border = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Builds two seven-point polygons forming a 4-pixel bevelled frame: the first covers the left
     * and top edges, the second covers the bottom and right edges.
     */
    void ArrangeBorder() {
        Dimension d = size();

        y1Border[0] = y1Border[nBorder - 1] = d.height;
        y1Border[1] = 0;
        y1Border[2] = 0;
        y1Border[3] = nBorderWidth;
        y1Border[4] = nBorderWidth;
        y1Border[5] = d.height - nBorderWidth;

        x1Border[nBorder - 1] = x1Border[0] = 0;
        x1Border[1] = 0;
        x1Border[2] = d.width;
        x1Border[3] = d.width - nBorderWidth;
        x1Border[4] = nBorderWidth;
        x1Border[5] = nBorderWidth;

        y2Border[0] = y2Border[nBorder - 1] = d.height;
        y2Border[1] = d.height;
        y2Border[2] = 0;
        y2Border[3] = nBorderWidth;
        y2Border[4] = d.height - nBorderWidth;
        y2Border[5] = d.height - nBorderWidth;

        x2Border[nBorder - 1] = x2Border[0] = 0;
        x2Border[1] = d.width;
        x2Border[2] = d.width;
        x2Border[3] = d.width - nBorderWidth;
        x2Border[4] = d.width - nBorderWidth;
        x2Border[5] = nBorderWidth;
        // Records the inner right edge, which StopMotion compares with the applet's MinWidthPanel.
        iBorderWidth = x2Border[4];
        bArrangeBorder = false;
    }
}
