/*
 * Lets the user choose two alignment display settings, a cut-off score from a fixed list and how
 * many results to show, from 0 to 9, and passes them to the browser on OK. The constructor fills
 * both Choice menus, then loads the browser's current values into the cutoff and displayNo fields
 * and selects the matching items. Any selection change re-parses both menus into those fields, and
 * doOK copies them into the browser. Cancel or closing the window discards them.
 */
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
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

public class AlignDisplayDialogue extends Dialog
   implements ActionListener{

   GlaBrowser gB;
   Frame parent;

   Button bCancel;
   Button bOK;
   Panel pCentre;
   Panel pC1;
   Panel pC2;
   Panel pSth;

   Label lCutoff;
   Label lDisplayNo;

   Choice cutoffChoice;
   Choice displayChoice;

   DialogUtil util;

   /**
    * Gives the OK button focus when the dialog appears, so Enter, caught by keyPressHandler on
    * that button, confirms right away.
    */
   public static class WindowOpener extends WindowAdapter{
      private final AlignDisplayDialogue dialog;
      public void windowOpened(final WindowEvent event){
         dialog.bOK.requestFocus();
      }

      public WindowOpener(final AlignDisplayDialogue dialog) {
         super();
         this.dialog = dialog;
      }
   }

   static class WindowCloser extends WindowAdapter {
      private final AlignDisplayDialogue dialog;
      public void windowClosing(final WindowEvent event){
        dialog.doClose();
      }
      WindowCloser(final AlignDisplayDialogue dialog) {
         this.dialog = dialog;
      }
   }

   public static class keyPressHandler extends KeyAdapter{
      private final AlignDisplayDialogue dialog;
      public void keyPressed (final KeyEvent e){
         final int key = e.getKeyCode();
         if (key == KeyEvent.VK_ENTER){
            dialog.doOK ();
         }
      }

      public keyPressHandler(final AlignDisplayDialogue dialog) {
         this.dialog = dialog;
      }
   }

   /**
    * One listener serves both menus and re-reads both on every change, so the fields always match
    * what is shown.
    */
   class Listener implements ItemListener {
      public void itemStateChanged(final ItemEvent event){
         setCutoffChoice();
         setDisplayNoChoice();
      }
   }

   Listener listener = new Listener();
   /**
    * These starting values are replaced by the browser's values in the constructor, before the
    * dialog is shown.
    */
   int cutoff = 100;
   int displayNo = 3;

   public AlignDisplayDialogue(final Frame parent,
                               final String title,
                               final boolean isModal){
      super(parent, title, isModal);
      gB = (GlaBrowser)parent;

      setLayout(new BorderLayout(15, 15));
      if(!gB.isMacOsX()) setBackground(Color.lightGray);

      pCentre = new Panel();
      if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);

      pCentre.setLayout(new GridLayout(2, 1));
      add("Center", pCentre);

      pC1 = new Panel();
      pC2 = new Panel();

      lCutoff = new Label("          Cut-off score: ", Label.RIGHT);
      pC1.add(lCutoff);

      cutoffChoice = new Choice();
      populateCutoffChoice();
      pC1.add(cutoffChoice);
      cutoffChoice.addItemListener(listener);

      lDisplayNo = new Label("No. of results to show: ", Label.RIGHT);
      pC2.add(lDisplayNo);

      displayChoice = new Choice();
      populateDisplayChoice();
      pC2.add(displayChoice);
      displayChoice.addItemListener(listener);

      pCentre.add(pC1);
      pCentre.add(pC2);

      pSth = new Panel();
      if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);

      add ("South", pSth);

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

      // Runs after the menus are filled. Programmatic select() fires no item event, so each
      // initializer sets its field directly as well.
      initializeCutoffChoice();
      initializeDisplayNoChoice();
   }

   public void actionPerformed(final ActionEvent event){
      if(event.getSource() == bCancel) doClose();
      if(event.getSource() == bOK) doOK();
   }

   /** Passes the cutoff and number of results to be displayed
    *  to the browser   **/
   public void doOK(){
      // The dialog is hidden before the values reach the browser and disposed after.
      setVisible(false);
      gB.setAlignCutoff(cutoff);
      gB.setAlignDisplayNo(displayNo);
      dispose();
   }

   public void populateCutoffChoice(){
      // The leading spaces on 80 are part of the item text. setCutoffChoice trims them before
      // parsing, and initializeCutoffChoice adds them back to match this item.
      cutoffChoice.add("  80");
      cutoffChoice.add("100");
      cutoffChoice.add("120");
      cutoffChoice.add("140");
      cutoffChoice.add("160");
      cutoffChoice.add("180");
      cutoffChoice.add("200");
      cutoffChoice.add("250");
      cutoffChoice.add("300");
   }

   public void populateDisplayChoice(){
      // Items are "0" to "9", so zero results is a valid choice.
      for(int i = 0; i < 10; i++){
         displayChoice.add(String.valueOf(i));
      }
   }

   public void setCutoffChoice(){
      final String selection = cutoffChoice.getSelectedItem().trim();
      try{
         // A text that fails to parse leaves the previous cutoff unchanged.
         cutoff = Integer.parseInt(selection);
      }
      catch(Exception e){}
   }

   public void setDisplayNoChoice(){
      final String selection = displayChoice.getSelectedItem().trim();
      try{
         displayNo = Integer.parseInt(selection);
      }
      catch(Exception e){}
   }

   // these are the initial choice values
   public void initializeCutoffChoice (){
      cutoff = gB.getAlignCutoff();
      // select(String) needs the exact item text, so 80 becomes "  80". A browser value not in the
      // list, such as 110, leaves the menu's shown item unchanged, but cutoff still holds 110 and
      // OK sends 110 unless the user picks another item.
      String selection = String.valueOf(cutoff);
      if(selection.equals("80")) selection = "  80";
      cutoffChoice.select(selection);
   }

   public void initializeDisplayNoChoice (){
      displayNo = gB.getAlignDisplayNo();
      final String selection = String.valueOf(displayNo);
      // A displayNo outside 0 to 9 leaves the menu's shown item unchanged, while the field keeps
      // the browser's value.
      displayChoice.select(selection);
   }

   public void doClose(){
      setVisible(false);
      dispose();
   }
}
