/*
 * Shows one gene's details in a dialog and lets the user switch the text between a summary, its
 * DNA sequence and its protein translation. Each view is written into the same read-only text
 * area, and Save, Print and Edit act on the gene or on whatever that area currently holds. Of the
 * Info, DNA and Protein buttons, the one for the view on screen is disabled and the other two are
 * enabled. The parent frame must be a GlaBrowser, and the gene supplies every value shown.
 */
import GeneralDialog.DialogUtil;

import AlneVel.TextUtil;
import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Keeps the gene, the parent frame and that frame cast to GlaBrowser in fields, so the button
 * handlers can build views and open other dialogs without further arguments.
 */
public class GeneInfo extends Dialog implements ActionListener{

    Button bClose, bProtein, bDNA, bInfo, bPrint, bSave, bEdit;
    Panel pSth, pCentre, pS1, pS2;
    TextArea infoArea;
    Font monoFont = new Font("monospaced", Font.PLAIN, 12);
    DialogUtil util;
    CisPiece gene;
    Frame parent;
    GlaBrowser gB;

    public GeneInfo(Frame parent, String title, CisPiece gene, boolean isModal){

        // call to Dialog constructor
        super(parent, title, isModal);
        this.gene = gene;
        this.parent = parent;
        // This cast throws ClassCastException if the dialog is opened from any other kind of
        // Frame; the browser reference is needed for the Mac OS X checks.
        gB = (GlaBrowser)parent;

        setLayout(new BorderLayout());
        // The light grey background is only applied when the browser reports it is not on Mac OS
        // X; otherwise the platform default is kept.
        if(!gB.isMacOsX()) setBackground(Color.lightGray);

        pCentre = new Panel();
        if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);
        add("Center", pCentre);

        infoArea = new TextArea(16, 60);
        infoArea.setFont(monoFont);
        // The dialog opens on the summary view, which is why Info starts disabled below.
        infoArea.setText(getInfoString());
        infoArea.setBackground(Color.white);
        infoArea.setEditable(false);
        pCentre.add(infoArea);

        pSth = new Panel();
        // The top row holds the view buttons (Info, DNA, Protein) and the bottom row holds the
        // action buttons (Save, Print, Edit, Close).
        pSth.setLayout(new GridLayout(2, 1));  // two rows, one column
        if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);
        add("South", pSth);

        pS1= new Panel();
        pS2= new Panel();

        bInfo = new Button("Info");
        bInfo.addActionListener(this);
        bInfo.setEnabled(false);
        pS1.add(bInfo);

        bDNA = new Button("DNA");
        bDNA.addActionListener(this);
        pS1.add(bDNA);

        bProtein = new Button("Protein");
        bProtein.addActionListener(this);
        pS1.add(bProtein);
        
        bSave = new Button("Save");
        bSave.addActionListener(this);
        pS2.add(bSave);

        bPrint = new Button("Print");
        bPrint.addActionListener(this);
        pS2.add(bPrint);

        bEdit = new Button("Edit");
        bEdit.addActionListener(this);
        pS2.add(bEdit);

        bClose = new Button("Close");
        bClose.addActionListener(this);
        // Pressing Enter while Close has focus also closes the dialog; WindowOpener gives Close
        // that focus when the window opens.
        bClose.addKeyListener(new keyPressHandler());
        pS2.add(bClose);

        pSth.add(pS1);
        pSth.add(pS2);

        // Must run after the buttons are created, because it disables DNA and Protein when the
        // gene has no sequence; with Info also disabled, the summary is then the only view.
        checkSequenceLoded();

        // Packing before centring gives the dialog its final size, so the centring uses the real
        // dimensions.
        pack();

        setResizable(false);

        // add window handlers
        addWindowListener(new WindowOpener());
        addWindowListener(new WindowCloser());

        util = new DialogUtil(this);
        util.centreInParent();
        
    }

    /**
     * Dispatches on the source button. Every view branch rewrites the whole text area and then
     * resets the three view buttons so only the current view's button is disabled.
     */
    public void actionPerformed(ActionEvent event){
         if(event.getSource() == bClose) {
            doClose();
        }else if(event.getSource() == bPrint) {
            WriteText wt;
            try {
                // If the print writer cannot be created, for example because printing was
                // cancelled, the click does nothing.
                wt = new WriteText(parent, "Print Screen", 12, 0.75, 0.75, 0.75, 0.75);
            }
            catch(WriteTextException e) {
                return;
            }
            PrintWriter pw = new PrintWriter(wt);
            pw.println();
            String fileString = infoArea.getText();
            // Prints exactly what is on screen, after one blank line, so the output depends on
            // which view is showing.
            pw.println(fileString);
            pw.close();
        }else if(event.getSource() == bSave) {
            String outFile = infoArea.getText();
            // Saves the current text area contents, so the saved file matches the view on screen.
            new SaveText(parent, outFile, true, "TEXT", "ttxt", "txt");
        }else if(event.getSource() == bInfo) {
            infoArea.setText(getInfoString());
            bInfo.setEnabled(false);
            bProtein.setEnabled(true);
            bDNA.setEnabled(true);
        }else if(event.getSource() == bProtein) {
            String seq = gene.getProteinFormatted();
            infoArea.setText("  Gene: "+gene.getName()+"\n");
            infoArea.append("  Protein: "+gene.getID()+"\n");
            infoArea.append("  Organism: "+gene.getParent().getName()+"\n");
            // For genes with introns, the exon ranges used for the translation are listed before
            // the timestamp; otherwise the timestamp goes on the same line as the heading.
            if (gene.hasIntrons()){
                infoArea.append("  Translation generated from exon ranges:\n");
                infoArea.append(gene.getExonsFormatted());
                infoArea.append("  "+getDate()+"\n\n");
            }else{
                infoArea.append("  Translation generated: "+getDate()+"\n\n");
            }
            infoArea.append(seq+"\n\n");
            // The warning is only added for the "Stable RNA" category; the translation is still
            // shown.
            if (gene.getColourCat().getCategory().equals("Stable RNA")){
                infoArea.append("  Translation of structural RNA may not be appropriate!\n\n");
            }
            bInfo.setEnabled(true);
            bProtein.setEnabled(false);
            bDNA.setEnabled(true);
        }else if(event.getSource() == bDNA) {
            String seq = gene.getNAseq();
            infoArea.setText("  Gene: "+gene.getName()+"\n");
            infoArea.append("  Organism: "+gene.getParent().getName()+"\n");
            infoArea.append("  "+getDate()+"\n\n");
            infoArea.append(seq+"\n");
            bInfo.setEnabled(true);
            bProtein.setEnabled(true);
            bDNA.setEnabled(false);
        }else if (event.getSource()== bEdit){
            this.setVisible(false);
            // The edit dialog is modal only when the browser is not on Mac OS X. This dialog is
            // hidden first and disposed after show() returns, so it does not come back after
            // editing.
            GeneEdit eg = new GeneEdit (parent, "Edit Gene", gene, !gB.isMacOsX());
            eg.show();
            this.dispose();
        }

    }

      /**
       * Lets keyboard users close the dialog with Enter from the Close button.
       */
      public class keyPressHandler extends KeyAdapter {

        public void keyPressed(KeyEvent e) {
            final int key = e.getKeyCode();
            if(key == KeyEvent.VK_ENTER)
               doClose();
        }
     }

     private void checkSequenceLoded() {
          if (!gene.hasSequence()){
               bProtein.setEnabled(false);
               bDNA.setEnabled(false);
          }

     }

     /**
      * Builds the summary view: the organism name with the base range, then the gene's annotation
      * fields, with the longer text fields wrapped by lineFormat.
      */
     private String getInfoString(){
         TextUtil util = new TextUtil();

         StringBuffer sb = new StringBuffer("");
         sb.append("  "+gene.getParent().getName()+": ");

         // Backwards genes list their range as to..from. A gene that crosses the origin gets a
         // second range: for a forward gene with from 4900, to 5000, stripe start 1 and last exon
         // ending at 120, the line reads " bases 4900..5000 1..120".
         if (gene.isBackwards()){
            if (gene.isOriCrosser()){
                sb.append(" bases "+gene.getTo()+".."+gene.getFrom()+" "+
                                     gene.getParent().getStripeTo()+".."+
                                     gene.getExonTo(0)+"\n\n");
            }else{
                sb.append(" bases "+gene.getTo()+".."+gene.getFrom()+"\n\n");
            }
         }else {
            if (gene.isOriCrosser()){
                sb.append(" bases "+gene.getFrom()+".."+gene.getTo()+" "+
                                     gene.getParent().getStripeFrom()+".."+
                                     gene.getExonTo(gene.getNumExons()-1)+"\n\n");
            }else{
                 sb.append(" bases "+gene.getFrom()+".."+gene.getTo()+"\n\n");    
            }

         }


         sb.append("  Gene name: "+gene.getName()+"\n");
         sb.append("  ID:        "+gene.getID()+"\n");
         sb.append("  PID:       "+gene.getPID()+"\n");
         sb.append("  Product:\n"+util.lineFormat(gene.getProduct(), 58, 5));
         sb.append("  COG No:    "+gene.getCOGID()+"\n");
         sb.append("  Category:  "+gene.getColourCat().getCategory()+"\n");
         sb.append("  Best BlastP Hit: "+gene.getBlastPHit() +"\n\n");
         sb.append("  Comments:\n"+util.lineFormat(gene.getComments(), 58, 5) +"\n");
         sb.append("  Experimental:\n"+util.lineFormat(gene.getExperimental(), 58, 5)+"\n");

         return sb.toString();
     }

     /**
      * Gives a fresh timestamp each time, so the DNA and Protein views show when that view was
      * generated.
      */
     private Date getDate(){
         return new Date();
     }

     class WindowCloser extends WindowAdapter {
        public void windowClosing(WindowEvent event){
            doClose();
        }
    }

      public class WindowOpener extends WindowAdapter {
        public void windowOpened(WindowEvent event){
            bClose.requestFocus();
        }
    }

      /**
       * Shared by the Close button, the Enter key and the window close box, so all three release
       * the dialog in the same way.
       */
      public void doClose(){
        setVisible(false);
        dispose();
    }

}
