package MapComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

    /**
     * The Scale class extends the Stripe class to draw a scale to the left of
     * the map.
     */

    public class Scale extends Stripe{

	private int factor=1; //display result divided by this number/Set to 0 for no scale
	public int fAsc=0,fDes=0; //ascent and descent of the chosen font, used as global for stripe title
	public int offX=0;
    private boolean hideScale=false;

	public Scale(){
		//default scaling values
		numObj=6;
		pieceList=new Piece[numObj];//6 ticks
		for(int i=0;i<numObj;i++){
			pieceList[i]=new Piece();
		}




	}

	/**
		calculates values for the numbers on the scale
	*/
	public void calcObjects(Graphics g, MapWindow mw, Font f){
		//get range to display
		int range=(int)(mw.height/((numObj-1)*mw.scaling));
		int gradX=1;
		// Start at one million, so the loop below finds the largest power of ten up to 1,000,000
		// that is no bigger than range; if range is 0 it falls through to lnum 0.
		int lnum=1000000;
		if(factor==0){ //set to 0 if do not want scale to appear
			hideScale=true;
			return;

		}

            //find the largest power of ten that still divides into range
            while(lnum>0){
            	if(range/lnum>0) {
                	break;
                }
                lnum/=10;
            }

            // A range under 3 gives no useful ticks and would leave lnum at 0 or 1. Hiding here
            // also keeps the lnum divisions below from ever dividing by zero.
            if(range<3){
			hideScale=true;
			return;
            }

		hideScale=false;
        if(lnum>1){
            // Step down one power so gradations round to the next lower digit. With range 347,
            // lnum 100 becomes 10 and gradX is 340.
            lnum/=10;  //scale according to range - 1 is ones number, 2 tens etc
        }
		gradX=(range/lnum)*lnum;

        //get start value (with uneven gradations)
        int baseVal=(int)(mw.offY/(mw.scaling*gradX))*gradX;
        pieceList[0].setFrom(baseVal);
        //fudge
        if(pieceList[0].getFrom()<(int)(mw.offY/mw.scaling)){
			pieceList[0].setFrom(pieceList[0].getFrom()+gradX); //add a gradation to scale
		}
		// Labels are divided by factor. factor is never 0 here because that case returned early
		// above.
		pieceList[0].setName(String.valueOf(pieceList[0].getFrom()/factor));

		//points labels from top of view window
		for(int i=1;i<numObj;i++){
			pieceList[i].setFrom(pieceList[i-1].getFrom()+gradX);
            pieceList[i].setName(String.valueOf(pieceList[i].getFrom()/factor));
		}

		// Label widths must be measured after every name is set, since textMax decides labWidth
		// and objPad.
		textMax=getTextMax(f,g,numObj);
		labWidth=textMax+5; //x position of text of text
		objWidth=5; //width of tick
		objPad=textMax+20; //width of scale
	}

	/**
		calculates x pos of a bar on the scale from left
	*/
	public int arrangeObjects(int xPos){
		left=xPos;
		// A hidden scale takes no horizontal space, so the next stripe starts at the same xPos.
		if(hideScale){
			return xPos;
		}
		for(int i=0;i<numObj;i++){
			pieceList[i].setX(0);
		}
		width=objWidth+objPad;
		return left+width;
	}

	/**
		draws the scale and its components onto the image
		onto the canvas
	*/
	public void draw(Graphics g, MapWindow mw, Font f){
		//start point on x axis

		if(hideScale){
			return;
		}

		// Scroll offset puts the scale in view coordinates; off-screen scales are skipped
		// entirely.
		offX=left-mw.offX;

		if(offX>mw.width-1){ //if beyond screen to right
			return;
		}
		if((offX+width)<1){ //if beyond screen to left
			return;
		}

		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		fAsc=fm.getAscent();
		fDes=fm.getDescent();

		//draw points and labels
		//draw the basic line
		g.setColor(Color.black);
		g.drawLine(labWidth+pieceList[0].getX()+offX,0,labWidth+pieceList[0].getX()+offX,mw.height);

		//labels are right justified in scale
		int lineY,txtY,strLen,topNum,botNum;
		for(int i=0;i<numObj;i++){
			lineY=(int)(pieceList[i].getFrom()*mw.scaling)-mw.offY;

			//ensure line doesn't stick off split window
			if((lineY>=mw.height)&&(lineY<mw.height+2)){
				lineY=mw.height-1;
			}

			g.drawLine(pieceList[i].getX()+offX+labWidth,lineY,pieceList[i].getX()+offX+labWidth+5,lineY);
			txtY=(int)(pieceList[i].getFrom()*mw.scaling)-mw.offY+fAsc/2; //the "y" position the text is going to be draw at
			topNum=fAsc;
			// Clamp the label baseline so the top label is not clipped by the window top; the
			// bottom clamp does the same for labels within one text height below the edge.
			if(txtY<=topNum){
				txtY=topNum;
			}
			botNum=mw.height-fDes;
			if((txtY>=botNum)&&(txtY<(mw.height+fDes+fAsc))){
				txtY=botNum;
			}
			strLen=fm.stringWidth(pieceList[i].getName());
			int buffer=textMax-strLen; //keep labels right justified
			g.drawString(pieceList[i].getName(),pieceList[i].getX()+offX+buffer,txtY);
		}
	}

	/**
	*	Draws the whole scale without title
	*/
	public void redraw(Graphics g, MapWindow mw, Font f){
		//start point on x axis

		if(hideScale){
			return;
		}

		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		fAsc=fm.getAscent();
		fDes=fm.getDescent();

		//write area
		g.setColor(Color.white);
		// Unlike draw, this paints at x 0 with no scroll offset, for use where the scale is drawn
		// on its own.
		g.fillRect(0,0,width,mw.height);
		g.setColor(Color.black);
		g.drawLine(labWidth+pieceList[0].getX(),0,labWidth+pieceList[0].getX(),mw.height);
		int lineY,txtY,strLen;
		for(int i=0;i<numObj;i++){
			lineY=(int)(pieceList[i].getFrom()*mw.scaling)-mw.offY;

			//ensure line doesn't stick off split window
			if((lineY>=mw.height)&&(lineY<mw.height+2)){
				lineY=mw.height-1;
			}
			g.drawLine(pieceList[i].getX()+labWidth,lineY,pieceList[i].getX()+labWidth+5,lineY);
			txtY=(int)(pieceList[i].getFrom()*mw.scaling)-mw.offY+fAsc/2; //the "y" position the text is going to be draw at
			if(txtY<=fAsc){
				txtY=fAsc;
			}
			if((txtY>=mw.height-fDes)&&(txtY<(mw.height+fDes+fAsc))){
				txtY=mw.height-fDes;
			}
			strLen=fm.stringWidth(pieceList[i].getName());
			int buffer=textMax-strLen; //keep labels right justified
			g.drawString(pieceList[i].getName(),pieceList[i].getX()+buffer,txtY);
		}
	}

    public void drawTitle(Graphics g, MapWindow mw, Font f, int yPos, int namePad,String name){
		//start point on x axis
		if(hideScale){
			return;
		}

		g.setFont(f);
		FontMetrics fm=g.getFontMetrics(f);
		fAsc=fm.getAscent();
		fDes=fm.getDescent();

		//get title name
        StringBuffer sb=new StringBuffer(name);
        String str=sb.toString();
        int nWidth=fm.stringWidth(str);
        int maxWidth=width-4;
        //if name too long
        while(nWidth>=maxWidth){
            sb.setLength(sb.length()-1);
            str=sb.toString();
            nWidth=fm.stringWidth(str);
        }

		//draw title bar onto canvas
		g.setColor(Color.white);
		g.fillRect(namePad,yPos-21,width,16);
		g.setColor(Color.black);

		// Centred within width minus 20, keeping clear of the area on the right.
		g.drawString(str,namePad+(width-20-nWidth)/2,(yPos-13+((fAsc-fDes)/2)));

	}

	public void setFactor(int i){
		factor=i;
	}

	public void setPieceArray(Piece[] pArray){
		pieceList=pArray;
	}

	public Piece[] getPieceArray(){
		return pieceList;
	}

	public void setPiece(int i, Piece p){
		pieceList[i]=p;
	}

	public Piece getPiece(int i){
		return pieceList[i];
	}



}
