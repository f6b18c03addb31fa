/*
 * Shows a stripe's cistron pieces in a horizontal diagram window. The user picks which pieces fill
 * each of three display rows, turns the title and direction display on or off, and prints the
 * drawing or saves it as GIF or PostScript. The constructor registers the window with the
 * browser's window manager, builds the piece array, wires the controls to the shared item
 * listener, the button handler and a key handler, lays out the grid, and pushes initial row and
 * display settings to the HoriGraphCanvas. Control events flow into processChoice, processChecked
 * or actionPerformed, which change canvas state before a repaint. The Close button, the window's
 * close box and meta-W all end in doClose, which deregisters and disposes the window.
 */
import AlneVel.PSGr;
import AlneVel.SaveGif;

import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;
import MapComponents.CustomCategory;
import MapComponents.CustomCategoryList;
import MapComponents.Stripe;

import gjt.Box;
import gjt.Orientation;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import net.roydesign.io.DocumentFile;

/**
 * Frame that owns the diagram canvas and is also the ActionListener for its five buttons; gB is
 * the parent frame cast to GlaBrowser and supplies the window manager, menu bar, stripe list and
 * alerts.
 */
public class HoriGraphWindow extends Frame implements ActionListener {

	GlaBrowser gB;
	TextField titleField;
	Label lab1, lab2, lab3, labTitle, labUnits;
	Button bClose, bPrint, bGif, bPS, bUpdate;
	Choice row0, row1, row2;
	CheckboxGroup titleGroup, directionGroup;
	Checkbox titleOn, titleOff, directionOn, directionOff;
	
	private Box
		featureBox, formatBox, directionBox;
	
	/**
	 * Shared item listener for the three row choices and the four radio buttons; every item event
	 * it receives, even from a checkbox without a group, ends with a canvas repaint so the new
	 * setting shows at once.
	 */
	public class Listener implements ItemListener {
		public void itemStateChanged(ItemEvent event){	
			if (event.getSource() instanceof Choice){
				Choice chosen = (Choice) event.getSource();
				int pos = chosen.getSelectedIndex();
				processChoice(chosen, pos);
			}
			else if (event.getSource() instanceof Checkbox){
				Checkbox chk = (Checkbox) event.getSource();
				// Only grouped checkboxes are routed on; processChecked then tells the title group
				// from the direction group.
				if (!(chk.getCheckboxGroup() == null)){
					CheckboxGroup chkGp = chk.getCheckboxGroup();
					processChecked(chk, chkGp);					
				}
			}
			plotCanvas.repaint();
		}
	}

	public static class WindowCloser extends WindowAdapter {
		private final HoriGraphWindow owner;
		public void windowClosing (WindowEvent event) {
			owner.doClose();
		}
		public WindowCloser(HoriGraphWindow owner) {
			this.owner = owner;
		}
	}

	/**
	 * On activation the window takes the browser's menu bar, so the same menus appear whichever
	 * window is in front, and reports itself active to the window manager.
	 */
	static class WindowActivator extends WindowAdapter {
	
		private final HoriGraphWindow owner;
		
		public void windowActivated(WindowEvent event) {
			owner.setMenuBar(owner.gB.getMenuBar());
			owner.notifyActive();
		}
		
		WindowActivator(HoriGraphWindow owner) {
			this.owner = owner;
		}
	}

	// handler for meta-W (close this window) and meta-Q (quit the application)
	public static class keyPressHandler extends KeyAdapter {

		private final HoriGraphWindow owner;

		public void keyPressed(KeyEvent e){
			if ((e.getKeyCode() == e.VK_W) && (e.isMetaDown())){
				owner.doClose();
			}
			else if (((e.getKeyCode() == e.VK_Q) && (e.isMetaDown()))) {
			    // The browser is raised first, then asked to quit the whole application.
			    owner.gB.toFront();
			    owner.gB.doQuit();
			}
		}
		
		public keyPressHandler(HoriGraphWindow owner) {
			this.owner = owner;
		}
		
	}

	
	private Panel
		featureBoxPanel =  new Panel(), formatBoxPanel = new Panel(),
		titleBoxPanel = new Panel(), directionBoxPanel = new Panel();	

	HoriGraphCanvas plotCanvas;
 	Stripe strip;
	Cistron cis;
	CisPiece [] cisSet;
	CustomCategoryList cusCatList;	
	/**
	 * Number of custom lists placed in each row choice after All and None; processChoice uses it
	 * to split choice indices between custom lists and colour categories, so it has to match the
	 * lists the choices were built from.
	 */
	int customNum = 0;
	Frame winParent;
	/**
	 * Defaults only; setWindowSize replaces both from the screen and parent sizes.
	 */
	int winHeight = 500;
	int winWidth = 500;
	/**
	 * Light grey applied to the frame and panels only when the browser reports it is not running
	 * on Mac OS X.
	 */
	Color bgColour;
	Listener listener = new Listener();
	WindowManager winMan;
	
	// Constructor
	public HoriGraphWindow(Stripe strip, Frame winParent) {
		
		// take the parameters
		this.strip = strip;
		// winParent must be set before setWindowSize and centreInParent, which both read its size.
		this.winParent = winParent;

		// manage window	
		setTitle("Horizontal Diagram: " + strip.getName().trim());
		// The parent frame is taken to be the GlaBrowser; the cast throws ClassCastException for
		// any other frame.
		gB = (GlaBrowser) winParent;
		winMan = gB.getWindowManager();
		WindowMenuItem wmi = new WindowMenuItem(this, strip);
		winMan.addWindow(wmi);

		// make initial geometry
		bgColour = new Color(245,245,245);
		setWindowSize();

		// get cistron references
		cis = (Cistron) strip;
		// cis is the same object as strip, viewed as a Cistron; cisSet holds one piece per object
		// the stripe reports, taken by index, and is the full set used for the All choice.
		cisSet = new CisPiece [strip.getNumObj()];
		for(int i = 0; i < cisSet.length; i++){
			cisSet[i] = cis.getPiece(i);
		}
		
		// title field
		titleField = new TextField(30);
		titleField.addKeyListener(new keyPressHandler(this) );
		
		// define the boxed panels
		featureBox = new Box(featureBoxPanel, "Feature Display", Orientation.LEFT);
		formatBox = new  Box(formatBoxPanel, "Title", Orientation.LEFT);
		directionBox = new Box(directionBoxPanel, "Direction Display", Orientation.LEFT);
		
		// set up the choice boxes for display rows
		lab1 = new Label("  #1:"); lab2 = new Label("  #2:"); lab3 = new Label("  #3:");
		
		// row 0 selection box
		row0 = new Choice();
		row0.addItemListener(listener);
		row0.addKeyListener(new keyPressHandler(this) );
		
		// row 1 selection box
		row1 = new Choice();
		row1.addItemListener(listener);
		row1.addKeyListener(new keyPressHandler(this) );
		
		// row 2 selection box
		row2 = new Choice();
		row2.addItemListener(listener);
		row2.addKeyListener(new keyPressHandler(this) );
		
		// add items to choice selectors
		populateChoice (row0);
		// Choice.select fires no item events, so these initial picks run before plotCanvas exists
		// without reaching the listener; row 0 starts on All and rows 1 and 2 on None.
		row0.select(0);
		populateChoice (row1);
		row1.select(1);
		populateChoice (row2);
		row2.select(1);
		
		// buttons
		bClose = new Button ("Close");
		bClose.addActionListener(this);
		bClose.addKeyListener(new keyPressHandler(this) );
		bPrint = new Button ("Print");
		bPrint.addActionListener(this);
		bPrint.addKeyListener(new keyPressHandler(this) ); 
		bGif = new Button ("Save as Gif");
		bGif.addActionListener(this);
		bGif.addKeyListener(new keyPressHandler(this) ); 
		bPS = new Button ("Save as PS");
		bPS.addActionListener(this);
		bPS.addKeyListener(new keyPressHandler(this) ); 
		bUpdate = new Button ("Update");
		bUpdate.addActionListener(this);
		bUpdate.addKeyListener(new keyPressHandler(this) );
		
		// radio buttons
		titleGroup = new CheckboxGroup();
		titleOn = new Checkbox ("On", true, titleGroup);
		titleOn.addItemListener(listener);
		titleOn.addKeyListener(new keyPressHandler(this) );
		titleOff = new Checkbox ("Off", false, titleGroup);
		titleOff.addItemListener(listener);
		titleOff.addKeyListener(new keyPressHandler(this) );
		directionGroup = new CheckboxGroup();
		directionOn = new Checkbox ("On", true, directionGroup);
		directionOn.addItemListener(listener);
		directionOn.addKeyListener(new keyPressHandler(this) );
		directionOff = new Checkbox ("Off", false, directionGroup);
		directionOff.addItemListener(listener);
		directionOff.addKeyListener(new keyPressHandler(this) );
			
		// graph canvas
		plotCanvas = new HoriGraphCanvas(strip, this);
		// The canvas has to exist before titleField is filled from its title further down.
		plotCanvas.addKeyListener(new keyPressHandler(this) );
		
		// gblayout
		GridBagLayout gbl = new GridBagLayout();

		setLayout (gbl);
		// manage backgrounds as MacOsX aware
		if(!gB.isMacOsX()){
		    setBackground(bgColour);
		    }
		GridBagConstraints gbc = new GridBagConstraints();

		
		// graph canvas
		gbc.insets = new Insets (5,15,5,15);
		gbc.anchor = gbc.CENTER;
		gbc.fill = gbc.NONE;
		// The canvas spans columns 2 to 7 and rows 0 to 18 with full weights, so it takes the
		// spare space while the boxes in columns 0 and 1 keep their preferred width.
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = 6; gbc.gridheight = 19;
		gbc.fill = gbc.BOTH;
		gbc.anchor = gbc.CENTER;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.insets = new Insets (15,15,15,15);
		plotCanvas.setBackground(Color.white);
		add (plotCanvas, gbc);

		// feature box
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 2; gbc.gridheight = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.insets = new Insets (10,15,5,15);
		gbc.anchor = gbc.CENTER;
		gbc.fill = gbc.HORIZONTAL;
		add (featureBox, gbc);
		
		// gblayout embedded within feature box
		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints gbc1 = new GridBagConstraints();

		featureBoxPanel.setLayout(gbl1);
		if(!gB.isMacOsX()){
		    featureBoxPanel.setBackground(bgColour);
		    }
	
// set display boxes 1-3 for outer panel
		gbc1.gridx = 0; gbc1.gridy = 2;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.weightx = 0; gbc1.weighty = 0;
		gbc1.insets = new Insets (5,15,5,15);
		gbc1.anchor = gbc1.EAST;
		gbc1.fill = gbc1.NONE;
		featureBox.add(lab1, gbc1);
		gbc1.gridx = 1; gbc1.gridy = 2;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.anchor = gbc1.CENTER;
		gbc1.fill = gbc1.HORIZONTAL;
		featureBox.add(row0, gbc1);

		gbc1.gridx = 0; gbc1.gridy = 3;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.anchor = gbc1.EAST;
		gbc1.fill = gbc1.NONE;
		featureBox.add(lab2, gbc1);
		gbc1.gridx = 1; gbc1.gridy = 3;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.anchor = gbc1.CENTER;
		gbc1.fill = gbc1.HORIZONTAL;
		featureBox.add(row1, gbc1);
		
		gbc1.gridx = 0; gbc1.gridy = 4;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.anchor = gbc1.EAST;
		gbc1.fill = gbc1.NONE;
		featureBox.add(lab3, gbc1);
		gbc1.gridx = 1; gbc1.gridy = 4;
		gbc1.gridwidth = 1; gbc1.gridheight = 1;
		gbc1.anchor = gbc1.CENTER;
		gbc1.fill = gbc1.HORIZONTAL;
		featureBox.add(row2, gbc1);
		
		// format box
		gbc.gridx = 0; gbc.gridy = 8;
		gbc.gridwidth = 2; gbc.gridheight = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.insets = new Insets (5,15,5,15);
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.HORIZONTAL;
		add (formatBox, gbc);

		// gblayout embedded within format box
		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints gbc2 = new GridBagConstraints();

		formatBoxPanel.setLayout(gbl2);
		if(!gB.isMacOsX()){
		    formatBoxPanel.setBackground(bgColour);
		    }
	
		// on off title box
		gbc2.gridx = 0; gbc2.gridy = 9;
		gbc2.gridwidth = 1; gbc2.gridheight = 1;
		gbc2.anchor = gbc2.EAST;
		gbc2.fill = gbc2.NONE;
		Panel pTitleCheckbox = new Panel();
		pTitleCheckbox.setLayout (new FlowLayout(FlowLayout.LEFT));
		pTitleCheckbox.add (titleOn);
		pTitleCheckbox.add (titleOff);
		gbc2.gridx = 1; gbc2.gridy = 9;
		gbc2.gridwidth = 1; gbc2.gridheight = 1;
		gbc2.anchor = gbc2.CENTER;
		gbc2.fill = gbc2.NONE;
		formatBoxPanel.add (pTitleCheckbox, gbc2);

		// title box
		titleBoxPanel.setLayout(gbl2);
		if(!gB.isMacOsX()){
		    titleBoxPanel.setBackground(bgColour);
		    }

		// The field shows the canvas title behind a leading space; Update trims it off again
		// before setting the title.
		titleField.setText(" "+plotCanvas.getTitle());
		titleField.setBackground (Color.white);
		gbc2.insets = new Insets (5,15,5,15);
		gbc2.gridx = 0; gbc2.gridy = 10;
		gbc2.gridwidth = 2; gbc2.gridheight = 1;
		gbc2.anchor = gbc2.CENTER;
		gbc2.fill = gbc2.NONE;
		titleBoxPanel.add(titleField, gbc2);

		gbc2.insets = new Insets (5,15,5,15);
		gbc2.gridx = 0; gbc2.gridy = 11;
		gbc2.gridwidth = 2; gbc2.gridheight = 1;
		gbc2.anchor = gbc2.CENTER;
		gbc2.fill = gbc2.NONE;
		titleBoxPanel.add(bUpdate, gbc2);

		formatBoxPanel.add(titleBoxPanel, gbc2);
		
		// direction box
		gbc.gridx = 0; gbc.gridy = 12;
		gbc.gridwidth = 2; gbc.gridheight = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.insets = new Insets (5,15,5,15);
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.HORIZONTAL;
		add (directionBox, gbc);

		directionBoxPanel.setLayout (new FlowLayout(FlowLayout.CENTER));
		if(!gB.isMacOsX()){
		    directionBoxPanel.setBackground(bgColour);
		    }
		directionBoxPanel.add (directionOn);
		directionBoxPanel.add (directionOff);

		// control panel
		Panel pControl = new Panel();
		pControl.add (bClose);
		pControl.add (bPrint);
		pControl.add (bGif);
		pControl.add (bPS);
		// The button bar sits in row 19, just below the canvas rows and under its columns.
		gbc.gridx = 2; gbc.gridy = 19;
		gbc.gridwidth = 6; gbc.gridheight = 1;
		gbc.anchor = gbc.CENTER;
		gbc.fill = gbc.NONE;
		add (pControl, gbc);
		
		// Centring must follow setWindowSize, as it reads this window's current size; the
		// listeners and initial canvas settings come last, once every component exists.
		centreInParent();
		addWindowListener(new WindowActivator(this) );
		addWindowListener(new WindowCloser(this) );
		initializeRows();
		initializeDisplayOptions();
	}
	
    // button handler
	public void actionPerformed(ActionEvent event){
		// Each branch checks one button: Update copies the trimmed field text into the canvas
		// title, Print sends the canvas alone to a print job, and Gif hands the current canvas
		// image to SaveGif.
		if (event.getSource() == bUpdate){
			plotCanvas.setTitle (titleField.getText().trim());
			plotCanvas.repaint();
		}
		if (event.getSource() == bClose){
			doClose();
		}
		if (event.getSource() == bPrint){
			printComponents(plotCanvas);
		}
		if (event.getSource() == bGif){
			new SaveGif(this, plotCanvas.getImage());
		}
		if (event.getSource() == bPS){
			doPS();
		}
	}
		
	// populate choice selectors
	private void populateChoice (Choice cho){
	
	// add default items
		cho.add ("All");
		// Each choice lists All at index 0, None at 1, then one entry per custom list, then one
		// per colour category; processChoice decodes indices in this same order.
		cho.add ("None");
				
		// need to get pointer to custom lists here
		cusCatList = cis.getCustomCategoryList();
		// cusCatList and customNum are reset on every call, so after the constructor they hold the
		// values from building row2.
		customNum = cusCatList.getListSize();
		for (int i = 0; i < customNum; i++){
			// Custom entries are numbered from 1, so the list at index 0 named X shows as Custom
			// List 1: X.
			String customEntry = cusCatList.getCategory(i).getName();
			customEntry =
				"Custom List " + (i + 1)
				+ ": " + customEntry;
			cho.add (customEntry);
		}
		
		// now add the colour categories
		CategoryList catList = gB.getStripeList().getCategoryList();
		// Colour categories come from the browser's stripe list rather than this cistron, and
		// always follow the custom lists.
		for (int i = 0; i < catList.getListSize(); i++){
			cho.add (catList.getColourCat(i).getCategory());
		}
	}
	
	// set new elements when choice boxes selected
	private void processChoice (Choice cho, int pos){
	
		// ascertain which choice box is active and set-up row reference
		int row = -1;
		// row stays -1 for any other choice; only the three row choices register this listener
		// here.
		if (cho.equals(row0)){
			row = 0;
		}
		else if (cho.equals(row1)){
			row = 1;
		}
		else if (cho.equals(row2)){
			row = 2;
		}
		
		// select from default choices - all or none
		if (pos == 0){
			// All: the full piece set built in the constructor.
			plotCanvas.setRow(cisSet, row, cisSet.length, false);
		}
		else if (pos == 1){
			// None: an empty array with a count of 0 clears the row.
			CisPiece[] emptySet = new CisPiece [0];
			plotCanvas.setRow(emptySet, row, emptySet.length, false);
		}
		
		// now try for choices in the custom category
		else if (pos < (2 + customNum)){
			// Indices 2 to customNum + 1 map to custom lists. With customNum 2, index 3 gives
			// getCategory(1), shown as Custom List 2, and index 4 falls through to colour category
			// 0.
			CustomCategory customCat = cusCatList.getCategory(pos - 2);
			CisPiece[] catSet = customCat.getMemberSet();
			// Only this branch passes true, and it takes the count from the category's own size
			// rather than the array length.
			plotCanvas.setRow(catSet, row, customCat.getSize(), true);
		}
		
		// if we're still here and we haven't matched a custom category,
		// we need to be in the colour categories list
		else {
			CategoryList catList = gB.getStripeList().getCategoryList();
			// The offset skips All, None and the custom lists; catFind gathers this cistron's
			// pieces in the colour category into the vector, which is copied to an array because
			// setRow takes an array and a count.
			ColourCategory cc = catList.getColourCat(pos - 2 - customNum);
			Vector<CisPiece> foundVector = new Vector<CisPiece>();
			foundVector = cis.catFind(cc, foundVector);
			// take the found vector, dump to an array
			int vecSize = foundVector.size();
			CisPiece[]	catSet = new CisPiece [vecSize];
			for (int i = 0; i < vecSize; i++){
				catSet[i] = foundVector.elementAt(i);
			}
			plotCanvas.setRow(catSet, row, catSet.length, false);
		}
	}
	
	// process radio buttons
	private void processChecked (Checkbox chk, CheckboxGroup chkGp){
		// Title On and Off set the canvas title visibility; Direction On and Off set its
		// directional mode.
		if (chkGp.equals(titleGroup)){
			if (chk.equals(titleOn)){
				plotCanvas.setTitleVis(true);
			}
			else if (chk.equals(titleOff)){
				plotCanvas.setTitleVis(false);
			}
		}
		else if (chkGp.equals(directionGroup)){
			if (chk.equals(directionOn)){
				plotCanvas.setDirectional(true);
			}
			else if (chk.equals(directionOff)){
				plotCanvas.setDirectional(false);
			}
		}		
	}
	
	/**
	 * Prints one component through the AWT print dialog: getFrame finds the enclosing frame to own
	 * the dialog, a null PrintJob means the user cancelled, and printAll draws the component and
	 * its children into the page graphics before the job ends.
	 */
	static void printComponents	(final Component c) {
		Frame fr = getFrame(c);
		Toolkit tk = Toolkit.getDefaultToolkit();
		if (tk != null) {
			String name = c.getName() + " print job";
			PrintJob pj = tk.getPrintJob(fr, name, null);
			if (pj == null){
				return;
			}
			Graphics pg = pj.getGraphics();
			if (pg != null) {
				c.printAll(pg);
				pg.dispose();
			}
		pj.end();
		}
	}

	/**
	 * Only row 0 is pushed to the canvas, with the full piece set, matching row0's All selection.
	 */
	private void initializeRows(){
		plotCanvas.setRow(cisSet, 0, cisSet.length, false);
		plotCanvas.repaint();
	}
	
	/**
	 * Matches the On boxes selected by default in both radio groups.
	 */
	private void initializeDisplayOptions(){
		plotCanvas.setTitleVis(true);
		plotCanvas.setDirectional(true);
	}
	
	/**
	 * Width comes from the screen and height from the parent frame, both at nine tenths; a 1280
	 * pixel wide screen and a 700 pixel high parent give 1152 by 630.
	 */
	public void setWindowSize(){
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension scrnSize = toolkit.getScreenSize();
		winWidth = (scrnSize.width * 9) / 10;
		Dimension parentSize = winParent.getSize();
		winHeight =	(parentSize.height * 9) / 10;
		setSize(winWidth, winHeight);
	}
	
	/**
	 * Centres on the parent along each axis where the parent is larger, and otherwise aligns that
	 * edge with the parent's. A parent at (100, 50) sized 800 by 600 and a 600 by 400 window give
	 * (200, 150); a window wider than that parent keeps x at 100.
	 */
	public void centreInParent(){
		int x, y;
		Point topLeft = winParent.getLocationOnScreen();
		Dimension parentSize = winParent.getSize();
		Dimension winSize = this.getSize();
		if (parentSize.width > winSize.width){
			x = ((parentSize.width - winSize.width) / 2) + topLeft.x;
		}
		else {
			x = topLeft.x;
		}
		if (parentSize.height > winSize.height) {
			y = ((parentSize.height - winSize.height) /2) + topLeft.y;
		}
		else {
			y = topLeft.y;
		}
		setLocation(x, y);
	}

	/**
	 * Walks up from the component's parent, so a Frame passed in is not itself returned; null
	 * means no ancestor is a Frame.
	 */
	static Frame getFrame(Component c) {
		for (;;) {
			if ((c = c.getParent()) == null) {
				return null;
			}
			if (c instanceof Frame) {
				return (Frame) c;
			}
		}
	}	 	
   	
   	/**
   	 * Hides the window, removes it from the window manager's list, then releases its native
   	 * resources.
   	 */
   	public void doClose(){
		setVisible(false);
		winMan.removeWindow(this);
		this.dispose();
   	}
   	
   	/**
   	 * Asks for a destination, draws the canvas into a PSGr context buffered in a StringWriter,
   	 * then writes a PostScript header, that body and a closing showpage to the file.
   	 */
   	private void doPS () {
		String directory = System.getProperty("user.dir");

		FileDialog fd = new FileDialog (this, "Save As", FileDialog.SAVE);
		fd.setDirectory(directory);
		fd.show();
		directory = fd.getDirectory();
		String filename = fd.getFile();


		// A null file name means the dialog was cancelled, and an empty one is handled the same
		// way; both return without writing.
		if (filename != null){
			if (filename.length() == 0){
				fd.dispose();
				return;
			}
		}
		else {
			fd.dispose();
			return;
		}

		File fi = new File(directory, filename);
		StringWriter sw = new StringWriter();
		PSGr postscript = new PSGr();
		
		// set the output, set the destination, draw into the graphics context
		postscript.setOutput(sw);
		// Drawing finishes before the file is opened, so an exception from paintOffscreen leaves
		// no file behind.
		plotCanvas.paintOffscreen(postscript);
		
		try {
			FileWriter fw = new FileWriter(fi);
			PrintWriter pw = new PrintWriter(fw);
			pw.println("%!PS-Adobe-2.0");
			pw.println("% Created by PSGr Java PostScript Context");
			pw.println("% PSGr is (C) 1996 Jordan Sample and Sandia National Labs");
			pw.println("% Right to unrestricted personal and commerical use is granted");
			pw.println("% if this acknowledgement is given on product or packing materials");
			pw.println(sw.toString());
			pw.println("showpage");
			pw.close();
			// PrintWriter keeps write errors, a full disk among them, to itself until asked.
			if (pw.checkError()) throw new IOException("Error writing " + fi);
		}
		catch(IOException e){
			// A write failure is reported on the console and to the user, and the file type is
			// not set.
			System.out.println("Error saving file "+e);
			gB.showAlert("Error", "Error saving file!");
			fd.dispose();
			return;
		}
		
		// After a successful write the file gets a Mac creator and type and a ps extension; an
		// IOException here is ignored, leaving the written file as it is.
		DocumentFile docFile = new DocumentFile(fi);
		try {
			docFile.setMacCreatorAndType("vgrd", "TEXT");		
			docFile.setExtension("ps");
		}
		catch(IOException e){
		}
		fd.dispose();
	}	

    /**
     * Passes this window to the window manager each time the window is activated.
     */
    void notifyActive()
    {
	winMan.notifyActive(this);
    }
    
}
