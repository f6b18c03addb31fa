package MapComponents;

import java.awt.event.MouseEvent;

/**
 *	MapWindow is representation of actually visible area
 */
public class MapWindow
{
    public int width, height,   //dimensions of the window
	offX, offY, 			//x,y offset of top left point
	
	//coordinates of the area which is transparently colored
	areaFrom, areaTo,		
	
	//absolute coordinates of displayed sequence  (all)
	from, to;
    public double scaling;	//scaling: window/sequence
    public Piece areaObj=null;//the object which is surrounded - search in it
    public int fullheight;	//the height of whole data track
    

    boolean areaVisible = false;

    /**
     *	Constructor
     */
    public MapWindow(int actWidth, int actHeight, int seqFrom, int seqTo, double actScale)
    {
	width = actWidth;
	fullheight = actHeight;
	// The height starts as the full track height.
	height = fullheight;	//temporarily
	from = seqFrom; to = seqTo; scaling = actScale;

	// Changes actScale into pixels per sequence unit. A scale of 1 fits from..to into the height,
	// e.g. height 500 over 1000 units gives 0.5. from equal to to divides by zero.
	scaling = height / (scaling*(to-from));
		
	offX = 0;
	// offY is in pixels from sequence position 0, so a window at `from` starts at scaling*from.
	offY = (int)(scaling * from);
    }

    /**
     *	Set the area to be surrounded 
     * @param areaObj object - area
     */
    public void setArea(Piece areaObj) {
	this.areaObj = areaObj;
	defineArea();
    }

    public void unsetArea() {
	areaObj = null;
	areaVisible = false;
    }

    /**
     *	Define the boundaries of area to be surrounded 
     */
    protected void defineArea() {
	//used coordinates + offY;
	areaFrom = (int)(scaling*areaObj.getFrom()) - offY;
	areaTo = (int)(scaling*areaObj.getTo()) - offY;
	
	// Visible only when the area overlaps the window. It is then clipped to the window and kept at
	// least one pixel tall.
	if ((areaTo>0) && (areaFrom<height)) {
	    if (areaTo>height) areaTo = height;
	    if (areaFrom<0) areaFrom=0;
	    if (areaTo==areaFrom) areaTo = areaFrom+1;
	    areaVisible = true;
	} else {
	    areaVisible = false;
	}
    }

    /**
     *	get y in origin coordinates - according position in mapWindow
     * @param y coordinate in mapWindow
     * @return coordinate in origin coordinates  
     */
    public int getY(int y) {
	// Converts a window row back to a sequence position. getX below has no scaling, as columns
	// are pixels at every zoom.
	return (int)((offY+y)/scaling);
    }
	
    public int getX(int x) {
	return offX+x;
    }

    /**
     *	set offset according to the origin coordinates of the object
     * @param offY offset to be set
     */
    public void setOffY(int offY) {
	// The offset is taken relative to `from`, not to position 0 as in restoreOffY.
	this.offY = (int)(scaling * from) + offY;
	if (areaObj!=null)
	    defineArea();

    }

    /**
     *	set offset according to the user-zoomed display
     * @param offY offset to be set
     */
    public void restoreOffY(int offY) {
	this.offY = offY;
    }

    public int getOffY() {
	return offY;
    }

    /**
     *	set horizontal offset
     * @param offX offset to be set
     */
    public void setOffX(int offX) {
	this.offX = offX;
    }

    /**
     *	centers scrolling axe at the specified position, 
     * return relative position
     * @param position center position
     * @return relative position
     */
    public double centerAt(int position) {
	// Puts the position at mid-height, then clamps so the view stays within from..to.
	offY = (int)(scaling * position) - height/2;
	//correction
	if ((offY / scaling) < from) {
	    offY = (int)(scaling * from);
	} else if (((offY+height)/scaling) > to) {
	    offY = (int)(scaling * to) - height;
	}
	if (areaObj!=null)
	    defineArea();

	// Fraction of the sequence span, e.g. 250 in 0..1000 gives 0.25.
	return ((position-from)/(double)(to-from));
    }

    /**
     *	centers scrolling axe at the specified position, 
     * return relative position
     * @param position center position
     * @return relative position
     */
    public double centerHoriz(int position, int maxx) {
	offX = position - width/2;

	//correction
	if (offX < 0 || maxx < width) {
	    offX = 0;
	} else if (offX+width>maxx) {
	    offX = maxx-width;
	}
	if (areaObj!=null)
	    defineArea();

	return (double)position/maxx;
    }

    /**
     *	change scaling, adjust parameters to keep the same center as
     * before changing
     * @param newScale new scaling
     * @return relative position of new center
     */
    public double changeScaling(double newScale) {
	// The centre is saved in sequence units so it survives the change of scaling.
	double oldCenter = (offY + height/2) / scaling;

	// newScale is relative to the fit-to-height scaling, so 2 shows half the span.
	scaling = height/(newScale*(to-from));
	offY = (int)(scaling*oldCenter) - height/2;
	//correction
	if ((offY / scaling) < from) {
	    offY = (int)(scaling * from);
	} else if (((offY+height)/scaling) > to) {
	    offY = (int)(scaling * to) - height;
	}
	if (areaObj!=null)
	    defineArea();

	return (oldCenter-from)/(to-from);
    }

    /**
     *	generate String with important information about MapWindow object
     * @return String containing important inf.
     */
    public String toString()
    {
	return new StringBuffer("Window: ").
	    append("w ").append(width).
	    append(" h ").append(height).
	    append(" offX ").append(offX).
	    append(" offY ").append(offY).
	    append(" from ").append(from).
	    append(" to ").append(to).
	    append(" scaling ").append(scaling).toString();
    }

    public boolean mouseDown(MouseEvent e, int x, int y) {    
	if (e.getClickCount()==2) {	//two clicks
	    return true;
	} else 
	    return false;

    }

    public boolean getAreaVisible() {
	return areaVisible;
    }
}
