package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

/**
 *	Represents a Homolog connecting two substripes
 *     this class represents here a storage for corresponding Cistron objects
 */

public class Homolog extends Stripe {
    // the two linked Cistron stripes - 1st and 2nd track
    private Cistron subStripe1,subStripe2;
	private int homolWidth = 40;    // width of homolog
    private boolean sw = true;      //which score is used to color HomPieces
    private float cutoffMax = 1.f,  //cutoffs for dispaying
	cutoffMin = 0.f;

    /**
     * Reassigned for every piece in draw, so it holds the result for the last piece checked.
     */
    boolean display = true;	//actual piece is shown
    private int coalignDelta1=0,
	coalignDelta2=0;

    /**
     *	Empty constructor
     */
    public Homolog() {
    }

    /**
     *	Constructor - create Homolog out of two Cistron stripes
     * @param id ID object
     * @param name name of Homolog
     * @param subStripe1 Cistron from first stripe
     * @param subStripe2 Cistron from second stripe
     */
    public Homolog(String id, String name, Cistron subStripe1, Cistron subStripe2) {
	this.id = id;
	this.name = name;
	this.uniqueName = name;
	this.subStripe1 = subStripe1;
	this.subStripe2 = subStripe2;
	
	//initialize real coordinates
	stripeTo = -1;
	stripeFrom = -1;

	// Links the cistrons to each other through this homolog, numbering each by its track.
	subStripe1.setLinkage(1, this, subStripe2);
	subStripe2.setLinkage(2, this, subStripe1);
    }

    /**
     *	Arrange pieces in stripe - precalculate coordinates for the stripe
     * @param leftX position in unzoomed stripe display
     * @return returns the X position where next stripe can be drawn
     */
    public int arrangeObjects(int leftX) {
	setLeft(leftX);

	int actualX=objPad;	//actual pad
	
	//all pieces in this stripe share the same X
	for (int k=0; k<getNumObj(); k++) {
	    pieceList[k].setX(actualX);
	}

	// draw and selectObject use objWidth, so this must run before either.
	objWidth = homolWidth;
	actualX += homolWidth + objPad;
	width = actualX;
	
	actualX += left;

	return actualX;
    }


    /*
     *	Draw stripe objects
     * @param g graphics object
     * @param map MapWindow
     * @param fText font used for drawing text
     */
    public void draw(Graphics g, MapWindow map, Font fText, Piece selObj) {
	offX = left-map.offX;
	if ((offX>map.width-1) || offX+width<1) {	//object is outside visible area
	    return;
	}

	for (int k=0; k<getNumObj(); k++) {
	    //coordinates of pieces in server from, to in both tracks

	    int sFrom1 = 0, sFrom2 = 0, sTo1 = 0, sTo2 = 0;
	    // Only the second track is mirrored against its stripeTo. From and to swap so the top edge
	    // stays above the bottom edge.
	    if (getSubStripe2().reversed) {
		sFrom2 = getSubStripe2().stripeTo - getPiece(k).getTo2();
		sTo2 = getSubStripe2().stripeTo - getPiece(k).getFrom2();
	    } else {
		sFrom2 = (getPiece(k).getFrom2());
		sTo2 = getPiece(k).getTo2();
	    }
	    sFrom1 = (getPiece(k).getFrom1());
	    sTo1 = getPiece(k).getTo1();

	    //actual coordinates
	    int fy1 = sFrom1 + this.coalignDelta1;
	    int fy2 = sFrom2 + this.coalignDelta2;
	    int ty1 = sTo1 + this.coalignDelta1;
	    int ty2 = sTo2 + this.coalignDelta2;

	    // X, Y coordinates
	    int left1 = (int)(map.scaling*fy1) - map.offY; //left top limit 
	    int right1 = (int)(map.scaling*fy2) - map.offY;//right top limit
	    int left2 = (int)(map.scaling*ty1) - map.offY; //left bottom limit
	    int right2 = (int)(map.scaling*ty2) - map.offY;//right bottom limit
	    
	    g.setColor(getPiece(k).getColor());
		
		// The same inclusive cutoff test as HomPiece.getDisplay, using the SW or NW score chosen
		// here.
		if ((sw && 
			 (getPiece(k).getSWscore()>=cutoffMin) && 
			 (getPiece(k).getSWscore()<=cutoffMax)) ||
			(!sw &&
			 (getPiece(k).getNWscore()>=cutoffMin) && 
			 (getPiece(k).getNWscore()<=cutoffMax))) 
			display = true;
		else 
			display = false;

	    // Draws the piece when any corner falls within the window height. A piece whose corners
	    // all lie outside while it spans the window is skipped.
	    if (display &&
			((((left2>=0) && (left2<=map.height))||
			  ((right2>=0) && (right2<=map.height))||
			  ((left1>=0) && (left1<=map.height))||
			  ((right1>=0) && (right1<=map.height))))) {
		Polygon poly = new Polygon();
		poly.addPoint(pieceList[k].getX()+offX, left1);
		poly.addPoint(pieceList[k].getX()+offX+objWidth, right1);
		poly.addPoint(pieceList[k].getX()+offX+objWidth, right2);
		poly.addPoint(pieceList[k].getX()+offX, left2);
		
		g.fillPolygon(poly);
		
		// Repaints the selected piece, or every piece linked to the selected CisPiece, in the
		// highlight color.
		Color selObjCol = new Color(255, 204, 204);
		// if cistron is selected or linked
		if (selObj.equals(pieceList[k])) {
		    g.setColor(selObjCol);
		    g.fillPolygon(poly);
		} else if ((selObj) instanceof CisPiece){
		    CisPiece place = (CisPiece)selObj;
		    if (place.isLinked()) {
			for (int i = 0; i<place.getHomPieceNum(); i++)
			    if (place.getHomPiece(i).equals(pieceList[k])) {
				g.setColor(selObjCol);
				g.fillPolygon(poly);
			    }
		    } //inner if
		} //outer if - check types
	    } // if inside window
	} // for
    }    

    public void drawTitle(Graphics g, MapWindow map, Font fText, int lineY,
			  int trackLength, Color bColor, Color fColor) {}

    /**
     *	returns selected Piece, null if the point is outside this stripe or on a piece
     *	the score filter hides
     * @param map object MapWindow
     * @param lineX X-coord of mouse cursor
     * @param lineY Y-coord of mouse cursor
     * @return selected Piece
     */
    public Piece selectObject(MapWindow map, int lineX, int lineY) {
	for (int k=0; k<getNumObj(); k++) {
	    int sFrom1 = 0, sFrom2 = 0, sTo1 = 0, sTo2 = 0;
	    if (getSubStripe2().reversed) {
		sFrom2 = getSubStripe2().stripeTo - getPiece(k).getTo2();
		sTo2 = getSubStripe2().stripeTo - getPiece(k).getFrom2();
	    } else {
		sFrom2 = (getPiece(k).getFrom2());
		sTo2 = getPiece(k).getTo2();
	    }
	    sFrom1 = (getPiece(k).getFrom1());
	    sTo1 = getPiece(k).getTo1();
	    
	    // actual coordinates
	    int fy1 = sFrom1+this.coalignDelta1;
	    int fy2 = sFrom2+this.coalignDelta2;
	    int ty1 = sTo1+this.coalignDelta1;
	    int ty2 = sTo2+this.coalignDelta2;
	    
	    // X, Y coordinates
	    int left1 = (int)(map.scaling*fy1) - map.offY; //left top limit
	    int right1 = (int)(map.scaling*fy2) - map.offY;//right top limit
	    int left2 = (int)(map.scaling*ty1) - map.offY; //left bottom limit
	    int right2 = (int)(map.scaling*ty2) - map.offY;//right bottom limit
	    
	    Polygon poly = new Polygon();
	    poly.addPoint(pieceList[k].getX()+offX, left1); 
	    poly.addPoint(pieceList[k].getX()+offX+objWidth, right1);
	    poly.addPoint(pieceList[k].getX()+offX+objWidth, right2);
	    poly.addPoint(pieceList[k].getX()+offX, left2);
	    
	    if (getPiece(k).getDisplay() && poly.contains(lineX, lineY)) {
		return pieceList[k];
	    }	    
	}
	return null;
    }

    /**
     *	return the first substripe
     * @return first substripe
     */
    public Cistron getSubStripe1() {
	return subStripe1;
    }

    /**
     *	return the second substripe
     * @return second substripe
     */
    public Cistron getSubStripe2() {
	return subStripe2;
    }

    /**
     *	set the width of homolog
     * @param w new width value
     */
    public void setHomolWidth(int w) {
	homolWidth = w;
    }

    /**
     *	set array of pieces 
     * @param pieces new array
     */
    public void setPieceArray(HomPiece[] pieces) {
	pieceList = pieces;
    }

    /**
     *	return array of pieces
     * @return array of pieces
     */
    public HomPiece[] getPieceArray() {
	return (HomPiece[])pieceList;
    }

    /**
     *	set the single piece
     * @param index of piece to be set
     * @param piece new piece
     */
    public void setPiece(int index, Piece piece) {
	pieceList[index] = piece;
    }

    /**
     *	return  single piece
     * @param index of piece to be returned
     * @return single piece
     */
    public HomPiece getPiece(int index) {
	return (HomPiece)pieceList[index];
    }

    /**
     *	add piece to the end of array
     * @param hompiece to be attached
     */
    public void addPiece(HomPiece hompiece) {
	addPiece(hompiece, numObj);
    }

    /**
     *	add piece to the specified position
     * @param hompiece to be attached
     * @param index where the piece to be added
     */

    public void addPiece(HomPiece hompiece, int index) {
	//array for pieceList overfllow - change the array capacity
	if (numObj >= pieceList.length) {
	    HomPiece[] newArray = new HomPiece[pieceList.length*2];
	    System.arraycopy(pieceList, 0, newArray, 0, pieceList.length);
	    pieceList = newArray;
	}

	pieceList[index] = hompiece;
	// Only an append grows the count. Any lower index replaces the piece already there.
	if (index == numObj) numObj++;
    }

    /**
     *	remove the piece
     * @param hompiece to be removed
     */
    public void removePiece(HomPiece hompiece) {
	int position = -1;
	position = getPosition(hompiece);
	if (position != -1)
	    removePiece(position);
    }

    /**
     *	remove the single piece
     * @param index of piece to be removed
     */
    public void removePiece(int index) {
	
	//remove links to HomPiece into mates
	HomPiece delPiece = getPiece(index);
	delPiece.getPieceMate1().removeHomPiece(delPiece);
	delPiece.getPieceMate2().removeHomPiece(delPiece);
	
	//new array without specified piece
	HomPiece[] newArray = new HomPiece[pieceList.length];
	System.arraycopy(pieceList, 0, newArray, 0, index);
	System.arraycopy(pieceList, index+1, newArray, index, 
			 pieceList.length - 1 - index);
	pieceList = newArray;
	numObj--;
    }

    /**
     *	return position of specified piece
     * @param hompiece to be looked for
     * @return position of piece, -1 if there is no such piece
     */
    private int getPosition(HomPiece hompiece) {
	for (int k=0; k<numObj; k++) {
	    if (hompiece.equals(pieceList[k])) return k;
	}
	return -1;
    }

    /**
     *	return true if the pair (piece1, piece2) is in the pieceList
     * @param piece1 first mate
     * @param piece2 second mate
     * @return true if (piece1, piece2) is in the pieceList
     */
    public boolean isPair(CisPiece piece1, CisPiece piece2) {
	HomPiece piece;
	
	for (int k=0; k<numObj; k++) {
	    piece = getPiece(k);
	    // The pair is ordered: (a, b) does not match a piece stored as (b, a).
	    if (piece.getPieceMate1().equals(piece1)) {
		if (piece.getPieceMate2().equals(piece2))
		    return true;
	    }
	}
	return false;
    }

    /**
     *	Set the SmithWaterman=true or NeedlemanWunsch=false score for display
     * @param b true for SW
     */
    public void setSW(boolean b) {
	sw = b;
    }

    /**
     *	If return true, SW score is used, else the NW
     */
    public boolean getSW() {
	return sw;
    }

    /**
     *	Set maximal value of signific. test 
     */
    public void setCutoffMax(float value) {
	cutoffMax = value;
    }

    /**
     *	Set minimal value of signific. test 
     */
    public void setCutoffMin(float value) {
	cutoffMin = value;
    }

    /**
     *	Return highest value of signific. test included
     */
    public float getCutoffMax() {
	return cutoffMax;
    }


    /**
     *	Return lowest value of signific. test  included
     */
    public float getCutoffMin() {
	return cutoffMin;
    }

    /**
     *  Set the coalignment deltas
     *  @param delta1 coalignment delta for first Cistron
     *  @param delta2 coalignment delta for second Cistron
     */
    public void setCoalignDelta(int delta1, int delta2) {
	coalignDelta1 = delta1;
	coalignDelta2 = delta2;
    }

    /**
     *  Get the coalignment delta - set as average of Cistron deltas
     *  @return average of Cistron deltas	
     */
    public int getCoalignDelta() {
	// Integer average, truncated toward zero, e.g. 3 and 4 give 3.
	return ((coalignDelta1+coalignDelta2)/2);
    }
   
    /**
     * find all coalignment pairs - used for coalignment 
     * @param pm vector where the pairs are stored
     * @return list of pairs
     */
    public Vector findPairs(Vector pm) {
	for (int k=0; k<numObj; k++) {
	    HomPiece currP = (HomPiece)pieceList[k];
	    if (currP.getDisplay()) {
		pm.addElement(currP);
	    }
	}
	return pm;
    }    

} //class Homolog
