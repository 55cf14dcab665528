/*
 * Lets the user draw up to three vectors from a fixed origin by pressing and dragging the mouse,
 * and lists each vector's components, magnitude and direction in a text box beside the grid. While
 * dragging, the arrow is redrawn in XOR mode as a rubber band. A release inside the active square
 * stores the end point in gPoints and advances gNvectors, which handleEvent, paint and clear read
 * as the count of stored vectors. paint redraws the grid, the boxes and every stored vector, then
 * the sum chosen by Flag1. drawSum and drawSumAll add stored points relative to the origin.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

class DrawingRegion extends Canvas {

   public static final int x0 = 200;   // x-coord for axis origin; gives 0.1 unit x-scale
   public static final int y0 = 200;   // y-coord for axis origin; gives 0.1 unit y-scale

   /**
    * Count of stored vectors, from 0 to 3; it is also the index of the colour and text box used by
    * the next vector.
    */
   public int gNvectors;
   /**
    * Read only by paint, where values 3 to 6 select which sum to draw; it is set to 0 here and
    * changed elsewhere.
    */
   public int Flag1;
   /**
    * End points in screen pixels; index i matches gColors[i] and text box i.
    */
   public Vector gPoints;
   Color[] gColors;

   int x1;
   int y1;
   int x2;
   int y2;
   /**
    * Previous drag end point, kept so its XOR arrow and its numbers can be erased before the new
    * ones are drawn.
    */
   int xl;
   int yl;

   /**
    * Set true once a drag enters the active square; a release outside the square resets it.
    */
   boolean in;

   Font boldFont;
   Font plainFont;
   Font numFont;

   /**
    * Uses the AWT 1.0 event model, where returning true consumes the event. The active square is
    * strictly 100 < x, y < 300, which is 100 px or 10 units either side of the origin.
    */
   public boolean handleEvent(Event e) {
      Graphics g;
      switch (e.id) {
         case Event.WINDOW_DESTROY: System.exit(0);     //  Terminate
             return true;
         case Event.MOUSE_DOWN:
             if ( gNvectors < 3 && e.x < 300 && e.y < 300 && e.x > 100 && e.y > 100) {
                 g = getGraphics();
                 x1 = x0;
                 y1 = y0;
                 x2 = e.x;
                 y2 = e.y;
                 g.setColor(Color.black);
                 g.setPaintMode();
                 // The preview is drawn in paint mode, but XOR with white turns black pixels
                 // white, so the first drag erases it exactly.
                 drawVector( g, x0, y0, e.x, e.y);
                 g.dispose();
                 }
            return true;
         case Event.MOUSE_UP:
             if (gNvectors < 3) {
                g = getGraphics();
                if ( e.x < 300 && e.y < 300 && e.x > 100 && e.y > 100) {
                   // Only a release inside the square stores a point; a release outside leaves the
                   // count unchanged.
                   g.setColor(gColors[gNvectors]);
                   gPoints.addElement(new Point(e.x, e.y));
                   drawVector( g, x0, y0, e.x, e.y);
                   writeCoords(g, gNvectors, e.x, e.y);
                   // Incremented last, so the numbers land in this vector's box and the next
                   // vector takes the next colour.
                   gNvectors++;
                }
               else if (in) { in = false;}
                g.dispose();
             }
              return true;
         case Event.MOUSE_DRAG:
             if ( gNvectors < 3 && e.x < 300 && e.y < 300 && e.x > 100 && e.y > 100) {
                 g = getGraphics();
                 in = true;
                 xl = x2;
                 yl = y2;
                 x2 = e.x;
                 y2 = e.y;
                 g.setColor(Color.black);
                 g.setXORMode(Color.white);
                 // Order matters: XOR the old arrow away, overwrite the old numbers in white,
                 // write the new numbers, then XOR the new arrow on.
                 drawVector( g, x0, y0, xl, yl);
                 g.setPaintMode();
                 g.setColor(Color.white);
                 writeCoords(g, gNvectors, xl, yl);
                 g.setColor(gColors[gNvectors]);
                 writeCoords(g, gNvectors, x2, y2);
                 g.setColor(Color.black);
                 g.setXORMode(Color.white);
                 drawVector(g, x0, y0, x2, y2);
                 g.dispose();
                 }
            return true;
        }
        return false;
    }

   public void drawVector(Graphics g, int xStart, int yStart, int xEnd, int yEnd) {
      int deg = 6;
      double theta = 0.0;
      double degTheta = 18.0; //Degrees for head
      double radTheta = degTheta * Math.PI / 180.0;

      // Screen y grows downward, so subtracting yEnd from yStart gives theta as the usual
      // counter-clockwise angle.
      theta = Math.atan2((double) yStart - yEnd, (double) xEnd - xStart);

      g.drawLine(xStart, yStart, xEnd, yEnd);
      // Each barb is 6 px long at 18° either side of the shaft, stepping back from the tip. For a
      // vector pointing right (theta 0) the barbs end at (xEnd-6, yEnd+2) and (xEnd-6, yEnd-2).
      g.drawLine(xEnd, yEnd, xEnd - (int)Math.round(deg * Math.cos(theta + radTheta)),
                 yEnd +  (int)Math.round(deg * Math.sin(theta + radTheta)));
      g.drawLine(xEnd, yEnd, xEnd - (int)Math.round(deg * Math.cos(theta - radTheta)),
                 yEnd +  (int)Math.round(deg * Math.sin(theta - radTheta)));
    }

   public void paint(Graphics g) {
      g.setPaintMode();
      g.setColor(Color.white);
      g.fillRect (0, 0, 400, 400);
      g.setColor(Color.black);
      g.drawRect (0, 0 , 400, 400);
      drawGrid(g);
      drawText(g);
      // Redraws stored vectors from gPoints, so the picture survives repaints.
      for (int i = 0; i < gNvectors; i++) {
         if (i < 3) {
           g.setColor(gColors[i]);
           drawVector(g, x0, y0, ((Point) gPoints.elementAt(i)).x, ((Point) gPoints.elementAt(i)).y);
           writeCoords(g, i, ((Point) gPoints.elementAt(i)).x, ((Point) gPoints.elementAt(i)).y);
         }
      }
      // 3 sums vectors 1 and 2, 4 sums 1 and 3, 5 sums 2 and 3, 6 sums all three; each needs the
      // named points already stored.
      if (Flag1 == 3) {drawSum(0, 1); } //Flag 3 - 6
      else if (Flag1 == 4) {drawSum(0, 2);}
      else if (Flag1 == 5) {drawSum(1, 2);}
      else if (Flag1 == 6) {drawSumAll();}
   }

   public void clear() {
       // Drops the newest vector, so gNvectors must be at least 1; the vector reappears gone after
       // the next repaint.
       gNvectors = gNvectors - 1;
       Graphics g = getGraphics();
       // Wipes the sum box at (405, 290) plus a one-pixel margin.
       g.clearRect(404, 289, 103, 87);
       g.dispose();
       if (gNvectors < 3) {gPoints.removeElement(gPoints.elementAt(gNvectors));}
    }

   public void drawSum(int vecIndex1, int vecIndex2) {
      Graphics g = getGraphics();
      g.clearRect(404, 289, 103, 87);
      // Adds the offsets from the origin: points (250, 200) and (200, 150) are (5, 0) and (0, 5)
      // units, giving a tip at (250, 150), which is (5, 5).
      int xEnd = ((Point) gPoints.elementAt(vecIndex1)).x + ((Point) gPoints.elementAt(vecIndex2)).x - x0;
      int yEnd = ((Point) gPoints.elementAt(vecIndex1)).y + ((Point) gPoints.elementAt(vecIndex2)).y - y0;
      g.setColor(Color.yellow);
      // Yellow lines from each tip to the sum tip complete the parallelogram.
      drawVector(g, ((Point) gPoints.elementAt(vecIndex1)).x, ((Point) gPoints.elementAt(vecIndex1)).y, xEnd, yEnd);
      drawVector(g, ((Point) gPoints.elementAt(vecIndex2)).x, ((Point) gPoints.elementAt(vecIndex2)).y, xEnd, yEnd);
      g.setColor(Color.magenta);
      drawVector(g, x0, y0, xEnd, yEnd);
      g.setColor(Color.black);
      //Write sum vector info
      int  lineSpacing = 15; // #pix between successive lines in the text field
      g.setPaintMode();
      g.setColor(Color.white);
      g.fillRect(405, 290, 100, 85);
      g.setColor(Color.black);
      g.drawRect(405, 290, 100 , 85);
      g.setFont(boldFont);
      // Centres the title in the 100 px wide box.
      g.drawString("Sum Vector", 405 + (100 - g.getFontMetrics().stringWidth("Sum Vector"))/2, 290 + lineSpacing);
      g.setFont(plainFont);
      g.drawString("x component:", 410, 290 + 2 * lineSpacing);
      g.drawString("y component:", 410, 290 + 3 * lineSpacing);
      g.drawString("Magnitude:", 410, 290 + 4 * lineSpacing);
      g.drawString("Direction:", 410, 290 + 5 * lineSpacing);
      g.setColor(Color.magenta);
      // Index 3 puts the text at y 5 + 95*3 = 290, inside the sum box.
      writeCoords(g, 3, xEnd, yEnd);
      g.dispose();
    }
  //**********************
  public void drawSumAll() {
      Graphics g = getGraphics();
      g.clearRect(404, 289, 97, 87);
      int xEnd = ((Point) gPoints.elementAt(0)).x + ((Point) gPoints.elementAt(1)).x - x0;
      int yEnd = ((Point) gPoints.elementAt(0)).y + ((Point) gPoints.elementAt(1)).y - y0;
      g.setColor(Color.yellow);
      drawVector(g, ((Point) gPoints.elementAt(0)).x, ((Point) gPoints.elementAt(0)).y, xEnd, yEnd);
      drawVector(g, ((Point) gPoints.elementAt(1)).x, ((Point) gPoints.elementAt(1)).y, xEnd, yEnd);
      g.setColor(Color.magenta);
      drawVector(g, x0, y0, xEnd, yEnd);
     //Add 3rd vector to sum vector
      int xStart = xEnd;
      int yStart = yEnd;
      // The third vector is placed tip-to-tail at the end of the first two's sum.
      xEnd = xStart + (((Point) gPoints.elementAt(2)).x - x0);
      yEnd = yStart + (((Point) gPoints.elementAt(2)).y - y0);
      g.setColor(Color.cyan);
      drawVector(g, xStart, yStart, xEnd, yEnd);
      g.setColor(Color.black);
      // The black arrow is the resultant of all three vectors.
      drawVector(g, x0, y0, xEnd, yEnd);
      g.setColor(Color.black);
      //Write sum vector info
      int  lineSpacing = 15; // #pix between successive lines in the text field
      g.setPaintMode();
      g.setColor(Color.white);
      g.fillRect(405, 290, 100, 85);
      g.setColor(Color.black);
      g.drawRect(405, 290, 100 , 85);
      g.setFont(boldFont);
      g.drawString("Sum Vector", 405 + (100 - g.getFontMetrics().stringWidth("Sum Vector"))/2, 290 + lineSpacing);
      g.setFont(plainFont);
      g.drawString("x component:", 410, 290 + 2 * lineSpacing);
      g.drawString("y component:", 410, 290 + 3 * lineSpacing);
      g.drawString("Magnitude:", 410, 290 + 4 * lineSpacing);
      g.drawString("Direction:", 410, 290 + 5 * lineSpacing);
      // The numbers are written in black, the colour still set on g.
      writeCoords(g, 3, xEnd, yEnd);
      g.dispose();
    }
  //**************
   void drawGrid(Graphics g) {
      g.setColor(Color.lightGray);
      // One grid line every 10 px, which is one unit.
      for (int i = 1; i < 40; i++) {
         g.drawLine(10 * i, 1 , 10 * i, 399);
         g.drawLine(1, 10 * i , 399, 10 * i);
      }
      g.setColor(Color.black);
      g.drawLine(x0, 0 , x0, 399);
      g.drawLine(1, y0 , 400, y0);
      g.setFont(numFont);
      // Tick marks sit 100 px from the origin, at ±10 units.
      g.drawLine(x0 - 2, y0 - 100 ,x0 + 2, y0 - 100);
      g.drawString("10", x0 + 4, y0 - 95);
      g.drawLine(x0 - 2, y0 + 100 ,x0 + 2, y0 + 100);
      g.drawString("-10", x0 + 4, y0 + 105);
      g.drawLine(x0 - 100, y0 - 2 ,x0 - 100, y0 + 2);
      g.drawString("-10", x0 - 110, y0 + 12);
      g.drawLine(x0 + 100, y0 - 2 ,x0 + 100, y0 + 2);
      g.drawString("10", x0 + 95, y0 + 12);
   }
//***********************
   void drawText(Graphics g) {
      int  lineSpacing = 15; // #pix between successive lines in the text field
      g.setPaintMode();
      //Add boxes for vector coordinates
      for (int i = 0; i < 3; i++) {
         g.setColor(Color.white);
         // The three boxes start at y 5, 100 and 195, each 95 px apart.
         g.fillRect(405, 5 + (95 * i), 100, 85);
         g.setColor(Color.black);
         g.drawRect(405, 5 + (95 * i) , 100, 85);
     }
      g.setFont(boldFont);
      // All three titles are centred using the width of "Vector 1"
      int strWidth = g.getFontMetrics().stringWidth("Vector 1");
      g.drawString("Vector 1", 405 + (100 - strWidth)/2, 5 + lineSpacing);
      g.getFontMetrics().stringWidth("Vector 2");
      g.drawString("Vector 2", 405 + (100 - strWidth)/2, 100 + lineSpacing);
      g.getFontMetrics().stringWidth("Vector 3");
      g.drawString("Vector 3", 405 + (100 - strWidth)/2, 195 + lineSpacing);
      g.setFont(plainFont);
      for (int i = 0; i < 3; i++) {
        g.drawString("x component:", 410, 5 + (95 * i) + 2 * lineSpacing);
        g.drawString("y component:", 410, 5 + (95 * i) + 3 * lineSpacing);
        g.drawString("Magnitude:", 410, 5 + (95 * i) + 4 * lineSpacing);
        g.drawString("Direction:", 410, 5 + (95 * i) + 5 * lineSpacing);
      }
   }
 //Get the components, magnitude and direction as strings, and write them
   void writeCoords(Graphics g, int vecIndex, int xPos, int yPos) {
      int  lineSpacing = 15; // #pix between successive lines in the text field
      // 10 px per unit, with y negated so that up is positive: pixel (250, 150) gives x 5.0 and y
      // 5.0.
      double xLong = (double) (xPos - x0)/10;
      String xLongStr = Double.toString(xLong);
      double yLong = (double) (y0 - yPos)/10;
      String yLongStr = Double.toString(yLong);
      // The reference angle in degrees, rounded to one decimal place. When xPos equals x0 the
      // double division gives infinity, so a vertical vector yields 90.
      double thetaLong = (double) Math.round(Math.atan(Math.abs((double) (y0 - yPos)/ (xPos - x0)))*180.0 / Math.PI * 10)/10;
      // Maps the quadrant into -180 to 180: below the axis on the right gives -theta, below on the
      // left gives theta-180 (for example (-5, -5) gives -135.0), and above on the left gives
      // 180-theta.
      if (y0 < yPos) {
          if ( xPos > x0) {thetaLong = -thetaLong;}
          else {thetaLong = thetaLong - 180;}
      }
          else {if (xPos < x0) {thetaLong = 180- thetaLong;}}
      String thetaLongStr = Double.toString(thetaLong);
      // The magnitude is rounded to one decimal place: (5, 5) gives 7.1.
      String vecLongStr = Double.toString((double) Math.round(Math.sqrt( xLong * xLong + yLong* yLong) * 10)/10);
      g.setFont(numFont);
      // Right-aligns each number at x 503, inside the box's right edge.
      g.drawString(xLongStr, 503 - g.getFontMetrics().stringWidth(xLongStr), 5 + (95 * vecIndex) + 2 * lineSpacing);
      g.drawString(yLongStr, 503 - g.getFontMetrics().stringWidth(yLongStr), 5 + (95 * vecIndex) + 3 * lineSpacing);
      g.drawString(vecLongStr, 503 - g.getFontMetrics().stringWidth(vecLongStr), 5 + (95 * vecIndex) + 4 * lineSpacing);
      g.drawString(thetaLongStr, 503 - g.getFontMetrics().stringWidth(thetaLongStr), 5 + (95 * vecIndex) + 5 * lineSpacing);
   }

   private final void initialize() {
      gNvectors = 0;
      Flag1 = 0;
      gPoints = new Vector();
      // Blue, red and green belong to vectors 1, 2 and 3 in order.
      gColors = new Color[] {Color.blue, Color.red, Color.green};
      in = false;

      boldFont = new Font("Helvetica", Font.BOLD, 10);
      plainFont = new Font("Helvetica", Font.PLAIN, 10);
      numFont = new Font("Helvetica", Font.PLAIN, 12);
   }

   DrawingRegion() {
      initialize();
   }
}
