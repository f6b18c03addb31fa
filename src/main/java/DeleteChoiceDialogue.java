/*
 * Shows a dialog listing every homolog pair attached to one CisPiece. Each row gives the two mate
 * IDs and, when positive, the pair's score as a whole percentage. Picking a row and pressing OK
 * removes that HomPiece from the browser's homolog list, marks the homolog list and both mates'
 * parent lists unsaved, and redraws the browser at its current zoom. The row index is reused as
 * the index into the piece's HomPiece list, so the rows must be filled in that order and the
 * piece's pairs must not change while the dialog is open.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

public class DeleteChoiceDialogue extends Dialog implements ActionListener {

    /* Lists the homolog pairs of a piece so that one can be
     * selected and deleted.
     */
    StripeList sList;
    Button bCancel, bOK;

    Panel pCentre, pSth, pNth, pCancel, pOK, pControls;

    Label lBlankL, lBlankR, lDirections;

    List pairList;

    DialogUtil util;
    protected GlaBrowser gB;
    protected DerBrowser dB;
    protected Frame parent;
    CisPiece cis;

    static class WindowCloser extends WindowAdapter {

        private final DeleteChoiceDialogue dialogue;

        public void windowClosing(WindowEvent event) {
            dialogue.doClose();
        }

        WindowCloser(DeleteChoiceDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    public DeleteChoiceDialogue(Frame parent, String title, StripeList sList, CisPiece cis, boolean isModal) {
        super(parent, title, isModal);
        this.parent = parent;
        // The parent frame must be a GlaBrowser, since any other Frame makes this cast throw; the
        // DerBrowser is taken from it for selection and zoom state.
        gB = (GlaBrowser) parent;
        dB = gB.dB;
        this.sList = sList;
        this.cis = cis;

        setLayout(new BorderLayout(15, 15));
        // On Mac OS X the native background is kept; elsewhere the panels are painted light grey.
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }

        pCentre = new Panel();
        if (!gB.isMacOsX()) {
            pCentre.setBackground(Color.lightGray);
        }

        pCentre.setLayout(new GridLayout(1, 2));
        add("Center", pCentre);

        pairList = new List(4);
        pairList.setBackground(Color.white);
        pCentre.add(pairList);

        pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }

        pSth.setLayout(new GridLayout(2, 1));
        add("South", pSth);

        Panel pS1 = new Panel();
        lDirections = new Label("Select a pair for deletion and click 'OK'");
        pS1.add(lDirections);
        pSth.add(pS1);

        Panel pS2 = new Panel();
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

        // The dialog is packed before centring so that its size is known when it is positioned.
        pack();
        util = new DialogUtil(this);
        util.centreInParent();
        bCancel.requestFocus();

        // Rows are added in the order of the cis.getHomPiece indices, which actionPerformed relies
        // on.
        populateList(cis);

        addWindowListener(new WindowCloser(this));


    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == bCancel) {
            doClose();
        }

        if (event.getSource() == bOK) {

            // With no row selected, OK just closes the dialog without changing anything.
            if (pairList.getSelectedItem() != null) {
                int pos = pairList.getSelectedIndex();

                HomPiece delHom = cis.getHomPiece(pos);

                // Removal goes through gB.sList, not the sList field passed to the constructor.
                gB.sList.getHomolog().removePiece(delHom);

                gB.sList.getHomolog().setSaved(false);
                // Each changed list is marked unsaved and then passed to checkSave: first the
                // homolog list, then each mate's parent list.
                gB.checkSave(gB.sList.getHomolog());

                delHom.getPieceMate1().getParent().setSaved(false);
                gB.checkSave(delHom.getPieceMate1().getParent());

                delHom.getPieceMate2().getParent().setSaved(false);
                gB.checkSave(delHom.getPieceMate2().getParent());

                // A selection that pointed at the deleted pair is cleared, so the browser does not
                // keep a removed piece selected.
                if (dB.getSelected() == delHom) dB.deselectAll();
                gB.updateMenus();

                // The window is redrawn at the current zoom position.
                int zoomPos = dB.getZoomPos();
                gB.updateWindow(true, zoomPos);
            }
            doClose();
        }
    }

    public void populateList(CisPiece cis) {

        for (int i = 0; i < cis.getHomPieceNum(); i++) {

            HomPiece hom = cis.getHomPiece(i);
            // The score is scaled to a percentage and shown without decimals, so a score of 0.873
            // gives 87.3, shown as "87%"; a score of zero or less shows no percentage.
            float percent = hom.getSWscore() * 100;
            NumberFormat N = NumberFormat.getInstance();
            N.setMaximumFractionDigits(0);

            // Row text has the form "mate1ID : mate2ID".
            StringBuffer menuPairs = new StringBuffer(hom.getPieceMate1().getID() + " : " + hom.getPieceMate2().getID());

            if (percent > 0) {
                menuPairs.append(" (" + N.format(percent) + "%)");
            }

            pairList.add(menuPairs.toString());
        }
    }

    public void doClose() {
        setVisible(false);
        dispose();
    }
}
