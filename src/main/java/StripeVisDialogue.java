/*
 * A modal dialog with two lists for choosing which Cistron and Homolog stripes are shown. The left
 * list holds hidden stripes and the right list shown ones, each entry keyed by the stripe's unique
 * name. populateLists fills the lists from the StripeList according to each stripe's visibility.
 * The Show and Hide buttons move the selected name across, taking a homolog's partner stripes
 * along with it. OK, or Enter on the focused OK button, runs setStripes, which writes visibility
 * back to each stripe and to any Cistron's GC bias plot, then resets the stripes and closes;
 * Cancel or closing the window leaves the stripes untouched.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Cistron;
import MapComponents.GCbiasPlot;
import MapComponents.Homolog;
import MapComponents.Stripe;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class StripeVisDialogue extends Dialog implements ActionListener {
  // Fields:
  DerBrowser dB;
  GlaBrowser gB;
  StripeList sList;
  
  // Buttons:
  Button bCancel;
  Button bOK;
  Button bAdd;
  Button bRemove;

  // Panels for buttons and lists
  Panel pButtons;
  Panel pLeft;
  Panel pRight;
  
  // Labels for columns and rows:
  Label lBlankL;
  Label lBlankL2;
  Label lBlankR;
  Label lBlankR2;
  Label lBlankT;
  Label lBlankB;

  // List Boxes:
  List off;
  List on;

  // A Util:
  DialogUtil util;

  // A Layout:
  GridLayout grid;
  
  public StripeVisDialogue(Frame parent, String title, DerBrowser dB, StripeList sList) {
	// Modal dialog
	super(parent, title, true);
	this.dB = dB;
	gB = dB.gB;
	this.sList = sList;
	
	// The list panel spans columns 0 to 16 and rows 0 to 5. The Hide and Show buttons sit at
	// column 8 inside that span, and the OK/Cancel panel takes row 6 beneath.
	GridBagLayout gbl = new GridBagLayout();
	setLayout(gbl);
	if (!gB.isMacOsX())
	  setBackground(Color.lightGray);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
	  
	// Button to hide (move from right hand list to left hand list)
	gbc.gridx = 8;
	gbc.gridy = 0;
	gbc.gridwidth = 9;
	gbc.gridheight = 3;
	gbc.fill = GridBagConstraints.NONE;
	// Hide anchors to the bottom of rows 0 to 2 and Show to the top of rows 3 to 5, each with half
	// the vertical weight, so the two buttons meet at the middle height.
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.weightx = 0;
	gbc.weighty = 0.5;
	bRemove = new Button("<<  Hide");
	bRemove.addActionListener(this);
	// Both buttons are added before the list panel that overlaps them, so they lie above it in
	// stacking order. Adding them later would put them behind the lists.
	add(bRemove, gbc);
	  
	// Button to show (move from left hand list to right hand list)
	bAdd = new Button("Show  >>");
	bAdd.addActionListener(this);
	gbc.gridx = 8;
	gbc.gridy = 3;
	gbc.gridwidth = 9;
	gbc.gridheight = 3;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.weightx = 0;
	gbc.weighty = 0.5;
	add(bAdd, gbc);
	  
	String label = bAdd.getLabel();
	Font f = bAdd.getFont();
	FontMetrics metrics = bAdd.getFontMetrics(f);
	int labelWidth = metrics.stringWidth(label);
	// The gap between the two lists is 2.5 times the Show label width. For example, a 60-pixel
	// label gives a 150-pixel gap, leaving room for the buttons between the lists.
	int buttonSpace = (int)(labelWidth * 2.5);
	  
	// off List
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 17;
	gbc.gridheight = 6;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.weightx = 1;
	gbc.weighty = 1;

	// One visible row is only the requested minimum; the BOTH fill and the fixed window size
	// stretch each list.
	off = new List(1);
	off.setBackground(Color.white);

	// on List
	on = new List(1);
	on.setBackground(Color.white);

	// Panel for both lists
	pLeft = new Panel();
	grid = new GridLayout(1, 2, buttonSpace, 5);
	pLeft.setLayout(grid);

	pLeft.add(off);
	pLeft.add(on);
	add(pLeft, gbc);
	  
	// Buttons:
	pButtons = new Panel();
	bCancel = new Button("Cancel");
	bCancel.addActionListener(this);
	pButtons.add(bCancel);
	  
	bOK = new Button("   OK   ");
	bOK.addActionListener(this);
	bOK.addKeyListener(new keyPressHandler(this));
	pButtons.add(bOK);
	  
	gbc.gridx = 0;
	gbc.gridy = 6;
	gbc.gridwidth = 17;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.weightx = 0;
	gbc.weighty = 0;
	add(pButtons, gbc);
	  
	// A fixed 400 by 200 size is used instead of pack.
	setWindowSize();
	util = new DialogUtil(this);
	util.centreInParent();
	  
	addWindowListener(new WindowOpener(this));
	addWindowListener(new WindowCloser(this));
	  
	// The lists are filled last, after both exist.
	populateLists();
  }
  
  public void setWindowSize() {
	setSize(400, 200);
  }
  
  public void actionPerformed(ActionEvent event) {
	if (event.getSource() == bCancel) {
	  doClose();
	}
	if (event.getSource() == bOK) {
	  doOK();
	}
	
	if (event.getSource() == bAdd) {
	  // With nothing selected, Show does nothing.
	  if (off.getSelectedItem() != null) {
		String transfer = off.getSelectedItem();
		off.remove(transfer);
		on.add(transfer);
		
		// If the transfer was a homolog, transfer its partner stripes
		boolean addingHomolog = sList.isHomolog(transfer);
		if (addingHomolog) {
		  Homolog hom = sList.getHomolog();
		  String homolPartner1 = hom.getSubStripe1().getUniqueName();
		  String homolPartner2 = hom.getSubStripe2().getUniqueName();
		  String removePartner1 = null;
		  String removePartner2 = null;
		  
		  // Make a list of partners to be removed to avoid conflicts
		  int count = off.getItemCount();
		  for (int i = 0; i < count; i++) {
			if (homolPartner1 != null) {
			  if (off.getItem(i).equals(homolPartner1)) {
				removePartner1 = off.getItem(i);
			  }
			}
			if (homolPartner2 != null) {
			  if (off.getItem(i).equals(homolPartner2)) {
				removePartner2 = off.getItem(i);
			  }
			}
		  }
		  // A partner not found in the hidden list is skipped, whether it is already shown or its
		  // name is null.
		  if (removePartner1 != null) {
			off.remove(removePartner1);
			on.add(removePartner1);
		  }
		  if (removePartner2 != null) {
			off.remove(removePartner2);
			on.add(removePartner2);
		  }
		}
	  }
	}
	
	if (event.getSource() == bRemove) {
	  if (on.getSelectedItem() != null) {
		String transfer = on.getSelectedItem();
		on.remove(transfer);
		off.add(transfer);
		
		// If the transfer was a homolog, transfer its partner stripe
		String homolPartner = sList.getHomolPartner(transfer);
		if (homolPartner != null) {
		  for(int i = 0; i < on.getItemCount(); i++) {
			if (on.getItem(i).equals(homolPartner)) {
			  on.remove(homolPartner);
			  off.add(homolPartner);
			}
		  }
		}
	  }
	}
  }
  
  /**
   * setStripes writes the visibility changes and also resets the stripes and closes the dialog.
   */
  public void doOK() {
	setVisible(false);
	setStripes();
	dB.resetStripes();
	dispose();
  }
  
  /**
   * Only Cistron and Homolog stripes are listed, by unique name, so other stripe types keep their
   * visibility. Names must be unique so that findStripeByUName in setStripes finds the same stripe
   * again.
   */
  public void populateLists() {
	for (int i = 0; i < sList.getSize(); i++) {
	  Stripe strip = sList.getStripe(i);
	  if (strip instanceof Cistron || strip instanceof Homolog) {
		if (strip.getVisibility()) {
		  on.add(strip.getUniqueName());
		} else {
		  off.add(strip.getUniqueName());
		}
	  }
	}
  }
  
  /**
   * Hidden entries are applied first, then shown ones. A Cistron's GC bias plot is hidden with it.
   * When the Cistron is shown, the plot follows dB.getGCbiasShow(); for example, it stays hidden
   * while GC bias display is off.
   */
  public void setStripes() {
	for (int i = 0; i < off.getItemCount(); i++) {
	  String item = off.getItem(i);
	  Stripe strip = sList.findStripeByUName(item);
	  if (strip instanceof Cistron || strip instanceof Homolog) {
		strip.setVisibility(false);
		
		if (strip instanceof Cistron) {  
		  Cistron cis = (Cistron)strip;
		  if (cis.hasGCbiasPlot()) {
			GCbiasPlot  plot = sList.findGCbiasPlotbyParent(cis);
			plot.setVisibility(false);
		  }
		}
	  }
	}
	
	for (int i = 0; i < on.getItemCount(); i++) {
	  String item = on.getItem(i);
	  Stripe strip = sList.findStripeByUName(item);
	  if (strip instanceof Cistron || strip instanceof Homolog) {
		strip.setVisibility(true);
		
		if (strip instanceof Cistron) {  
		  Cistron cis = (Cistron)strip;
		  if (cis.hasGCbiasPlot()) {
			GCbiasPlot  plot = sList.findGCbiasPlotbyParent(cis);
            plot.setVisibility(dB.getGCbiasShow());
          }
        }
      }
    }
	// After the stripes are reset, doClose hides and disposes the dialog.
	dB.resetStripes();
    doClose();
  }
  
  public void doClose() {
    setVisible(false);
    dispose();
  }
  
  /**
   * Closing the window through its frame acts like Cancel.
   */
  static class WindowCloser extends WindowAdapter {
	// Window closer
    public void windowClosing(WindowEvent event) {
      dialogue.doClose();
	}
	private final StripeVisDialogue dialogue;
	WindowCloser(StripeVisDialogue aDialogue) {
      dialogue = aDialogue;
	}
  }
  
  public static class WindowOpener extends WindowAdapter {
	// Window opener
    public void windowOpened(WindowEvent event) {
      dialogue.bOK.requestFocus();
	}
	private final StripeVisDialogue dialogue;
	public WindowOpener(StripeVisDialogue aDialogue) {
      dialogue = aDialogue;
	}
  }
  
  public static class keyPressHandler extends KeyAdapter {
	// Handle keyboard 'ENTER' as click on 'OK'
    public void keyPressed(KeyEvent e) {
      int key = e.getKeyCode();
      if (key == KeyEvent.VK_ENTER) {
        dialogue.doOK();
      }
    }
	private final StripeVisDialogue dialogue;
	public keyPressHandler(StripeVisDialogue aDialogue) {
      dialogue = aDialogue;
	}
  }
}
