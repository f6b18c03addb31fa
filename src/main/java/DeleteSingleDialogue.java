/*
 * Asks for confirmation before deleting one homolog pair, showing both mate IDs in a centred
 * multi-line message. Focus starts on Cancel, and Enter on that button closes the dialog, so the
 * default response keeps the pair. Pressing Delete removes the HomPiece from the browser's homolog
 * list and marks its own parent and both mates' parents unsaved. It then clears a selection that
 * pointed at the pair and redraws at the current zoom.
 */
import GeneralDialog.DialogUtil;
import GeneralDialog.MultiLineLabel;

import MapComponents.HomPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DeleteSingleDialogue extends Dialog implements ActionListener {

    StripeList sList;
    Button bCancel, bOK;

    Panel pCentre, pSth, pCancel, pOK;

    protected MultiLineLabel label;
    protected String message;

    protected GlaBrowser gB;
    protected DerBrowser dB;
    protected Frame parent;
    protected DialogUtil util;
    private HomPiece hom;


    public static class WindowOpener extends WindowAdapter {

        private final DeleteSingleDialogue dialogue;

        public void windowOpened(WindowEvent event) {

            // Focus is set once the window has opened, so the keyboard starts on the button that
            // keeps the pair.
            dialogue.bCancel.requestFocus();
        }

        public WindowOpener(DeleteSingleDialogue dialogue) {

            this.dialogue = dialogue;
        }
    }

    static class WindowCloser extends WindowAdapter {

        private final DeleteSingleDialogue dialogue;

        public void windowClosing(WindowEvent event) {
            dialogue.doClose();
        }

       WindowCloser(DeleteSingleDialogue dialogue) {

           this.dialogue = dialogue;

       }
   }

    public static class keyPressHandler extends KeyAdapter {

        private final DeleteSingleDialogue dialogue;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();

            // Enter closes the dialog without deleting; only the Delete button removes the pair.
            if (key == KeyEvent.VK_ENTER) {
                dialogue.doClose();
            }
        }

        public keyPressHandler(DeleteSingleDialogue dialogue) {

            this.dialogue = dialogue;

    } // keyPressHandler

}

    public DeleteSingleDialogue(Frame parent, String title, StripeList sList, HomPiece hom, boolean isModal) {

        super(parent, title, isModal);
        this.parent = parent;
        // The parent must be a GlaBrowser, since the cast throws for any other Frame.
        gB = (GlaBrowser) parent;
        dB = gB.dB;

        this.sList = sList;
        this.hom = hom;

        // For mates "A12" and "B7" the message reads "Are you sure you wish to delete the pair",
        // then a blank line, then "A12 : B7 ?".
        message = new StringBuffer("Are you sure you wish to delete the pair\n \n")
                .append(hom.getPieceMate1().getID())
                .append(" : ")
                .append(hom.getPieceMate2().getID())
                .append(" ?").
                toString();

        setLayout(new BorderLayout(15, 15));
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }


        label = new MultiLineLabel(message,20, 20, Label.CENTER);
        add("Center", label);

        pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        pSth.setLayout(new GridLayout(1, 3));
        add("South", pSth);
        pCancel = new Panel();
        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        bCancel.addKeyListener(new keyPressHandler(this));
        pCancel.add(bCancel);
        pSth.add(pCancel);
        pOK = new Panel();
        bOK = new Button("Delete");
        bOK.addActionListener(this);
        pOK.add(bOK);
        pSth.add(pOK);

        addWindowListener(new WindowOpener(this));
        addWindowListener(new WindowCloser(this));

        pack();
        // Pack sizes the dialog to the message; resizing is then turned off and the dialog is
        // centred over its parent.
        setResizable(false);
        util = new DialogUtil(this);
        util.centreInParent();

    } // DeleteSingleDialogue

    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == bCancel) {
            doClose();
        }

        if (event.getSource() == bOK) {

            // Removal goes through gB.sList, not the sList field passed to the constructor.
            gB.sList.getHomolog().removePiece(hom);

            // The pair's own parent list is marked unsaved and checked first, then both mates'
            // parent lists.
            hom.getParent().setSaved(false);
            gB.checkSave(hom.getParent());

            hom.getPieceMate1().getParent().setSaved(false);
            gB.checkSave(hom.getPieceMate1().getParent());

            hom.getPieceMate2().getParent().setSaved(false);
            gB.checkSave(hom.getPieceMate2().getParent());

            // A selection that pointed at the deleted pair is cleared before the menus are
            // refreshed.
            if (dB.getSelected() == hom) dB.deselectAll();
            gB.updateMenus();

            int zoomPos = dB.getZoomPos();
            // The window is redrawn at the current zoom position before the dialog closes.
            gB.updateWindow(true,zoomPos);

            doClose();

        } // bOK
    } // ActionPerformed

    public void doClose() {

        setVisible(false);
        dispose();

    } // doClose
} // DeleteSingleDialogue
