/*
 * Lists the genes that the derived browser finds to have no pair, so the user can step through
 * them. Clicking a row asks DerBrowser to select the same position in its found vector. Load, by
 * button or by the Enter key, runs the search and refills the list. Close or the title bar hides
 * and disposes the non-modal dialogue. Only the row index is passed back, so the list's row order
 * must match the vector's order.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;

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

public class NoPairTraverseDialogue extends Dialog implements ActionListener {

    /**
     * A title-bar close does the same as the Close button.
     */
    static class WindowCloser extends WindowAdapter {

        private final NoPairTraverseDialogue dialogue;

        public void windowClosing(WindowEvent event) {
            dialogue.setVisible(false);
            dialogue.dispose();
        }

        WindowCloser(NoPairTraverseDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    /**
     * Puts focus on Load when the dialogue opens, so pressing Enter straight away runs a load
     * through keyPressHandler.
     */
    public static class WindowOpener extends WindowAdapter {

        private final NoPairTraverseDialogue dialogue;

        public void windowOpened(WindowEvent event) {
                dialogue.bLoad.requestFocus();
        }

        public WindowOpener(NoPairTraverseDialogue dialogue) {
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
     * Returns when no row is selected, for example after a deselect. Otherwise the row index
     * doubles as the index into dB's found vector.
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

        private final NoPairTraverseDialogue dialogue;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER) { // "Enter"
                dialogue.doLoad();
            }
        }

        public keyPressHandler(NoPairTraverseDialogue dialogue) {
            this.dialogue = dialogue;
        }
    }

    Font sansFont = new Font("Sansserif",Font.PLAIN,10);
    Font boldF = new Font("SansSerif",Font.BOLD,10);
    Listener listener = new Listener();

    Vector returnedVect = new Vector();
    DialogUtil util;

    /**
     * Non-modal, so the user can keep working in the browser while it is open. pack runs before
     * centring so the dialogue's final size is known.
     */
    public NoPairTraverseDialogue(Frame parent, String title, DerBrowser dB) {
        super(parent, title, false);

	this.dB = dB;
	gB = dB.gB;

	setLayout(new BorderLayout(5,5));
        if (!gB.isMacOsX()) {
		setBackground(Color.lightGray);
        }

	pNth = new Panel();
        if (!gB.isMacOsX()) {
		pNth.setBackground(Color.lightGray);
        }
	add("North",pNth);

	lInstr = new Label("Traverse loaded unpaired genes by clicking through them",Label.LEFT);
        lInstr.setFont(boldF);
	pNth.add(lInstr);

	foundList = new List(6);
        if (!gB.isMacOsX()) {
		foundList.setBackground(Color.white);
        }
	foundList.setFont(sansFont);
	foundList.addItemListener(listener);
	add("Center",foundList);

	lWBl = new Label("     ");
	add("West",lWBl);

	lEBl = new Label("     ");
	add("East",lEBl);

	pSth = new Panel();
        if (!gB.isMacOsX()) {
		pSth.setBackground(Color.lightGray);
        }
	add("South",pSth);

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
     * The list is cleared before the empty check, so a search with no results leaves it empty.
     * Every element must be a CisPiece and is shown as name, colon and ID, for example "abc: 12".
     * The first row is then selected and the list given focus.
     */
    protected void doLoad() {
		dB.findNoPairs();
		foundList.removeAll();
       		returnedVect = dB.getFoundVector();
		if (returnedVect == null || returnedVect.size() <= 0) {
			return;
		}
		for (int i = 0; i < returnedVect.size(); i++) {
			CisPiece foundCis = (CisPiece)returnedVect.elementAt(i);
			foundList.add(foundCis.getName() + ": " + foundCis.getID());
		}
		foundList.select(0);
		foundList.requestFocus();
    }
}
