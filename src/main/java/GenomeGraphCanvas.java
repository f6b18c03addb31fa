/*
 * Draws a circular genome map on an AWT canvas, with up to numRings concentric rings of gene ticks
 * inside a reference circle. A caller fills rings with setRing and can limit them to one colour
 * category with setFeature. On each paint, the circle's size and position are recalculated from
 * the canvas size and title placement. Each gene is then plotted at an angle proportional to its
 * midpoint. getImage repeats the same painting into an off-screen image.
 */
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;
import MapComponents.Stripe;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class GenomeGraphCanvas extends Canvas {

    int canW, canH;
    int oriX, oriY;
    int radius;
    Image plotImage;
    /**
     * One slot per ring, indexed by ring position; a null slot is skipped when painting.
     */
    Cistron[] cisSet;
    int numRings = 0;
    ColourCategory cc = null;
    boolean allGenes = true;
    String title = "";
    Font titleF;
    Font scaleF;
    boolean titleOn = true;
    boolean titleCentred = true;


    public GenomeGraphCanvas(String title, int numRings) {
        this.numRings = numRings;
        this.title = title;
        cisSet = new Cistron[numRings];

        titleF = new Font("SansSerif", Font.BOLD, 11);
        scaleF = new Font("SansSerif", Font.PLAIN, 9);
    }

    public void paint(Graphics g) {
        
        // Runs first because the title, the outer circle and every ring use the centre and radius
        // it computes.
        calcDimensions(g);
        g.setColor(Color.black);
        drawTitle(g);
        g.drawRect(0,0, getSize().width-1, getSize().height-1);
        g.drawOval(oriX, oriY, 2*radius, 2*radius);
        for (int i=0; i<numRings;i++){
            if (cisSet[i]!=null){
                drawGeneRing(g, cisSet[i], i);
            }
        }
    }


    public void drawGeneRing(Graphics g, Cistron cis, int pos){
        // Each ring is pulled in a further 12% of the radius: ring 0 sits at 90% of the radius,
        // ring 1 at 78% and ring 2 at 66%.
        double radFactor = 0.1*(pos+1)+0.02*pos;
        double rad = radius*(1-radFactor);
        double pi = Math.PI;
        int cenX = oriX+radius;
        int cenY = oriY+radius;
        // Tick length is 5% of the outer radius, whichever ring it is on.
        double tick = radius*0.05;

        // The angle scale uses the stripe's span (end minus start) as a full turn.
        int genomeLength = cis.getStripeTo()-cis.getStripeFrom();
        double gl = genomeLength;

        int x, y, xTick, yTick, featureCoord;
        double fc, theta;
        CisPiece[] features = null;
        int featuresSize=0;

        // Either every piece of the cistron is plotted, or only those catFind returns for the
        // category chosen through setFeature.
        if (allGenes){
            features = new CisPiece[cis.getNumObj()];
            for (int i=0; i<features.length; i++){
                features[i] = cis.getPiece(i);
            }
            featuresSize = features.length;
        }else{
            Vector foundVector = new Vector();
            foundVector = cis.catFind(cc, foundVector);
            int vecSize = foundVector.size();
            features = new CisPiece[vecSize];
            for (int i=0; i<vecSize; i++){
                features[i] = (CisPiece)foundVector.elementAt(i);
            }
            featuresSize = vecSize;
        }

        for (int i=0; i<featuresSize; i++){
            featureCoord = (features[i].getFrom()+ features[i].getTo()) / 2; 
            fc = featureCoord;

            // Angle zero is at the top and increases clockwise, because x uses sine and y
            // subtracts cosine; with a length of 10000 and a midpoint of 2500, theta is pi/2 and
            // the tick sits at three o'clock.
            theta = 2*pi*(fc/gl);
            x = (int)(cenX+rad*Math.sin(theta));
            y = (int)(cenY-rad*Math.cos(theta));
            xTick = 0; yTick = 0;

            // Forward genes tick outward from the ring and backwards genes tick inward, so strand
            // shows as direction.
            if (!features[i].isBackwards()){
                xTick = (int)(cenX+(rad+tick)*Math.sin(theta));
                yTick = (int)(cenY-(rad+tick)*Math.cos(theta));
            }else{
                xTick = (int)(cenX+(rad-tick)*Math.sin(theta));
                yTick = (int)(cenY-(rad-tick)*Math.cos(theta));
            }

            Color geneColour;
            
            // The cistron's flag chooses between function colours and COG colours.
            if (cis.getFunctionColours()){
                geneColour = features[i].getColourCat().getColor();
            }else{
                geneColour = features[i].getColourCat().getCogColor();
            }

            // White is replaced by black so the tick shows against the canvas.
            if (geneColour != Color.white){
                g.setColor(geneColour);
           }else{
                g.setColor(Color.black);
           }
            
            g.drawLine(x, y, xTick, yTick);
        }
    }

    /**
     * Fits the circle to the smaller of the width and the height left below any top title, at
     * 92.5% of half that size. Example: on a 400 by 300 canvas with no drop, rad is 150, radius
     * 138, oriY 12 and oriX 62.
     */
    private void calcDimensions(Graphics g) {
        Dimension d = getSize();
        canW = d.width;
        canH = d.height;
        int topDrop = 0;
        FontMetrics fmt = g.getFontMetrics(titleF);

        // Space is only reserved at the top for a non-centred title: twice the title font's
        // height.
        if (titleOn && !titleCentred){
            topDrop = 2*(fmt.getAscent()+fmt.getDescent());
        }

        int modCanH = canH-topDrop;
        double rad;
        if (canW>modCanH){
            rad = (double)modCanH/2;
        }else{
            rad = (double)canW/2;
        }
        radius = (int)(rad*0.925);
        oriY = (modCanH/2)-radius+topDrop;
        oriX = (canW/2)-radius;
    }

    private void drawTitle(Graphics g) {
        if (!titleOn) return;
        int xTitle, yTitle;
        // A non-centred title goes horizontally centred at the top in the bold font; a centred one
        // goes at the circle's centre in the smaller scale font.
        if (!titleCentred){
            FontMetrics fm = g.getFontMetrics(titleF);
            xTitle = (canW - fm.stringWidth(title))/2;
            yTitle = ((fm.getAscent() + fm.getDescent())/2) + fm.getAscent();
            g.setFont(titleF);
        }else{
            FontMetrics fm = g.getFontMetrics(scaleF);
            xTitle = oriX+radius-(fm.stringWidth(title)/2);
            yTitle = oriY+radius;
            g.setFont(scaleF);
        }
        g.drawString(title, xTitle, yTitle);
    }


    public void setTitle(String tit){
        title = tit;
    }

    public String getTitle(){
        return title;
    }

    public void setTitleVis(boolean b){
        titleOn = b;
    }

    public void setTitleCentred(boolean b){
        titleCentred = b;
    }

    /**
     * ringNo must be below the numRings given to the constructor. A non-null stripe is cast to
     * Cistron and fails for any other kind of stripe.
     */
    public void setRing(int ringNo, Stripe strip){
        if (strip !=null){
            cisSet[ringNo] = (Cistron)strip;
        }else {
            cisSet[ringNo] = null;
        }
    }

    /**
     * Null returns to plotting all genes, but the previous category is kept in cc.
     */
    public void setFeature(ColourCategory cat){
        if (cat != null){
            cc = cat;
            allGenes = false;
        }else{
            allGenes = true;
        }

    }

    /**
     * Paints the map into a new image sized from the canvas dimensions recorded by the last paint
     * call.
     */
    public Image getImage() {

        plotImage = createImage(canW, canH);
        Graphics gi = plotImage.getGraphics();
        paint(gi);
        gi.dispose();
        return plotImage;
    }




}
