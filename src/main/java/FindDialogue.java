/*
 * Collects a search string and a search field (Name, ID or Product) and passes them to the
 * browser's search, then closes. The chosen field is held as the Choice index in selectedFind.
 * That index is set from the browser's remembered default when the dialog opens and updated on
 * each change. Every close, whether by Cancel, Find, Enter or the window button, stores the
 * selected field name back as the browser's default, so the next dialog opens with the same field.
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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FindDialogue extends Dialog implements ActionListener {

    /* Search dialogue: takes the search text and the field to search by;
     * the search itself is handled by DerBrowser.objSearch.
     */
 DerBrowser dB;
 GlaBrowser gB;
 Button bCancel, bFind;
 Panel pCentre, pC1, pC2, pSth;
 Label lFind, lBlank, lCategory, lBlank2;
 TextField tfFind;
 DialogUtil util;
 /**
  * Items are in the order Name, ID, Product, so a selectedFind of 0, 1 or 2 names that field to
  * objSearch.
  */
 Choice findChoice;

 static class WindowCloser extends WindowAdapter {

     private final FindDialogue dialogue;

   public void windowClosing(WindowEvent event) {
       dialogue.doClose();
   }

   WindowCloser(FindDialogue dialogue) {
       this.dialogue = dialogue;
   }
 }

 public static class WindowOpener extends WindowAdapter {

     private final FindDialogue dialogue;

   public void windowOpened(WindowEvent event) {
       // Focus goes to the text field once the window opens, so typing can start at once.
       dialogue.tfFind.requestFocus();
   }

   public WindowOpener(FindDialogue dialogue) {

       this.dialogue = dialogue;
   }
 }

 class Listener implements ItemListener {
   public void itemStateChanged(ItemEvent event) {
       setFindChoice();
   }
 }

 Listener listener = new Listener();

public static class keyPressHandler extends KeyAdapter {

    private final FindDialogue dialogue;

    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();

        if (key == KeyEvent.VK_ENTER) {
            // Enter in the text field moves focus to Find and runs the same search as clicking it.
            dialogue.bFind.requestFocus();
            dialogue.startSearch();
        }
    }

    public keyPressHandler(FindDialogue dialogue) {

        this.dialogue = dialogue;

    } // keyPressHandler

}

 /**
  * Starts at 2 (Product), but initializeFindChoice replaces it from the stored default at the end
  * of the constructor.
  */
 int selectedFind = 2;

 public FindDialogue(Frame parent, String title, DerBrowser dB, boolean isModal) {
   super(parent, title, isModal);
   this.dB = dB;
   gB = dB.gB;
   setLayout(new BorderLayout(15, 15));
   if (!gB.isMacOsX()) { setBackground(Color.lightGray); }

   pCentre = new Panel();
   if (!gB.isMacOsX()) { pCentre.setBackground(Color.lightGray); }
   pCentre.setLayout(new GridLayout(2, 1));
   add("Center", pCentre);

   pC1 = new Panel();
   pC2 = new Panel();
   lFind = new Label("Text: ", Label.RIGHT);
   pC1.add(lFind);
	 tfFind = new TextField(20);
   tfFind.setBackground(Color.white);
   pC1.add(tfFind);
   lBlank = new Label("     ");
   pC1.add(lBlank);

  	lCategory = new Label("Find by: ", Label.RIGHT);
    pC2.add(lCategory);

    findChoice = new Choice();
    populateFindChoice();
    pC2.add(findChoice);
    findChoice.addItemListener(listener);

    lBlank2 = new Label("     ");
    pC1.add(lBlank2);
    pCentre.add(pC1);
    pCentre.add(pC2);

   pSth = new Panel();
   if (!gB.isMacOsX()) { pSth.setBackground(Color.lightGray); }
   add("South", pSth);

   bCancel = new Button("Cancel");
   bCancel.addActionListener(this);
   pSth.add(bCancel);

   bFind = new Button("Find");
   bFind.addActionListener(this);
   pSth.add(bFind);

   tfFind.addKeyListener(new keyPressHandler(this));
   addWindowListener(new WindowCloser(this));
   addWindowListener(new WindowOpener(this));

   pack();
   util = new DialogUtil(this);
   util.centreInParent();
   // Runs after the items are added, because the default is matched by item text.
   initializeFindChoice();

 }

 private void setFindChoice() {
     selectedFind = findChoice.getSelectedIndex();
 }

 public void actionPerformed(ActionEvent event) {
   if (event.getSource() == bCancel) {
     doClose();
   }
   if (event.getSource() == bFind) {
     startSearch();
   }
 }

  protected void startSearch() {
    // Surrounding spaces are trimmed before searching, and the dialog closes after the search call
    // returns.
    String searchStr = tfFind.getText().trim();
    dB.objSearch(searchStr, selectedFind);
    doClose();
    }

 private void populateFindChoice() {
   findChoice.add("Name");
   findChoice.add("ID");
   findChoice.add("Product");
}

 private void initializeFindChoice() {
   // The default is an item's text, e.g. "ID", selected by name; selectedFind is then read back
   // from the Choice.
   findChoice.select(dB.getFindDefault());
   selectedFind = findChoice.getSelectedIndex();
 }

  public void doClose() {
     // The default is saved on every close, including Cancel, and is trimmed before storing.
     dB.setFindDefault(findChoice.getSelectedItem().trim());
     setVisible(false);
   dispose();
 }
}
