package MapComponents;

import java.awt.Color;

/**
 *	Class HomPiece - piece of homolog consists of information about two mates
 *	from two Cistron stripes
 */
public class HomPiece extends Piece{
    private int from, to,		// set according from1, from2 and to1, to2
	from1, from2, to1, to2;	// pieces' boundaries
    private Color color;	// color of the polygon 
    private boolean linked = false;
    private CisPiece pieceMate1,// first mate
	pieceMate2;		// second mate
    private float swScore=0.0f,
	nwScore=0.0f;
    
    /**
     *	Empty constructor
     */
    public HomPiece() {
    }

    /*
     *	Constructor
     */
    public HomPiece(CisPiece piece1, CisPiece piece2, Color col, Stripe parent) {
	pieceMate1 = piece1;
	pieceMate2 = piece2;
	id = piece1.getID()+"|"+piece2.getID();
	name = piece1.getID()+"|"+piece2.getID();
	color = col;
	this.parent = parent;

	//generate coordinates
	from1 = piece1.getFrom();
	from2 = piece2.getFrom();
	to1 = piece1.getTo();
	to2 = piece2.getTo();
	// Mates may be given with from greater than to. Each mate's bounds are normalized, and from/to
	// become the overlap of the two ranges.
	fixCoords(from1, to1, from2, to2);

	//register HomPiece into both mates
	piece1.addHomPiece(this);
	piece2.addHomPiece(this);
    }

    /**
     *	fix coordinates in "from1, to1, from2, to2" that from < to, set
     *  "from, to"
     */
    private void fixCoords(int rFrom1, int rTo1, int rFrom2, int rTo2) {
	if (rFrom1 > rTo1) {
	    int temp = rFrom1;
	    from1 = rTo1;
	    to1 = temp;
	}
	if (rFrom2 > rTo2) {
	    int temp = rFrom2;
	    from2 = rTo2;
	    to2 = temp;
	}

	// The overlap starts at the later of the two starts, e.g. 10..50 and 30..80 give 30..50. If
	// the ranges don't overlap, from ends up greater than to.
	if (from2 > from1) {
	    from = from2;
	} else {
	    from = from1;
	}
	
	if (to1 > to2) {
	    to = to2;
	} else {
	    to = to1;
	}
    }

    /**
     *	get the bottom right Y position, first track
     * @return bottom right Y
     */
    public int getTo1() {
	return to1;
    }

    /**
     *	get the bottom right Y position, second track
     * @return bottom right Y
     */
    public int getTo2() {
	return to2;
    }

    /**
     *	get the top left Y position, first track
     * @return top left Y
     */
    public int getFrom1() {
	return from1;
    }

    /**
     *	get the top left Y position, second track
     * @return top left Y
     */
    public int getFrom2() {
	return from2;
    }

    /**
     *	get the color of piece
     * @return color of piece
     */
    public Color getColor() {
	return color;
    }

    /**
     *	set the color of piece
     * @param col new color
     */
    public void setColor(Color col) {
	color = col;
    }

    /**
     *	return the first mate
     * @return the first mate
     */
    public CisPiece getPieceMate1() {
	return pieceMate1;
    }

    /**
     *	return the second mate
     * @return the second mate
     */
    public CisPiece getPieceMate2() {
	return pieceMate2;
    }

    /**
     *	return string containing name, ID, from, to
     * @return name, ID, from, to
     */
    public String toString() {
	return "name: "+name+", id: "+id+", from: " + from + ", to: "+to;
    }

    /**
     *	Set the smith-waterman score of this HomPiece
     */
    public void setSWscore(float swscore) {
	this.swScore = swscore;
    }

    /**
     *	Return the smith-waterman score of this HomPiece
     * @return the smith-waterman score
     */
    public float getSWscore() {
	return swScore;
    }

    /**
     *	Set the needleman-wunsch score of this HomPiece
     */
    public void setNWscore(float nwscore) {
	this.nwScore = nwscore;
    }

    /**
     *	Return the needleman-wunsch score of this HomPiece
     * @return the needleman-wunsch score
     */
    public float getNWscore() {
	return nwScore;
    }

    /**
     *	Decide, if HomPiece should be displayed or not.
     * Behaves according to userSetting in parent Homolog
     * @return true if displayed, false if hidden
     */
    public boolean getDisplay() {
	Homolog homolog = (Homolog)parent;
	boolean sw = homolog.getSW();
	float cutoffMin = homolog.getCutoffMin();
	float cutoffMax = homolog.getCutoffMax();

	if ((sw && (swScore >= cutoffMin) && (swScore <= cutoffMax)) ||
	    (!sw && (nwScore >= cutoffMin) && (nwScore <= cutoffMax)))
	    return true;
	else
	    return false;
    }
} //class HomPiece
