/*
 * Collects seven import-or-omit choices and then runs an annotation load into one genome. Each
 * field has a Yes/No CheckboxGroup; whenever any checkbox changes, setImports copies every group's
 * state into its matching boolean. OK, by click or by Enter on the button, hides the dialog and
 * passes those booleans, the reader and the genome to a DataLoader. It then resets the stripes and
 * reports how many genes were updated. Cancel and the window's close button dispose the dialog
 * without reading anything. All choices start as Import.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Cistron;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Cursor;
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
import java.io.BufferedReader;

/**this class implements a dialog to allow the user to choose which fields of annotation data to import
*	when performing a load of annotation data. 
*/
public class DataLoadDialog extends Dialog implements ActionListener
{
	
	/**
	 * Genome that receives the loaded data; bReader is consumed only when the user confirms with
	 * OK.
	 */
	Cistron cis;
    Frame parent; 
	GlaBrowser gB;
	DerBrowser dB;
	BufferedReader bReader;
	Button bCancel, bOK;
	Panel pCentre, pSth;
	Label lBlank, lImport, lNoImport, lName, lProduct, lBlast, 
	lCategory, lCogID, lComments, lExperimental;
	Checkbox nameYes, nameNo, productYes, productNo, blastYes, blastNo,
	categoryYes, categoryNo, cogIDYes, cogIDNo, commentsYes, commentsNo, 
	experimentalYes, experimentalNo;
	CheckboxGroup nameGroup, productGroup, blastGroup,
    categoryGroup, cogIDGroup, commentsGroup, experimentalGroup;
	DialogUtil util;
	
	public static class WindowOpener extends WindowAdapter {
		private final DataLoadDialog owner;

		public void windowOpened(WindowEvent event) {
			owner.bOK.requestFocus();
		}

		public WindowOpener(DataLoadDialog owner) {
			this.owner = owner;
		}
	}
		   

		/** A class that closes the window when the user clicks the
	    *	window's close button.
	    */

	   static class WindowCloser extends WindowAdapter {
		   private final DataLoadDialog owner;
		   
		   public void windowClosing(WindowEvent event) {
			   owner.doClose();
		   }
		   
		   WindowCloser (DataLoadDialog owner) {
			   this.owner = owner;
		   }
	   }
	   
	   /**
	    * Shared by all fourteen checkboxes; it recomputes every flag rather than only the one that
	    * changed, so the flags cannot drift from the buttons.
	    */
	   class Listener implements java.awt.event.ItemListener {
		   public void itemStateChanged(ItemEvent event) {
				setImports();
		   }
	   }
	   
	   /**
	    * Enter while the OK button has focus acts like clicking it.
	    */
	   public static class keyPressHandler extends KeyAdapter {
		   private final DataLoadDialog owner;
		   
		   public void keyPressed (KeyEvent e) {
			   int key = e.getKeyCode();
			   if (key == KeyEvent.VK_ENTER) {
				   owner.implementOK();
			   }
		   }
		   
		   public keyPressHandler(DataLoadDialog owner) {
			    this.owner = owner;
		   }
	   }
	   
	   /**
	    * These defaults must match the initial checkbox states, because setImports first runs only
	    * on a user click; changing one side alone would make the dialog show one choice and load
	    * another.
	    */
	   boolean nameImport = true;
	   boolean productImport = true;
	   boolean blastImport = true;
	   boolean categoryImport = true;
	   boolean cogIDImport = true;
	   boolean commentsImport = true;
	   boolean experimentalImport = true;
	   Listener listener = new Listener();
	   
   /** Instantiates a DataLoadDialog for choosing which fields of the
   *	data read from bReader are imported into cis.
   *
   *	@param title		the title
   */
   public DataLoadDialog(Frame parent, Cistron cis, BufferedReader bReader, String title)
   {
		   super(parent, title, true);
		   this.parent = parent;
		   this.cis = cis;
		   this.bReader = bReader;
		   gB = (GlaBrowser)parent;
		   dB = gB.dB;
		   setLayout(new BorderLayout(15,15));
		   if (!gB.isMacOsX()) {
			   setBackground(Color.lightGray);
		   }
		   
		pCentre = new Panel();
		if (!gB.isMacOsX()) {
			pCentre.setBackground(Color.lightGray);
		}
		// Eight rows of two cells: a header row plus one row per field, with the label on the left
		// and the Yes/No pair on the right. Adding a field needs the row count raised.
		pCentre.setLayout(new GridLayout(8,2));
		add("Center",pCentre);
		// Empty cell so that the Import and Omit headings sit over the checkbox column.
		lBlank= new Label("", Label.RIGHT);
		pCentre.add(lBlank);
		
		Panel pC1 = new Panel();
		pC1.setLayout(new GridLayout(1,2));
		lImport = new Label("Import", Label.LEFT);
		lNoImport = new Label("Omit", Label.LEFT);
		pC1.add(lImport);
		pC1.add(lNoImport);
		pCentre.add(pC1);
		
		lName = new Label("Gene Name:  ", Label.RIGHT);
		pCentre.add(lName);
		
		Panel pC2 = new Panel();
		pC2.setLayout(new GridLayout(1,2));
		nameGroup = new CheckboxGroup();
		// Grouping makes Yes and No exclusive; each checkbox sits in its own Panel, whose default
		// flow layout centres it in its grid cell instead of stretching it.
		nameYes = new Checkbox("",true, nameGroup);
		Panel pC21 = new Panel();
		pC21.add(nameYes);
		pC2.add(pC21);
		nameYes.addItemListener(listener);
		nameNo = new Checkbox("",false, nameGroup);
		Panel pC22 = new Panel();
		pC22.add(nameNo);
		pC2.add(pC22);
		nameNo.addItemListener(listener);
		pCentre.add(pC2);
		
		lProduct = new Label("Product:  ", Label.RIGHT);
		pCentre.add(lProduct);
		
		Panel pC3 = new Panel();
		pC3.setLayout(new GridLayout(1,2));
		productGroup = new CheckboxGroup();
		productYes = new Checkbox("",true, productGroup);
		Panel pC31 = new Panel();
		pC31.add(productYes);
		pC3.add(pC31);
		productYes.addItemListener(listener);
		productNo = new Checkbox("",false, productGroup);
		Panel pC32 = new Panel();
		pC32.add(productNo);
		pC3.add(pC32);
		productNo.addItemListener(listener);
		pCentre.add(pC3);
		
		lBlast = new Label(" Best BlastP Hit:  ", Label.RIGHT);
		pCentre.add(lBlast);
		
		Panel pC4 = new Panel();
		pC4.setLayout(new GridLayout(1,2));
		blastGroup = new CheckboxGroup();
		blastYes = new Checkbox("",true, blastGroup);
		Panel pC41 = new Panel();
		pC41.add(blastYes);
		pC4.add(pC41);
		blastYes.addItemListener(listener);
		blastNo = new Checkbox("",false, blastGroup);
		Panel pC42 = new Panel();
		pC42.add(blastNo);
		pC4.add(pC42);
		blastNo.addItemListener(listener);
		pCentre.add(pC4);
		
		lCategory = new Label(" Functional Category:  ", Label.RIGHT);
		pCentre.add(lCategory);
		
		Panel pC5 = new Panel();
		pC5.setLayout(new GridLayout(1,2));
		categoryGroup = new CheckboxGroup();
		categoryYes = new Checkbox("",true, categoryGroup);
		Panel pC51 = new Panel();
		pC51.add(categoryYes);
		pC5.add(pC51);
		categoryYes.addItemListener(listener);
		categoryNo = new Checkbox("",false, categoryGroup);
		Panel pC52 = new Panel();
		pC52.add(categoryNo);
		pC5.add(pC52);
		categoryNo.addItemListener(listener);
		pCentre.add(pC5);
		
		lCogID = new Label("COG ID:  ", Label.RIGHT);
		pCentre.add(lCogID);
		
		Panel pC6 = new Panel();
		pC6.setLayout(new GridLayout(1,2));
		cogIDGroup = new CheckboxGroup();
		cogIDYes = new Checkbox("",true, cogIDGroup);
		Panel pC61 = new Panel();
		pC61.add(cogIDYes);
		pC6.add(pC61);
		cogIDYes.addItemListener(listener);
		cogIDNo = new Checkbox("",false, cogIDGroup);
		Panel pC62 = new Panel();
		pC62.add(cogIDNo);
		pC6.add(pC62);
		cogIDNo.addItemListener(listener);
		pCentre.add(pC6);
		
		lComments = new Label("Comments:  ", Label.RIGHT);
		pCentre.add(lComments);
		
		Panel pC7 = new Panel();
		pC7.setLayout(new GridLayout(1,2));
		commentsGroup = new CheckboxGroup();
		commentsYes = new Checkbox("",true, commentsGroup);
		Panel pC71 = new Panel();
		pC71.add(commentsYes);
		pC7.add(pC71);
		commentsYes.addItemListener(listener);
		commentsNo = new Checkbox("",false, commentsGroup);
		Panel pC72 = new Panel();
		pC72.add(commentsNo);
		pC7.add(pC72);
		commentsNo.addItemListener(listener);
		pCentre.add(pC7);
		
		lExperimental = new Label("Experimental:  ", Label.RIGHT);
		pCentre.add(lExperimental);
		
		Panel pC8 = new Panel();
		pC8.setLayout(new GridLayout(1,2));
		experimentalGroup = new CheckboxGroup();
		experimentalYes = new Checkbox("",true, experimentalGroup);
		Panel pC81 = new Panel();
		pC81.add(experimentalYes);
		pC8.add(pC81);
		experimentalYes.addItemListener(listener);
		experimentalNo = new Checkbox("",false, experimentalGroup);
		Panel pC82 = new Panel();
		pC82.add(experimentalNo);
		pC8.add(pC82);
		experimentalNo.addItemListener(listener);
		pCentre.add(pC8);
	  
				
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
		pSth.add (bOK);

		
		this.pack();
		setResizable(false);

		util = new DialogUtil(this);
		util.centreInParent();
		this.addWindowListener(new WindowOpener(this));
		this.addWindowListener(new WindowCloser(this));
		// AWT's setState fires no ItemEvent, so the flags keep their field defaults, which here
		// are also all true.
		initializeImportValues();
		
   } 
		   
   /**
    * Two separate tests; each event has one source, so at most one branch runs.
    */
   public void actionPerformed(ActionEvent event) {
	   if (event.getSource() == bCancel) {
		   doClose();
	   }
	   if (event.getSource() == bOK) {
		   implementOK();
	   }
	   
   } 
   
   /**
    * Hides the dialog first so that the wait cursor shows on the main window. The load runs on the
    * event thread inside the DataLoader constructor, because isParsed is read straight after it.
    */
   private void implementOK () {
		   setVisible(false);
		   boolean parsed = false;
		   setWaitCursor(true);
		   DataLoader dl = new DataLoader(bReader, cis, gB.getStripeList().getCategoryList(), nameImport, productImport, blastImport, categoryImport, 
					   cogIDImport, commentsImport, experimentalImport	);
		   parsed = dl.isParsed();
		   // Stripes are reset in every outcome, before any message, so the map shows whatever
		   // data did load.
		   dB.resetStripes();
		   // Three outcomes: full success; a partial load, where for example isParsed false with a
		   // sum of 39 reports only 39 genes and still offers a save; or no update at all, where
		   // no save is offered.
		   if (parsed) {
			   gB.checkSave(cis);
			   // The cursor is restored before each alert so the wait cursor is not left up while
			   // the message shows.
			   setWaitCursor(false);
			   gB.showAlert("", "Data file updated for\n"+dl.getParsedSum() + " genes.");
		   } else if (dl.getParsedSum() > 0) {
			   // Genes matched before the faulty line keep their new data.
			   gB.checkSave(cis);
			   setWaitCursor(false);
			   gB.showAlert("Error", "Error! Data file updated for only\n"+dl.getParsedSum() + " genes.");
		   } else {
			   setWaitCursor(false);
			   gB.showAlert("Error", "Error! Data file not updated.");
		   }
		   // Disposed only after the result has been shown, in every branch.
		   dispose();
   }
	   
   /**
    * Maps each Yes checkbox to its flag; the No box needs no test because the group keeps exactly
    * one of the pair on.
    */
   public void setImports() {
	   if (nameYes.getState() == true) {
		   nameImport = true;
	   } else {
		   nameImport = false;
	   }
	   
	   if (productYes.getState() == true) {
		   productImport = true;
	   } else {
		   productImport = false;
	   }
	   
	   if (blastYes.getState() == true) {
		   blastImport = true;
	   } else {
		   blastImport = false;
	   }
	   
	   if (categoryYes.getState() == true) {
		   categoryImport = true;
	   } else {
		   categoryImport = false;
	   }
	   
	   if (cogIDYes.getState() == true) {
		   cogIDImport = true;
	   } else {
		   cogIDImport = false;
	   }

	   if (commentsYes.getState() == true) {
		   commentsImport = true;
	   } else {
		   commentsImport = false;
	   }
	   
	   if (experimentalYes.getState() == true) {
		   experimentalImport = true;
	   } else {
		   experimentalImport = false;
	   }
   }
   
   /**
    * Puts every group back on Import; it is called once, at the end of the constructor.
    */
   public void initializeImportValues() {
	   nameYes.setState(true);
	   nameNo.setState(false);
	   productYes.setState(true);
	   productNo.setState(false);
	   blastYes.setState(true);
	   blastNo.setState(false);
	   categoryYes.setState(true);
	   categoryNo.setState(false);
	   cogIDYes.setState(true);
	   cogIDNo.setState(false);
	   commentsYes.setState(true);
	   commentsNo.setState(false);
	   experimentalYes.setState(true);
	   experimentalNo.setState(false);
   }
   
   /**
    * Both windows must be switched in each branch, or one keeps the wait cursor after the load.
    */
   public void setWaitCursor (boolean wait) {
	   // The dialog is already hidden while the data loads, so the main window shows the wait,
	   // over the map too, which sets its own cursor once clicked.
	   if (wait) {
		   gB.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		   dB.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	   } else {
		   gB.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		   dB.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
   }
   
    /**
     * Shared by Cancel and the window's close button; the reader is neither read nor closed here.
     */
    public void doClose() {
		setVisible(false);
		dispose();
	}
   }
