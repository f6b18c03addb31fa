/*
 * Asks in a modal dialog whether to save before quitting, and acts on the answer through the
 * GlaBrowser parent. Don't Save shuts the browser down directly. Save saves everything and then
 * shuts down. Cancel or the window close box only dismisses the dialog, so the program keeps
 * running. Focus starts on Save, so pressing Enter at once takes the save-and-quit path.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QuitDialogue extends Dialog implements ActionListener {

 protected Button bCancel, bSave, bNoSave;
 protected Panel pCentre;
 protected Panel pSth;
 protected MultiLineLabel label;
 protected DialogUtil util;
 protected Frame parent;
 protected GlaBrowser gB; 

 public static class WindowOpener extends WindowAdapter
 {
 private final QuitDialogue owner;
  public void windowOpened(WindowEvent event){
   owner.bSave.requestFocus();
  }
  public WindowOpener(QuitDialogue owner){
   this.owner = owner;
  }
 }
 
 static class WindowCloser extends WindowAdapter
 {
 private final QuitDialogue owner;
     public void windowClosing(WindowEvent event){
      owner.doClose();
     }
     WindowCloser(QuitDialogue owner){
      this.owner = owner;
     }
 }
   
 /**
  * Bound only to the Save button; Enter there runs doSave, the same path as clicking Save.
  */
 public static class keyPressHandler extends KeyAdapter
 {
 private final QuitDialogue owner;
  
  public void keyPressed(KeyEvent e){
   int key = e.getKeyCode();
   if (key ==  KeyEvent.VK_ENTER) owner.doSave();
  }
  
  public keyPressHandler(QuitDialogue owner) {
   this.owner = owner;
  }
 }
 
 public QuitDialogue(Frame parent, String title, String message){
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
  // Two rows: the buttons on top, and below them a label holding one space that only adds height.
  pSth.setLayout(new GridLayout(2,1));
  add("South", pSth);
  Panel pS1 = new Panel();
  pSth.add(pS1);
  bNoSave = new Button("Don't Save");
  bNoSave.addActionListener(this);
  pS1.add(bNoSave);
  bCancel = new Button("Cancel");
  bCancel.addActionListener(this);
  pS1.add(bCancel);
  bSave = new Button("Save");
  bSave.addActionListener(this);
  bSave.addKeyListener(new keyPressHandler(this));
  pS1.add(bSave);
  // panel to hold label
  Panel pS2 = new Panel();
  pSth.add(pS2);
  Label lab = new Label(" ");
  pS2.add(lab);
  
  pack();
  util = new DialogUtil(this);
  util.centreInParent();
  addWindowListener(new WindowOpener(this));  
  addWindowListener(new WindowCloser(this));
  
 } // end of QuitDialogue constructor

 public void actionPerformed (ActionEvent event){
  // No save is made on this path; the dialog is hidden and disposed before shutDown is called.
  if (event.getSource() == bNoSave){ setVisible(false);dispose();gB.shutDown();}
  if (event.getSource() == bCancel) doClose();
  if (event.getSource() == bSave) doSave();
 } 
 
 /**
  * The dialog is dismissed first, then saveAll runs, and shutDown follows only after saveAll
  * returns; if saveAll throws, shutDown is not reached.
  */
 public void doSave(){
  setVisible(false);
  dispose();
  gB.saveAll();
  gB.shutDown();
 }

 public void doClose(){
  setVisible(false);
  dispose();
 }
 
}
