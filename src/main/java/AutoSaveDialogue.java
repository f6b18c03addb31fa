/*
 * Modal dialog that switches the browser between autosave and manual save. Two checkboxes in one
 * CheckboxGroup keep exactly one choice selected. The constructor loads the browser's current
 * setting into the auto field and the boxes, and each box change copies autoBox's state into auto.
 * OK passes auto to the browser, while Cancel or the close box leaves the browser's setting as it
 * was.
 */
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
  Dialogue to set the default save setting for data.
*/
public class AutoSaveDialogue extends Dialog
   implements ActionListener{

   Frame parent;
   GlaBrowser gB;
   Button bCancel;
   Button bOK;
   Panel pSth;
   Panel pNth;
   Checkbox autoBox;
   Checkbox manualBox;
   CheckboxGroup saveGroup;
   DialogUtil util;

   /**
    * Gives OK focus on opening, so Enter, handled on that button, confirms at once.
    */
   public static class WindowOpener extends WindowAdapter{
      private final AutoSaveDialogue dialog;
      public void windowOpened(final WindowEvent event){
         dialog.bOK.requestFocus();
      }

      public WindowOpener(final AutoSaveDialogue dialog) {
         super();
         this.dialog = dialog;
      }
   }

   static class WindowCloser extends WindowAdapter {
      private final AutoSaveDialogue dialog;
      public void windowClosing(final WindowEvent event){
        dialog.doClose();
      }
      WindowCloser(final AutoSaveDialogue dialog) {
         this.dialog = dialog;
      }
   }

   /**
    * Registered on both boxes; either change re-reads the group through autoBox alone.
    */
   class Listener implements ItemListener {
	   public void itemStateChanged(final ItemEvent event){
	      setSaveState();
	   }
   }

   public static class keyPressHandler extends KeyAdapter{
      private final AutoSaveDialogue dialog;
      public void keyPressed (final KeyEvent e){
         final int key = e.getKeyCode();
         if (key == KeyEvent.VK_ENTER){
            dialog.doOK ();
         }
      }

      public keyPressHandler(final AutoSaveDialogue dialog) {
         this.dialog = dialog;
      }
   }

   Listener listener = new Listener();
   /** true if autosave is chosen, false for manual save  **/
   boolean auto = true;

   /** Set autoSave or manual save  **/
   public AutoSaveDialogue(final Frame parent, final String title){
      // Modal: the caller waits until the user chooses.
      super(parent, title, true);
      this.parent = parent;
      gB = (GlaBrowser)parent;
      setLayout(new BorderLayout(15, 15));
      if(!gB.isMacOsX()) setBackground(Color.lightGray);

      pNth = new Panel();
      if(!gB.isMacOsX()) pNth.setBackground(Color.lightGray);

      add("North", pNth);

      saveGroup = new CheckboxGroup();
      // Sharing saveGroup makes the two boxes radio buttons, so selecting one clears the other.
      autoBox = new Checkbox("Autosave", true, saveGroup);
      pNth.add(autoBox);
      autoBox.addItemListener(listener);
      manualBox = new Checkbox("Manual save", false, saveGroup);
      pNth.add(manualBox);
      manualBox.addItemListener(listener);
      pSth = new Panel();
      if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);
      add("South", pSth);
      bCancel = new Button("Cancel");
      bCancel.addActionListener(this);
      pSth.add(bCancel);
      bOK = new Button("OK");
      bOK.addActionListener(this);
      bOK.addKeyListener(new keyPressHandler(this));
      pSth.add(bOK);
      pack();
      setResizable(false);
      util = new DialogUtil(this);
      util.centreInParent();
      addWindowListener(new WindowOpener(this));
      addWindowListener(new WindowCloser(this));
      // Called last, after both boxes exist. Programmatic setState fires no item event, so auto is
      // set from the browser here directly.
      initializeSaveState();
   }

   /** ActionListener  **/
   public void actionPerformed(final ActionEvent event){
      if(event.getSource() == bCancel) doClose();
      if(event.getSource() == bOK) doOK();
   }
   /** Passes the user's save choice to the browser  **/
   public void doOK(){
      setVisible(false);
      gB.setAutoSave(auto);
      dispose();
   }

   /** Sets user's save choice  **/
   public void setSaveState(){
      // Only autoBox is read; the group ensures manual save is the only other case.
      if(autoBox.getState()) auto = true;
      else auto = false;
   }

   /** Sets save dialogue according to user's default save setting  **/
   public void initializeSaveState(){
      auto = gB.getAutoSave();
      // Both boxes are set explicitly, although the group alone would clear the other one.
      if(auto){
         autoBox.setState(true);
         manualBox.setState(false);
      }
      else{
         autoBox.setState(false);
         manualBox.setState(true);
      }
   }

   /**
    * Shared by Cancel and the close box; the browser's save setting is not touched.
    */
   public void doClose(){
      setVisible (false);
      dispose();
   }
}
