/*
 * Shows the summed power spectrum of three sample columns in a panel with a bevelled green frame,
 * along with axes and status messages. A thread started by start() polls every half second. It
 * lays out the frame and plot corners once the panel is wide enough. When bStartFFT is set with a
 * valid nFFT, it runs DoFFT, which windows each column, transforms it in place with ComplexFFT,
 * sums the squared magnitudes into Spc and scales them by the peak. iWhatToDraw selects what paint
 * draws, and update draws each frame offscreen first, so the sample arrays, Spc and the corners
 * are shared between the polling thread and painting.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;

      /**
       * The run() thread does the layout and the FFT, while painting reads the resulting fields.
       */
      class FFTPanel extends Panel implements Runnable
   {                               
      Font theFont = new Font("TimesRoman" , Font.BOLD , 12);
      FontMetrics theFM = getFontMetrics(theFont);
      Thread runner;
      Color ColorBgr = new Color(0 , 0 , 0);

      /**
       * nPoint is the capacity of the 1-based sample arrays. nFFT is how many samples are
       * transformed and must be a power of two for ComplexFFT. nSpc, set by DoFFT to nFFT/2, is
       * the last spectrum bin.
       */
      int nPoint = 1024;
      int nFFT = 2;
      int nSpc = 1;
      int iResol;                      
      /**
       * The sample columns are 1-based: DoFFT copies indexes 1..nFFT and never reads index 0.
       */
      double[] Point01 = new double[nPoint + 1];  // 3 columns of the points
      double[] Point04 = new double[nPoint + 1];  // for FFT calculation
      double[] Point07 = new double[nPoint + 1];  //
      /**
       * SpcPart is scratch space for one column's transform. Spc holds the sum of the three power
       * spectra, 0-based over bins 0..nSpc. Aim holds the imaginary parts during ComplexFFT.
       */
      double SpcPart[] = new double [nPoint + 1];
      double Spc[] = new double [nPoint + 1];
      double Aim[] = new double [nPoint + 1];
      /**
       * SpcMax stays 0 when no spectrum was computed, and DrawSpectrum reads that as nothing to
       * draw.
       */
      double SpcMax;
      /**
       * Request flag polled by run(), which clears it only after Spc holds the new spectrum.
       */
      boolean bStartFFT;

      String str;
      String strWelcome0 = new String("Molecular Dynamics Simulations");
      String strWelcome1 = new String("Intrinsic Local Modes");
      String strWelcome2 = new String("Version 1.0, 1996");
      String strDoingFFT0 = new String("Calculating FFT"); 
      String strDoingFFT1 = new String("Please, wait!"); 

      String strXlabl = new String("FREQUENCY  (Wm)");
      char[] chrYlabl = {'S' , 'P' , 'E' , 'C' , 'T' , 'R' , 'U' , 'M'};

      Point CornerLB = new Point(0,0);
      Point CornerRB = new Point(1,1);
      Point CornerLT = new Point(0,0);
      Point CornerRT = new Point(0,0);
      
      int nTickX = 5;
      int nTickY = 5;
      int lengthTick = 5;
 
      Image offscr;               // For double buffering
      Dimension offd;             //
      Graphics offg;              //
 
      final int nBorder = 7;
      final int nBorderWidth = 4;
      Color ColorBorder1 = new Color(0 , 255 , 0);
      Color ColorBorder2 = new Color(0 , 155 , 0);
      /**
       * Seven-point polygons whose last point repeats the first; set 1 outlines the top and left
       * strips, set 2 the bottom and right strips.
       */
      int[] x1Border = {0 , 1 , 2 , 3 , 4 , 5 , 6};
      /**
       * Set to the panel width minus nBorderWidth; while it is below theApplet.MinWidthPanel the
       * panel counts as not yet laid out.
       */
      int iBorderWidth;
      int[] y1Border = {0 , 1 , 2 , 3 , 4 , 5 , 6};
      int[] x2Border = {0 , 1 , 2 , 3 , 4 , 5 , 6};
      int[] y2Border = {0 , 1 , 2 , 3 , 4 , 5 , 6};

      /**
       * These two are never assigned, so both are 0, and an iWhatToDraw of 0 makes paint draw only
       * the background.
       */
      int DRAW_NOTHING;
      int DRAW_BLANK;
      final int DRAW_FRAME       = 1;
      final int DRAW_MSGWELCOME  = 2;
      final int DRAW_MSGFFT      = 3;
      final int DRAW_SPECTRUM    = 4;

      int iWhatToDraw = DRAW_MSGWELCOME;
      int iTmp;
      MonatILMApplet theApplet;
      
      /**
       * Windows FFT[1..nFFT], transforms it with a zero imaginary part, and writes the power
       * re²+im² back into FFT[0..nSpc], shifted down one slot so that bin k lands at index k.
       * DoFFT must set nSpc first; since nSpc = nFFT/2, the reads stay within the transformed
       * slots.
       */
      protected void DoFFTPart(int nFFT , double FFT[])
      {
        int i;

        // Clears the imaginary parts left over from the previous column's transform.
        for (i = 1; i <= nFFT; i++) Aim[i] = 0;

        MakeAppodization(FFT , nFFT);
        ComplexFFT(FFT , Aim , nFFT , 1);

        for (i = 0; i <= nSpc; i++)
           FFT[i] = FFT[i + 1] * FFT[i + 1] + Aim[i + 1] * Aim[i + 1];
      }
      /**
       * Starts the polling thread only once; calling again while it runs does nothing.
       */
      public void start()
      {
          if (runner == null)
          {
              runner = new Thread(this);
              runner.start();
          }
      }

      public void stop()
      {
          if (runner != null)
          {
              // Clearing runner first makes run's loop condition fail, and the interrupt wakes the
              // thread from its sleep so it exits without waiting out the 500 ms.
              Thread thread = runner;
              runner = null;
              thread.interrupt();
          }
      }

      /**
       * Divides the plot width into eight intervals and draws ticks at the seven inner positions
       * on both the bottom and top edges, each 1/30 of the plot height long. Labels sit on every
       * second position, from 0.0 to 2.0. Example: a plot 348 px wide gives dx = 43.5, so the
       * first tick is 43 px right of the left edge.
       */
      protected void DrawTicksX(Graphics g)
      {
         int i, ix, iy1, iy2, iylbl, ch_w, ch_h, n = 8, h;
         double dx;

         h = (int)((CornerLB.y - CornerLT.y) / 30.0);
         dx = (double)(CornerRT.x - CornerLT.x) / n;
         ch_w = theFM.charWidth('0');
         ch_h = theFM.getHeight();
         iylbl = CornerLB.y - ch_h;

         g.setColor(Color.blue);
         iy1 = CornerLB.y;
         iy2 = iy1 - h;
         for (i = 1; i < n; i++)
         {
            ix = (int)(dx * i) + CornerLB.x;
            g.drawLine(ix  , iy1 , ix , iy2);
         }

         iy1 = CornerLB.y + ch_h;

         // Each label is shifted left by one digit width to sit roughly centred on its tick, with
         // its baseline one line height below the bottom edge.
         g.drawString("0.0" , (int)(dx * 0) + CornerLB.x - ch_w , iy1);
         g.drawString("0.5" , (int)(dx * 2) + CornerLB.x - ch_w , iy1);
         g.drawString("1.0" , (int)(dx * 4) + CornerLB.x - ch_w , iy1);
         g.drawString("1.5" , (int)(dx * 6) + CornerLB.x - ch_w , iy1);
         g.drawString("2.0" , (int)(dx * 8) + CornerLB.x - ch_w , iy1);

         iy1 = CornerLT.y;
         iy2 = iy1 + h;
         for (i = 1; i < n; i++)
         {
            ix = (int)(dx * i) + CornerLB.x;
            g.drawLine(ix  , iy1 , ix , iy2);
         }

      }

      /**
       * Draws a polyline through Spc[0..nSpc-1], scaled so that a value of 1.0 reaches the top
       * edge. The step dx per bin comes from coeff, which is built from mdsPanel's nStepInt, dT
       * and dTm, so the plot width spans 2·coeff·nSpc bins. Example: coeff = 2, nSpc = 512 and
       * width 348 give dx ≈ 0.17 px, so all 511 segments fit in the left quarter.
       */
      protected void DrawSpectrum(Graphics g)
      {
         int i , x0 , x1 , x2 , y1 , y2 , Ymax;
         double dx , coeff;

         // Covers both the case where no FFT has run yet and the case nFFT ≤ 2.
         if (SpcMax == 0) return;

         Dimension d = size();
         g.setColor(Color.black);
         g.setFont(theFont);

         // An iResol of 1 is labelled Maximal; any other value is shown as a divisor of it.
         if (iResol == 1)
                str = new String("Resolution = Maximal ");
           else
                str = new String("Resolution = Maximal / " + iResol);

         g.drawString(str , CornerLB.x + 3 , CornerLT.y - 4);

         coeff = 2.0 *
               (2.0 * theApplet.mdsPanel.nStepInt * theApplet.mdsPanel.dT / theApplet.mdsPanel.dTm);

         dx = .5 * (1.0 / coeff)
                     * (CornerRB.x - CornerLB.x) / nSpc;

         Ymax = CornerLB.y - CornerLT.y;
         x0 = CornerLB.x;

          g.setColor(Color.red);

          for (i = 1; i < nSpc; i++)
          {
             x1 = x0 + (int)((i - 1) * dx);
             y1 = (int)(CornerLB.y - Spc[i - 1] * Ymax);
             x2 = x0 + (int)(i * dx);
             // Stops at the first segment that would pass the right edge, since the remaining bins
             // lie outside the plot.
             if (x2 > CornerRB.x) return;
             y2 = (int)(CornerLB.y - Spc[i] * Ymax);
             g.drawLine(x1 , y1 , x2  , y2);
          }

      }

      // Three-term Blackman-Harris window
      protected void MakeAppodization(double Points[] , int nPoint)
      {
        // Multiplies Points[1..nPoint] by a window centred on i = nPoint/2; the parameter nPoint
        // shadows the field. The coefficients sum to 1.0, so the centre sample is unchanged. At i
        // = nPoint the angle is π, giving 0.42323 − 0.49755 + 0.07922 = 0.0049. Example: with
        // nPoint 8 and i 2, the angle is −π/2 and the weight is 0.42323 − 0.07922 = 0.34401.
        double ei , oD , a1 , a2 , a3 , halfn;
        int i;

        a1 = .42323;
        a2 = .49755;
        a3 = .07922;
        halfn = nPoint * .5;

        oD = 1 / halfn;

        for (i = 1; i <= nPoint; i++)
        {
           ei = (i - halfn) * Math.PI * oD;
           ei = a1 + a2 * Math.cos(ei) + a3 * Math.cos(2 * ei);
           Points[i] *= ei;
        }
      }

      protected void DoFFT(int nFFT)
      {
        int i;

        SpcMax = 0;
        // nSpc must be set before DoFFTPart, which uses it as the last bin to write.
        nSpc = nFFT / 2;

        for (i = 0; i <= nSpc; i++) Spc[i] = 0;

        // With nFFT ≤ 2, Spc stays zero and SpcMax stays 0, so nothing is drawn; init's nFFT of 2
        // keeps the panel idle this way.
        if (nFFT <= 2) return;

        for (i = 1; i <= nFFT; i++) SpcPart[i] = Point01[i];
        DoFFTPart(nFFT , SpcPart);
        for (i = 0; i <= nSpc; i++) Spc[i] += SpcPart[i];

        for (i = 1; i <= nFFT; i++) SpcPart[i] = Point04[i];
        DoFFTPart(nFFT , SpcPart);
        for (i = 0; i <= nSpc; i++) Spc[i] += SpcPart[i];

        for (i = 1; i <= nFFT; i++) SpcPart[i] = Point07[i];
        DoFFTPart(nFFT , SpcPart);
        for (i = 0; i <= nSpc; i++) Spc[i] += SpcPart[i];

        // The peak search starts at bin 2, so bins 0 and 1 (the constant level and the lowest
        // frequency) are excluded and may exceed 1.0 after scaling.
        for (i = 2; i <= nSpc; i++)
           if (Spc[i] > SpcMax) SpcMax = Spc[i];

        for (i = 0; i <= nSpc; i++) Spc[i] /= SpcMax;
      }

      /**
       * Performs an in-place radix-2 transform of are/aim over 1-based indexes 1..n, where n is a
       * power of two. An ip ≥ 0 uses twiddles e^(−iθ), and a negative ip flips the sign. Neither
       * direction scales the result by 1/n.
       */
      protected void ComplexFFT(double are[] , double aim[] ,
         int n , int ip)
      {
         int in;
         int k;
         int n1;
         int mm;
         int n2;
         int j;
         int jj;
         int ii;
         int m;
         int i;
         double p;
         double r;
         double t;
      
         p = ip;
         in = 1;
         k = 1;
         n1 = n / 2;
         mm = n1 / 2;
         n2 = n1 + k;
         j = in;
         jj = j;
         j += k;
      
         // Bit-reversal reordering. j walks the even 1-based slots of the first half, and jj
         // counts in reversed bit order. Each j is swapped with jj+n1, and when jj ≥ j the pair
         // (j, jj) and its mirror pair offset by n2 are swapped too. For n = 8 the net swaps are
         // 2↔5 and 4↔7.
         while (j - n1 <= 0)
         {
            ii = jj + n1;
            r = are[j];
            are[j] = are[ii];
            are[ii] = r;
            r = aim[j];
            aim[j] = aim[ii];
            aim[ii] = r;
            j += k;
            m = mm;
      
            // Reversed increment: clears the set high bits of jj from the top, then sets the first
            // clear one.
            while (jj - m > 0)
            {
               jj -= m;
               m /= 2;
            }
      
            jj += m;
      
            if (jj - j >= 0)
            {
               r = are[j];
               are[j] = are[jj];
               are[jj] = r;
               r = aim[j];
               aim[j] = aim[jj];
               aim[jj] = r;
               i = j + n2;
               ii = jj + n2;
               r = are[i];
               are[i] = are[ii];
               are[ii] = r;
               r = aim[i];
               aim[i] = aim[ii];
               aim[ii] = r;
            }
      
            j += k;
         }
      
         i = k;
         // t is the twiddle step angle of the current stage. It starts at ∓π for span 2 and is
         // halved each stage.
         if (p < 0) {t = Math.PI; p = -Math.PI; }
         else {t = -Math.PI; p = Math.PI; }
              
         // Each pass is one butterfly stage with half-span ii and span i; the loop stops once the
         // span reaches n, after log2(n) stages.
         do
         {
            double c;
            double s;
            double si = 0.0;
            double co = 1.0;
      
            s = Math.sin(t);
            c = Math.cos(t);

            t /= 2;
            ii = i;
            i *= 2;
      
            // m is the offset inside each group. (co, si) is that offset's twiddle, advanced by
            // multiplying with (c, s) after each m.
            for(m = in; m <= ii; m += k)
            {
               for (j = m; j <= n; j+= i)
               {
                  double re;
                  double im;
                  jj = j + ii;
                  re = are[jj];
                  im = aim[jj];
                  // r is the real part of (are[jj] + i·aim[jj])·(co + i·si); the imaginary part
                  // follows three lines down.
                  r= re * co - im * si;
                  are[jj] = are[j] - r;
                  are[j] += r;
                  r = im * co + re * si;
                  aim[jj] = aim[j] - r;
                  aim[j] += r;
               }
      
               r = c * co - s * si;
               si = c * si + s * co;
               co = r;
            }
         }
         while(i - n < 0);
      }
      
      /**
       * Keeps the parent applet, which run() and paint read for MinWidthPanel and DrawSpectrum
       * reads for mdsPanel's time-step fields.
       */
      FFTPanel (MonatILMApplet theParent)
      {
         theApplet = theParent;
      }

      /**
       * Sets the plot margins: left 3 'W' widths + 4, right 1 width + 4, top 1.5 line heights + 4,
       * bottom 2.5 + 4. Example: for ch_w 11, ch_h 15 and a 400×300 panel, the left x is 37, the
       * right x 385, the top y 26 and the bottom y 259.
       */
      void ArrangeCorners ()
      {
          int ch_w , ch_h , ch_h_2;

          Dimension d = size();

          ch_w = theFM.charWidth('W');
          ch_h = theFM.getHeight();
          ch_h_2 = ch_h / 2;

          CornerLB.x = 3 * ch_w + 4;
          CornerLT.x = 3 * ch_w + 4;

          CornerRB.x = d.width - ch_w - 4;
          CornerRT.x = d.width - ch_w - 4;

          CornerLB.y = d.height - 2 * ch_h - ch_h_2 - 4;
          CornerLT.y = ch_h + ch_h_2 + 4;

          CornerRB.y = d.height - 2 * ch_h - ch_h_2 - 4;
          CornerRT.y = ch_h + ch_h_2 + 4;

      }
   
      public void run()
      {
          // Polls every 500 ms until stop() clears runner.
          repaint();

          while(runner == Thread.currentThread())
          {
            if (iWhatToDraw > 0)
            {
                // size() is zero before layout, so both checks repeat on each poll until the panel
                // is wide enough.
                if (iBorderWidth < theApplet.MinWidthPanel)
                {
                   ArrangeBorder();
                   repaint();
                }
                if (CornerRB.x < theApplet.MinWidthPanel)
                {
                   ArrangeCorners();
                   repaint();
                }
                if (bStartFFT && nFFT > 0 && nFFT <= nPoint)
                {
                   // repaint only schedules painting on the AWT thread, so the wait message shows
                   // while DoFFT runs on this thread.
                   iWhatToDraw = DRAW_MSGFFT;
                   repaint();
                   DoFFT(nFFT);
                   iWhatToDraw = DRAW_SPECTRUM;
                   bStartFFT = false;
                   repaint();
                }
            } 

            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e) { }

          }
      }

      /**
       * Centres three lines horizontally in the plot, two line heights apart around its vertical
       * middle.
       */
      protected void DrawWelcome(Graphics g)
      {
          int ix , iy , ch_w , ch_h;

          ch_w = theFM.charWidth('W');
          ch_h = theFM.getHeight();

          g.setColor(Color.red);

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strWelcome0)) / 2;
          iy = (CornerLB.y + CornerLT.y) / 2 - 2 * ch_h;
          g.drawString(strWelcome0 , ix , iy);

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strWelcome1)) / 2;
          iy = (CornerLB.y + CornerLT.y) / 2 - 0 * ch_h;
          g.drawString(strWelcome1 , ix , iy);

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strWelcome2)) / 2;
          iy = (CornerLB.y + CornerLT.y) / 2 + 2 * ch_h;
          g.drawString(strWelcome2 , ix , iy);
      }

      /**
       * The lighter green goes on the top and left and the darker on the bottom and right, giving
       * a bevel.
       */
      protected void DrawBorder(Graphics g)
      {
          g.setColor(ColorBorder1);
          g.fillPolygon(x1Border , y1Border , nBorder);
          g.setColor(ColorBorder2);
          g.fillPolygon(x2Border , y2Border , nBorder);
      }

      protected void DrawAxis(Graphics g)
      {      
          int n, ix , iy , iy0 , i , ch_w , ch_h;

          Dimension d = size();
          ch_w = theFM.charWidth('W');
          ch_h = theFM.getHeight();

          g.setColor(Color.blue);
          g.drawRect(CornerLT.x , CornerLT.y
                    , CornerRT.x - CornerLT.x , CornerLB.y - CornerLT.y);

          DrawTicksX(g);
          DrawTicksY(g);

          n = chrYlabl.length;
          // Stacks the vertical label's letters down a column at x = ch_w, one line height apart.
          iy0 = (CornerLB.y + CornerLT.y - ch_h * n) / 2;
          ix = CornerLT.x - ch_w;
          for (i = 0; i < n; i++)
          {
             iy = iy0 + CornerLT.y + ch_h * (i - 1);
             g.drawChars(chrYlabl , i , 1 , ch_w , iy);
          }

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strXlabl)) / 2;
          iy = CornerLB.y + 2 * ch_h;
          g.drawString(strXlabl , ix , iy);
      }

      protected void DrawTicksY(Graphics g)
      {
         int i, ix1, ix2, iy, n = 10, h;
         double dy;
         dy = (double)(CornerLB.y - CornerLT.y) / n;
         // Ticks are 1/50 of the plot width long, drawn at nine inner heights on both the left and
         // right edges.
         h = (int)((CornerRT.x - CornerLT.x) / 50.0);

         g.setColor(Color.blue);

         ix1 = CornerLT.x;
         ix2 = ix1 + h;
         for (i = 1; i < n; i++)
         {
            iy = (int)(dy * i) + CornerLT.y;
            g.drawLine(ix1 , iy , ix2 , iy);
         }

         ix1 = CornerRT.x;
         ix2 = ix1 - h;
         for (i = 1; i < n; i++)
         {
            iy = (int)(dy * i) + CornerLT.y;
            g.drawLine(ix1 , iy , ix2 , iy);
         }
      }

      public void init()
      {
          // Lowers the calling thread to priority 4, just below Thread.NORM_PRIORITY.
          Thread.currentThread().setPriority(4);

          for (int i = 0; i < nPoint; i++)
          {
              Spc[i] = Point01[i] = Point04[i] = Point07[i] = 0;
          }

          // An nFFT of 2 makes DoFFT produce no spectrum until a larger length is set.
          nFFT = 2;

          ArrangeBorder();
          ArrangeCorners();
          iWhatToDraw = DRAW_MSGWELCOME;
      }
   
      /**
       * Skips the default background clear: it draws the whole frame offscreen, then copies it in
       * one step. The offscreen image is recreated whenever the panel size changes.
       */
      public synchronized void update(Graphics g)
      {
          Dimension d = size();

          if (offscr == null || d.width != offd.width || d.height != offd.height)
          {
        	  offscr = createImage(d.width, d.height);
              offd = d;
              offg = offscr.getGraphics();
              offg.setFont(getFont());
          }

          paint(offg);
          g.drawImage(offscr, 0, 0 , null);
      }

      public void paint(Graphics g)
      {
          Dimension d = size();

          g.setColor(ColorBgr);  //clean background
          g.fillRect(0 , 0 , d.width , d.height);

          // Skips all drawing until run() has laid out the border and corners for a usable width.
          if (iBorderWidth < theApplet.MinWidthPanel) return;
          if (CornerRB.x < theApplet.MinWidthPanel) return;

          if (iWhatToDraw == DRAW_NOTHING) return;
          DrawBorder(g);

          if (iWhatToDraw == DRAW_NOTHING) return;
          DrawAxis(g);

          switch(iWhatToDraw)
          {
              case DRAW_FRAME: break;
              case DRAW_MSGWELCOME: DrawWelcome(g); break;
              case DRAW_MSGFFT: DrawDoingFFT(g); break;
              case DRAW_SPECTRUM: DrawSpectrum(g); break;
          }

          iTmp++;  // just to work with iTmp
      }
   
      /**
       * Builds polygon 1 as (0,h), (0,0), (w,0), (w−4,4), (4,4), (4,h−4) and polygon 2 as (0,h),
       * (w,h), (w,0), (w−4,4), (w−4,h−4), (4,h−4), each closing back at (0,h).
       */
      void ArrangeBorder ()
      {
          Dimension d = size();

          int [] PointerX , PointerY;

          PointerY = y1Border;
          PointerY[0] = PointerY[nBorder - 1] = d.height;
          PointerY[1] = 0;
          PointerY[2] = 0;
          PointerY[3] = nBorderWidth;
          PointerY[4] = nBorderWidth;
          PointerY[5] = d.height - nBorderWidth;

          PointerX = x1Border;
          PointerX[nBorder - 1] = 0;
          PointerX[0] = 0;
          PointerX[1] = 0;
          PointerX[2] = d.width;
          PointerX[3] = d.width - nBorderWidth;
          PointerX[4] = nBorderWidth;
          PointerX[5] = nBorderWidth;

          PointerY = y2Border;
          PointerY[0] = PointerY[nBorder - 1] = d.height;
          PointerY[1] = d.height;
          PointerY[2] = 0;
          PointerY[3] = nBorderWidth;
          PointerY[4] = d.height - nBorderWidth;
          PointerY[5] = d.height - nBorderWidth;

          PointerX = x2Border;
          PointerX[nBorder - 1] = 0;
          PointerX[0] = 0;
          PointerX[1] = d.width;
          PointerX[2] = d.width;
          PointerX[3] = d.width - nBorderWidth;
          PointerX[4] = d.width - nBorderWidth;
          PointerX[5] = nBorderWidth;
            
          // Width minus nBorderWidth, e.g. 396 for a width of 400, and −4 before the panel has a
          // size.
          iBorderWidth = x2Border[4];

      }
      /**
       * Uses the same layout as the first two welcome lines.
       */
      protected void DrawDoingFFT(Graphics g)
      {
          int ix , iy , ch_w , ch_h;

          ch_w = theFM.charWidth('W');
          ch_h = theFM.getHeight();

          g.setColor(Color.red);

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strDoingFFT0)) / 2;
          iy = (CornerLB.y + CornerLT.y) / 2 - 2 * ch_h;
          g.drawString(strDoingFFT0 , ix , iy);

          ix = (CornerRB.x + CornerLB.x - theFM.stringWidth(strDoingFFT1)) / 2;
          iy = (CornerLB.y + CornerLT.y) / 2 - 0 * ch_h;
          g.drawString(strDoingFFT1 , ix , iy);

      }
   }
