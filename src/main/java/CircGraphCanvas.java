import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.Sequence;
import MapComponents.Stripe;

import Elverel.NumFormat;
import Elverel.TickCalc;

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

/**
* Class for plotting circular representation of genome
* @see CircGraphWindow
*/

public class CircGraphCanvas extends Canvas {
	
	Frame parent;
	CircGraphWindow win;
	GlaBrowser gB;
	int canW, canH;
	int oriX, oriY;
	int radius;
	Image plotImage;
	
	Cistron cis;
	int genomeLength;
	

	/**
	* Inner class to store info about features making up a ring on the CircGraph
	*/
	
	public class FeatureSet {
		CisPiece [] cpSet;
		int ringNo;
		int size = 0;
		boolean custom = false;
		
		public FeatureSet (CisPiece [] cpSet, int ringNo, int size, boolean custom) {
			this.cpSet = cpSet;
			this.ringNo = ringNo;
			this.size = size;
			this.custom = custom;
		}
		
		public boolean getCustom () {
			return this.custom;
		}
	}// end of inner class FeatureSet
	
	


	// Inner class to handle events when mouse clicked
	
	public static class mousePressHandler extends MouseAdapter {
	
		private final CircGraphCanvas canvas;
		
		public void mousePressed (MouseEvent e) {
			canvas.pressX = e.getX();
			canvas.pressY = e.getY();
		
			canvas.handlePress (canvas.pressX, canvas.pressY);
		}
	
		public mousePressHandler (CircGraphCanvas canvas) {
			this.canvas = canvas;
		
		}
	
	} // end of inner class 

	
	// flag to indicate whether genome is megabase or kilobase size
	boolean mega = true;
	
	// variables for store of GC values
	double [] gc;
	
	// variables for storing GC bias values
	double [] gcBias;
	
	int gcSize = 0;	
	int gcBiasSize = 0;
		
	boolean gcOn = false;
	boolean gcBiasOn = false;

	
	//variables for genomic rings
	final int RINGS = 9;
	FeatureSet [] ringSet = new FeatureSet [RINGS];
	
	
	
	// Misc variables
		
	String title = "";
	Font titleF;
	Font scaleF;
	boolean titleCentred = true;
	boolean dynamic = true;

	boolean titleOn = true;
	boolean ticksOn = true;
	
	int pressX, pressY;
	
		
	
	// Constructor
	
	public CircGraphCanvas (Stripe strip, Frame parent) {
	
		pressX = -1000;
		pressY = -1000;
	
		this.parent = parent;
		win = (CircGraphWindow) this.parent;
		gB = win.gB;
		
		this.cis = (Cistron) strip;
		setGenomeUnits(cis);
		
		
// calculate GC values for this stripe
		if (cis.hasSequence()) {
		
			Sequence seq = new Sequence (cis.getSequence());
			seq.calcGC();
			gc = seq.getGC();
			gcBias = seq.getGCbias();
		
			gcSize = seq.getGCsize();
			gcBiasSize = seq.getGCbiasSize();
		}		
						
// Set up fonts and title	
		titleF = new Font("SansSerif", Font.BOLD, 11);
			scaleF = new Font("SansSerif", Font.PLAIN, 9);
		title = strip.getTitleName();
		
// Attach handler for when mouse is pressed in canvas
		addMouseListener (new mousePressHandler (this));
	
	}
	
	
	// paint method to draw canvas 
	
	public void paint (Graphics g) {
	
		calcDimensions(g);
		
		g.setColor (Color.black);
				
		drawTitle (g); 	
		g.drawRect (0, 0, getSize().width - 1, getSize().height -1);
		
		g.drawOval (oriX, oriY, 2*radius, 2*radius);
		
		drawScale (g, dynamic);
				
		for (int i = 0; i < ringSet.length; i++) {
			FeatureSet fs;
			if ((fs = ringSet [i]) != null) {
				drawGeneRing (g, fs.ringNo, fs.cpSet, fs.size, fs.custom);
			}
		}
		
		if (cis.hasSequence() && gcOn) {
			drawGCRing (g, gc, gcSize);
		}
		
		if (cis.hasSequence() && gcBiasOn) {
			drawGCBiasRing (g, gcBias, gcBiasSize);
		}
	}
	
	
	/**
	* Method to draw circle of genes (&rRNA etc) for given position.
	* Each gene is represented by a separate tick.
	* Gene colour is determined by function category
	* @param g		Graphics object for drawing in canvas
	* @param pos		position of ring to be drawn, 0 being the outermost
	* @param features	CisPiece [] array containing all features for this ring
	* @param featuresSize	number of features to draw from the CisPiece [] array
	* @param custom	true if the ring uses a custom colour
	*
	*/
	
	public void drawGeneRing (Graphics g, int pos, CisPiece [] features, int featuresSize, boolean custom) {
	
		// Calculate radius from relative position as vector, with
		// each ring of gene ticks moved further in from the outer circle
		
		double radFactor = (0.1*(pos+1)) + (0.02*pos);
		// Ring pos sits at 1 - (0.1*(pos+1) + 0.02*pos) of the outer radius, so pos 0 is at 0.9
		// and pos 4 (the GC ring) is at 0.42, each step 0.12 further in.
		double rad = radius * (1.0-radFactor);
		
		double pi = Math.PI;
		
		int cenX = oriX + radius;
		int cenY = oriY + radius;
		double theta, tick = radius * 0.05;
		
		int featureCoord;
		double gl = genomeLength;
		
		Color custColour = Color.red;
		
		
// check if custom set to true - if it is then determine correct colour to use
		if (custom) {
			// Custom rings take a colour chosen by how many custom rings sit inside them, not a
			// colour stored in the feature set.
			custColour = customColour(pos);
		}

		
		for (int i = 0; i < featuresSize; i++) {
		
			// The tick is placed at the midpoint of the feature, so features 100..300 and 150..250
			// land on the same angle; integer division drops any half base.
			featureCoord = (features[i].getFrom() + features[i].getTo())/2;
			double fc = featureCoord;
			
			// Calculate angle
			theta = 2*pi*(fc/gl);
			
			// Calculate co-ordinates of point at end of this vector.
			// angle is measured clockwise from the top of the circle
			
			int x = (int) (cenX + (rad * Math.sin (theta)));			
			int y = (int) (cenY - (rad * Math.cos (theta)));
			
			int xTick = 0; int yTick = 0;
			
			// Projection of co-ordinate point will depend on orientation of gene
			if (!features[i].isBackwards()) {
				// Forward features point outward from the ring and backward ones point inward,
				// both by 5% of the outer radius.
				xTick = (int) (cenX + ((rad + tick) * Math.sin (theta)));					
				yTick = (int) (cenY - ((rad + tick) * Math.cos (theta)));
			} else {
				xTick = (int) (cenX + ((rad - tick) * Math.sin (theta)));					
				yTick = (int) (cenY - ((rad - tick) * Math.cos (theta)));
			}
			
			// Draw line with colour corresponding to cog/functional category
			
			// Set colour - individual gene tick or from COG
			Color geneColour;
			
			if (custom) {
				geneColour = custColour;
			} else if (cis.getFunctionColours()) {
				geneColour = features[i].getColourCat().getColor();
			} else {
				geneColour = features[i].getColourCat().getCogColor();
			}
			
			// White ticks are drawn black so they stay visible on the white background; the
			// comparison is by reference, so only the Color.white constant itself is caught.
			if (geneColour != Color.white) {
				g.setColor (geneColour);
			} else {
				g.setColor (Color.black);	
			}			
			g.drawLine (x, y, xTick, yTick);
			
		}
	}
	
	
	
	/**
	* Method to draw GC ring for stripe
	*
	*/
	
	private void drawGCRing (Graphics g, double [] gc, int gcSize) {
	
		// Calculate radius from relative position as vector.
		
		int pos = 4;
		
		double radFactor = (0.1*(pos+1)) + (0.02*pos);
		double rad = radius * (1.0-radFactor);
		
		
		double pi = Math.PI;
		
		int cenX = oriX + radius;
		int cenY = oriY + radius;
		double theta;
		
		double size = gcSize;
		int step = 10;
		
		// adjust step size to compress length depending on size of gcSize array
		if (gcSize < 20000) {
			// Below 20000 values the step shrinks proportionally, e.g. 5000 values gives step 2;
			// under 2000 values the result is 0 and is raised to 1 below.
			step = (10 * gcSize)/20000;
		}
		
		if (step == 0) {
			step = 1;
		}
		
		
		// For each value in gc array
		for (int i = 0; i < gcSize; i+=step) {
		
			// Calculate angle
			theta = 2*pi*(i/size);
			
			// Calculate point co-ordinates and projected co-ordinates for tick depends upon gc value
			int tickLength = (int) ((gc[i] - 0.5) * 100.0);

			
			int x = (int) (cenX + (rad * Math.sin (theta)));			
			int y = (int) (cenY - (rad * Math.cos (theta)));
			
			int xTick = (int) (cenX + ((rad + tickLength) * Math.sin (theta)));					
			int yTick = (int) (cenY - ((rad + tickLength) * Math.cos (theta)));
			
			
			// Draw line with black
			g.setColor (Color.black);

			
			g.drawLine (x, y, xTick, yTick);
			
		}
		
	}


	/**
	* Method to draw GC bias ring
	*
	*/
	
	private void drawGCBiasRing (Graphics g, double [] gcBias, int gcBiasSize) {
	
		
		int pos = 5;
	
		// Calculate radius from relative position as vector.
		
		double radFactor = (0.1*(pos+1)) + (0.02*pos);
		double rad = radius * (1.0-radFactor);
		
		
		double pi = Math.PI;
		
		int cenX = oriX + radius;
		int cenY = oriY + radius;
		double theta;
		
		double size = gcBiasSize;
		int step = 10;
		
		// adjust step size to compress length depending on size of gcBias array
		if (gcBiasSize < 20000) {
			// Same step rule as the GC ring, so both rings thin their data identically.
			step = (10 * gcBiasSize)/20000;
		}
		
		if (step == 0) {
			step = 1;
		}
				
		
		// For each value in gc bias array
		for (int i = 0; i < gcBiasSize; i+=step) {
		
			// Calculate angle
			theta = 2*pi*(i/size);
			
			// Calculate point co-ordinates and projected co-ordinates for tick depends upon gc bias value
			int tickLength = (int) (gcBias[i] * 60.0);

			
			int x = (int) (cenX + (rad * Math.sin (theta)));			
			int y = (int) (cenY - (rad * Math.cos (theta)));
			
			int xTick = (int) (cenX + ((rad + tickLength) * Math.sin (theta)));					
			int yTick = (int) (cenY - ((rad + tickLength) * Math.cos (theta)));
			
			
			// Draw line with colour
			if (tickLength > 0) {
				g.setColor (Color.orange);
			} else {
				g.setColor (Color.magenta);				
			}

			
			g.drawLine (x, y, xTick, yTick);
			
		}
		
	}




	/**
	* Method to calculate the radius, centre etc of graph
	*
	*/
	
	private void calcDimensions (Graphics g) {

		
		// Set canvas dimensions
		Dimension d = getSize();			
		canW = d.width;
		canH = d.height;
		
		// set up fonts for text drawing and obtain metrics
		FontMetrics fmt = g.getFontMetrics (titleF);
		FontMetrics fms = g.getFontMetrics (scaleF);
		
		// Calculate space required for title (if not centred);
		int topDrop = 0;
		if (titleOn && !titleCentred) {
			topDrop = 2*(fmt.getAscent() + fmt.getDescent());
		}
		
		// Calculate values for modified canvas height and width
		// reduce height and width to accomodate scale numbers in canvas
		
		int scaleTB = 2*(fms.getAscent() + fms.getDescent());

		// Height loses the title band (only when the title is above the circle) and a scale-text
		// band at top and bottom.
		int modCanH = canH - topDrop - (2*scaleTB);
		
		// Side margin is sized for a four-character number plus one line height, so wider scale
		// labels can run off the canvas.
		int scaleLR = fms.stringWidth("0000") + (fms.getAscent() + fms.getDescent());
		int modCanW = canW - (2*scaleLR);
		
		double rad;
		
		if (modCanW > modCanH) {
			rad = modCanH/2.0;
		} else {
			rad = modCanW/2.0;
		}
		
		// The circle uses 92.5% of the half-extent of the smaller dimension, leaving room for the
		// scale ticks and labels outside it.
		radius = (int) (rad * 0.925);
		
		// top-left of encompassing square used by 'drawOval'
		oriY = (modCanH/2) - radius + topDrop + scaleTB;
		oriX = (modCanW/2) - radius + scaleLR;
	}
	


	/**
	* Method to draw title and associated text
	* 
	*/
	
	private void drawTitle (Graphics g) {

		int xTitle, yTitle;
		
		if (!titleOn) {	
			return;
		}		
		
// if title is not centred within circle it is drawn at the top of the canvas
		if (!titleCentred) {
			FontMetrics fm = g.getFontMetrics (titleF);
			xTitle = (canW - fm.stringWidth (title))/2;
			// Title baseline sits half a line below the top edge plus one ascent, i.e. in the band
			// reserved by topDrop in calcDimensions.
			yTitle = ((fm.getAscent() + fm.getDescent())/2) + fm.getAscent();
			g.setFont (titleF);
			
		} else {
			FontMetrics fm = g.getFontMetrics (scaleF);
			xTitle = oriX + radius - fm.stringWidth (title)/2;
			yTitle = oriY + radius;
			g.setFont (scaleF);
		}
		
		g.drawString (title, xTitle, yTitle);

		
		// draw genome length text
		String sizeText = "";
		NumFormat nf = new NumFormat();
		
		if (mega) {
			double gl = genomeLength;
			double dl = gl / 1000000.0;
			
	
			sizeText = nf.sigFigFormat (dl, 2, false);
			sizeText = sizeText + " Mb";
				
			
		} else {
			double gl = genomeLength;
			double dl = gl / 1000.0;
	
			sizeText = nf.sigFigFormat (dl, 2, false);
			sizeText = sizeText + " Kb";
		}
			
		FontMetrics fm = g.getFontMetrics (scaleF);	
		int xSize = oriX + radius - fm.stringWidth (sizeText)/2;
		// With a centred title the size text drops one line below it; otherwise it takes the
		// circle centre alone.
		int ySize = oriY + radius;
		
		if (titleCentred) {
			ySize = oriY + radius + fm.getHeight();
		}
		
		g.setFont (scaleF);
		
		g.drawString (sizeText, xSize, ySize);		
	}
		

	/**
	* Method to set title
	*/
	
	public void setTitle (String tit) {
	
		this.title = tit;
	
	}

	
		
	/**
	* Method to return title
	*/
	
	public String getTitle () {
		return this.title;
	}

	
		
	/**
	* Method to draw tick scale around outside of canvas
	* 
	* @param dynamic: 	The length of divisions in 
	*				the scale will be different for different genome sizes
	*				and will be 'dynamically allocated' using TickCalc
	*/
	
	public void drawScale (Graphics g, boolean dynamic) {
	
		if (!ticksOn) {
			return;
		}
		
		NumFormat nf = new NumFormat ();
		
		double ts;
		FontMetrics fm;
		
		fm = g.getFontMetrics (scaleF);
		g.setFont (scaleF);
		
		int tickNum = 10;
		double theta, pi = Math.PI;
	
		int cenX = oriX + radius;
		int cenY = oriY + radius;
	
		// This local length shadows the field; both are stripe end minus stripe start, so they
		// agree unless the stripe changes after construction.
		int genomeLength = cis.getStripeTo() - cis.getStripeFrom();

		double gl = genomeLength;
		int tickSep;
							
		if (dynamic) {
					
			TickCalc tcalc = new TickCalc (genomeLength);
			// TickCalc segments plus one gives a tick at each segment boundary including zero.
			tickNum = tcalc.getNumSegments()+1;
			tickSep = tcalc.getSegmentLength();
			ts = tickSep;
		}
		
		else {
			
			// Non-dynamic mode uses ten equal divisions and labels them as fractions 0.0 to 0.9 of
			// the circle instead of base positions.
			tickSep = genomeLength/tickNum;
			ts = tickSep;
		}
		
		int scaleTick = (int) (radius * 0.03);
		int x, y, xText, yText, xTick, yTick;
		String numString = "";
		
		
		
		for (int i = 0; i < tickNum; i++) {
			
			// Calculate angle
			theta = 2.0*pi*( (i*ts) / gl);

			// Calculate point co-ordinates and projected co-ordinates for tick 	
			x = (int) (cenX + (radius * Math.sin (theta)));			
			y = (int) (cenY - (radius * Math.cos (theta)));
			
			xTick = (int) (cenX + ((radius+scaleTick) * Math.sin (theta)));					
			yTick = (int) (cenY - ((radius+scaleTick) * Math.cos (theta)));
			
			// Draw line 
			g.setColor (Color.black);
			g.drawLine (x, y, xTick, yTick);
			
			// Now write scale numbers. These will be displaced from the ends of the ticks
			// We also need to alter positioning of numbers on left hand side of circle
			// as these are drawn from left to right normally - need to shift them left
			// to match layout of right hand side

			// calculate value shown at this tick
			double tickValue = 0;
			
			if (dynamic) {
				
				
				// i*tickSep is int arithmetic and can overflow for very large genomes before the
				// conversion to double.
				tickValue = i*tickSep;
				
				if (mega) {
					tickValue = tickValue/1000000.0;
					numString = nf.sigFigFormat (tickValue, 3, true);				
				} else {
					tickValue = tickValue/1000.0;
					numString = nf.sigFigFormat (tickValue, 2, true);							
				}			
				
			} else {
			
				tickValue = i * 0.1;
				
				numString = nf.sigFigFormat (tickValue, 2, true);								
				
				// shorten four-character strings to three characters
				if (numString.length() == 4) {
					numString = numString.substring (0,3);
				}
			}

			
			int xT = (int) (cenX + ((radius + (2*scaleTick)) * Math.sin (theta)));					
			int yT = (int) (cenY - ((radius + (2*scaleTick)) * Math.cos (theta)));
			
			xText = xT;
			yText = yT;
			
			// if theta between pi/2 and 3pi/2 we are on the lower half of the circle
			if (theta > ((pi/2.0)) && (theta < (3.0*pi/2.0)) ) {
				// increase y co-ordinate by height of one line of text
				int height = fm.getAscent();
				yText = yT + height;
			}
							
			
			// if theta > pi we are on the left hand side of the circle
				if (theta > pi) {
					// decrease x co-ordinate by width of string
					int wid = fm.stringWidth (numString);
					xText = xT - wid;				
				}			
			
			g.drawString (numString, xText, yText);		
		
		} // end for
		
	}
	


	/**
	* Method to set this CircGraphWindow as as 'dynamic'.
	* Circle position will use a scheme based on TickCalc to
	* place tick marks.
	* If set to false then tick positions will be 
	* standardised to 10 divisions per circle
	*/
	
	public void setDynamic (boolean b) {
		dynamic = b;
	}


	/**
	* Method to set title as centred within circle or standard
	*/
	
	public void setTitleCentred (boolean b) {
		titleCentred = b;
	}
	
	
	/**
	* Method to set title as visible or not visible
	* @param b true sets title as 'on'; false => 'off'
	*/
	
	public void setTitleVis (boolean b) {
		titleOn = b;
	}

	
	/**
	* Method to set tickmarks as visible or not visible
	* @param b true sets tickmarks as 'on'; false => 'off'
	*/
	
	public void setTickVis (boolean b) {
		ticksOn = b;
	}
	
	
/**
* Method to set one of the gene rings to a new set of CisPiece objects
*/

	public void setRing (CisPiece [] cpSet, int ringNo, int size, boolean custom) {
		
		FeatureSet fs = new FeatureSet (cpSet, ringNo, size, custom);
		
		// Ring numbers outside 0..RINGS-1 are dropped without notice; a new set replaces any
		// previous one at that slot.
		if ((ringNo >= 0) && (ringNo < (RINGS))) {
			ringSet [ringNo] = fs;
		}
	}
	
		
		
/**
* Method to determine genome size and set flag 'mega' -- genome is megabase or kilobase size
*
*/

	private void setGenomeUnits (Cistron cis) {

		genomeLength = cis.getStripeTo() - cis.getStripeFrom();
		// The threshold is 100000 bases: genomes of 100 kb or more are shown in
		// Mb, smaller ones in Kb.
		int hundredKb = genomeLength/100000;
		
		if (hundredKb > 0) {
			mega = true;
		} else {	
			mega = false;
		}
	}


/**
* Method to return the circgraph plot as an image
*
*/

	public Image getImage () {
		
		// Canvas size is taken from the last paint, so this must follow at least one paint; before
		// that canW and canH are zero.
		plotImage = createImage (canW, canH);
		Graphics gi = plotImage.getGraphics();
		paint(gi);
		gi.dispose();
		
		return plotImage;
	
	}		
		
	

	private Color customColour (int ringNo) {
	
		// set up array of standard colours for higher display rings (i.e. those showing searches etc)
		Color [] colourSet = {Color.red, Color.blue, Color.green, Color.orange};

		// method needs to check which FeatureSets are set to custom == true and assemble
		// list of lower rings that have custom data. The number of these picks the colour
		
		boolean [] customRing = new boolean [RINGS];
		
		// Every ring is checked, so custom rings at 4 or above raise the count too.
		for (int j = 0; j < RINGS; j++) {
			if (ringSet[j] != null) {
				customRing[j] = ringSet[j].getCustom();
			} else {
				customRing[j] = false;
			}	
		}
		
		
		// Now loop for all rings up to ringNo to see how many lower rings are 'custom'
		
		int cusNum = 0;
		
		for (int i = 0; i < ringNo; i++) {

			if (customRing[i]) {
				cusNum++;
			}			
		}
		
		// With four or more custom rings below, the four colours are taken round again.
		return colourSet[cusNum % colourSet.length];
	}
	


	/**
	* method to set GC as on or off
	*/
	
	public void setGC (boolean b) {
		gcOn = b;
	}


	/**
	* method to set GC bias as on or off
	*/
	
	public void setGCBias (boolean b) {
		gcBiasOn = b;
	}
	
	
	/**
	* Method to handle left mouse click inside canvas
	* @param x,y The x- and y-coordinate of mouse press
	*/
	
	protected void handlePress (int x, int y) {
		
		CisPiece nearestCis;		// return nearest CisPiece to this mouse press		
		double tanTheta = 0.0;
			
		// Calculate co-ordinates of centre of canvas
		int cenX = oriX + radius;
		int cenY = oriY + radius;
		
		// offsets of the press from the centre
		double yOffset = cenY - y;
		double xOffset = x - cenX;
		
		int xRel = x-cenX;
		int yRel = cenY-y;
				
		double angleRad = 0.0;
		
		// if this point not within radius radius from centre of circle then return
		if (!isWithinCircle (cenX, cenY, radius, x, y)) {
			return;
		}
								


// Depending on where mouse quadrant of circle, determine angle from vertical


		// Upper right quadrant
		if (xRel >= 0 && yRel >= 0) {
			tanTheta = xOffset/yOffset;
			angleRad = Math.atan (tanTheta);	
		
		// Lower right quadrant
		} else if (xRel > 0 && yRel < 0) {
			tanTheta = xOffset/yOffset;
			angleRad = Math.PI + Math.atan (tanTheta);	
		
		// Lower left quadrant
		} else if (xRel <= 0 && yRel <= 0) {
			tanTheta = xOffset/yOffset;
			angleRad = Math.PI + Math.atan (tanTheta);	
		
		// Upper left quadrant
		} else if (xRel < 0 && yRel >= 0) {
			tanTheta = xOffset/yOffset;
			angleRad = (2*Math.PI) + Math.atan (tanTheta);	
		}		

	
// Converts the click angle back to a base position by the same fraction of genomeLength used for
// drawing.
double hPoint = genomeLength * (angleRad/(2.0*Math.PI));
int hitPoint = (int) hPoint;
	
	nearestCis = cis.findByCord (hitPoint);
				
	// Now show correct part of molecule
	
	// set this as selected
	gB.dB.setSelected (nearestCis);
	
	// focus on this feature
	gB.dB.focus (nearestCis);
	// Selection, focus and zoom are applied in that order, then the selection box is cleared so
	// only the view moves.
	gB.dB.zoomOut();
	
	// now deseclect (don't display selection box)
	gB.dB.deselectAll();
	
	// now bring window to front and then repaint canvas
	gB.toFront();
		
	repaint();

	}	
	

	/**
	* Private method to find whether point x,y lies within circle centre
	* cenX,cenY size radius
	* 
	* @param x,y The x- and y-coordinate of mouse press
	* @param cenX,cenY X-Y of centre
	* @param radius Radius of circle
	*/
	
	private boolean isWithinCircle (int cenX, int cenY, int radius, int x, int y) {
	
	double theta, sinTheta;

		
		// calculate angle from tangent and then calculate sin of this
		double tanTheta = (double) (cenY - y) / (x - cenX);
		theta = Math.atan (tanTheta);
		sinTheta = Math.sin (theta);
		
		// now divide y value by sin of theta; on the centre's horizontal line sin is 0, and the
		// distance is the x offset
		double d = (cenY - y)/sinTheta;
		if (sinTheta == 0) d = x - cenX;
		
		int dist = (int) Math.round (d);
		dist = Math.abs (dist);
		
		// if radius >= d then is within circle
		if (radius >= dist) {
			return true;
		}
		
		else return false;
	}
}
