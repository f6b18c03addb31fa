/*
 * Lets the user move one gene to another colour category. The form shows the gene's name and
 * product, a swatch field coloured by category, and a menu listing the stripe list's categories in
 * list order. Changing the menu only updates the swatch; OK writes the category to the gene and,
 * if it differs from the one the dialog opened with, marks the gene's stripe unsaved and redraws
 * the browser. The isDefColours flag from the browser decides which of the two category colours
 * the swatch shows.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.ColourCategory;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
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

/**
  Dialogue to change the category (and hence the colour)
  of a gene.
*/
public class AssignCategory extends Dialog implements ActionListener{

   /**
    * Preview only: passes false, so the swatch recolours but the gene keeps its category until OK.
    */
   class Listener implements ItemListener {
      public void itemStateChanged(final ItemEvent event){
         setCatChoice(false);
      }
   }


   Button bCancel;
   Button bOK;
   Panel pCentre;
   Panel pC1;
   Panel pC2;
   Panel pSth;
   Label lGene;
   Label lBlank;
   Label lCategory;
   Label lBlank2;
   TextField tfGene;
   TextField tfColour;
   Choice catChoice;

   static class WindowCloser extends WindowAdapter {
     private final AssignCategory dialog;
	   public void windowClosing(final WindowEvent event){
	     dialog.doClose();
	   }
	   WindowCloser(final AssignCategory dialog) {
		   this.dialog = dialog;
	   }
   }

    public static class WindowOpener extends WindowAdapter {
      private final AssignCategory dialog;
      public void windowOpened(final WindowEvent event){
         dialog.bOK.requestFocus();
      }

      public WindowOpener(final AssignCategory dialog) {
         super();
         this.dialog = dialog;
      }
    }

    public static class keyPressHandler extends KeyAdapter {
       private final AssignCategory dialog;
       public void keyPressed(final KeyEvent e) {
          final int key = e.getKeyCode();
          if (key == KeyEvent.VK_ENTER){
             dialog.doOK();
          }
      }

      public keyPressHandler(final AssignCategory dialog) {
         this.dialog = dialog;
      }
   }

   Font monoFont = new Font("monospaced", Font.PLAIN, 12);
   DialogUtil util;
   Listener listener = new Listener ();
   CisPiece gene;
   Frame parent;
   GlaBrowser gB;

   /**
    * Category name captured when the dialog opens; isChanged compares against it after OK has
    * applied the selection.
    */
   String initCategory;
   boolean isDefColours = true;

   /** Constructor  **/
   public AssignCategory(final Frame parent,
                         final String title,
                         final CisPiece gene,
                         final boolean isModal){
      super(parent, title, isModal);
      this.gene = gene;
      this.parent = parent;
      gB = (GlaBrowser)parent;
      // True selects ColourCategory.getColor for the swatch, false selects getCogColor, both here
      // and in initializeCatChoice.
      isDefColours = gB.getColChoice();
      setLayout (new BorderLayout(15, 15));
      if(!gB.isMacOsX()) setBackground(Color.lightGray);

      pCentre = new Panel ();
      if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);

      pCentre.setLayout (new GridLayout(2, 1));
      add ("Center", pCentre);

      pC1 = new Panel();
      pC2 = new Panel();

      lGene = new Label("    Gene: ", Label.RIGHT);
      pC1.add(lGene);
      tfGene = new TextField(30);
      tfGene.setFont(monoFont);
      // Reads, for example, " abc (kinase)" for a gene named abc with product kinase.
      tfGene.setText(getInfoString());
      tfGene.setBackground(Color.white);
      tfGene.setEditable(false);
      pC1.add(tfGene);
      tfColour = new TextField(4);
      tfColour.setEditable(false);
      // Holds only spaces; its background colour is the swatch.
      pC1.add(tfColour);
      lCategory = new Label("Category: ", Label.RIGHT);
      pC2.add(lCategory);
      catChoice = new Choice();
      populateCatChoice();
      pC2.add(catChoice);
      catChoice.addItemListener(listener);
      lBlank2 = new Label("     ");
      pC1.add(lBlank2);
      pCentre.add(pC1);
      pCentre.add(pC2);

      pSth = new Panel ();
      if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);

      add ("South", pSth);

      bCancel = new Button ("Cancel");
      bCancel.addActionListener (this);
      pSth.add (bCancel);
      bOK = new Button ("OK");
      bOK.addKeyListener( new keyPressHandler(this));
      bOK.addActionListener (this);
      pSth.add (bOK);

      pack ();
      setResizable (false);
      util = new DialogUtil(this);
      util.centreInParent();
      // Runs after pack, so the swatch is coloured once the layout exists. Programmatic select
      // fires no item event, so it sets the swatch itself.
      initializeCatChoice ();

      addWindowListener( new WindowCloser(this) );
      addWindowListener( new WindowOpener(this));
   }

   /** ActionListener  **/
   public void actionPerformed(final ActionEvent event){
      if(event.getSource() == bCancel) doClose();
      if(event.getSource() == bOK) doOK();
   }

   /** Populates popup with colour categories
    *  in the stripe list's category list  **/
   private void populateCatChoice(){
      final CategoryList catList = gB.getStripeList().getCategoryList();
      // Items are added in list order, which lets setCatChoice use the menu index directly as the
      // list index.
      for(int i = 0; i < catList.getListSize(); i++){
         catChoice.add(catList.getColourCat(i).getCategory());
      }
   }

   /** Assigns new category to a gene, according to
    *  user's choice  **/
   private void setCatChoice(final boolean perm){
      // The menu index is looked up in the current category list. This relies on the list matching
      // the menu built when the dialog opened.
      final int i = catChoice.getSelectedIndex();
      final ColourCategory newCC = gB.getStripeList().getCategoryList().getColourCat(i);
      if(newCC != null){
         // Only OK passes true; the listener passes false, so closing or Cancel leaves the gene
         // untouched.
         if(perm){
            gene.setColourCat(newCC);
         }
         tfColour.setText("    ");
         if(isDefColours) tfColour.setBackground(newCC.getColor());
         else tfColour.setBackground(newCC.getCogColor());
      }
   }

   /** Shows current category of gene  **/
   private void initializeCatChoice(){
      initCategory = gene.getColourCat().getCategory();
      // Selects by name, so if two categories share a name the first in the list is shown.
      catChoice.select(initCategory);
      tfColour.setText("     ");
      if(isDefColours) tfColour.setBackground(gene.getColourCat().getColor());
      else tfColour.setBackground(gene.getColourCat().getCogColor());
   }

   /** Formats gene info as String  **/
   private String getInfoString(){
      return new StringBuffer(" ").
                     append(gene.getName()).
                     append(" (").
                     append(gene.getProduct()).
                     append(")").
                     toString();
   }

   /** Checks whether the category has been changed by the user  **/
   private boolean isChanged(){
      boolean changed = false;
      // Compares names, so a category with the same name counts as unchanged.
      if(!initCategory.equals(gene.getColourCat().getCategory())) changed = true;
      return changed;
   }

   public void doClose(){
      setVisible(false);
      dispose ();
   }

   /** OK button  **/
   public void doOK(){
      // The selection is applied before isChanged runs, so the comparison sees the gene's new
      // category.
      setCatChoice(true);
      if(isChanged()){
         // The gene's parent stripe is the unit marked unsaved and passed to checkSave.
         gene.getParent().setSaved(false);
         gB.checkSave(gene.getParent());
         gB.updateMenus();
         // Redraws with false and position 0.
         gB.updateWindow(false, 0);
      }
      doClose();
   }
}
