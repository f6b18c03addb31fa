/*
 * Lists the gene pairs found by the derived browser, so the user can move through them one click
 * at a time. A click passes only the row index to DerBrowser.selectFound, so rows must stay in the
 * same order as the found vector. Load, from the button or from Enter while it has focus, reruns
 * findPairs and rebuilds the rows. Close and the title-bar close both hide and dispose this
 * non-modal dialogue.
 */
import GeneralDialog.DialogUtil;

import MapComponents.HomPiece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class PairTraverseDialogue extends Dialog implements ActionListener {

    /**
     * Makes the window's close box behave exactly like the Close button.
     */
    static class WindowCloser extends WindowAdapter {

        private final PairTraverseDialogue dialogue;

        public void windowClosing(WindowEvent event) {
            dialogue.setVisible(false);
            dialogue.dispose();
        }

        WindowCloser(PairTraverseDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    /**
     * Gives Load the focus as soon as the dialogue appears, so Enter triggers a load without a
     * click first.
     */
    public static class WindowOpener extends WindowAdapter {

        private final PairTraverseDialogue dialogue;

        public void windowOpened(WindowEvent event) {
            dialogue.bLoad.requestFocus();
        }

        public WindowOpener(PairTraverseDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    DerBrowser dB;
    GlaBrowser gB;
    Button bClose, bLoad;
    Panel pSth, pNth;
    Label lInstr, lCategory, lEBl, lWBl;
    List foundList;

    /**
     * A null selected item means nothing is chosen and nothing is sent. Otherwise the position in
     * the list is used directly as the position in dB's found vector.
     */
    class Listener implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            if (event.getSource() == foundList) {
                if (foundList.getSelectedItem() == null) {
                    return;
                }
                int pos = foundList.getSelectedIndex();
                dB.selectFound(pos);
            }
        }
    }

    public static class keyPressHandler extends KeyAdapter {

        private final PairTraverseDialogue dialogue;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER) { // "Enter"
                dialogue.doLoad();
            }
        }

        public keyPressHandler(PairTraverseDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    Font sansFont = new Font("Sansserif", Font.PLAIN, 10);
    Font boldF = new Font("SansSerif", Font.BOLD, 10);
    Listener listener = new Listener();
    Vector returnedVect = new Vector();

    DialogUtil util;

    /**
     * Passing false makes the dialogue non-modal, so the browser stays usable. Centring comes
     * after pack, because DialogUtil needs the packed size to place it.
     */
    public PairTraverseDialogue(Frame parent, String title, DerBrowser dB) {
        super(parent, title, false);

        this.dB = dB;
        gB = dB.gB;

        setLayout(new BorderLayout(5, 5));
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }

        pNth = new Panel();
        if (!gB.isMacOsX()) {
            pNth.setBackground(Color.lightGray);
        }
        add("North", pNth);

        lInstr = new Label("Traverse loaded pairs by clicking through them", Label.LEFT);
        lInstr.setFont(boldF);
        pNth.add(lInstr);

        foundList = new List(6);
        if (!gB.isMacOsX()) {
            foundList.setBackground(Color.white);
        }
        foundList.setFont(sansFont);
        foundList.addItemListener(listener);
        add("Center", foundList);

        lWBl = new Label("     ");
        add("West", lWBl);

        lEBl = new Label("     ");
        add("East", lEBl);

        pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        add("South", pSth);

        bClose = new Button("Close");
        bClose.addActionListener(this);
        pSth.add(bClose);

        bLoad = new Button("Load");
        bLoad.addActionListener(this);
        bLoad.addKeyListener(new keyPressHandler(this));
        pSth.add(bLoad);

        /* final specs -- centre in parent */
        addWindowListener(new WindowCloser(this));
        addWindowListener(new WindowOpener(this));
        pack();
	util = new DialogUtil(this);
	util.centreInParent();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == bClose) {
            setVisible(false);
            dispose();
        } else if (event.getSource() == bLoad) {
            doLoad();
        }
    }

    /**
     * Asks dB to search, then empties the list before checking the result, so a null or empty
     * vector leaves no stale rows. Each element is cast to HomPiece and only its name is shown.
     * The first row is then selected and the list focused.
     */
    protected void doLoad() {
        dB.findPairs();
        foundList.removeAll();
        returnedVect = dB.getFoundVector();
        if (returnedVect == null || returnedVect.size() <= 0) {
            return;
        }
        for (int i = 0; i < returnedVect.size(); i++) {
            HomPiece foundHom = (HomPiece) returnedVect.elementAt(i);
            foundList.add(foundHom.getName());
        }
        foundList.select(0);
        foundList.requestFocus();
    }
}
