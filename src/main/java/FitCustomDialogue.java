/*
 * Lets the user paste a protein sequence and score it against either one selected gene's protein
 * or every protein of a chosen genome, writing results back into the same text area the sequence
 * was read from. Two grouped checkboxes set geneAlign, which decides whether Start runs a single
 * comparison on the event thread or a batch on a background thread. The genome choice feeds the
 * genome field that the batch reads. The batch keeps the three best scores as it goes, reports
 * them at the end, and can be stopped through the volatile stopIt flag. Print and Save take
 * whatever text the area holds at the time.
 */
import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;
import MapComponents.Cistron;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Acts as its own button listener and as the Runnable for the batch thread, so cfThread runs this
 * object's run method and shares all its fields with the event thread.
 */
public class FitCustomDialogue extends Dialog implements ActionListener, Runnable {

    Button bStart;
    Button bStop;
    Button bClear;
    Button bSave;
    Button bClose;
    Button bPrint;
    Panel pNorth;
    Panel pN1;
    Panel pN2;
    Panel pN3;
    Panel pN11;
    Panel pN12;
    Panel pN21;
    Panel pN22;
    Panel pSth;
    Panel pCentre;
    Panel pS1;
    Panel pS2;
    Label lQuery;
    /**
     * Serves as both input and output: Start reads the query from it and then overwrites it with
     * results, so after a run it must be cleared and refilled before the next search.
     */
    TextArea cfArea;
    TextField tfGene;
    Choice genomeChoice;

    /**
     * Moves focus into the text area once the window opens, so a sequence can be pasted straight
     * away.
     */
    public static class WindowOpener extends WindowAdapter {

        private final FitCustomDialogue dialogue;

        @Override
        public void windowOpened(WindowEvent we) {
            dialogue.cfArea.requestFocus();
        }

        public WindowOpener(FitCustomDialogue aThis) {
            dialogue=aThis;
        }
    }
    
    /**
     * Routes the window's close box through doClose, the same path the Close button takes.
     */
    static class WindowCloser extends WindowAdapter {

        private final FitCustomDialogue dialogue;

        @Override
        public void windowClosing(WindowEvent we) {
            dialogue.doClose();
        }

        WindowCloser(FitCustomDialogue aThis) {
            dialogue=aThis;
        }
    }
    
    /**
     * An inner class rather than a static one, since it reads geneBox and genomeBox and writes
     * geneAlign on the enclosing dialogue. A Choice event only refreshes the genome field; a
     * checkbox event switches mode and then enables the matching control.
     */
    class Listener implements ItemListener {

        public void itemStateChanged(ItemEvent ie) {            
            if (ie.getSource() instanceof Choice) {
                setGenomeChoice();
            } else if (ie.getSource() instanceof Checkbox) {
                if (ie.getSource() == geneBox) {
                    geneAlign = true;
                } else if (ie.getSource() == genomeBox) {
                    geneAlign = false;
                }
                doEnable();
            }
        }
    }
    /**
     * Created along with the object, before the constructor body runs, so it already exists when
     * the checkboxes and the choice register it.
     */
    Listener listener = new Listener();
    Checkbox geneBox;
    Checkbox genomeBox;
    CheckboxGroup genGroup;
    /**
     * True selects the single-gene comparison and false the genome batch; doCompare and doEnable
     * both branch on it.
     */
    boolean geneAlign;
    Font monoFont = new Font("monospaced", Font.PLAIN, 12);
    Font boldF = new Font("SansSerif", Font.BOLD, 10);
    Color offWhite = new Color(240, 240, 240);
    DialogUtil util;
    CisPiece gene;
    String querySeq = "";
    Frame parent;
    GlaBrowser gB;
    StripeList sList;
    Cistron genome;
    /**
     * Non-null only while a batch thread is running; start refuses to launch another until run
     * sets it back to null at one of its exits.
     */
    Thread cfThread;
    /**
     * Volatile, so a value written by the Interupt button on the event thread is seen by the batch
     * thread, which checks it after each comparison.
     */
    volatile boolean stopIt = false;
    /**
     * Proteins this long or longer are left out of a batch; the constructor replaces this default
     * with the browser's setting.
     */
    int proteinCfMax = 2000;
    String defaultText = "Awaiting Results";
    /**
     * These names and IDs are fields rather than locals; each batch run empties them before its
     * search, so a run whose matches fail to beat zero reports no names.
     */
    String maxName = "", secName = "", thrName = "";
    String maxID = "", secID = "", thrID = "";

    public FitCustomDialogue(Frame parent, String title, CisPiece gene, boolean isModal) {

        super(parent, title, isModal);
        this.parent = parent;
        // The parent must be a GlaBrowser, otherwise this cast throws ClassCastException before
        // any component exists.
        gB = (GlaBrowser) parent;
        sList = gB.sList;
        proteinCfMax = gB.getProteinCfMax();
        this.gene = gene;
        // Without a gene there is nothing to compare against, so the dialogue opens in genome
        // mode.
        if (gene == null) {
            geneAlign = false;
        } else {
            geneAlign = true;
        }
        setLayout(new BorderLayout());
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }
        pNorth = new Panel();
        if (!gB.isMacOsX()) {
            pNorth.setBackground(Color.lightGray);
        }
        // Three rows: the gene checkbox and ID, the genome checkbox and choice, then the
        // instruction label.
        pNorth.setLayout(new GridLayout(3, 1));
        add("North", pNorth);
        pN1 = new Panel();
        pN1.setLayout(new GridLayout(1, 2));
        pN2 = new Panel();
        pN2.setLayout(new GridLayout(1, 2));
        pN3 = new Panel();
        genGroup = new CheckboxGroup();
        geneBox = new Checkbox(" Compare Gene:     ", true, genGroup);
        pN11 = new Panel();
        pN11.add(geneBox);
        pN1.add(pN11);
        geneBox.addItemListener(listener);
        tfGene = new TextField(" No gene selected");
        // The field is read-only and shows only the ID; the protein itself is taken from gene when
        // Start is pressed.
        if (geneAlign) {
            tfGene.setText(" " + gene.getID());
        }
        tfGene.setBackground(offWhite);
        tfGene.setEditable(false);
        pN12 = new Panel();
        pN12.add(tfGene);
        pN1.add(pN12);
        pNorth.add(pN1);
        genomeBox = new Checkbox(" Compare Genome:", false, genGroup);
        pN21 = new Panel();
        pN21.add(genomeBox);
        pN2.add(pN21);
        genomeBox.addItemListener(listener);
        genomeChoice = new Choice();
        // Filled before its listener is added and before initializeBoxState, so the first doEnable
        // in genome mode can read a selection.
        populateGenomeChoice();
        pN22 = new Panel();
        pN22.add(genomeChoice);
        pN2.add(pN22);
        genomeChoice.addItemListener(listener);
        pNorth.add(pN2);
        lQuery = new Label("Paste protein sequence of Query Gene below.", Label.LEFT);
        lQuery.setFont(boldF);
        pN3.add(lQuery);
        pNorth.add(pN3);

        pCentre = new Panel();
        if (!gB.isMacOsX()) {
            pCentre.setBackground(Color.lightGray);
        }
        add("Center", pCentre);

        cfArea = new TextArea(16, 60);
        cfArea.setFont(monoFont);
        if (!gB.isMacOsX()) {
            cfArea.setBackground(Color.white);
        }
        cfArea.setEditable(true);
        pCentre.add(cfArea);

        pSth = new Panel();
        pSth.setLayout(new GridLayout(2, 1));
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        add("South", pSth);

        pS1 = new Panel();
        pS2 = new Panel();

        bClear = new Button("Clear");
        bClear.addActionListener(this);
        pS1.add(bClear);

        // Enabled only while a batch runs; gene-mode comparisons finish on the event thread and
        // cannot be interrupted.
        bStop = new Button("Interupt");
        bStop.addActionListener(this);
        bStop.setEnabled(false);
        pS1.add(bStop);

        bStart = new Button("Start");
        bStart.addActionListener(this);
        pS1.add(bStart);

        bSave = new Button("Save");
        bSave.addActionListener(this);
        pS2.add(bSave);

        bPrint = new Button("Print");
        bPrint.addActionListener(this);
        pS2.add(bPrint);

        bClose = new Button("Close");
        bClose.addActionListener(this);
        pS2.add(bClose);

        pSth.add(pS1);
        pSth.add(pS2);

        pack();
        setResizable(false);
        util = new DialogUtil(this);
        util.centreInParent();
        addWindowListener(new WindowOpener(this));
        addWindowListener(new WindowCloser(this));
        // Runs last because geneBox is built checked whether or not there is a gene. This sets the
        // pair to match geneAlign and, in genome mode, loads genome from the current choice.
        initializeBoxState();
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == bClear) {
            cfArea.setText("");
        } else if (ae.getSource() == bStart) {
            // In gene mode doCompare runs here on the event thread, so a memory failure during the
            // comparison lands in this catch; a batch failure happens on another thread and does
            // not.
            try {
                doCompare();
            } catch (OutOfMemoryError e) {
                cfArea.append("\n                 ***Out of Memory***\n\n  Try decreasing the Comparison Max (Comparison Menu)");
                return;
            }
        } else if (ae.getSource() == bStop) {
            // Only raises the flag; the batch ends after its current comparison finishes.
            stopIt = true;
        } else if (ae.getSource() == bPrint) {
            WriteText wt;
            try {
                // If the print setup cannot be created, the click does nothing.
                wt = new WriteText(parent, "Print Screen",
                        12, 0.75, 0.75, 0.75, 0.75);
            } catch (WriteTextException e) {
                return;
            }
            // The area's text is written in one piece after a leading blank line, and closing the
            // writer completes the output.
            PrintWriter pw = new PrintWriter(wt);
            pw.println();
            String fileString = cfArea.getText();
            pw.println(fileString);
            pw.close();
        } else if (ae.getSource() == bSave) {
            String outFile = cfArea.getText();
            new SaveText(parent, outFile,
                    true, "TEXT", "ttxt", "txt");
        } else if (ae.getSource() == bClose) {
            this.doClose();
        }
    }

    public void doCompare() throws OutOfMemoryError {
        if (geneAlign) {
            querySeq = cfArea.getText().trim();
            querySeq = querySeq.toUpperCase();
            // Checked before gene, so an empty paste is reported even when no gene is selected;
            // both messages append, which leaves the area's existing text in place.
            if (querySeq.equals("")) {
                cfArea.append(" No Sequence entered!");
            } else if (gene == null) {
                cfArea.append("\n\n No gene selected!");
            } else {
                // setText removes the pasted sequence from view, which costs nothing because
                // querySeq already holds it.
                cfArea.setText("  Local (Smith-Waterman) comparison between: \n");
                cfArea.append("  User's query sequence \n");
                cfArea.append("  and \n");
                cfArea.append("  Protein: " + gene.getName());
                cfArea.append(" (" + gene.getID() + " ) from "
                        + gene.getParent().getName() + "\n");
                cfArea.append("  Started: " + this.getDate() + "\n\n");
                // The gene's protein is the first argument and the pasted query the second, the
                // same order the batch uses.
                Match matSW = new Match(gene.getProtein(), querySeq);
                int score = matSW.getScore();
                String outString = matSW.getFormatted();
                cfArea.append("  Score: " + score + "\n\n");
                cfArea.append(outString + "\n");
                // The identity is scaled by 100 and shown with at most one decimal in the default
                // locale's format, so an identity of 0.66666 prints as 66.7%.
                float percent = matSW.getIdentity() * 100;
                NumberFormat N = NumberFormat.getInstance();
                N.setMaximumFractionDigits(1);
                cfArea.append("  Percentage Identity = "
                        + N.format(percent) + "%\n");
            }
        } else {
            this.batchStart();
        }
    }

    public void batchStart() {
        try {
            bStop.setEnabled(true);
            // This catch only covers creating and starting the thread; failures inside run are
            // handled there.
            this.start();
        } catch (OutOfMemoryError e) {
            cfArea.append("\n               ***Out of Memory***\n\nTry decreasing the Comparison Max (Comparison Menu)");
            return;
        }
    }

    public void start() {
        // Guards against a second thread if Start fires again before the button has been disabled.
        if (cfThread == null) {
            // Reset before the thread starts, so an earlier interrupt does not end the new run at
            // once.
            stopIt = false;
            cfThread = new Thread(this);
            cfThread.start();
            bStart.setEnabled(false);
        }
    }

    public void stop() {
        stopIt = true;
    }

    public void run() {
        Vector skipped = new Vector();
        // Read on the batch thread from the area's current text, and upper-cased so a lower-case
        // paste compares the same as capitals.
        querySeq = cfArea.getText().trim();
        querySeq = querySeq.toUpperCase();
        if (!querySeq.equals("")) {
            cfArea.setText("  Local (Smith-Waterman) comparison between ");
            cfArea.append("user's query sequence \n");
            cfArea.append("  and \n");
            cfArea.append("  Proteins of " + genome.getName() + "\n");
            cfArea.append("  Started: " + this.getDate() + "\n\n");
            // The three ranks are kept in parallel variables that all start at zero, so only
            // positive scores are ever ranked.
            int max = 0, secMax = 0, thrMax = 0;
            maxName = secName = thrName = maxID = secID = thrID = "";
            String maxCf = "", secCf = "", thrCf = "";
            float maxPercent = 0, secPercent = 0, thrPercent = 0;
            long t0 = System.currentTimeMillis();
            int i = 0;
            // i is declared outside the loop so its final value, the number of genome entries
            // including skipped ones, can be printed in the summary.
            for (i = 0; i < genome.getNumObj(); i++) {
                CisPiece query = genome.getPiece(i);
                // The test is strictly less than: with the limit at 2000, a protein of exactly
                // 2000 residues is skipped.
                if (query.getProtein().length() < proteinCfMax) {
                    Match matSW;
                    try {
                        matSW = new Match(query.getProtein(), querySeq);
                    } catch (OutOfMemoryError e) {
                        // Caught on this thread, as batchStart's catch cannot see it; the run
                        // ends as an interrupted one does.
                        cfArea.append("\n               ***Out of Memory***\n\nTry decreasing the Comparison Max (Comparison Menu)");
                        cfThread = null;
                        bStop.setEnabled(false);
                        bStart.setEnabled(true);
                        return;
                    } catch (RuntimeException e) {
                        // Any other failure, such as a pasted letter the scoring table lacks, ends
                        // the run the same way, so Start runs the next search.
                        cfArea.append("\n               ***Comparison failed***\n\n" + e);
                        cfThread = null;
                        bStop.setEnabled(false);
                        bStart.setEnabled(true);
                        return;
                    }
                    int score = matSW.getScore();
                    cfArea.append(query.getName() + "(" + query.getID()
                            + "): " + score + "\n");
                    // The comparisons are strict, so a tie keeps the earlier protein. For scores
                    // 5, 9, 7 in turn: 5 becomes best; 9 becomes best and pushes 5 to second; 7
                    // beats only 5, so it becomes second and 5 moves to third.
                    if (score > max) {
                        // shift the previous best and second down one place
                        thrMax = secMax;
                        thrName = secName;
                        thrID = secID;
                        thrCf = secCf;
                        thrPercent = secPercent;
                        secMax = max;
                        secName = maxName;
                        secID = maxID;
                        secCf = maxCf;
                        secPercent = maxPercent;
                        max = score;
                        maxName = query.getName();
                        maxID = query.getID();
                        maxCf = matSW.getFormatted();
                        maxPercent = matSW.getIdentity() * 100;
                    } else if (score > secMax) {
                        thrMax = secMax;
                        thrName = secName;
                        thrID = secID;
                        thrCf = secCf;
                        thrPercent = secPercent;
                        secMax = score;
                        secName = query.getName();
                        secID = query.getID();
                        secCf = matSW.getFormatted();
                        secPercent = matSW.getIdentity() * 100;
                    } else if (score > thrMax) {
                        thrMax = score;
                        thrName = query.getName();
                        thrID = query.getID();
                        thrCf = matSW.getFormatted();
                        thrPercent = matSW.getIdentity() * 100;
                    }
                    // Checked only after a scored comparison, so a skipped protein never ends the
                    // run. A stopped run prints no summary, leaving the per-protein scores as its
                    // only output.
                    if (stopIt) {
                        cfThread = null;
                        bStop.setEnabled(false);
                        bStart.setEnabled(true);
                        return;
                    }
                } else {
                    // skipped this one
                    skipped.addElement(query);
                    cfArea.append(query.getID() + " exceeds size maximum.\n");
                }
            }
            NumberFormat N = NumberFormat.getInstance();
            N.setMaximumFractionDigits(1);
            long t1 = System.currentTimeMillis();
            // Whole seconds by integer division, so a run of 1999 ms reports 1 second.
            long eTime = (t1 - t0) / 1000;
            cfArea.append("\n" + i
                    + " comparisons for user's query sequence and\n"
                    + genome.getName() + "\n"
                    + "Finished in " + eTime + " seconds.\n"
                    + " Highest score = " + max
                    + " for " + maxName + " (" + maxID + ")\n"
                    + " Second score = " + secMax
                    + " for " + secName + " (" + secID + ")\n"
                    + " Third score = " + thrMax
                    + " for " + thrName + " (" + thrID + ")\n");
            cfArea.append("\nBest Match (score = " + max + "):\n\n");
            cfArea.append(maxCf +"\n");
            cfArea.append("  Percentage Identity = "
                    + N.format(maxPercent) + "%\n");
            cfArea.append("\nSecond Match (score = " + secMax + "):\n\n");
            cfArea.append(secCf +"\n");
            cfArea.append("  Percentage Identity = "
                    + N.format(secPercent) + "%\n");
            cfArea.append("\nThird Match (score = " + thrMax + "):\n\n");
            cfArea.append(thrCf+"\n");
            cfArea.append("  Percentage Identity = "
                    + N.format(thrPercent) + "%\n");
            // Lists each protein left out by the size limit, after the three best alignments.
            if (skipped.size() > 0) {
                cfArea.append("\nUser's query sequence was not aligned to:\n");
                for (int j = 0; j < skipped.size(); j++) {
                    CisPiece skippedCis = (CisPiece) skipped.elementAt(j);
                    cfArea.append("  " + skippedCis.getID() + "\n");
                }
                cfArea.append("...protein(s) exceeded "
                        + proteinCfMax + "aa.");
            }
        } else {
            cfArea.append(" No Sequence entered!");
        }
        // Both the normal end and the empty-query case restore the same controls as the early
        // exits, so another batch can start.
        cfThread = null;
        bStop.setEnabled(false);
        bStart.setEnabled(true);
    }

    /**
     * Stops at the first null entry, so any slots after it are not offered.
     */
    public void populateGenomeChoice() {
        Cistron[] cisSet = sList.getSequenceStripes();
        for (int count = 0; count < cisSet.length; count++) {
            if (cisSet[count] == null) {
                break;
            }
            genomeChoice.add(cisSet[count].getUniqueName());
        }
    }

    /**
     * A lookup failure is swallowed, and genome keeps whatever value it had before.
     */
    public void setGenomeChoice() {
        String selection = genomeChoice.getSelectedItem().trim();
        try {
            genome = (Cistron) sList.findStripeByUName(selection);
        } catch (Exception e) {
        }
    }

    public void setBoxState() {
        if (geneBox.getState()) {
            geneAlign = true;
        } else {
            geneAlign = false;
        }
    }

    public void initializeBoxState() {
        if (geneAlign) {
            geneBox.setState(true);
            genomeBox.setState(false);
            doEnable();
        } else {
            geneBox.setState(false);
            genomeBox.setState(true);
            doEnable();
        }
    }

    /**
     * In genome mode this also reloads genome from the choice, so switching modes always picks up
     * the shown selection.
     */
    public void doEnable() {
        if (geneAlign) {
            tfGene.setEnabled(true);
            genomeChoice.setEnabled(false);
        } else {
            tfGene.setEnabled(false);
            genomeChoice.setEnabled(true);
            setGenomeChoice();
        }
    }

    /**
     * Each call returns the current time, so the start stamp shows when that comparison began.
     */
    private Date getDate() {
        return new Date();
    }

    // CLOSE
    public void doClose() {
        // Hides the dialogue before releasing its native resources; the window closer and the
        // Close button both end here.
        setVisible(false);
        dispose();
    }
}
