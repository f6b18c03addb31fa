/*
 * A modal dialog offering two mutually exclusive colour schemes through a CheckboxGroup and
 * applying the chosen one to the browser. When the dialog is built, initializeColState copies the
 * browser's current choice into the def flag and the checkboxes. Each checkbox change recomputes
 * def from the first box. Only doOK passes def to gB.setColChoice and rebuilds the stripes, so
 * Cancel or closing the window leaves the browser's scheme untouched.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ColourChoiceDialogue handles the choice between a default and a COG-based colour scheme.
 */
public class ColourChoiceDialogue extends Dialog
        implements ActionListener {

    Frame parent;
    GlaBrowser gB;
    /**
     * The derived browser taken from gB; its stripes are rebuilt and its selection restored on OK.
     */
    DerBrowser dB;
    Button bCancel;
    Button bOK;
    Panel pSth;
    Panel pNth;
    Checkbox defBox;
    Checkbox cogBox;
    CheckboxGroup colGroup;
    DialogUtil util;

    public static class WindowOpener extends WindowAdapter {

        private final ColourChoiceDialogue owner;

        public void windowOpened(WindowEvent event) {
            owner.bOK.requestFocus();
        }

        public WindowOpener(ColourChoiceDialogue owner) {
            this.owner = owner;
        }
    }

    static class WindowCloser extends WindowAdapter {

        private final ColourChoiceDialogue owner;

        public void windowClosing(WindowEvent event) {
            owner.doClose();
        }

        WindowCloser(ColourChoiceDialogue owner) {
            this.owner = owner;
        }
    }

    /**
     * An inner, non-static class so it can call setColState on the enclosing dialog; both
     * checkboxes share it.
     */
    class Listener implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            setColState();
        }
    }

    public static class keyPressHandler extends KeyAdapter {

        private final ColourChoiceDialogue owner;

        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            // Enter on the OK button applies the choice; the button gets focus when the window
            // opens, so Enter works straight away.
            if (key == KeyEvent.VK_ENTER) {
                owner.doOK();
            }
        }

        public keyPressHandler(ColourChoiceDialogue owner) {
            this.owner = owner;
        }
    }
    
    Listener listener = new Listener();
    /**
     * True selects the first scheme; initializeColState overwrites it from the browser at the end
     * of the constructor.
     */
    boolean def = true;

    public ColourChoiceDialogue(Frame parent, String title) {
        super(parent, title, true);
        this.parent = parent;
        gB = (GlaBrowser) parent;
        dB = gB.dB;
        setLayout(new BorderLayout(15, 15));
        if (!gB.isMacOsX()) {
            setBackground(Color.lightGray);
        }

        pNth = new Panel();
        if (!gB.isMacOsX()) {
            pNth.setBackground(Color.lightGray);
        }
        add("North", pNth);
        // The group makes the two boxes exclusive, so turning one on turns the other off.
        colGroup = new CheckboxGroup();
        defBox = new Checkbox("BugView colours", true, colGroup);
        pNth.add(defBox);
        defBox.addItemListener(listener);

        cogBox = new Checkbox("COG colours", false, colGroup);
        pNth.add(cogBox);
        cogBox.addItemListener(listener);


        pSth = new Panel();
        if (!gB.isMacOsX()) {
            pSth.setBackground(Color.lightGray);
        }
        add("South", pSth);

        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);
        pSth.add(bCancel);

        bOK = new Button("OK");
        bOK.addActionListener(this);
        bOK.addKeyListener(new keyPressHandler(this));
        pSth.add(bOK);

        pack();
        setResizable(false);

        util = new DialogUtil(this);
        util.centreInParent();

        addWindowListener(new WindowOpener(this));
        addWindowListener(new WindowCloser(this));
        // Must run after both boxes are created, because it sets their states.
        initializeColState();
    }

    /**
     * Handles the 'OK' and 'Cancel' actions */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == bCancel) {
            doClose();
        }
        if (event.getSource() == bOK) {
            doOK();
        }
    }

    /**
     * Performs the relevant actions when the 'OK' button is pushed */
    public void doOK() {
        // to prevent the selected Piece from being lost on redraw
        Piece sel = dB.getSelected();

        gB.setColChoice(def);
        dB.resetStripes();
        dB.setSelected(sel);
        this.setVisible(false);
        this.dispose();
    }

    public void setColState() {
        // Only the first box is read; since the group is exclusive, it being off means the second
        // box is on.
        if (defBox.getState()) {
            def = true;
        } else {
            def = false;
        }
    }

    public void initializeColState(){
        // Mirrors the browser's stored choice, so reopening the dialog shows the scheme already in
        // use.
        def = gB.getColChoice();
        if (def) {
            defBox.setState(true);
            cogBox.setState(false);
        }
        else{
            defBox.setState(false);
            cogBox.setState(true);
        }
    }

    /**
     * Discards the dialog without touching the colour choice.
     */
    public void doClose() {
        this.setVisible(false);
        this.dispose();
    }

}
