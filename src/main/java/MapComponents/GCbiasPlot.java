package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *	Class GCbiasPlot - this class is used for drawing GC-bias plot
 */
public class GCbiasPlot extends Stripe {
    /**
     * Supplies the ID, name, orientation, coalignment delta and stripeTo used for drawing.
     */
    private Cistron parent;             //the cistron
    private GCbiasPiece[] pieceList;    //list of single GCbias Pieces
    private double gcBiasMin,           //minimal GC-bias for this GCbiasPlot
	gcBiasMax,		    				//maximal GC-bias
	scale=0.0;							//scaling
    /**
     * Font ascent and descent; nothing reads or writes them.
     */
    public int fAsc=0, fDes=0;             
    private int zeroX;					//X position of the minimal GC-bias (actualX=x-zeroX)
    private Color axisCol,      //axes color
		lineCol;		    	//lines color
    

    /**
     *	Empty constructor
     */
    public GCbiasPlot() {
	objWidth = 50;
	objPad = 10;
    }

    /**
     *	Constructor
     * @param parent the parent cistron
     * @param pieceList array of GCbias Pieces
     * @param numObj number of Pieces
     */
    public GCbiasPlot(Cistron parent, GCbiasPiece[] pieceList, int numObj) {
	this.parent = parent;
	this.pieceList = pieceList;
	this.numObj = numObj;

	// Marks the parent cistron as having its GC-bias plot built.
	parent.setGCbiasPlot(true);	//tell to cistron that his GC-bias plot has been created

	//initialization
	this.id = parent.getID() + "-GCB";
	this.name = parent.getName() + "-GCB";
	this.uniqueName = parent.getName()+"-"+parent.getID();
	objWidth = 50;	//width of plot
	objPad = 10;	//horizontal padding
    }

    /**
     *	Arrange pieces in GC-bias plot - precalculate coordinates for the plot
     * @param leftX position in unzoomed stripe display
     * @return returns the X position where next stripe can be drawn
     */
    public int arrangeObjects(int leftX) {
	setLeft(leftX);

	int actualX=objPad;	//actual pad

	calcMinMax();	//find min and max value in gc-bias
	// Pixels per GC-bias unit over the plot width, e.g. min 0.2 and max 0.7 over 50 px give 0.01.
	// All equal values give 0, so the divisions below yield infinity or NaN.
	scale = (gcBiasMax - gcBiasMin)/objWidth;		//find scaling coeficient
	// Pixel column of the minimal value. Subtracting it from each piece's column makes the minimal
	// piece land at 0 and the maximal one near objWidth.
	zeroX = (int)(gcBiasMin/scale);  //zero index value exists at this X
	
	//compute the X position of every piece relative to the minimal GC-bias
	for (int k=0; k<numObj; k++) {
	    // Truncation toward zero can leave a piece one pixel left of zeroX, so the clamp below
	    // keeps x at 0 or more.
	    pieceList[k].x = (int)(pieceList[k].getGCbias()/scale);
	    pieceList[k].x -= zeroX;
	    if (pieceList[k].x<0) pieceList[k].x = 0;
	}

	axisCol = Color.darkGray;
	lineCol = Color.gray;
	
		
	width = objWidth + objPad;
	// Returns the right edge of this stripe plus one pad, so the next stripe starts after it.
	actualX += width + left;

	return actualX;
    }

    /**
     *	Draw stripe objects
     * @param g graphics object   
     * @param map MapWindow
     * @param fText font used for drawing text
     */
    public void draw(Graphics g, MapWindow map, Font fText, Piece selObj) {
	int actualX;	//actual position
	offX = left - map.offX;

	if ((offX>map.width-1) || offX+width<1) {	//object is outside visible area
	    return;
	}

	actualX = offX+objPad;
	
	for (int k=1; k<numObj; k++) {
	    //coordinates of pieces in server from, to
	    int sFrom=0, sTo=0;
	    
	    // On a reversed cistron the coordinates are mirrored against stripeTo. The piece order
	    // flips so that sFrom stays the upper end.
	    if (parent.isReversed()) {
		sFrom = parent.stripeTo - pieceList[k].getCoord();
		sTo = parent.stripeTo - pieceList[k-1].getCoord();
	    } else {
		sFrom = pieceList[k-1].getCoord();
		sTo = pieceList[k].getCoord();
	    }
	    
	    //actual coordinates
	    int fy = sFrom + parent.getCoalignDelta();
	    int ty = sTo + parent.getCoalignDelta();
	    
	    //X, Y coordinates
	    int actFrom = (int)(map.scaling*fy) - map.offY;	//top limit
	    int actTo = (int)(map.scaling*ty) - map.offY;	//bottom limit

	    //draw nothing, if the piece (from, to) is outside visible area
	    if (!((actTo<=0) || (actFrom>=map.height))) {
		g.setColor(lineCol);
		if (parent.isReversed()) {
		    g.drawLine(pieceList[k].x + actualX,actFrom, 
			       pieceList[k-1].x + actualX, actTo);
		}
		else 
		    g.drawLine(pieceList[k-1].x + actualX,actFrom, 
			       pieceList[k].x + actualX, actTo);
	    }
	}

	g.setColor(axisCol);
	g.drawLine(actualX, 0, actualX+objWidth, 0);
	// Column where the GC bias equals zero. It is negative or past objWidth when every value has
	// the same sign.
	int zeroLine = (int)(-gcBiasMin/scale);	//"zero line" in pixels
	g.drawLine(actualX+zeroLine, 0, actualX+zeroLine, map.height);
	//draw title
	g.setFont(fText);
	FontMetrics fm = g.getFontMetrics(fText);
	int fontHeight = fm.getHeight();
	String titleText = "GC bias";
	int fontWidth = fm.stringWidth(titleText);
	// Centres the title over the plot; a title wider than objWidth gives a negative shift.
	int adjTitle = (objWidth-fontWidth)/2;

	// The white box behind the title keeps the lines from showing through the text.
	g.setColor(Color.white);
	g.fillRect(actualX+adjTitle, 2, fontWidth, fontHeight);
	g.setColor(axisCol);
	g.drawString(titleText, actualX+adjTitle, fontHeight);
    }    

    /**
     *	calculate minimal and maximal value of array pieceList
     */
    private void calcMinMax() {
	gcBiasMin = pieceList[0].getGCbias();
	gcBiasMax = pieceList[0].getGCbias();
	for (int i=1; i<numObj; i++) {
	    if (pieceList[i].getGCbias() < gcBiasMin) 
		gcBiasMin = pieceList[i].getGCbias();
	    if (pieceList[i].getGCbias() > gcBiasMax) 
		gcBiasMax = pieceList[i].getGCbias();
	}
    }

    public void drawTitle(Graphics g, MapWindow map, Font fText, int centerPos,
			  int trackLength, Color bColor, Color fColor) {}

    /**
     *	return true if the selected point is inside any object
     * @return false in all cases 
     */
    public boolean inside(MapWindow map, int xPos) {return false;}

    /**
     *	return parent cistron, 
     * @return  parent cistron
     */
    public Cistron getParent() {
	return parent;
    }
}
