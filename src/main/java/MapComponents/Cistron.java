package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
This is a cistron object, and extends stripe. It contains an array of cistron piece objects.
*/

public class Cistron extends Stripe {

	private CisPiece[] pieceList;
	private char[] sequence = null;
	private String seqFilename = "";
	private boolean seqLoaded = false;
	private boolean hasGCbiasPlot = false;
 	private boolean noClash = true;

	// makes this cistron into a sub stripe, while keeping all of the other
	// characteristics of a cistron, ie. each part of the pair
	// can have different geneId's, or products, etc.
	private boolean isSubStripe = false;
	private int subStripeNo = 0;
	private Homolog myHomol = null; // the homolog pair pointer
	private Cistron cistronMate = null; // the other pair pointer
	private Color linkedColor = new Color(204,204,204);

	private int chevron = 0; // for the chevrons indicating the ramp down with linked labels
	private int coalignDelta = 0;

	private CustomCategoryList ccList;
 
	private int rankCount = 1; // the label offset for left aligned labels
	
	public Cistron() {
		;
	}
	
	public Cistron(String id, String name, int from, int to) {
		this.id=id;
		this.name=name;
		this.uniqueName=name;
		this.stripeFrom=from;
		this.stripeTo=to;
		ccList= new CustomCategoryList(this);
	}
	
	/** Calc objects measures how big the stripe is */
	public void calcObjects(Graphics g, MapWindow w, Font f) { 
		g.setFont(f);
		chevron=getChevronLength(f, g);
			// the chevron is offset to the right of the label (rank = 1)

		textMax=getTextMax(f, g, this.getNumObj()); 
			// sets text for objects in arrow, and finds the string width & max
		textMax+=chevron; // get the max label width for right ragged name side

		// test to see if the stripename length is greater than the gene name
		int titleWidth=g.getFontMetrics(f).stringWidth(this.getTitleName());
		if (titleWidth > textMax) textMax=titleWidth;

		labWidth=textMax+5; 
		// max length for name area of stripe; +5 to pad for exons
	
		objWidth=10; // set the width of the piece directly
		objPad=3; // padding to handle wide pieces
				
	} 

	/** Arrange objects lays out the beads for each stripe relative to the leftmost
	position of the stripe column */
	public int arrangeObjects(int startLeft) {
		
		setLeft(startLeft);
		int x1=0;
		if (!rightLabels)
			x1=objPad+labWidth; // x1 is left corner of piece
		else
			x1=objPad;

		// left justified names here, as for a stripe with no pieces.
		if (!overlapPieces() || numObj == 0) {
			for (int i=0; i < getNumObj(); i++) {
				pieceList[i].setX(x1); 
				pieceList[i].setAbsX(pieceList[i].getX()+left);
			}
			rankCount=1; // stagger the left aligned name accordingly
		}
		else {
			// overlapping pieces are staggered into ranks
			int from=0;
			int to=from+numObj;

			for (int i=from; i < to; i++) {
				pieceList[i].setPlaced(false);
			}
			
			rankCount = 0;
			
			// store the index for the coordinate testing below
			int b=0;

			pieceList[from].setX(x1); 
			pieceList[from].setAbsX(pieceList[from].getX()+left);
			pieceList[from].setPlaced(true);
			// This uses index b, which is 0 at this point, so it is the same piece as
			// pieceList[from]. The first piece gets rank 0, as do later pieces in this first pass.
			pieceList[b].setRank(rankCount);
			// Every piece except the first still has to be placed; the while loop below counts
			// this down to zero. With numObj of 0 the first piece is read before any check, so the
			// stagger path needs at least one piece.
			int placed=to-from;
			placed--; // we have at least placed the first feature
			
			// we loop through placing things all the way across
			// when we get a clash, we select a bead to start again from
			while (placed>0) {
				boolean foundClash=false;
				int clashIndex=-1; // the first clashing bead starts the next rank
			
				// loop through all of the beads
				for (int i=from; i < to; i++) {
					if (!pieceList[i].isPlaced()) { // piece not yet accounted for
						// A piece joins the current rank only if it starts after the end of the
						// last piece placed in that rank. This assumes pieceList is sorted by
						// start coordinate.
						if (pieceList[i].getFrom()>pieceList[b].getTo()) {
							// place the element and indicate it has been placed
							
							pieceList[i].setX(x1); 
							pieceList[i].setAbsX(pieceList[i].getX()+left);
							pieceList[i].setPlaced(true);
							pieceList[i].setRank(rankCount);
							b=i; // the new bead position
							placed--;
						}
						else {
							// if this is the first clash, then set it as the first overlap
							if (!foundClash) {
								clashIndex=i;
								foundClash=true;
							}
						}
					} // end of if not placed already
				} // end of for list check for a clash
				
				
				// The first piece that clashed opens the next rank, one column to the right. For
				// example, with objWidth 10 and objPad 3, each new rank moves x1 right by 13. The
				// pieces left behind are picked up on later passes.
				if (clashIndex>-1) {
					b=clashIndex;
					x1+=(objWidth+objPad);
					pieceList[b].setX(x1);
					pieceList[b].setAbsX(pieceList[b].getX()+left);
					pieceList[b].setPlaced(true);
					pieceList[b].setRank(rankCount+1);
					placed--;
				}
				
				// done this loop, so we'll need to start a new rank
				rankCount++;
			} // end of while placed>0
		} // end of else were staggering

		if (!rightLabels) {
			// The width runs to the right edge of the last piece column, since the labels sit to
			// the left of the pieces.
			width=x1+(objWidth+objPad); // the total arrow width is the width of the lefmost point + interior offset
		}
		
		// right justified names here.
		else {
			// if we have two ranks, we have to fix the labelling to the second rank!
			if (overlapPieces() && rankCount>1) {
				// the left most point
				int leftX=x1-(rankCount*(objWidth+objPad));
				for (int i=0; i < numObj; i++) {
					// reverse the ranks
					pieceList[i].setRank((rankCount-pieceList[i].getRank()));
					
					pieceList[i].setX(leftX+(pieceList[i].getRank()*(objWidth+objPad)));
					pieceList[i].setAbsX(pieceList[i].getX()+left);
				}
			}
		
			// labelWidth
			width=x1+(rankCount*(objWidth+objPad))+labWidth;
		}
		return(left+width);
		
	} // end of arrange objects
	

	/** draws the stripe from the DrawingPanel */
	public void draw(Graphics g, MapWindow w, Font f, Piece searchPiece) {
		int th=0;
		int bh=0;
		int labelX=0;
		int objHeight=0;
		offX=(left-w.offX);
		
		// This skips the whole stripe when it lies entirely to the left or right of the visible
		// canvas.
		if ((offX>w.width-1) || (offX+width < 1)) return; 
			// clipping outside of canvas on the left and the right
		
		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		fAsc=fm.getAscent();
		fDes=fm.getDescent(); 

		// stuff for crowding beads
		int lastBot = 0;
		// In reversed mode labels are stacked upward from the bottom, so the crowding tracker
		// starts at the far end.
		if (reversed) lastBot=stripeTo;

		for (int j=0; j < getNumObj(); j++) {
			th=0;
			bh=0;
			int temp=0;
			boolean reverseOrder=pieceList[j].isBackwards();

			// if reverse the coordinates 
			if (reversed) {
				th=stripeTo-pieceList[j].getTo();
				bh=stripeTo-pieceList[j].getFrom();
				// Reversing the stripe also flips the arrow direction of every piece.
				if (reverseOrder) reverseOrder=false;
				else reverseOrder=true;
			}
			else {
				th=pieceList[j].getFrom();
				bh=pieceList[j].getTo();
			}

			th+=coalignDelta;
			bh+=coalignDelta;
			
			// Map coordinates are converted to screen y. The truncating int cast can make a short
			// piece zero pixels tall, which is handled below.
			th = (int) 	(w.scaling*th)-w.offY;
			bh = (int)	(w.scaling*bh)-w.offY;
			if ((bh > 0) && (th < w.height)) {   // clip objects outside the view

				if (bh > w.height) {
					bh=w.height; // clip at bottom of canvas
					pieceList[j].setBotClip(true);
				}
				else pieceList[j].setBotClip(false);
				
				if (th < 0){
					th=0;
					pieceList[j].setTopClip(true);
				}
				else pieceList[j].setTopClip(false);
				
				// must always draw TOP to BOT
				// therefore redefine clipping points to viable substitutes
				// given the orientation of the piece point
				if (pieceList[j].isOriCrosser() && !reverseOrder){
					pieceList[j].setBotClip(true);
				}
				else if (pieceList[j].isOriCrosser() && reverseOrder){
					pieceList[j].setTopClip(true);
				}
				
				// This forces at least one pixel of height, so very small pieces stay visible and
				// clickable.
				if (bh==th) {bh++;}
				objHeight = bh-th; // height of the line drawn
				labelX=(bh+th-fAsc-fDes)/2;
				temp=(bh+th+fAsc+fDes)/2;
				
				// keep the same label@index relationship for selectedlabeldraw
				if (pieceList[j].isOriCrosser() && !reverseOrder){
					labelX=1;
					temp=1+(fAsc+fDes)/2;	
				}
				// for crowding calls to defaultLabelDraw
				if (!reversed) { 
					if (labelX>=lastBot) {
						noClash = true;
						lastBot = temp;
					}
					else noClash = false;
				}
				else {
					if (temp<=lastBot) {
						noClash = true;
						lastBot = labelX;
					}
					else noClash = false;
				} // end of crowding code

				// select colour manner
				if (searchPiece.equals(pieceList[j])) {
					g.setColor(Color.red);
				}
				else if (searchPiece instanceof CisPiece) {
					// determine if gene is a member of a linked pair,
					
					CisPiece p=(CisPiece) searchPiece;
					if (p.isLinked()) {
						boolean linkedDisplay=false;
						// if so, test whether it's in the displayed or hidden pair
						for (int k=0; k < p.getHomPieceNum(); k++) {
							if (p.getHomPiece(k).getPieceMate1().equals(pieceList[j]) || 
								p.getHomPiece(k).getPieceMate2().equals(pieceList[j])) {
									if (p.getHomPiece(k).getDisplay())
										linkedDisplay=true;
							}
						}
						if (linkedDisplay)
							g.setColor(Color.red);
						else {
							if (defFunctionColours)
								g.setColor(pieceList[j].getColourCat().getColor());
							else 
								g.setColor(pieceList[j].getColourCat().getCogColor());
						}
					}
					else {
							if (defFunctionColours)
								g.setColor(pieceList[j].getColourCat().getColor());
							else 
								g.setColor(pieceList[j].getColourCat().getCogColor());
					}
				}
				else if (searchPiece instanceof HomPiece){
					HomPiece hp=(HomPiece) searchPiece;
					if (hp.getPieceMate1().equals(pieceList[j]) || 
						hp.getPieceMate2().equals(pieceList[j])) {
							if (hp.getDisplay())
								g.setColor(Color.red);
							else {
								if (defFunctionColours)
									g.setColor(pieceList[j].getColourCat().getColor());
								else 
									g.setColor(pieceList[j].getColourCat().getCogColor());
							}
					}
					else {
						if (defFunctionColours)
							g.setColor(pieceList[j].getColourCat().getColor());
						else 
							g.setColor(pieceList[j].getColourCat().getCogColor());
					}
				}
				else {						
					if (defFunctionColours)
						g.setColor(pieceList[j].getColourCat().getColor());
					else 
						g.setColor(pieceList[j].getColourCat().getCogColor());
				}

				Color objColor=g.getColor();

				// start drawing the object here in earnest....
				if (pieceList[j].hasIntrons())
					drawExons(pieceList[j], objColor, w, g, reverseOrder);
				else if ((!pieceList[j].hasTopClip() && !pieceList[j].hasBotClip()) ||
					(!pieceList[j].hasTopClip() && reverseOrder) || 
					(!pieceList[j].hasBotClip() && !reverseOrder)) {
					// the arrow head end is not clipped, so draw a full arrow
					
					// drawingArrow into the y1 coord (top)
					g.setColor(objColor);
					fillArrow(g, pieceList[j].getX()+offX, th, 
						objWidth, objHeight, reverseOrder);
					
					g.setColor(Color.black);
					drawArrow(g, pieceList[j].getX()+offX, th, 
					objWidth-1, objHeight-1, reverseOrder);
					if (pieceList[j].hasBotClip() && reverseOrder) { 
						// clipping at the base
						g.setColor(objColor);
						g.drawLine(pieceList[j].getX()+offX, bh-1, pieceList[j].getX()+offX+objWidth-1, bh-1);
					}
					else if (pieceList[j].hasTopClip() && !reverseOrder){
						g.setColor(objColor);
						g.drawLine(pieceList[j].getX()+offX, th, pieceList[j].getX()+offX+objWidth-1, th);
					}
				}
				else if (pieceList[j].hasTopClip() && pieceList[j].hasBotClip()) {
					// a direct hit of the oriCrosser or other contig spanning object
					g.setColor(objColor);
					g.fillRect(pieceList[j].getX()+offX, th, objWidth, objHeight);
					g.setColor(Color.black);
					g.drawLine(pieceList[j].getX()+offX, th, pieceList[j].getX()+offX, bh-1);
					g.drawLine(pieceList[j].getX()+offX+objWidth-1, th, pieceList[j].getX()+offX+objWidth-1, bh-1);
				}
				else if (pieceList[j].hasBotClip() && !reverseOrder) {
					// it's the top of a cistron clipped at the base of the page window
					g.setColor(objColor);
					g.fillRect(pieceList[j].getX()+offX, th, objWidth, objHeight);
					g.setColor(Color.black);
					g.drawLine(pieceList[j].getX()+offX, th, pieceList[j].getX()+offX, bh-1); // left side line
					g.drawLine(pieceList[j].getX()+offX+objWidth-1, th, pieceList[j].getX()+offX+objWidth-1, bh-1); // ... right
					
					g.drawLine(pieceList[j].getX()+offX, th, pieceList[j].getX()+offX+objWidth-1, th); // top line
				}
				else if (pieceList[j].hasTopClip() && reverseOrder) {
					// do the same on the other side of the bean (exon)
					g.setColor(objColor);
					g.fillRect(pieceList[j].getX()+offX, th, objWidth, objHeight);
					g.setColor(Color.black);
					g.drawLine(pieceList[j].getX()+offX, th, pieceList[j].getX()+offX, bh-1); // left side line
					g.drawLine(pieceList[j].getX()+offX+objWidth-1, th, pieceList[j].getX()+offX+objWidth-1, bh-1); // ... right
					
					g.drawLine(pieceList[j].getX()+offX, bh-1, pieceList[j].getX()+offX+objWidth-1, bh-1); // base line
				}

				boolean linkedDisplay=false; //compare flag value
				// linkedDisplay is true when any homolog pair of this piece is currently
				// displayed. It then sets the grey background on default labels.
				if (pieceList[j].isLinked() && labelBG) {
					// test whether it's in the displayed or hidden pair
					for (int k=0; k < pieceList[j].getHomPieceNum(); k++) {
						if (pieceList[j].getHomPiece(k).getDisplay()) linkedDisplay=true;
					}
				}
				
				// and again for the text label -- for both linked, or single, 
				// if we are doing a select piece or a select cistron search
				if (searchPiece.equals(pieceList[j]) && labelVis) {
				    // draw text string if object in map matches selectPiece
					if (pieceList[j].isLinked())
						this.selectLabelDraw(g, fm, j, th, bh, linkedDisplay);
				    else
						this.selectLabelDraw(g, fm, j, th, bh, false);
				}
				else if (searchPiece instanceof CisPiece & labelVis) {
					CisPiece p=(CisPiece) searchPiece;
					if (p.isLinked()) {
						boolean linkedDisplay2=false;
						// if so, test whether it's in the displayed or hidden pair
						for (int k=0; k < p.getHomPieceNum(); k++) {
							if (p.getHomPiece(k).getPieceMate1().equals(pieceList[j]) || 
								p.getHomPiece(k).getPieceMate2().equals(pieceList[j])) {
									if (p.getHomPiece(k).getDisplay())
										linkedDisplay2=true;
							}
						}
						if (linkedDisplay2)
						    this.selectLabelDraw(g, fm, j, th, bh, true);
						else 
						    this.defaultLabelDraw(g, fm, j, th, bh, linkedDisplay); // label offset for crowding
					}
					else
							this.defaultLabelDraw(g, fm, j, th, bh, linkedDisplay); // label offset for crowding
				}
				// for homPiece exact match search
				else if (searchPiece instanceof HomPiece & labelVis) {
					HomPiece hp=(HomPiece) searchPiece;
					if (hp.getPieceMate1().equals(pieceList[j]) || 
						hp.getPieceMate2().equals(pieceList[j])) {
							if (hp.getDisplay())
								this.selectLabelDraw(g, fm, j, th, bh, linkedDisplay);
							else
								this.defaultLabelDraw(g, fm, j, th, bh, linkedDisplay); // label offset for crowding
					}
					else
							this.defaultLabelDraw(g, fm, j, th, bh, linkedDisplay); // label offset for crowding
				}
				else this.defaultLabelDraw(g, fm, j, th, bh, linkedDisplay); // label offset for crowding
			}  // end of visual range if loop
		}	// end of object draw for

	} // end of draw
	
	/**
	Draws the exons for a cistron piece
	*/
	
	private void drawExons(CisPiece piece, Color objColor,
						MapWindow w,  Graphics g, boolean arrowBit) {
		
		int numExons = piece.getNumExons();
		// keep track of where this thing was last drawn, for the intron line
		int donTop=0;

		// fill in the exons
		for (int k=0; k < numExons; k++) {
			int top, bot; 
			// As for the whole piece in draw: a reversed stripe mirrors the exons, taken from the top
			// down, and the co-alignment shifts them.
			int e = reversed ? numExons-1-k : k;
			int from = reversed ? stripeTo-piece.getExonFrom(e) : piece.getExonFrom(e);
			int to = reversed ? stripeTo-piece.getExonTo(e) : piece.getExonTo(e);
			top=(int)(w.scaling*(from+coalignDelta))-w.offY;
			bot=(int)(w.scaling*(to+coalignDelta))-w.offY;
			
			// This keeps a minimum of one pixel so a short exon is still drawn.
			if (bot==top) bot++; // force non-zero height
			int objHeight=0;
			// finds vertical dimension of gene
			if (!arrowBit) {
				objHeight = bot-top; // height of the line drawn
			}
			else {
				objHeight = top-bot; 
				top=bot;
			}
			
			// draw the head if on it, otherwise the base or middle
			if (((e == numExons-1) && (!piece.isBackwards())) ||
				((e==0) && piece.isBackwards())){
				g.setColor(objColor);
				fillArrow(g, piece.getX()+offX, top, objWidth, objHeight, arrowBit);
				g.setColor(Color.black);
				drawArrow(g, piece.getX()+offX, top, objWidth-1, objHeight-1, arrowBit);
			}
			else {
				// draw rect, centered on line
				g.setColor(objColor);
				g.fillRect(piece.getX()+offX, top, objWidth, objHeight);
				g.setColor(Color.black);
				g.drawRect(piece.getX()+offX, top, objWidth-1, objHeight-1);
			}
			
			// The intron is drawn as a chevron from the end of the previous exon to this one,
			// peaking at the right edge. The odd and even cases shift the midpoint by one pixel so
			// the line stays inside the block.
			if (k>0 && !piece.isOriCrosser()) {
				int oppTopN=(top+donTop)/2;
				// draw between exons
				if ((top+donTop)%2==1) {
					g.drawLine(piece.getX()+offX+objWidth/2-1, donTop, 
							piece.getX()+offX+objWidth-1, oppTopN);
					g.drawLine(piece.getX()+offX+objWidth-1, oppTopN, 
							piece.getX()+offX+objWidth/2-1, top-1);
				}
				else {
					// keep line within the block
					g.drawLine(piece.getX()+offX+objWidth/2-1, donTop, 
						piece.getX()+offX+objWidth-1, oppTopN-1);
					g.drawLine(piece.getX()+offX+objWidth-1, oppTopN, 
							piece.getX()+offX+objWidth/2-1, top-1);
				}
			}
			// donTop records the bottom of this exon as the start of the next intron line.
			donTop=top+objHeight;
		} // end of for each exon
	} // end of draw exons
	
	/**
	Software to select an object in a stripe. Returns the CistronPiece within the cistron
	selected or null if it isn't in an object in the stripe
	*/
 	public Piece selectObject(MapWindow w, int x1, int y1) {
			// x and y are on screen coordinates, translated into canvas coordinate space

		int xpos=x1+w.offX-left; // x1 selected from click, left = xcoord on map
		// The click is converted back to map coordinates. The test below compares y with the
		// unscaled yp1 and yp2, including coalignDelta.
		int y=(int)((y1+w.offY)/w.scaling); // y in coords of mapPointer
		
		for (int j=0; j < this.getNumObj(); j++) {
			int yp1=0;
			int yp2=0;
	
			// if reverse the coordinates 
			if (reversed) {
				yp1=stripeTo-this.pieceList[j].getTo();
				yp2=stripeTo-this.pieceList[j].getFrom();
			}
			else {
				yp1=this.pieceList[j].getFrom();
				yp2=this.pieceList[j].getTo();
			}
			yp1+=coalignDelta;
			yp2+=coalignDelta;
	
			// screen coordinates of the piece
		  	int sy1 = (int) (w.scaling*yp1)-w.offY;
			int sy2 = (int) (w.scaling*yp2)-w.offY;
			// clipping on the screen check...
			if ((sy2 > 0) && (sy1 < w.height)) {// clip top and bottom objects 		  	
		  		if (sy2 > w.height) sy2=w.height; // clip at bottom of canvas
				if (sy1 < 0) 		sy1=0; // clip at top of canvas
				if (sy2 == sy1) 	sy2++;

			// select the piece?		
			// arrow
				if (xpos > this.pieceList[j].getX() && xpos < this.pieceList[j].getX()+objWidth
				&& y > yp1 && y <= yp2){
						return this.pieceList[j];
				}
			// check the text labels
				else if (!rightLabels && 
					x1>offX+objPad+textMax-pieceList[j].getLabelWidth() 
					&& x1<offX+objPad+textMax
					&& y1>(sy2+sy1-fAsc-fDes)/2  && y1<(sy2+sy1+fAsc+fDes)/2) {
						return this.pieceList[j];
				}
			// label which overlap are different 
				else if (rightLabels &&
					x1>offX+objPad+objWidth
					&& x1<offX+(rankCount*(objPad+objWidth))+this.pieceList[j].getLabelWidth()
					&& y1>(sy2+sy1-fAsc-fDes)/2  && y1<(sy2+sy1+fAsc+fDes)/2
					) {
						return this.pieceList[j];
					}
						
			} // end of y clipping
		}
		return null;
	} 
	
	/** draws the arrow parts of the hits. **/
	private void drawArrow(Graphics g, 
					int x, int y, int w, int h,
					boolean direction) {
		   // When the box is shorter than its width, no arrow head fits, so a plain rectangle is
		   // drawn. Otherwise the head takes w/2 pixels at one end, with direction true pointing
		   // up.
		   if (h<w) g.drawRect(x,y,w,h);
		   else {
				int s=w/2;
				if (direction) {
					g.drawLine(x,y+s,x,y+h);
					g.drawLine(x+w,y+s,x+w,y+h);
					g.drawLine(x,y+h,x+w,y+h);
					g.drawLine(x+s,y,x ,y+s);
					g.drawLine(x+s+1,y,x+w,y+s);
				}
				else {
					g.drawLine(x,y,x,y+h-s);
					g.drawLine(x+w,y,x+w,y+h-s);
					g.drawLine(x,y,x+w,y);
					g.drawLine(x+s,y+h,x ,y+h-s);
					g.drawLine(x+s,y+h,x+w,y+h-s);
				}
		   }
	}

	/** draws the arrow parts of the hits. **/
	private void drawClipArrow(Graphics g, 
					int x, int y, int w, int h,
					boolean direction) {
		   if (h<w) {
		   		if (!direction) {
					g.drawLine(x,y,x,y+h-1);
					g.drawLine(x+w,y,x+w,y+h-1);
					g.drawLine(x,y+h-1,x+w,y+h-1);
			   }
				else {
						g.drawLine(x,y,x,y+h-1);
						g.drawLine(x+w,y,x+w,y+h-1);
						g.drawLine(x,y,x+w,y);				
				}
		   }
		   else {
				int s=w/2;
				if (direction) {
					g.drawLine(x,y+s,x,y+h);
					g.drawLine(x+w,y+s,x+w,y+h);
					g.drawLine(x+s,y,x ,y+s);
					g.drawLine(x+s,y,x+w,y+s);
				}
				else {
					g.drawLine(x,y,x,y+h-s);
					g.drawLine(x+w,y,x+w,y+h-s);
					g.drawLine(x+s,y+h,x ,y+h-s);
					g.drawLine(x+s,y+h,x+w,y+h-s);
				}
		   }
	}

	private void fillArrow(Graphics g, 
				int x, int y, int w, int h,
				boolean direction) {
		int x1=0;
		int y3=0;
		int x3=0;
		if (h<w) g.fillRect(x,y,w,h);
		else {
			// The body skips the w/2 head rows at the head end. For example, with w 10 and h 40,
			// the body is 35 pixels and the head is drawn row by row in the remaining 5.
			g.fillRect(x,y+(direction ? w/2 : 0),w,h-w/2);
			if (direction) {
				x1 = x + w/2;
				// Each head row widens by 2 pixels from the centre, making a triangle whose apex
				// is at the tip.
				for (int i = 1; i < w/2; i++) {
					y3=y+i;
			 		x3=x1-i;
					g.drawLine(x3,y3,x3+(2*i),y3);
				}
			}
			else {
				x1 = x + w/2;
				for (int i = 1; i < w/2; i++) {
					y3=y+h-i-1;
			 		x3=x1-i;
					g.drawLine(x3,y3,x3+(2*i),y3);
				}
			}
		}
	}

	/** Draws a label under default conditions */
	private void defaultLabelDraw(Graphics g, FontMetrics fm, int i, 
		int y1, int y2, boolean linkedDisplay1) {
	
		// Labels are skipped when noClash was cleared by draw for this piece, so crowded labels
		// are hidden rather than overlapped.
		if (!rightLabels && noClash && labelVis) {
			int offsetX2 = textMax-fm.stringWidth(this.pieceList[i].getName());
			if (linkedDisplay1) {
				g.setColor(linkedColor);
				g.fillRect(this.offX+offsetX2+objPad,
				(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
			}
			g.setColor(Color.black);
			g.drawString(this.pieceList[i].getName(), // no truncation needed
				this.offX+offsetX2+objPad,
				(y2+y1+fAsc-fDes)/2);
		 }
		else if (noClash && labelVis) {
			// The +5 matches the pad added to labWidth in calcObjects.
			int offsetX2 = this.offX+(rankCount*(objWidth+objPad))+5;
			if (linkedDisplay1) {
				g.setColor(linkedColor);
				g.fillRect(offsetX2,
				(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
			}
			g.setColor(Color.black);
			g.drawString(this.pieceList[i].getName(),
				offsetX2,
				(y2+y1+fAsc-fDes)/2);
		}
	}

	/** Draws a label for a selected piece, on the text background */
	private void selectLabelDraw(Graphics g, FontMetrics fm, int i, 
		int y1, int y2, boolean linkedDisplay1) {
	
		// labels on the left
		if (!rightLabels) {
			int offsetX2 = textMax-fm.stringWidth(this.pieceList[i].getName());
			g.setColor(textBack);
			if (linkedDisplay1 && labelBG) {
				// The linked label is shifted left by one chevron width to fit the trailing ">".
				// calcObjects reserved that width inside textMax.
				g.fillRect(this.offX+offsetX2+objPad-chevron,
					(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
				// linked homolog, write out the label with a chevron
				g.setColor(Color.black);
				g.drawString(
					this.pieceList[i].getName()+">",
					this.offX+offsetX2+objPad-chevron, // no truncation needed
					(y2+y1+fAsc-fDes)/2);
			}
			else {
				g.fillRect(this.offX+offsetX2+objPad,
					(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
				g.setColor(Color.black);
				g.drawString(
					this.pieceList[i].getName(),
					this.offX+offsetX2+objPad, // no truncation needed
					(y2+y1+fAsc-fDes)/2);
			}
		 }
		 // labels on the right, after the ranks
		 else {
			g.setColor(textBack);
			int offsetX2 = this.offX+(rankCount*(objWidth+objPad))+5;

			if (linkedDisplay1 && labelBG) {
				g.fillRect(offsetX2+chevron,
					(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
				// linked homolog, write out the label with a chevron
				g.setColor(Color.black);
				g.drawString(
					"<"+this.pieceList[i].getName(),
					offsetX2, // no truncation needed
					(y2+y1+fAsc-fDes)/2);
			}
				else {
					g.fillRect(offsetX2,
					(y2+y1-fAsc-fDes)/2,fm.stringWidth(pieceList[i].getName()),fAsc+fDes);
					g.setColor(Color.black);
					g.drawString(
						this.pieceList[i].getName(),
						offsetX2, // no truncation needed
						(y2+y1+fAsc-fDes)/2);
				}
		 }
	}
	
	/**
	saves from the CisPiece class the sequence included with the feature, if required
	*/
	public void setSeqLoaded(boolean seqL) 	{seqLoaded=seqL;}
	public boolean hasSequence()			{return(seqLoaded);}
	public void setSeqSize(int n) 			{this.sequence=new char[n];}
	/**
	 * This throws a NullPointerException until setSeqSize has been called, since sequence starts
	 * as null.
	 */
	public int getSeqSize()					{return(this.sequence.length);}
	public void setSeqBase(int i, char c) 	{this.sequence[i]=c;}
	public char getSeqBase(int i)			{return this.sequence[i];}
	public void setSeqFilename(String f)		{seqFilename=f;}
	public String getSeqFilename()			{return(seqFilename);}
	public char[] getSequence()				{return(sequence);}
	public String getSequenceFormatted()	{Sequence seqObj= new Sequence(sequence);
										 return(seqObj.getNAseq(60));} 
	/** gives a range of the sequence (inclusive, 1 relative at either end). **/
	public char[] getSeqRange(int from, int to) {
		// from and to are 1-based and inclusive. For example, from 3 to 5 copies sequence[2..4],
		// which is 3 chars. An out-of-range value throws from arraycopy.
		char[] r=new char[(to-from)+1];
		System.arraycopy(sequence, from-1, r, 0, r.length);
		return(r);
	}
	
	/**
	saves from the CisPiece class the GC Bias.
	*/
	public boolean hasGCbiasPlot() {
		return hasGCbiasPlot;
	}

	protected void setGCbiasPlot(boolean val) {
		hasGCbiasPlot=val;
	}
	// sub stripe linkage
	public boolean isLinked() 		{return(isSubStripe);}
	public int getCistronPos()		{return(subStripeNo);}

	public Homolog getHomolog()		{return(myHomol);}
	public Cistron getCistronMate()	{return(cistronMate);}
	
	public void setLinkage(int subStripeNo2, Homolog myHomol2, Cistron cistronMate2) {
		myHomol=myHomol2;
		cistronMate=cistronMate2;
		subStripeNo=subStripeNo2;
		isSubStripe=true;
	}
	
	public void clearLinkage() {
		myHomol=null;
		cistronMate=null;
		subStripeNo=0;
		isSubStripe=false;
	}
	
	public void setPieceArray(CisPiece[] a)		{pieceList=a;}
	public CisPiece[] getPieceArray()			{return(pieceList);}
	public void setPiece(int i, CisPiece p) 	{pieceList[i]=p;}
	public CisPiece getPiece(int i)				{return(pieceList[i]);}
	public CustomCategoryList getCustomCategoryList() {return (this.ccList);}

	/** finds the maximum label width for the objects in a stripe, and sets the
	label width of each object */
	public int getTextMax(Font f, Graphics g, int j) {
		int textMax=0; // the text width
		int l1;
		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		for (int b=0; b < j; b++) {
			l1=fm.stringWidth(this.pieceList[b].getName());
			pieceList[b].setLabelWidth(l1);
			if (l1 > textMax) textMax=l1;
		}
		return(textMax);
	}

	// get the cistronPiece with this ID
	public CisPiece findCisPiece(String s){
		for (int i=0; i < numObj; i++) {
			if (this.pieceList[i].getID().equals(s)) return pieceList[i];
		}
		return null;
	}

	// get the cistronPiece with this name
	public CisPiece findByName(String s){
		for (int i=0; i < numObj; i++) {
			if (this.pieceList[i].getName().equals(s)) return pieceList[i];
		}
		return null;
	}

	// get the cistronPiece with this gene_id
	public CisPiece findByPID(String s){
		for (int i=0; i < numObj; i++) {
			if (this.pieceList[i].getPID().equals(s)) return pieceList[i];
		}
		return null;
	}

	// get the cistronPiece with this gene root, the part of the id before the first '.'
	public CisPiece findByPIDRoot(String s){
		for (int i=0; i < numObj; i++) {
			String root=pieceList[i].getPID();
			// PIDs without a '.' are never matched, even when the whole PID equals s.
			if (root.indexOf(".")!=-1) {
				root=root.substring(0, root.indexOf("."));
				if (root.equals(s)) return pieceList[i];
			}
		}
		return null;
	}

	// get the nearest cistronPiece with this chromosome coordinate
	public CisPiece findByCord(int cord){
		for (int i=0; i < numObj; i++) {
			int ln=pieceList[i].getNumExons();
			int exonFrom=pieceList[i].getExonFrom(0);
			int exonTo=pieceList[i].getExonTo(ln-1);
			// coord less than exon start return coord in between
			if (cord<exonFrom) {
			// if before the first piece return first piece
			if (i==0) return pieceList[i];
			// else test which is closest.
			else if (cord-pieceList[i-1].getExonTo(pieceList[i-1].getNumExons()-1)<exonFrom-cord) return pieceList[i-1];
			else return pieceList[i];
			}
			else if (cord>exonFrom && cord<exonTo) return pieceList[i];
		}
		// Coordinates after every piece, or matching none, return the last piece. This throws when
		// numObj is 0.
		return pieceList[numObj-1];
	}

	/**
	Finds in the Cistron any pieces with string searchText in the field name, product or locus, allowance for 0 length string
	string reset to lowercase to allow for lowercase searches.
	@param   : searchText 
	@param   : v the current vector
	@param   : n search field: 0 - name, 1 - locus, 2 - product
	@return: vector to a cistronPiece[] with position, description and counter for total.
	*/
	public Vector objFind(String searchText, Vector v, int n) 
	{
		String x=searchText.toLowerCase();
		for (int i=0; i < numObj; i++) {
			String val="";
			if (n==0) {
				val=pieceList[i].getName();
			}
			else if (n==1) {
    			val=pieceList[i].getID();
			}
			else if (n==2) {
    			val=pieceList[i].getProduct();
			}
			else return (v);
			
			if (val!=null && val.toLowerCase().indexOf(x)!=-1){
				v.addElement(pieceList[i]);
			}
		}
		return(v);
	}

	/**
	Finds in the chain any pieces with the given colour category
	@param   : category the category to find
	@param   : v the current vector
	@return: vector to a cistronPiece[] with position, description and counter for total.
	*/
	public Vector catFind(ColourCategory category, Vector v) 
	{
		for (int i=0; i < this.numObj; i++) {
			if (this.pieceList[i].getColourCat().equals(category))
				v.addElement(pieceList[i]);
		}
		return(v);
	}

	/**
	Finds all genes not within a linked pair of genes.
	@param   : v the current vector
	@return: vector to a cistronPiece[] with position, description and counter for total.
	*/
	public Vector findNoPairs(Vector v) 
	{
		for (int i=0; i < this.numObj; i++) {
			CisPiece s = pieceList[i];
			if (!s.isLinked()){
				v.addElement(pieceList[i]);
			}
		}
		return(v);
	}

	public int getNumPairedGenes(){
		int tally=0;
		for (int i=0; i < this.numObj; i++) {
			if (pieceList[i].isLinked()) tally++;
		}
		return tally;
	}

	public int getNumUnpairedGenes(){
		int tally=0;
		for (int i=0; i < this.numObj; i++) {
			if (!pieceList[i].isLinked()) tally++;
		}
		return tally;
	}

	// private methods for Cistrons
	private boolean overlapPieces() {
		
		// Linked sub-stripes stagger according to staggerPairs, and unlinked cistrons according to
		// staggerSingles.
		if (isSubStripe && !staggerPairs) return false;
		else if (isSubStripe && staggerPairs) return true;
		else if (!isSubStripe && staggerSingles) return true;
		else return false;
	}
	
	private int getChevronLength(Font f, Graphics g) {
		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);		
		return fm.stringWidth(">");
	}

	public void setCoalignDelta(int coalignTemp) {
		this.coalignDelta=coalignTemp;
	}
	public int getCoalignDelta() {
		return coalignDelta;
	}

	public void setReversed(boolean b){
		reversed=b;
	}
	public boolean isReversed(){
		return reversed;
	}
}
