import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.HomPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

/**
 * Lets the user choose one of the homology pairs of a CisPiece for comparison
 */
 
 public class CompareChoiceDialogue extends Dialog implements ActionListener {
	
	DerBrowser dB;
	StripeList sList;
	Button		bCancel;
	Button		bOK;
	Panel		pCentre;
	Panel		pSth;
	Panel		pNth;
	Panel		pCancel;
	Panel		pOK;
	Panel		pControls;
	Label		lBlankL;
	Label		lBlankR;
	Label		lDirections;
	List 		pairList;
	DialogUtil	util;
	protected GlaBrowser gB;
	protected Frame		parent;
	CisPiece	cis;
	
/**
 * The Constructor for the Dialogue
 * @param parent The Frame initialising the Dialogue
 * @param title The title of the dialogue
 * @param dB A DerBrowser Object
 * @param sList A StripeList object
 * @param cis A CisPiece object
 */
 	public CompareChoiceDialogue(Frame parent, String title, DerBrowser dB, StripeList sList, CisPiece cis) {
   
   		// Modal, so the caller waits until a pair is chosen or the dialog is cancelled.
   		super(parent, title, true);
		this.parent = parent;
		// Requires the parent to be a GlaBrowser, or the cast throws ClassCastException.
		gB = (GlaBrowser) parent;
		this.dB = dB;
   		this.sList = sList;
   		this.cis = cis;
   		setLayout(new BorderLayout(15,15));
   		if (!gB.isMacOsX()) {setBackground(Color.lightGray);}
   		pCentre = new Panel(); 
       	if (!gB.isMacOsX()) {pCentre.setBackground(Color.lightGray);}
       	pCentre.setLayout(new GridLayout(1,2));
   	    add("Center", pCentre);
	    pairList = new List (4);
	    pairList.setBackground(Color.white);
	    pairList.addMouseListener(new mousePressHandler(this));
	    pairList.addKeyListener(new keyPressHandler(this));
   	    pCentre.add(pairList);
   		pSth = new Panel();
   		if (!gB.isMacOsX()) {pSth.setBackground(Color.lightGray);}
   		pSth.setLayout(new GridLayout(2,1));
   		add("South", pSth);
  		Panel pS1 = new Panel();
  		lDirections = new Label("Select a pair for comparison and click 'OK'");
  		pS1.add(lDirections);
  		pSth.add(pS1);
  		Panel pS2 = new Panel();
  		pS2.setLayout(new GridLayout(1,4));
  		pSth.add(pS2);
  		lBlankL = new Label ("     ");
  		pS2.add(lBlankL);
  		pCancel = new Panel();
   		bCancel = new Button ("Cancel");
   		bCancel.addActionListener(this);
  		pCancel.add(bCancel);
  		pS2.add(pCancel);
  		pOK = new Panel();
  		bOK = new Button ("   OK   ");
   		bOK.addActionListener(this);
  		pOK.add(bOK);
  		pS2.add(pOK);
  		lBlankR = new Label ("     ");
  		pS2.add(lBlankR);
  		pack();
  		util = new DialogUtil(this);
   		util.centreInParent();
   		bCancel.requestFocus();
   		// List rows are added in the same order as the CisPiece's HomPieces, so a selected list
   		// index can be used directly as a HomPiece index in doChoice.
   		populateList(cis);
   		addWindowListener(new WindowCloser(this));
  	}

/**
 * Reacts to a button push
 * @param event The ActionEvent
 */
	public void actionPerformed(ActionEvent event) {
	
		if (event.getSource() == bCancel) {
			
		    doClose();
		}
		if (event.getSource() == bOK) {
			 
			 doChoice();
			 doClose();
		}
	}
	
/**
 * Handles the response to the choices
 */
	 private void doChoice() {
	 	
		// Does nothing when no row is selected, so OK, Enter or a double click with nothing chosen
		// simply closes the dialog.
		if (pairList.getSelectedItem() != null) {
			
			int pos = pairList.getSelectedIndex();
	 		HomPiece cfHom = cis.getHomPiece(pos);
	 		// Hidden before the comparison dialog opens, so it never shows beneath CompareInfo;
	 		// the callers dispose of it afterwards.
	 		setVisible(false);
			// CompareInfo is modal except on Mac OS X.
			CompareInfo cf = new CompareInfo (parent, "Sequence Comparison", cfHom, !gB.isMacOsX());
			cf.show();
		}
	}
	
/**
 * Filters whether the mouse action is a doubleclick
 * @param event The MouseEvent
 * @return Returns true if a double click, false otherwise
 */
	 private boolean mouseDown (MouseEvent event) {
	 	
	 	// Only an exact count of 2 counts as a double click; a triple click does not open
	 	// anything.
	 	if (event.getClickCount() == 2) {return true;}
	 	return false;
	 }

/**
 * Handle presses of the mouse for the Dialogue
 */ 
 	public static class mousePressHandler extends MouseAdapter {
 	 
 	 	public void mousePressed (MouseEvent e) {
 	 		
 	 		boolean doubleClick = false;
 	 		doubleClick = dialog.mouseDown(e);
 	 		if (doubleClick) {
 	 			
 	 			if (dialog.pairList.getSelectedItem() != null) {
 	 				
 	 				dialog.doChoice();
 	 				dialog.setVisible(false);
					dialog.dispose();
 	 			}
 	 		}
 	 	}
 	 	
 	 	public mousePressHandler(CompareChoiceDialogue dialog) {this.dialog = dialog;}
 	 	private CompareChoiceDialogue dialog;
 	}
 	
/**
 * Populates the list of homPieces to appear on the display
 * @param cis The CisPiece containing the homPieces to be listed
 */
 	public void populateList (CisPiece cis) {
 		
 		for (int i=0; i<cis.getHomPieceNum(); i++) {
 			
 			HomPiece hom = cis.getHomPiece(i);
 	 		// The SW score is stored as a fraction; 0.734 shows as "73%", because no decimal
 	 		// places are kept.
 	 		float percent = hom.getSWscore() * 100f;
    		NumberFormat N = NumberFormat.getInstance();
  	      	N.setMaximumFractionDigits(0);
  	      	StringBuffer menuPairs = new StringBuffer(hom.getPieceMate1().getID() + " : " + hom.getPieceMate2().getID());
  	      	// A score of zero gets no percentage suffix, so pairs that were never aligned show
  	      	// only their IDs.
  	      	if (percent > 0f) {
  				menuPairs.append(" (" + N.format(percent) + "%)");
  			}
  	      	pairList.add(menuPairs.toString());
 		}
 	}
 	
/**
 * When closing, enforce ordered close
 */
	static class WindowCloser extends WindowAdapter {
	
		public void windowClosing (WindowEvent event) {
			
			dialog.doClose();
		}
		
		WindowCloser (CompareChoiceDialogue dialog) {this.dialog = dialog;}
		private CompareChoiceDialogue dialog;
	}

/**
 * This class helps decode keyPresses for the CompareChoiceDialog
 */	
	public static class keyPressHandler extends KeyAdapter {
	
		public void keyPressed(KeyEvent e) {
			
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
				
				dialog.doChoice();
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	
		public keyPressHandler(CompareChoiceDialogue dialog) {this.dialog = dialog;}
		private CompareChoiceDialogue dialog;
	}
	
/**
 * Disposes of the Dialogue
 */
	public void doClose() {
		
		setVisible(false);
		super.dispose();
	}
 }
