import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.HomPiece;
import MapComponents.Homolog;

import Elverel.NumFormat;
import Elverel.TickCalc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class DotPlotPanel extends Panel {

	// PARENT FRAME
	Frame parent;

	// POINTER TO PLOT WINDOW
	DotPlotWindow win;

	// POINTER TO MAIN GLA BROWSER
	GlaBrowser gB;

	// POINTER TO HOMOLOG ITSELF
	Homolog homol;

	// COORDINATES OF STRIPES TO BE COMPARED
	Cistron cis1, cis2;

	// INDICATE GENOME UNITS
	boolean mega = true;

	// TITLE
	String title = "";

	// CANVAS PIXEL DIMENSIONS
	int canW, canH;

	// SPACE RESERVED FOR LABELS
	int oriX, oriY;

	// PLOT DIMENSIONAL PARAMETERS
	int lenXaxis, lenYaxis;
	double cis1factor, cis2factor;	// PIXELS PER BASE PAIR

	// DOWNFILTERING CUTOFF
	int cutOff = 0;

	// OFFSCREEN REPRESENTATION OF THE PLOT
	Image plotImage;

	// TRACK TITLE VISIBILITY
	boolean titleOn = true;

	// CONSTRAINT OF AXIS DIMENSIONS BY LARGE CHROMOSOME
	boolean constrained = true;

	// FONTS
	private Font titleF, scaleF, textF;
	private VerticalLabel yLabel;	// THE Y AXIS LABEL, PAINTED STRAIGHT INTO THE GIVEN GRAPHICS

	// SOME FINAL VARIABLES
	private final int TICK_LEN = 5;

	// VARIABLES FOR KEEPING TRACK OF MOUSE MOVEMENT, ETC.
	private int pressX, pressY;
	private int dragX, dragY;
	private int rectX, rectY;
	private int rectWidth, rectHeight;
	private boolean pressed, released;
	private boolean horiDrag, vertDrag, textDrag;

	// DIFFERENT CURSORS
	private Cursor cross, arrow, iBeam, move, hand;

	// LIST TO HOLD GUIDE LINES FOR USER ANNOTATION
	private GuideLineList guideList;

	// LIST TO HOLD TEXT NOTES
	private TextList noteList;

	// TRACK MODES (PARALLELING DRAWING OBJECTS)
	private boolean selectOn = false;
	private boolean horiGuideOn = false;
	private boolean vertGuideOn = false;
	private boolean textOn = false;

	// SELECTION RECTANGLE
	private Rectangle marquee = null;

	// CURRENT GUIDE LINE
	private GuideLine selectedHoriGuide = null;
	private GuideLine selectedVertGuide = null;

	// CURRENT TEXT NOTE (A TEXTFIELD OBJECT)
	private TextNote selectedNote = null;

	// POSITION COORDINATES OF TEXT NOTE RELATIVE TO DRAG POINT
	private int textDragDeltaX = 0;
	private int textDragDeltaY = 0;

	// BASE PAIR POSITION OF SELECTION CENTRE (USED IN ALIGNMENT)
	int cis1SelectBP, cis2SelectBP;

	// VARIABLES FOR OFFSCREEN DRAWING
	private Image bufferI;
	private Graphics bufferG;
	
	// DETECTOR FOR CHANGING FOCUS
	private ExitDetector exitCheck = new ExitDetector();

	// CONSTRUCTOR TO INITIALIZE OBJECT
	public DotPlotPanel(Homolog homol, Frame parent) {

		this.parent = parent;
		// The parent must be a DotPlotWindow, or this cast fails with a ClassCastException.
		win = (DotPlotWindow)parent;
		gB = win.gB;
		this.homol = homol;

		// SET STRING TITLE
		cis1 = homol.getSubStripe1();
		cis2 = homol.getSubStripe2();
		title = cis1.getName() + " v. " + cis2.getName();

		// SET GENOME UNITS
		setGenomeUnits(cis1, cis2);

		// INITIALIZE OTHER METHODS
		setup();
	}

	// SECONDARY SETUP METHOD
	public void setup() {

		// SET CURSORS
		cross = new Cursor(Cursor.CROSSHAIR_CURSOR);
		arrow = new Cursor(Cursor.DEFAULT_CURSOR);
		iBeam = new Cursor(Cursor.TEXT_CURSOR);
		move = new Cursor(Cursor.MOVE_CURSOR);
		hand = new Cursor(Cursor.HAND_CURSOR);

		// SET MOUSE LISTENERS
		addMouseMotionListener(new mouseMotionHandler());
		addMouseListener(new mousePressHandler());
		addMouseListener(new mouseReleaseHandler());

		// SET LISTS FOR ANNOTATIONS
		guideList = new GuideLineList();
		noteList = new TextList();

		// SET FONTS
		titleF = new Font("SansSerif", Font.BOLD, 11);
		scaleF = new Font("SansSerif", Font.PLAIN, 9);
		textF = new Font("Serif", Font.PLAIN, 12);

		// GENERAL APPEARANCE
		setBackground(Color.white);
		setLayout(null);
	}

	// OVERRIDE OF UPDATE METHOD TO ELIMINATE FLICKERING
	public void update(Graphics g) {
		paint(g);
	}


	// PAINT METHOD (OVERRIDE OF CONTAINER DEFAULT PAINT)
	public void paint(Graphics g){

		// CALCULATE AXIS DIMENSIONS
		calcDimensions(g);

		// CREATE BUFFERED IMAGE
		bufferI = createImage(getSize().width, getSize().height);
		bufferG = bufferI.getGraphics();

		// PAINT OFFSCREEN
		paintOffscreen(bufferG);

		// DRAW OFFSCREEN
		g.drawImage(bufferI, 0, 0, this);
		bufferG.dispose();

	}

	// PAINT A LOT OF THINGS HERE
	public void paintOffscreen(Graphics g) {
		// OUTLINE OF PANEL AREA
		g.setColor(Color.black);
		g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);

		// TITLE
		drawTitle(g);

		// AXES
		drawAxes(g);

		// SCALING FACTORS
		drawScale(g);

		// ANNOTATIONS
		drawGuides(g);

		// NOTES
		drawText(g);

		// PROCEED TO DRAW ALL DATA
		plotDots(g);

		// DRAW MARQUEE
		if (marquee != null) {
			g.setColor(Color.blue);
			g.drawRect(marquee.x, marquee.y, marquee.width, marquee.height);
		}
	}

	// PLOT THE HSPS OF THE HOMOLOG
	public void plotDots(Graphics g) {

		// CUTOFF IS A PERCENTAGE (0-100), SCORE IS A FRACTION (0-1)
		double dCutoff = cutOff * 0.01;

		// ITERATE THROUGH ALL DOTS
		for (int i = 0; i < homol.getNumObj(); i++) {

			// GET PIECE
			HomPiece h = homol.getPiece(i);

			// KEEP PIECES SCORING AT OR ABOVE THE CUTOFF
			if (h.getSWscore() >= dCutoff) {

				// CALCULATE LOCI
				CisPiece c1 = h.getPieceMate1();
				CisPiece c2 = h.getPieceMate2();

				// X follows cis2 and Y follows cis1. Like guides, notes and ticks, dots use
				// yFromRefY, which measures upward from the bottom of the Y axis.
				int x1 = oriX + (int)(c2.getFrom() * cis2factor);
				int y1 = yFromRefY(c1.getFrom());
				int x2 = oriX + (int)(c2.getTo() * cis2factor);
				int y2 = yFromRefY(c1.getTo());

				// DETERMINE WHETHER RED OR BLACK
				if ((c1.isBackwards() && !c2.isBackwards()) || (!c1.isBackwards() && c2.isBackwards())) {
					// INVERTED
					g.setColor(Color.red);
				}
				else {
					// NON-INVERTED
					g.setColor(Color.black);
				}

				// FINALLY PLOT LINE
				g.drawLine(x1, y1, x2, y2);
			}

		}

	}

	private void calcDimensions(Graphics g) {
		/*
		 *  CALCULATE THE DIMENSIONS OF THE PLOT AND LABELS
		 *  WITHIN THE CANVAS
		 */

		// GET TOTAL CANVAS DIMENSIONS
		Dimension d = getSize();
		canW = d.width;
		canH = d.height;

		// GET STRING WIDTHS AND HEIGHTS FOR FONTS
		FontMetrics fmt = g.getFontMetrics(titleF);
		FontMetrics fms = g.getFontMetrics(scaleF);

		// GET HEIGHT ESTIMATE FOR TITLE AND SCALE
		int titleSpace = 2 * (fmt.getAscent() + fmt.getDescent());
		if (titleOn == true) {
			oriY = titleSpace;
		}
		else {
			oriY = fms.getAscent() + fms.getDescent();
		}

		// GET LENGTH OF THE WHOLE WORD STRING (FLANKS AXIS AS IS)
		int legendSpace = 2* (fms.getAscent() + fms.getDescent());

		// CALC ORIGIN OFFSETS
		oriX = legendSpace + TICK_LEN;
		int maxLenYaxis = canH - oriY - legendSpace - TICK_LEN;
		int maxLenXaxis = canW - 2 * oriX;

		// CALCULATE LENXAXIS AND LENYAXIS
		// (IGNORE PROPORTIONALITY CONSTRAINTS WHEN UNCONSTRAINED)
		if (constrained == false) {
			lenXaxis = maxLenXaxis;
			lenYaxis = maxLenYaxis;
		}
		else {
			int cis1genomeLen = cis1.getStripeTo() - cis1.getStripeFrom();
			// Integer division gives bases per pixel rounded down, so two stripes whose ratios
			// differ by less than one bp per pixel count as equal and cis1 takes the full Y axis.
			int cis1ratio = cis1genomeLen / maxLenYaxis;
			int cis2genomeLen = cis2.getStripeTo() - cis2.getStripeFrom();
			int cis2ratio = cis2genomeLen / maxLenXaxis;

			double dLenXaxis;
			double dLenYaxis;

			// The stripe with more bases per pixel fills its axis and the other axis is shortened
			// in proportion. Example: cis1 of 2,000,000 bp on a 400 px Y axis (ratio 5000) against
			// cis2 of 1,000,000 bp on a 600 px X axis (ratio 1666) gives lenYaxis 400 and lenXaxis
			// 200.
			if (cis1ratio >= cis2ratio) {
				// SET CIS1 AT MAXIMUM, ALTER CIS2
				lenYaxis = maxLenYaxis;
				double ratio21 = (double)cis2genomeLen/(double)cis1genomeLen;
				dLenXaxis = ratio21 * (double)lenYaxis;
				lenXaxis = (int)dLenXaxis;
			}
			else {
				// SET CIS2 AT MAXIMUM, ALTER CIS1
				lenXaxis = maxLenXaxis;
				double ratio12 = (double)cis1genomeLen/(double)cis2genomeLen;
				dLenYaxis = ratio12 * (double)lenXaxis;
				lenYaxis = (int)dLenYaxis;
			}
		}

		// CALCULATE SCALE FACTORS
		int cis1genomeLen = cis1.getStripeTo() - cis1.getStripeFrom();
		double cis1gl = cis1genomeLen;
		cis1factor = lenYaxis / cis1gl;

		int cis2genomeLen = cis2.getStripeTo() - cis2.getStripeFrom();
		double cis2gl = cis2genomeLen;
		cis2factor = lenXaxis / cis2gl;
	}

	private void drawAxes(Graphics g) {
		// DRAW PERPENDICULAR AXES
		g.setColor(Color.black);

		// Y-AXIS
		g.drawLine(oriX, oriY, oriX, (oriY + lenYaxis));
		// X-AXIS
		g.drawLine(oriX, (oriY + lenYaxis), (oriX + lenXaxis), (oriY + lenYaxis));

		// GET FONT INFO
		FontMetrics fms = g.getFontMetrics(scaleF);
		g.setFont(scaleF);

		// LABEL AXES
		String units;
		if (mega) {
			units = " (Mb)";
		}
		else {
			units = " (Kb)";
		}
		String cis1name = cis1.getName() + units;
		// A new label is added to the panel only when the name changes, as adding one repaints.
		if (yLabel == null || !yLabel.getText().equals(cis1name)) {
			if (yLabel != null) remove(yLabel);
			yLabel = new VerticalLabel(cis1name, scaleF);
			add(yLabel);
		}
		yLabel.setSize(yLabel.getPreferredSize());
		int textLen = fms.stringWidth(cis1name);
		int xCis1 = (fms.getAscent() + fms.getDescent()) / 2;
		int yCis1 = ((lenYaxis - textLen) / 2) + oriY;
		yLabel.setLocation(xCis1, yCis1);
		yLabel.paint(g);

		String cis2name = cis2.getName() + units;
		int xCis2 = (canW - fms.stringWidth(cis2name)) / 2;
		int yCis2 = ((fms.getAscent() + fms.getDescent()) / 2) + fms.getAscent() + lenYaxis + oriY;
		g.drawString(cis2name, xCis2, yCis2);
	}

	private void drawTitle(Graphics g) {
		// TITLE
		if (titleOn == true) {
			FontMetrics fm = g.getFontMetrics(titleF);
			int xTitle = (canW - fm.stringWidth(title)) / 2;
			int yTitle = (fm.getAscent() + fm.getDescent()) / 2 + fm.getAscent();
			g.setFont(titleF);
			g.setColor(Color.black);
			g.drawString(title, xTitle, yTitle);
		}
	}

	private void drawGuides(Graphics g) {
		g.setColor(Color.gray);

		// VARIABLES
		int pos, x, y;

		// VISIT EVERY GUIDE AND DRAW
		for (int i = 0; i < guideList.getSize(); i++) {
			GuideLine gl = guideList.getGuide(i);

			pos = gl.getPos();

			// DETERMINE TYPE
			if (gl.isVert()) {
				x = xFromRefX(pos);
				g.drawLine(x, oriY, x, (oriY + lenYaxis));

				g.fillRect(x - 2, (oriY + lenYaxis) + 1, 5, 5);
			}
			else {
				y = yFromRefY(pos);
				g.drawLine(oriX, y, oriX + lenXaxis, y);

				g.fillRect(oriX - 5, y - 2, 5, 5);
			}
		}
	}

	private void drawText(Graphics g) {
		FontMetrics fm = g.getFontMetrics(textF);
		g.setFont(textF);
		g.setColor(Color.black);

		// DECLARE VARIABLES
		int x, y;
		int xFont, yFont;
		String s;

		// ITERATE THROUGH EVERY NOTE
		for (int i = 0; i < noteList.getSize(); i++) {
			TextNote note = noteList.getTextNote(i);

			// Active notes are shown as live TextFields, so only inactive notes are drawn as
			// strings here.
			if (note.isActive() != true) {
				x = xFromRefX(note.getRefX());
				y = yFromRefY(note.getRefY());

				// STRING
				s = note.getText();
				// This centres the baseline within the note's field height, so the drawn text
				// lines up with where the TextField showed it.
				yFont = (y + y + note.getHeight() + fm.getAscent() - fm.getDescent()) / 2 - 1;
				xFont = x + 4;
				g.drawString(s, xFont, yFont);
			}
		}
	}

	public void setTitle(String tit) {
		title = tit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleVis(boolean b) {
		titleOn = b;
	}

	private void setGenomeUnits(Cistron cis1, Cistron cis2) {
		// USE LONGEST STRIPE TO SET UNITS
		int genomeLength1 = cis1.getStripeTo() - cis1.getStripeFrom();
		int genomeLength2 = cis2.getStripeTo() - cis2.getStripeFrom();

		int genomeLength = genomeLength1;
		if (genomeLength2 >genomeLength1 ) {
			genomeLength = genomeLength2;
		}
		// Mb units are used once the longer stripe reaches 100,000 bp. Below that, Kb units are
		// used.
		if (genomeLength / 100000 > 0) {
			mega = true;
		}
		else {
			mega = false;
		}

	}

	public void drawScale(Graphics g) {

		// INITIALIZE NUMBER FORMATTER
		NumFormat nf = new NumFormat();

		// SET FONT
		FontMetrics fm = g.getFontMetrics(scaleF);
		g.setFont(scaleF);

		// CALCULATE SCALING FACTORS FOR EACH CIS-COORDINATE
		int genomeLength1 = cis1.getStripeTo() - cis1.getStripeFrom();
		int genomeLength2 = cis2.getStripeTo() - cis2.getStripeFrom();
		TickCalc tcalc1 = new TickCalc(genomeLength1);
		int tickNum1 = tcalc1.getNumSegments();
		// The spacing is kept in pixels with its fraction, and each tick is truncated only where it
		// is drawn. Example: a 50,000 bp segment on a 400 px axis for a 2,000,000 bp stripe gives
		// a 10 px spacing.
		double tickSep1 = ((double)tcalc1.getSegmentLength() * lenYaxis) / genomeLength1;
		TickCalc tcalc2 = new TickCalc(genomeLength2);
		int tickNum2 = tcalc2.getNumSegments();
		double tickSep2 = ((double)tcalc2.getSegmentLength() * lenXaxis) / genomeLength2;

		// FACTORS FOR PIXEL LOCATION
		int x1, y1, x2, y2;
		String numString = "";
		int xText, yText;

		// DRAW TICKS AND LABELS
		for (int i = 1; i < tickNum1 + 1; i++) {
			// TICK
			x1 = oriX;
			y1 = oriY + lenYaxis - (int)(i * tickSep1);
			x2 = x1 - TICK_LEN;
			y2 = y1;
			g.setColor(Color.black);
			g.drawLine(x1, y1, x2, y2);

			// TICK NUMBER
			double tickValue1 = i * tcalc1.getSegmentLength();
			if (mega) {
				tickValue1 = tickValue1 / 1000000;
				numString = nf.sigFigFormat(tickValue1, 3, true);
			}
			else {
				tickValue1 = tickValue1 / 1000;
				numString = nf.sigFigFormat(tickValue1, 2, true);
			}

			xText = oriX + TICK_LEN;
			// Adding half the ascent lines the label's vertical centre up with the tick.
			yText = oriY + lenYaxis - (int)(i * tickSep1) + fm.getAscent() / 2;
			g.drawString(numString, xText, yText);
		}

		for (int i = 1; i < tickNum2 + 1; i++) {
			// TICK
			x1 = oriX + (int)(i * tickSep2);
			y1 = oriY + lenYaxis;
			x2 = x1;
			y2 = y1 + TICK_LEN;
			g.setColor(Color.black);
			g.drawLine(x1, y1, x2, y2);

			// TICK NUMBER
			double tickValue2 = i * tcalc2.getSegmentLength();
			if (mega) {
				tickValue2 = tickValue2 / 1000000;
				numString = nf.sigFigFormat(tickValue2, 3, true);
			}
			else {
				tickValue2 = tickValue2 / 1000;
				numString = nf.sigFigFormat(tickValue2, 2, true);
			}

			xText = oriX + (int)(i * tickSep2) - fm.stringWidth(numString) / 2;
			// X-axis labels sit above the axis line, inside the plot, because the baseline is
			// TICK_LEN above it.
			yText = oriY + lenYaxis - TICK_LEN;
			g.drawString(numString, xText, yText);

		}
	}

	public void setCutoff(int value) {
		cutOff = value;
	}

	public void setConstraint(boolean b) {
		constrained = b;
	}

	public Image getImage() {
		// This image has the canvas size recorded by the last calcDimensions, so paint must have
		// run at least once beforehand.
		plotImage = createImage(canW, canH);
		Graphics gi = plotImage.getGraphics();
		paint(gi);
		gi.dispose();
		return plotImage;
	}

	private TextNote checkNotes(int xClick, int yClick) {

		// ITERATE THROUGH EVERY NOTE
		for (int i = 0; i < noteList.getSize(); i++) {
			TextNote note = noteList.getTextNote(i);

			// GET STRING AND COORDINATES
			String s = note.getText();
			Graphics g = getGraphics();
			FontMetrics fm = g.getFontMetrics(textF);
			g.dispose();
			int x = xFromRefX(note.getRefX());
			int xMin = x + 5;
			int xMax = xMin + fm.stringWidth(s);
			int y = yFromRefY(note.getRefY());
			// The hit box is the text height centred on the note's field height, starting 5 px
			// right of the note origin to match xFont in drawText.
			int yMin = (y + y + note.getHeight() - (fm.getAscent() + fm.getDescent())) / 2;
			int yMax = (y + y + note.getHeight() + (fm.getAscent() + fm.getDescent())) / 2;

			// SEE WHETHER CLICKED POINT IS WITHIN THIS RECTANGLE
			if ((xClick >= xMin && xClick <= xMax) && (yClick >= yMin && yClick <= yMax)) {
				return note;
			}
		}

		return null;

	}

	public GuideLine getPressedGuide(int x, int y, boolean vert) {
		// VARIABLES FOR PIXEL COORDINATES
		int guideXMin, guideXMax;
		int guideYMin, guideYMax;

		// SEE IF MOUSE WAS PRESSED NEAR GUIDE
		if (vert) {
			// A vertical guide is hit from 2 px left to 4 px right of the press. The press also
			// has to land in the 5 px strip just below the X axis, where drawGuides puts the
			// handle.
			guideXMin = refXFromX(x - 2);
			guideXMax = refXFromX(x + 4);
			if (y < (oriY + lenYaxis + 6) && y > (oriY + lenYaxis)) {
				for (int i = 0; i < guideList.getSize(); i++) {
					GuideLine gl = guideList.getGuide(i);
					if (gl.getPos() >= guideXMin && gl.getPos() < guideXMax && gl.isVert() == true) {
						return gl;
					}
				}

			}
			else {
				return null;
			}
		}
		else {
			// Screen Y grows downward while bp grows upward, so y+2 gives the lower bp bound and
			// y-4 the upper one.
			guideYMin = refYFromY(y + 2);
			guideYMax = refYFromY(y - 4);
			// Horizontal guides are picked only from the 5 px handle strip just left of the Y
			// axis.
			if (x > (oriX - 6) && x < (oriX)) {
				for (int i = 0; i < guideList.getSize(); i++) {
					GuideLine gl = guideList.getGuide(i);
					if (gl.getPos() >= guideYMin && gl.getPos() < guideYMax && gl.isVert() == false) {
						return gl;
					}
				}
			}
			else {
				return null;
			}
		}
		return null;
	}

	public void setSelectTool(boolean set) {
		// Each tool setter changes only its own flag. Turning on one tool does not clear the
		// others.
		selectOn = set;
		if (selectOn) {
			setCursor(cross);
		}
		else {
			setCursor(arrow);
		}
	}

	public void setHoriTool(boolean set) {
		horiGuideOn = set;
		if (horiGuideOn) {
			setCursor(cross);
		}
		else {
			setCursor(arrow);
		}
	}

	public void setVertTool(boolean set) {
		vertGuideOn = set;
		if (vertGuideOn) {
			setCursor(cross);
		}
		else {
			setCursor(arrow);
		}
	}

	public void setTextTool(boolean set) {
		textOn = set;
		if (textOn) {
			setCursor(iBeam);
		}
		else {
			// INACTIVATE EVERY TEXT NOTE
			noteList.inactivateAll();
			setCursor(arrow);
		}
	}

	// METHODS TO CONVERT COORDINATES
	public int xFromRefX(int refX) {
		return (oriX + (int)(refX * cis2factor));
	}

	public int yFromRefY(int refY) {
		return (oriY + lenYaxis - (int)(refY * cis1factor));
	}

	/**
	 * These are the inverses of xFromRefX and yFromRefY, truncated toward zero. Clicks left of or
	 * below the axes therefore give negative or near-zero bp.
	 */
	public int refXFromX(int x) {
		return (int)((x - oriX) / cis2factor);
	}

	public int refYFromY(int y) {
		return (int)((oriY + lenYaxis - y) / cis1factor);
	}

	// IMPLEMENT CANCELLATION OF SELECTION
	public void implementDeselect() {
		pressed = false;
		marquee = null;
		released = true;
		setCursor(arrow);
		repaint();
	}

	public void implementSelect() {
		// SET BASE PAIR VALUES
		setAlignment();

		// SEND THIS WINDOW TO THE BACK
		win.toBack();

		// BRING UP MENU FRAME
		gB.toFront();
	}

	private void setAlignment() {

		// CONVERT COORDINATES RELATIVE TO AXIS ORIGIN
		int x0 = rectX - oriX;
		int y0 = rectY - oriY;
		int x1 = rectX + rectWidth - oriX;
		int y1 = rectY + rectHeight - oriY;

		// CALCULATE AVERAGE OF UPPER AND LOWER Y-VALUES
		int yMean = (y0 + y1) / 2;
		int xMean = (x0 + x1) / 2;

		// CONVERT TO BASE PAIRS
		cis1SelectBP = refYFromY(yMean + oriY);
		cis2SelectBP = (int)(xMean / cis2factor);

		// CALCULATE THE YRANGE
		int yRange = (int)(rectHeight / cis1factor);

		// SET INFO
		int delta1 = 0;
		// delta2 is the bp shift that makes the two selection centres line up. The display end on
		// the side of the shift is widened by it so that neither stripe is cut off.
		int delta2 = cis1SelectBP - cis2SelectBP;

		// RESET COALIGNMENT OFFSETS  IN STRIPELIST
		gB.getStripeList().setCoalignment(delta1, delta2);

		// SET DISPLAY ENDS
		int leftEnd = gB.getStripeList().getDefaultLeft();
		int rightEnd = gB.getStripeList().getDefaultRight();
		if (delta2 > 0) {
			rightEnd += delta2;
		}
		else {
			leftEnd += delta2;
		}

		// SET NEW ENDS IN STRIPELIST
		gB.getStripeList().changeEnds(leftEnd, rightEnd);

		// SIGNAL COALIGNMENT STATUS
		if (cis1SelectBP == 0 && cis2SelectBP == 0) {
			gB.setCoaligned(false);
		}
		else {
			gB.setCoaligned(true);
		}

		// SHIFT TOP BASE PAIR TO ALIGN CORRESPONDING LOCATIONS
		gB.dB.centreRange(cis1SelectBP, yRange);

		// UPDATE MENUS
		gB.updateMenus();
	}

	class mouseMotionHandler extends MouseMotionAdapter {
		// EVENT HANDLER FOR MOUSE DRAGGING
		public void mouseDragged(MouseEvent e) {
			e.consume();
			dragX = e.getX();
			dragY = e.getY();

			if (selectOn) {
				// UPDATE SELECTION RECTANGLE
				rectX = pressX;
				rectY = pressY;
				rectWidth = dragX - pressX;
				// The rectangle is kept normalised so it has a non-negative width and height
				// whichever way the drag goes.
				if (rectWidth < 0) {
					rectWidth = -1 * rectWidth;
					rectX = dragX;
				}
				rectHeight = dragY - pressY;
				if (rectHeight < 0) {
					rectHeight = -1 * rectHeight;
					rectY = dragY;
				}
				marquee = new Rectangle(rectX, rectY, rectWidth, rectHeight);
				repaint();
			}
			// HORIZONTAL GUIDE LINE
			else if (horiGuideOn) {
				// The drag flag stops the following release from creating a new guide at the drop
				// point.
				horiDrag = true;
				if (selectedHoriGuide != null) {
					int newPos = refYFromY(dragY);
					selectedHoriGuide.setPos(newPos);
					repaint();
				}
			}
			// VERTICAL GUIDE LINE
			else if (vertGuideOn) {
				vertDrag = true;
				if (selectedVertGuide != null) {
					int newPos = refXFromX(dragX);
					selectedVertGuide.setPos(newPos);
					repaint();
				}
			}
			// TEXT NOTE
			else if (textOn) {
				if (selectedNote != null) {
					// SIGNAL DRAGGING OPERATION (INACTIVATE EVERY TEXT NOTE)
					noteList.inactivateAll();
					textDrag = true;

					// CHANGE CURSOR
					if (e.isAltDown()) {
						setCursor(hand);
					}
					else {
						setCursor(move);
					}

					// MOVE THE NOTE
					int newX = refXFromX(dragX - textDragDeltaX);
					int newY = refYFromY(dragY - textDragDeltaY);
					selectedNote.setRefX(newX);
					selectedNote.setRefY(newY);
					repaint();
				}
			}
		}

		// EVENT HANDLER FOR MOUSE MOVEMENT
		public void mouseMoved(MouseEvent e) {
			if (e.isAltDown() && (horiGuideOn || vertGuideOn)) {
				setCursor(arrow);
			}
			else if (horiGuideOn || vertGuideOn || selectOn) {
				setCursor(cross);
			}
			else if (textOn) {
				setCursor(iBeam);
			}
			else {
				setCursor(arrow);
			}
		}

	}

	class mousePressHandler extends MouseAdapter {

		// MOUSE PRESS HANDLER
		public void mousePressed(MouseEvent e) {
			e.consume();
			pressX = e.getX();
			pressY = e.getY();
			pressed = true;
			released = false;

			// CHECK FOR GUIDE
			if (horiGuideOn) {
				selectedHoriGuide = getPressedGuide(pressX, pressY, false);
			}
			else if (vertGuideOn) {
				selectedVertGuide = getPressedGuide(pressX, pressY, true);
			}
			else if (textOn) {
				selectedNote = checkNotes(pressX, pressY);
				if (selectedNote != null) {
					// These offsets record where the press fell within the note, measured from the
					// note's screen origin.
					textDragDeltaX = pressX - xFromRefX(selectedNote.getRefX());
					textDragDeltaY = pressY - yFromRefY(selectedNote.getRefY());
				}
			}

		}
	}

	class mouseReleaseHandler extends MouseAdapter {

		// MOUSE RELEASE HANDLER
		public void mouseReleased(MouseEvent e) {
			e.consume();
			int releaseX = e.getX();
			int releaseY = e.getY();

			// SELECTION MODE
			if (selectOn) {
				win.bSwitch.setEnabled(true);
				win.bSwitch.requestFocus();
				win.bNoSwitch.setEnabled(true);
			}
			// HORIZONTAL TOOL
			else if (horiGuideOn) {
				// Alt-release deletes the guide chosen at press. Without Alt, a plain click that
				// was not a drag adds a new guide.
				if (e.isAltDown() && selectedHoriGuide != null) {
					guideList.remove(selectedHoriGuide);
					selectedHoriGuide = null;
					setCursor(cross);
				}
				else if (!e.isAltDown()) {
					int guideY = refYFromY(releaseY);
					// A guide is added only when the release is below the title area and maps to a
					// non-negative bp.
					if (releaseY >= oriY && guideY >= 0 && horiDrag == false) {
						GuideLine gl = new GuideLine(guideY, false);
						guideList.add(gl);
					}
				}
				horiDrag = false;
				repaint();

			}
			// VERTICAL TOOL
			else if (vertGuideOn) {
				if (e.isAltDown() && selectedVertGuide != null) {
					guideList.remove(selectedVertGuide);
					selectedVertGuide = null;
					setCursor(cross);
				}
				else if (!e.isAltDown()) {
					int guideX = refXFromX(releaseX);
					if (guideX >= 0 && releaseX <= oriX + lenXaxis && vertDrag == false) {
						GuideLine gl = new GuideLine(guideX, true);
						guideList.add(gl);
					}
				}
				vertDrag = false;
				repaint();
			}
			// TEXT TOOL
			else if (textOn) {
				// NEW CLICK (NEW NOTE)
				if (!textDrag) {
					// INACTIVATE ALL TEXTNOTES
					noteList.inactivateAll();

					// CHECK WHETHER THIS CLICK POSITION CORRESPONDS TO TEXT
					selectedNote = checkNotes(releaseX, releaseY);

					if (selectedNote == null) {
						// CREATE A CLICKED POINT FOR HORIZONTAL LOCATION IN REFGENE
						int refX = refXFromX(releaseX);

						// CREATE A CLICKED POINT FOR VERTICAL LOCATION IN REFGENE
						int refY = refYFromY(releaseY);

						// CREATE TEXT FIELD
						TextNote newNote = new TextNote(refX, refY, textF);
						noteList.add(newNote);

						// POSITION TEXTFIELD
						newNote.setLocation(releaseX, releaseY);
						add(newNote);

						// ACTIVATE TEXT NOTE
						newNote.setActive(true);
					}
					else {
						// CALCULATE CURRENT SCREEN POSITION OF SELECTED NOTE
						int xScreen = xFromRefX(selectedNote.getRefX());
						int yScreen = yFromRefY(selectedNote.getRefY());

						// REPOSITION WINDOW
						selectedNote.setLocation(xScreen, yScreen);

						// ACTIVATE TEXT NOTE
						selectedNote.setActive(true);
					}
				}
				// DRAG OPERATION (NEW COPY OR MOVEMENT)
				else {
					// NEW COPY WITH SAME CONTENT
					if (e.isAltDown()) {
						// CREATE THE COPY AT THE ORIGINAL POSITION
						TextNote newNote = new TextNote(
								refXFromX(pressX - textDragDeltaX),
								refYFromY(pressY - textDragDeltaY),
								textF, false);
						newNote.setText(selectedNote.getText());

						// POSITION TEXTFIELD
						newNote.setLocation(xFromRefX(newNote.getRefX()), yFromRefY(newNote.getRefY()));
						noteList.add(newNote);
						add(newNote);

						newNote.setActive(false);
						repaint();
					}

					// CLEAN UP
					textDrag = false;
					selectedNote = null;
					setCursor(iBeam);
				}
			}
		}
	}

	class GuideLine {
		int pos;
		boolean vert = true;

		GuideLine(int pos, boolean vert) {
			this.pos = pos;
			this.vert = vert;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int bp) {
			pos = bp;
		}


		public boolean isVert() {
			return vert;
		}
	}

	// CLASS TO MANAGE GUIDE LINES
	class GuideLineList {
		// VARIABLES
		GuideLine[] guideList;
		int listLength = 100;
		int listSize = 0;

		// CONSTRUCTOR
		GuideLineList() {
			guideList = new GuideLine[listLength];
		}

		// ADD GUIDE
		public void add(GuideLine guide) {
			// When full, the capacity doubles and the existing entries are copied across.
			if (listSize >= listLength) {
				listLength = 2 * listLength;
				GuideLine[] newList = new GuideLine[listLength];
				System.arraycopy(guideList, 0, newList, 0, guideList.length);
				guideList = newList;
			}
			guideList[listSize] = guide;
			++listSize;
		}

		// REMOVE GUIDE
		public void remove(GuideLine guide) {
			int pos = -1;
			for (int i = 0; i < listSize; i++) {
				// Every matching slot is nulled but only the last match is shifted out. The list
				// therefore stays compact only when the item appears once.
				if (guideList[i].equals(guide)) {
					pos = i;
					guideList[i] = null;
				}
			}

			// SHIFT LIST IF NOT LAST
			if (pos == listSize - 1) {
				--listSize;
			}
			else if (pos != -1) {
				for (int j = pos; j < listSize - 1; j++) {
					guideList[j] = guideList[j + 1];
				}
				--listSize;
			}
		}

		// GET SIZE
		public int getSize() {
			return listSize;
		}

		// GET GUIDE
		public GuideLine getGuide(int i) {
			return guideList[i];
		}
	}

	// TEXT NOTE
	class TextNote extends TextField {
		int refX = 0, refY = 0;
		final int MIN_WIDTH = 60;
		int wd = 60;
		int ht = 20;
		boolean active;
		Font font;

		// CONSTRUCTOR
		TextNote(int refX, int refY, Font font) {
			this(refX, refY, font, true);
		}

		TextNote(int refX, int refY, Font font, boolean activate) {
			// SET COORDINATES
			this.refX = refX;
			this.refY = refY;

			// SET FONT
			this.font = font;
			this.setFont(font);

			// SET ACTIVATION STATE
			setActive(activate);

		}

		// METHOD FOR GETTING AND SETTING PRIVATE VARIABLES
		public void setRefX(int x) {
			refX = x;
		}

		public int getRefX() {
			return refX;
		}

		public void setRefY(int y) {
			refY = y;
		}

		public int getRefY() {
			return refY;
		}

		/**
		 * These override the Component size getters with the stored size, which setActive applies
		 * to the field.
		 */
		public int getHeight() {
			return ht;
		}

		public int getMinWidth() {
			return MIN_WIDTH;
		}

		public int getWidth() {
			return wd;
		}

		public void setWidth(int w) {
			wd = w;
		}

		/**
		 * Activating a note sizes it, shows it, focuses it and registers the focus-loss resizer.
		 * Deactivating it only hides it.
		 */
		public void setActive(boolean b) {
			active = b;
			if (active) {
				setSize(wd, ht);
				setVisible(true);
				requestFocus();
				// exitCheck is removed before it is added, so a note activated several times has it
				// registered once and checkNote runs once on focus loss.
				removeFocusListener(exitCheck);
				addFocusListener(exitCheck);
			}
			else {
				setVisible(false);
			}
		}

		public boolean isActive() {
			return active;
		}

	}

	// CLASS TO MANAGE TEXT NOTES
	class TextList {
		// VARIABLES
		TextNote[] textList;
		int listLength = 100;
		int listSize = 0;

		// CONSTRUCTOR
		TextList() {
			textList = new TextNote[listLength];
		}

		// ADD NOTE
		public void add(TextNote note) {
			if (listSize >= listLength) {
				listLength = 2 * listLength;
				TextNote[] newList = new TextNote[listLength];
				System.arraycopy(textList, 0, newList, 0, textList.length);
				textList = newList;
			}
			textList[listSize] = note;
			++listSize;
		}

		// REMOVE NOTE
		public void remove(TextNote note) {
			int pos = -1;
			for (int i = 0; i < listSize; i++) {
				if (textList[i].equals(note)) {
					pos = i;
					textList[i] = null;
				}
			}

			// SHIFT LIST IF NOT LAST
			if (pos == listSize - 1) {
				--listSize;
			}
			else if (pos != -1) {
				for (int j = pos; j < listSize - 1; j++) {
					textList[j] = textList[j + 1];
				}
				--listSize;
			}
		}

		// GET SIZE
		public int getSize() {
			return listSize;
		}

		// GET NOTE
		public TextNote getTextNote(int i) {
			return textList[i];
		}

		// INACTIVATE ALL TEXTNOTES
		public void inactivateAll() {
			for (int i = 0; i < listSize; i++) {
				textList[i].setActive(false);
			}
		}

	}

	// FOCUS LISTENER THAT RESIZES A TEXT NOTE WHEN IT LOSES FOCUS
	class ExitDetector extends FocusAdapter {
		public void focusLost(FocusEvent event) {
			// The cast holds because this listener is added only in TextNote.setActive, so every
			// event source is a TextNote.
			checkNote((TextNote)event.getSource());
		}

		private void checkNote(TextNote note) {
			// The width is measured on the trimmed text, so leading and trailing blanks do not
			// widen the note.
			String noteString = note.getText().trim();

			// RESIZE TEXTNOTE TO FIT ITS TEXT
			Font f = note.getFont();
			// A note hidden as it loses focus has no graphics, so the metrics come from the note.
			FontMetrics fm = note.getFontMetrics(f);
			// Text wider than the minimum gets a width of its pixel width plus 5. Narrower text
			// falls back to MIN_WIDTH. Text exactly MIN_WIDTH wide leaves the width unchanged.
			if (fm.stringWidth(noteString) > note.getMinWidth()) {
				note.setWidth(fm.stringWidth(noteString) + 5);
			}
			else if (fm.stringWidth(noteString) < note.getMinWidth()) {
				note.setWidth(note.getMinWidth());
			}

			// RESET DISPLAY
			repaint();
		}
	}

}
