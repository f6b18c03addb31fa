/*
 * Shows help text as wrapped, styled lines on a scrollable canvas inside a non-modal dialog. The
 * text arrives either as a string or from a BufferedReader, which makeHelpString joins into one
 * line. On its first paint DrawCanvas splits the text into h1, h2, div and p blocks. It word-wraps
 * each block using font metrics from the Graphics being painted and keeps the resulting lines;
 * later paints only redraw them. update redraws, then resizes the canvas to fit the line count and
 * revalidates the scroll pane so its scrollbars follow. The OK button, Enter, Meta-W on the button
 * and the window close box all lead to doClose.
 */
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.util.StringTokenizer;

public class Help extends Dialog implements ActionListener
{
   /**
    * Pairs text with a bare tag name. It serves both for whole blocks and for wrapped lines, where
    * the tag selects font and spacing in drawIt.
    */
   class HTMLBlock
   {
      String text, tag;
      public HTMLBlock(String text, String tag)
      {
         this.text = text;
         this.tag = tag;
      }
      public String getText() { return text; }
      public String getTag() { return tag; }
   }
   /**
    * Set only by the reader constructor.
    */
   BufferedReader bReader;
   String helpString = "";
   static class WindowCloser extends WindowAdapter {
        private final Help help;
        public void windowClosing(WindowEvent event)
           { help.doClose(); }
        WindowCloser(Help help) { this.help = help; }
    }
    static class WindowOpener extends WindowAdapter {
        private final Help help;
        public void windowOpened(WindowEvent event)
            { help.bClose.requestFocus(); }
        WindowOpener(Help help) { this.help = help; }
    }
    Frame parent;
    GlaBrowser gB;
    Button bClose;
    DrawCanvas dCanvas;
    ScrollPane sPane;
    DialogUtil util;
    /**
     * Used as both the dialog's preferred size and the canvas's initial size; the canvas width
     * also fixes the wrap width.
     */
    int WIDTH = 500, HEIGHT = 400;
    /**
     * Attached to the scroll pane: whenever the pane moves, the canvas is repainted.
     */
    public static class CanvasMovedHandler extends ComponentAdapter {
       private final Help help;
       public void componentMoved(ComponentEvent e) { help.dCanvas.repaint(); }
       public CanvasMovedHandler(Help help) { this.help = help; }
    }
    static class DrawCanvas extends Canvas
    {
       private final Help help;
       /**
        * Assigned only in the constructor, so resizing the dialog does not rewrap the text.
        */
       int width = 0, height = 0;
       String helpString;
       HTMLBlock bArray[], lbArray[];
       /**
        * bArraySize ends up as the index of the last block (count minus one), hence the
        * bArraySize+1 loop bound in paint. leading is cached by getLeading for calcCanvasHeight.
        */
       int bArraySize = 0, lbArraySize = 0, leading = 0;
       boolean atStart = true;
       Font sansFont = new Font("sans", Font.PLAIN, 12);
       Font boldFont = new Font("sans", Font.BOLD, 12);
       Color boldColor = new Color(0,0,102);
       DrawCanvas(Help help, String helpString, int width, int height)
       {
          this.help = help;
          this.helpString = helpString;
	  this.width = width;
	  this.height = height;
	  setBackground(Color.white);
       }
       public void paint(Graphics g)
       {
          // Layout happens once, on the first paint, because wrapping needs a Graphics for font
          // metrics. The repaint below leads to update, which resizes the canvas to the computed
          // height.
          if (atStart)
          {  
	     lbArray = new HTMLBlock[500];
	     bArray = makeBlockArray(helpString);
	     for (int i=0; i < bArraySize+1; i++)
	     {
	        HTMLBlock tempArray[] = makeLineArray(bArray[i], g);
		// Counts lines up to the first null, relying on makeLineArray filling its array from index
		// 0 without gaps.
		int size = getArraySize(tempArray);
		for (int j = 0; j<size; j++)
		{
		   // Doubles while one slot is still free, copying only the lbArraySize entries in use.
		   if (lbArraySize >= lbArray.length - 1)
		   {
	              int newLength = 2 * lbArray.length;
	              HTMLBlock newArray[] = new HTMLBlock[newLength];
	              System.arraycopy(lbArray, 0, newArray, 0, lbArraySize);
	              lbArray = newArray;
		   }
		   lbArray[lbArraySize] = tempArray[j];
		   lbArraySize++;
	        }
	     }
	     repaint();
	     atStart = false;
	  }
	  drawIt(g);
       }
       /**
        * Replaces AWT's default update, which clears the background and calls paint. Here the
        * stored lines are drawn directly and the canvas size is recomputed; invalidate and
        * validate make the ScrollPane recompute its scrollbars.
        */
       public void update(Graphics g)
       { 
          drawIt(g); 
	  setSize(width, calcCanvasHeight());
	  help.sPane.invalidate();
	  help.sPane.validate(); 
       }
	  
       public void drawIt(Graphics g)
       {
          // Line spacing comes from the plain font for every line, bold headings included.
          int lineSpace = getLeading(g, sansFont);
          // x of 20 matches the 40 pixels subtracted from the wrap width (20 on each side). y is a
          // baseline, so starting at two line spaces leaves a top margin.
          int x = 20, y = 2*lineSpace;
	  for (int i=0; i < lbArraySize; i++)
	  {
	     if (lbArray[i].getTag().equals("h1"))
	     {
	        g.setColor(boldColor);
		g.setFont(boldFont);
		g.drawString(lbArray[i].getText(), x, y);
		// With lineSpace 17, an h1 advances round(25.5) = 26.
		y = y + (int)Math.round(1.5*lineSpace);
	      }
	      else if (lbArray[i].getTag().equals("h2"))
	      {
	         // With lineSpace 17, an h2 is drawn round(4.25) = 4 pixels lower and advances 17 + 4
	         // = 21.
	         g.setColor(boldColor);
		 g.setFont(boldFont);
		 g.drawString(lbArray[i].getText(), x, y +
		    (int)Math.round(0.25*lineSpace));
		 y = y + lineSpace + (int)Math.round(0.25*lineSpace);
	      }
	      else
	      {
	          // div, p and any other tag use black plain text and advance one line space.
	          g.setColor(Color.black);
		  g.setFont(sansFont);
		  g.drawString(lbArray[i].getText(), x, y);
		  y = y + lineSpace;
	       }
	    }
          }
          /**
           * Splits the string into blocks for h1, h2, div and p tags. A tag with no matching close
           * tag makes indexOf return -1 and substring throws. Other tags, and close tags met on
           * their own, are skipped over. The final count is stored in bArraySize.
           */
          private HTMLBlock[] makeBlockArray(String hString)
          {
	     HTMLBlock blockArray[] = new HTMLBlock[100];
	     int i = 0, pos = 0, sStart = 0, sEnd = 0;
	     String blockText = "";
	     int tStart = 0, tEnd = 0;
	     String tag="";
	     boolean goOn = true;
	
	     while (goOn)
	     {
	        if (hString.indexOf("<", pos) != -1)
	        {
	           tStart = hString.indexOf("<", pos);
	           tEnd = hString.indexOf(">", tStart);
	           tag = hString.substring(tStart+1, tEnd);
	           // A close tag met here has lost its open tag, e.g. to attributes, so it is passed over.
	           if (tag.startsWith("/")) { pos = tEnd; }
	           else if (tag.equals("h1") || tag.equals("/h1") ||
	              tag.equals("h2") || tag.equals("/h2") ||
		      tag.equals("div") || tag.equals("/div") ||
		      tag.equals("p") || tag.equals("/p"))
		   {
		      // sStart is the index of the opening tag's '>', so block text starts one past it.
		      // The text runs to the first matching close tag, taken verbatim, including any inner
		      // markup.
		      sStart = tEnd;
		      sEnd = hString.indexOf("</" + tag + ">", sStart);
		      blockText = hString.substring(sStart+1, sEnd);
		      // Moves just past the close tag. For "p" the close tag "</p>" occupies sEnd to
		      // sEnd+3, so pos becomes sEnd+4.
		      pos = sEnd + 3 + tag.length();
		      HTMLBlock newone = help.new HTMLBlock(blockText, tag);
		      // Doubles while one slot is still free, copying the whole old array.
		      if (i >= blockArray.length - 1)
	              {
	                 int newLength = 2 * blockArray.length;
	                 HTMLBlock newArray[] = new HTMLBlock[newLength];
	                 System.arraycopy(blockArray, 0, newArray, 0, 
			     blockArray.length);
	                 blockArray = newArray;
	              }
	              blockArray[i] = newone;
		      i++;
		    }
		    else { pos = tEnd; }
	         }
	         else{ goOn = false; i--; }
	     }
	     bArraySize = i;
	     return blockArray;
          }
	  private HTMLBlock[] makeLineArray(HTMLBlock hBlock, Graphics g)
	  {
	     HTMLBlock hBlockArray[] = new HTMLBlock[100];
	     String line, hString = hBlock.getText();
	     String tag = hBlock.getTag();
	     FontMetrics fm = g.getFontMetrics(sansFont);
	     if (tag.equals("h1") || tag.equals("h2")) 
	        { fm = g.getFontMetrics(boldFont); }
	     StringTokenizer st = new StringTokenizer(hString);
	     String tok;
	     int i = 0, len = 0;
	     // Usable width is the canvas width less the two 20-pixel margins and the vertical
	     // scrollbar. For example, 500 − 40 − 15 = 445.
	     int lineLength = width - 40 - help.sPane.getVScrollbarWidth();
	     line = "";
	     boolean begin = true;
	
	     while (st.hasMoreTokens())
	     {
	        tok = st.nextToken();
		// The first word of a paragraph gets a four-space indent. Every token carries a trailing
		// space, so measured widths include it.
		if (begin && tag.equals("p")) 
		   { tok = "    "  + tok + " "; begin = false; }
		else { tok = tok + " "; }
	        // len is the running width of the current line. When a token would exceed the limit,
	        // the line so far is stored and the token starts the next one. If the very first token
	        // is already too wide, an empty line is stored before it.
	        len += fm.stringWidth(tok);
	        if (len <= lineLength) { line += tok; }
	        else 
	        { 
		   if (tag.equals("h1")) { line = centreLine(line, lineLength, fm); }
		   HTMLBlock newone = help.new HTMLBlock(line, tag);
		   if (i >= hBlockArray.length - 1)
	           {
	              int newLength = 2 * hBlockArray.length;
	              HTMLBlock newArray[] = new HTMLBlock[newLength];
	              System.arraycopy(hBlockArray, 0, newArray, 0, 
		         hBlockArray.length);
	              hBlockArray = newArray;
	           }
	           hBlockArray[i] = newone;
	           line = tok;
		   len = fm.stringWidth(tok);
		   i++;
	        }
	     }
	     // The last partial line is always stored, so a block with no words still yields one empty
	     // line, which shows as a blank line.
	     if (tag.equals("h1")) { line = centreLine(line, lineLength, fm); }
             HTMLBlock newone = help.new HTMLBlock(line, tag);
	     if (i >= hBlockArray.length - 1)
	     {
	        int newLength = 2 * hBlockArray.length;
	        HTMLBlock newArray[] = new HTMLBlock[newLength];
	        System.arraycopy(hBlockArray, 0, newArray, 0, hBlockArray.length);
	        hBlockArray = newArray;
	     }
	     hBlockArray[i] = newone;
	     return hBlockArray;
	  }
	  private int getArraySize(Object obj[])
	  {
	     int i;
	     for (i=0; i < obj.length; i++)
	     {
	        if (obj[i] == null) { break; }
	     }
	     return i;
	  }
	  /**
	   * Prepends spaces until the width reaches the original width plus half the spare room. For
	   * example, lineLength 445 and width 245 give pad 100 and target 345. It may overshoot by
	   * less than one space. A line wider than lineLength gives a negative pad and stays
	   * unchanged.
	   */
	  private String centreLine(String line, int lineLength, FontMetrics fm)
	  {
	     String tempLine = line;
	     int pad = (lineLength - fm.stringWidth(line))/2;
	     int target = pad + fm.stringWidth(line);
	     while (fm.stringWidth(tempLine) < target)
	     {
	        tempLine = " " + tempLine;
	     }
	     return tempLine;
	  }
          private int getLeading(Graphics g, Font fo)
          {
             FontMetrics fm = g.getFontMetrics(fo);
             int fAsc = fm.getAscent();
             int fDes = fm.getDescent();
             // For example, ascent 12 and descent 3 give round(1.2 × 15) = 18. The value is also
             // stored in the leading field for calcCanvasHeight.
             leading =(int)Math.round(1.2*(fAsc + fDes));
             return leading;
          }
          private int calcCanvasHeight()
	  {
	     // Allows ten spare lines but never goes below the initial height. For example, 18 × (30 +
	     // 10) = 720 exceeds 400, so 720 is used.
	     int cHeight = leading*(lbArraySize+10);
	     if (cHeight > height) { return cHeight; }
	     else { return height; }
	   }
        }
        /**
         * Meta-W also closes the dialog, as well as Enter.
         */
        public static class keyPressHandler extends KeyAdapter {
           private final Help help;
           public void keyPressed(KeyEvent e) {
              int key = e.getKeyCode();
              if (key == KeyEvent.VK_ENTER) { help.doClose(); }
              else if (key == KeyEvent.VK_W && e.isMetaDown()) { help.doClose(); }
            }
            public keyPressHandler(Help help) { this.help = help; }
        }
        public Help(Frame parent, String title, String helpString)
        { // call constructor from superclass
           super(parent, title, false);
	   this.parent = parent;
	   gB = (GlaBrowser)parent;
	   this.helpString = helpString;
           setLayout(new BorderLayout(15,15));
       
           if (!gB.isMacOsX()) { setBackground( Color.lightGray); }
	   // sPane must exist before the canvas first paints, since makeLineArray and update both
	   // refer to it.
	   sPane = new ScrollPane();
	   dCanvas = new DrawCanvas(this, helpString, WIDTH, HEIGHT);
	   sPane.add(dCanvas);
	   sPane.addComponentListener(new CanvasMovedHandler(this));
	   add(sPane, "Center");
	   Panel pSth = new Panel();
	   if (!gB.isMacOsX()) { pSth.setBackground(Color.lightGray); }
	   add("South", pSth);
      
	   bClose = new Button("OK");
	   bClose.addActionListener(this);
	   bClose.addKeyListener(new keyPressHandler(this));
	   pSth.add(bClose);
         
           pack(); 
           setResizable(true);
           util = new DialogUtil(this);
           util.centreInParent();
	   addWindowListener(new WindowCloser(this));
	   addWindowListener(new WindowOpener(this));
        }
   /**
    * Reads the whole reader here, before building the interface. The reader is not closed in this
    * class.
    */
   public Help(Frame parent, String title, BufferedReader bReader)
   { // call constructor from superclass
      super(parent, title, false);
      this.bReader = bReader;
      this.parent = parent;
      gB = (GlaBrowser)parent;
      helpString = makeHelpString(bReader);
      setLayout(new BorderLayout(15,15));
       
      if (!gB.isMacOsX()) { setBackground( Color.lightGray); }
      sPane = new ScrollPane();
      dCanvas = new DrawCanvas(this, helpString, WIDTH, HEIGHT);
      sPane.add(dCanvas);
      sPane.addComponentListener(new CanvasMovedHandler(this));
      add(sPane, "Center");
      Panel pSth = new Panel();
      if (!gB.isMacOsX()) { pSth.setBackground(Color.lightGray); }
      add("South", pSth);
      
      bClose = new Button("OK");
      bClose.addActionListener(this);
      bClose.addKeyListener(new keyPressHandler(this));
      pSth.add(bClose);
         
      pack(); 
      setResizable(true);
      util = new DialogUtil(this);
      util.centreInParent();
      addWindowListener(new WindowCloser(this));
      addWindowListener(new WindowOpener(this));
   }
   /**
    * Fixed, so pack sizes the dialog to WIDTH × HEIGHT whatever its content.
    */
   public Dimension getPreferredSize()
   {
      return new Dimension(WIDTH, HEIGHT);
   }
   public void actionPerformed(ActionEvent event) 
   {//   get pushed button
      if (event.getSource() == bClose) { doClose(); }
   }
   /**
    * Draws nothing itself; it only asks the canvas to repaint.
    */
   public void paint(Graphics g) 
   { 
      dCanvas.repaint();
   }
    
   /**
    * Each line is trimmed and joined with single spaces, so line breaks in the source do not
    * matter. On a read error a message is printed and the text read so far is kept.
    */
   private String makeHelpString(BufferedReader bReader)
   {
      String inputString = "";
      StringBuffer buffy = new StringBuffer("");
      boolean goOn = true;
      while (goOn)
      {
         try 
	 { 
	    if ((inputString = bReader.readLine()) != null) 
	    { 
	       buffy.append(inputString.trim());
	       buffy.append(' ');
	     }
	     else { goOn = false; }
	 }
	 catch (Exception e) 
	 {
	    System.out.println("Error reading Help File" + e.toString());
	    goOn = false;
	 }
      }
      return buffy.toString().trim();
    }
    public void doClose()
    { 
       setVisible(false); 
       dispose();
    }	      
}
