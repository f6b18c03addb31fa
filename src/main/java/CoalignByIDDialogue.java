/*
 * A modal dialog that lets the user type two gene IDs and shifts the second stripe so the two
 * named genes line up at their midpoints. The constructor builds a two-by-two grid of labels and
 * text fields with Cancel and OK below. It routes Enter in either field, the OK button and window
 * closing to shared handlers. OK or Enter disposes the dialog first and then calls alignGenes.
 * alignGenes checks that a homolog pair is loaded and resolves the IDs into gene1 and gene2
 * through validateEntries. It then computes an offset, pushes it into the browser's stripe list
 * and redraws.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;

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

public class CoalignByIDDialogue extends Dialog implements ActionListener {

    DialogUtil util;
    Button bCancel;
    Button bOK;
    TextField tfGene1;
    TextField tfGene2;
    /**
     * The parent frame cast to GlaBrowser; every alignment step reads and updates the stripe list,
     * menus and window through it.
     */
    GlaBrowser gB;
    /**
     * Written by validateEntries, which assigns them only on a match, and read by alignGenes to
     * compute the offset.
     */
    CisPiece gene1;
    CisPiece gene2;
    /**
     * Kept as the owner frame for the error alerts shown by alignGenes.
     */
    Frame parent;

    static class WindowCloser
            extends WindowAdapter {
        private final CoalignByIDDialogue owner;

        public void windowClosing(WindowEvent event) {
            owner.doClose();
        }

        WindowCloser(CoalignByIDDialogue owner) {
            this.owner = owner;
        }
    }

    public static class WindowOpener extends WindowAdapter {
        private final CoalignByIDDialogue owner;

        public void windowOpened(WindowEvent event) {
            owner.tfGene1.requestFocus();
        }

        public WindowOpener(CoalignByIDDialogue owner) {
            this.owner = owner;
        }
    }

   public static class keyPressHandler extends KeyAdapter {

        private final CoalignByIDDialogue owner;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            // Enter in either text field acts like OK: focus moves to the button, the dialog is
            // disposed, then alignment runs.
            if (key == KeyEvent.VK_ENTER) {
                owner.bOK.requestFocus();
                owner.doClose();
                owner.alignGenes();
            }
        }

        public keyPressHandler(CoalignByIDDialogue owner) {
            this.owner = owner;
        }
    }
    public CoalignByIDDialogue(Frame parent, String title) {
        // Modal, so show() blocks the caller until the dialog is closed.
        super(parent, title, true);
        this.parent = parent;
        // The cast requires the parent to be a GlaBrowser; any other Frame throws
        // ClassCastException here.
        gB = (GlaBrowser) parent;
        setLayout(new BorderLayout(25, 25));
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }
        Panel pCentre = new Panel();
        if (!gB.isMacOsX()) {
            pCentre.setBackground(Color.lightGray);
        }
        // The grid fills row by row, so the two labels form the top row and each text field sits
        // under its label in the bottom row.
        pCentre.setLayout(new GridLayout(2, 2));
        add("Center", pCentre);
        Panel pC11 = new Panel();
        Panel pC12 = new Panel();

        Label lGene1 = new Label("Gene ID 1", Label.LEFT);
        pC11.add(lGene1);
        Label lGene2 = new Label("Gene ID 2", Label.LEFT);
        pC12.add(lGene2);
        pCentre.add(pC11);
        pCentre.add(pC12);
        tfGene1 = new TextField(15);
        tfGene1.setBackground(Color.white);
        tfGene1.setEditable(true);
        pCentre.add(tfGene1);

        tfGene2 = new TextField(15);
        tfGene2.setBackground(Color.white);
        tfGene2.setEditable(true);
        pCentre.add(tfGene2);


        Panel pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        add("South", pSth);


        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        pSth.add(bCancel);
        bOK = new Button("OK");
        bOK.addActionListener(this);
        pSth.add(bOK);

        pack();
        setResizable(false);

        util = new DialogUtil(this);
        util.centreInParent();

        tfGene1.addKeyListener(new keyPressHandler(this));
        tfGene2.addKeyListener(new keyPressHandler(this));
        addWindowListener(new WindowCloser(this));
        // Focus goes to the first ID field as soon as the window opens.
        addWindowListener(new WindowOpener(this));
    }

    /**
     *Action command handler */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == bCancel) {
            doClose();
        }
        if (event.getSource() == bOK) {
            doClose();
            alignGenes();
        }
    }

    public void alignGenes() {
        boolean validated = false;
        // Alignment needs a loaded homolog pair; without one only an alert is shown.
        if (gB.sList.hasHomolog()) {
            validated = validateEntries();
            if (validated) {
                int delta1 = 0;
                int delta2 = 0;
                //no use for delta 1 except to keep coaligning funcns happy
                Cistron cis2 = gB.getStripeList().getSubStripe2();
                // A reversed second stripe is mirrored before taking the midpoint; e.g. stripeTo
                // 1000 and gene2 from 400 to 500 give 500 to 600, midpoint 550, and gene1 from 100
                // to 200 has midpoint 150, so delta2 is 150 - 550 = -400.
                if (cis2.isReversed()) {
                    int gene2From = (cis2.getStripeTo() - gene2.getTo());
                    int gene2To = (cis2.getStripeTo() - gene2.getFrom());
                    delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2To + gene2From) / 2);
                } else {
                    // Forward case: gene1 100..200 (midpoint 150) and gene2 400..500 (midpoint
                    // 450) give delta2 = -300; the integer division truncates odd sums.
                    delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2.getTo() + gene2.getFrom()) / 2);
                }
                gB.getStripeList().setCoalignment(delta1, delta2);
                int leftEnd = gB.getStripeList().getDefaultLeft();
                int rightEnd = gB.getStripeList().getDefaultRight();
                // A positive offset extends the right end and a zero or negative one the left end;
                // e.g. delta2 -300 with default ends 0 and 5000 gives ends -300 and 5000.
                if (delta2 > 0) {
                    rightEnd += delta2;
                } else {
                    leftEnd += delta2;
                }
                gB.getStripeList().changeEnds(leftEnd, rightEnd);
                gB.setCoaligned(true);
                gB.updateMenus();
                gB.updateWindow(true, 0);
                return;
            } else {
                String message = "Invalid partner gene names!";
                Alert errorAlert = new Alert(parent, "", message);
                errorAlert.show();
                return;
            }
        } else {
            String message = "You must load a homolog file to coalign genes";
            Alert errorAlert = new Alert(parent, "", message);
            errorAlert.show();
            return;
        }
    }

    private boolean validateEntries() {
        // Surrounding spaces are trimmed; matching is then exact and case-sensitive through
        // String.equals.
        String geneID1 = tfGene1.getText().trim();
        String geneID2 = tfGene2.getText().trim();
        Cistron cistronPair1 = gB.sList.getSubStripe1();
        Cistron cistronPair2 = gB.sList.getSubStripe2();

        // check that an appropriate homolog file has been loaded
        if (cistronPair1 == null || cistronPair2 == null) {
            return false;
        }

        // Either typed ID is accepted on the first stripe: a piece matching geneID1 or geneID2
        // becomes gene1, and when several pieces match, the last one scanned wins.
        for (int i = 0; i < cistronPair1.getNumObj(); i++) {
            if (cistronPair1.getPiece(i).getID().equals(geneID1)) {
                gene1 = cistronPair1.getPiece(i);
            } else if (cistronPair1.getPiece(i).getID().equals(geneID2)) {
                gene1 = cistronPair1.getPiece(i);
            }
        }
        // The same search on the second stripe sets gene2, again accepting either typed ID.
        for (int i = 0; i < cistronPair2.getNumObj(); i++) {
            if (cistronPair2.getPiece(i).getID().equals(geneID1)) {
                gene2 = cistronPair2.getPiece(i);
            } else if (cistronPair2.getPiece(i).getID().equals(geneID2)) {
                gene2 = cistronPair2.getPiece(i);
            }
        }
        // Succeeds only when both gene1 and gene2 hold a piece.
        if (gene1 == null || gene2 == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides and releases the window; used by Cancel, the window close box, and before alignment on
     * OK or Enter.
     */
    public void doClose() {
        this.setVisible(false);
        this.dispose();
    }
}
