/*
 * Shows a modal hub dialog with seven rows, each pairing a right-aligned caption with a button
 * that opens one separate settings dialogue, from autosave through comparison filtering. The
 * constructor builds a north info line, a seven-by-two grid of rows and a south Close button, then
 * packs, fixes and centres the window. actionPerformed matches the event source against each
 * button and builds a fresh sub-dialogue on every click. The Close button, the Enter key and the
 * window close box all end in doClose, which hides and disposes the dialog.
 */
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PreferencesDialogue extends Dialog implements ActionListener {

 Frame parent;
 GlaBrowser gB;
 DerBrowser dB;
 
 Button bClose;
 Button bOne, bTwo, bThree, bFour, bFive, bSix, bSeven;
 Panel pCentre, pC1, pC2, pC3, pC4, pC5, pC6, pC7;
 Panel pSth;
 Panel pNth;
 
 Label lOne, lTwo, lThree, lFour, lFive, lSix, lSeven; 
 
 DialogUtil util; 
 
 /**
  * Moves keyboard focus to the Close button when the window first opens, so an Enter press
  * straight away reaches the key handler and closes the dialog.
  */
 public static class WindowOpener extends WindowAdapter
 {
  private final PreferencesDialogue owner;
  public void windowOpened(WindowEvent event){
   owner.bClose.requestFocus();
  }
  public WindowOpener(PreferencesDialogue owner){
   this.owner = owner;
  }
 }
 
 static class WindowCloser extends WindowAdapter
 {
	private final PreferencesDialogue owner;
     public void windowClosing(WindowEvent event){
      owner.doClose();
     }
     WindowCloser(PreferencesDialogue owner){
      this.owner = owner;
     }
 }
   
 /**
  * Attached to the Close button only; Enter there closes the dialog and any other key is ignored
  * here.
  */
 public static class keyPressHandler extends KeyAdapter
 {
  private final PreferencesDialogue owner;
  
  public void keyPressed(KeyEvent e){
   int key = e.getKeyCode();
   if (key== KeyEvent.VK_ENTER) owner.doClose();
  }
  
  public keyPressHandler(PreferencesDialogue owner) {
   this.owner = owner;
  }
 }

 Font infoF = new Font("SansSerif", Font.BOLD, 11);
 
 public PreferencesDialogue(Frame parent, DerBrowser dB, String title){
  super(parent, title, true);
  this.parent = parent;
  this.dB = dB;
  // The parent is cast to GlaBrowser for the platform checks and as the frame source for
  // sub-dialogues; a parent of any other Frame type throws ClassCastException here.
  gB = (GlaBrowser)parent;
  
  setLayout(new BorderLayout(15,15));
  // Light grey backgrounds are applied only when not on Mac OS X, here and on each panel below.
  if (!gB.isMacOsX())setBackground(Color.lightGray);
  
  pNth = new Panel();
  if (!gB.isMacOsX())pNth.setBackground(Color.lightGray);
  add("North", pNth);
  Label infoLabel = new Label("The buttons below give access to individual Settings Dialgoues");
  infoLabel.setFont(infoF);
  if (!gB.isMacOsX())infoLabel.setBackground(Color.lightGray);
  pNth.add(infoLabel); 
  
  pCentre = new Panel();
  if (!gB.isMacOsX())pCentre.setBackground(Color.lightGray);
  // Fourteen components are added in caption, panel order, so AWT fills the seven rows left to
  // right: the caption goes in column one and the button panel in column two.
  pCentre.setLayout(new GridLayout(7, 2));
  add("Center", pCentre);
  lOne = new Label("Autosave: ", Label.RIGHT);
  pCentre.add(lOne);
  // Each button sits in its own Panel, whose default FlowLayout keeps the button at its preferred
  // size instead of letting the grid stretch it across the cell.
  pC1 = new Panel();
  bOne = new Button("");
  bOne.addActionListener(this);
  pC1.add(bOne);
  pCentre.add(pC1);
  lTwo = new Label("Label Appearance: ", Label.RIGHT);
  pCentre.add(lTwo);
  pC2 = new Panel();
  bTwo = new Button("");
  bTwo.addActionListener(this);
  pC2.add(bTwo);
  pCentre.add(pC2);
  lThree = new Label("Comparison Strip Width: ", Label.RIGHT);
  pCentre.add(lThree);
  pC3 = new Panel();
  bThree = new Button("");
  bThree.addActionListener(this);
  pC3.add(bThree);
  pCentre.add(pC3);
  lFour = new Label("Category Colouring: ", Label.RIGHT);
  pCentre.add(lFour);
  pC4 = new Panel();
  bFour = new Button("");
  bFour.addActionListener(this);
  pC4.add(bFour);
  pCentre.add(pC4);
  lFive = new Label("Overlapping Gene Stagger: ", Label.RIGHT);
  pCentre.add(lFive);
  pC5 = new Panel();
  bFive = new Button("");
  bFive.addActionListener(this);
  pC5.add(bFive);
  pCentre.add(pC5);
  lSix = new Label("Comparison Length Cut-off: ", Label.RIGHT);
  pCentre.add(lSix);
  pC6 = new Panel();
  bSix = new Button("");
  bSix.addActionListener(this);
  pC6.add(bSix);
  pCentre.add(pC6);
  lSeven = new Label("Comparison Results Filter: ", Label.RIGHT);
  pCentre.add(lSeven);
  pC7 = new Panel();
  bSeven = new Button("");
  bSeven.addActionListener(this);
  pC7.add(bSeven);
  pCentre.add(pC7);
  pSth = new Panel();
  if (!gB.isMacOsX())pSth.setBackground(Color.lightGray);
  add("South", pSth);
  bClose = new Button("Close");
  bClose.addActionListener(this);
  bClose.addKeyListener(new keyPressHandler(this));
  pSth.add(bClose);
  // pack sizes the dialog to its contents before resizing is disabled, so the packed size is the
  // one that stays.
  pack();
  setResizable(false);
  util = new DialogUtil(this);
  util.centreInParent();

  addWindowListener(new WindowOpener(this));  
  addWindowListener(new WindowCloser(this));
  
 }
 
 public void actionPerformed (ActionEvent event){
  // Each click creates a new sub-dialogue whose parent is the frame from GlaBrowser.getFrame, not
  // this dialog; only the label and strip-width dialogues receive the DerBrowser.
  if (event.getSource() == bClose) doClose();
  else if (event.getSource() == bOne){
   AutoSaveDialogue asd = new AutoSaveDialogue(GlaBrowser.getFrame(gB), "Autosave");
   asd.show();
  }
  else if (event.getSource() == bTwo){
   LabelDialogue ld = new LabelDialogue(GlaBrowser.getFrame(gB), "Labels", dB);
   ld.show();
  }
  else if (event.getSource() == bThree){
   StripWidthDialogue cd = new StripWidthDialogue(GlaBrowser.getFrame(gB), "Comparison Strip", dB);
   cd.show();
  }
  else if (event.getSource() == bFour){
   ColourChoiceDialogue ccd = new ColourChoiceDialogue(GlaBrowser.getFrame(gB), "Category Colouring");
   ccd.show();
  }
  else if (event.getSource() == bFive){
   StaggerDialogue sd = new StaggerDialogue(GlaBrowser.getFrame(gB), "Overlapping Gene Stagger");
   sd.show();
  }
  else if (event.getSource() == bSix){
   SetFitMaxDialogue sfmd = new SetFitMaxDialogue(GlaBrowser.getFrame(gB), "Maximum Protein Length");
   sfmd.show();
  }
  else if (event.getSource() == bSeven){
   AlignDisplayDialogue add = new AlignDisplayDialogue(GlaBrowser.getFrame(gB), "Internal Comparison Filter", true);
   add.show();
  }
 }
 
 /**
  * Shared exit path for the Close button, the Enter key and the window close box; dispose releases
  * the native window after it is hidden.
  */
 public void doClose(){
  setVisible(false);
  dispose();
 }

}
