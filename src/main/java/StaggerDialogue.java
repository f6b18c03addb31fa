/*
 * A modal dialog that turns staggering on or off separately for single-genome and paired-genome
 * stripes, using one Stagger/No Stagger radio pair for each. The constructor builds the layout,
 * then copies the DerBrowser's current flags into the boolean fields and the checkboxes. Any
 * checkbox change re-reads both groups into those fields. OK, by click or by Enter on the focused
 * OK button, writes both flags back to the DerBrowser, refreshes the window and rebuilds the
 * stripes while keeping the selected piece. Cancel or closing the window discards the choice.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class StaggerDialogue extends Dialog implements ActionListener {
  Frame parent;
  GlaBrowser gB;
  DerBrowser dB;
  
  Button bCancel;
  Button bOK;
  
  Panel pCentre;
  Panel pSth;
  
  Label lBlank;
  Label lStagger;
  Label lNoStagger;
  Label lSing;
  Label lPair;
  
  // One button of each pair should be checked, i.e. if singYes is
  // checked then singNo should not be.
  Checkbox singYes;
  Checkbox singNo;
  Checkbox pairYes;
  Checkbox pairNo;

  // Checkboxes for single and pair
  CheckboxGroup singGroup;
  CheckboxGroup pairGroup;
  
  DialogUtil util;
  
  // Catch the return from the checkboxes
  class Listener implements ItemListener {
    /**
     * This fires for any of the four checkboxes. setStagger re-reads both groups, so it does not
     * matter which box changed.
     */
    public void itemStateChanged(ItemEvent event) {
      setStagger();
    }
  }
   
  // Flags for staggered values.  The user can interactively
  //  set these values with the check boxes.
  boolean singStagger = true;
  boolean pairStagger = false;

  Listener listener = new Listener();
  
  public StaggerDialogue(Frame parent, String title) {
	// Modal dialog
    super(parent, title, true);
    this.parent = parent;
    // The parent frame must be a GlaBrowser, or this cast throws ClassCastException. The
    // DerBrowser is reached only through it.
    gB = (GlaBrowser) parent;
    dB = gB.dB;
    setLayout(new BorderLayout(15, 15));
    if (!gB.isMacOsX())
      setBackground(Color.lightGray);
    
    // BorderLayout the dialog
    pCentre = new Panel();
    if (!gB.isMacOsX())
      pCentre.setBackground(Color.lightGray);
    // The grid has three rows of two cells, filled in add order: first a blank corner and the
    // column headings, then the single-genome row, then the paired-genome row. Reordering the add
    // calls moves widgets into the wrong cells.
    pCentre.setLayout(new GridLayout(3,2));
    add("Center", pCentre);
    
    // Column labels
    lBlank = new Label("", Label.RIGHT);
    pCentre.add(lBlank);
    
    Panel pC1 = new Panel();
    pC1.setLayout(new GridLayout(1,2));
    lStagger = new Label("Stagger", Label.LEFT);
    lNoStagger = new Label("No Stagger ", Label.LEFT);
    pC1.add(lStagger);
    pC1.add(lNoStagger);
    pCentre.add(pC1);
    
    // Stagger option for single
    lSing = new Label("Single Genome:  ", Label.RIGHT);
    pCentre.add(lSing);
    
    Panel pC2 = new Panel();
    pC2.setLayout(new GridLayout(1,2));
    singGroup = new CheckboxGroup();
    // The initial states given here are overwritten by initializeStaggerValues at the end of the
    // constructor.
    singYes   = new Checkbox("", true, singGroup);
    Panel pC21 = new Panel();
    pC21.add(singYes);
    pC2.add(pC21);
    singYes.addItemListener(listener);
    
    singNo   = new Checkbox("", false, singGroup);
    Panel pC22 = new Panel();
    pC22.add(singNo);
    pC2.add(pC22);
    singNo.addItemListener(listener);
    pCentre.add(pC2);
    
    // Stagger option for pair
    lPair = new Label("Paired Genomes:  ", Label.RIGHT);
    pCentre.add(lPair);
    
    Panel pC3 = new Panel();
    pC3.setLayout(new GridLayout(1,2));
    pairGroup = new CheckboxGroup();
    pairYes   = new Checkbox("", true, pairGroup);
    Panel pC31 = new Panel();
    pC31.add(pairYes);
    pC3.add(pC31);
    pairYes.addItemListener(listener);
    
    pairNo   = new Checkbox("", false, pairGroup);
    Panel pC32 = new Panel();
    pC32.add(pairNo);
    pC3.add(pC32);
    pairNo.addItemListener(listener);
    pCentre.add(pC3);
    
    // Add OK and Cancel buttons
    pSth = new Panel();
    if (!gB.isMacOsX()) {
      pSth.setBackground(Color.lightGray);
    }
    add("South",pSth);
    
    bCancel = new Button("Cancel");
    bCancel.addActionListener(this);
    pSth.add(bCancel);
    
    bOK=new Button("OK");
    bOK.addActionListener(this);
    // Enter is handled only while OK has keyboard focus, which WindowOpener gives it when the
    // dialog opens.
    bOK.addKeyListener(new keyPressHandler(this));
    pSth.add(bOK);
    
    pack();
    setResizable(false);

    util = new DialogUtil(this);
    util.centreInParent();
    
    addWindowListener(new WindowOpener(this));
    addWindowListener(new WindowCloser(this) );
    
    // This runs last, after every checkbox exists. It sets the fields directly rather than relying
    // on item events.
    initializeStaggerValues();
  }
  
  /**
   * Cancel and the window's close box share doClose, which leaves the DerBrowser untouched.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == bCancel) {
      doClose();
    }
      
    if (event.getSource() == bOK) {
      implementOK();
    }
  }
  
  /**
   * The flags are written before updateWindow and resetStripes so the rebuilt stripes use them.
   * The selected piece is saved before the rebuild and set again afterwards.
   */
  private void implementOK() {
    setVisible(false);
    Piece sel = dB.getSelected();
    dB.setSingStagger(singStagger);
    dB.setPairStagger(pairStagger);
    gB.updateWindow(false, 0);
    dB.resetStripes();
    dB.setSelected(sel);
    dispose();
  }
  
  // Stores the stagger values as set by the check boxes
  public void setStagger() {
    if (singYes.getState()) {
      singStagger = true;
    } else {
      singStagger = false;
    }
    if (pairYes.getState()) {
      pairStagger = true;
    } else {
      pairStagger = false;
    }
  }
    
  
  // Initialize values
  public void initializeStaggerValues() {
    // The DerBrowser's flags are mirrored into the boxes. For example, with single true and pair
    // false, singYes and pairNo end up checked.
    singStagger = dB.getSingStagger();
    if (singStagger) {
      singYes.setState(true);
      singNo.setState(false);
    } else {
      singYes.setState(false);
      singNo.setState(true);
    }
    
    pairStagger = dB.getPairStagger();
    if (pairStagger) {
      pairYes.setState(true);
      pairNo.setState(false);
    } else {
      pairYes.setState(false);
      pairNo.setState(true);
    }
  }
  
  public void doClose() {
    setVisible(false);
    dispose();
  }
  
  static class WindowCloser extends WindowAdapter {
	  private final StaggerDialogue dialogue;
    public void windowClosing(WindowEvent event) {
      dialogue.doClose();
    }

	WindowCloser( StaggerDialogue aDialogue) {
		dialogue = aDialogue;
	}
  }
  
  /**
   * Focusing OK on open lets Enter confirm through keyPressHandler without a click.
   */
  public static class WindowOpener extends WindowAdapter {
	  private final StaggerDialogue dialogue;
	public void windowOpened(WindowEvent event) {
	  dialogue.bOK.requestFocus();
	}
	public WindowOpener(StaggerDialogue aDialogue) {
		dialogue = aDialogue;
	}
  }
  
  public static class keyPressHandler extends KeyAdapter {
	  private final StaggerDialogue dialogue;
	public void keyPressed(KeyEvent e) {
      int key = e.getKeyCode();
      if (key == KeyEvent.VK_ENTER) {
        dialogue.implementOK();
      }
    }
	public keyPressHandler(StaggerDialogue aDialogue) {
		dialogue = aDialogue;
	}
  }
}
