/*
 * Shows summary text for one stripe chosen from the browser's stripe list, in a dialog that may be
 * modal. The constructor builds a read-only text area and fills a choice through populateChoice.
 * It adds Save, Print and Close buttons, then calls setGenomeInfo so the area matches the first
 * entry. Each change of selection recomputes the text through setGenomeInfo and getInfoString,
 * which look the stripe up by its unique name. Print and Save both take the area's current text,
 * and every way of closing goes through doClose.
 */
import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.Cistron;
import MapComponents.Homolog;
import MapComponents.Sequence;
import MapComponents.Stripe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;

public class GenomeInfo extends Dialog implements ActionListener
{
   Button bClose, bPrint, bSave;
   Panel pSth, pCentre, pS1, pS2;
   Choice stripeChoice;
   TextArea infoArea;
   /**
    * Fires on every selection change, so the text area always describes the stripe currently
    * chosen.
    */
   class Listener implements ItemListener {
        public void itemStateChanged(ItemEvent event)
            { setGenomeInfo(); }
   }
   /**
    * Registered only on bClose, so Enter closes the dialog only while Close has focus;
    * WindowOpener gives it that focus when the dialog opens.
    */
   public static class keyPressHandler extends KeyAdapter {
      private final GenomeInfo dialog;
      public void keyPressed(KeyEvent e) {
         int key = e.getKeyCode();
         if (key == KeyEvent.VK_ENTER) { dialog.doClose(); }
      }
      public keyPressHandler(GenomeInfo dialog) { this.dialog = dialog; }
   }
   public static class WindowOpener extends WindowAdapter {
      private final GenomeInfo dialog;
      public void windowOpened(WindowEvent event) { dialog.bClose.requestFocus(); }
      public WindowOpener(GenomeInfo dialog) { this.dialog = dialog; }
   }
   static class WindowCloser extends WindowAdapter {
        private final GenomeInfo dialog;
        public void windowClosing(WindowEvent event) { dialog.doClose(); }
        WindowCloser(GenomeInfo dialog) { this.dialog = dialog; }
    }
   Font monoFont = new Font("monospaced", Font.PLAIN, 12);
   DialogUtil util;
   Listener listener = new Listener();
   Frame parent;
   GlaBrowser gB;
   StripeList sList;

   public GenomeInfo(Frame parent, String title, boolean isModal)
   { // call constructor from superclass
      super(parent, title, isModal);
      this.parent = parent;
      // The parent must be a GlaBrowser or this cast throws ClassCastException. The stripe list is
      // taken once, so stripes added later do not appear in the choice.
      gB = (GlaBrowser) parent;
      sList = gB.getStripeList();
      setLayout(new BorderLayout());
      if (!gB.isMacOsX()) { setBackground(Color.lightGray); }

      pCentre = new Panel();
      if (!gB.isMacOsX()) { pCentre.setBackground(Color.lightGray); }
      add("Center", pCentre);
   
      infoArea = new TextArea(16, 60);
      infoArea.setFont(monoFont);
      infoArea.setBackground(Color.white);
      infoArea.setEditable(false);
      pCentre.add(infoArea);
         
      pSth = new Panel();
      // Two rows: pS1 holds the stripe choice and pS2 the buttons.
      pSth.setLayout(new GridLayout(2,1));
      if (!gB.isMacOsX()) { pSth.setBackground(Color.lightGray); }
      add("South", pSth);
      pS1 = new Panel();

      pS2 = new Panel();
      stripeChoice = new Choice();
      // Must run before the setGenomeInfo call at the end of the constructor, which reads the
      // selected item.
      populateChoice();
      pS1.add(stripeChoice);
      stripeChoice.addItemListener(listener);
      
      bSave = new Button("Save");
      bSave.addActionListener(this);
      pS2.add(bSave);
      
      bPrint = new Button("Print");
      bPrint.addActionListener(this);
      pS2.add(bPrint);
      
      bClose = new Button("Close");
      bClose.addActionListener(this);
      bClose.addKeyListener(new keyPressHandler(this));
      pS2.add(bClose);
      
      pSth.add(pS1);
      pSth.add(pS2);
      
      // Packed only after every component is added, so the size accounts for all of them.
      pack();
      setResizable(false);
      
      addWindowListener(new WindowOpener(this)); 
      addWindowListener(new WindowCloser(this));
      util = new DialogUtil(this);
      util.centreInParent();
      setGenomeInfo();
   }
   public void actionPerformed(ActionEvent event)
   {// get pushed button
      if (event.getSource() == bClose) { doClose(); }
      else if (event.getSource() == bPrint)
      {
         WriteText wt; 
         // If WriteText cannot be created the print is abandoned without a message; otherwise the
         // text goes through a PrintWriter, and closing it also closes wt.
         try { wt = new
                 WriteText(parent, "Print Screen", 
                 12, 0.75, 0.75, 0.75, 0.75);}
         catch (WriteTextException e) { return; }
         PrintWriter pw = new PrintWriter(wt);
         pw.println();
         String fileString = infoArea.getText();
         pw.println(fileString);
         pw.close();
      }
      else if (event.getSource() == bSave)
      {
         String outFile = infoArea.getText();
         new SaveText(parent, outFile, true, 
             "TEXT", "ttxt", "txt");
      }
   }
   private void setGenomeInfo()
   {
      String stripeName = stripeChoice.getSelectedItem();
      // The choice holds unique names, so the lookup is by unique name rather than display name.
      Stripe curStrip = sList.findStripeByUName(stripeName);
      infoArea.setText(getInfoString(curStrip));
   }
   private String getInfoString(Stripe strip)
   {
      StringBuffer sb = new StringBuffer("");
      sb.append("\n" + "                 " + strip.getName()  + "\n\n");
      if (strip instanceof MapComponents.Cistron)
      {
         sb.append("  Genbank Accession: " + strip.getID() + "\n");
         // The stripe's end coordinate is reported as the genome length.
         sb.append("  Genome length:     " + strip.getStripeTo() + " bp\n");
         Cistron cis = (Cistron)strip;
         if (cis.hasSequence())
         {
             Sequence seq = new Sequence(cis.getSequence());
             double gcFract = seq.getGCfract();
             // The cast truncates, e.g. a fraction of 0.4567 gives 45%.
             int gcPercent = (int)(gcFract*100.0);
             sb.append("  Percentage G+C:    " + gcPercent + "%\n");
         }
         sb.append("  Number of genes:   " + strip.getNumObj() + "\n"); 
      } 
      else if (strip instanceof MapComponents.Homolog)
      {
         // Pair details come from the list's current two sub-stripes, not from the Homolog object
         // itself.
         sb.append("  User-assigned pairs between:\n      " + 
             sList.getSubStripe1().getName() + " and\n" +
             "      " + sList.getSubStripe2().getName() + "\n");
         sb.append("  Number of pairs: " + strip.getNumObj() + "\n");
         int numPairedGenes1 = sList.getSubStripe1().getNumPairedGenes();
         int numPairedGenes2 = sList.getSubStripe2().getNumPairedGenes();
         int totalPairedGenes = numPairedGenes1 + numPairedGenes2;
         int numUnPairedGenes1 = sList.getSubStripe1().getNumUnpairedGenes();
         int numUnPairedGenes2 = sList.getSubStripe2().getNumUnpairedGenes();
         int totalUnPairedGenes = numUnPairedGenes1 + numUnPairedGenes2;
         // Integer percentage that truncates toward zero, e.g. 7 paired of 9 genes gives 700/9 =
         // 77. When neither sub-stripe has any genes it is 0.
         int percentPairedGenes = (totalPairedGenes+totalUnPairedGenes == 0) ? 0 :
             (100*totalPairedGenes)/(totalPairedGenes+totalUnPairedGenes);
         sb.append("  Proportion of genes assigned to pairs: " + 
	    percentPairedGenes + "%\n");
      }
      return sb.toString();
   }
   public void populateChoice()
   {
      Stripe strip;
      // Choice order follows list order; stripes of other types are left out, so only Cistron and
      // Homolog entries can be selected.
      for (int i=0; i<sList.getSize(); i++)
      {
         strip = sList.getStripe(i);
         if (strip instanceof MapComponents.Cistron ||
	    strip instanceof MapComponents.Homolog)
	       { stripeChoice.add(strip.getUniqueName()); }
      }
   }
   public void doClose()
   {
      // Hides first, then disposes to release the dialog's native resources.
      setVisible(false);
      dispose();
   }
}
