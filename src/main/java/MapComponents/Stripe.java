package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class Stripe{

	protected int numObj; //number of objects on the line

	//vital data for mapping
	protected Piece[] pieceList; //the pieces drawn on this stripe

	//vital data describing whole line
	protected String name;
	protected String titleName; //possibly shorter version of name for title label

	//display data
	protected int stripeFrom; //lowest point
	protected int stripeTo; //highest point

	protected int left; //left pos on x axis
	protected int width; //width of stripe when drawn onto the canvas
	protected int objWidth; //width of stripe relative to canvas
	protected int objPad; //width of stripe + whitespace below - used by the actual stripes
	protected int labWidth=0; //space on x used to draw labels/scales beside image
	protected int textMax=0; //number of pixels width for the max length of name
	protected Color textBack; //colour of the label's background
	protected boolean labelVis=true; //true if want label over image with stripe border
	protected boolean labelBG=true; //true if label background visible
	protected boolean visible=true; //true if should be drawn
	protected int textSize=9;
	protected boolean rightLabels=false; //if true, labels drawn to the right, not middle (default) or left
	protected int fAsc=0,fDes=0;

	protected String id;
	protected int offX=0; //x offset of the stripe from the left edge of the view
	protected boolean saved=true; //false if the stripe has unsaved changes
	protected boolean defFunctionColours=true; //if false, colours as set by pieces are used
	protected String filename=null; //hint for where should be saved
	protected String directory = null;
	protected String uniqueName=""; //unique name to differentiate between identical-sounding stripes
	protected int coalignDelta; //if is aligning to another map, difference between the two

	//values that can change over time
	protected boolean reversed=false;
	protected boolean staggerSingles=true; //whether labels of single blocks should be staggered (default true)
	protected boolean staggerPairs=false; //whether labels of pairs should be staggered (default false)

	/**
	* unique identifier for this stripe
	*/
	public String getID(){
		return id;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name=name;
	}

	public int getStripeFrom(){
		return stripeFrom;
	}

	public int getStripeTo(){
		return stripeTo;
	}

	public boolean getVisibility(){
		return visible;
	}

	public void setVisibility(boolean vis){
		visible=vis;
	}


	public void calcObjects(Graphics g, MapWindow mw, Font f){
	}

	public int arrangeObjects(int xPos){
    return xPos;
	}

	public void draw(Graphics g, MapWindow mw, Font f, Piece p){
	}



	public void drawTitle(Graphics g, MapWindow mw, Font f, int yPos, int namePad,Color fillColour, Color border){

		// offX is recomputed on every title draw and shared with draw through this field.
		offX=left-mw.offX;
		if(offX>mw.width-1){ //if beyond screen to the right
			return;
		}
		if((offX+width)<1){ //if beyond screen to left
			return;
		}

		// With the right-edge check above, this skips titles of stripes scrolled left of their
		// starting column.
		int x_pos=offX+namePad;
		if(x_pos<namePad){
			return;
		}

		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		fAsc=fm.getAscent();
		fDes=fm.getDescent();

		//get title name

		if(name.length()>30){
			titleName=makeTitleName();
		}else{
			titleName=name;
		}

		if(visible){

			//draw title bar onto canvas
			g.setColor(fillColour);
			g.fillRect(x_pos,yPos-21,width,15);
			g.setColor(border);
			g.drawRect(x_pos,yPos-21,width,15);

			// The title text is not trimmed here, so a long name can spill past the bar.
			int nWidth=fm.stringWidth(titleName);
			g.drawString(titleName,x_pos+(width-nWidth)/2,yPos-13+((fAsc-fDes)/2)); //centred in the title bar

		}
	}

	public void setLeft(int l){
    left=l;
	}

	public int getLeft(){
		return left;
	}

	public boolean inside(MapWindow mw, int xPos){
  	// Converts a screen x into stripe-local x by adding the scroll offset and subtracting left;
  	// both edges are excluded.
  	int adjX=xPos+(mw.offX-left);
    if(adjX>0 && adjX<width){
    	return true;
    }
    return false;
	}

	public void setStaggerSingles(boolean s){
    	staggerSingles=s;
	}

	public boolean getStaggerSingles(){
    	return staggerSingles;
	}

	public void setStaggerPairs(boolean s){
    	staggerPairs=s;
	}

	public boolean getStaggerPairs(){
    	return staggerPairs;
	}

    public String getTitleName(){
        return makeTitleName();
    }

    private String makeTitleName(){
        // Only the title is shortened to 34 characters; name itself is kept.
        if(name.length()>35){
            return name.substring(0,34);
        }
        return name;
    }

    public void setTextSize(int sz){
	  	textSize=sz;
    }

	public int getTextSize(){
  		return textSize;
	}

    public void setTextBack(Color cl){
        textBack=cl;
    }

    public void setLabelsRight(boolean b){
       	rightLabels=b;
    }

    /**
     * Also stores each label width on its piece as a side effect. max must not exceed
     * pieceList.length.
     */
    public int getTextMax(Font f, Graphics g, int max){

 		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);

   		int textMax=0;
   		int strLen;
     	for (int i=0;i<max;i++){
	   			strLen=fm.stringWidth(pieceList[i].getName());
           pieceList[i].setLabelWidth(strLen);
   				if(strLen>textMax){
    				textMax=strLen;
        }
      }
    return textMax;
  }

    public void setLabelVis(boolean b){
        labelVis=b;
    }

    public boolean getLabelVis(){
        return labelVis;
    }

    public void setLabelBG(boolean b){
        labelBG=b;
    }

    public boolean getLabelBG(){
        return labelBG;
    }

 	public String objName(MapWindow mw, int px, int py){
		int adjX=px+(mw.offX-left);
    // Turns screen y into data units, matching from/to. The hit test excludes the start position
    // and includes the end.
    int adjY=(int)((py+mw.offY)/mw.scaling);
    for(int i=0;i<numObj;i++){
    	if((adjX>pieceList[i].getX())&&(adjX<(pieceList[i].getX()+objWidth))&&(adjY>pieceList[i].getFrom())&&(adjY<=pieceList[i].getTo())){
        		return pieceList[i].getName()+", "+name;
      }
    }
    return null;
	}

	public Piece selectObject(MapWindow mw, int px, int py){
		int adjX=px+(mw.offX-left);
    int adjY=(int)((py+mw.offY)/mw.scaling);
    for(int i=0;i<numObj;i++){
    	if((adjX>pieceList[i].getX())&&(adjX<(pieceList[i].getX()+objWidth))&&(adjY>pieceList[i].getFrom())&&(adjY<=pieceList[i].getTo())){
    		return pieceList[i];
      }
    }
    return null;
	}

	public void setNumObj(int i){
		numObj=i;
	}

	public int getNumObj(){
		return numObj;
	}

 	public void setSaved(boolean b){
		saved=b;
	}

	public boolean isSaved(){
		return saved;
	}

	public void setFileName(String nm){
		filename=nm;
	}

	public String getFileName(){
  		return filename;
	}

 	public void setDirectory(String dir){
		directory=dir;
	}

	public String getDirectory(){
  		return directory;
	}

 	public void setUniqueName(String n){
		uniqueName=n;
	}

	public String getUniqueName(){
  		return uniqueName;
	}

  public int getCoalignDelta(){
		return coalignDelta;
   }

	public void setFunctionColours(boolean b){
  	defFunctionColours=b;
  }

  public boolean getFunctionColours(){
  	return defFunctionColours;
  }

  public void setReversed(boolean b){
  	reversed=b;
  }

  public boolean isReversed(){
  	return reversed;
  }


}
