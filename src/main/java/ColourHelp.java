import GeneralDialog.DialogUtil;

import MapComponents.CategoryList;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ColourHelp extends Dialog implements ActionListener {
	
	Button		 	bClose;
	DialogUtil	 	util;
	Frame			f;
	GlaBrowser		gB;
	Checkbox 		defBox;
	Checkbox		cogBox;
	CheckboxGroup 	colGroup;
	
/**
 * The Constructor for the Dialog
 * @param f The Frame initialising the Dalog
 * @param title The title for the Dialog
 */
 	public ColourHelp(Frame f, String title) {
		
		super(f, title, false);
		this.f = f;
		// The cast ties this dialog to GlaBrowser, which supplies the platform check and the
		// category list drawn on the canvas.
		this.gB = (GlaBrowser) f;
   	    setLayout(new BorderLayout(15,15));
   	    setBackground(Color.lightGray);
	   	Panel pNth = new Panel();
	   	if (!gB.isMacOsX()) {pNth.setBackground(Color.lightGray);}
	   	add("North", pNth);
	   	colGroup = new CheckboxGroup ();
		// Both boxes share one CheckboxGroup, so exactly one scheme is selected at a time and the
		// listener only needs to read defBox.
		defBox = new Checkbox ("Show BugView colours", true, colGroup);
		pNth.add(defBox);
		defBox.addItemListener(listener);
		cogBox = new Checkbox ("Show COG colours", false, colGroup);
		pNth.add(cogBox);
		cogBox.addItemListener(listener);
		sPane = new ScrollPane();
		dCanvas = new DrawCanvas (this);
		sPane.add(dCanvas);
		sPane.addComponentListener(new CanvasMovedHandler(this));
	   	add(sPane, BorderLayout.CENTER);
	   	Panel pSth = new Panel();
	   	if (!gB.isMacOsX()) {pSth.setBackground(Color.lightGray);}
	  	add("South", pSth);
	  	bClose = new Button ("OK"); 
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
 * Gets the prefered size of the Dialog
 * @return The prefered size of the Dialog as a Dimension
 */
 	public Dimension getPreferredSize() {
		
		return new Dimension(400, 460);
	}

/**
 * Reacts to a button push
 * @param event The ActionEvent
 */
	public void actionPerformed(ActionEvent event) {
	
		if (event.getSource() == bClose) {
			setVisible(false);
			dispose();
		}
	}
	
/**
 * When requested by AWT, draws on the canvas
 * @param g The Graphics object to be drawn to
 */
 	public void paint (Graphics g) {

		dCanvas.repaint();
	}
	
/**
 * Handles the colour scheme checkbox selections for the Dialog
 */
	class Listener implements ItemListener {
		
		public void itemStateChanged (ItemEvent event) {

			if (defBox.getState()) {
				isDefColours = true;
				repaint();
			}
			else {
				isDefColours = false;
				repaint();
			}
		}
	}
		
	static class WindowCloser extends WindowAdapter {
	
		public void windowClosing (WindowEvent event) {
			
			dialog.doClose();
		}
		
		WindowCloser (ColourHelp dialog) {this.dialog = dialog;}
		private ColourHelp dialog;
	}
	
/**
 * Handles opening the Dialog
 */
 	static class WindowOpener extends WindowAdapter {
	
		public void windowOpened (WindowEvent event) {
			
			dialog.bClose.requestFocus();
		}
		
		WindowOpener (ColourHelp dialog) {this.dialog = dialog;}
		private ColourHelp dialog;
	}
		
/**
 * Draws the colour key for each category
 */
 	static class DrawCanvas extends Canvas {
	 	 	
	 	DrawCanvas (ColourHelp dialog) {
	 		
	 		this.dialog = dialog;
	 		setBackground(Color.white);
	 		setSize (300, 300);
		}
		
/**
 * Paint the Canvas
 * @param g The Graphics object to be drawn to
 */
	 	public void paint(Graphics g) {
	 		
	 		drawIt(g);
	 		// The first paint queues one extra repaint so that update() runs, sizing the canvas to
	 		// the list height once the font metrics are known.
	 		if (atStart) {repaint(); atStart = false;}
	 	}

/**
 * Update the Canvas
 * @param g The Graphics object to be drawn to
 */
	 	public void update(Graphics g) {
	 		
	 		drawIt(g);
	 		// Height comes from doFontCalcs, so the scroll pane's scrolling range follows the
	 		// number of categories; validate makes the pane take up the new size.
	 		setSize (300, listHeight);
	 		dialog.sPane.invalidate();
    		dialog.sPane.validate();
       	}
     	    
/**
 * Draw on the Canvas
 * @param g The Graphics object to be drawn to
 */
 		public void drawIt (Graphics g) {
	 		
			CategoryList catList = dialog.gB.getStripeList().getCategoryList();
			int catNum = catList.getListSize();
			doFontCalcs(g, catNum);
			for (int i=0; i<catNum; i++) {
				// Each category owns two colours; isDefColours picks between them, and all rows
				// use the same scheme.
				if (dialog.isDefColours) {g.setColor(catList.getColourCat(i).getColor());}
				else {g.setColor(catList.getColourCat(i).getCogColor());}
				g.fillRect (5, 5+i*(boxHt+5), 20, boxHt);
				g.setColor(Color.black);
				g.drawRect (5, 5+i*(boxHt+5), 20, boxHt);
				g.drawString(catList.getColourCat(i).getCategory(), 30, 5+fStart+i*(boxHt+5));
			}		   
		}
		
/**
 * Font calculations for drawing on the Canvas
 * @param g The Graphics object to be drawn to
 * @param catNum The number of categories
 */
 		private void doFontCalcs (Graphics g, int catNum) {
		
			g.setFont(sansFont);
			FontMetrics fm = g.getFontMetrics(sansFont);
			int fAsc = fm.getAscent();
			int fDes = fm.getDescent();
			// Boxes are one and a half line heights tall. With ascent 12 and descent 3, boxHt = (3
			// * 15) / 2 = 22.
			boxHt = (3 * (fAsc + fDes)) / 2;
			// Baseline offset that centres the text in its box; for ascent 12, descent 3 and box
			// 22 it is (22 + 12 - 3) / 2 = 15.
			fStart = (boxHt + fAsc - fDes) / 2;
			// Rows are boxHt plus a 5 pixel gap, with 5 pixels on top; with no categories this
			// leaves a height of 5.
			listHeight = 5 + catNum*(boxHt+5);
		}
		
	 	private ColourHelp dialog;
		Color 		testColor;
		Font 		sansFont = new Font("sans", Font.PLAIN, 12);
		int 		listHeight = 0;
		int			boxHt = 0;
		int			fStart = 0;
		boolean 	atStart = true;
	}

/**
 * Repaints the canvas when the scroll pane is moved
 */	
 	public static class CanvasMovedHandler extends ComponentAdapter {
		
		public void componentMoved(ComponentEvent e) {
    			
    		// Scrolling moves the canvas, so it is redrawn at its new position.
    		dialog.dCanvas.repaint();
		}
		
		public CanvasMovedHandler(ColourHelp dialog) {this.dialog = dialog;}
		private ColourHelp dialog;
	}
 
	/**
	 * Built during field initialisation, before the constructor body runs, so it already exists
	 * when the checkboxes register it.
	 */
	Listener      		listener = new Listener();
	DrawCanvas			dCanvas;
	ScrollPane 			sPane;
	boolean				isDefColours = true;
	
/**
 * This class helps decode keyPresses for the ColourHelp dialog
 */
	public static class keyPressHandler extends KeyAdapter {
		
		public void keyPressed(KeyEvent e) {
			
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
				
				dialog.doClose();
			}
			else if (key == KeyEvent.VK_W) {
				
				// Closes only on Meta+W; W pressed alone is ignored.
				if (e.isMetaDown()) {
					
					dialog.doClose();
				}
			}
		}
		
		public keyPressHandler(ColourHelp dialog) {this.dialog = dialog;}
		private ColourHelp dialog;
	}
		
	public void doClose() {
		
		setVisible(false);
		super.dispose();
	}
}
