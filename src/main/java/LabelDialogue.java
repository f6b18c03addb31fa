/*
 * A modal dialog that edits three label settings of a DerBrowser: text size, show or hide, and
 * background on or off. The constructor builds the controls, then copies the browser's current
 * values into the fields textSize, show and bg and into the controls. Any item change re-reads all
 * three controls into those fields. Only OK, by click or by Enter on the focused OK button, writes
 * the fields back to the browser and resets the stripes while keeping the current selection;
 * Cancel or closing the window drops the edits.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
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

public class LabelDialogue extends Dialog implements ActionListener {

	DerBrowser dB;         //access to DerBrowser, especially setLabelSize(...)
	GlaBrowser gB;         //access to GlaBrowser, especially isMacOsX()

	Button bCancel;        //cancel and OK buttons
	Button bOK;

	Panel pCentre;         //sub panels
	Panel pSth;
	Panel pNth;

	Label lSize;           //the label size component
	Choice sizeChoice;

	Checkbox	showBox;	//component for show/hide labels
	Checkbox	hideBox;
	CheckboxGroup	visGroup;

	Checkbox	bgBox;		//component for background
	Checkbox	nobgBox;
	CheckboxGroup	bgGroup;

	DialogUtil util;       //utility functions

	Listener listener=new Listener();

	/**
	 * These defaults hold only until the initialize methods at the end of the constructor
	 * overwrite them with the browser's values.
	 */
	int textSize = 9;
	boolean show = true;
	boolean bg = true;

	
	public LabelDialogue(Frame parent, String title, DerBrowser derBrowser) {
		super(parent, title, true);
		dB = derBrowser;
		gB = dB.gB;
		setLayout(new BorderLayout(15, 15));
		if (!gB.isMacOsX())
			setBackground(Color.lightGray);

		pNth = new Panel();
		if (!gB.isMacOsX())
			pNth.setBackground(Color.lightGray);
		pNth.setLayout(new GridLayout(2, 2));
		add("North", pNth);

		visGroup = new CheckboxGroup();

		showBox = new Checkbox("Show labels", true, visGroup);
		pNth.add(showBox);
		showBox.addItemListener(listener);

		hideBox = new Checkbox("Hide labels", false, visGroup);
		pNth.add(hideBox);
		hideBox.addItemListener(listener);

		bgGroup = new CheckboxGroup();

		bgBox = new Checkbox("Background on", true, bgGroup);
		pNth.add(bgBox);
		bgBox.addItemListener(listener);

		nobgBox = new Checkbox("Background off", false, bgGroup);
		pNth.add(nobgBox);
		nobgBox.addItemListener(listener);

		pCentre = new Panel();
		if (!gB.isMacOsX())
			pCentre.setBackground(Color.lightGray);

		add("Center", pCentre);

		lSize = new Label("Label text size: ", Label.RIGHT);
		pCentre.add(lSize);

		sizeChoice = new Choice();
		populateSizeChoice();
		pCentre.add(sizeChoice);
		sizeChoice.addItemListener(listener);

		pSth = new Panel();
		if (!gB.isMacOsX())
			pSth.setBackground(Color.lightGray);
		add("South", pSth);
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);
		pSth.add(bCancel);

		bOK = new Button("OK");
		bOK.addActionListener(this);
		// Pressing Enter while OK has focus acts like clicking OK.
		bOK.addKeyListener(new keyPressHandler(this));
		pSth.add(bOK);

		pack();
		setResizable(false);
		util = new DialogUtil(this);
		util.centreInParent();
		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		// These run only after every control exists, because they set the state of the choice and
		// the checkboxes as well as the fields.
		initializeSizeChoice();
		initializeVisibility();
		initializeBackground();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bCancel) doClose();
		if (e.getSource() == bOK) doOK();
	}

	public void doOK() {
		setVisible(false);
		dB.setLabelSize(textSize);
		dB.setLabelVis(show);
		dB.setLabelBG(bg);
		
		// The selected piece is read before resetStripes and set again after it, so the same piece
		// is selected once the reset is done.
		Piece sel = dB.getSelected();
		dB.resetStripes();
		dB.setSelected(sel);
		dispose();
	}

	public static class WindowOpener extends WindowAdapter {
		private final LabelDialogue dialogue;

	   /**
	    * Focusing OK on open lets keyPressHandler accept Enter without the user clicking first.
	    */
	   public void windowOpened(WindowEvent e) {
		   dialogue.bOK.requestFocus();
		}

	   public WindowOpener(LabelDialogue dialogue) {
		    this.dialogue = dialogue;
	     }
	 }

	static class WindowCloser extends WindowAdapter {
		private final LabelDialogue dialogue;

		public void windowClosing(WindowEvent e) {
		    dialogue.doClose();
		}

		WindowCloser(LabelDialogue dialogue) {
		    this.dialogue = dialogue;
		}
	}
	
	class Listener implements ItemListener {
		public void itemStateChanged(ItemEvent itemEvent) {
			// Every item event re-reads all three controls, whichever one fired, so the fields
			// always match all the controls at once.
			setSizeChoice();
			setLabelVis();
			setLabelBG();
		}
	}

	public static class keyPressHandler extends KeyAdapter {
	    private final LabelDialogue dialogue;

		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) dialogue.doOK();
		}

		public keyPressHandler(LabelDialogue dialogue) {
			this.dialogue = dialogue;
		}
	}

	public void populateSizeChoice(){
	// populate size menu

		sizeChoice.add(" 9");
		sizeChoice.add("10");
		sizeChoice.add("11");
		sizeChoice.add("12");
	}

	public void setSizeChoice(){
	// defines size of the label text

		String selection = sizeChoice.getSelectedItem().trim();

		try {
			textSize = Integer.parseInt(selection);
		} catch(Exception ex){
			System.out.println(ex.toString());
		}

	}

	public void setLabelVis(){
	// defines visibility of the label text
		if (showBox.getState()) show=true;
		else show=false;

	}

	public void setLabelBG(){
	// defines background usage for the label text

		if (bgBox.getState()) bg=true;
		else bg=false;

	}

	public void initializeSizeChoice(){
	// get text size to inilialise choice

		textSize = dB.getLabelSize();
		// For example, size 9 becomes "9" and is padded to " 9" to match its menu entry, while 10
		// to 12 match as they are. A size outside these entries matches nothing, so the menu stays
		// on its current item while textSize keeps the browser's value.
		String selection = String.valueOf(textSize);
		if (selection.equals("9")) selection=" 9";
		sizeChoice.select(selection);
	}

	public void initializeVisibility(){
	// get visivility to inilialise button

		show = dB.getLabelVis();
		if (show) {
			showBox.setState(true);
			hideBox.setState(false);
		} else {
			showBox.setState(false);
			hideBox.setState(true);
		}
	}

	public void initializeBackground(){
	// get background useage  to inilialise button

		bg = dB.getLabelBG();
		if (bg) {
			bgBox.setState(true);
			nobgBox.setState(false);
		} else {
			bgBox.setState(false);
			nobgBox.setState(true);
		}
	}

	/**
	 * The browser is not touched here, so anything changed in the dialog is discarded.
	 */
	public void	doClose() {
		setVisible(false);
		dispose();
	}
}
