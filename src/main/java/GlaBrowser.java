/*
 * Runs the main window: the constructor reads the preferences file from the home directory, builds
 * the stripe list and the browser, then the menus, the window manager and the listeners. Every
 * menu command arrives in actionPerformed, which tells items apart by identity, or hands the item
 * of a stripe submenu to stripeAction together with the stripe its label names. File commands go
 * through chooseFile, which leaves its result in chosenDir and chosenFile, then openFile, then a
 * parser, and end in updateMenus and updateWindow so the enabled items and the drawing follow the
 * new state. Browser settings are copied out of the preferences at start and back into them in
 * shutDown, which writes them to the same file.
 */
import AlneVel.SaveGif;

import GeneralDialog.Alert;

import MapComponents.Cistron;
import MapComponents.CustomCategory;
import MapComponents.CustomCategoryList;
import MapComponents.Homolog;
import MapComponents.Stripe;

import gjt.RadioMenu;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The program's main window. It holds the preferences, the stripe list and the browser that draws
 * it, and the menu bar through which files are loaded and saved and the other windows and dialogues
 * are opened. The graph windows borrow its menu bar while they are active.
 */
public class GlaBrowser extends Frame implements ActionListener {

  DerBrowser dB;
  StripeList sList;
  /**
   * Only gates the Revert item in updateMenus; it is cleared on revert and whenever an unload
   * leaves no comparison loaded.
   */
  boolean isCoaligned = false;

  private Preferences prefs;
  private WindowManager winMan;
  /**
   * doQuit clears this before showing the confirm dialogue and reads it after show() returns;
   * setConfirmQuit is how it becomes true.
   */
  private boolean confirmQuit = false;

  /**
   * The preferences file, kept in the user's home directory.
   */
  final static String PREFS_FILE = ".glabrowser.pref";

  /**
   * Kind codes for load: GENOME and SEQUENCE pick their parsers, and any other value is parsed as
   * a comparison.
   */
  final static int GENOME = 0;
  final static int SEQUENCE = 1;
  final static int COMPARISON = 2;

  /**
   * Overwritten by each open dialogue, including a cancelled one, so callers read them straight
   * after chooseFile returns true.
   */
  private String chosenDir;   // Directory and name of the file last chosen in an open dialogue.
  private String chosenFile;

  // Menus.

  private MenuBar menuBar;
  /**
   * Left empty in makeMenus and handed to the WindowManager in the constructor.
   */
  private RadioMenu windowMenu;
  private Menu importMenu, cogPttMenu, cogTextMenu, saveSetMenu, saveAsMenu, unloadMenu;
  private Menu horiMenu, circMenu;
  private MenuItem openGenBank, openData, loadSeq, loadHom, loadHomPID, openProject;
  private MenuItem newSet, loadSet, save, saveGif, printMap, unloadAll, quit;
  private MenuItem findAgain, traversePairs, traverseNoPairs, stripeVis, setSlice, viewExtras;
  private MenuItem genomeInfo, rename, genomeGraph, dotPlot;
  private MenuItem fitMax, scorePref, fitUpdate, coalignID, coalignCoord, revert;
  private CheckboxMenuItem reverse;
  private MenuItem settings, keyHelp, colourHelp, about;

  /**
   * The custom sets listed in the Save Custom Set menu; an item's action command is its index here.
   */
  private Vector customSets = new Vector();

  /**
   * Handles the Window menu, whose items bring their window to the front, and the reverse item.
   */
  class Listener implements ItemListener {
    /**
     * The reverse item reverses the second genome of the comparison and redraws at the current
     * zoom position; any other source is taken to be a Window menu item whose label names its
     * window.
     */
    public void itemStateChanged(ItemEvent event) {
      if (event.getSource() == reverse) {
        sList.getSubStripe2().setReversed(reverse.getState());
        updateWindow(true, dB.getZoomPos());
      }
      else {
        // The cast holds only because this listener is registered on the reverse item and on the
        // Window menu items, both checkbox items.
        CheckboxMenuItem item = (CheckboxMenuItem)event.getSource();
        windowMenu.selectItem(item);
        Frame f = winMan.getWindow(item.getLabel());
        // The label may no longer match an open window, so a null result is skipped.
        if (f != null) f.toFront();
      }
    }
  }

  static class WindowCloser extends WindowAdapter {
    private final GlaBrowser owner;
    public void windowClosing(WindowEvent event) {
      // Closing the main window goes through the same path as the Quit item, so unsaved stripes
      // still prompt.
      owner.doQuit();
    }
    WindowCloser(GlaBrowser owner) {
      this.owner = owner;
    }
  }

  /**
   * Takes back the menu bar a graph window may have borrowed, and marks this window active in the
   * Window menu.
   */
  static class WindowActivator extends WindowAdapter {
    private final GlaBrowser owner;
    public void windowActivated(WindowEvent event) {
      // The field is used, not getMenuBar on the frame, so the bar comes back here even after a
      // graph window has shown it.
      owner.setMenuBar(owner.menuBar);
      owner.winMan.notifyActive(owner);
    }
    WindowActivator(GlaBrowser owner) {
      this.owner = owner;
    }
  }


  /**
   * Order matters: preferences, then the stripe list and browser, then menus, then the window
   * manager, then updateMenus, which reads both the items and the stripe list.
   */
  public GlaBrowser() {

    // The preferences must be read before the browser is made, as its constructor fetches them.
    prefs = new Preferences(this);
    // The same path shutDown writes to, so settings persist between runs.
    File prefFile = new File(System.getProperty("user.home"), PREFS_FILE);
    if (prefFile.exists()) {
      // On a read failure openFile has already alerted and returned null, and the defaults stay in
      // place.
      BufferedReader bReader = openFile(prefFile.getParent(), PREFS_FILE);
      if (bReader != null) {
        prefs.readPreferences(bReader);
        closeFile(bReader);
      }
    }

    sList = new StripeList(this);
    // The browser takes the stripe list, so the list must exist first.
    dB = new DerBrowser(this, sList);
    add("Center", dB);
    // These are the values shutDown copies back, except the colour choice, which setColChoice
    // keeps in both places at once.
    dB.setLabelSize(prefs.getFontSize());
    dB.setHomolWidth(prefs.getStripWidth());
    dB.setColChoice(prefs.getColChoice());
    dB.setSingStagger(prefs.getSingleStagger());
    dB.setPairStagger(prefs.getPairStagger());
    dB.setLabelBG(prefs.getLabelBack());
    dB.setFindDefault(prefs.getFindDefault());
    dB.setSearchDefault(prefs.getSearchDefault());

    // The title must be set first: the window manager labels its first entry with it.
    setTitle("GlaBrowser");
    // makeMenus must run before setMenuBar and before WindowManager, which both use the menus it
    // creates.
    makeMenus();
    setMenuBar(menuBar);
    // A separate Listener instance for the window menu items; the reverse item got its own in
    // makeMenus.
    winMan = new WindowManager(this, windowMenu, new Listener());
    // Sets the items' enabled states; with nothing loaded yet most of them start disabled.
    updateMenus();

    addWindowListener(new WindowCloser(this));
    addWindowListener(new WindowActivator(this));
    setSize(800, 700);
    show();
  }


  public static void main(String[] args) {
    new GlaBrowser();
  }


  /**
   * Builds the menu bar. Every plain item made by addItem reports to actionPerformed; the stripe
   * submenus start empty and are filled by updateMenus.
   */
  private void makeMenus() {
    menuBar = new MenuBar();

    Menu file = new Menu("File");
    menuBar.add(file);
    openGenBank = addItem(file, "Open GenBank File...");
    openData = addItem(file, "Open Data File...");
    loadSeq = addItem(file, "Load Sequence File...");
    loadHom = addItem(file, "Load Comparison File...");
    loadHomPID = addItem(file, "Load Comparison File by Protein IDs...");
    openProject = addItem(file, "Open Project...");
    file.addSeparator();
    importMenu = addMenu(file, "Import Annotation Data");
    cogPttMenu = addMenu(file, "Load COG Categories from PTT File");
    cogTextMenu = addMenu(file, "Load COG Categories from Text File");
    file.addSeparator();
    newSet = addItem(file, "New Custom Set...");
    loadSet = addItem(file, "Load Custom Set...");
    saveSetMenu = addMenu(file, "Save Custom Set");
    file.addSeparator();
    save = addItem(file, "Save");
    saveAsMenu = addMenu(file, "Save As");
    saveGif = addItem(file, "Save Map as GIF...");
    printMap = addItem(file, "Print Map...");
    file.addSeparator();
    unloadMenu = addMenu(file, "Unload");
    unloadAll = addItem(file, "Unload All...");
    file.addSeparator();
    quit = addItem(file, "Quit");
    // The shortcut uses the platform's menu modifier together with Q.
    quit.setShortcut(new MenuShortcut(KeyEvent.VK_Q));

    Menu view = new Menu("View");
    menuBar.add(view);
    findAgain = addItem(view, "Find Again");
    traversePairs = addItem(view, "Traverse Pairs...");
    traverseNoPairs = addItem(view, "Traverse Unpaired Genes...");
    view.addSeparator();
    stripeVis = addItem(view, "Show/Hide Stripes...");
    setSlice = addItem(view, "Set Slice...");
    viewExtras = addItem(view, "GC Bias...");
    genomeInfo = addItem(view, "Genome Info...");
    rename = addItem(view, "Rename Genome...");
    view.addSeparator();
    genomeGraph = addItem(view, "Genome Comparison Diagram");
    horiMenu = addMenu(view, "Horizontal Diagram");
    circMenu = addMenu(view, "Circular Diagram");
    dotPlot = addItem(view, "Dot Plot");

    Menu comparison = new Menu("Comparison");
    menuBar.add(comparison);
    fitMax = addItem(comparison, "Comparison Max...");
    scorePref = addItem(comparison, "Score Display Filter...");
    fitUpdate = addItem(comparison, "Update Scores...");
    comparison.addSeparator();
    coalignID = addItem(comparison, "Co-align by Gene ID...");
    coalignCoord = addItem(comparison, "Co-align by Coordinates...");
    revert = addItem(comparison, "Revert Co-alignment");
    comparison.addSeparator();
    // A checkbox item fires item events, not action events, so it is wired to Listener instead of
    // actionPerformed.
    reverse = new CheckboxMenuItem("Reverse Second Genome");
    reverse.addItemListener(new Listener());
    comparison.add(reverse);

    Menu settingsMenu = new Menu("Settings");
    menuBar.add(settingsMenu);
    settings = addItem(settingsMenu, "Settings...");

    windowMenu = new RadioMenu("Window");
    menuBar.add(windowMenu);

    Menu help = new Menu("Help");
    menuBar.add(help);
    keyHelp = addItem(help, "Keyboard Help");
    colourHelp = addItem(help, "Colour Key");
    about = addItem(help, "About GlaBrowser");
  }


  private MenuItem addItem(Menu menu, String label) {
    MenuItem item = new MenuItem(label);
    item.addActionListener(this);
    menu.add(item);
    return item;
  }


  /**
   * The submenu itself gets no listener; its items get one through addItem when fillStripeMenu
   * adds them.
   */
  private Menu addMenu(Menu menu, String label) {
    Menu sub = new Menu(label);
    menu.add(sub);
    return sub;
  }


  /**
   * Enables each item by the state it needs, and rebuilds the menus that list the loaded stripes and
   * the custom sets.
   */
  public void updateMenus() {
    // Genomes are the Cistron stripes; noSequence becomes true when at least one of them lacks a
    // sequence.
    int genomes = 0;
    boolean noSequence = false;
    for (int i = 0; i < sList.getSize(); i++) {
      if (sList.getStripe(i) instanceof Cistron) {
        genomes++;
        if (!((Cistron)sList.getStripe(i)).hasSequence()) noSequence = true;
      }
    }
    boolean hasHom = sList.hasHomolog();

    // Offered only while some genome is still without its sequence.
    loadSeq.setEnabled(noSequence);
    // A comparison needs two genomes and none already loaded; the same holds for the protein-ID
    // form.
    loadHom.setEnabled(genomes >= 2 && !hasHom);
    loadHomPID.setEnabled(genomes >= 2 && !hasHom);
    newSet.setEnabled(genomes > 0);
    loadSet.setEnabled(genomes > 0);
    // Save is live while any stripe has changes not yet written.
    save.setEnabled(!sList.isAllSaved());
    saveGif.setEnabled(genomes > 0);
    printMap.setEnabled(genomes > 0);
    unloadAll.setEnabled(sList.getSize() > 0);

    findAgain.setEnabled(genomes > 0);
    traversePairs.setEnabled(hasHom);
    traverseNoPairs.setEnabled(genomes > 0);
    stripeVis.setEnabled(genomes > 0);
    setSlice.setEnabled(genomes > 0);
    viewExtras.setEnabled(genomes > 0);
    genomeInfo.setEnabled(genomes > 0);
    rename.setEnabled(genomes > 0);
    genomeGraph.setEnabled(genomes >= 2);
    dotPlot.setEnabled(hasHom);

    scorePref.setEnabled(hasHom);
    // Short-circuit evaluation means the comparison's two genomes are asked about sequences only
    // when a comparison exists.
    fitUpdate.setEnabled(hasHom && sList.getSubStripe1().hasSequence() && sList.getSubStripe2().hasSequence());
    coalignID.setEnabled(hasHom);
    coalignCoord.setEnabled(hasHom);
    revert.setEnabled(isCoaligned);
    reverse.setEnabled(hasHom);
    // The checkbox mirrors the model's state so it stays right after loads, unloads and reverts.
    reverse.setState(hasHom && sList.getSubStripe2().isReversed());

    // Genome-only submenus leave out the comparison; Save As and Unload also list it.
    fillStripeMenu(importMenu, false);
    fillStripeMenu(cogPttMenu, false);
    fillStripeMenu(cogTextMenu, false);
    fillStripeMenu(saveAsMenu, true);
    fillStripeMenu(unloadMenu, true);
    fillStripeMenu(horiMenu, false);
    fillStripeMenu(circMenu, false);

    // Both are cleared together so each item's action command stays equal to its set's index; for
    // example two sets on genome A and one on B get the commands 0, 1 and 2.
    saveSetMenu.removeAll();
    customSets.removeAllElements();
    for (int i = 0; i < sList.getSize(); i++) {
      if (sList.getStripe(i) instanceof Cistron) {
        Cistron cis = (Cistron)sList.getStripe(i);
        CustomCategoryList ccList = cis.getCustomCategoryList();
        for (int j = 0; j < ccList.getListSize(); j++) {
          MenuItem item = addItem(saveSetMenu, cis.getUniqueName() + ": " + ccList.getCategory(j).getName());
          // The command is taken before addElement, so it equals the index the set is about to
          // occupy.
          item.setActionCommand(String.valueOf(customSets.size()));
          customSets.addElement(ccList.getCategory(j));
        }
      }
    }
    saveSetMenu.setEnabled(customSets.size() > 0);
  }


  /**
   * Lists every genome, and the comparison too if asked, by its unique name.
   */
  private void fillStripeMenu(Menu menu, boolean withHomolog) {
    // Rebuilt from scratch on each call; a menu left with no items is disabled.
    menu.removeAll();
    for (int i = 0; i < sList.getSize(); i++) {
      Stripe strip = sList.getStripe(i);
      if (strip instanceof Cistron || (withHomolog && strip instanceof Homolog)) {
        addItem(menu, strip.getUniqueName());
      }
    }
    menu.setEnabled(menu.getItemCount() > 0);
  }


  /**
   * The Save Custom Set test must come first, since its items also sit in a submenu and would
   * otherwise go to stripeAction with labels that name no stripe.
   */
  public void actionPerformed(ActionEvent event) {
    MenuItem item = (MenuItem)event.getSource();

    if (item.getParent() == saveSetMenu) {
      saveSet((CustomCategory)customSets.elementAt(Integer.parseInt(item.getActionCommand())));
    }
    else if (item.getParent() instanceof Menu && ((Menu)item.getParent()).getParent() instanceof Menu) {
      // An item of a stripe submenu: its label is the unique name of the stripe it acts on.
      stripeAction((Menu)item.getParent(), sList.findStripeByUName(item.getLabel()));
    }
    else if (item == openGenBank) {
      // For GENOME the last argument asks that the sequence be loaded with the genome.
      if (chooseFile("Open GenBank File")) load(GENOME, chosenDir, chosenFile, true);
    }
    else if (item == openData) {
      if (chooseFile("Open Data File")) load(GENOME, chosenDir, chosenFile, false);
    }
    else if (item == loadSeq) {
      if (chooseFile("Load Sequence File")) load(SEQUENCE, chosenDir, chosenFile, false);
    }
    else if (item == loadHom) {
      if (chooseFile("Load Comparison File")) load(COMPARISON, chosenDir, chosenFile, false);
    }
    else if (item == loadHomPID) {
      // For COMPARISON the last argument selects matching by protein IDs.
      if (chooseFile("Load Comparison File")) load(COMPARISON, chosenDir, chosenFile, true);
    }
    else if (item == openProject) {
      openProject();
    }
    else if (item == newSet) {
      CustomSetDialogue csd = new CustomSetDialogue(this, "New Custom Set");
      csd.show();
    }
    else if (item == loadSet) {
      BufferedReader bReader;
      // Short-circuit evaluation opens the file only after a choice, and bReader is assigned
      // inside the test.
      if (chooseFile("Load Custom Set") && (bReader = openFile(chosenDir, chosenFile)) != null) {
        // The reader is handed over and closed before isParsed is asked, so the set is taken in
        // while the reader is still open.
        CustomSetReader csr = new CustomSetReader(bReader, this, sList);
        closeFile(bReader);
        if (csr.isParsed()) {
          updateMenus();
          showAlert("", "Set loaded: " + csr.getSetName());
        }
      }
    }
    else if (item == save) {
      saveAll();
    }
    else if (item == saveGif) {
      new SaveGif(this, dB.getImage());
    }
    else if (item == printMap) {
      printMap();
    }
    else if (item == unloadAll) {
      RemoveDialogue rd = new RemoveDialogue(this, "Unload All", dB, sList);
      rd.show();
      // After the dialogue returns, a vanished comparison also ends any co-alignment.
      if (!sList.hasHomolog()) setCoaligned(false);
      updateMenus();
    }
    else if (item == quit) {
      doQuit();
    }
    else if (item == findAgain) {
      dB.findAgain();
    }
    else if (item == traversePairs) {
      PairTraverseDialogue ptd = new PairTraverseDialogue(this, "Traverse Pairs", dB);
      ptd.show();
    }
    else if (item == traverseNoPairs) {
      NoPairTraverseDialogue nptd = new NoPairTraverseDialogue(this, "Traverse Unpaired Genes", dB);
      nptd.show();
    }
    else if (item == stripeVis) {
      StripeVisDialogue svd = new StripeVisDialogue(this, "Show/Hide Stripes", dB, sList);
      svd.show();
    }
    else if (item == setSlice) {
      SetSliceDialogue ssd = new SetSliceDialogue(this, "Set Slice");
      ssd.show();
    }
    else if (item == viewExtras) {
      ViewExtrasDialogue ved = new ViewExtrasDialogue(this, "GC Bias");
      ved.show();
    }
    else if (item == genomeInfo) {
      GenomeInfo gi = new GenomeInfo(this, "Genome Information", !isMacOsX());
      gi.show();
    }
    else if (item == rename) {
      RenameDialogue rd = new RenameDialogue(this, "Rename Genome");
      rd.show();
    }
    else if (item == genomeGraph) {
      // An existing diagram window is raised rather than a second one opened; the dot plot and the
      // stripe diagrams below follow the same rule.
      WindowMenuItem wmi = winMan.findGenomeGraphWindow();
      if (wmi != null) wmi.getFrame().toFront();
      else new GenomeGraphWindow(this).show();
    }
    else if (item == dotPlot) {
      WindowMenuItem wmi = winMan.findDotPlotWindow();
      if (wmi != null) wmi.getFrame().toFront();
      else new DotPlotWindow(sList.getHomolog(), this).show();
    }
    else if (item == fitMax) {
      SetFitMaxDialogue sfmd = new SetFitMaxDialogue(this, "Maximum Protein Length");
      sfmd.show();
    }
    else if (item == scorePref) {
      ScorePrefDialogue spd = new ScorePrefDialogue(this, dB, "Score Display Filter");
      spd.show();
    }
    else if (item == fitUpdate) {
      FitUpdateDialogue fud = new FitUpdateDialogue(this, "Update Scores", getProteinCfMax());
      fud.show();
    }
    else if (item == coalignID) {
      CoalignByIDDialogue cid = new CoalignByIDDialogue(this, "Co-align by Gene ID");
      cid.show();
    }
    else if (item == coalignCoord) {
      CoalignByCoordDialogue ccd = new CoalignByCoordDialogue(this, "Co-align by Coordinates");
      ccd.show();
    }
    else if (item == revert) {
      resetAlignment();
    }
    else if (item == settings) {
      PreferencesDialogue pd = new PreferencesDialogue(this, dB, "Settings");
      pd.show();
    }
    else if (item == keyHelp) {
      // isMac is tested first and also matches Mac OS X, since that name begins with "Mac".
      if (isMac()) doHelp("helpfiles/key.html", "Cannot find help file!");
      else if (isWindows()) doHelp("helpfiles/keyW.html", "Cannot find help file!");
      else doHelp("helpfiles/keyU.html", "Cannot find help file!");
    }
    else if (item == colourHelp) {
      ColourHelp ch = new ColourHelp(this, "Colour Key");
      ch.show();
    }
    else if (item == about) {
      handleAbout();
    }
  }


  /**
   * Carries out the action of a stripe submenu on the stripe chosen from it.
   */
  private void stripeAction(Menu menu, Stripe strip) {
    // The stripe comes from the label of the chosen item; import and COG menus list only Cistron
    // stripes, so the casts below hold there.
    if (menu == importMenu) {
      BufferedReader bReader;
      if (chooseFile("Import Annotation Data") && (bReader = openFile(chosenDir, chosenFile)) != null) {
        DataLoadDialog dld = new DataLoadDialog(this, (Cistron)strip, bReader, "Import Annotation Data");
        dld.show();
        // The reader is closed only after the dialogue's show() returns.
        closeFile(bReader);
      }
    }
    else if (menu == cogPttMenu || menu == cogTextMenu) {
      loadCOG((Cistron)strip, menu == cogPttMenu);
    }
    else if (menu == saveAsMenu) {
      // The file-dialogue form of SaveText writes the stripe; the name chosen becomes its file.
      SaveText st = new SaveText(this, sList.writeStripe(strip), false, "TEXT", "DPLB");
      // The chosen name and directory become the stripe's own, so later Save commands write there;
      // the sequence file follows into the same directory.
      if (!st.hasCancelled()) {
        strip.setFileName(st.filename);
        strip.setDirectory(st.getDirectory());
        saveSequence(strip);
        strip.setSaved(true);
        updateMenus();
      }
    }
    else if (menu == unloadMenu) {
      // Same follow-up as Unload All: drop the co-alignment if no comparison remains, then refresh
      // the menus.
      RemoveDialogue rd = new RemoveDialogue(this, "Unload", dB, sList, strip);
      rd.show();
      if (!sList.hasHomolog()) setCoaligned(false);
      updateMenus();
    }
    else if (menu == horiMenu) {
      WindowMenuItem wmi = winMan.findHoriGraphWindow(strip);
      if (wmi != null) wmi.getFrame().toFront();
      else new HoriGraphWindow(strip, this).show();
    }
    else if (menu == circMenu) {
      WindowMenuItem wmi = winMan.findCircGraphWindow(strip);
      if (wmi != null) wmi.getFrame().toFront();
      else new CircGraphWindow(strip, this).show();
    }
  }


  /**
   * Shows an open dialogue. Returns false if it was cancelled; otherwise the choice is left in
   * chosenDir and chosenFile.
   */
  private boolean chooseFile(String title) {
    // The standard AWT dialogue returns a null file name when cancelled, which is what the result
    // tests.
    FileDialog fd = new FileDialog(this, title, FileDialog.LOAD);
    fd.show();
    chosenDir = fd.getDirectory();
    chosenFile = fd.getFile();
    fd.dispose();
    return chosenFile != null;
  }


  /**
   * Returns a reader for the file, or null after an alert if it cannot be opened.
   */
  private BufferedReader openFile(String directory, String filename) {
    // FileReader reports a missing file as FileNotFoundException, which this catch covers.
    try {
      return new BufferedReader(new FileReader(new File(directory, filename)));
    }
    catch (IOException e) {
      showAlert("Error", "Cannot open file " + filename);
      return null;
    }
  }


  /**
   * Errors on close are ignored; there is nothing further to do with the reader.
   */
  private void closeFile(BufferedReader bReader) {
    try {
      bReader.close();
    }
    catch (IOException e) {}
  }


  /**
   * Loads a genome (flag: with sequence), a sequence or a comparison (flag: by protein IDs) from a
   * file, and shows the result. A missing name, as a short project file gives, loads nothing.
   */
  private boolean load(int kind, String directory, String filename, boolean flag) {
    // A null or empty name counts as success, so a project missing an entry, for example no
    // sequence file for the first genome, still goes on to its next file.
    if (filename == null || filename.length() == 0) return true;
    BufferedReader bReader = openFile(directory, filename);
    // A file that cannot be opened returns false, which ends a project load.
    if (bReader == null) return false;
    boolean loaded;
    if (kind == GENOME) {
      // The GenBank parser signals success with a non-null result.
      loaded = sList.parseGenBank(bReader, filename, directory, flag) != null;
    }
    else if (kind == SEQUENCE) {
      loaded = sList.parseSequence(bReader, filename);
    }
    else {
      loaded = sList.parseHomolog(bReader, filename, directory, flag);
      // The missing-gene count is reported only when the comparison itself loaded.
      if (loaded && sList.getMissingGenes() > 0) {
        showAlert("", sList.getMissingGenes() + " genes of the comparison file\nwere not found.");
      }
    }
    // Menus and drawing are refreshed even when parsing failed, with the view reset to its start.
    closeFile(bReader);
    updateMenus();
    updateWindow(true, 0);
    return loaded;
  }


  /**
   * Loads the files a project names, from the project's directory, stopping at the first that fails.
   */
  private void openProject() {
    BufferedReader bReader;
    // Short-circuit evaluation again: nothing opens if the dialogue is cancelled.
    if (!chooseFile("Open Project") || (bReader = openFile(chosenDir, chosenFile)) == null) return;
    Project proj = new Project(bReader, chosenFile, chosenDir);
    boolean parsed = proj.parseProjectFile(bReader);
    closeFile(bReader);
    if (!parsed) {
      showAlert("Error", "Can't parse data!");
      return;
    }
    // All named files are read from the project's directory, not from where the project file was
    // chosen.
    String dir = proj.getProjDirectory();
    // Order is first genome, its sequence, second genome, its sequence, then the comparison; &&
    // stops at the first false, so the comparison loads only when everything before it succeeded.
    if (load(GENOME, dir, proj.getStripeFilename1(), false)
        && load(SEQUENCE, dir, proj.getStripeSeqFile1(), false)
        && load(GENOME, dir, proj.getStripeFilename2(), false)
        && load(SEQUENCE, dir, proj.getStripeSeqFile2(), false)) {
      load(COMPARISON, dir, proj.getHomologFilename(), false);
    }
  }


  /**
   * Sets COG categories on a genome from a PTT table or a text file, and tells how many genes were
   * set.
   */
  private void loadCOG(Cistron cis, boolean ptt) {
    // The PTT and text loaders read in their constructors and report success and a count the same
    // way.
    BufferedReader bReader;
    if (!chooseFile("Load COG Categories") || (bReader = openFile(chosenDir, chosenFile)) == null) return;
    boolean parsed;
    int parsedSum;
    if (ptt) {
      COGLoaderPTT loader = new COGLoaderPTT(bReader, cis, sList.getCategoryList());
      parsed = loader.isParsed();
      parsedSum = loader.getParsedSum();
    }
    else {
      COGLoaderText loader = new COGLoaderText(bReader, cis, sList.getCategoryList());
      parsed = loader.isParsed();
      parsedSum = loader.getParsedSum();
    }
    closeFile(bReader);
    // Only a change of at least one gene marks the genome unsaved and redraws, keeping the current
    // position.
    if (parsedSum > 0) {
      checkSave(cis);
      updateWindow(false, 0);
    }
    // The count is shown either way, so a partly failed read still tells how many genes were set.
    if (parsed) showAlert("", "COG categories set for\n" + parsedSum + " genes.");
    else showAlert("Error", "Error reading COG file!\nCOG categories set for\n" + parsedSum + " genes.");
  }


  /**
   * Saves a custom set in the form CustomSetReader reads: genome ID, set name, one gene ID a line.
   */
  private void saveSet(CustomCategory cc) {
    // The first line is the genome ID and the second the set name; the member list follows as
    // given.
    String setText = cc.getGenome().getID() + "\n" + cc.getName() + "\n" + cc.getMemberList();
    SaveText st = new SaveText(this, setText, false, "TEXT", "DPLB");
    // The set stays unsaved when the dialogue is cancelled.
    if (!st.hasCancelled()) cc.setSaved(true);
  }


  /**
   * Prints the title strip with the map image below it.
   */
  private void printMap() {
    PrintJob pj = getToolkit().getPrintJob(this, getTitle(), null);
    // A null job means the print dialogue was cancelled.
    if (pj == null) return;
    Graphics pg = pj.getGraphics();
    if (pg != null) {
      // The title strip is drawn at the top and the map image is offset by the browser's title
      // border so the two do not overlap.
      dB.paintTit(pg, 0);
      pg.drawImage(dB.getImage(), 0, dB.tBord, null);
      pg.dispose();
    }
    // The job is ended even when no graphics were obtained.
    pj.end();
  }


  /**
   * Writes a genome to its data file and its sequence file, or the comparison to its file, and marks
   * it saved.
   */
  private void saveStripe(Stripe strip) {
    // Unlike Save As, this writes straight to the stripe's recorded directory and file name.
    new SaveText(this, sList.writeStripe(strip), false, strip.getDirectory(), strip.getFileName(), "TEXT", "DPLB");
    saveSequence(strip);
    strip.setSaved(true);
  }


  private void saveSequence(Stripe strip) {
    // Only genomes with a sequence have a sequence file; it is written under its own file name in
    // the genome's directory.
    if (strip instanceof Cistron && ((Cistron)strip).hasSequence()) {
      Cistron cis = (Cistron)strip;
      new SaveText(this, sList.writeSequence(cis), false, cis.getDirectory(), cis.getSeqFilename(), "TEXT", "DPLB");
    }
  }


  /**
   * Writes every unsaved stripe to its files.
   */
  public void saveAll() {
    // Each unsaved stripe is written; updateMenus then disables Save once all are saved.
    for (int i = 0; i < sList.getSize(); i++) {
      if (!sList.getStripe(i).isSaved()) saveStripe(sList.getStripe(i));
    }
    updateMenus();
  }


  /**
   * A stripe has changed: it is marked unsaved, and with autosave on it is written at once.
   */
  public void checkSave(Stripe strip) {
    // Marked unsaved first, so with autosave the write then marks it saved again, and either way
    // the Save item is refreshed.
    strip.setSaved(false);
    if (getAutoSave()) saveStripe(strip);
    updateMenus();
  }


  public void doQuit() {
    // With unsaved stripes the save prompt is shown and this method does not itself shut down.
    if (!sList.isAllSaved()) {
      QuitDialogue qd = new QuitDialogue(this, "Quit", "Save changes before quitting?");
      qd.show();
    }
    else {
      // Cleared before the dialogue so a true left from an earlier prompt cannot quit by itself.
      confirmQuit = false;
      QuitSetDialogue qsd = new QuitSetDialogue(this, "Quit", "Are you sure you want to quit?");
      qsd.show();
      if (confirmQuit) shutDown();
    }
  }


  public void setConfirmQuit(boolean confirm) {
    confirmQuit = confirm;
  }


  /**
   * Writes the preferences, taking back from the browser those it holds, closes the windows and
   * exits.
   */
  public void shutDown() {
    // Browser-held settings are copied back before writing, or changes made during the session
    // would be lost.
    prefs.setFontSize(dB.getLabelSize());
    prefs.setStripWidth(dB.getHomolWidth());
    prefs.setSingleStagger(dB.getSingStagger());
    prefs.setPairStagger(dB.getPairStagger());
    prefs.setLabelBack(dB.getLabelBG());
    prefs.setFindDefault(dB.getFindDefault());
    prefs.setSearchDefault(dB.getSearchDefault());
    prefs.writePreferences(System.getProperty("user.home"), PREFS_FILE);
    // The window manager is told before the frame is disposed and the program exits.
    winMan.notifyRemoved();
    dispose();
    System.exit(0);
  }


  public void showAlert(String title, String message) {
    Alert al = new Alert(this, title, message);
    al.show();
  }


  /**
   * Shows a help page read from the class path, or the error message if it cannot be found.
   */
  public void doHelp(String file, String errorMessage) {
    // GlaBrowser is in the default package, so the relative name is resolved from the class path
    // root.
    InputStream in = getClass().getResourceAsStream(file);
    if (in == null) {
      showAlert("Error", errorMessage);
      return;
    }
    BufferedReader bReader = new BufferedReader(new InputStreamReader(in));
    Help help = new Help(this, "Help", bReader);
    // The reader is closed before the window is shown.
    closeFile(bReader);
    help.show();
  }


  public void handleAbout() {
    showAlert("About GlaBrowser", "GlaBrowser\nVersion 1.0");
  }


  /**
   * Returns the menu bar even while a graph window has borrowed it, so the next window to be
   * activated can take it over.
   */
  public MenuBar getMenuBar() {
    // Overrides Frame's getter so callers always get this window's own bar.
    return menuBar;
  }


  public void updateWindow(boolean start, int zoomPos) {
    dB.setStart(start, zoomPos);
    // The browser's change flag is raised before repainting, after setStart has applied the start
    // flag and zoom position.
    dB.winChange = true;
    dB.repaint();
  }


  public void setCoaligned(boolean coaligned) {
    isCoaligned = coaligned;
  }


  /**
   * Undoes the co-alignment: no shift, the default ends, at the current zoom.
   */
  public void resetAlignment() {
    // Zero shift on both sides, the default ends, and the Revert item disabled again by
    // updateMenus.
    sList.setCoalignment(0, 0);
    sList.changeEnds(sList.getDefaultLeft(), sList.getDefaultRight());
    setCoaligned(false);
    updateMenus();
    updateWindow(true, dB.getZoomPos());
  }


  public StripeList getStripeList() {
    return sList;
  }


  public WindowManager getWindowManager() {
    return winMan;
  }


  public Preferences getPreferences() {
    return prefs;
  }


  public boolean getAutoSave() {
    return prefs.getSave();
  }


  public void setAutoSave(boolean auto) {
    prefs.setSave(auto);
  }


  public int getProteinCfMax() {
    return prefs.getCompareMax();
  }


  public void setProteinCfMax(int max) {
    prefs.setCompareMax(max);
  }


  public boolean getColChoice() {
    return prefs.getColChoice();
  }


  /**
   * Unlike the other preference setters, this one also updates the browser straight away.
   */
  public void setColChoice(boolean def) {
    prefs.setColChoice(def);
    dB.setColChoice(def);
  }


  public int getAlignCutoff() {
    return prefs.getAlignCutoff();
  }


  public void setAlignCutoff(int cutoff) {
    prefs.setAlignCutoff(cutoff);
  }


  public int getAlignDisplayNo() {
    return prefs.getAlignDisplayNo();
  }


  public void setAlignDisplayNo(int num) {
    prefs.setAlignDisplayNo(num);
  }


  public boolean isMac() {
    return System.getProperty("os.name").startsWith("Mac");
  }


  public boolean isMacOsX() {
    return System.getProperty("os.name").startsWith("Mac OS X");
  }


  public boolean isWindows() {
    return System.getProperty("os.name").startsWith("Windows");
  }


  /**
   * Any system that is neither Mac nor Windows counts as Unix here.
   */
  public boolean isUnix() {
    return !isMac() && !isWindows();
  }


  /**
   * Walks up the container chain to the nearest Frame, or null if there is none.
   */
  static Frame getFrame(Component c) {
    return DerBrowser.getFrame(c);
  }
}
