/*
 * A modal dialog that lets the user rename the Cistron entries in the parent browser's stripe
 * list. populateChoice builds three index-aligned views: the Choice items showing unique names,
 * revertList holding each name as it was when the dialog opened, and cisList holding the Cistron
 * objects. Selecting an entry copies its name into the text field. Update validates the typed name
 * and applies it. Revert and Revert All restore recorded names. Close applies any pending edit,
 * marks changed stripes unsaved through doSave and disposes the dialog. The parent frame must be a
 * GlaBrowser.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.Cistron;
import MapComponents.Stripe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RenameDialogue extends Dialog implements ActionListener {
	
	// Buttons
	Button bUpdate, bRevert, bRevertAll, bOK;
	
	// Labels
	Label lEdit, lStripe;
	
	Choice stripeChoice;
	
	TextField tfEdit;
	
	// Panels
	Panel pCentre, pC1, pC2, pSth;
	
	Font monoFont;
	DialogUtil util;
	Listener listener;
	
	Frame parent;
	GlaBrowser gB;
	StripeList sl;
	/**
	 * Sized to the whole stripe list, but only the first entries are filled, one per Cistron, so
	 * index i matches Choice item i.
	 */
	String[] revertList;
	/**
	 * Aligned with revertList and the Choice: entry i is the Cistron shown at Choice position i.
	 */
	StoredCistron[] cisList;

	public RenameDialogue(Frame parent, String title) {
	
	super(parent, title, true);
	this.parent = parent;
	// The cast requires the parent to be a GlaBrowser; any other Frame throws ClassCastException
	// here.
	gB = (GlaBrowser) parent;
	sl = gB.getStripeList();
	
	// Instantiate Listener
	monoFont = new Font("monospaced", Font.PLAIN, 12);
	listener = new Listener();
	setLayout(new BorderLayout(15, 15));
	
	if ( !gB.isMacOsX() ) setBackground(Color.lightGray);
	
	// phase centre GUI
	pCentre = new Panel();
	if ( !gB.isMacOsX() ) pCentre.setBackground(Color.lightGray);
	pCentre.setLayout(new GridLayout(2, 1));
	add("Center", pCentre);
	
	// phase C1 GUI
	pC1 = new Panel();
	pC2 = new Panel();
	
	// Build label Edit
	lEdit = new Label("Edit Name: ", Label.RIGHT);
	pC1.add(lEdit);
	
	tfEdit = new TextField(30);
	tfEdit.setFont(monoFont);
	// Placeholder only; setNameTextField overwrites it with the selected Cistron's name at the end
	// of construction.
	tfEdit.setText("            ");
	tfEdit.setBackground(Color.white);
	tfEdit.setEditable(true);
	
	pC1.add(tfEdit);
	
	// phase stripeChoice
	lStripe = new Label("Genome: ", Label.RIGHT);
	pC2.add(lStripe);
	
	stripeChoice = new Choice();
	
	// Must run before setNameTextField, which indexes cisList by the Choice selection, so the
	// stripe list needs at least one Cistron.
	populateChoice();
	pC2.add(stripeChoice);
	stripeChoice.addItemListener(listener);
		
	pCentre.add(pC1);
	pCentre.add(pC2);
	
	pSth = new Panel();
	if ( !gB.isMacOsX() ) pSth.setBackground(Color.lightGray);
	add("South", pSth);
	
	// Make Update button
	bUpdate = new Button("Update");
	bUpdate.addActionListener(this);
	pSth.add(bUpdate);
	
	// Make Revert button
	bRevert = new Button("Revert");
	bRevert.addActionListener(this);
	pSth.add(bRevert);
	
	// Make RevertAll button
	bRevertAll = new Button("Revert All");
	bRevertAll.addActionListener(this);
	pSth.add(bRevertAll);
	
	// Make Close button
	bOK = new Button("Close");
	bOK.addActionListener(this);
	pSth.add(bOK);
	
	pack();
	setResizable(false);
	
	util = new DialogUtil(this);
	util.centreInParent();
	
	setNameTextField();
	
	addWindowListener( new WindowCloser(this) );		
	addWindowListener( new WindowOpener(this) );
	
	return;
	}
	
	static class WindowCloser extends WindowAdapter {

		private final RenameDialogue owner;

		public void windowClosing(WindowEvent e) {
			// Closing the window is routed through the Close button branch, so a pending edit is
			// still applied and saved.
			owner.actionPerformed(new ActionEvent(owner.bOK, ActionEvent.ACTION_PERFORMED, "Close"));
		}

		WindowCloser(RenameDialogue owner) {
			this.owner = owner;
		}
	}
	
	public void actionPerformed(ActionEvent event) {
	
	if (event.getSource() == bUpdate) {
		implement();
	}
	else if (event.getSource() == bRevert) {
		// Revert restores the name recorded when the dialog opened, not the last value
		// applied.
		int pos = stripeChoice.getSelectedIndex();
		String origName = revertList[pos];
		tfEdit.setText(origName);
		// AWT Choice has no replace, so the new label is inserted after the old one and the old
		// one is removed; for items A,B,C with pos 1 this gives A,B,X,C and then A,X,C, and the
		// index is reselected.
		stripeChoice.insert(origName, pos + 1);
		stripeChoice.remove(pos);
		stripeChoice.select(pos);
		cisList[pos].getCistron().setName(origName);
		cisList[pos].getCistron().setUniqueName(origName);
		sl.assignUniqueNames();
	}
	else if (event.getSource() == bRevertAll) {
		int pos = stripeChoice.getSelectedIndex();
		// Choice positions and revertList indices agree, so only entries whose current name
		// differs from the recorded one are rewritten.
		for (int i = 0; i < stripeChoice.getItemCount(); i++) {
			Stripe strip = cisList[i].getCistron();
			if ( !strip.getName().equals(revertList[i]) ) {
				stripeChoice.insert(revertList[i], i + 1);
				stripeChoice.remove(i);
				stripeChoice.select(i);
				cisList[i].getCistron().setName(revertList[i]);
				cisList[i].getCistron().setUniqueName(revertList[i]);
				sl.assignUniqueNames();
			}
		}
		// The insert and remove calls move the selection, so the originally selected entry and its
		// text are restored afterwards.
		tfEdit.setText(revertList[pos]);
		stripeChoice.select(pos);
	}
	else if (event.getSource() ==  bOK) {
		int pos = stripeChoice.getSelectedIndex();
		// A typed but unapplied name is applied on Close; if validation shows an alert, the dialog
		// still saves and closes.
		String name = tfEdit.getText().trim();
		if ( !name.equals(cisList[pos].getCistron().getName() ) )
			implement();
		doSave();
		doClose();
	}
	
	return;
	}
	
	class Listener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			
			setNameTextField();
			return;
		}
	}
	
	public void populateChoice() {

		// Example: stripes [Cistron a, other, Cistron b] give Choice items 0 and 1, and both
		// arrays have length 3 with the last slot null.
		revertList = new String[sl.getSize()];
		cisList = new StoredCistron[sl.getSize()];
		int cisCount = 0;
		for (int i = 0; i < sl.getSize(); i++) {
			if (sl.getStripe(i) instanceof Cistron) {
				Cistron cis = (Cistron) sl.getStripe(i);
				// The Choice shows the unique name, while revertList records the plain name.
				stripeChoice.add(cis.getUniqueName() );
				revertList[cisCount] = cis.getName();
				cisList[cisCount] = new StoredCistron(cis, cisCount);
				cisCount++;
			}
		}
		return;
	}
	
	public void setNameTextField() {

		Stripe strip = cisList[stripeChoice.getSelectedIndex()].getCistron();
		tfEdit.setText(strip.getName() );
		return;
	}
	
	private void implement() {
	
	// The text is trimmed, so leading or trailing spaces never reach the stored name.
	String newName = tfEdit.getText().trim();
	int pos = stripeChoice.getSelectedIndex();
	String curName = cisList[pos].getCistron().getName();
	
	// Compared with the current name, so re-entering it is a no-op, while the original recorded
	// name can be typed back after a rename.
	if (newName.equals(curName) ) return;
	
	// Checks run in order: empty, longer than 30 characters (for example a 31-character name),
	// then a name already taken in the stripe list; each failure alerts and changes nothing.
	if (newName.equals("") ) {
		String message = "Empty name!";
		Alert emptyNameAlert = new Alert(parent, "", message);
		emptyNameAlert.show();
		return;
	}
	else if (newName.length() > 30) {
		String message = "Name too long!\n30 characters is maximum.";
		Alert nameTooLongAlert = new Alert(parent, "", message);
		nameTooLongAlert.show();
		return;
	}
	else if ( sl.nameTaken(newName) ) {
		String message = "Name already taken!";
		Alert nameTakenAlert = new Alert(parent, "", message);
		nameTakenAlert.show();
		return;
	}
	else {
		// Both the name and the unique name are set before the list recomputes unique names, and
		// then the Choice label is swapped in place.
		Stripe strip = cisList[pos].getCistron();
		strip.setName(newName);
		strip.setUniqueName(newName);
		sl.assignUniqueNames();
		stripeChoice.insert(newName, pos + 1);
		stripeChoice.remove(pos);
		stripeChoice.select(pos);
	}
	
	return;
	}
	
	private void doSave() {
	
	// Compares against the names recorded at opening, so a stripe renamed and then renamed back is
	// not flagged as unsaved.
	for (int i = 0; i < stripeChoice.getItemCount(); i++) {
		Stripe strip = cisList[i].getCistron();
		if ( !strip.getName().equals(revertList[i]) ) {
			strip.setSaved(false);
			gB.checkSave(strip);
		}
	}
	
	gB.updateMenus();
	// Menus and window are refreshed once, after every changed stripe has been passed to
	// checkSave.
	gB.updateWindow(true, 0);
	
	return;
	}

	/**
	 * Pairs a Cistron with its Choice position as recorded by populateChoice.
	 */
	class StoredCistron {
		
		Cistron cis;
		int index;
		
		StoredCistron(Cistron cis, int index) {
			this.cis = cis;
			this.index = index;
		}
		
		Cistron getCistron()
			{ return cis; }
			
		int getIndex()
			{ return index; }
			
	}

	static public class WindowOpener extends WindowAdapter {

		private final RenameDialogue owner;

		/**
		 * Puts keyboard focus in the name field as soon as the dialog appears.
		 */
		public void windowOpened(WindowEvent e) { owner.tfEdit.requestFocus(); }

		public WindowOpener(RenameDialogue owner) {
			this.owner = owner;
		}
	}
	
	public void doClose() {
		
		// Hides the dialog first, then releases its native resources.
		setVisible(false);
		dispose();
		return;
	}
}
