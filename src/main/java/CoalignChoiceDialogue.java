/*
 * A dialog that lists the homologous gene pairs of one cistron piece and coaligns the second
 * stripe on the pair the user picks. populateList fills the list from the piece's HomPieces in
 * index order, so a selected row index is also the HomPiece index that doChoice reads back. OK,
 * Enter in the list and a double-click each run doChoice and then doClose. doChoice does nothing
 * when no row is selected. The offset is the gap between the two genes' midpoints, with the second
 * gene mirrored when the second stripe is reversed. The browser is then redrawn at its current
 * zoom position.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.HomPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

public class CoalignChoiceDialogue extends Dialog
        implements ActionListener {

    StripeList sList;
    Button bCancel;
    Button bOK;
    Panel pCentre;
    Panel pSth;
    Panel pNth;
    Panel pCancel;
    Panel pOK;
    Panel pControls;
    Label lBlankL;
    Label lBlankR;
    Label lDirections;
    List pairList;
    DialogUtil util;

    protected GlaBrowser gB;
    protected Frame parent;

    /**
     * The piece whose homolog pairs fill the list; doChoice indexes its HomPieces by list
     * position.
     */
    CisPiece cis;

    static class WindowCloser
            extends WindowAdapter {
        private final CoalignChoiceDialogue owner;

        public void windowClosing(WindowEvent event) {
            owner.doClose();
        }

        WindowCloser(CoalignChoiceDialogue owner) {
            this.owner = owner;
        }
    }

    public static class mousePressHandler extends MouseAdapter {

        private final CoalignChoiceDialogue owner;

        public void mousePressed(MouseEvent e) {
            // doubleclick handler
            boolean doubleClick = false;
            // Only a press reporting exactly two clicks counts; single presses leave selection to
            // the List itself.
            doubleClick = owner.mouseDown(e);
            if (doubleClick) {
                // A double-click with no row selected is ignored and the dialog stays open.
                if ((owner.pairList.getSelectedItem()) == null) {
                    // do nothing
                } else {
                    owner.doChoice();
                    owner.doClose();
                }
            }
        }

        public mousePressHandler(CoalignChoiceDialogue owner) {
            this.owner = owner;
        }
    }

    public static class keyPressHandler extends KeyAdapter {

        private final CoalignChoiceDialogue owner;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            // Enter accepts the current row like OK; with no row selected, doChoice does nothing
            // but the dialog still closes.
            if (key == KeyEvent.VK_ENTER) {
                owner.doChoice();
                owner.doClose();
            }
        }

        public keyPressHandler(CoalignChoiceDialogue owner) {
            this.owner = owner;
        }
    }

    public CoalignChoiceDialogue(Frame parent, String title, StripeList sList,
            CisPiece cis, boolean isModal) {
        // isModal lets the caller choose whether show() blocks until the dialog closes.
        super(parent, title, isModal);
        this.parent = parent;
        gB = (GlaBrowser) parent;
        this.sList = sList;
        this.cis = cis;
        setLayout(new BorderLayout(15, 15));
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }
        pCentre = new Panel();
        if (!gB.isMacOsX()) {
            pCentre.setBackground(Color.lightGray);
        }
        pCentre.setLayout(new GridLayout(1, 2));
        add("Center", pCentre);
        // Four visible rows; longer lists scroll.
        pairList = new List(4);
        pairList.setBackground(Color.white);
        pairList.addMouseListener(new mousePressHandler(this));
        pairList.addKeyListener(new keyPressHandler(this));
        pCentre.add(pairList);

        pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        // Two rows: the instruction label above, the button strip below.
        pSth.setLayout(new GridLayout(2, 1));
        add("South", pSth);
        Panel pS1 = new Panel();
        lDirections = new Label("Select a pair for coalignment and click 'OK'");
        pS1.add(lDirections);

        pSth.add(pS1);
        Panel pS2 = new Panel();
        // Blank labels fill the outer two of four cells so the buttons sit in the middle.
        pS2.setLayout(new GridLayout(1, 4));
        pSth.add(pS2);
        lBlankL = new Label("     ");
        pS2.add(lBlankL);
        pCancel = new Panel();
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        pCancel.add(bCancel);
        pS2.add(pCancel);
        pOK = new Panel();
        bOK = new Button("   OK   ");
        bOK.addActionListener(this);
        pOK.add(bOK);
        pS2.add(pOK);
        lBlankR = new Label("     ");
        pS2.add(lBlankR);

        pack();
        util = new DialogUtil(this);
        util.centreInParent();
        bCancel.requestFocus();
        // Rows are added after pack, so the dialog size comes from the four-row list height, not
        // from the number of pairs.
        populateList(cis);
        addWindowListener(new WindowCloser(this));
    }

    /**
     * Handles the 'OK' and 'Cancel' actions */
    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == bCancel) {
            doClose();
        }

        if (event.getSource() == bOK) {
            doChoice();
            doClose();
        }
    }

    private void doChoice() {
        if ((pairList.getSelectedItem()) == null) {
            //do nothing
        } else {
            int pos = pairList.getSelectedIndex();
            // Rows were added in HomPiece order, so the row index picks the matching pair.
            HomPiece cfHom = cis.getHomPiece(pos);

            CisPiece gene1 = cfHom.getPieceMate1();
            CisPiece gene2 = cfHom.getPieceMate2();

            int delta1 = 0;   //no use for delta 1 except to keep coaligning funcns happy
            int delta2 = 0;
            Cistron cis2 = gB.getStripeList().getSubStripe2();
            // A reversed second stripe is mirrored first; e.g. stripeTo 1000 and gene2 400..500
            // become 500..600 (midpoint 550), so with gene1 100..200 (midpoint 150) delta2 is
            // -400.
            if (cis2.isReversed()) {
                int gene2From = (cis2.getStripeTo() - gene2.getTo());
                int gene2To = (cis2.getStripeTo() - gene2.getFrom());
                delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2To + gene2From) / 2);
            } else {
                delta2 = ((gene1.getTo() + gene1.getFrom()) / 2) - ((gene2.getTo() + gene2.getFrom()) / 2);
            }
            gB.getStripeList().setCoalignment(delta1, delta2);
            int leftEnd = gB.getStripeList().getDefaultLeft();
            int rightEnd = gB.getStripeList().getDefaultRight();
            // E.g. delta2 -400 with default ends 0 and 5000 moves the left end to -400; delta2 250
            // would move the right end to 5250 instead.
            if (delta2 > 0) {
                rightEnd += delta2;
            } else {
                leftEnd += delta2;
            }
            gB.getStripeList().changeEnds(leftEnd, rightEnd);
            gB.setCoaligned(true);
            gB.updateMenus();
            // Reuses the derived browser's current zoom position so the redraw does not change
            // zoom.
            int zoomPos = gB.dB.getZoomPos();
            gB.updateWindow(true, zoomPos);
        }
    }

    private boolean mouseDown(MouseEvent event) {
        // doubleclick handler
        if (event.getClickCount() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Populates the list box with the homologous gene pairs identified for the
     * active cistron.
     *
     */
    public void populateList(CisPiece cis) {
        for (int i = 0; i < cis.getHomPieceNum(); i++) {
            HomPiece hom = cis.getHomPiece(i);
            // The SW score is scaled to a percentage; e.g. 0.42 becomes 42 and appears as " (42%)"
            // after the pair IDs, while a score of zero or less adds no suffix.
            float percent = hom.getSWscore() * 100;
            NumberFormat N = NumberFormat.getInstance();
            // No fraction digits, so the percentage is rounded to a whole number.
            N.setMaximumFractionDigits(0);
            StringBuffer menuPairs = new StringBuffer(hom.getPieceMate1().getID() + " : " + hom.getPieceMate2().getID());
            if (percent > 0) {
                menuPairs.append(" (").append(N.format(percent)).append("%)");
            }
            // Rows are appended, so each call adds to whatever is already listed.
            pairList.add(menuPairs.toString());
        }
    }

    public void doClose() {
        this.setVisible(false);
        this.dispose();
    }
}
