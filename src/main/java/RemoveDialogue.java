/*
 * Builds its message and button state once in setup, which both constructors share, from whether
 * sList reports everything saved and whether a single Stripe was given. Unload and Save & Unload
 * both end in implementAction. That method notifies the window manager, removes the stripe or
 * stripes from sList, resets the DerBrowser and disposes the dialog. Cancel, Enter on Cancel and
 * the close box only dismiss the dialog.
 */
import GeneralDialog.DialogUtil;
import GeneralDialog.MultiLineLabel;

import MapComponents.Stripe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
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

/** Dialogue confirming the unloading of a particular Stripe
 * (or the whole StripeList). If there are unsaved changes the
 * Save and Unload button is enabled.
 */
 
public class RemoveDialogue extends Dialog implements ActionListener{

 DerBrowser dB;
 StripeList sList;
 Button bCancel, bOK, bSave;
 Panel pCentre, pSth, pCancel, pOK, pSave;
 
 public static class WindowOpener extends WindowAdapter
 {
  private final RemoveDialogue owner;
  public void windowOpened(WindowEvent event){
   owner.bCancel.requestFocus();
  }
  public WindowOpener(RemoveDialogue owner){
   this.owner = owner;
  }
 }
 
 static class WindowCloser extends WindowAdapter
 {
 private final RemoveDialogue owner;
     public void windowClosing(WindowEvent event){
      owner.doClose();
     }
     WindowCloser(RemoveDialogue owner){
      this.owner = owner;
     }
 }
   
 public static class keyPressHandler extends KeyAdapter
 {
 private final RemoveDialogue owner;
  
  public void keyPressed(KeyEvent e){
   int key = e.getKeyCode();
   if (key ==  KeyEvent.VK_ENTER) owner.doClose();
  }
  
  public keyPressHandler(RemoveDialogue owner) {
   this.owner = owner;
  }
 }
 
 protected String message = "";
 protected MultiLineLabel label;
 protected GlaBrowser gB;
 protected Frame parent;
 protected DialogUtil util;
 /**
  * Null selects the unload-everything behaviour, both in the message and in implementAction.
  */
 private Stripe strip = null;
 /**
  * Set in setup to true when sList has unsaved changes; it decides the message wording and whether
  * Save & Unload is enabled.
  */
 boolean save = true;
  
 /** Dialogue for unloading all stripes. */
 public RemoveDialogue(Frame parent, String title, DerBrowser dB, StripeList sList){
  super(parent, title, true);
  this.parent = parent;
  gB = (GlaBrowser)parent;
  this.dB = dB;
  this.sList = sList;
  setup();
 }
 
  
 /** Dialogue for unloading the given stripe. */
 public RemoveDialogue(Frame parent, String title, DerBrowser dB, StripeList sList, Stripe strip){
  super(parent, title, true);
  this.parent = parent;
  gB = (GlaBrowser)parent;
  this.dB = dB;
  this.sList = sList;
  this.strip = strip;
  setup(); 
 }
 
 /** Set-up common to constructors. */
 private void setup(){
  if (sList.isAllSaved()){
   save = false;
   if (strip != null) message = new StringBuffer("Are you sure you wish to unload\n").
    append(strip.getUniqueName()).
    append("?").
    toString();
   else message = "Are you sure you wish to unload all files";    
  }
  else{
   save = true;
   if (strip != null) message = new StringBuffer("Save changes before unloading\n").
    append(strip.getUniqueName()).
    append("?").
    toString();
   else message = "Save changes before unloading files?";    
  }
  setLayout(new BorderLayout(15,15));
  if (!gB.isMacOsX())setBackground(Color.lightGray);
  // All panels - Center
  label = new MultiLineLabel(message, 20, 20, Label.CENTER);  
  add("Center", label);
  // Button Panels - South
  pSth = new Panel();
  if (!gB.isMacOsX())pSth.setBackground(Color.lightGray);
  // With rows set to one, AWT ignores the column count and splits the row among the three panels
  // added, giving three equal cells.
  pSth.setLayout(new GridLayout(1,4));
  add("South", pSth);
  // Cancel button
  pCancel = new Panel();
  bCancel = new Button("Cancel");
  bCancel.addActionListener(this);
  bCancel.addKeyListener(new keyPressHandler(this));
  pCancel.add(bCancel);
  pSth.add(pCancel);
  // Save button
  pSave = new Panel();
  bSave = new Button("Save & Unload");
  // Disabled by default and enabled below only when save is true, so with nothing unsaved only
  // Cancel and Unload respond.
  bSave.setEnabled(false);
  bSave.addActionListener(this);
  pSave.add(bSave);
  pSth.add(pSave);
  // OK button
  pOK = new Panel();
  bOK = new Button("Unload");
  // Unload stays enabled even with unsaved changes, and in that case it unloads without saving.
  bOK.addActionListener(this);
  pOK.add(bOK);
  pSth.add(pOK);
  
  if (save) bSave.setEnabled(true);
  pack();
  setResizable(false);
  util = new DialogUtil(this);
  util.centreInParent();
  
  addWindowListener(new WindowOpener(this));  
  addWindowListener(new WindowCloser(this));
 }

 public void actionPerformed (ActionEvent event){
  if (event.getSource() == bCancel){ setVisible(false);dispose();}
  if (event.getSource() == bOK){ implementAction();}
  if (event.getSource() == bSave){
   // saveAll runs before implementAction, so it runs while the stripes are still in sList.
   gB.saveAll();
   implementAction();  
  }
 } 
  
 /** Implements the requisite action once the Unload option has been chosen. */
 private void implementAction(){
  setVisible(false);
  if (strip != null){
   // The window manager is notified before the stripe leaves sList, so it is told while the stripe
   // is still listed.
   gB.getWindowManager().notifyRemoved(strip);
   sList.removeStripe(strip);
  }
  else{ // the whole lot
   gB.getWindowManager().notifyRemoved(); 
   sList.removeAllStripes();
  }
  // setStart and resetStripes are called only after the list has changed, for both the single and
  // the all-stripes case.
  dB.setStart(true, 0); // reset
  dB.resetStripes();
  dispose();
 }
 
 public void doClose(){
  setVisible(false);
  dispose();
 }


}
