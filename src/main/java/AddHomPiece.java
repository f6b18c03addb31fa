/*
 * Collects the ID of a second gene and adds it, paired with the selected gene, to the browser's
 * current homolog. The constructor builds the form, pre-fills the read-only first ID and calls
 * setOrder, which finds which of the homolog's two substripes holds the selected gene. setPartner,
 * run from OK or from Enter in the second field, looks the typed ID up in the other substripe. It
 * rejects a pair that already exists in either order, builds a HomPiece with the substripe-1 gene
 * first, adds it, scores it with doScores, marks the homolog unsaved and redraws the browser.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.HomPiece;
import MapComponents.Homolog;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
  Dialogue to input the gene ID of the second
  gene for an in silico homolog. The first is
  filled in from the selected gene.
*/
public class AddHomPiece extends Dialog
   implements ActionListener{

   Button bCancel;
   Button bOK;
   Panel pCentre;
   Panel pC11;
   Panel pC12;
   Panel pSth;
   Label lHom1;
   Label lHom2;
   TextField tfHom1;
   TextField tfHom2;

   /**
    * Puts the caret in the editable second-ID field as soon as the dialog appears, so the user can
    * type straight away.
    */
   public static class WindowOpener extends WindowAdapter{
      private final AddHomPiece dialog;
      public void windowOpened(WindowEvent event){
         dialog.tfHom2.requestFocus();
      }

      public WindowOpener(final AddHomPiece dialog){
         super();
         this.dialog = dialog;
      }
    }

   static class WindowCloser extends WindowAdapter {
     private final AddHomPiece dialog;
	   public void windowClosing(final WindowEvent event){
	     dialog.doClose();
	   }
	   WindowCloser(final AddHomPiece dialog) {
		   this.dialog = dialog;
	   }
   }

   /**
    * Attached only to the second-ID field: Enter adds the pair first and then closes, the reverse
    * of the OK button, which hides and disposes before adding.
    */
   public static class keyPressHandler extends KeyAdapter{
      private final AddHomPiece dialog;
      public void keyPressed (final KeyEvent e){
         final int key = e.getKeyCode();
         if (key == KeyEvent.VK_ENTER){
            dialog.setPartner ();
            dialog.doClose();
         }
      }

      public keyPressHandler(final AddHomPiece dialog) {
         this.dialog = dialog;
      }
   }

   Color offWhite = new Color(240, 240, 240);
   DialogUtil util;
   /**
    * The selected gene, whose ID fills the read-only first field.
    */
   CisPiece gene;
   /**
    * Set by the lookup in setPartner() and never reset, so a later call with an unmatched ID still
    * sees the gene found by an earlier call.
    */
   CisPiece newGeneMate = null;
   String newGeneMateID = "";
   /**
    * True when the selected gene sits in substripe 1, so the mate is looked up in substripe 2 and
    * the selected gene goes first in the new HomPiece. setOrder sets it; it stays true if the gene
    * is in neither substripe.
    */
   boolean genesInOrder = true;
   Homolog hom = null;
   Frame parent;
   GlaBrowser gB;

   /** Constructor  **/
   public AddHomPiece(final Frame parent, final String title,
                      final CisPiece gene, final boolean isModal){
      // The modal flag passed up is false whatever isModal says.
      super(parent, title, false);
      this.gene = gene;
      this.parent = parent;
      gB = (GlaBrowser)parent;
      // The homolog is read once here, so it must be assigned before setOrder() runs at the end of
      // the constructor.
      hom = gB.sList.getHomolog();

      setLayout(new BorderLayout(25, 25));
      if(!gB.isMacOsX()) setBackground(Color.lightGray);

      pCentre = new Panel();
      if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);

      pCentre.setLayout (new GridLayout(2, 2));
      add ("Center", pCentre);

      pC11 = new Panel();
      pC12 = new Panel();

      lHom1 = new Label("Selected Gene ID", Label.LEFT);
      pC11.add(lHom1);
      lHom2 = new Label("Related Gene ID", Label.LEFT);
      pC12.add(lHom2);
      pCentre.add(pC11);
      pCentre.add(pC12);
      tfHom1 = new TextField(gene.getID());
      if(!gB.isMacOsX()) tfHom1.setBackground(offWhite);
      tfHom1.setEditable(false);
      pCentre.add(tfHom1);
      tfHom2 = new TextField();
      tfHom2.setBackground(Color.white);
      tfHom2.setText("");
      tfHom2.setEditable(true);
      pCentre.add(tfHom2);

      pSth = new Panel ();
      if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);

      add ("South", pSth);

      bCancel = new Button("Cancel");
      bCancel.addActionListener (this);
      pSth.add(bCancel);
      bOK = new Button("OK");
      bOK.addActionListener (this);
      pSth.add(bOK);

      pack();
      setResizable (false);
      util = new DialogUtil(this);
      util.centreInParent();
      tfHom2.addKeyListener(new keyPressHandler(this));
      addWindowListener(new WindowOpener(this));
      addWindowListener(new WindowCloser(this));
      // Must come after hom and gene are assigned, because it compares the gene's parent with the
      // homolog's substripes.
      setOrder();
   }

   /** ActionListener  **/
   public void actionPerformed(final ActionEvent event){
      if(event.getSource() == bCancel) doClose();
      if(event.getSource() == bOK){
         setVisible(false);
         dispose();
         setPartner ();
      }
   }

   /** Automatically fills in partner gene  **/
   public void setPartner(final String partner){
      // Only fills the second field; nothing is looked up or added until setPartner() with no
      // arguments runs.
      tfHom2.setText(partner);
   }

   /** Finds the partner gene that you want to add to the
    * homolog  **/
   public void setPartner(){
      newGeneMateID = tfHom2.getText().trim();
      // A blank or whitespace-only entry does nothing and shows no alert.
      if(newGeneMateID.equals("")) return;

      // find gene for the ID in the same substripe as the
      // second gene in the presumed pair and set as mate

      Cistron strip = null;
      // Searches the substripe opposite the selected gene's, so an ID that exists only in the
      // selected gene's own substripe is reported as "No gene with this ID!".
      if(genesInOrder) strip = hom.getSubStripe2();
      else strip = hom.getSubStripe1();
      // Does not stop at the first hit: if two pieces share the ID, the one with the higher index
      // becomes the mate.
      for(int i = 0; i < strip.getNumObj(); i++){
         if(strip.getPiece(i).getID().equals(newGeneMateID)){
            newGeneMate = strip.getPiece(i);
         }
      }
      if(newGeneMate != null){
         // check that this is not a duplicate
         if((!hom.isPair(gene, newGeneMate)) &&
            !hom.isPair(newGeneMate, gene)){
            // add the homolog pair to gene
            HomPiece newPiece;
            // Keeps substripe-1 gene as first mate: with the gene in substripe 1 it is (gene,
            // mate), otherwise (mate, gene).
            if(genesInOrder){
               newPiece = new HomPiece(gene, newGeneMate,
                                       gB.sList.getHomologColor(),
                                       hom);
            }
            else{
               newPiece = new HomPiece(newGeneMate, gene,
                                       gB.sList.getHomologColor(),
                                       hom);
            }
            // The piece is added before scoring. If scoring runs out of memory, the pair stays in
            // the homolog without scores, and is still marked unsaved and redrawn.
            hom.addPiece(newPiece);
            try{
               doScores(newPiece);
            }
            catch(OutOfMemoryError e){
               Alert memoryAlert = new Alert(parent, "", "Out of Memory: the pair is added without scores.");
               memoryAlert.show();
            }
            hom.setSaved(false);
            gB.checkSave(hom);
            gB.updateMenus();
            // Passing the current zoom position back keeps the view where it was while it redraws.
            int zoomPos = gB.dB.getZoomPos();
            gB.updateWindow(true, zoomPos);
         }
         else{
            String message = "This pair already exists!";
            Alert errorAlert = new Alert(parent, "", message);
            errorAlert.show();

         }
      }
      else{
         String message = "No gene with this ID!";
         Alert errorAlert = new Alert(parent, "", message);
         errorAlert.show();
      }
   }

   /** Sets order of the pair to be added, depending on
    *  how the homolog was defined  **/
   private void setOrder(){
      // Decides genesInOrder from the gene's parent. If the parent matches neither substripe, only
      // a console message is printed and the default of true stays, so the mate is then searched
      // in substripe 2.
      if(gene.getParent().equals(hom.getSubStripe1())){
         genesInOrder = true;
      }
      else{
         if(gene.getParent().equals(hom.getSubStripe2())){
            genesInOrder = false;
         }
         else{
            System.out.println("Gene not in stripe with homolog");
         }
      }
   }

   /** Calculates sequence similarity of protein sequences  **/
   private void doScores(final HomPiece homolPiece)
      throws OutOfMemoryError{
      // Scoring needs both genes to have a sequence; otherwise the pair is kept with whatever
      // scores HomPiece starts with.
      if(gene.hasSequence() && newGeneMate.hasSequence()){
         // The two proteins are aligned twice, with the Match flag true and then false. The
         // identity from the true run is stored by setSWscore and the one from the false run by
         // setNWscore, always in mate1-then-mate2 order.
         Match matSW = new Match(homolPiece.getPieceMate1().getProtein(),
                                 homolPiece.getPieceMate2().getProtein(),
                                 true);
         homolPiece.setSWscore(matSW.getIdentity());
         Match matNW = new Match(homolPiece.getPieceMate1().getProtein(),
                                 homolPiece.getPieceMate2().getProtein(),
                                 false);
         homolPiece.setNWscore(matNW.getIdentity());
      }
   }

   /**
    * Shared by Cancel, the window close box and the Enter handler; it does not change the homolog.
    */
   public void doClose(){
      setVisible(false);
      dispose();
   }
}
