/*
 * Shows a modal dialog with an On/Off radio pair for GC bias and applies the choice only when OK
 * is confirmed. The constructor treats its owner as a GlaBrowser, lays out a two-by-two grid above
 * a Cancel/OK row, and then reads the starting state and enablement from the owner's dB and sList.
 * Toggling either radio button updates gcBiasShow through the shared item listener. OK, by click
 * or by Enter on the focused OK button, pushes that flag to sList and dB, redraws, and restores
 * the earlier selection. Cancel or the close box disposes the dialog without applying anything.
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
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ViewExtrasDialogue extends Dialog implements ActionListener{
    Frame parent;
    GlaBrowser gB; //parent window
    DerBrowser dB;
    StripeList sList;
    Button bCancel, bOK;
    Panel pCentre, pSth;
    Label lBlank, lOn, lOff, lGCbias;
    Checkbox gcBiasYes, gcBiasNo;
    CheckboxGroup gcBiasGroup;
    /**
     * Mirrors the selected radio button; it is read only by implementOK, so Cancel discards any
     * change.
     */
    boolean gcBiasShow = false;
    DialogUtil util;

	static class WindowCloser extends WindowAdapter {
	     private final ViewExtrasDialogue owner;
	    
	     WindowCloser(ViewExtrasDialogue owner) {
	         this.owner = owner;
	     }
	    
	     public void windowClosing(WindowEvent w) {
                owner.doClose();
	     }
	}

    /**
     * Attached only to the OK button, so Enter confirms only while OK has focus, which
     * WindowOpener gives it on open.
     */
    public static class keyPressHandler extends KeyAdapter {
        private final ViewExtrasDialogue owner;

        public keyPressHandler(ViewExtrasDialogue owner) {
            this.owner = owner;
        }
        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER){
                owner.implementOK();
            }
        }
    }

    /**
     * Moves focus to OK when the dialog first opens, so Enter works at once without clicking.
     */
    public static class WindowOpener extends WindowAdapter {
        private final ViewExtrasDialogue owner;

        public void windowOpened(WindowEvent we) {
            owner.bOK.requestFocus();
        }
        public WindowOpener(ViewExtrasDialogue owner) {
           this.owner = owner;
        }
    }

	/**
	 * Shared by both checkboxes; because they sit in one CheckboxGroup, any event simply re-reads
	 * the Yes box's state.
	 */
	class Listener implements ItemListener{
            public void itemStateChanged(ItemEvent ie){
                    setGCbias();
            }
	}
        
    Listener listener = new Listener();

    public ViewExtrasDialogue(Frame parent, String title) {
        super(parent, title, true);
        this.parent = parent;
        // The owner must be a GlaBrowser or this cast throws ClassCastException; dB and sList are
        // taken from it.
        this.gB     = (GlaBrowser)this.parent;
        dB = gB.dB;
        sList = gB.sList;
        this.setLayout(new BorderLayout(15,15));
		// The background is left at the platform default on Mac OS X and set to light gray
		// elsewhere; the same test repeats for each panel.
		if (!gB.isMacOsX())setBackground(Color.lightGray);

        pCentre = new Panel();
		if (!gB.isMacOsX())pCentre.setBackground(Color.lightGray);
        // Cells fill row by row: blank corner, On/Off headings, GC bias label, then the radio
        // pair, so each radio button sits under its heading.
        pCentre.setLayout(new GridLayout(2,2));
        add("Center",pCentre);
        
        lBlank = new Label("", Label.RIGHT);
		pCentre.add(lBlank);
		
		Panel pC1 = new Panel();
		pC1.setLayout(new GridLayout(1,2));
		lOn = new Label("On", Label.CENTER);
		lOff = new Label("Off ", Label.CENTER);
		pC1.add(lOn); pC1.add(lOff);
		pCentre.add(pC1);

		lGCbias = new Label("        GC bias:  ", Label.RIGHT);
        pCentre.add(lGCbias);
    
		Panel pC2 = new Panel();
		pC2.setLayout(new GridLayout(1,2));
		gcBiasGroup = new CheckboxGroup();
		// These starting states are overwritten by initializeGCbias at the end of the constructor.
		gcBiasYes = new Checkbox("", true, gcBiasGroup);
		Panel pC21 = new Panel(); pC21.add(gcBiasYes); pC2.add(pC21);
        gcBiasYes.addItemListener(listener);
		gcBiasNo = new Checkbox("", false, gcBiasGroup);
		Panel pC22 = new Panel(); pC22.add(gcBiasNo); pC2.add(pC22);
        gcBiasNo.addItemListener(listener);
        pCentre.add(pC2);


        pSth = new Panel();
		if (!gB.isMacOsX())pSth.setBackground(Color.lightGray);
		add("South",pSth);

        bCancel = new Button("Cancel"); bCancel.addActionListener(this);
        pSth.add(bCancel);
        bOK = new Button("OK"); bOK.addActionListener(this);
        bOK.addKeyListener(new keyPressHandler(this));
        pSth.add(bOK);

        // The dialog is packed before centring, so its size is settled when centreInParent runs.
        pack();
        this.setResizable(false);
		util = new DialogUtil(this);
 		util.centreInParent();
        this.addWindowListener(new WindowOpener(this));
        addWindowListener(new WindowCloser(this));
        // Runs last because it sets states and colours on components that must already exist.
        initializeGCbias();
    }

	public void actionPerformed(ActionEvent ae) {
        if (ae.getSource()==bCancel){
            doClose();
        }
        if (ae.getSource()==bOK){
            implementOK();
        }
    }

    /**
     * Hides the dialog, builds GC bias plots only when switching on, applies the flag to sList and
     * dB, then redraws; the selection is captured before resetStripes and set again afterwards so
     * it survives the rebuild.
     */
    private void implementOK(){
        setVisible(false);
        if (gcBiasShow) sList.makeGCbiasPlots();
        sList.setGCbiasVisibility(gcBiasShow);
        Piece sel = dB.getSelected();
        dB.setGCbiasShow(gcBiasShow);
        gB.updateWindow(false,0);
        dB.resetStripes();
        dB.setSelected(sel);
        dispose();    
    }
    
    public void setGCbias(){
        if (gcBiasYes.getState()) gcBiasShow=true;
        else                gcBiasShow=false;
    }
    
    /**
     * Syncs the radio pair to dB's current flag; with no sequence stripe in sList the pair is
     * disabled and the label greyed, so OK re-applies the existing value unchanged.
     */
    public void initializeGCbias(){
        gcBiasShow = dB.getGCbiasShow();
        if (gcBiasShow){
            gcBiasYes.setState(true);
            gcBiasNo.setState(false);
        }
        else{
            gcBiasYes.setState(false);
            gcBiasNo.setState(true);
        }
        if (sList.hasSequenceStripe()){
            gcBiasYes.setEnabled(true);
            gcBiasNo.setEnabled(true);
            lGCbias.setForeground(Color.black);
        }
        else{
            gcBiasYes.setEnabled(false);
            gcBiasNo.setEnabled(false);
            lGCbias.setForeground(Color.gray);
        }
    }

	/**
	 * Shared by Cancel and the close box; it skips every update that implementOK makes.
	 */
	public void doClose(){
		setVisible(false);
		dispose();
	}
}
