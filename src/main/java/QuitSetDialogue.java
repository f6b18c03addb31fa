/*
 * Asks for quit confirmation in a modal dialog and, instead of quitting itself, records the answer
 * on the GlaBrowser with setConfirmQuit for other code to read. Quit stores true, while Cancel and
 * closing the window store false. Because the dialog is modal, the flag is already set when a
 * blocking show on it returns.
 */
import GeneralDialog.DialogUtil;
import GeneralDialog.MultiLineLabel;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QuitSetDialogue extends Dialog implements ActionListener {

 protected Button bCancel, bQuit;
 protected Panel pCentre;
 protected Panel pSth;
 protected MultiLineLabel label;
 protected DialogUtil util;
 protected Frame parent;
 protected GlaBrowser gB; 

 static class WindowCloser extends WindowAdapter
 {
 private final QuitSetDialogue owner;
     public void windowClosing(WindowEvent event){
      owner.gB.setConfirmQuit(false); // closing the window counts as cancel
      owner.doClose();
     }
     WindowCloser(QuitSetDialogue owner){
      this.owner = owner;
     }
 }
   
 public QuitSetDialogue(Frame parent, String title, String message){
  super(parent, title, true);
  this.parent = parent;
  gB = (GlaBrowser)parent; 
  setLayout(new BorderLayout(15,15));
  if (!gB.isMacOsX())setBackground(Color.lightGray);
  // All panels
  label = new MultiLineLabel(message, 20, 20, Label.CENTER);
  add("Center", label);
  // Button Panels
  pSth = new Panel();
  if (!gB.isMacOsX())pSth.setBackground(Color.lightGray);
  pSth.setLayout(new GridLayout(2,1));
  add("South", pSth);
  Panel pS1 = new Panel();
  pSth.add(pS1);
  bCancel = new Button("Cancel");
  bCancel.addActionListener(this);
  pS1.add(bCancel);
  bQuit = new Button("Quit");
  bQuit.addActionListener(this);
  pS1.add(bQuit);
  // panel to hold label
  Panel pS2 = new Panel();
  pSth.add(pS2);
  Label lab = new Label(" ");
  pS2.add(lab);
  
  pack();
  util = new DialogUtil(this);
  util.centreInParent();
  // Focus is requested here, before the dialog is shown; this class has no window-opened handler
  // and no Enter key binding.
  bQuit.requestFocus();
  addWindowListener(new WindowCloser(this));
 } // end of QuitSetDialogue constructor

 public void actionPerformed (ActionEvent event){
  // In both branches the flag is written before doClose, so it is set by the time the dialog
  // disappears.
  if (event.getSource() == bCancel){ gB.setConfirmQuit(false);doClose();}
  if (event.getSource() == bQuit){  gB.setConfirmQuit(true); doClose();}
 } 
 
 public void doClose(){
  setVisible(false);
  dispose();
 }
 
}
