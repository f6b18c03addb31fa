/*
 * An AWT window that draws up to three Cistron stripes from the browser's stripe list as rings on
 * a GenomeGraphCanvas, with a title and an optional feature-category filter. The constructor
 * collects the Cistrons, fills the genome and feature Choices, lays out the controls with
 * GridBagLayout and sets the canvas's starting state to match those Choices. After that, item
 * events go through Listener into processGenomeChoice, processFeatureChoice or processChecked,
 * each of which changes canvas state before a repaint, while buttons go through actionPerformed.
 * The window registers with the browser's WindowManager on creation and unregisters in doClose,
 * which the Close button, the window-closing event and Meta-W all reach.
 */
import AlneVel.PSGr;
import AlneVel.SaveGif;

import MapComponents.CategoryList;
import MapComponents.Cistron;
import MapComponents.ColourCategory;
import MapComponents.Stripe;

import gjt.Box;
import gjt.Orientation;

import java.awt.BorderLayout;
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

import net.roydesign.io.DocumentFile;

public class GenomeGraphWindow extends Frame implements ActionListener{
 // Owning browser and its window manager
 GlaBrowser gB;
 WindowManager winMan;

 // Title text
 String titleText = "";
 // Control panels
 private Box genomeBox, featureBox, formatBox, titleBox;
 private Panel genomeBoxPanel = new Panel();
 private Panel featureBoxPanel = new Panel();
 private Panel formatBoxPanel = new Panel();
 private Panel titleBoxPanel = new Panel();
 
 // Plotting area
 GenomeGraphCanvas plotCanvas;
 /**
  * Sized to the whole stripe list, but only the first numStrips slots hold Cistrons and the rest
  * stay null, so index with numStrips rather than stripeSet.length.
  */
 Stripe[] stripeSet;
 int numStrips = 0;

 // Reference to prior window for retrieving useful info
 Frame winParent;
 
 // Control options
 Choice circle0;
 Choice circle1;
 Choice circle2;
 Choice features;
 CheckboxGroup titleGroup;
 Checkbox centreTitle;
 Checkbox topTitle;
 Checkbox noTitle;
 Listener listener = new Listener();
	
 // Window dimensions
 int winHeight = 500;
 int winWidth = 500;
 
 // Text areas
 TextField titleField;
 
 // Window colour
 Color bgColour;
 
 // Allow three levels of rings
 static final int NUM_RINGS = 3;

 // Labels
 Label lab1;
 Label lab2;
 Label lab3;
 Label labUnits;
 
 // Buttons
 Button bClose;
 Button bPrint;
 Button bGif;
 Button bPS;
 Button bUpdate;
  
 public GenomeGraphWindow(Frame winParent){
  this.winParent = winParent;
  
  setLayout(new BorderLayout());
  setTitle("Genome Comparison Diagram");
  
  // The parent frame must be a GlaBrowser; any other Frame fails this cast and construction stops.
  gB = (GlaBrowser)winParent;
  winMan = gB.getWindowManager();
  
  // The window is added to the manager here and removed again only in doClose, so every close path
  // has to go through doClose.
  WindowMenuItem wmi = new WindowMenuItem(this, null);
  
  winMan.addWindow(wmi);		

  bgColour = new Color(245, 245, 245);

  // Set up array of appropriate stripes
  makeStripeSet();
  
  // Set up plotting area
  titleText = new StringBuffer(String.valueOf(stripeSet[0].getTitleName())).append(" v. ").
              append(stripeSet[1].getTitleName()).toString();

  // The default title, built just above from the first two collected Cistrons (for example "A v.
  // B"), needs at least two Cistron stripes; with fewer, stripeSet[0] or stripeSet[1] is null or
  // past the array's end and construction throws.
  plotCanvas = new GenomeGraphCanvas(titleText, NUM_RINGS);
  
  // Set up controls
  
  // Title boxes
  titleField = new TextField(30);
  titleField.addKeyListener(new keyPressHandler(this));
  
  featureBox = new Box(featureBoxPanel, "Feature Display", Orientation.LEFT);
  genomeBox = new Box(genomeBoxPanel, "Genome Selection", Orientation.LEFT);
  formatBox = new Box(formatBoxPanel, "Title", Orientation.LEFT);
  
  // Track Labels
  lab1 = new Label("  #1:");
  lab2 = new Label("  #2:");
  lab3 = new Label("  #3:");
  labUnits = new Label("  Units:");

  // Track Choices
  circle0 = new Choice();
  circle0.addItemListener(listener);
  circle0.addKeyListener(new keyPressHandler(this));
  
  circle1 = new Choice();
  circle1.addItemListener(listener);
  circle1.addKeyListener(new keyPressHandler(this));
  
  circle2 = new Choice();
  circle2.addItemListener(listener);
  circle2.addKeyListener(new keyPressHandler(this));

  // populateGenomeChoice puts "None" at index 0, so index k stands for stripeSet[k-1] and
  // selecting k on ring k-1 shows the k-th Cistron. With two Cistrons, rings 0 and 1 select
  // indices 1 and 2 and ring 2 selects "None".
  populateGenomeChoice(circle0);
  // A programmatic select raises no ItemEvent, so these selections do not reach the canvas;
  // initializeCanvasDisplay sets the matching rings separately and must stay in step with these
  // defaults.
  if (numStrips >= 1)
   circle0.select(1);
  else
   circle0.select(0);

  populateGenomeChoice(circle1);
  if (numStrips >= 2)
   circle1.select(2);
  else
   circle1.select(0);
  
  populateGenomeChoice(circle2);
  if (numStrips >= 3)
   circle2.select(3);
  else
   circle2.select(0);
  
  // Feature choice
  features = new Choice();
  features.addItemListener(listener);
  features.addKeyListener(new keyPressHandler(this));
  // Index 0 is "All" and index i is category i-1 of the browser's CategoryList, the same offset
  // that processFeatureChoice undoes.
  populateFeatureChoice(features);  
  features.select(0);

  // Buttons 
  bClose = new Button("Close");
  bClose.addActionListener(this);
  bClose.addKeyListener(new keyPressHandler(this));
  
  bPrint = new Button("Print");
  bPrint.addActionListener(this);
  bPrint.addKeyListener(new keyPressHandler(this));
	
  bGif = new Button("Save as Gif");
  bGif.addActionListener(this);
  bGif.addKeyListener(new keyPressHandler(this));

  bPS = new Button("Save as PS");
  bPS.addActionListener(this);
  bPS.addKeyListener(new keyPressHandler(this));
  
  bUpdate = new Button("Update");
  bUpdate.addActionListener(this);
  bUpdate.addKeyListener(new keyPressHandler(this));
  
  // Title position 
  titleGroup = new CheckboxGroup();
  
  centreTitle = new Checkbox("Centre", true, titleGroup);
  centreTitle.addItemListener(listener);
  centreTitle.addKeyListener(new keyPressHandler(this));
  
  topTitle = new Checkbox("Top", false, titleGroup);
  topTitle.addItemListener(listener);
  topTitle.addKeyListener(new keyPressHandler(this));
  
  noTitle = new Checkbox("None", false, titleGroup);
  noTitle.addItemListener(listener);
  noTitle.addKeyListener(new keyPressHandler(this));
	
  // Set the size of the window
  setWindowSize();
  // setWindowSize runs before layout and before centreInParent, which reads the size it sets to
  // work out the position.
  GridBagLayout gbl;
 
  gbl = new GridBagLayout();
  this.setLayout(gbl);
  
  // The window background, like the panel backgrounds below, is only set away from Mac OS X.
  if(gB.isMacOsX() == false){
   this.setBackground(bgColour);
  }
  
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.insets = new Insets( 5, 15, 5, 15 );
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.NONE;

  // Plot display
  gbc.gridx = 2; gbc.gridy = 0;
  // The canvas spans columns 2 to 7 and rows 0 to 18 with the only non-zero weights, so it takes
  // all extra space on resize while the controls in columns 0 and 1 keep their preferred size.
  gbc.gridwidth = 6; gbc.gridheight = 19;
  gbc.fill = GridBagConstraints.BOTH;
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.weightx = 1.0;
  gbc.weighty = 1.0;
  gbc.insets = new Insets(15,15,15,15);
  plotCanvas.setBackground(Color.white);

  this.add(plotCanvas, gbc);
  plotCanvas.addKeyListener(new keyPressHandler(this));
  
  // Genome selection
  gbc.gridx = 0; gbc.gridy = 1;
  gbc.gridwidth = 2; gbc.gridheight = 1;
  gbc.weightx = 0.0;
  gbc.weighty = 0.0;
  gbc.insets = new Insets(10,15,5,15);
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.HORIZONTAL;
  this.add(genomeBox, gbc);
  
  GridBagLayout gbl1 = new GridBagLayout();
  GridBagConstraints gbc1 = new GridBagConstraints();
  
  genomeBoxPanel.setLayout(gbl1);

  if(gB.isMacOsX() == false)
   genomeBoxPanel.setBackground(bgColour);
  
  // The gridy values inside each panel only order the rows; GridBagLayout gives rows with no
  // components no height, so starting at 2 leaves no gap.
  gbc1.gridx = 0; gbc1.gridy = 2;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.weightx = 0.0;
  gbc1.weighty = 0.0;
  gbc1.insets = new Insets(5,15,5,15);
  gbc1.anchor = GridBagConstraints.EAST;
  gbc1.fill = GridBagConstraints.NONE;
  genomeBox.add(lab1, gbc1);
  
  gbc1.gridx = 1; gbc1.gridy = 2;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.anchor = GridBagConstraints.CENTER;
  gbc1.fill = GridBagConstraints.HORIZONTAL;
  genomeBox.add(circle0, gbc1);

  gbc1.gridx = 0; gbc1.gridy = 3;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.anchor = GridBagConstraints.EAST;
  gbc1.fill = GridBagConstraints.NONE;
  genomeBox.add(lab2, gbc1);
  
  gbc1.gridx = 1; gbc1.gridy = 3;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.anchor = GridBagConstraints.CENTER;
  gbc1.fill = GridBagConstraints.HORIZONTAL;
  genomeBox.add(circle1, gbc1);

  gbc1.gridx = 0; gbc1.gridy = 4;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.anchor = GridBagConstraints.EAST;
  gbc1.fill = GridBagConstraints.NONE;
  genomeBox.add(lab3, gbc1);
  
  gbc1.gridx = 1; gbc1.gridy = 4;
  gbc1.gridwidth = 1; gbc1.gridheight = 1;
  gbc1.anchor = GridBagConstraints.CENTER;
  gbc1.fill = GridBagConstraints.HORIZONTAL;
  genomeBox.add(circle2, gbc1);


  // Feature Display Choice
  
  gbc.gridx = 0; gbc.gridy = 6;
  gbc.gridwidth = 2; gbc.gridheight = 2;
  gbc.weightx = 0.0;
  gbc.weighty = 0.0;
  gbc.insets = new Insets(5,15,5,15);
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.BOTH;
  this.add(featureBox, gbc);
  
  GridBagLayout gblf = new GridBagLayout();
  GridBagConstraints gbcf = new GridBagConstraints();
  
  featureBoxPanel.setLayout(gblf);
  if(gB.isMacOsX() == false)
   featureBoxPanel.setBackground(bgColour);
  
  gbcf.gridx = 1; gbcf.gridy = 7;
  gbcf.gridwidth = 1; gbcf.gridheight = 1;
  gbcf.anchor = GridBagConstraints.CENTER;
  gbcf.fill = GridBagConstraints.NONE;
  gbcf.insets = new Insets(5,5,10,5);
  featureBoxPanel.add(features, gbcf);

  // Title Display Choices
  gbc.gridx = 0; gbc.gridy = 8;
  gbc.gridwidth = 2; gbc.gridheight = 1;
  gbc.weightx = 0.0;
  gbc.weighty = 0.0;
  gbc.insets = new Insets(5,15,5,15);
  gbc.anchor = GridBagConstraints.WEST;
  gbc.fill = GridBagConstraints.HORIZONTAL;
  this.add(formatBox, gbc);
  
  GridBagLayout gbl2 = new GridBagLayout();
  GridBagConstraints gbc2 = new GridBagConstraints();
  formatBoxPanel.setLayout(gbl2);
  if(gB.isMacOsX() == false)
   formatBoxPanel.setBackground(bgColour);
  
  gbc2.gridx = 0; gbc2.gridy = 9;
  gbc2.gridwidth = 1; gbc2.gridheight = 1;
  gbc2.anchor = GridBagConstraints.EAST;
  gbc2.fill = GridBagConstraints.NONE;
  
  Panel pTitleCheckbox = new Panel();
  pTitleCheckbox.setLayout(new FlowLayout(FlowLayout.LEFT));

  pTitleCheckbox.add(centreTitle);
  pTitleCheckbox.add(topTitle);
  pTitleCheckbox.add(noTitle);

  gbc2.gridx = 1; gbc2.gridy = 9;
  gbc2.gridwidth = 1; gbc2.gridheight = 1;
  gbc2.anchor = GridBagConstraints.CENTER;
  gbc2.fill = GridBagConstraints.NONE;
  formatBoxPanel.add(pTitleCheckbox, gbc2);
  
  // titleBoxPanel reuses gbl2; GridBagLayout stores constraints per component, so one instance can
  // lay out both panels.
  titleBoxPanel.setLayout(gbl2);
   if(gB.isMacOsX() == false)
    titleBoxPanel.setBackground(bgColour);
	
  // The leading space is for display only; the Update handler trims it before the title reaches
  // the canvas.
  titleField.setText(new StringBuffer(" ").append(titleText).toString());
  titleField.setBackground(Color.white);

  gbc2.insets = new Insets(5,15,5,15);
  gbc2.gridx = 0; gbc2.gridy = 10;
  gbc2.gridwidth = 2; gbc2.gridheight = 1;
  gbc2.anchor = GridBagConstraints.CENTER;
  gbc2.fill = GridBagConstraints.NONE;
  titleBoxPanel.add(titleField, gbc2);

  gbc2.insets = new Insets(5,15,5,15);
  gbc2.gridx = 0; gbc2.gridy = 11;
  gbc2.gridwidth = 2; gbc2.gridheight = 1;
  gbc2.anchor = GridBagConstraints.CENTER;
  gbc2.fill = GridBagConstraints.NONE;
  titleBoxPanel.add(bUpdate, gbc2);

  // gbc2 still holds gridy 11 from the Update button, so titleBoxPanel sits in row 11 of
  // formatBoxPanel, below the checkbox row at 9.
  formatBoxPanel.add(titleBoxPanel, gbc2);
  
  // Put the buttons together
  Panel pControl = new Panel();
  pControl.add(bClose);
  pControl.add(bPrint);
  pControl.add(bGif);
  pControl.add(bPS);
  
  gbc.gridx = 2; gbc.gridy = 19;
  gbc.gridwidth = 6; gbc.gridheight = 1;
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.NONE;
  this.add(pControl, gbc);
  
  // Set up the initial canvas display
  initializeCanvasDisplay();  

  // Centre window on the parent
  centreInParent();  
  
  // Handle activation and closing of the window
  addWindowListener(new WindowActivator(this));
  // Both the close box and the activation event are handled by small listener classes that call
  // back into this window.
  addWindowListener(new WindowCloser(this));
 }
 
 /**
  * Each branch tests the event source against one button, so at most one branch runs for a given
  * event.
  */
 public void actionPerformed(ActionEvent e){
  if(e.getSource() == bUpdate){
   // Only the Update button pushes the edited text to the canvas; typing in the field does not
   // change the plot by itself.
   plotCanvas.setTitle(titleField.getText().trim());
   plotCanvas.repaint();
  }

  if(e.getSource() == bClose){
   doClose();
  }
  
  if(e.getSource() == bPrint){
   // Sends the canvas alone to the printer, using the frame found by walking up from the canvas.
   printComponents(plotCanvas);
  }
  
  if(e.getSource() == bGif){
   // SaveGif receives the canvas's current image, so it saves what the canvas last drew.
   new SaveGif(this, plotCanvas.getImage());
  }
  
  if(e.getSource() == bPS){
   String directory = System.getProperty("user.dir");
   FileDialog fd = new FileDialog(this, "Save As", FileDialog.SAVE);
   fd.setDirectory(directory);
   // show blocks until the user closes the dialog; getFile is null on cancel, in which case
   // nothing is written.
   fd.show();
   directory = fd.getDirectory();
   String filename = fd.getFile();
   if (filename == null || filename.length() == 0) {
    fd.dispose();
    return;
   }
   File fi = new File(directory, filename); 
   
   StringWriter sw = new StringWriter();
   
   // PSGr is used as the Graphics for the canvas's own paint, so the PostScript body lands in sw
   // as the same drawing calls that draw on screen.
   PSGr postscript = new PSGr();
   postscript.setOutput(sw);
   plotCanvas.paint(postscript);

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
   catch (IOException err) {
    System.out.println(new StringBuffer("Error saving file ").append(err).toString());
    gB.showAlert("Error", "Error saving file!");
    fd.dispose();
    return;
   }
    
   // Runs only after the file was written without error; a failure setting the Mac creator/type or
   // the extension does not stop the dialog from being disposed below.
   DocumentFile docFile = new DocumentFile(fi);
   try {
    docFile.setMacCreatorAndType("vgrd", "TEXT");
    docFile.setExtension("ps");
   }
   catch (IOException e1) {
   }
   fd.dispose();
  }
 }
   
 /**
  * getPrintJob shows the platform print dialog and returns null if the user cancels, so nothing
  * prints then. The job name comes from the component's name, for example "canvas0 print job".
  * printAll draws the component and its children onto the page Graphics, which is disposed before
  * end finishes the job.
  */
 static void printComponents(Component c) {
  Frame fr = getFrame(c);
  Toolkit tk = Toolkit.getDefaultToolkit();
  if (tk != null) {
   String name = new StringBuffer(String.valueOf(c.getName())).append(" print job").toString();
   PrintJob pj = tk.getPrintJob( fr, name, null);
   if (pj != null) {
    Graphics pg = pj.getGraphics();
    if (pg != null) {
     c.printAll(pg);
     pg.dispose();
    }
    pj.end();
   }
  }
 }
 
 /**
  *  Process item state changes
  */
 
 public class Listener implements ItemListener{
  /**
   * Any Choice other than features counts as a genome choice, and only grouped Checkboxes are
   * handled; every event ends in a repaint, whether or not state changed.
   */
  public void itemStateChanged(ItemEvent e){
  
   // Choice list
   if(e.getSource() instanceof Choice){

    Choice chosen = (Choice)e.getSource();
    int pos = chosen.getSelectedIndex();
    
    if(e.getSource().equals(features))
     processFeatureChoice(chosen, pos);
    else
     processGenomeChoice(chosen, pos);
   }
   
   // Checkbox
   else if(e.getSource() instanceof Checkbox){
    Checkbox chk = (Checkbox)e.getSource();
    if(chk.getCheckboxGroup() != null){
     CheckboxGroup chkGp = chk.getCheckboxGroup();
     processChecked(chk, chkGp);
    }
   }
   plotCanvas.repaint();
  }
 }

 /**
  * Only the three ring Choices reach this method, so ring is always 0 to 2 here. For example,
  * index 2 on circle1 puts stripeSet[1] on ring 1, and index 0 clears the ring.
  */
 private void processGenomeChoice(Choice cho, int pos){
  int ring = -1;
  
  if(cho.equals(circle0)) ring = 0;
  else if(cho.equals(circle1)) ring = 1;
  else if(cho.equals(circle2)) ring = 2;
  
  // Index 0 is "None"
  if(pos == 0)
   plotCanvas.setRing(ring, null);
  else
   plotCanvas.setRing(ring, stripeSet[pos-1]);
 }
 
 /**
  *  Only display features of the category chosen
  */

 private void processFeatureChoice(Choice cho, int pos){
  
  // pos-1 undoes the "All" entry at index 0; passing null to setFeature lifts the filter, which
  // initializeCanvasDisplay also uses as the starting state.
  CategoryList catList = gB.getStripeList().getCategoryList();
  ColourCategory cc = null;
  
  if(pos > 0){
   cc = catList.getColourCat(pos-1);
  }
  
  plotCanvas.setFeature(cc);
 }
 
 /**
  * Centre and Top both make the title visible again after None hid it. None only hides the title
  * and leaves the centring flag as it was.
  */
 private void processChecked(Checkbox chk, CheckboxGroup chkGp){
  if(chkGp.equals(titleGroup)){
   if(chk.equals(centreTitle)){
    plotCanvas.setTitleCentred(true);
    plotCanvas.setTitleVis(true);
   }
   if(chk.equals(topTitle)){
    plotCanvas.setTitleCentred(false);
    plotCanvas.setTitleVis(true);
   }
   else if(chk.equals(noTitle)){
    plotCanvas.setTitleVis(false);
   }
  }
 }

 private void populateGenomeChoice(Choice cho){
  cho.add("None");
  for(int i = 0;i < numStrips;i++){
   cho.add(stripeSet[i].getName());
  }
 }

 private void populateFeatureChoice(Choice cho){
  cho.add("All");
  
  CategoryList catList = gB.getStripeList().getCategoryList();
  for(int i = 0;i < catList.getListSize();i++){
   cho.add(catList.getColourCat(i).getCategory());
  }
 }
 
 /**
  * Must match the Choice defaults set in the constructor: ring i shows stripeSet[i] when at least
  * i+1 Cistrons exist, otherwise nothing, which is "None" in its Choice.
  */
 private void initializeCanvasDisplay(){
  
  // Set up titles
  plotCanvas.setTitleVis(true);
  
  // Allow features to be displayed
  plotCanvas.setFeature(null);
  
  // Add features to the display
  for(int i = 0;i < NUM_RINGS;i++){
   if(numStrips >= (i+1)){
    plotCanvas.setRing(i, stripeSet[i]);
   }
   else{
    plotCanvas.setRing(i, null);
   }
  }
 }
  
/**
  * Set up stripeSet
  */
 
 private void makeStripeSet(){
  
  // Only Cistron stripes are kept, packed at the front in list order; numStrips ends as their
  // count, and the Choice and ring code read only that many entries.
  stripeSet = new Stripe[gB.sList.getSize()];

  for(int i = 0;i < gB.sList.getSize();i++){
   Stripe strip = gB.sList.getStripe(i);
   if(strip instanceof Cistron){
    this.stripeSet[numStrips] = strip;
    numStrips++;
   }
  }
 }
 
 /**
  *  Set the size of the window relative to the screen
  */
 
 public void setWindowSize(){
  
  Toolkit toolkit = Toolkit.getDefaultToolkit();
  Dimension scrnSize = toolkit.getScreenSize();
  
  // Width is 90% of the screen width and height 70% of that width, in integer arithmetic. On a
  // 1920-pixel-wide screen this gives 1728 by 1209.
  winWidth = (scrnSize.width*9)/10;
  winHeight = (winWidth*7)/10;
  
  setSize(winWidth, winHeight);
 }
 
 /**
  * getLocationOnScreen needs the parent to be showing on screen. If this window is wider or taller
  * than the parent, that axis lines up with the parent's edge instead of centring. For example, a
  * parent 800 wide at x=100 and a window 600 wide give x = (800-600)/2 + 100 = 200.
  */
 public void centreInParent(){
  // Centre on the parent frame
  Point topLeft = winParent.getLocationOnScreen();
  Dimension parentSize = winParent.getSize();
  Dimension winSize = this.getSize();
  
  int x,y;
  
  if(parentSize.width > winSize.width)
   x = (parentSize.width - winSize.width)/2+topLeft.x;
  else
   x = topLeft.x;
  
  if(parentSize.height > winSize.height)
   y = (parentSize.height - winSize.height)/2+topLeft.y;
  else
   y = topLeft.y;
  
  this.setLocation(x,y);
 }

 /**
  *  Find the frame containing the component
*/
 
 static Frame getFrame(Component c) {
  // The search starts at c's parent, so c itself is never returned even if it is a Frame; it
  // returns null when no ancestor is a Frame.
  Component p = c;
  
  for (;;) {
   p = p.getParent();
   if (p == null) return null;
   if (p instanceof Frame) return (Frame) p;
  }
 }

  /**
   *  doClose() - close window
 */
  
  public void doClose(){
   // The window is hidden first, then unregistered from the WindowManager, then disposed to
   // release its native resources.
   this.setVisible(false);
  winMan.removeWindow(this);
  this.dispose();
 }
  
  public static class WindowCloser extends WindowAdapter{
   private final GenomeGraphWindow owner;
   
   public void windowClosing(WindowEvent evt){
    owner.doClose();
   }
   
   public WindowCloser(GenomeGraphWindow owner){
    this.owner = owner;
   }
  }
  
  /**
   * Bring GlaBrowser menu bar up when this window is active
*/
  
  static class WindowActivator extends WindowAdapter{
   private final GenomeGraphWindow owner;
   
   public void windowActivated(WindowEvent evt) {
    // The window shows the browser's menu bar while active and then tells the WindowManager it is
    // the active window.
    owner.setMenuBar(owner.gB.getMenuBar());
    owner.notifyActive();
   }
   WindowActivator(GenomeGraphWindow owner){
    this.owner = owner;
   }
  }
void notifyActive(){
   winMan.notifyActive(this);
}
  
  public static class keyPressHandler extends KeyAdapter{
   private final GenomeGraphWindow owner;
   
   public void keyPressed(KeyEvent e){
    // On Mac OS X, Meta is the Command key, so Command-W closes this window and Command-Q asks the
    // browser to quit. Every control gets its own handler so that the shortcuts work whichever
    // control has focus.
    if(e.getKeyCode() == KeyEvent.VK_W &&
	e.isMetaDown()){
     owner.doClose();
    }
    else if(e.getKeyCode() == KeyEvent.VK_Q &&
	    e.isMetaDown()){
     // Bring GlaBrowser to front and quit
     owner.gB.toFront();
     // The browser is brought to the front first, so anything it shows while quitting appears
     // above this window.
     owner.gB.doQuit();
    }
   }
   public keyPressHandler(GenomeGraphWindow owner){
    this.owner = owner;
   }
  }
  
}
