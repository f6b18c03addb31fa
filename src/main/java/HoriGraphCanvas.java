import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.Stripe;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HoriGraphCanvas extends Canvas {

    Frame	parent;
    HoriGraphWindow win;
    GlaBrowser gB;
    int canW, canH;// dimensions of canvas
    int oriX, oriY;// origin co-ordinates
    int hLen;// horizontal length across which maps are represented
    int topDrop;// title drop, taken off the usable height

    public class FeatureSet {
	CisPiece cpSet[];
	int rowNo;
	int size = 0;
	boolean custom = false;// indicating use of custom colouring scheme

	public FeatureSet(CisPiece cpSet[], int rowNo, int size, boolean custom) {
	    this.cpSet = cpSet;
	    this.rowNo = rowNo;
	    this.size = size;
	    this.custom = custom;
	}

	public boolean getCustom() {
	    return custom;
	}

	public String toString() {
	    return new StringBuffer("cpSet: ").append(cpSet).append(" rowNo: ")
		    .append(rowNo).append(" size: ").append(size).append(
			    " custom: ").append(custom).toString();
	}
    }// FeatureSet class

    public static class mouseMotionHandler extends MouseMotionAdapter {
	private final HoriGraphCanvas canvas;

	public void mouseMoved(MouseEvent e) {
	    canvas.mouseX = e.getX();
	    canvas.mouseY = e.getY();
	    canvas.repaint();
	}

	public mouseMotionHandler(HoriGraphCanvas canvas) {
	    this.canvas = canvas;
	}
    } // mouseMotionHandler class

    public static class mousePressHandler extends MouseAdapter {
	private final HoriGraphCanvas canvas;

	public void mousePressed(MouseEvent e) {
	    canvas.pressX = e.getX();
	    canvas.pressY = e.getY();
	    canvas.checkPress(canvas.pressX, canvas.pressY);
	}

	public mousePressHandler(HoriGraphCanvas canvas) {
	    this.canvas = canvas;
	}
    } // mousePressHandler class

    int numGroupMembs = 0;
    int numGroups = 4;// default
    int unitHt;// height of unit to be used in dividing canvas
    int minUnitHt = 6;// min unit height (used to determine number of groups)
    int groupHt;// number of unitHts per group (includes sep)
    boolean showDirection = true;// default true
    final int ROWS = 3;
    FeatureSet rowSet[] = new FeatureSet[ROWS];
    String title = "";
    Font titleF;// font instance for title
    Image plotImage;
    Cistron cis;
    boolean titleOn = true;
    /**
     * A start value far off the canvas keeps any label from showing until the mouse first moves
     * over the canvas.
     */
    int mouseX = -1000;
    int mouseY = -1000;
    int pressX = -1000;
    int pressY = -1000;
    Image bufferI;
    Graphics bufferG;

    public HoriGraphCanvas(Stripe strip, Frame parent) {
	cis = (Cistron) (strip);
	this.parent = parent;
	win = (HoriGraphWindow) parent;
	gB = win.gB;
	titleF = new Font("SansSerif", Font.BOLD, 11);
	title = strip.getTitleName();
	addMouseListener(new mousePressHandler(this));
	addMouseMotionListener(new mouseMotionHandler(this));
    }// constructor

    // BUFFERING
    public void paint(Graphics g) { // overrides standard method in parent
	// class
	// get dimension values used for calculations (must be done again
	// here because update() and repaint() calls paint which then calls
	// paintOffscreen() - so all calculations relied on here
	calcDimensions(g);
	// Layout is recomputed on every paint because the canvas size and the row contents may have
	// changed since the last paint, and checkPress relies on the fields set here.
	calculateObjects();
	bufferI = createImage(getSize().width, getSize().height);
	bufferG = bufferI.getGraphics();
	paintOffscreen(bufferG);
	g.drawImage(bufferI, 0, 0, this);
    }

    /**
     * Calling paint directly skips AWT's default clear-to-background, so the buffered image is the
     * only thing drawn and the canvas does not flicker between frames.
     */
    public void update(Graphics g) {// override update method
	paint(g);
    }

    // General method for painting in this class
    public void paintOffscreen(Graphics g) {// paints to buffer (called by paint)
	drawStripe(g);
	g.setColor(Color.black);
	drawTitle(g);
	g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    }// paintOffscreen

    public void drawStripe(Graphics g) {
	CisPiece piece;
	int pixLength = numGroups * hLen;// total horizontal length represented
	int genomeLength = cis.getStripeTo() - cis.getStripeFrom();
	double realGL = (double) genomeLength;// cast as double
	int absFrom;
	int absTo;
	double realFrom;// cast pos as non integer for calculation
	double realTo;
	double fractFrom;
	double fractTo;
	int pieceWidth;
	int pieceY;
	int pixFrom;
	int pieceX;
	int lineNo;
	Font labelF;
	FontMetrics fm;
	String name;
	int pos = -1;// count of rows in feature representation
	Color geneColour;
	int nameLen;
	int xCoor;
	// Row set of CisPiece sets
	for (int i = 0; i < rowSet.length; i++) {
	    // determine whether row exists and paint it
	    FeatureSet fs;
	    if ((fs = rowSet[i]) != null && fs.size > 0) {
		pos++;// inc count of row (part of background)
		for (int j = 0; j < fs.size; j++) {// index of feature
		    piece = fs.cpSet[j];
		    absFrom = piece.getFrom();
		    absTo = piece.getTo();
		    realFrom = (double) absFrom;
		    realTo = (double) absTo;
		    fractFrom = realFrom / realGL;
		    fractTo = realTo / realGL;
		    pieceWidth = (int) (pixLength * (fractTo - fractFrom));
		    pixFrom = (int) (pixLength * fractFrom);
		    // The stripe is laid out as one long strip of numGroups * hLen pixels, wrapped onto
		    // numGroups lines. For example, with hLen 900 and pixFrom 1350, lineNo is 2 and pieceX
		    // is oriX + 450.
		    lineNo = 1 + (pixFrom / hLen);// indicates line no starting
		    // from 1,2,3...
		    pieceX = oriX + pixFrom - (lineNo - 1) * hLen;
		    // set pieceY accoridng to whether direction is imp
		    if (showDirection) {
			// default (upstream)
			if (!piece.isBackwards()) {
			    // With direction shown, each member row takes 5 units: forward pieces fill units 0
			    // to 2, the axis line sits at unit 2, backward pieces fill units 2 to 4, and the
			    // last unit is the separator.
			    pieceY = oriY + (lineNo - 1) * groupHt + pos
				    * (5 * unitHt);
			} else {// downstream
			    pieceY = oriY + (lineNo - 1) * groupHt + pos
				    * (5 * unitHt) + 2 * unitHt;
			}
		    } else {
			// Without direction, each member row takes 3 units: a 2-unit block and a 1-unit
			// separator.
			pieceY = oriY + (lineNo - 1) * groupHt + pos
				* (3 * unitHt);
		    }
		    // determine colour of piece (function or COG colouring)
		    if (cis.getFunctionColours()) {
			geneColour = piece.getColourCat().getColor();
		    } else {
			geneColour = piece.getColourCat().getCogColor();
		    }
		    // The selected piece is drawn red, which overrides both the function and COG colour
		    // schemes.
		    if (piece.equals(gB.dB.getSelected()))
			geneColour = Color.red;
		    // paint the piece as a solid block with an outline
		    g.setColor(geneColour);
		    g.fillRect(pieceX, pieceY, pieceWidth, 2 * unitHt);
		    // A white piece would vanish against the background, so it gets a black outline
		    // instead of one in its own colour.
		    if (geneColour != Color.white) {
			g.setColor(geneColour);
		    } else {
			g.setColor(Color.black);
		    }
		    g.drawRect(pieceX, pieceY, pieceWidth, 2 * unitHt);
		    // NAME label displayed only if cursor within piece graphic
		    labelF = new Font("SansSerif", Font.PLAIN, 9);
		    fm = g.getFontMetrics(labelF);
		    name = piece.getName();
		    nameLen = fm.stringWidth(name);
		    g.setFont(labelF);
		    // The label bounds use the same rectangle that checkPress tests, so hovering and
		    // pressing pick the same piece.
		    if (mouseX >= pieceX
			    && mouseX <= (pieceX + pieceWidth)
			    && mouseY > pieceY
			    && mouseY < pieceY + 2 * unitHt) {
			int xFont = pieceX + (pieceWidth - nameLen) / 2;// x of
			// gene
			// name
			// label
			// centred
			int yFont = pieceY - unitHt / 2;
			int xBG = xFont - 2;// white background for name label
			int yBG = yFont - fm.getAscent() - 1;
			int lenBG = nameLen + 4;
			int htBG = fm.getAscent() + fm.getDescent() + 4;
			g.setColor(Color.white);
			g.fillRect(xBG, yBG, lenBG, htBG);
			g.setColor(Color.black);
			g.drawString(name, xFont, yFont);
		    }

		}
	    }
	}// rowSet (series of FeatureSets)loop
	if (showDirection) {
	    // horizontal lines
	    g.setColor(Color.black);
	    for (int k = 0; k < numGroups; k++) {
		for (int m = 0; m < numGroupMembs; m++) {
		    xCoor = oriX;
		    // The axis line for member m falls at unit 2 of its 5-unit row. This is the boundary
		    // between the forward and backward blocks drawn above.
		    int yCoord = oriY + k * groupHt + m * (5 * unitHt) + 2
			    * unitHt;
		    g.drawLine(xCoor, yCoord, xCoor + hLen, yCoord);
		}
	    }
	}
    }

    private void calcDimensions(Graphics g) {
	// calc canvas drawing position based on fractional coordinates
	Dimension d = getSize();// get dimensions of canvas
	canW = d.width;
	canH = d.height;
	double cW = (double) canW;
	double cH = (double) canH;
	oriY = (int) (cH * 0.05);// 5% from top default
	oriX = (int) (cW * 0.05);// 5% from left default
	FontMetrics fmt = g.getFontMetrics(titleF);
	topDrop = 0;// default
	if (titleOn) {
	    // The top margin is two title line heights, so the title, drawn one line down, sits clear
	    // of the first group.
	    topDrop = 2 * (fmt.getAscent() + fmt.getDescent());// correction
	    // (drop down) for
	    // window title
	    // adjusting y origin
	    oriY += topDrop;
	    cH -= (double) topDrop;// [usable h]
	}
	hLen = (int) (cW * 0.9);// max horiz length (90% of width)
    }

    private void calculateObjects() {
	doMemberCount();
	// With no non-empty rows, the unit and group heights are left unchanged from the previous
	// paint.
	if (numGroupMembs > 0) {
	    calcUnitHeight();// based on groups and members
	    groupHt = calcGroupHeight();// "
	    // rescale number of groups to the minimum unit height, then
	    // recalculate unit and group heights
	    numGroups = calcNumGroups();
	    calcUnitHeight();
	    groupHt = calcGroupHeight();
	}
    }

    private void calcUnitHeight() {
	double cH = canH - topDrop;// usable height below the title
	int numSteps = 0;
	if (showDirection) {
	    if (numGroupMembs > 1) {
		// Each group takes 5 units per member plus one separator unit, and the final separator is
		// dropped. With a single member, no separator unit is counted at all.
		numSteps = numGroups * (5 * numGroupMembs + 1) - 1;// exclude
		// end sep
	    } else {
		numSteps = numGroups * (5 * numGroupMembs) - 1;
	    }
	} else // no direction indicated
	{
	    if (numGroupMembs > 1) {
		numSteps = numGroups * (3 * numGroupMembs + 1) - 1;// exclude
		// end sep
	    } else {
		numSteps = numGroups * (3 * numGroupMembs) - 1;
	    }
	}

	// Only 90% of the height below the title is used. Integer truncation can leave unitHt at 0 on
	// a very short canvas.
	unitHt = (int) (cH * 0.9 / numSteps);// height of unit in canvas pixels
    }

    public int calcGroupHeight() {
	if (showDirection) {
	    if (numGroupMembs > 1) {
		groupHt = unitHt * (5 * numGroupMembs + 1);// mot incl end sep
	    } else {
		groupHt = unitHt * (5 * numGroupMembs);
	    }
	} else {
	    if (numGroupMembs > 1) {
		groupHt = unitHt * (3 * numGroupMembs + 1);// not include end
		// sep
	    } else {
		groupHt = unitHt * (3 * numGroupMembs);
	    }
	}
	return groupHt;
    }

    private int calcNumGroups() {
	// reset NumGroups to scale to min size
	int newNumGroups = numGroups;// default - standard size
	int minGpHt = groupHt;// default
	if (showDirection) {
	    if (numGroupMembs > 1) {
		minGpHt = minUnitHt * (5 * numGroupMembs + 1);// mot incl end
		// sep
	    } else {
		minGpHt = minUnitHt * (5 * numGroupMembs);
	    }
	} else {
	    if (numGroupMembs > 1) {
		minGpHt = minUnitHt * (3 * numGroupMembs + 1);// not include
		// end
		// sep
	    } else {
		minGpHt = minUnitHt * (3 * numGroupMembs);
	    }
	}
	double cH = canH - topDrop;// usable height below the title
	// Integer division rounds down, so only whole groups that fit at minUnitHt are counted. A
	// short canvas can give 0 groups, and then nothing is drawn.
	newNumGroups = (int) (cH * 0.9 / minGpHt);
	return newNumGroups;
    }

    public void doMemberCount() {
	numGroupMembs = 0;// default reset for each call
	for (int i = 0; i < rowSet.length; i++) {
	    // Only non-empty rows count as members, which matches how pos is advanced in drawStripe
	    // and checkPress.
	    if (rowSet[i] != null && rowSet[i].size > 0) {
		numGroupMembs++;
	    }
	}
    }

    private void drawTitle(Graphics g) {
	if (!titleOn)
	    return;
	FontMetrics fm = g.getFontMetrics(titleF);
	// get location
	int xTitle = (canW - fm.stringWidth(title)) / 2;// horiz centred
	int yTitle = ((fm.getAscent() + fm.getDescent()) / 2) + fm.getAscent();// one
	// linespace
	// down
	// from
	// top
	g.setFont(titleF);
	g.drawString(title, xTitle, yTitle);
    }

    // Setting methods
    public void setTitle(String tit) {
	title = tit;
    }

    // Getting methods
    public String getTitle() {
	return title;
    }

    // Visibility methods
    public void setTitleVis(boolean b) {
	titleOn = b;
    }

    public void setDirectional(boolean b) {
	showDirection = b;
    }

    public void setRow(CisPiece cpSet[], int rowNo, int size, boolean custom) {
	FeatureSet fs = new FeatureSet(cpSet, rowNo, size, custom);
	// A row number outside 0 to ROWS-1 is ignored without any error, and any existing row stays
	// unchanged.
	if (!(rowNo < 0 || rowNo >= ROWS)) {
	    rowSet[rowNo] = fs;
	}
    }

    private Color customColour(int rowNo) {// private method
	// The count of custom rows before rowNo is at most ROWS-1, which is 2, so it always indexes
	// within these three colours.
	Color[] colourSet = { Color.red, Color.blue, Color.green };
	boolean[] customRow = new boolean[ROWS];
	for (int j = 0; j < ROWS; j++) {
	    if (rowSet[j] != null) {
		customRow[j] = rowSet[j].getCustom();
	    } else {
		customRow[j] = false;
	    }
	}
	// loop for number of custom items up to rowNo
	int cusNum = 0;
	for (int i = 0; i < rowNo; i++) {
	    if (customRow[i])
		cusNum++;
	}
	// return appropriate colour
	return colourSet[cusNum];
    }

    // Other public methods
    public Image getImage() {
	// This image is sized from canW and canH as set by the most recent calcDimensions, so the
	// canvas must have been painted at least once first.
	plotImage = createImage(canW, canH);
	Graphics gi = plotImage.getGraphics();
	paint(gi);// paint into the image's graphics context
	gi.dispose();
	return plotImage;
    }

    // handle mouse press: select the piece under the cursor
    protected void checkPress(int x, int y) {
	CisPiece piece;
	int absFrom;
	int absTo;
	double realFrom;// cast pos as non integer for calculation
	double realTo;
	double fractTo;
	double fractFrom;
	int pixFrom;
	int lineNo;
	// This geometry must match drawStripe exactly. If either one changes alone, presses will
	// select pieces other than the ones drawn under the cursor.
	int pixLength = numGroups * hLen;// total horizontal length represented
	int genomeLength = cis.getStripeTo() - cis.getStripeFrom();
	double realGL = (double) genomeLength;// cast as double
	int pieceWidth;
	int pieceX;
	int pieceY;
	int pos = -1;// count of rows in feature representation
	// Row set of CisPiece sets
	for (int i = 0; i < rowSet.length; i++) {
	    // determine whether row exists and check its pieces
	    FeatureSet fs;
	    // pos counts only non-empty rows, so an empty middle row does not leave a gap.
	    if ((fs = rowSet[i]) != null && fs.size > 0) {
		pos++;// inc count of row (part of background)
		for (int j = 0; j < fs.size; j++) {// index of feature
		    piece = fs.cpSet[j];
		    absFrom = piece.getFrom();
		    absTo = piece.getTo();
		    realFrom = (double) absFrom;
		    realTo = (double) absTo;
		    fractFrom = realFrom / realGL;
		    fractTo = realTo / realGL;

		    pieceWidth = (int) (pixLength * (fractTo - fractFrom));
		    pixFrom = (int) (pixLength * fractFrom);
		    lineNo = 1 + (pixFrom / hLen);// indicates line no starting
		    // from 1,2,3...
		    pieceX = oriX + pixFrom - (lineNo - 1) * hLen;
		    // set pieceY accoridng to whether direction is imp
		    if (showDirection) {
			// default (upstream)
			if (!piece.isBackwards()) {
			    pieceY = oriY + (lineNo - 1) * groupHt + pos
				    * (5 * unitHt);
			} else {// downstream
			    pieceY = oriY + (lineNo - 1) * groupHt + pos
				    * (5 * unitHt) + 2 * unitHt;
			}
		    } else {
			pieceY = oriY + (lineNo - 1) * groupHt + pos
				* (3 * unitHt);
		    }
		    //x within range of piece horizontally?
		    if (pressX >= (pieceX) && pressX <= (pieceX + pieceWidth)) {
			//y withing span of 2 units vertically?
			if (pressY > pieceY && pressY < pieceY + 2 * unitHt) {
			    // Every piece whose rectangle contains the press is selected in turn, so where
			    // pieces overlap, the last one in row order wins.
			    gB.dB.setSelected(piece);
			    gB.dB.focus(piece);
			    gB.toFront();
			    repaint();
			}// if pressY in piece
		    }// if pressX in piece
		}// iterator for pieces in row
	    }// if row exists
	}// iterator for rows
    }//checkPress
}
