import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* Dialogue class for aligning two stripes by their coordinates
* @see GlaBrowser
*/

public class CoalignByCoordDialogue extends Dialog  implements ActionListener {

	Button bCancel, bOK, bRevert;
	TextField tfCoord1, tfCoord2;
	
	DialogUtil util;
	CisPiece gene1, gene2;
	Frame parent;
	
	GlaBrowser gB;

	// Inner class to force window close
	
	static class WindowCloser extends WindowAdapter {
	
		private final CoalignByCoordDialogue dialogue;
		
		public void windowClosing (WindowEvent event) {
		
			dialogue.doClose();
		}
		
		WindowCloser (CoalignByCoordDialogue dialogue) {
			this.dialogue = dialogue;
		}
		
	}


// Inner class to focus on text area when window opens
	
	public static class WindowOpener extends WindowAdapter {
	
		private final CoalignByCoordDialogue dialogue;
		
		public void windowOpened (WindowEvent event) {
		
			dialogue.tfCoord1.requestFocus();
			
		}
		
		public WindowOpener (CoalignByCoordDialogue dialogue) {
			this.dialogue = dialogue;
		}
	}


// Inner class for action when key is pressed


	public static class keyPressHandler extends KeyAdapter {
	
	private final CoalignByCoordDialogue dialogue;
	
		public void keyPressed (KeyEvent e) {
			int key = e.getKeyCode();
		
			// if 'enter' then align coordinates
			if (key == KeyEvent.VK_ENTER) {
				// Focus moves to OK before the dialogue closes, then the alignment runs after it
				// is disposed.
				dialogue.bOK.requestFocus();	
				dialogue.doClose();	
				dialogue.alignCoords();
			}	
		}

// Constructor for KeyPressHandler		
		
		public keyPressHandler (CoalignByCoordDialogue dialogue) {
			this.dialogue = dialogue;	
		}
		
	}
	


	public CoalignByCoordDialogue (Frame parent, String title) {
	
		// Modal dialogue, so the browser waits until it is closed.
		super (parent, title, true);
	
		this.parent = parent;
		
		gB = (GlaBrowser) this.parent;
		
		setLayout (new BorderLayout (25, 25));

		if (!gB.isMacOsX()) {
			setBackground (Color.lightGray);
		}

		// grid centre panel
		Panel pCentre = new Panel ();
		if (!gB.isMacOsX()) {
			pCentre.setBackground (Color.lightGray);
		}
		pCentre.setLayout (new GridLayout (2,2));
		add ("Center", pCentre);

		// add labels to top of centre panel
		Panel pC11 = new Panel ();
		Panel pC12 = new Panel ();
		Label lGene1 = new Label ("Genome 1 co-ord", Label.LEFT);
		pC11.add (lGene1);
		Label lGene2 = new Label ("Genome 2 co-ord", Label.LEFT);	
		pC12.add (lGene2);
		pCentre.add (pC11);
		pCentre.add (pC12);
	
		// add text boxes to second row
		tfCoord1 = new TextField (15);
		tfCoord1.setBackground (Color.white);
		tfCoord1.setEditable (true);
		pCentre.add (tfCoord1);

		tfCoord2 = new TextField (15);
		tfCoord2.setBackground (Color.white);
		tfCoord2.setEditable (true);
		pCentre.add (tfCoord2);
	
		// now add panel for bottom of dialogue, with revert, cancel and OK buttons
		Panel pSth = new Panel ();
		if (!gB.isMacOsX()) {
			pSth.setBackground (Color.lightGray);
		}    	
		add ("South", pSth);

		bRevert = new Button ("Revert");
		bRevert.addActionListener (this);
		pSth.add (bRevert);

		bCancel = new Button ("Cancel");
		bCancel.addActionListener (this);
		pSth.add (bCancel);

		bOK = new Button ("OK");
		bOK.addActionListener (this);
		pSth.add (bOK);

		pack();
		setResizable	(false);

		util = new DialogUtil (this);
		util.centreInParent();		

// create a KeyPressHandler to call 'alignCoords' if enter is pressed in textfield

		tfCoord1.addKeyListener (new keyPressHandler (this));
		tfCoord2.addKeyListener (new keyPressHandler (this));
	
		addWindowListener (new WindowCloser (this));
		addWindowListener (new WindowOpener (this));
	}




	public void actionPerformed (ActionEvent event) {

		if (event.getSource() == bCancel) {
			doClose();
		}

		if (event.getSource() == bRevert) {
			// Revert sets both coordinates to zero, which alignCoords treats as removing the
			// coalignment.
			tfCoord1.setText ("0");
			tfCoord2.setText ("0");
		}
	
		if (event.getSource() == bOK) {
			// The dialogue is disposed before aligning, so error alerts appear over the parent
			// frame rather than over this dialogue.
			doClose();
			alignCoords();
		}
	}
	
	
	
	public void alignCoords () {
	
		int coord1 = 0;
		int coord2 = 0;				
		
		String coord1Text = (tfCoord1.getText()).trim();
		String coord2Text = (tfCoord2.getText()).trim();
		
		// Blank fields count as zero, so leaving both empty clears the coalignment.
		if (coord1Text.equals ("")) {
			coord1Text = "0";
		}
		
		if (coord2Text.equals ("")) {
			coord2Text = "0";
		}				
		
		// Any parse failure, including out-of-int-range numbers, aborts with an alert and changes
		// nothing.
		try {
			coord1 = Integer.parseInt (coord1Text);
			coord2 = Integer.parseInt (coord2Text);
	
		} catch (Exception e) {
			String message = "Non-numeric coordinates!";
			Alert errorAlert = new Alert (parent, "", message);
			errorAlert.show();
			return;
		}			

	
		// if two homologous stripes loaded then validate entries as valid coords for each and then use to alter coalignment
	
		boolean validated = false;
		
		if (gB.sList.hasHomolog()) {

			validated = validateEntries (coord1, coord2);
	
			// if entries valid
			if (validated) {
			
				// delta1 can always be zero - want template start pos to remain at zero
				int delta1 = 0;
			
				// delta2 needs to correctly shift the offset home stripe if needed to bring it in line with template
			
				int delta2 = coord1 - coord2;
			
				// now call setCoalignment
				gB.getStripeList().setCoalignment (delta1, delta2);
			
				// now must adjust ends to get correct fit - boost right end for a positive shift,
				// or extend left end for a negative one
			
				int leftEnd = gB.getStripeList().getDefaultLeft();
				int rightEnd = gB.getStripeList().getDefaultRight();
				
				// The view is widened on the side the shift moves towards: right end for a
				// positive delta, left end for a negative or zero delta.
				if (delta2 > 0) {
					rightEnd += delta2;
	
				} else {
					leftEnd += delta2;
				}
			
				// now call 'changeEnds'	
				gB.getStripeList().changeEnds (leftEnd, rightEnd);
				
				// set whether stripes are coaligned
				if (coord1 == 0 && coord2 == 0) {
					gB.setCoaligned (false);
				} else {
					gB.setCoaligned (true);
				}
											
			
			// now update menus and number of windows that need to be updated
			gB.updateMenus();
			gB.updateWindow (true, 0);
			
		
			} else {		
				String message = "Invalid coordinates!";
				Alert errorAlert = new Alert (parent, "", message);
				errorAlert.show();
			}
			
	
	// must be no homologous stripe so alert with message
	
		} else {
		
			String message = "You must load a homolog file to coalign genes";
			Alert errorAlert = new Alert (parent, "", message);
			errorAlert.show();
		}
	
	}
		
	
	
	private boolean validateEntries (int coord1, int coord2) {
		
		Cistron cistronPair1 = gB.sList.getSubStripe1();
		Cistron cistronPair2 = gB.sList.getSubStripe2();
		
		// Each coordinate must lie between zero and its own stripe's end inclusive; the stripe
		// start is not checked.
		if (coord1 >= 0 && coord1 <= cistronPair1.getStripeTo()) {
			if (coord2 >= 0 && coord2 <= cistronPair2.getStripeTo()) {
				return true;
			} else {
				return false;
			}				
		
		} else {
			return false;
		}		
	}	
		
	
		
	public void doClose () {
		setVisible (false);
		dispose();
	}


}
