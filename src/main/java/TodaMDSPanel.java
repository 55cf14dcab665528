/*
 * Simulates a chain of 15 unit-mass particles joined by an exponential nearest-neighbour force,
 * animates it, and feeds sampled positions to the applet's FFT panel. A thread started by start
 * runs run, which every 50 ms either advances the chain by 16 force/move steps or, while bMove is
 * clear, resets counters and re-lays out the panel through StopMotion. The externally set flags
 * bStartOdd, bStartEven and bStartMoving make run load one of three initial displacement and
 * velocity profiles before stepping. Painting goes through an off-screen image. force, move and
 * DrawParticles are synchronized on the panel, so a drawing pass cannot interleave with a force or
 * move pass.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class TodaMDSPanel extends Panel implements Runnable {

   TodaApplet  theApplet;
   Font        theFont = new Font("TimesRoman", Font.BOLD, 12);
   Font        theFontCprght = new Font("TimesRoman", Font.PLAIN, 9);
   FontMetrics theFM = getFontMetrics(theFont);
   Thread      runner;

// --- Parameters
   Color       ColorBgr = new Color(0, 0, 0);
   /**
    * iPart is the last particle index (14) and iCntr the middle one (7).
    */
   int         nPart = 15;
   int         iPart = nPart - 1;
   int         iCntr = (iPart + 1) / 2;

   /**
    * Entries stay null until ArrangeParticles fills them, so init must run before any start
    * routine or drawing.
    */
   Particle    Part[] = new Particle[nPart];
   
   boolean     bStartOdd, bStartEven, bStartMoving, bMove;
   boolean     bK4 = true;
   boolean     bArrangeParticles = true;
   boolean     bArrangeBorder = true;
   
   int         iTime;
   int         nStepInt = 16;
   int         iFFT;

   double      dT = 0.015;
   double      dTm = Math.PI;
   /**
    * Converts step count to the time unit shown in paint. For example, 1000 steps give
    * 1000*0.015/π ≈ 4.77 Tm.
    */
   double      coeffT = dT/dTm;
   
   int         partY = 10;
   int         partH = 8;
   int         part2H = 2*partH;
   int         part05H = partH/2;

   /**
    * Pixels per unit of displacement and also the equilibrium spacing. It is recomputed from the
    * panel width whenever the chain is re-laid out.
    */
   double      dA = 30.0;
   double      Atoda = 1.0, Btoda = 1.0;
   double      Kappa = 0.5;
   double      K2 = 1.0, K4, valK4 = 10.0;
   int         iCompress;
   double      dEnergyU, dEnergyK;
   double      dEnergy;
   double      dEmax = 0.11;
   
   double      f, x, x2, tmpV, tmpX;
   String      strT, strE, strCprght;

   Dimension   Dim;
   Image       offscr;
   Dimension   offd;
   Graphics    offg;

//  --- Start Values of Borders
   final int   nBorder = 7;
   final int   nBorderWidth = 4;
   
   int         iBorderWidth;
   Color       ColorBorder1 = new Color(0, 255, 0);
   Color       ColorBorder2 = new Color(0, 155, 0);

   /**
    * Placeholder values; ArrangeBorder overwrites all seven entries of each array.
    */
   int         x1Border[] = {0, 1, 2, 3, 4, 5, 6};
   int         y1Border[] = {0, 1, 2, 3, 4, 5, 6};
   int         x2Border[] = {0, 1, 2, 3, 4, 5, 6};
   int         y2Border[] = {0, 1, 2, 3, 4, 5, 6};

   public void start() {
      if (runner == null) {
         runner = new Thread(this);
         runner.start();
      }
   }

   /**
    * Clearing runner before interrupting makes run's loop condition fail, so the thread exits
    * after its current sleep.
    */
   public void stop() {
      if (runner != null) {
         Thread thread = runner;
         runner = null;
         thread.interrupt();
      }
   }

   void StartMoving() {
      Kappa = 1.0;
      // The two solitons are centred at particles 5 and 10.
      int icntr = nPart/3;
      for (int i=0; i<nPart; i++) {
         Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0.0;
      }

//     --- Moving solitons
//         First soliton
      for (int i=0; i<nPart; i++) {
         Part[i].X = Calc1SolitonPartXi(icntr,i);
      }
      for (int i=0; i<nPart; i++) {
         Part[i].V = Calc1SolitonPartVi(icntr,i,1);
      }
      icntr = 2*nPart/3;
      
//         Second soliton, moving the other way
      for (int i=0; i<nPart; i++) {
         // The second profile is added on top of the first, and its velocities use direction -1.
         Part[i].X += Calc1SolitonPartXi(icntr,i);
      }
      for (int i=0; i<nPart; i++) {
         Part[i].V += Calc1SolitonPartVi(icntr,i,-1);
      }

      Dimension d;
      d = size();
      // Each profile shifts the far-right particles left by about 2·Kappa/Btoda = 2 units, so two
      // solitons compress the chain by 4. Reserving 4 spacings keeps the right end at width-4 once
      // DrawParticles adds X*dA.
      iCompress = 4;
      dA = (d.width - 2.0*nBorderWidth)/(iPart-iCompress);
      for (int i=0; i<nPart; i++) {
         Part[i].Xeq = nBorderWidth+i*dA;
      }
      // Computes the initial bond energies. Their largest value becomes dEmax, the scale for all
      // energy bars during this run.
      force();
      dEmax = 0.0;
      for (int i=0; i<nPart; i++) {
         if (Part[i].EU > dEmax) dEmax = Part[i].EU;
      }
      iTime = 0;
      bStartMoving = false;
   }

   void StartEven() {
      Kappa = 1.0;
      for (int i=0; i<nPart; i++) {
         Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0.0;
      }

//     --- Even-parity soliton
      for (int i=0; i<nPart; i++) {
         Part[i].X = Calc1SolitonPartXi(iCntr,i);
      }
      for (int i=0; i<nPart; i++) {
         Part[i].V = Calc1SolitonPartVi(iCntr,i,1);
      }

      Dimension d;
      d = size();
      // One soliton with Kappa 1 compresses the chain by about 2 spacings, which matches iCompress
      // 2.
      iCompress = 2;
      dA = (d.width - 2.0*nBorderWidth)/(iPart-iCompress);
      for (int i=0; i<nPart; i++) {
         Part[i].Xeq = nBorderWidth+i*dA;
      }
      force();
      dEmax = 0.0;
      for (int i=0; i<nPart; i++) {
         if (Part[i].EU > dEmax) dEmax = Part[i].EU;
      }
      iTime = 0;
      bStartEven = false;
   }


// --- Move particles starting from i=1
   synchronized void move() {
      // The loop skips particles 0 and nPart-1, so both chain ends keep the positions the start
      // routine gave them. Velocity is updated first and position uses the new velocity.
      for (int i=1; i<nPart-1; i++) {
         tmpV = Part[i].V + Part[i].F/Part[i].M*dT;
         // 0.125·M·(v_old+v_new)² equals ½·M·v̄² with v̄ the mean of the old and new velocities.
         Part[i].EK = 0.125*Part[i].M*(tmpV+Part[i].V)*(tmpV+Part[i].V);
         dEnergyK += Part[i].EK;
         Part[i].V = tmpV;
         Part[i].X += Part[i].V*dT;
      }
      iTime += 1;
   }

   void StartOdd() {

      // Kappa 0.5 shifts the right side by about 1 unit, which matches iCompress 1. For example,
      // with width 308, dA = 300/13 ≈ 23.1 and Part[14].Xpos ≈ 4 + 14·23.1 − 23.1 ≈ 304 = width-4.
      Kappa = 0.5;
      for (int i=0; i<nPart; i++) {
         Part[i].X = Part[i].V = Part[i].EK = Part[i].EU = 0.0;
      }

//     --- Odd-parity soliton
      for (int i=0; i<nPart; i++) {
         Part[i].X = Calc1SolitonPartXi(iCntr,i);
      }
      for (int i=0; i<nPart; i++) {
         Part[i].V = Calc1SolitonPartVi(iCntr,i,1);
      }

      Dimension d;
      d = size();
      iCompress = 1;
      dA = (d.width - 2.0*nBorderWidth)/(iPart-iCompress);
      for (int i=0; i<nPart; i++) {
         Part[i].Xeq = nBorderWidth+i*dA;
      }
      force();
      dEmax = 0.0;
      for (int i=0; i<nPart; i++) {
         if (Part[i].EU > dEmax) dEmax = Part[i].EU;
      }
      iTime = 0;
      bStartOdd = false;
   }


// --- Calc forces for each particle
   synchronized void force() {
      for (int i=0; i<nPart; i++) {
         Part[i].F = 0.0;
      }

      // Each bond i joins particles i-1 and i; x is its stretch. Compression (x<0) gives f>0,
      // pushing i right and i-1 left. With A=B=1 and x=-1, f = e−1 ≈ 1.72.
      for (int i=1; i<=iPart; i++) {
         x = Part[i].X - Part[i-1].X;
         f = Atoda*(Math.exp(-Btoda*x)-1);
         Part[i].F += f;
         Part[i-1].F -= f;

         // Bond energy is stored on the right-hand particle and is zero at x=0. For x=-1 it is
         // (e−1)−1 ≈ 0.72. Part[0].EU is never set here.
         Part[i].EU = (Atoda/Btoda)*(Math.exp(-Btoda*x)-1)  +  Atoda*x;

         dEnergyU += Part[i].EU;
      }
   }


// ---- Support methods ---- //
   TodaMDSPanel(TodaApplet app) {
      theApplet = app;
   }
   
   protected double Calc1SolitonPartXi(int cntr, int i) 
   {
      double exp2kdi, y1, y2;
      // The result tends to 0 for particles far left of cntr and to -2·Kappa/Btoda far right of
      // it. For example, at i=cntr with Kappa 0.5 it is ln((1+e^-1)/2) ≈ -0.38.
      exp2kdi = Math.exp(2.0*Kappa*(i-cntr));
      y1 = 1.0 + exp2kdi*Math.exp(-2.0*Kappa);
      y2 = 1.0 + exp2kdi;
      return (Math.log(y1/y2)/Btoda);
   }

   protected void FewSteps(int nsteps) {
      if (bK4) {
        K4 = valK4;
      }
      else {
        K4 = 0.0;
      }
      // Both sums grow over every step of the batch, and dividing by nsteps gives the mean total
      // energy per step.
      dEnergyK = dEnergyU = 0.0;
      for (int i=0; i<nsteps; i++) {
         force();
         move();
      }
      dEnergy = (dEnergyU+dEnergyK)/nsteps;
   }

   public void run() {
      int istep = 0;

      // Lays out border and particles before the first frame.
      StopMotion();
      while (runner == Thread.currentThread()) {
         Dim = size();

         if (bMove) {

            // Requests are served in this order and each start routine clears its own flag, so one
            // request is handled once.
            if (bStartOdd) {
               StartOdd();
            }
            else if (bStartEven) {
               StartEven();
            }
            else if (bStartMoving) {
               StartMoving();
            }

            FewSteps(nStepInt);

            // Samples particles 1, 4 and 7 on every second batch, that is every 32 integration
            // steps, until the FFT panel's nPoint buffer is full.
            if (istep % 2 == 0 && iFFT < theApplet.fftPanel.nPoint) {
               theApplet.fftPanel.Point01[iFFT] = Part[1].X;
               theApplet.fftPanel.Point04[iFFT] = Part[4].X;
               theApplet.fftPanel.Point07[iFFT] = Part[7].X;
               iFFT++;
               // At 2, 256, 512 and 1024 samples the FFT panel gets a new transform length and
               // resolution and is told to start a transform.
               switch (iFFT) {
                  case 2:
                     theApplet.fftPanel.iResol     = 0;
                     theApplet.fftPanel.nFFT       = 2;
                     theApplet.fftPanel.bStartFFT  = true;
                     break;
                  case 256:
                     theApplet.fftPanel.iResol     = 4;
                     theApplet.fftPanel.nFFT       = 256;
                     theApplet.fftPanel.bStartFFT  = true;
                     break;
                  case 512:
                     theApplet.fftPanel.iResol     = 2;
                     theApplet.fftPanel.nFFT       = 512;
                     theApplet.fftPanel.bStartFFT  = true;
                     break;
                  case 1024:
                     theApplet.fftPanel.iResol     = 1;
                     theApplet.fftPanel.nFFT       = 1024;
                     theApplet.fftPanel.bStartFFT  = true;
                     break;
               }
            }
            istep++;
         }
         else {
            // While idle, StopMotion runs on every tick, so a resized panel is re-laid out before
            // the next start.
            iFFT = 0;
            istep = 0;
            StopMotion();
         }
         repaint(50);
         try { 
            Thread.sleep(50); 
         }
         catch (InterruptedException e) { }
      }
   }

// --- Initial velocity of particle i for a single soliton moving in direction idirect
   protected double Calc1SolitonPartVi(int cntr, int i, int idirect) {
      double beta, expx, expa, y1, y2;
      // 0.5·(e^Kappa − e^−Kappa) is sinh(Kappa).
      beta = idirect*Math.sqrt(Atoda*Btoda/Part[i].M)*0.5*(Math.exp(Kappa)-Math.exp(-Kappa));
      expx = Math.exp(2*Kappa*(i-cntr) - 2*beta*dT);
      expa = Math.exp(-2*Kappa);
      // With Kappa > 0, expa−1 is negative and the denominator positive, so the result has the
      // opposite sign to idirect. It peaks near cntr: at i=cntr, Kappa 0.5, M=1 and A=B=1 it is
      // about -0.24.
      y1 = (expa - 1)*(2*beta)*expx;
      y2 = (1 + expx)*(1 + expa*expx);
      return (y1/y2)/Btoda;
   }


// ---- Draws ---- //

// --- Draw energy bars, particles and equilibrium marks
   protected synchronized void DrawParticles(Graphics g) {

      int ix, iEvert;
      // Energy bars sit above the particle circles, and enrgH is the space left between them and
      // the top border.
      int yEnrg = partY - partH - 3;
      int enrgH = yEnrg - nBorderWidth - 3;

      for (int i=0; i<nPart; i++) {
         Part[i].Xpos = Part[i].Xeq + Part[i].X*dA;
      }
      g.setColor(Color.yellow);
      for (int i=1; i<nPart; i++) {
         ix = (int)(0.5*(Part[i].Xpos + Part[i-1].Xpos));
         // A bond energy equal to dEmax gives a bar of full height enrgH. Bars are drawn at the
         // midpoint of the two particles joined by bond i.
         iEvert = (int)(enrgH*Part[i].EU/dEmax);
         g.fillRect(ix-part05H,yEnrg-iEvert,partH,iEvert);
      }
      g.setColor(Color.red);
      for (int i=0; i<nPart; i++) {
         ix = (int)Part[i].Xpos;
         iEvert = (int)(enrgH*Part[i].EK/dEmax);
         g.fillRect(ix-part05H,yEnrg-iEvert,partH,iEvert);
      }
      for (int i=0; i<nPart; i++) {
         ix = (int)Part[i].Xpos;
         g.setColor(Color.white);
         g.drawOval(ix-partH-1,partY-partH-1,part2H,part2H);
         g.setColor(Color.blue);
         g.fillOval(ix-partH,partY-partH,part2H,part2H);
      }
      g.setColor(Color.green);
      for (int i=0; i<nPart; i++) {
         // Green dots mark the equilibrium sites at the current spacing dA.
         ix = (int)(nBorderWidth+i*dA);
         g.fillRect(ix-1,partY-1,2,2);   
      }
   }


   void ArrangeParticles()
   {
      Dimension d;
      
      d = size();
      iTime = 0;
      iCompress = 0;
      // With no compression the last site falls at width-4. For example, width 308 gives dA =
      // 300/14 ≈ 21.4.
      dA = (d.width - 2.0*nBorderWidth)/(iPart-iCompress);
      for (int i=0; i<nPart; i++) {
         // Fresh Particle objects replace any previous ones, discarding all earlier state.
         Part[i] = new Particle();
      }
      for (int i=0; i<nPart; i++) {
         Part[i].M = 1.0;
         Part[i].X = Part[i].V = Part[i].F = 0.0;
         Part[i].Xeq = nBorderWidth+i*dA;
      }
      dEnergy = 0.0;
      strCprght = new String(" ");
      bStartOdd = bStartEven = false;
      bArrangeParticles = false;
   }
   
   
// --- Stop motion. Rearrange border and particles when requested   ---
// --- or when their last layout was narrower than MinWidthPanel.   ---
   void StopMotion() {

      // iBorderWidth is width minus nBorderWidth. With MinWidthPanel 300, a 300-pixel panel (296 <
      // 300) is re-laid out on every idle tick.
      if ( bArrangeBorder || iBorderWidth < theApplet.MinWidthPanel) 
      {
         ArrangeBorder();
      }
      if ( bArrangeParticles || Part[iPart].Xeq < theApplet.MinWidthPanel ) 
      {
         ArrangeParticles();
      }
   }
   
// --- Init ---
   public void init() {
      // Lowers the priority of the thread calling init, not of runner.
      Thread.currentThread().setPriority(4);

      ArrangeParticles();
      ArrangeBorder();
   }

   public void update(Graphics g) {
      Dimension d = size();

      // Replaces the default update so the screen is not cleared first. The off-screen image is
      // rebuilt only when the panel size changes.
      if ((offscr == null) || (d.width != offd.width) || (d.height != offd.height)) {
         offscr = createImage(d.width, d.height);
         offd   = d;
         offg   = offscr.getGraphics();
         offg.setFont(getFont());
      }
      paint(offg);
      g.drawImage(offscr, 0, 0, null);
   }


// --- Paint routines ---
   public void paint(Graphics g) {
      Dimension d = size();
      g.setColor(ColorBgr);
      g.fillRect(0, 0, d.width, d.height);
      g.setColor(Color.black);

      g.setFont(theFont);
      int fontH = theFM.getHeight();
      
      strT = new String("Time = "+(float)(iTime*coeffT)+" Tm");
      strE = new String("Energy = "+(float)(dEnergy));
      
      int iyStr = d.height - nBorderWidth - 3;
      // partY is derived from the current height here, before DrawParticles reads it.
      partY = iyStr - fontH - partH - 3;
      g.drawString(strT,10,iyStr);
      g.drawString(strE,170,iyStr);
      g.setFont(theFontCprght);
      g.setColor(Color.blue);
      g.drawString(strCprght,400,iyStr);
      DrawParticles(g);
      
      g.setColor(ColorBorder1);
      // The borders are drawn last, so they cover any particle that moves past the edges.
      g.fillPolygon(x1Border, y1Border, nBorder);
      g.setColor(ColorBorder2);
      g.fillPolygon(x2Border, y2Border, nBorder);
   }



// --- Compute the border polygon points
   void ArrangeBorder() 
   {
      Dimension d = size();

// --- Border points
      y1Border[0] = y1Border[nBorder-1] = d.height;
      // Polygon 1 is the top and left bevel: (0,h), (0,0), (w,0), (w-4,4), (4,4), (4,h-4), and
      // back to (0,h).
      y1Border[1] = 0;
      y1Border[2] = 0;
      y1Border[3] = nBorderWidth;
      y1Border[4] = nBorderWidth;
      y1Border[5] = d.height-nBorderWidth;
      x1Border[nBorder-1]    = 0;
      x1Border[0]            = 0;
      x1Border[1]            = 0;
      x1Border[2]            = d.width;
      x1Border[3]            = d.width-nBorderWidth;
      x1Border[4]            = nBorderWidth;
      x1Border[5]            = nBorderWidth;
      
      // Polygon 2 is the bottom and right bevel in the darker colour, meeting polygon 1 along the
      // diagonals at the corners.
      y2Border[0] = y2Border[nBorder-1] = d.height;
      y2Border[1] = d.height;
      y2Border[2] = 0;
      y2Border[3] = nBorderWidth;
      y2Border[4] = d.height-nBorderWidth;
      y2Border[5] = d.height-nBorderWidth;
      x2Border[nBorder-1]    = 0;
      x2Border[0]            = 0;
      x2Border[1]            = d.width;
      x2Border[2]            = d.width;
      x2Border[3]            = d.width-nBorderWidth;
      x2Border[4]            = d.width-nBorderWidth;
      x2Border[5]            = nBorderWidth;
      
      iBorderWidth = x2Border[4];
      bArrangeBorder = false;
   }

}
