/*
 * Shows details for one user-specified homology pair (a HomPiece) between two CisPieces in a text
 * area, and lets the user switch that area between a summary, a local alignment and a global
 * alignment. The Matrix button opens a separate window, and Save and Print export whatever text is
 * currently shown. Each alignment run stores its identity fraction back into the HomPiece, marks
 * the owning parent unsaved, and asks the browser to re-check saving and refresh its menus. The
 * parent frame must be a GlaBrowser, because the constructor casts it.
 */
import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;
import MapComponents.HomPiece;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;

/**
 * This displays information on a chosen homPiece to the user
 * It calls the instantiation of other Match objects, or links to other classes as required
 */
 
 public class CompareInfo extends Dialog implements ActionListener {
 	
 	Button		bInfo;
 	Button 		bSW;
 	Button 		bNW;
 	Button 		bMatrix;
 	Button		bSave;
 	Button		bClose;
 	Button		bPrint;
 	Panel 		pSth;
 	Panel		pCentre;
 	Panel		pS1;
 	Panel		pS2;
 	TextArea 	infoArea;
 	/**
 	 * Fixed-width font, so that the text shown in the area keeps its column spacing.
 	 */
 	Font		monoFont = new Font("monospaced", Font.PLAIN, 12);
 	DialogUtil 	util;
 	HomPiece 	homolPiece;
 	CisPiece	gene1;
 	CisPiece 	gene2;
 	Frame		parent;
 	GlaBrowser	gB;
 	
/**
 * The Constructor for the Dialog
 * @param parent The Frame initialising the Dialog
 * @param title The title for the Dialog
 * @param homolPiece The HomPiece currently associated to the Dialog
 * @param isModal true if the dialog is to be Modal, false otherwise
 */
 	public CompareInfo (Frame parent, String title, HomPiece homolPiece, boolean isModal) {
 		
 		super(parent, title, isModal);
 		this.homolPiece = homolPiece;
 		this.parent = parent;
 		gB = (GlaBrowser) parent;
 		// Both genes are read from the HomPiece once, here; the alignments and the summary text
 		// use these cached references.
 		gene1 = homolPiece.getPieceMate1();
 		gene2 = homolPiece.getPieceMate2();
 		setLayout (new BorderLayout());
	 	if (!gB.isMacOsX()) {setBackground(Color.lightGray);}
 		pCentre = new Panel(); 
       	if (!gB.isMacOsX()) {pCentre.setBackground(Color.lightGray);}
  		add("Center", pCentre);
 		// The area starts with the summary view, which is why Info is created disabled below.
 		infoArea = new TextArea (16, 60);
  	    infoArea.setFont(monoFont);
  	    infoArea.setText(getInfoString());
  	    infoArea.setBackground(Color.white);
  	    infoArea.setEditable(false);
  	    pCentre.add(infoArea);
  	    pSth = new Panel();
  	    pSth.setLayout(new GridLayout(2,1));
  	    if (!gB.isMacOsX()) {pSth.setBackground(Color.lightGray);}
 		add("South",pSth);
 		pS1 = new Panel();
 		pS2 = new Panel();
 		bInfo = new Button ("Info");
 		bInfo.addActionListener(this);
 		// The view buttons work as a toggle: the button for the view currently shown is disabled,
 		// and the other view buttons are enabled.
 		bInfo.setEnabled(false);
  	    pS1.add(bInfo);
 		bSW = new Button ("Local");
 		bSW.addActionListener(this);
 		pS1.add(bSW);
  	    bNW = new Button ("Global");
 		bNW.addActionListener(this);
 		pS1.add(bNW);
  	    bMatrix = new Button ("Matrix");
 		bMatrix.addActionListener(this);
 		pS1.add(bMatrix);
 		bSave = new Button ("Save");
 		bSave.addActionListener(this);
 		pS2.add(bSave);
 	    bPrint = new Button ("Print");
 	    bPrint.addActionListener(this);
 		pS2.add(bPrint);
  	    bClose = new Button ("Close");
 		bClose.addActionListener(this);
 		bClose.addKeyListener(new keyPressHandler(this));
  	    pS2.add(bClose);
 		pSth.add(pS1);
 		pSth.add(pS2);
 		pack();
  	    setResizable(false);
  	    addWindowListener(new WindowOpener(this));
   	    addWindowListener(new WindowCloser(this));
   	    util = new DialogUtil(this);
   	    util.centreInParent();
   	    // This must run after the buttons exist, because it overrides their default enabled state.
   	    checkSequenceLoded();
 	}
 	
/**
 * Reacts to a button push
 * @param event The ActionEvent
 */
 	public void actionPerformed(ActionEvent event) {
 		
 		// Each branch tests the source separately; an event matches at most one button.
 		if (event.getSource() == bInfo) {
 			
 			infoArea.setText (getInfoString());
 			bInfo.setEnabled(false);
 			bSW.setEnabled(true);
 			bNW.setEnabled(true);
 		}
 		if (event.getSource() == bSW) {
	 		// Match is built before the area is changed, so if it runs out of memory, the previous
	 		// view stays visible with the message appended, and the return skips any further
	 		// handling.
	 		try {
	 			doSW();
 			}
 			catch (OutOfMemoryError e) {
 				infoArea.append("\n          ***Out of Memory***");
 				return;
 			}
 		}
 		if (event.getSource() == bNW) {
	 		try {
	 			doNW();
 			}
 			catch (OutOfMemoryError e) {
 				infoArea.append("\n          ***Out of Memory***");
 				return;
 			}
 		}	
 		if (event.getSource() == bMatrix) {
	 		try {
	 			doMatrix();
 			}
 			catch (OutOfMemoryError e) {
 				infoArea.append("\n          ***Out of Memory***");
 				return;
 			}
 		}
 	    if (event.getSource() == bPrint) {
 	    	
 			// ***********Printing and Saving******************
	 		WriteText wt;
	   		try {
	  	    	// If WriteText cannot be created, printing is abandoned silently.
	  	    	wt = new WriteText (parent, "Print Screen", 12, 0.75, 0.75, 0.75, 0.75);
 	   		}	
 	   		catch (WriteTextException e) {
 	   			return;
 	   		}
  	  		// The PrintWriter writes into the WriteText, and closing it also closes the WriteText.
  	  		PrintWriter pw = new PrintWriter (wt);
  	 		pw.println();
  	  		String fileString = infoArea.getText();
  	  		pw.println(fileString);
	   		pw.close();	
 	    }
 	    if (event.getSource() == bSave) {
 	    	
 	    	// Saves exactly the text on screen, so the result depends on which view is currently
 	    	// showing.
 	    	String outFile = infoArea.getText();
			new SaveText (parent,
										 outFile,
									 	 true,
										 "TEXT",
										 "ttxt",
										 "txt");
		}
	 	if (event.getSource() == bClose) {
 	    	
 	   		doClose();
 	   	}
	}
	
/**
 * Disables the alignment buttons unless both sequences are loaded
 */
 	private void checkSequenceLoded() {
 		
 		// If either sequence is missing, Info can never become enabled, because only doSW and doNW
 		// enable it; so the Info handler's re-enabling of Local and Global never bypasses this
 		// check.
 		if (!gene1.hasSequence() || !gene2.hasSequence()) {
 			
 			bSW.setEnabled (false);
 			bNW.setEnabled (false);
 			bMatrix.setEnabled (false);
 		}
	}
	
/**
 * Gets general information on a selected association
 * @return The information on the association as a String
 */
 	private String getInfoString() {
 		
 		// One decimal place in the default locale; for example, a stored SW score of 0.4567
 		// becomes 45.67 and is shown as "45.7".
 		NumberFormat N = NumberFormat.getInstance();
   	    N.setMaximumFractionDigits(1);
 		// Scores are stored as fractions and multiplied by 100 only for display.
 		float percentSW = homolPiece.getSWscore() * 100f;
 		float percentNW = homolPiece.getNWscore() * 100f;
   		StringBuffer sb = new StringBuffer("");
 		sb.append("   User-specified homology between proteins encoded by:\n\n");
 		sb.append("   " + gene1.getName() + " (" + gene1.getID() + ") from " + gene1.getParent().getName() + "\n");
 		sb.append("     (" + gene1.getProduct() + ")\n");
 		sb.append("   " + gene2.getName() + " (" + gene2.getID() + ") from " + gene2.getParent().getName() + "\n");
 		sb.append("     (" + gene2.getProduct() + ")" + "\n\n");
 		sb.append("   " + N.format(percentSW) + "% identity in local alignment" + "\n");
 		sb.append("   " + N.format(percentNW) + "% identity in global alignment" + "\n");
 		return sb.toString();
	}
	
/**
 * Gets the current date
 * @return the current Date
 */
 	private Date getDate() {
 		
 		return new Date();
	}

/**
 * Instantiates a Local Smith-Waterman alignment
 */
	private void doSW() throws OutOfMemoryError {

			// The two-argument Match is the local form; doNW passes an extra false for its global
			// run.
			Match matSW = new Match (gene1.getProtein(), gene2.getProtein());
 			int score = matSW.getScore();
			String outString = matSW.getFormatted();
 			infoArea.setText("  Local (Smith-Waterman) comparison between: \n");
 			infoArea.append("  Protein: " + gene1.getID());
 			infoArea.append("  of " + gene1.getName() + " from " + gene1.getParent().getName() + "\n");
 			infoArea.append("  Protein: " + gene2.getID());
 			infoArea.append("  of " + gene2.getName() + " from " + gene2.getParent().getName() + "\n");
 			// The timestamp records when this alignment text was produced, which also appears in
 			// saved or printed copies.
 			infoArea.append("  Generated: " + getDate() + "\n\n");
 			infoArea.append("  Score: " + score + "\n\n");
 			infoArea.append(outString + "\n\n");
 			float percent = matSW.getIdentity() * 100f;
 			NumberFormat N = NumberFormat.getInstance();
  	      	N.setMaximumFractionDigits(1);
 			infoArea.append("  Percentage Identity = " + N.format(percent) + "%\n");
 			// Info and Global become available while Local is disabled, matching the toggle rule
 			// set in the constructor.
 			bInfo.setEnabled(true);
 			bSW.setEnabled(false);
 			bNW.setEnabled(true);
 			// The new identity replaces the stored score, so the summary view shown after pressing
 			// Info reflects this run.
 			homolPiece.setSWscore(matSW.getIdentity());
 			// The parent is marked unsaved before checkSave and updateMenus, so both see the
 			// changed state.
 			homolPiece.getParent().setSaved(false);
 			gB.checkSave(homolPiece.getParent());
 			gB.updateMenus();
	}

/**
 * Instantiates a Global Needleman-Wunsch alignment
 */
	private void doNW() throws OutOfMemoryError {
	 		
	 		// Same flow as doSW, but it updates the NW score and disables Global instead of Local.
	 		Match matNW = new Match (gene1.getProtein(), gene2.getProtein(), false);
 			int score = matNW.getScore();
			String outString = matNW.getFormatted();
 			infoArea.setText("  Global (Needleman-Wunsch) comparison between: \n");
 			infoArea.append("  Protein: " + gene1.getID());
 			infoArea.append("  of " + gene1.getName() + " from " + gene1.getParent().getName() + "\n");
 			infoArea.append("  Protein: " + gene2.getID());
 			infoArea.append("  of " + gene2.getName() + " from " + gene2.getParent().getName() + "\n");
 			infoArea.append("  Generated: " + getDate() + "\n\n");
 			infoArea.append(" Score: " + score + "\n\n");
 			infoArea.append(outString +  "\n\n");
 			float percent = matNW.getIdentity() * 100f;
 			NumberFormat N = NumberFormat.getInstance();
  	      	N.setMaximumFractionDigits(1);
 			infoArea.append("  Percentage Identity = " + N.format(percent) + "%\n");
 			bInfo.setEnabled(true);
 			bSW.setEnabled(true);
 			bNW.setEnabled(false);
 			homolPiece.setNWscore (matNW.getIdentity());
 			homolPiece.getParent().setSaved(false);
 			gB.checkSave(homolPiece.getParent());
 			gB.updateMenus();
	}
	
/**
 * Instantiates a MatrixWindow to view the results of an alignment
 */
	private void doMatrix() throws OutOfMemoryError {
	
			// The window gets both genes and the browser; this dialog keeps no reference to it
			// after showing it.
			MatrixWindow mw = new MatrixWindow (gene1, gene2, gB);
			// Not blocked by this dialogue, which is modal on platforms other than Mac OS X.
			mw.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			mw.show();
	}
	
	/**
	 * Routes the window close box through doClose, just like the Close button.
	 */
	static class WindowCloser extends WindowAdapter {
	
		public void windowClosing (WindowEvent event) {
				
			dialog.doClose();
		}
		
		WindowCloser (CompareInfo dialog) {this.dialog = dialog;}
		private CompareInfo dialog;
	}
		
 	public static class WindowOpener extends WindowAdapter {
	
		public void windowOpened (WindowEvent event) {
			
			// Gives Close the focus when the dialog opens, so the Enter handler attached to it
			// receives key presses.
			dialog.bClose.requestFocus();
		}
		
		public WindowOpener (CompareInfo dialog) {this.dialog = dialog;}
		private CompareInfo dialog;
	}
		
/**
 * This class helps decode keyPresses for the CompareInfo dialog
 */	
	public static class keyPressHandler extends KeyAdapter {
	
		public void keyPressed(KeyEvent e) {
			
			int key = e.getKeyCode();
			// Enter closes the dialog only while the Close button has focus, since this listener
			// is attached only to that button.
			if (key == KeyEvent.VK_ENTER) {
				
				dialog.doClose();
			}
		}
	
		public keyPressHandler(CompareInfo dialog) {this.dialog = dialog;}
		private CompareInfo dialog;
	}
	
	public void doClose() {
		
		// Hides the dialog first, then releases its native resources.
		setVisible(false);
		super.dispose();
	}
 }
