/*
 * A modal dialog that edits the identity range shown for the browser's Homolog and its
 * Local/Global mode. At construction it reads the current cutoffs, stored as fractions, into
 * whole-percent text fields and sets the checkbox pair from the Homolog's flag. OK, or Enter in
 * either field, runs implementOK, which turns the percentages back into fractions, stores them and
 * the mode on the Homolog, and refreshes both browsers. Cancel or closing the window disposes the
 * dialog without writing anything. The parent frame must be a GlaBrowser.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.Homolog;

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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ScorePrefDialogue extends Dialog implements ActionListener {
	
	// Buttons
	Button bCancel, bOK;
	
	// Labels
	Label lMin, lMax, lPcMin, lPcMax;
	
	// TextFields
	TextField minField, maxField;
	Checkbox localBox, globalBox;
	CheckboxGroup cfGroup;
	
	// Panels
	Panel pCentre, pC1, pC2, pSth, pNth;
	
	Frame parent;
	
	Homolog hom;
	
	GlaBrowser gB;
	DerBrowser dB;
	
	DialogUtil util;
	Listener listener;
	Validator valid;

	/**
	 * Whole percentages; the getters cap values above 100 at 100.
	 */
	int cutoffMax, cutoffMin;
	/**
	 * True when Local is selected and false for Global; passed to the Homolog through setSW.
	 */
	boolean sw;
	   
	public ScorePrefDialogue(Frame parent, DerBrowser dB, String title) {
	
	super(parent, title, true);
	this.parent = parent;
	this.dB = dB;
	
	// Instantiate Listener and Validator
	listener = new Listener();
	valid = new Validator(this);
	
	
	// initialize default values
	cutoffMax = 100;
	cutoffMin = 0;
	sw = true;
	// The cast requires the parent to be a GlaBrowser; the Homolog is taken from its sList.
	gB = (GlaBrowser) parent;
	hom = gB.sList.getHomolog();
	
	setLayout(new BorderLayout(15, 15));
	if ( !gB.isMacOsX() ) setBackground(Color.lightGray);
	
	// Local vs Global Top Panel
	pNth = new Panel();
	if ( !gB.isMacOsX() ) pNth.setBackground(Color.lightGray);
	add("North", pNth);
	
	cfGroup = new CheckboxGroup();
	localBox = new Checkbox("Local", true, cfGroup);
	pNth.add(localBox);
	localBox.addItemListener(listener);
	
	globalBox = new Checkbox("Global", false, cfGroup);
	pNth.add(globalBox);
	globalBox.addItemListener(listener);
	
	// phase centre GUI
	pCentre = new Panel();
	if ( !gB.isMacOsX() ) pCentre.setBackground(Color.lightGray);
	pCentre.setLayout(new GridLayout(2, 1));
	add("Center", pCentre);
	
	// phase C1 GUI
	pC1 = new Panel();
	
	// Build label MinScore
	lMin = new Label("Minimum Identity for display: ", Label.RIGHT);
	pC1.add(lMin);
	
	minField = new TextField(3);
	minField.setBackground(Color.white);
	
	pC1.add(minField);
	
	lPcMin = new Label("% identity",  Label.CENTER);
	pC1.add(lPcMin);
	pCentre.add(pC1);
	// Validator filters keystrokes in the percent field.
	minField.addKeyListener(valid);

	// phase C2 GUI
	pC2 = new Panel();
	
	// Build label MaxScore
	lMax = new Label("Maximum identity for display: ", Label.RIGHT);
	pC2.add(lMax);
	
	maxField = new TextField(3);
	maxField.setBackground(Color.white);
	
	pC2.add(maxField);
	lPcMax = new Label("% identity",  Label.CENTER);
	pC2.add(lPcMax);
	pCentre.add(pC2);
	maxField.addKeyListener(valid);
		
	pSth = new Panel();
	if ( !gB.isMacOsX() ) pSth.setBackground(Color.lightGray);
	add("South", pSth);
	
	// Make Cancel button
	bCancel = new Button("Cancel");
	bCancel.addActionListener(this);
	pSth.add(bCancel);
	
	// Make OK button
	bOK = new Button("OK");
	bOK.addActionListener(this);
	pSth.add(bOK);
	
	pack();
	setResizable(false);
	
	util = new DialogUtil(this);
	util.centreInParent();
	
	// A second key listener on each field makes Enter act like OK.
	minField.addKeyListener(new keyPressHandler(this));
	maxField.addKeyListener(new keyPressHandler(this));
	
	addWindowListener( new WindowOpener(this) );
	
	addWindowListener( new WindowCloser(this) );
	
	initializeCutoff();
	initializeCfType();
	
	return;
	}
	
	static public class WindowOpener extends WindowAdapter {

		private final ScorePrefDialogue owner;

		public void windowOpened(WindowEvent e) { owner.minField.requestFocus(); }

		public WindowOpener(ScorePrefDialogue owner) {
			this.owner = owner;
		}
	}

	static class WindowCloser extends WindowAdapter {

		private final ScorePrefDialogue owner;

		public void windowClosing(WindowEvent e) { owner.doClose(); }

		WindowCloser(ScorePrefDialogue owner) {
			this.owner = owner;
		}
	}

	public void actionPerformed(ActionEvent event) {
	
	if (event.getSource() == bCancel) doClose();
	if (event.getSource() == bOK) implementOK();
	
	return;
	}
	
	private void implementOK() {
	
	float cutoffFloatMin, cutoffFloatMax, cutoffFracMin, cutoffFracMax;
		
	// The dialog is hidden before the values are read and applied.
	setVisible(false);
						
	cutoffMin = getCutoffMin();
	cutoffMax = getCutoffMax();
	
	// Max must be strictly greater than min, so equal values are rejected; for example min 30 and
	// max 80 store 0.3 and 0.8.
	if (cutoffMax > cutoffMin) {
		cutoffFloatMin = cutoffMin;
		cutoffFracMin = cutoffFloatMin / 100;
		hom.setCutoffMin(cutoffFracMin);
		cutoffFloatMax = cutoffMax;
		cutoffFracMax = cutoffFloatMax / 100;
		hom.setCutoffMax(cutoffFracMax);
		hom.setSW(sw);
		gB.updateWindow(false, 0);
		dB.resetStripes();
		this.dispose();
	}
	
	else { 
		// Only the stored ints are reset to 0 and 100; the text fields keep what the user typed.
		cutoffMin = 0;
		cutoffMax = 100;
		String message = "Zero or Negative range - reset!";
		Alert rangeAlert = new Alert(parent, "", message);
		rangeAlert.show();
	}
	
	return;
	}
	
	// Listener for the Local/Global CheckboxGroup
	
	class Listener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
		
		setCfType();
		return;
		}
	}
	
	static class Validator extends KeyAdapter {

		private final ScorePrefDialogue owner;

		/**
		 * Once a field holds text, both that text and the typed character must parse as integers;
		 * for example, typing 'x' after "4" fails, so the key is consumed and the field's text is
		 * selected.
		 */
		public void keyPressed(KeyEvent event) {
		
		TextField percentField = (TextField) event.getSource();
		String oldstring = percentField.getText();
		String newstring = new String();
		int value = 0;
		int newvalue = 0;
		
		try	{
			if ( !oldstring.trim().equals("") ) {
				value = Integer.parseInt(oldstring);
				newstring += event.getKeyChar();
				newvalue = Integer.parseInt(newstring);
				}
			}
			
		catch (java.lang.NumberFormatException e) {
			event.consume();
			percentField.selectAll();
			return;
			}
		}

		Validator(ScorePrefDialogue owner) {
			this.owner = owner;
		}
	}
	
	// Class to detect when [RETURN] or [ENTER] hit
	public static class keyPressHandler extends KeyAdapter {
	
		private final ScorePrefDialogue owner;
	    public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			// Enter in either field applies the values immediately, as the OK button does.
			if (key == KeyEvent.VK_ENTER) owner.implementOK();
		}

		public keyPressHandler(ScorePrefDialogue owner) {
			this.owner = owner;
		}
	}
	
	private int getCutoffMin() {
		
		String selection = minField.getText().trim();
		
		try	{
			// If parsing fails, the exception is printed and the previous cutoffMin is kept; a
			// value such as 150 becomes 100.
			cutoffMin = Integer.parseInt(selection);
		}
		catch (Exception e) {
			System.out.println(e.toString());
			}
		if (cutoffMin > 100) cutoffMin = 100;
		return cutoffMin;
		}
	
	private int getCutoffMax() {
		
		String selection = maxField.getText().trim();
		
		try	{
			// If parsing fails, the previous cutoffMax is kept; values above 100 are capped at
			// 100.
			cutoffMax = Integer.parseInt(selection);
		}
		catch (Exception e) {
			System.out.println(e.toString());
			}
		if (cutoffMax > 100) cutoffMax = 100;
		return cutoffMax;
		}
	
	// set sw from the Local/Global checkboxes
	private void setCfType() {
		
		// The checkboxes share a CheckboxGroup, so the Local state alone decides the mode.
		if (localBox.getState() ) sw = true;
		else sw = false;
		return;
		}
	
	public void initializeCutoff() {
	
	String selectionMax, selectionMin;
	float cutoffFloatMax, cutoffFloatMin;
		
	// The Homolog stores fractions, so 0.75 is shown as 75; the int cast drops any fractional
	// percent.
	cutoffFloatMax = 100 * hom.getCutoffMax();
	cutoffMax = (int) cutoffFloatMax;
	selectionMax = String.valueOf(cutoffMax);
	maxField.setText(selectionMax);

	// initialize cutoffMin
	cutoffFloatMin = 100 * hom.getCutoffMin();
	cutoffMin = (int) cutoffFloatMin;
	selectionMin = String.valueOf(cutoffMin);
	minField.setText(selectionMin);

	return;
	}
	
	
	// initialize sw and the checkboxes from hom values
	public void initializeCfType() {
	
	// The checkbox states are set directly from the Homolog's flag, so the item listener is not
	// needed to keep sw in step here.
	sw = hom.getSW();
	
	if (sw == true) {
		localBox.setState(true);
		globalBox.setState(false);
	}
	else {
		localBox.setState(false);
		globalBox.setState(true);
	}
	
	return;
	}
	
	public void doClose() {
	       
	// Hides the dialog, then releases its native resources; nothing is written to the Homolog.
	setVisible(false);
	dispose();

	return;
	}
}
