/*
 * Builds a modal dialog for assembling a named set of genes from one genome and registering it
 * with that genome. The genome choice lists the unique names of the Cistron stripes in the
 * browser's stripe list. Changing the choice re-points selectedGenome and empties the set. A
 * search, started by the button or by Enter, appends each hit's product to the visible list and
 * the hit itself to a CustomCategory, so list row i and category member i stay in step. Create set
 * names that category, adds it to the genome's custom category list, refreshes the menus and
 * closes.
 */
import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.CustomCategory;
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
import java.awt.List;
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
import java.util.Vector;

public class CustomSetDialogue extends Dialog implements ActionListener {
	Frame  parent;
	GlaBrowser gB;
	DerBrowser dB;
	StripeList sl;
	Button bFind, bCancel, bRemove, bCreate, bClear;
	Panel pSth, pNth, pS1, pS2, pN1, pN2;
	Label lFind, lBlank, lCategory, lName, lEBl, lWBl, lNBl1, lNBl2;
	TextField tfFind, tfName;
	List memberList;
	/**
	 * Collects the found pieces in the same order as memberList rows, so removing by index removes
	 * the matching entry from both.
	 */
	CustomCategory cc;	
	Font sansFont = new Font("Sansserif", Font.PLAIN, 10);
	Choice genomeChoice;
	Listener listener = new Listener();
	/**
	 * Genome that searches run against and that the created set is attached to; set from
	 * genomeChoice at construction and again on each choice change.
	 */
	Cistron selectedGenome;
	DialogUtil util;
	
	/** A class that closes the window when the user clicks the
	*	window's close button.
	*/

	static class WindowCloser extends WindowAdapter {
		private final CustomSetDialogue owner;

		public void windowClosing(WindowEvent event) {
			owner.setVisible(false);
			owner.dispose();
		}

		WindowCloser(CustomSetDialogue owner) {
			this.owner = owner;
		}
	}
	
	public static class WindowOpener extends WindowAdapter {
		private final CustomSetDialogue owner;

		public void windowOpened(WindowEvent event) {
			owner.tfFind.requestFocus();
		}

		public WindowOpener(CustomSetDialogue owner) {
			this.owner = owner;
		}
	}
	
	
	/**
	 * Registered on both genomeChoice and memberList, but only genome changes act; selecting a
	 * list row does nothing here.
	 */
	class Listener implements java.awt.event.ItemListener {
				public void itemStateChanged(ItemEvent event) {
					if (event.getSource() == genomeChoice) {
						setGenomeChoice();
						// Members found in the previous genome are dropped, so one set never mixes
						// genomes.
						clearAll();
					}
				}
	}
	
	/**
	 * Lets Enter in the search field run the same search as the Search button.
	 */
	public static class keyPressHandler extends KeyAdapter {
		private final CustomSetDialogue owner;

		public void keyPressed (KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
				owner.doSearch();
			}

		}

	public keyPressHandler(CustomSetDialogue owner) {
		this.owner = owner;
	}
}
	
	
	public CustomSetDialogue(Frame parent, String title) {
		super (parent ,title, true);
		this.parent = parent;
		// The parent must be a GlaBrowser; any other Frame makes this cast throw
		// ClassCastException.
		gB = (GlaBrowser)parent;
		dB = gB.dB;
		sl = gB.getStripeList();
		cc = new CustomCategory();
		setLayout(new BorderLayout(5,5));
		if (!gB.isMacOsX()) {
			setBackground(Color.lightGray);
		}
		pNth = new Panel();
		pNth.setLayout(new GridLayout(2,1));
		if (!gB.isMacOsX()) {
			pNth.setBackground(Color.lightGray);
		}
		add("North", pNth);
		
		pN1 = new Panel();
		pN2 = new Panel();
		pNth.add(pN1);
		pNth.add(pN2);
		lNBl1 = new Label("     ");
		pN1.add(lNBl1);
		lFind = new Label("Search string: ", Label.RIGHT);
		pN1.add(lFind);
		tfFind = new TextField(20);
		tfFind.setBackground(Color.white);
		pN1.add(tfFind);
		tfFind.addKeyListener(new keyPressHandler(this));
		bFind = new Button("Search");
		bFind.addActionListener(this);
		pN1.add(bFind);
		lNBl2 = new Label("     ");
		pN1.add(lNBl2);
		
		genomeChoice = new Choice();
		populateGenomeChoice();
		pN2.add(genomeChoice);
		genomeChoice.addItemListener(listener);
		
		memberList = new List(15);
		memberList.setBackground(Color.white);
		memberList.setFont(sansFont);
		memberList.addItemListener(listener);
		add("Center", memberList);
		lWBl = new Label("     ");
		add("West", lWBl);
		lEBl = new Label("     ");
		add("East", lEBl);
		
		pSth = new Panel();
		pSth.setLayout(new GridLayout(2,1));
		if (!gB.isMacOsX()) {
			pSth.setBackground(Color.lightGray);
		}
		add("South", pSth);
		
		pS1 = new Panel();
		pS2 = new Panel();
		pSth.add(pS1);
		pSth.add(pS2);
		
			
			lName = new Label("Set name: ", Label.RIGHT);
			pS1.add(lName);
			tfName = new TextField (20);
			tfName.setBackground(Color.white);
			// createSet trims this text, so the leading space never reaches the set name.
			tfName.setText(" Untitled set");
			pS1.add(tfName);
			
			
			bCancel = new Button("Close");
			bCancel.addActionListener(this);
			pS2.add(bCancel);
			bClear = new Button("Clear all");
			bClear.addActionListener(this);
			pS2.add(bClear);
			bRemove = new Button("Remove");
			bRemove.addActionListener(this);
			pS2.add(bRemove);
			bCreate = new Button("Create set");
			bCreate.addActionListener(this);
			pS2.add(bCreate);
			this.addWindowListener(new WindowOpener(this));
			this.addWindowListener(new WindowCloser(this));
			this.pack();
			util = new DialogUtil(this);
			util.centreInParent();
			// Runs after populateGenomeChoice so that the first listed genome becomes
			// selectedGenome before any search can run.
			setGenomeChoice();
			

	}
	
	public void actionPerformed(ActionEvent event) {
			if (event.getSource()== bCancel) {
				setVisible(false);
				dispose();
			} else if (event.getSource() == bClear) {
				clearAll();
			} else if (event.getSource() == bRemove) {
				// With nothing selected, pos stays 0 and nothing is removed; the first row is then
				// selected if any rows exist.
				int pos;
				pos = 0;
				if (memberList.getSelectedIndex() >=0) {
					pos = memberList.getSelectedIndex();
					memberList.remove(pos);
					cc.removeCategoryMember(pos);
				}
				// Keeps a selection after a removal: with 3 rows, removing index 2 leaves 2 rows,
				// 2 is not below 2, so index 1 is selected.
				if (memberList.getItemCount() > 0) {
					if (pos < memberList.getItemCount()) {
						memberList.select(pos);
					} else {
						memberList.select(pos-1); 
					}
				}
			} else if (event.getSource() == bCreate) {
				createSet();
			} else if (event.getSource() == bFind) {
				doSearch();
			}
	}
			
	protected void doSearch() {
			CisPiece foundCis;
			String searchStr = tfFind.getText().trim();
			if (searchStr.equals("")) {
				return;
			}
			Vector returnedVect = new Vector();
			// The vector returned by objFind replaces the one passed in; a null or empty result
			// ends the search with the list unchanged.
			returnedVect = selectedGenome.objFind(searchStr, returnedVect, 2);
			if (returnedVect==null||returnedVect.size()<=0) {
				return;
			} else {
				// Hits are appended to earlier results rather than replacing them, and nothing
				// here checks for rows that are already present.
				for (int i=0; i<returnedVect.size(); i++) {
					foundCis = (CisPiece)returnedVect.elementAt(i);
					memberList.add(foundCis.getProduct());
					cc.addCategoryMember(foundCis);
				}
				// Selecting the first row and focusing the list lets Remove act at once.
				memberList.select(0);
				memberList.requestFocus();
				return;
			}
			

			
		}
		
	/**
	 * A blank name becomes "Set 1". An empty list only shows an alert and leaves the dialog open.
	 * Otherwise the category is marked unsaved, added to the genome and the dialog is disposed, so
	 * it is registered once.
	 */
	private void createSet() {
			String ccName = tfName.getText().trim();
			if (ccName.equals("")) {
				ccName = "Set 1";
			}
			if (memberList.getItemCount()>0) {
				cc.setName(ccName);
				cc.setGenome(selectedGenome);
				cc.setSaved(false);
				selectedGenome.getCustomCategoryList().addCategory(cc);
				Alert al = new Alert(parent, "", "Set created: "+cc.getName());
				al.show();
				gB.updateMenus();
				setVisible(false);
				dispose();
			} else {
				Alert al = new Alert(parent, "", "No items in set");
				al.show();
			}
		}
	
	private void setGenomeChoice() {
			Stripe chosenStripe;
			String uName = genomeChoice.getSelectedItem();
			chosenStripe = sl.findStripeByUName(uName);
			// The cast assumes the name found belongs to a Cistron, which holds because
			// populateGenomeChoice lists only Cistron names.
			selectedGenome = (Cistron)chosenStripe;
			
		}
		
		
		private void populateGenomeChoice() {
			for (int i=0; i<sl.getSize(); i++) {
				if (sl.getStripe(i) instanceof Cistron) {
					genomeChoice.add(sl.getStripe(i).getUniqueName());
				}
			}
			
		}
		
		/**
		 * Clears both collections together so that their indices stay aligned.
		 */
		private void clearAll() {
				memberList.removeAll();
				cc.removeAllMembers();
		}
		
		
		

}
