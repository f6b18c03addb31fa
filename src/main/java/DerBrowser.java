/*
 * Draws a zoomable, scrollable genome map and its hand-drawn control pane into off-screen images,
 * and turns mouse, keyboard and popup-menu input into selection, search, zoom, focus, centring and
 * pair co-alignment. paint rebuilds the buffers, the MapWindow and the two scroll sliders on the
 * first paint or after a resize, then paintOuter composes the cached map image, sliders, button
 * rows and title strip. A press on a control sets a Click flag, which draws the button sunk, and
 * an On or action flag; the release clears the Click flags and sets dialogueCheck, so the next
 * paint draws first and then runs checkDialogues and checkActions. Selection lives in selObj with
 * the none sentinel, the view in win, zoom and the slider positions, and winChange marks the map
 * image for redrawing. Button hit areas are the l/r extents that makeControls records while
 * drawing, so drawing and hit testing must be changed together.
 */
import GeneralDialog.Alert;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import MapComponents.MapWindow;
import MapComponents.Piece;
import MapComponents.Scale;
import MapComponents.Stripe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * An AWT component that paints everything itself, with no child widgets. MapSlider instances call
 * back into sliderAction by name ("vert", "hori", "zoomer"), and the nested handler classes reach
 * straight into its package-level fields.
 */
public class DerBrowser extends MapBrowser {

  /**
   * parent is the owning window; the constructor casts it to GlaBrowser and keeps it as gB,
   * through which preferences, menu updates, platform checks, co-alignment state and help are
   * reached. sList supplies the stripes in the left-to-right order in which they are laid out.
   */
  Frame parent;
  StripeList sList;
  GlaBrowser gB;
  Preferences prefs;

  /**
   * Three off-screen buffers: outerI holds the whole component, winI the map window and titI the
   * title strip over the map. paint recreates all three whenever the size changes, and the
   * Graphics fields are always taken from the current images.
   */
  Image outerI;
  Image winI;
  Image titI;
  Graphics outerG;
  Graphics winG;
  Graphics titG;

  /**
   * atStart forces paint to rebuild buffers and sliders even when the size is unchanged; setStart
   * sets it. When zoomback is true, that rebuild ends by calling zoomBack to restore zoom position
   * zoomBackPos.
   */
  boolean atStart = true;
  boolean sizeChanged = false;
  boolean zoomback = false;
  int zoomBackPos = 0;

  MapSlider vert;
  MapSlider hori;
  MapSlider zoomer;

  /**
   * Vertical and horizontal slider positions run from 0 to SLIDER_RESOLUTION, and sliderAction
   * divides by it to get a fraction of the scrollable range, so a position of 1000 means halfway.
   */
  final static int SLIDER_RESOLUTION = 2000;
  /**
   * SLIDER_W is the slider thickness and also the gap reserved for the vertical slider in the wVis
   * sum. SLIDER_CAP is an end cap that thumb lengths leave out twice, as in (hVis-2*SLIDER_CAP).
   */
  final static int SLIDER_W = 21;
  final static int SLIDER_CAP = 17;
  final static int ZOOM_ELE = 17;

  // Various sizes and placement

  int wRim = 10;
  int hRim = 8;
  int bBord = 10;
  int lBord = 10;
  int rBord = 10;
  int tBord = 24;
  int wText = 145;
  int wUnits = 90;
  int wZoom = 145;
  /**
   * Size of the visible map window, set in paint from the component size less rims, borders and
   * the slider width; scroll offsets, thumb lengths and hit tests are all measured against these
   * two values.
   */
  int wVis;
  int hVis;
  int wBut = 68;      // Width of a button.
  int wFoc = 30;
  int hBut = 20;
  int clearBut = 12;  // Gap around button label.
  int betweenBut = 6; // Between buttons.
  int belowBut = 8;   // Below buttons.

  /**
   * Top-left corners of the four control rows. All rows start at x0, and the constructor sets the
   * y values: 8, 28, 56 and 84 with the default sizes.
   */
  int xRow1;
  int yRow1;
  int xRow2;
  int yRow2;
  int xRow3;
  int yRow3;
  int xRow4;
  int yRow4;

  /**
   * xEndRow* record where each row ended on the last paint. padRow* is the extra gap
   * calculatePadding gives shorter rows so that all rows span the same width.
   */
  int xEndRow2;
  int xEndRow3;
  int xEndRow4 = 0;

  int padRow2;
  int padRow3;
  int padRow4 = 0;

  /**
   * Top-left of the zoom slider, which shares row 2 with the buttons while its "Zoom" label is
   * drawn in row 1.
   */
  int xZoom;
  int yZoom;

  int x0 = wRim+lBord;   // Initialised top left x.
  /**
   * With the defaults this is 8 + 4*20 + 3*8 + 24 + 3 = 139, which leaves room for the four
   * control rows and the title border above the map.
   */
  int y0 = hRim+4*hBut+3*belowBut+tBord+3;   // Initialised top left y.

  // Horizontal position of left/right for each button.

  int lGenView;    // Gene View
  /**
   * makeControls rewrites each l/r pair on every paint and mousePressHandler reads them as
   * exclusive bounds, so a button's hit area always follows where it was last drawn; before the
   * first paint they are all zero.
   */
  int rGenView;

  int lFind;       // Find
  int rFind;

  int lFitSingle; // Single pair vs Pair
  int rFitSingle;

  int lFitBatch; // Batch pair vs Pair
  int rFitBatch;

  int lFitInt;    // Internal to pair
  int rFitInt;

  int lFocOn;      // On
  int rFocOn;

  int lFocOff;     // Off
  int rFocOff;

  int lCentre;     // Centre
  int rCentre;

  int lSearch;     // Search
  int rSearch;

  int lFitCustom; // Custom Pairwise Comparison
  int rFitCustom;

  int lCoAlign;   // Co-align Pair
  int rCoAlign;

  int lReAlign;   // Revert
  int rReAlign;

  int lHomView;    // Comparison Info
  int rHomView;

  int lHomAdd;     // Add Pair
  int rHomAdd;

  int lHomDel;     // Delete Pair
  int rHomDel;

  int lGenEdit;   // Edit Gene
  int rGenEdit;

  int lCatEdit;   // Edit Category
  int rCatEdit;

  // Widths of buttons.

  int wGenView;
  /**
   * makeControls overwrites most of these on each paint. calculatePadding uses local variables of
   * the same names, so wFoc is the only width it changes here.
   */
  int wFind;
  int wScale;
  int wCentre;
  int wHomView;
  int wHomAdd;
  int wHomDel = wBut;
  int wGenEdit;
  int wCatEdit;
  int wFitSingle;
  int wFitBatch;
  int wFitInt;
  int wFitCustom;
  int wCoAlign;
  int wReAlign;
  int wSearch = wBut;
  int wFocOn;
  int wFocOff = wFoc;

  // Left limit x co-ordinates of columns.

  int alignX1;
  /**
   * alignX1 is where the first button after the "View:" label starts; row 4 reuses it so its
   * buttons sit under the row 3 buttons.
   */
  int alignX2;

  /**
   * Each Click flag makes makeControls draw its button sunk. A press sets it and mouseReleased
   * clears all of them together.
   */
  boolean focOnClick = false;
  boolean focOffClick = false;
  boolean centreClick = false;
  boolean findClick = false;
  boolean searchClick = false;
  boolean genViewClick = false;
  boolean homViewClick = false;
  boolean genEditClick = false;
  boolean catEditClick = false;
  boolean homAddClick = false;
  boolean homDelClick = false;
  boolean fitSingleClick = false;
  boolean fitBatchClick = false;
  boolean fitCustomClick = false;
  boolean fitIntClick = false;
  boolean coAlignClick = false;
  boolean reAlignClick = false;

  /**
   * dialogueCheck is set on every mouse release and by the search methods that raise an alert.
   * Each alert or dialogue On flag queues one dialogue, and checkDialogues serves only the first
   * set flag in its chain on each paint.
   */
  boolean dialogueCheck = false;
  boolean cAlertOn = false;    // Is a centre alert box on.
  boolean ncAlertOn = false;
  boolean fonAlertOn = false;
  boolean foffAlertOn = false;
  boolean hAlertOn = false;
  boolean objAlertOn = false;
  boolean fDialogueOn = false;
  boolean sDialogueOn = false;
  boolean nfAlertOn = false;
  boolean npAlertOn = false;
  boolean nccAlertOn = false;
  boolean genViewOn = false;
  boolean homViewOn = false;
  boolean genEditOn = false;
  boolean catEditOn = false;
  boolean homAddOn = false;
  boolean homDelOn = false;
  boolean fitSingleOn = false;
  boolean fitBatchOn = false;
  boolean fitCustomOn = false;
  boolean fitIntOn = false;
  boolean coAlignOn = false;
  boolean reAlignOn = false;


  /**
   * Queued view changes that checkActions runs after the frame is drawn: zoom to the selection,
   * zoom back out, or recentre on it. Like the dialogue flags, they are set on press and consumed
   * after the release paint.
   */
  boolean getFocus = false;
  boolean releaseFocus = false;
  boolean doCentre = false;
  boolean isFocussed = false;   // Whether or not a focus has been set.
  boolean paddingDone = false;  // Whether or not calculatePadding() has been called.

  // Ctl Pane uses colours hiliteColor, sliderColor, sliderTroughColor and butTextColor.

  Color hiliteColor = new Color(255,204,204);
  Color sliderColor = new Color(204,204,204);
  Color butTextColor = new Color(0,0,102);


  Color frameColor = new Color(221,221,221);

  Color sliderTroughColor = new Color(221,221,221);
  Color stripeColor = new Color(0,0,0);
  /**
   * dimColor outlines disabled buttons, which are drawn flat over sliderColor instead of with a
   * raised 3D edge.
   */
  Color dimColor = new Color(142,142,178);
  Color textBackColor = Color.white;

  // Strings for buttons.

  String genViewBut = "Gene Info";
  String findBut = "Find";
  String searchBut = "Search";
  String focOnBut = "On";
  String focOffBut = "Off";
  String centreBut = "Centre";

  String homViewBut = "Comparison Info";
  String homAddBut = "Add Pair";
  String homDelBut = "Delete Pair";
  String genEditBut = "Edit Info";
  String catEditBut = "Edit Category";
  String fitSingleBut = "Single";
  String fitBatchBut = "Batch";
  String fitIntBut = "Internal";
  String fitCustomBut = "Custom";
  String coAlignBut = "Co-align";
  String reAlignBut = "Revert";

  /**
   * Text in the Selection pane, rebuilt on each paint and cut one character at a time until it
   * fits.
   */
  String statusText;
  StringBuffer statusLine;

  Piece selObj;   // Selected object.
  Piece none;     // The object none is not a real object but represents a selection of nothing .

  /**
   * stripe and curStripe are shared scratch fields that paintWin, paintTit, sliderAction, the
   * search methods and the mouse handler all loop with. Each of these loops leaves curStripe equal
   * to the stripe count.
   */
  Stripe stripe;

  Scale scale = new Scale();
  /**
   * Result list of the last search and the index of the result findAgain will show next; -1 means
   * the last search found nothing.
   */
  Vector foundVector = null;
  int foundPos = 0;

  int curStripe;   // Number of current stripe.
  int curpiece = 0;  // Number of last object.

  MapWindow win;

  /**
   * Zoom is stored as 1/zoomTimes, so 1 shows the whole map height and 0.125 is the "8 X" view;
   * sliderAction keeps the two in step.
   */
  double zoom = 1;

  int width;
  int height;
  /**
   * Right edge of the laid-out content in window pixels, found by arranging the scale and the
   * visible stripes from x=5; horizontal scrolling is possible only when it exceeds wVis.
   */
  int mapWidth;
  /**
   * zoomTimes is 2 raised to the zoom slider position, 1 to 512, and is shown in the zoom pane.
   * zoomPos is the slider position that initMapVisuals applies.
   */
  int zoomTimes = 1;
  int zoomPos = 0;


  // Fonts to use.

  Font objF = new Font("SansSerif", Font.PLAIN, 9);  // For measuring objects.
  /**
   * paintWin and resetStripes replace objF with a font sized for each visible stripe, so
   * afterwards it holds the size of the last visible stripe, which paintTit and sliderAction then
   * use. plainF serves the scale and labels, boldF the button captions.
   */
  Font plainF = new Font("SansSerif", Font.PLAIN, 10);
  Font boldF = new Font("SansSerif", Font.BOLD, 10);
  Font menuF = new Font("Serif", Font.PLAIN, 12);

  /**
   * When winChange is false, paintOuter reuses the cached map image without redrawing it, so any
   * change to the view or selection must set it. titleChange is cleared on each paint, but the
   * title is redrawn every time anyway.
   */
  boolean winChange = true;
  boolean titleChange = true;

  /**
   * Display settings copied onto every stripe before each paintWin and resetStripes; the setters
   * below only store them.
   */
  boolean labelsOn = true;
  boolean labelsBG = true;
  boolean defColours = true;
  private boolean staggerSingles = true;
  private boolean staggerPairs = true;

  private boolean gcBiasShow = false;
  /**
   * textSize is the label size applied to each stripe, and homolWidth is applied only to Homolog
   * stripes. The find and search defaults are only stored and returned here.
   */
  int textSize = 9;
  int homolWidth = 80;
  String findDefault = "Product";
  String searchDefault = "Product";
  /**
   * When true, debug prints messages to standard output; the constructor sets it to true again.
   */
  boolean DEBUG = true;

  // Menu items.

  private PopupMenu popupH = new PopupMenu();
  /**
   * showPopup chooses among these menus. H is for a selected pair and C for a selected gene. CH is
   * used when a comparison is loaded, CPH when the gene is also linked to a pair, and a trailing s
   * when the gene has a sequence. The seq variants are for when both compared stripes have
   * sequences and the gene belongs to one of them. popupBasic is for a click with nothing
   * selected.
   */
  private PopupMenu popupC = new PopupMenu();
  private PopupMenu popupCseq = new PopupMenu();
  private PopupMenu popupCPH = new PopupMenu();
  private PopupMenu popupCPHs = new PopupMenu();
  private PopupMenu popupCH = new PopupMenu();
  private PopupMenu popupCHs = new PopupMenu();
  private PopupMenu popupCPHseq = new PopupMenu();
  private PopupMenu popupCHseq = new PopupMenu();
  private PopupMenu popupBasic = new PopupMenu();

  /**
   * The constructor reassigns these fields for each menu, so afterwards they refer only to the
   * items of the last menu built. Menu actions are therefore matched by label string, not by item
   * identity.
   */
  private MenuItem ComparisonInfo;
  private MenuItem DeletePair;
  private String hString1 = "Comparison Info";
  private String hString2 = "Delete Pair";
  private MenuItem GeneInfo;
  private MenuItem EditInfo;
  private MenuItem EditCategory;
  private String cString1 = "Gene Info";
  private String cString2 = "Edit Info";
  private String cString3 = "Edit Category";
  private MenuItem SingleAlign;
  private String cString4 = "Single Alignment";
  private MenuItem CustomAlign;
  private String cString5 = "Custom Alignment";
  private MenuItem IntAlign;
  private String cString6 = "Internal Alignment";

  private MenuItem AddPair;
  private String chString1 = "Add Pair";
  private MenuItem BatchAlign;
  private String chString2 = "Batch Alignment";

  private MenuItem CoAlign;
  private String coString = "Co-align Pair";

  private MenuItem Find;
  private MenuItem Search;
  private MenuItem CatSearch;
  private String bString1 = "Find";
  private String bString2 = "Search";
  private String bString3 = "Search by Category";

  /**
   * A single listener instance serves every item of every popup menu.
   */
  private PopupActionListener actionListener;

  // Cursors

  private int pressX;
  /**
   * Press point recorded by mousePressed; drags measure their distance from pressY.
   */
  private int pressY;
  // The view's offset and the second genome's co-alignment at the press, which a drag moves from.
  private int pressOffY;
  private int pressDelta;

  /**
   * The hand cursor is shown during a co-alignment drag and the move cursor during a scroll drag;
   * mouseReleased restores the arrow.
   */
  private Cursor hand;
  private Cursor arrow;
  private Cursor move;
  private Cursor cross;

  /**
   * Sets up row geometry, the none sentinel, the zoom slider, the input listeners and the ten
   * popup menus. The map window and the two scroll sliders do not exist yet; the first paint
   * creates them, so methods that use win, vert or hori must not run before that paint.
   */
  public DerBrowser(Frame parent, StripeList sList) {

    this.parent = parent;
    this.sList = sList;

    // This cast is why the parent must be a GlaBrowser; any other Frame throws ClassCastException
    // here.
    this.gB = (GlaBrowser)parent;
    prefs = gB.getPreferences();
    atStart = true;

    // Rows sit hBut apart, with belowBut added under rows 2 and 3: 8, 28, 56, 84. The zoom slider
    // sits in row 2 under its row 1 label.
    yRow1 = hRim;
    yRow2 = yRow1 + hBut;
    yRow3 = yRow2 + hBut + belowBut;
    yRow4 = yRow3 + hBut + belowBut;
    yZoom = yRow2;
    xZoom = x0;
    xRow4 = x0;
    xRow3 = x0;
    xRow2 = x0;
    xRow1 = x0;


    // A dummy Piece named "None" covering 0..0 that stands for "nothing selected". The code tests
    // against it both with == and with equals.
    none = new Piece();
    none.setName("None");
    none.setFrom(0);
    none.setTo(0);
    selObj = none; // An object that is equivalent to nothing selected.

    DEBUG = true;
    scale.setFactor(1);

    zoomPos = 0;
    // sliderAction can run here although win is still null: zoomPos 0 gives zoomTimes 1, and zoom
    // is already 1, so the zoomer branch returns before it touches win, vert or the stripes.
    zoomer = new MapSlider(xZoom, yZoom, SLIDER_W, wZoom, 9, .2, SLIDER_CAP, ZOOM_ELE, true, 0, sliderColor, sliderTroughColor, butTextColor, this, "zoomer");
    sliderAction(zoomPos, "zoomer");
    zoomer.setStartPos(zoomPos, "zoomer");

    hand = new Cursor(Cursor.HAND_CURSOR);
    arrow = new Cursor(Cursor.DEFAULT_CURSOR);
    move = new Cursor(Cursor.MOVE_CURSOR);
    cross = new Cursor(Cursor.CROSSHAIR_CURSOR);

    // Two mouse listeners get every press: mousePressHandler does hit testing and the anonymous
    // adapter added at the end only shows popups. Keyboard input reaches keyPressHandler once
    // mousePressed has requested focus.
    addMouseMotionListener(new mouseMotionHandler(this));
    addMouseListener(new mousePressHandler(this));

    addKeyListener(new keyPressHandler(this));

    actionListener = new PopupActionListener();

    // Each PopupMenu has to be added to this component before show(this, x, y) can display it over
    // the component.
    add(popupH);
    popupH.add(ComparisonInfo = new MenuItem(hString1));
    popupH.addSeparator();
    popupH.add(DeletePair = new MenuItem(hString2));
    popupH.addSeparator();
    popupH.add(CoAlign = new MenuItem(coString));

    ComparisonInfo.addActionListener(actionListener);
    DeletePair.addActionListener(actionListener);
    CoAlign.addActionListener(actionListener);

    add(popupC);
    popupC.add(GeneInfo = new MenuItem(cString1));
    popupC.addSeparator();
    popupC.add(EditInfo = new MenuItem(cString2));
    popupC.add(EditCategory = new MenuItem(cString3));

    GeneInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);

    add(popupCseq);
    popupCseq.add(GeneInfo = new MenuItem(cString1));
    popupCseq.addSeparator();
    popupCseq.add(EditInfo = new MenuItem(cString2));
    popupCseq.add(EditCategory = new MenuItem(cString3));
    popupCseq.addSeparator();
    popupCseq.add(SingleAlign = new MenuItem(cString4));
    popupCseq.add(IntAlign = new MenuItem(cString6));
    popupCseq.add(CustomAlign = new MenuItem(cString5));

    GeneInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    SingleAlign.addActionListener(actionListener);
    IntAlign.addActionListener(actionListener);
    CustomAlign.addActionListener(actionListener);

    add(popupCH);
    popupCH.add(GeneInfo = new MenuItem(cString1));
    popupCH.addSeparator();
    popupCH.add(EditInfo = new MenuItem(cString2));
    popupCH.add(EditCategory = new MenuItem(cString3));
    popupCH.addSeparator();
    popupCH.add(AddPair = new MenuItem(chString1));

    GeneInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);

    add(popupCHs);
    popupCHs.add(GeneInfo = new MenuItem(cString1));
    popupCHs.addSeparator();
    popupCHs.add(EditInfo = new MenuItem(cString2));
    popupCHs.add(EditCategory = new MenuItem(cString3));
    popupCHs.addSeparator();
    popupCHs.add(AddPair = new MenuItem(chString1));
    popupCHs.addSeparator();
    popupCHs.add(SingleAlign = new MenuItem(cString4));
    popupCHs.add(IntAlign = new MenuItem(cString6));
    popupCHs.add(CustomAlign = new MenuItem(cString5));

    GeneInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);
    SingleAlign.addActionListener(actionListener);
    IntAlign.addActionListener(actionListener);
    CustomAlign.addActionListener(actionListener);

    add(popupCPH);
    popupCPH.add(GeneInfo = new MenuItem(cString1));
    popupCPH.add(ComparisonInfo = new MenuItem(hString1));
    popupCPH.addSeparator();
    popupCPH.add(EditInfo = new MenuItem(cString2));
    popupCPH.add(EditCategory = new MenuItem(cString3));
    popupCPH.addSeparator();
    popupCPH.add(AddPair = new MenuItem(chString1));
    popupCPH.add(DeletePair = new MenuItem(hString2));
    popupCPH.addSeparator();
    popupCPH.add(CoAlign = new MenuItem(coString));

    GeneInfo.addActionListener(actionListener);
    ComparisonInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);
    DeletePair.addActionListener(actionListener);
    CoAlign.addActionListener(actionListener);

    add(popupCPHs);
    popupCPHs.add(GeneInfo = new MenuItem(cString1));
    popupCPHs.add(ComparisonInfo = new MenuItem(hString1));
    popupCPHs.addSeparator();
    popupCPHs.add(EditInfo = new MenuItem(cString2));
    popupCPHs.add(EditCategory = new MenuItem(cString3));
    popupCPHs.addSeparator();
    popupCPHs.add(AddPair = new MenuItem(chString1));
    popupCPHs.add(DeletePair = new MenuItem(hString2));
    popupCPHs.addSeparator();
    popupCPHs.add(SingleAlign = new MenuItem(cString4));
    popupCPHs.add(IntAlign = new MenuItem(cString6));
    popupCPHs.add(CustomAlign = new MenuItem(cString5));
    popupCPHs.addSeparator();
    popupCPHs.add(CoAlign = new MenuItem(coString));

    GeneInfo.addActionListener(actionListener);
    ComparisonInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);
    DeletePair.addActionListener(actionListener);
    CoAlign.addActionListener(actionListener);
    SingleAlign.addActionListener(actionListener);
    IntAlign.addActionListener(actionListener);
    CustomAlign.addActionListener(actionListener);

    add(popupCHseq);
    popupCHseq.add(GeneInfo = new MenuItem(cString1));
    popupCHseq.addSeparator();
    popupCHseq.add(EditInfo = new MenuItem(cString2));
    popupCHseq.add(EditCategory = new MenuItem(cString3));
    popupCHseq.addSeparator();
    popupCHseq.add(AddPair = new MenuItem(chString1));
    popupCHseq.addSeparator();
    popupCHseq.add(SingleAlign = new MenuItem(cString4));
    popupCHseq.add(BatchAlign = new MenuItem(chString2));
    popupCHseq.add(IntAlign = new MenuItem(cString6));
    popupCHseq.add(CustomAlign = new MenuItem(cString5));

    GeneInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);
    SingleAlign.addActionListener(actionListener);
    BatchAlign.addActionListener(actionListener);
    IntAlign.addActionListener(actionListener);
    CustomAlign.addActionListener(actionListener);

    add(popupCPHseq);
    popupCPHseq.add(GeneInfo = new MenuItem(cString1));
    popupCPHseq.add(ComparisonInfo = new MenuItem(hString1));
    popupCPHseq.addSeparator();
    popupCPHseq.add(EditInfo = new MenuItem(cString2));
    popupCPHseq.add(EditCategory = new MenuItem(cString3));
    popupCPHseq.addSeparator();
    popupCPHseq.add(AddPair = new MenuItem(chString1));
    popupCPHseq.add(DeletePair = new MenuItem(hString2));
    popupCPHseq.addSeparator();
    popupCPHseq.add(SingleAlign = new MenuItem(cString4));
    popupCPHseq.add(BatchAlign = new MenuItem(chString2));
    popupCPHseq.add(IntAlign = new MenuItem(cString6));
    popupCPHseq.add(CustomAlign = new MenuItem(cString5));
    popupCPHseq.addSeparator();
    popupCPHseq.add(CoAlign = new MenuItem(coString));

    GeneInfo.addActionListener(actionListener);
    ComparisonInfo.addActionListener(actionListener);
    EditInfo.addActionListener(actionListener);
    EditCategory.addActionListener(actionListener);
    AddPair.addActionListener(actionListener);
    DeletePair.addActionListener(actionListener);
    SingleAlign.addActionListener(actionListener);
    BatchAlign.addActionListener(actionListener);
    IntAlign.addActionListener(actionListener);
    CustomAlign.addActionListener(actionListener);
    CoAlign.addActionListener(actionListener);

    add(popupBasic);
    popupBasic.add(Find = new MenuItem(bString1));
    popupBasic.add(Search = new MenuItem(bString2));
    popupBasic.add(CatSearch = new MenuItem(bString3));

    Find.addActionListener(actionListener);
    Search.addActionListener(actionListener);
    CatSearch.addActionListener(actionListener);


    // The popup trigger is tested on both press and release because AWT reports it on press on
    // some platforms and on release on others; isPopupTrigger is false for the other event.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { // Used only for popup triggers.
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
  }


  /**
   * Calling paint directly skips AWT's default background clear before painting; paint always
   * draws the whole frame from outerI, so the clear is not needed.
   */
  public void update(Graphics g) {
    paint(g);
  }


  /**
   * Rebuilds the buffers, the map window and the sliders when the size changes or atStart is set,
   * composes the frame into outerI and copies it to the screen, then runs any queued dialogue or
   * view action. width and height start at 0, so the first paint always counts as a size change.
   */
  public void paint(Graphics g) {

    // Occurs on initial launch and with window resizing.

    int newWidth = getSize().width;
    int newHeight = getSize().height;

    sizeChanged = false;

    if (width != newWidth || height != newHeight) {
      width = newWidth;
      height = newHeight;
      sizeChanged = true;
    }

    if (atStart || sizeChanged) {
      int vertCurrPos = 0;
      boolean resetVert = false;
      // A rebuild replaces vert, so on a resize its position is saved here and restored once the
      // new slider exists. On a first start there is no old slider and the new one starts at 0.
      if (vert != null && sizeChanged) {
        vertCurrPos = vert.getCurrentPosition();
        resetVert = true;
      }



      isFocussed = false;
      winChange = true;

      // The old buffers are replaced, not resized; any Graphics obtained from them earlier is no
      // longer used for the screen.
      outerI = createImage(width, height);
      outerG = outerI.getGraphics();

      // With the defaults wVis = width - 61 and hVis = height - 186, so an 800x600 component gets
      // a 739x414 map window. A very small component can make these zero or negative.
      wVis = width-2*wRim-SLIDER_W-lBord-rBord;
      hVis = height-y0-SLIDER_W-2*hRim-bBord;

      // New window context with new size.
      winI = createImage(wVis, hVis);

      winG = winI.getGraphics();
      // The title strip is one pixel wider than the map and tBord tall. The initMapVisuals call
      // after this must follow the wVis and hVis sums, because it sizes the new MapWindow from
      // them and computes mapWidth, which the hori thumb below needs.
      titI = createImage(wVis+1, tBord);
      titG = titI.getGraphics();
      // Initialise scales etc.
      initMapVisuals();

      // The horizontal thumb is as long as the visible fraction of the map. For example, wVis 739
      // and mapWidth 1478 give 739/1478 * (739-34) = 352; a map that fits gives a thumb that fills
      // the whole track.
      int horiele;  // Element length of hori slider.

      if (mapWidth <= wVis) {
          horiele = wVis - 2*SLIDER_CAP;
      }
      else {
          horiele = (int)((double)wVis/mapWidth*(wVis - 2*SLIDER_CAP));
      }

      // The vertical thumb length is the track length times zoom, so at zoom 1 it fills the track
      // and at zoom 1/4 it is a quarter as long.
      vert = new MapSlider(x0+wVis+2+rBord, y0-1, hVis, SLIDER_W, SLIDER_RESOLUTION, 0.025, SLIDER_CAP, (int)((hVis-2*SLIDER_CAP)*zoom), false, 0, sliderColor, sliderTroughColor, butTextColor, this, "vert");
      hori = new MapSlider(x0, y0+hVis+2+bBord, SLIDER_W, wVis, SLIDER_RESOLUTION, 0.025, SLIDER_CAP, horiele, true, 0, sliderColor, sliderTroughColor, butTextColor, this, "hori");

      if (resetVert) {
        vert.setCurrentPosition(vertCurrPos);
      }

      atStart = false;

      // zoomBack has to wait until this point because it calls vert.changeEle, and vert was only
      // just recreated.
      if (zoomback) {
        zoomBack();
        zoomback = false;
      }

    }
    paintOuter(outerG);

    // The whole frame reaches the screen in one drawImage, so partial drawing is never visible.
    g.drawImage(outerI, 0, 0, null);

    // Dialogs and focus or centre actions are run after the frame is drawn, so the pressed button
    // state is visible before a modal dialog opens. The flag is set on mouse release, and cleared
    // before the checks so that one of them can queue an alert for the next paint.
    if (dialogueCheck) {
      dialogueCheck = false;
      // checkDialogues runs before checkActions, and each serves at most one pending flag per
      // paint.
      checkDialogues();
      checkActions();
    }
  }


  /**
   * The drawing order matters: background, cached map, frame, sliders, then the controls, whose
   * last step blanks the border strips, and last the title image over the top border.
   */
  public void paintOuter(Graphics g) {

    g.setColor(frameColor);
    g.fillRect(0, 0, width, height);

    // The map image is redrawn only when something has marked it changed; otherwise the copy from
    // an earlier paint is reused.
    if (winChange) {
      paintWin(winG);
      winChange = false;
    }

    g.drawImage(winI, x0, y0, null);

    g.setColor(Color.black);
    // A black frame around the map and its borders, drawn one pixel outside the strips that
    // makeControls later fills white, so the frame stays visible.
    g.drawRect(x0-1-lBord, y0-1-tBord, wVis+lBord+rBord, hVis+tBord+bBord);

    if (!gB.isMac()) { // Mac OS X doesn't need an outline of the entire window.
      g.drawRect(0, 0, width-1, height-1);
    }

    // The sliders and controls are drawn straight onto outerG on every paint, not cached.
    vert.drawSlider(g);
    hori.drawSlider(g);
    zoomer.drawSlider(g);
    makeControls(g);


    // The title is redrawn every frame whether or not titleChange is set.
    paintTit(titG);
    titleChange = false;
    g.drawImage(titI, x0, y0-tBord, null);

  }


  /**
   * Redraws the map window: white background, optional highlighted band, the scale, then every
   * visible stripe. Before layout, each stripe is given the current display settings, so the
   * setters take effect here. Stripes are laid out left to right by chaining the x value returned
   * from each arrangeObjects call. Layout is measured with outerG even though drawing goes to g.
   */
  public void paintWin(Graphics g) {

    g.setColor(Color.white);
    g.fillRect(0, 0, win.width, win.fullheight);

    // The highlighted band runs across the full window width between win.areaFrom and win.areaTo
    // in window pixels.
    if (win.getAreaVisible()) {
      g.setColor(hiliteColor);
      g.fillRect(0, win.areaFrom, win.width, win.areaTo-win.areaFrom);
    }


    // The scale is drawn first so the stripes can be laid out after it, and redrawn at the end so
    // it stays on top of them.
    scale.draw(g, win, plainF);
    int curX = scale.arrangeObjects(scale.getLeft());

    curStripe = 0;
    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      // These settings are pushed to every stripe, hidden ones included, so a stripe made visible
      // later already has them.
      stripe.setTextBack(hiliteColor);
      stripe.setTextSize(textSize);
      stripe.setLabelVis(labelsOn);
      stripe.setLabelBG(labelsBG);
      stripe.setFunctionColours(defColours);
      stripe.setStaggerSingles(staggerSingles);
      stripe.setStaggerPairs(staggerPairs);
      if (stripe instanceof Homolog) {
        Homolog hom = (Homolog)stripe;
        hom.setHomolWidth(homolWidth);
      }
      if (stripe.getVisibility()) {
        // Each visible stripe gets a font at its own text size; objF keeps the last one after the
        // loop.
        objF = new Font("SansSerif", Font.PLAIN, stripe.getTextSize());
        stripe.calcObjects(outerG, win, objF);
        curX = stripe.arrangeObjects(curX);
        stripe.draw(g, win, objF, selObj);
      }
      curStripe++;
    }
    scale.redraw(g, win, plainF);
  }


  /**
   * Draws the column titles for all stripes and the "bp" units label of the scale into the title
   * buffer, top-aligned at y=0 with height tBord.
   */
  public void paintTit(Graphics g) {

    g.setColor(Color.white);
    g.fillRect(0, 0, wVis+1, tBord);

    curStripe = 0;
    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      stripe.drawTitle(g, win, objF, tBord, 0, textBackColor, butTextColor);
      curStripe++;
    }
    String units = "bp";
    scale.drawTitle(g, win, objF, tBord, 0, units);
  }


  /**
   * The same as paintTit(Graphics) but drawn at a vertical offset; the parameter y0 hides the
   * field y0 of the same name.
   */
  public void paintTit(Graphics g, int y0) {

    g.setColor(Color.white);
    g.fillRect(0, y0, wVis+1, tBord);

    curStripe = 0;
    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      stripe.drawTitle(g, win, objF, y0+tBord, 0, textBackColor, butTextColor);
      curStripe++;
    }
    String units = "bp";
    scale.drawTitle(g, win, objF, y0+tBord, 0, units);
  }


  /**
   * Adds up the natural width of rows 2, 3 and 4 and stores the padding that makes each row as
   * wide as the longest. Any button whose bold label is wider than wBut-clearBut (56 px) is
   * widened to label + clearBut, so an 80 px label gives a 92 px button. Only the first paint runs
   * this, so these widths come from the first font metrics seen.
   */
  void calculatePadding(FontMetrics fmB, FontMetrics fmP) {

   // Calculate extent of rows for alignment purposes.
   // Uses cooked plainF and boldF metrics received as args.

    int row2Len = 0;
    int row3Len = 0;
    int row4Len = 0;
    int wZpane;
    int longest;

    // " 512 X " is the widest zoom text, since zoomIn stops at position 9 and 2^9 = 512; 6 px is
    // added for the pane edges.
    wZpane = fmP.stringWidth(" 512 X ")+6;
    // This is the one width that changes a field, so both focus buttons are wide enough for the
    // longer "Off" caption.
    if (fmB.stringWidth(focOffBut) > wFoc-clearBut) {
      wFoc = fmB.stringWidth(focOffBut)+clearBut;
    }
    int wCentre = wBut;
    if (fmB.stringWidth(centreBut) > wBut-clearBut) {
      wCentre = fmB.stringWidth(centreBut)+clearBut;
    }
    int wFind = wBut;
    if (fmB.stringWidth(findBut) > wBut-clearBut) {
      wFind = fmB.stringWidth(findBut)+clearBut;
    }
    int wSearch = wBut;
    if (fmB.stringWidth(searchBut) > wBut-clearBut) {
      wSearch = fmB.stringWidth(searchBut)+clearBut;
    }

    // The 14 gaps match the betweenBut steps makeControls uses in row 2: 1 after the zoom slider,
    // 3 after the pane, 1 between the focus buttons, 2 before each of Centre, Find and Search, and
    // 3 before the text pane.
    row2Len += wZoom + wZpane + 2*wFoc + wCentre + wFind + wSearch + wText;
    row2Len += 14*betweenBut;

    int wViewTxt = fmP.stringWidth("View:");
    int wGenView = wBut;
    if (fmB.stringWidth(genViewBut) > wBut-clearBut) {
      wGenView = fmB.stringWidth(genViewBut)+clearBut;
    }

    int wHomView = wBut;
    if (fmB.stringWidth(homViewBut) > wBut-clearBut) {
      wHomView = fmB.stringWidth(homViewBut)+clearBut;
    }

    int wPairwiseTxt = fmP.stringWidth("Pairwise Comparison:");
    int wFitSingle = wBut;
    if (fmB.stringWidth(fitSingleBut) > wBut-clearBut) {
      wFitSingle = fmB.stringWidth(fitSingleBut)+clearBut;
    }
    int wFitBatch = wBut;
    if (fmB.stringWidth(fitBatchBut) > wBut-clearBut) {
      wFitBatch = fmB.stringWidth(fitBatchBut)+clearBut;
    }

    int wFitInt = wBut;
    if (fmB.stringWidth(fitIntBut) > wBut-clearBut) {
      wFitInt = fmB.stringWidth(fitIntBut)+clearBut;
    }

    int wFitCustom = wBut;
    if (fmB.stringWidth(fitCustomBut) > wBut-clearBut) {
      wFitCustom = fmB.stringWidth(fitCustomBut)+clearBut;
    }

    // Row 3 also has 14 gaps: 1 after "View:", 2 between the view buttons, 4 before "Pairwise
    // Comparison:", 1 after it and 2 between each pair of the four fit buttons.
    row3Len += wViewTxt + wGenView + wHomView + wPairwiseTxt + wFitSingle + wFitBatch + wFitInt + wFitCustom;
    row3Len += 14*betweenBut;

    int wGenEdit = wBut;
    if (fmB.stringWidth(genEditBut) > wBut-clearBut) {
      wGenEdit = fmB.stringWidth(genEditBut)+clearBut;
    }

    int wCatEdit = wBut;
    if (fmB.stringWidth(catEditBut) > wBut-clearBut) {
      wCatEdit = fmB.stringWidth(catEditBut)+clearBut;
    }

    int wEditPairTxt = fmP.stringWidth("Edit Pair:");

    int wHomAdd = wBut;
    if (fmB.stringWidth(homAddBut) > wBut-clearBut) {
      wHomAdd = fmB.stringWidth(homAddBut)+clearBut;
    }

    int wHomDel = wBut;
    if (fmB.stringWidth(homDelBut) > wBut-clearBut) {
      wHomDel = fmB.stringWidth(homDelBut)+clearBut;
    }

    int wAlignPairTxt = fmP.stringWidth("Align Pair:");

    int wCoAlign = wBut;
    if (fmB.stringWidth(coAlignBut) > wBut-clearBut) {
      wCoAlign = fmB.stringWidth(coAlignBut)+clearBut;
    }

    int wReAlign = wBut;
    if (fmB.stringWidth(reAlignBut) > wBut-clearBut) {
      wReAlign = fmB.stringWidth(reAlignBut)+clearBut;
    }

    // Row 4 starts at the same x as row 3, so the width of "View:" stands in for "Gene:". Its 17
    // gaps are 1, 2, 4 + 1, 2, 4 + 1 and 2.
    row4Len += wViewTxt + wGenEdit + wCatEdit + wEditPairTxt + wHomAdd + wHomDel + wAlignPairTxt + wCoAlign + wReAlign;
    row4Len += 17*betweenBut;

    longest = row2Len;
    if (row3Len > longest) longest = row3Len;
    if (row4Len > longest) longest = row4Len;

    // makeControls adds padRow2 twice (before Focus and before the text pane) and padRow4 twice
    // (before each of its labels), but padRow3 only once, so rows 2 and 4 get half the difference
    // each time. For example, with the longest row at 700 and row 2 at 600, padRow2 is 50 and row
    // 2 gains 100.
    padRow2 = (longest - row2Len)/2;
    padRow3 = (longest - row3Len);
    padRow4 = (longest - row4Len)/2;

    paddingDone = true;
  }


  /**
   * Draws the three button rows, the zoom pane and the Selection pane, and records each button's
   * left and right x for hit testing. Each button has three looks: sunk while its Click flag is
   * set, raised when its action is available, or flat and dimmed. The availability test here
   * should match the one in mousePressed, or a button could look enabled but ignore presses.
   */
  public void makeControls(Graphics g) {

    int x = xRow1;

    FontMetrics fmB = g.getFontMetrics(boldF);
    int bAsc = fmB.getAscent();
    int bDes = fmB.getDescent();

    FontMetrics fmP = g.getFontMetrics(plainF);
    int pAsc = fmP.getAscent();
    int pDes = fmP.getDescent();

    // Padding is measured once, on the first paint, because it needs real font metrics from a
    // Graphics.
    if (!paddingDone) {
      calculatePadding(fmB, fmP);
    }

    // Buttons in row 1.

    // Zoom label.

    g.setFont(plainF);
    g.setColor(butTextColor);
    // Text is vertically centred by putting the baseline at half the button height plus half of
    // (ascent - descent).
    g.drawString("Zoom", xZoom+(wZoom-fmP.stringWidth("Zoom"))/2, yRow1+hBut/2+(bAsc-bDes)/2);

    // Zpane.

    x = xZoom + wZoom + betweenBut;
    g.setFont(plainF);
    int wZpane = fmP.stringWidth(" 512 X ")+6;       // Adjust length of zoom pane to suit platform...
    makePane(g, x, yRow2, wZpane, hBut);
    g.setColor(Color.black);
    // The zoom text is centred on the width of the widest case, " 512 X ", so it does not move as
    // the number of digits changes.
    g.drawString(zoomTimes+" X", x+3+(wZpane-fmP.stringWidth(" 512 X "))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    // Focus on button.

    x += wZpane;
    // A 3-gap separator plus row 2's share of padding goes before the focus group; the same amount
    // goes before the text pane.
    x += 3*betweenBut + padRow2;
    lFocOn = x;

    // wFoc is widened again here because calculatePadding runs only once and fonts can differ
    // between Graphics objects.
    if (fmB.stringWidth(focOffBut) > wFoc-clearBut) {
      wFoc = fmB.stringWidth(focOffBut)+clearBut;
    }

    wFocOn = wFoc;
    rFocOn = x + wFoc;
    g.setColor(sliderColor);

    if (focOnClick) {
      g.fill3DRect(x, yRow2, wFoc, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece) && !isFocussed && sList.getSize() != 0) {
      g.fill3DRect(x, yRow2, wFoc, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow2+1, wFoc-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow2+1, wFoc-1, hBut-1);
    }
    g.setFont(boldF);
    g.drawString(focOnBut, x+(wFoc-fmB.stringWidth(focOnBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    // Focus off button.

    x = rFocOn;
    x += betweenBut;
    lFocOff = x;
    wFocOff = wFoc;
    rFocOff = x + wFoc;

    g.setColor(sliderColor);

    if (focOffClick) {
      g.fill3DRect(x, yRow2, wFoc, hBut, false);
      g.setColor(Color.white);
    }
    else if (isFocussed && sList.getSize() != 0) {
      g.fill3DRect(x, yRow2, wFoc, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow2+1, wFoc-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow2+1, wFoc-1, hBut-1);
    }
    g.drawString(focOffBut, x+(wFoc-fmB.stringWidth(focOffBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    x = rFocOff;
    g.setColor(butTextColor);

    g.setFont(plainF);
    // The "Focus" label is centred over both focus buttons and the gap between them: 2*wFoc +
    // betweenBut.
    g.drawString("Focus", lFocOn+(2*wFoc+betweenBut-fmP.stringWidth("Focus"))/2, yRow1+hBut/2+(bAsc-bDes)/2);

    // Centre button.

    x += 2*betweenBut;
    lCentre = x;
    wCentre = wBut;

    if (fmB.stringWidth(centreBut) > wBut-clearBut) {
      wCentre = fmB.stringWidth(centreBut)+clearBut;
    }
    rCentre = lCentre + wCentre;
    g.setColor(sliderColor);

    if (centreClick) {
      g.fill3DRect(lCentre, yRow2, wCentre, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece) && zoom != 1 && sList.getSize() != 0) {
      g.fill3DRect(lCentre, yRow2, wCentre, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow2+1, wCentre-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow2+1, wCentre-1, hBut-1);
    }
    g.setFont(boldF);
    g.drawString(centreBut, lCentre+(wCentre-fmB.stringWidth(centreBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    // Find button.

    x = rCentre;
    x += 2*betweenBut;
    lFind = x;
    wFind = wBut;

    if (fmB.stringWidth(findBut) > wBut-clearBut) {
      wFind = fmB.stringWidth(findBut)+clearBut;
    }
    rFind = x + wFind;
    g.setColor(sliderColor);

    if (findClick) {
      g.fill3DRect(x, yRow2, wFind, hBut, false);
      g.setColor(Color.white);
    }
    else if (sList.getSize() > 0) {
      g.fill3DRect(x, yRow2, wFind, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow2+1, wFind-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow2+1, wFind-1, hBut-1);
    }
    g.drawString(findBut, x+(wFind-fmB.stringWidth(findBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    // Search button.

    x = rFind;
    x += 2*betweenBut;
    lSearch = x;
    wSearch = wBut;

    if (fmB.stringWidth(searchBut) > wBut-clearBut) {
      wSearch = fmB.stringWidth(searchBut)+clearBut;
    }
    rSearch = x + wSearch;
    g.setColor(sliderColor);

    if (searchClick) {
      g.fill3DRect(x, yRow2, wSearch, hBut, false);
      g.setColor(Color.white);
    }
    else if (sList.getSize() > 0) {
      g.fill3DRect(x, yRow2, wSearch, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow2+1, wSearch-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow2+1, wSearch-1, hBut-1);
    }
    g.drawString(searchBut, x+(wSearch-fmB.stringWidth(searchBut))/2, yRow2+hBut/2+(bAsc-bDes)/2);

    // Text pane.

    x = rSearch;
    // The second share of row 2's padding goes here, so the Focus group sits between two equal
    // extra gaps.
    x += 3*betweenBut + padRow2;
    makePane(g, x, yRow2, wText, hBut);
    g.setColor(Color.black);

    g.setFont(plainF);

    String stripeName;
    // The Selection text is empty when no stripes are loaded. A pair shows "mate1 v. mate2" and a
    // piece shows "name, stripe name". With nothing selected, it shows "[id1|id2]" of the two
    // compared stripes when a comparison is loaded, and otherwise "None", the sentinel's name.
    if (selObj == none) stripeName = "";
    else stripeName = ", "+selObj.getParent().getName();
    String tempLine;
    if (sList.getSize() == 0) tempLine = "";
    else if (selObj instanceof HomPiece) {
      HomPiece selHom = (HomPiece)selObj;
      tempLine = selHom.getPieceMate1().getName() + " v. " + selHom.getPieceMate2().getName();
    }
    else if (selObj != none) tempLine = selObj.getName() + stripeName;
    else if (sList.hasHomolog()) {
      tempLine = "["+sList.getSubStripe1().getID()+"|"+sList.getSubStripe2().getID()+"]";
    }
    else tempLine = selObj.getName();
    statusLine = new StringBuffer(tempLine);
    statusText = statusLine.toString();
    int lineLength = fmP.stringWidth(statusText);
    // Trims one character at a time until the text is narrower than wText-5 = 140 px. An empty
    // string has width 0, so the loop never shortens it below empty.
    while (lineLength >= wText-5) {
      statusLine.setLength(statusLine.length()-1);
      statusText = statusLine.toString();

      lineLength = fmP.stringWidth(statusText);
    }
    // Black for "nothing selected", red for a real selection.
    if (selObj != none) g.setColor(Color.red);
    g.drawString(statusText, x+5, yRow2+hBut/2+(pAsc-pDes)/2);

    // Text pane label.

    g.setFont(plainF);
    g.setColor(butTextColor);
    g.drawString("Selection", x+(wText-fmB.stringWidth("Selection"))/2, yRow1+hBut/2+(bAsc-bDes)/2);

    // That's it for row1 and row2.

    x += wText;
    xEndRow2 = x;


    // Buttons in row 3.

    x = xRow3;

    g.setFont(plainF);
    g.drawString("View:", x, yRow3+hBut/2+(bAsc-bDes)/2);
    x += fmP.stringWidth("View:");
    g.setFont(boldF);
    x += betweenBut;
    // Remembered so that row 4's buttons start at this same x.
    alignX1 = x;

    // View gene info button.

    lGenView = x;
    wGenView = wBut;
    if (fmB.stringWidth(genViewBut) > wBut-clearBut) {
      wGenView = fmB.stringWidth(genViewBut)+clearBut;
    }
    rGenView = x + wGenView;
    g.setColor(sliderColor);
    if (genViewClick) {
      g.fill3DRect(x, yRow3, wGenView, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece) && sList.getSize() != 0) {
      g.fill3DRect(x, yRow3, wGenView, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wGenView-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wGenView-1, hBut-1);
    }

    g.drawString(genViewBut, x+(wGenView-fmB.stringWidth(genViewBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // View homolog info button.

    x = rGenView;
    x += 2*betweenBut;
    lHomView = x;
    wHomView = wBut;
    if (fmB.stringWidth(homViewBut) > wBut-clearBut) {
      wHomView = fmB.stringWidth(homViewBut)+clearBut;
    }
    rHomView = x + wHomView;
    g.setColor(sliderColor);
    if (homViewClick) {
      g.fill3DRect(x, yRow3, wHomView, hBut, false);
      g.setColor(Color.white);
    }
    else if (selObj.equals(none)) {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wHomView-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wHomView-1, hBut-1);
    }
    else if (selObj instanceof CisPiece) {
      CisPiece selCis = (CisPiece)selObj;
      if (selCis.isLinked()) {
        g.fill3DRect(x, yRow3, wHomView, hBut, true);
        g.setColor(butTextColor);
      }
      else {
        g.setColor(sliderColor);
        g.fillRect(x, yRow3+1, wHomView-1, hBut-1);
        g.setColor(dimColor);
        g.drawRect(x, yRow3+1, wHomView-1, hBut-1);
      }
    }
    else {
      g.fill3DRect(x, yRow3, wHomView, hBut, true);
      g.setColor(butTextColor);
    }
    g.drawString(homViewBut, x+(wHomView-fmB.stringWidth(homViewBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // Pairwise comparison.

    x = rHomView;
    x += 4*betweenBut + padRow3;
    g.setColor(butTextColor);
    g.setFont(plainF);
    g.drawString("Pairwise Comparison:", x, yRow3+hBut/2+(bAsc-bDes)/2);
    x += fmP.stringWidth("Pairwise Comparison:");

    g.setFont(boldF);
    x += betweenBut;
    alignX2 = x;

    // Single sequence comparison button.

    lFitSingle = x;
    wFitSingle = wBut;
    if (fmB.stringWidth(fitSingleBut) > wBut-clearBut) {
      wFitSingle = fmB.stringWidth(fitSingleBut)+clearBut;
    }
    rFitSingle = x + wFitSingle;
    g.setColor(sliderColor);
    if (fitSingleClick) {
      g.fill3DRect(x, yRow3, wGenView, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece)) {
      CisPiece selCis = (CisPiece)selObj;
      if (selCis.hasSequence()) {
        g.fill3DRect(x, yRow3, wFitSingle, hBut, true);
        g.setColor(butTextColor);
      }
      else {
        g.setColor(sliderColor);
        g.fillRect(x, yRow3+1, wFitSingle-1, hBut-1);
        g.setColor(dimColor);
        g.drawRect(x, yRow3+1, wFitSingle-1, hBut-1);
      }
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wFitSingle-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wFitSingle-1, hBut-1);
    }
    g.drawString(fitSingleBut, x+(wFitSingle-fmB.stringWidth(fitSingleBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // Batch comparison button.

    x = rFitSingle;
    g.setFont(boldF);
    x += 2*betweenBut;
    lFitBatch = x;
    wFitBatch = wBut;
    if (fmB.stringWidth(fitBatchBut) > wBut-clearBut) {
      wFitBatch = fmB.stringWidth(fitBatchBut)+clearBut;
    }
    rFitBatch = x + wFitBatch;
    g.setColor(sliderColor);
    if (fitBatchClick) {
      g.fill3DRect(x, yRow3, wGenView, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && sList.hasHomolog() && !(selObj instanceof HomPiece)) {
      if (selObj instanceof CisPiece) {
        CisPiece selCis = (CisPiece)selObj;
        Cistron cisMom = (Cistron)selCis.getParent();
        if (sList.getSubStripe1().hasSequence() && sList.getSubStripe2().hasSequence() && (sList.getSubStripe1().equals(cisMom) || sList.getSubStripe2().equals(cisMom)) ) {
          g.fill3DRect(x, yRow3, wFitBatch, hBut, true);
          g.setColor(butTextColor);
        }
        else {
          g.setColor(sliderColor);
          g.fillRect(x, yRow3+1, wFitBatch-1, hBut-1);
          g.setColor(dimColor);
          g.drawRect(x, yRow3+1, wFitBatch-1, hBut-1);
        }
      }
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wFitBatch-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wFitBatch-1, hBut-1);
    }
    g.drawString(fitBatchBut, x+(wFitBatch-fmB.stringWidth(fitBatchBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // Internal comparison button.

    x = rFitBatch;
    g.setFont(boldF);
    x += 2*betweenBut;
    lFitInt = x;
    wFitInt = wBut;
    if (fmB.stringWidth(fitIntBut) > wBut-clearBut) {
      wFitInt = fmB.stringWidth(fitIntBut)+clearBut;
    }
    rFitInt = x + wFitInt;
    g.setColor(sliderColor);
    if (fitIntClick) {
      g.fill3DRect(x, yRow3, wGenView, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece)) {
      CisPiece selCis = (CisPiece)selObj;
      if (selCis.hasSequence()) {
        g.fill3DRect(x, yRow3, wFitInt, hBut, true);
        g.setColor(butTextColor);
      }
      else {
        g.setColor(sliderColor);
        g.fillRect(x, yRow3+1, wFitInt-1, hBut-1);
        g.setColor(dimColor);
        g.drawRect(x, yRow3+1, wFitInt-1, hBut-1);
      }
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wFitInt-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wFitInt-1, hBut-1);
    }
    g.drawString(fitIntBut, x+(wFitInt-fmB.stringWidth(fitIntBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // Custom comparison button.

    x = rFitInt;
    g.setFont(boldF);
    x += 2*betweenBut;
    lFitCustom = x;
    wFitCustom = wBut;
    if (fmB.stringWidth(fitCustomBut) > wBut-clearBut) {
      wFitCustom = fmB.stringWidth(fitCustomBut)+clearBut;
    }
    rFitCustom = x + wFitCustom;
    g.setColor(sliderColor);

    if (fitCustomClick) {
      g.fill3DRect(x, yRow3, wGenView, hBut, false);
      g.setColor(Color.white);
    }
    else if (!sList.hasSequenceStripe()) {
      g.setColor(sliderColor);
      g.fillRect(x, yRow3+1, wFitCustom-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow3+1, wFitCustom-1, hBut-1);
    }
    else {
      g.fill3DRect(x, yRow3, wFitCustom, hBut, true);
      g.setColor(butTextColor);
    }
    g.drawString(fitCustomBut, x+(wFitCustom-fmB.stringWidth(fitCustomBut))/2, yRow3+hBut/2+(bAsc-bDes)/2);

    // That's it for row 3.

    x = rFitCustom;
    xEndRow3 = x;

    // Buttons in row 4.

    x = xRow4;
    g.setColor(butTextColor);
    g.setFont(plainF);
    g.drawString("Gene:", x, yRow4+hBut/2+(bAsc-bDes)/2);
    x += fmP.stringWidth("Gene:");

    // Let Gene: line up with View: above.

    x = alignX1;

    // Edit gene info button.

    lGenEdit = x;
    wGenEdit = wBut;

    g.setFont(boldF);
    if (fmB.stringWidth(genEditBut) > wBut-clearBut) {
      wGenEdit = fmB.stringWidth(genEditBut)+clearBut;
    }
    rGenEdit = x + wGenEdit;
    g.setColor(sliderColor);
    if (genEditClick) {
      g.fill3DRect(x, yRow4, wGenEdit, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece) && sList.getSize() != 0) {
      g.fill3DRect(x, yRow4, wGenEdit, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wGenEdit-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wGenEdit-1, hBut-1);
    }

    g.drawString(genEditBut, x+(wGenEdit-fmB.stringWidth(genEditBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);

    // Edit category button.

    x = rGenEdit;
    x += 2*betweenBut;
    lCatEdit = x;
    wCatEdit = wBut;
    if (fmB.stringWidth(catEditBut) > wBut-clearBut) {
      wCatEdit = fmB.stringWidth(catEditBut)+clearBut;
    }
    rCatEdit = x + wCatEdit;
    g.setColor(sliderColor);

    if (catEditClick) {
      g.fill3DRect(x, yRow4, wCatEdit, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && !(selObj instanceof HomPiece) && sList.getSize() != 0) {
      g.fill3DRect(x, yRow4, wCatEdit, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wCatEdit-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wCatEdit-1, hBut-1);
    }

    g.drawString(catEditBut, x+(wCatEdit-fmB.stringWidth(catEditBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);

    // Pair.

    x = rCatEdit;
    x += 4*betweenBut + padRow4;
    g.setColor(butTextColor);
    g.setFont(plainF);
    g.drawString("Edit Pair:", x, yRow4+hBut/2+(bAsc-bDes)/2);
    x += fmP.stringWidth("Edit Pair:");
    x += betweenBut;

    // Add pair button.

    lHomAdd = x;
    wHomAdd = wBut;
    g.setFont(boldF);
    if (fmB.stringWidth(homAddBut) > wBut-clearBut) {
      wHomAdd = fmB.stringWidth(homAddBut)+clearBut;
    }
    rHomAdd = x + wHomAdd;
    g.setColor(sliderColor);

    if (homAddClick) {
      g.fill3DRect(x, yRow4, wHomAdd, hBut, false);
      g.setColor(Color.white);
    }
    else if (!selObj.equals(none) && sList.hasHomolog() && !(selObj instanceof HomPiece)) {
      g.fill3DRect(x, yRow4, wHomAdd, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wHomAdd-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wHomAdd-1, hBut-1);
    }

    g.drawString(homAddBut, x+(wHomAdd-fmB.stringWidth(homAddBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);

    // Delete pair button.

    x = rHomAdd;
    x += 2*betweenBut;
    lHomDel = x;
    wHomDel = wBut;
    if (fmB.stringWidth(homDelBut) > wBut-clearBut) {
      wHomDel = fmB.stringWidth(homDelBut)+clearBut;
    }
    rHomDel = x + wHomDel;
    g.setColor(sliderColor);

    if (homDelClick) {
      g.fill3DRect(x, yRow4, wHomDel, hBut, false);
      g.setColor(Color.white);
    }
    else if (sList.hasHomolog() && !selObj.equals(none)) {
      if (selObj instanceof CisPiece) {
        CisPiece selCis = (CisPiece)selObj;
        if (selCis.isLinked()) {
          g.fill3DRect(x, yRow4, wHomDel, hBut, true);
          g.setColor(butTextColor);
        }
        else {
          g.setColor(sliderColor);
          g.fillRect(x, yRow4+1, wHomDel-1, hBut-1);
          g.setColor(dimColor);
          g.drawRect(x, yRow4+1, wHomDel-1, hBut-1);
        }
      }
      else if (selObj instanceof HomPiece) {
        g.fill3DRect(x, yRow4, wHomDel, hBut, true);
        g.setColor(butTextColor);
      }
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wHomDel-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wHomDel-1, hBut-1);
    }

    g.drawString(homDelBut, x+(wHomDel-fmB.stringWidth(homDelBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);

    // Align Pair: label

    x = rHomDel;
    x += 4*betweenBut + padRow4;
    g.setColor(butTextColor);
    g.setFont(plainF);
    g.drawString("Align Pair:", x, yRow4+hBut/2+(bAsc-bDes)/2);
    x += fmP.stringWidth("Align Pair:");
    x += betweenBut;

    // Co-align pair button.

    lCoAlign = x;
    wCoAlign = wBut;
    g.setFont(boldF);
    if (fmB.stringWidth(coAlignBut) > wBut-clearBut) {
      wCoAlign = fmB.stringWidth(coAlignBut)+clearBut;
    }
    rCoAlign = x + wCoAlign;
    g.setColor(sliderColor);
    if (coAlignClick) {
      g.fill3DRect(x, yRow4, wCoAlign, hBut, false);
      g.setColor(Color.white);
    }
    else if (selObj instanceof HomPiece) {
      g.fill3DRect(x, yRow4, wCoAlign, hBut, true);
      g.setColor(butTextColor);
    }
    else if (selObj instanceof CisPiece) {
      CisPiece selCis = (CisPiece)selObj;
      if (selCis.isLinked()) {
        g.fill3DRect(x, yRow4, wCoAlign, hBut, true);
        g.setColor(butTextColor);
      }
      else {
        g.setColor(sliderColor);
        g.fillRect(x, yRow4+1, wCoAlign-1, hBut-1);
        g.setColor(dimColor);
        g.drawRect(x, yRow4+1, wCoAlign-1, hBut-1);
      }
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wCoAlign-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wCoAlign-1, hBut-1);
    }

    g.drawString(coAlignBut, x+(wCoAlign-fmB.stringWidth(coAlignBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);


    // Revert alignment button.

    x = rCoAlign;
    g.setFont(boldF);
    x += 2*betweenBut;
    lReAlign = x;
    wReAlign = wBut;
    if (fmB.stringWidth(reAlignBut) > wBut-clearBut) {
      wReAlign = fmB.stringWidth(reAlignBut)+clearBut;
    }
    rReAlign = x + wReAlign;
    g.setColor(sliderColor);
    if (reAlignClick) {
      g.fill3DRect(x, yRow4, wReAlign, hBut, false);
      g.setColor(Color.white);
    }
    else if (gB.isCoaligned) {
      g.fill3DRect(x, yRow4, wReAlign, hBut, true);
      g.setColor(butTextColor);
    }
    else {
      g.setColor(sliderColor);
      g.fillRect(x, yRow4+1, wReAlign-1, hBut-1);
      g.setColor(dimColor);
      g.drawRect(x, yRow4+1, wReAlign-1, hBut-1);
    }

    g.drawString(reAlignBut, x+(wReAlign-fmB.stringWidth(reAlignBut))/2, yRow4+hBut/2+(bAsc-bDes)/2);

    // That's it for row 4.

    x = rReAlign;
    xEndRow4 = x;

    // Tidy corners.

    g.setColor(Color.white);

    // Top and bottom of window border.

    g.fillRect(x0, y0-tBord, wVis, tBord);
    g.fillRect(x0, y0+hVis, wVis, bBord-1);

    g.fillRect(x0-lBord, y0-tBord, lBord, hVis+tBord+bBord-1);     // left border
    g.fillRect(x0+wVis, y0-tBord, lBord-1, hVis+tBord+bBord-1);    // right border
  }


  /**
   * Callback from MapSlider and from the zoom code here, keyed by slider name. Horizontal moves
   * pan the map, vertical moves scroll it when zoomed, and zoomer positions set a power-of-two
   * zoom and re-lay out every visible stripe. Any other name, or a move that cannot apply, returns
   * without a repaint.
   */
  public void sliderAction(int pos, String name) {    // Slider movement.
    if (name.equals("hori") && mapWidth > wVis) {
      // Offset = (mapWidth - wVis) * pos / 2000. For example, with mapWidth 1500 and wVis 739,
      // position 1000 gives 761 * 0.5 = 380 px. When the map fits the window, this branch is
      // skipped and nothing happens.
      win.setOffX((int)((double)(mapWidth-wVis)*(pos/(double)SLIDER_RESOLUTION)));
      winChange = true;
      titleChange = true;
    }
    else if (name.equals("vert") && zoom != 1) {      // Inverse relation of scroll to offset
      // The scrollable height is (1/zoom - 1) windows. For example, at zoom 1/4 with hVis 414,
      // position 2000 gives 3 * 414 = 1242, which puts the last window of the 1656 px map in view.
      win.setOffY((int)((((1/zoom)-1)*hVis*pos)/SLIDER_RESOLUTION));
      winChange = true;
      scale.calcObjects(outerG, win, plainF);
      scale.arrangeObjects(scale.getLeft());
    }
    else if (name.equals("zoomer")) {

      // Position 3 gives zoomTimes 8 and zoom 0.125; the shift assumes positions stay from 0 to 9.
      zoomTimes = 1 << pos;
      // Returning when the zoom is unchanged keeps repeated slider events cheap, and lets the
      // constructor call this before win exists.
      if (zoom == 1.0/zoomTimes) return;
      zoom = 1.0/zoomTimes;
      // changeScaling returns the relative vertical position to keep, and the vertical thumb is
      // resized and moved to it.
      double relPos = win.changeScaling(zoom);

      winChange = true;
      scale.calcObjects(outerG, win, plainF);
      scale.arrangeObjects(scale.getLeft());
      vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);

      int curX = scale.arrangeObjects(scale.getLeft());
      curStripe = 0;

      while (curStripe < sList.getSize()) {
        stripe = sList.getStripe(curStripe);
        if (stripe.getVisibility()) {
          stripe.calcObjects(outerG, win, objF);
          curX = stripe.arrangeObjects(curX);
        }
        curStripe++;
      }
      // Any zoom change ends a focus, so callers that focus must set isFocussed only after their
      // last zoom step.
      isFocussed = false;
      gB.updateMenus();
    }
    else return;
    repaint();
  }


  /**
   * Collects matches from every visible Cistron stripe by letting each objFind append to the
   * shared vector. When there are matches, it selects and scrolls to the first; otherwise it
   * clears the selection and queues the not-found alert for the next paint.
   */
  public void objSearch(String partname, int choice) { // partname used so that part finds all matches in name list.

    foundVector = new Vector();
    foundPos = -1;
    int foundTotal = 0;

    // An empty search string skips the scan, so it always ends in the not-found alert.
    if (!partname.equals("")) {
      curStripe = 0;
      while (curStripe < sList.getSize()) {
        stripe = sList.getStripe(curStripe);
        if (stripe.getVisibility() && stripe instanceof Cistron) {
          Cistron cis = (Cistron)stripe;
          foundVector = cis.objFind(partname, foundVector, choice);
        }
        curStripe++;
      }
      foundTotal = foundVector.size();
    }


    // The alert cannot open from here, so the flag and dialogueCheck wait for the repaint below to
    // show it.
    if (foundTotal == 0) {
      selObj = none;
      winChange = true;
      nfAlertOn = true;
      dialogueCheck = true;

    }
    else {
      foundPos = 0;
      selObj = (Piece)foundVector.elementAt(0);
      // findAdjust advances foundPos past the result it shows, so after this foundPos is 1, or 0
      // when there is only one result.
      findAdjust(selObj);
    }
    repaint();
  }


  /**
   * Shows result pos of the last search; a pair is scrolled to by its first mate. findAdjust then
   * leaves foundPos at pos+1, wrapping to 0. pos must be a valid index into foundVector.
   */
  public void selectFound(int pos) {

    selObj = (Piece)foundVector.elementAt(pos);
    foundPos = pos;

    if (selObj instanceof CisPiece) findAdjust(selObj);
    else if (selObj instanceof HomPiece) {
      HomPiece selHomPiece = (HomPiece)selObj;
      CisPiece selCisPiece1 = selHomPiece.getPieceMate1();
      findAdjust(selCisPiece1);

    }
    repaint();
  }


  /**
   * Shows the result at foundPos, which findAdjust then advances with wrap-around, so repeated
   * calls cycle through the results. With three results after a search (foundPos 1), calls show 1,
   * 2, 0, 1 and so on. It does nothing before any search or after a search that found nothing.
   */
  public void findAgain() {

    if (foundVector == null || foundPos == -1) return;
    selObj = (Piece)foundVector.elementAt(foundPos);
    if (selObj instanceof CisPiece) findAdjust(selObj);
    else if (selObj instanceof HomPiece) {
      HomPiece selHomPiece = (HomPiece)selObj;
      CisPiece selCisPiece1 = selHomPiece.getPieceMate1();
      findAdjust(selCisPiece1);
    }
    repaint();
  }


  /**
   * Collects the pairs of the comparison stripe when one is loaded and visible, sorts them by
   * their mates' IDs, and scrolls to the first mate of the first pair. If there are none, it
   * queues the same no-pairs alert that findNoPairs uses.
   */
  public void findPairs() {

    foundVector = new Vector();
    foundPos = -1;
    int foundTotal = 0;
    stripe = sList.getHomolog();

    if (stripe != null && stripe.getVisibility()) {
      Homolog hom = (Homolog)stripe;
      foundVector = hom.findPairs(foundVector);
      foundTotal = foundVector.size();
    }

    if (foundTotal == 0) {
      selObj = none;
      winChange = true;
      npAlertOn = true;
      dialogueCheck = true;
    }
    else {
      // Sorting puts results in a stable ID order, so stepping with findAgain walks the pairs in
      // order.
      foundVector = pairVectorSort(foundVector);
      foundPos = 0;
      selObj = (Piece)foundVector.elementAt(0);
      HomPiece selHomPiece = (HomPiece)selObj;
      CisPiece selCisPiece1 = selHomPiece.getPieceMate1();
      findAdjust(selCisPiece1);
    }
    repaint();
  }


  /**
   * Collects what each visible Cistron's findNoPairs appends and selects the first result. It
   * shares the "No pairs currently displayed." alert with findPairs.
   */
  public void findNoPairs() {

    foundVector = new Vector();
    foundPos = -1;
    int foundTotal = 0;
    curStripe = 0;

    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      if (stripe.getVisibility() && stripe instanceof Cistron) {
        Cistron cis = (Cistron)stripe;
        foundVector = cis.findNoPairs(foundVector);
      }
      curStripe++;
    }
    foundTotal = foundVector.size();

    if (foundTotal == 0) {
      selObj = none;
      winChange = true;
      npAlertOn = true;
      dialogueCheck = true;
    }
    else {
      foundPos = 0;
      selObj = (Piece)foundVector.elementAt(0);
      findAdjust(selObj);
    }
    repaint();
  }


  /**
   * Collects the genes of the given colour category from each visible Cistron and selects the
   * first, or queues the no-category alert.
   */
  public void findByColCat(ColourCategory selCC) {

    foundVector = new Vector();
    foundPos = -1;
    int foundTotal = 0;
    curStripe = 0;

    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      if (stripe.getVisibility() && stripe instanceof Cistron) {
        Cistron cis = (Cistron)stripe;
        foundVector = cis.catFind(selCC, foundVector);
      }
      curStripe++;
    }
    foundTotal = foundVector.size();

    if (foundTotal == 0) {
      selObj = none;
      winChange = true;
      nccAlertOn = true;
      dialogueCheck = true;
    }
    else {
      foundPos = 0;
      selObj = (Piece)foundVector.elementAt(0);
      findAdjust(selObj);
    }
    repaint();
  }


  /**
   * Scrolls both ways to bring a piece to the centre and moves both thumbs to match, then advances
   * foundPos with wrap-around for the next findAgain. Because of that step, foundVector must be
   * non-null and callers must have set foundPos first.
   */
  private void findAdjust(Piece selPiece) {

    int from, to;
    // On a reversed stripe, coordinates are mirrored about its end: with stripeTo 10000, a piece
    // at 200..500 becomes 9500..9800.
    if (selPiece instanceof CisPiece && selPiece.getParent().isReversed()) {
      to = selPiece.getParent().getStripeTo() - selPiece.getFrom();
      from = selPiece.getParent().getStripeTo() - selPiece.getTo();
    }
    else {
      to = selPiece.getTo();
      from = selPiece.getFrom();
    }
    // The parent's co-alignment shift moves the piece to where it is actually drawn.
    to += selPiece.getParent().getCoalignDelta();
    from += selPiece.getParent().getCoalignDelta();
    // The view is centred on the integer midpoint, for example (9500+9800)/2 = 9650.
    double relPos = win.centerAt((to+from)/2);
    double horizPos = win.centerHoriz(selPiece.getAbsX(), mapWidth);

    scale.calcObjects(outerG, win, plainF);
    scale.arrangeObjects(scale.getLeft());
    vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);

    int horiele;  // Element length of hori slider.

    if (mapWidth <= wVis) {
        horiele = wVis - 2*SLIDER_CAP;
    }
    else {
        horiele = (int)((double)wVis/mapWidth*(wVis - 2*SLIDER_CAP));
    }

    hori.changeEle(horiele, horizPos);
    winChange = true;
    titleChange = true;
    // Called with foundPos 0 from the search methods, this leaves 1 for findAgain; past the end it
    // wraps to 0.
    foundPos++;
    if (foundPos >= foundVector.size()) foundPos = 0;
  }


  public Vector getFoundVector() {
    return foundVector;
  }


  /**
   * Selection sort in place on the given vector: ascending by first mate ID, then by second mate
   * ID, using compareTo and equals on the IDs. It returns the same vector, and every element must
   * be a HomPiece.
   */
  private Vector pairVectorSort(Vector list) {
    for (int first = 0; first < list.size()-1; first++) {
      int current = first;
      for (int j = first+1; j < list.size(); j++) {
        HomPiece currentHom = (HomPiece)list.elementAt(current);
        HomPiece jHom = (HomPiece)list.elementAt(j);
      // current tracks the smallest element so far; an ID tie is broken on the second mate.
      if (currentHom.getPieceMate1().getID().compareTo(jHom.getPieceMate1().getID()) > 0) {
          current = j;
        }
      else if (currentHom.getPieceMate1().getID().equals(jHom.getPieceMate1().getID())) {
        if (currentHom.getPieceMate2().getID().compareTo(jHom.getPieceMate2().getID()) > 0) {
            current = j;
          }
        }
      }
      // The swap runs even when current equals first, and then leaves the list unchanged.
      HomPiece temp = (HomPiece)list.elementAt(first);
      list.setElementAt(list.elementAt(current), first);
      list.setElementAt(temp, current);
    }
    return list;
  }


  /**
   * Builds a new MapWindow for the current visible size, map ends and zoom, restores the vertical
   * offset after a resize, sets the zoom slider, lays out the scale and the visible stripes to get
   * mapWidth, and resets the horizontal thumb to the left.
   */
  public void initMapVisuals() {

    int storedOffY = 0;
    boolean restoreOffY = false;

    // The offset is kept only on a resize; a start without a size change begins at the top.
    if (win != null && sizeChanged) {
      storedOffY = win.getOffY();
      restoreOffY = true;
    }

    win = new MapWindow(wVis, hVis, sList.getLeftEnd(), sList.getRightEnd(), zoom);

    if (restoreOffY) {
      win.setOffY(storedOffY);
    }

    int curX = 5; // First object maybe at 5.

    // A resize keeps the current zoom by converting it back to a slider position. A start at the
    // same size returns to zoom 1 and moves the zoom thumb to its start.
    if (zoomer != null) {
      if (sizeChanged) {
        zoomPos = zoomToZoomPos(zoom);
      }
      else {
        zoomPos = 0;
        zoomer.changeEle(SLIDER_CAP, 0);
      }

      sliderAction(zoomPos, "zoomer");
      gB.updateMenus();
    }

    scale.calcObjects(outerG, win, plainF);
    curX = scale.arrangeObjects(curX);
    curStripe = 0;

    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      if (stripe.getVisibility()) {
        stripe.calcObjects(outerG, win, objF);
        curX = stripe.arrangeObjects(curX);
      }
      curStripe++;
    }
    mapWidth = curX;

    int horiele;  // Element length of hori slider.

    if (mapWidth <= wVis) {
      horiele = wVis - 2*SLIDER_CAP;
    }
    else {
      horiele = (int)((double)wVis/mapWidth*(wVis - 2*SLIDER_CAP));
    }

    // On the first call hori does not exist yet; paint creates it right after this with the same
    // thumb length.
    if (hori != null) hori.changeEle(horiele, 0);
  }


  /**
   * A white box with dark top and left edges and light bottom and right edges, so it looks sunken;
   * used for the zoom and Selection panes.
   */
  public void makePane(Graphics g, int x, int y, int w, int h) {

    Color dkGrey = new Color(153, 153, 153);
    Color ltGrey = new Color(204, 204, 204);

    g.setColor(Color.white);

    g.fillRect(x, y, w, h);

    g.setColor(dkGrey);
    g.drawLine(x, y, x+w-2, y);
    g.drawLine(x, y, x, y+h-2);
    g.setColor(ltGrey);
    g.drawLine(x+w-1, y, x+w-1, y+h);
    g.drawLine(x, y+h-1, x+w, y+h-1);
  }


  /**
   * Zooms in on a piece until it fills more than half the window height, or up to the top zoom
   * position, then centres it. The parameter hides the field of the same name and returns at once
   * for none. It leaves isFocussed unchanged.
   */
  public void focus(Piece selObj) {

    if (selObj == none) return;

    // Starting from zoom 1 means the search always begins at the widest view, whatever the current
    // zoom is.
    sliderAction(0, "zoomer");
    zoomer.setStartPos(0, "zoomer");

    int from, to;
    if (selObj instanceof CisPiece && selObj.getParent().isReversed()) {
      to = selObj.getParent().getStripeTo() - selObj.getFrom();
      from = selObj.getParent().getStripeTo() - selObj.getTo();
    }
    else {
      to = selObj.getTo();
      from = selObj.getFrom();
    }
    to += selObj.getParent().getCoalignDelta();
    from += selObj.getParent().getCoalignDelta();

    double len = (to-from)*win.scaling;
    int i = 0;

    // The loop applies position i and goes on while the piece's drawn length is at most half the
    // window height: with height 400 it continues while the length is at most 200, and it stops
    // after position 9. A piece with from equal to to has length 0 and goes to the top zoom.
    while (win.height/len >= 2 && i <= 9) {
      sliderAction(i, "zoomer");
      zoomer.setStartPos(i, "zoomer");
      len = (to-from)*win.scaling;
      i++;
    }
    // Centring comes after the zoom steps because each step can move the vertical position.
    double relPos = win.centerAt((to+from)/2);
    scale.calcObjects(outerG, win, plainF);
    scale.arrangeObjects(scale.getLeft());
    vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
    gB.updateMenus();
  }


  /**
   * Like focus, but for a given centre coordinate and length in map units; it does not update the
   * menus.
   */
  public void centreRange(int centre, int range) { // Centre and range in coords.

    sliderAction(0, "zoomer");
    zoomer.setStartPos(0, "zoomer");

    double len = range*win.scaling;
    int i = 0;

    while (win.height/len >= 2 && i <= 9) {
      sliderAction(i, "zoomer");
      zoomer.setStartPos(i, "zoomer");
      len = range*win.scaling;
      i++;
    }
    double relPos = win.centerAt(centre);
    scale.calcObjects(outerG, win, plainF);
    scale.arrangeObjects(scale.getLeft());
    vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
  }


  /**
   * Restores zoom position zoomBackPos and recentres on the selection. paint calls it after a
   * rebuild when setStart was given a positive position. With nothing selected it returns, and the
   * zoom stays as initMapVisuals set it.
   */
  public void zoomBack() {

    if (selObj == none) return;

     int from, to;
     if (selObj instanceof CisPiece && selObj.getParent().isReversed()) {
     to = selObj.getParent().getStripeTo() - selObj.getFrom();
     from = selObj.getParent().getStripeTo() - selObj.getTo();
     }
     else {
     to = selObj.getTo();
     from = selObj.getFrom();
     }
     to += selObj.getParent().getCoalignDelta();
     from += selObj.getParent().getCoalignDelta();

      // Zoom is applied before centring, since the centre position depends on the scaling.
      sliderAction(zoomBackPos, "zoomer");
      zoomer.setStartPos(zoomBackPos, "zoomer");

    double relPos = win.centerAt((to+from)/2);

    scale.calcObjects(outerG, win, plainF);
    scale.arrangeObjects(scale.getLeft());
    vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
    gB.updateMenus();
  }


  /**
   * Recentres vertically on the selection's midpoint, in mirrored and co-aligned coordinates as in
   * findAdjust, without changing the zoom. The callers set winChange and repaint.
   */
  public void centre() {

    if (selObj == none) {
      return;
    }

    int from, to;
    if (selObj instanceof CisPiece && selObj.getParent().isReversed()) {
      to = selObj.getParent().getStripeTo() - selObj.getFrom();
      from = selObj.getParent().getStripeTo() - selObj.getTo();
    }
    else {
      to = selObj.getTo();
      from = selObj.getFrom();
    }
    to += selObj.getParent().getCoalignDelta();
    from += selObj.getParent().getCoalignDelta();
    double relPos = win.centerAt((to+from)/2);

    scale.calcObjects(outerG, win, plainF);
    scale.arrangeObjects(scale.getLeft());
    vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
  }


  /**
   * Returns the map-window buffer itself, which the next paintWin overwrites.
   */
  public Image getImage() {
    return winI;
  }


  /**
   * The rebuild happens on the next paint; a zmPos of 0 or less cancels any pending zoom-back.
   */
  public void setStart(boolean start, int zmPos) {
    atStart = start;
    if (zmPos > 0) {           // Zoom back to this position on the next start paint.
      zoomBackPos = zmPos;
      zoomback = true;
    }
    else zoomback = false;
  }


  /**
   * Walks up the parent chain until it reaches a Frame and returns null when there is none. The
   * dialogues and alerts are anchored on the Frame it finds.
   */
  public static Frame getFrame(Component c) {
    if (c instanceof Frame)
    return (Frame)c;
    do {
      if ((c = c.getParent()) == null)
      return null;
    } while (!(c instanceof Frame));
    return (Frame)c;
  }


  /**
   * Prints only while DEBUG is true.
   */
  public void debug(String msg) {
    if (DEBUG) {
      System.out.println(msg);
    }
  }


  /**
   * Applies the current display settings to every stripe, lays them out again from x=5, clears the
   * selection, resets the scale factor and the horizontal scroll, and repaints. Unlike paintWin,
   * it does not set the stripes' text background.
   */
  public void resetStripes() {

    int curX = 5;
    scale.setFactor(1);
    scale.calcObjects(outerG, win, plainF);
    curX = scale.arrangeObjects(curX);
    curStripe = 0;

    while (curStripe < sList.getSize()) {
      stripe = sList.getStripe(curStripe);
      stripe.setTextSize(textSize);
      stripe.setLabelVis(labelsOn);
      stripe.setLabelBG(labelsBG);
      stripe.setFunctionColours(defColours);
      stripe.setStaggerSingles(staggerSingles);
      stripe.setStaggerPairs(staggerPairs);
      if (stripe instanceof Homolog) {
        Homolog hom = (Homolog)stripe;
        hom.setHomolWidth(homolWidth);
      }
      if (stripe.getVisibility()) {
        objF = new Font("SansSerif", Font.PLAIN, stripe.getTextSize());
        stripe.calcObjects(outerG, win, objF);
        curX = stripe.arrangeObjects(curX);
      }
      curStripe++;
    }
    // Layout can move or drop objects, so the selection is cleared instead of kept.
    selObj = none;
    mapWidth = curX;

    int horiele;  // Element length of hori slider.

    if (mapWidth <= wVis) {
      horiele = wVis - 2*SLIDER_CAP;
    }
    else {
      horiele = (int)((double)wVis/mapWidth*(wVis - 2*SLIDER_CAP));
    }

    // The horizontal offset and thumb are both reset so they agree with the new mapWidth.
    win.setOffX(0);
    hori.changeEle(horiele,0);
    winChange = true;
    titleChange = true;
    repaint();
  }


  /**
   * Like the setters that follow, this only stores the value; the stripes receive it in the next
   * paintWin or resetStripes.
   */
  public void setColChoice(boolean def) {
    defColours = def;
  }


  public void setHomolWidth(int hw) {
    homolWidth = hw;
   }


  public int getHomolWidth() {
    return homolWidth;
  }


  public void setFindDefault(String fd) {
    findDefault = fd;
  }


  public String getFindDefault() {
    return findDefault;
  }


  public void setSearchDefault(String sd) {
    searchDefault = sd;
  }


  public String getSearchDefault() {
    return searchDefault;
  }


  public void setLabelSize(int size) {
    textSize = size;
  }


  public int getLabelSize() {
    return textSize;
  }


  public void setLabelVis(boolean b) {
    labelsOn = b;
  }


  public boolean getLabelVis() {
    return labelsOn;
  }


  public void setLabelBG(boolean b) {
    labelsBG = b;
  }


  public boolean getLabelBG() {
    return labelsBG;
  }


  /**
   * gcBiasShow is only stored and returned here.
   */
  public void setGCbiasShow(boolean boo) {
    gcBiasShow = boo;
  }


  public boolean getGCbiasShow() {
    return gcBiasShow;
  }


  public void setSingStagger(boolean boo) {
    staggerSingles = boo;
  }


  public boolean getSingStagger() {
    return staggerSingles;
  }


  public void setPairStagger(boolean boo) {
    staggerPairs = boo;
  }


  public boolean getPairStagger() {
    return staggerPairs;
  }


  public double getZoom() {
    return zoom;
  }


  /**
   * The inverse of sliderAction's zoom mapping: log2(1/zoom) rounded, so zoom 0.125 gives 3 and
   * zoom 1 gives 0.
   */
  public int zoomToZoomPos(double zoom) {
    double zTimes = 1/zoom;
    double zPos = Math.log(zTimes)/Math.log(2);
    return (int)Math.round(zPos);
  }


  public int getZoomPos() {
    return zoomToZoomPos(this.zoom);
  }


  /**
   * True only when the laid-out map is wider than the visible window.
   */
  public boolean getHoriScroll() {
    if (mapWidth <=wVis) {
      return false;
    }
    else return true;
  }


  /**
   * Serves one pending dialogue or alert per call, in this priority order. The flag is cleared
   * before the dialogue is shown, and any other flags wait until a later mouse release sets
   * dialogueCheck again.
   */
  private void checkDialogues() {
    if (cAlertOn) {
      cAlertOn = false;
      showAlert("", "To centre a zoomed object,\nfirst select it by clicking it.");
    }
    else if (ncAlertOn) {
      ncAlertOn = false;
      showAlert("", "Centring is only possible\nfor zoomed objects.");
    }
    else if (fonAlertOn) {
      fonAlertOn = false;
      showAlert("", "This button is to zoom in on an object.\nFirst select an object\nbefore using the button.");
    }
    else if (foffAlertOn) {
      foffAlertOn = false;
      showAlert("", "This button is for zooming out\nfrom a focussed object.");
    }
    else if (objAlertOn) {
      objAlertOn = false;
      showAlert("", "For information about an object,\nfirst select it by clicking it.");
    }
    else if (fDialogueOn) {
      fDialogueOn = false;
 	FindDialogue fd = new FindDialogue(parent, "Find", this, !gB.isMacOsX());
      fd.show();
    }
    else if (sDialogueOn) {
      sDialogueOn = false;
      SearchDialogue sd = new SearchDialogue(parent, "Search", this);
      sd.show();
    }
    else if (nfAlertOn) {
      nfAlertOn = false;
      showAlert("", "Search string not found.");
    }
    else if (npAlertOn) {
      npAlertOn = false;
      showAlert("", "No pairs currently displayed.");
    }
    else if (nccAlertOn) {
      nccAlertOn = false;
      showAlert("", "No genes assigned to this category.");
    }
    else if (genViewOn) {
      genViewOn = false;
      // genViewOn is set only after an instanceof CisPiece check, in mousePressed or on a
      // double-click, so this cast holds.
      CisPiece selCis = (CisPiece)selObj;
 	GeneInfo info = new GeneInfo(parent, "Gene Information", selCis, !gB.isMacOsX());
      info.show();
    }
    else if (homViewOn) {
      homViewOn = false;
      if (selObj instanceof HomPiece) {
        HomPiece selHom = (HomPiece)selObj;
   	  CompareInfo cf = new CompareInfo(parent, "Sequence Comparison", selHom, !gB.isMacOsX());
	  cf.show();
	}
      else if (selObj instanceof CisPiece) {
	  CisPiece selCis = (CisPiece)selObj;
	  // A linked gene for which hasHareem is false opens its first pair directly; when hasHareem
	  // is true, the user chooses a pair first. An unlinked gene gets a plain message.
	  if (selCis.isLinked() && selCis.hasHareem() != true) {
	    HomPiece hom = selCis.getHomPiece(0);
	    CompareInfo cf = new CompareInfo(parent, "Sequence Comparison", hom, !gB.isMacOsX());
	    cf.show();
	  }
	  else if (selCis.isLinked() && selCis.hasHareem()) {
	    CompareChoiceDialogue ccd = new CompareChoiceDialogue(parent, "Sequence Comparison", this, sList, selCis);
	    ccd.show();
	  }
	  else showAlert("", "Not a member of a comparison pair.");
	}
    }
    else if (genEditOn) {
      genEditOn = false;
      CisPiece selCis = (CisPiece)selObj;
      GeneEdit eg = new GeneEdit(parent, "Edit Gene", selCis, !gB.isMacOsX());
      eg.show();
      winChange = true;
      repaint();
    }
    else if (catEditOn) {
      catEditOn = false;
      CisPiece selCis = (CisPiece)selObj;
      AssignCategory ac = new AssignCategory(parent, "Edit Category", selCis, !gB.isMacOsX());
      ac.show();
    }
    else if (homAddOn) {
      homAddOn = false;
      if (selObj instanceof CisPiece) {
        if (sList.hasHomolog()) {
          CisPiece selCis = (CisPiece)selObj;
          AddHomPiece ah = new AddHomPiece(parent, "Add Pair", selCis, !gB.isMacOsX());
          ah.show();
        }
        else showAlert("", "Cannot add comparison pair.\n\nNo comparison file has been loaded.");
      }
      // Redraws after the dialogue so a newly added pair appears.
      winChange = true;
      repaint();
    }
    else if (homDelOn) {
      homDelOn = false;
      if (selObj instanceof HomPiece) {
        HomPiece hom = (HomPiece)selObj;
        DeleteSingleDialogue dd = new DeleteSingleDialogue(parent, "Delete Pair", sList, hom, !gB.isMacOsX());
        dd.show();
      }
      else if (selObj instanceof CisPiece) {
        CisPiece selCis = (CisPiece)selObj;
        if (selCis.isLinked() && selCis.hasHareem() != true) {
          HomPiece hom = selCis.getHomPiece(0);
          DeleteSingleDialogue dd = new DeleteSingleDialogue(parent, "Delete Pair", sList, hom, !gB.isMacOsX());
          dd.show();
        }
        else if (selCis.isLinked() && selCis.hasHareem()) {
          DeleteChoiceDialogue dc = new DeleteChoiceDialogue(parent, "Delete Pair", sList, selCis, !gB.isMacOsX());
          dc.show();
        }
        else showAlert("", "Cannot delete!\n\nNot a member of a comparison pair.");
      }
      winChange = true;
      repaint();
    }
    else if (coAlignOn) {
      coAlignOn = false;
      // A pair is co-aligned through its first mate, which becomes the selection first.
      if (selObj instanceof HomPiece) {
        HomPiece hom = (HomPiece)selObj;
        setSelected(hom.getPieceMate1());
        coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
      }
      else if (selObj instanceof CisPiece) {
        CisPiece selCis = (CisPiece)selObj;
        if (selCis.isLinked() && selCis.hasHareem() != true) {
          HomPiece hom = selCis.getHomPiece(0);
          coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
        }
        else if (selCis.hasHareem()) {
          CoalignChoiceDialogue ccd = new CoalignChoiceDialogue(parent, "Co-align Pair", sList, selCis, !gB.isMacOsX());
          ccd.show();
        }
      }
    }
    else if (reAlignOn) {
      reAlignOn = false;
      // GlaBrowser performs the revert; the press has already cleared isCoaligned.
      gB.resetAlignment();
    }
    else if (fitSingleOn) {
      fitSingleOn = false;
      CisPiece selCis = (CisPiece)selObj;
      FitSingleDialogue fs = new FitSingleDialogue(parent, "Single Pairwise Comparison", this, selCis, !gB.isMacOsX());
      fs.show();
    }
    else if (fitBatchOn) {
      fitBatchOn = false;
      CisPiece selCis = (CisPiece)selObj;
      FitBatchDialogue fb = new FitBatchDialogue(parent, "Multiple Pairwise Comparisons", this, selCis, gB.getProteinCfMax(), !gB.isMacOsX());
      fb.show();
    }
    else if (fitIntOn) {
      fitIntOn = false;
      CisPiece selCis = (CisPiece)selObj;
      FitInternalDialogue fi = new FitInternalDialogue(parent, "Find Internal Related Sequences", selCis, gB.getProteinCfMax(), !gB.isMacOsX());
      fi.show();
    }
    else if (fitCustomOn) {
      fitCustomOn = false;
      // Custom comparison opens with the selected gene when there is one, otherwise with null.
      if (selObj != none && !(selObj instanceof HomPiece)) {
        CisPiece selCis = (CisPiece)selObj;
        FitCustomDialogue fc = new FitCustomDialogue(parent, "Custom Pairwise Comparison", selCis, !gB.isMacOsX());
        fc.show();
      }
      else {
        FitCustomDialogue fc = new FitCustomDialogue(parent, "Custom Pairwise Comparison", null, !gB.isMacOsX());
        fc.show();
      }
    }
  }


  /**
   * Shifts the second compared stripe so that the midpoint of gene2 lines up with the midpoint of
   * gene1, widens the map ends to keep both stripes in range, and rebuilds the window at the
   * current zoom. gene2 is taken to lie on sub-stripe 2, and the first stripe's shift is always 0.
   */
  public void coalignPair(CisPiece gene1, CisPiece gene2) {
    int delta1 = 0;
    int delta2 = 0;
    int leftEnd, rightEnd;
    int zoomPos;
    Cistron cis2 = gB.getStripeList().getSubStripe2();
    // A reversed second stripe is drawn mirrored, so gene2's coordinates are mirrored about its
    // end before the midpoint is taken.
    if (cis2.isReversed()) {
      int gene2From = cis2.getStripeTo() - gene2.getTo();
      int gene2To = cis2.getStripeTo() - gene2.getFrom();
      // For example, gene1 at 1000..2000 (midpoint 1500) and gene2 at 400..600 (midpoint 500) give
      // delta2 = 1000.
      delta2 = (gene1.getTo()+gene1.getFrom())/2 - (gene2To+gene2From)/2;
    }
    else {
      delta2 = (gene1.getTo()+gene1.getFrom())/2 - (gene2.getTo()+gene2.getFrom())/2;
    }
    gB.getStripeList().setCoalignment(delta1, delta2);
    leftEnd = gB.getStripeList().getDefaultLeft();
    rightEnd = gB.getStripeList().getDefaultRight();
    // A positive shift extends the right end by delta2; a negative one lowers the left end by the
    // same amount.
    if (delta2 > 0) rightEnd += delta2;
    else leftEnd += delta2;
    gB.getStripeList().changeEnds(leftEnd, rightEnd);
    gB.setCoaligned(true);
    gB.updateMenus();
    // The zoom position is read before updateWindow so the rebuilt view returns to the same zoom.
    zoomPos = gB.dB.getZoomPos();
    gB.updateWindow(true, zoomPos);
  }


  /**
   * Runs one queued view action after the release paint. Like checkDialogues, it is an else-if
   * chain, so at most one action runs per call.
   */
  private void checkActions() {
    if (getFocus) {
      getFocus = false;
      focus(selObj);
      // Set after focus returns, because each zoom step in focus goes through sliderAction, which
      // clears isFocussed.
      isFocussed = true;
    }
    else if (releaseFocus) {
      releaseFocus = false;
      sliderAction(0, "zoomer");
      zoomer.setStartPos(0, "zoomer");
      isFocussed = false;
      gB.updateMenus();
    }
    else if (doCentre) {
      doCentre = false;
      centre();
      winChange = true;
      repaint();
    }
  }


  /**
   * True only for a click count of exactly 2; a third click returns false.
   */
  public boolean mouseDown(MouseEvent event) {

    if (event.getClickCount() == 2) return true;
    else return false;

  }


  public void deselectAll() {
    selObj = none;
  }


    public void setSelected(Piece sel) {
    selObj = sel;
  }


  public Piece getSelected() {
    return selObj;
  }


  /**
   * Blocks or returns as the unshown Alert class decides; the caller has already cleared its flag.
   */
  private void showAlert(String titleString, String alertString) {

    Alert al = new Alert(getFrame(parent), titleString, alertString);
    al.show();
  }


  /**
   * With nothing selected, it offers Find and Search, but only for triggers inside the map window.
   * Otherwise the menu is chosen by the type of selection and, for genes, by whether a comparison
   * is loaded, whether the gene is linked and whether sequences are present.
   */
  void showPopup(MouseEvent e) {  // Only for pop-up triggers NOT other right-clicks.
    if ((e.isPopupTrigger()) && (selObj.equals(none)) && (sList.getSize() > 0)) {
      if ((e.getX()>x0) && (e.getX()<x0+wVis) && (e.getY()>y0) && (e.getY()<y0+hVis)) {
        popupBasic.show(this, e.getX(), e.getY());
      }
    }
    else if ((e.isPopupTrigger()) && (selObj instanceof HomPiece)) {
      popupH.show(this, e.getX(), e.getY());
    }
    else if ((e.isPopupTrigger()) && (selObj instanceof CisPiece)) {
      CisPiece selCis = (CisPiece)selObj;
      Cistron cisMom = (Cistron)selCis.getParent();
      // The richest menus, which add Batch Alignment, need both compared stripes to have sequences
      // and the gene to belong to one of them.
      if (sList.hasHomolog() && sList.getSubStripe1().hasSequence() && sList.getSubStripe2().hasSequence() && (sList.getSubStripe1().equals(cisMom) || sList.getSubStripe2().equals(cisMom))) {
        if (selCis.isLinked()) {
          popupCPHseq.show(this, e.getX(), e.getY());
        }
        else {
          popupCHseq.show(this, e.getX(), e.getY());
        }
      }
      else if (sList.hasHomolog()) {
        if (selCis.isLinked()) {
          if (selCis.hasSequence()) {
            popupCPHs.show(this, e.getX(), e.getY());
          }
          else {
            popupCPH.show(this, e.getX(), e.getY());
          }
        }
        else {
          if (selCis.hasSequence()) {
            popupCHs.show(this, e.getX(), e.getY());
          }
          else {
            popupCH.show(this, e.getX(), e.getY());
          }
        }
      }
      else {
        if (selCis.hasSequence()) {
          popupCseq.show(this, e.getX(), e.getY());
        }
        else {
          popupC.show(this, e.getX(), e.getY());
        }
      }
    }
  }


    /**
     * Centres 1.5 window heights below the current top, so the new top is one window lower. For
     * example, with hVis 400, scaling 2 and offY 800, the centre is 300 + 400 = 700 map units, and
     * the view moves from 400..600 to 600..800.
     */
    public void pageDown() {
        double relPos = win.centerAt((int)(3*hVis/2/win.scaling + win.offY/win.scaling));
        scale.calcObjects(outerG, win, plainF);
        scale.arrangeObjects(scale.getLeft());
        vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
        winChange = true;
        repaint();
    }


    /**
     * Centres half a window above the current top, so the view moves up one full window.
     */
    public void pageUp() {
        double relPos = win.centerAt((int)(win.offY/win.scaling - hVis/2/win.scaling));
        scale.calcObjects(outerG, win, plainF);
        scale.arrangeObjects(scale.getLeft());
        vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
        winChange = true;
        repaint();
    }


    /**
     * Centres one window below the current top, so the view moves down half a window.
     */
    public void halfPageDown() {
        double relPos = win.centerAt((int)(hVis/win.scaling + win.offY/win.scaling));
        scale.calcObjects(outerG, win, plainF);
        scale.arrangeObjects(scale.getLeft());
        vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
        winChange = true;
        repaint();
    }


    /**
     * Centres on the current top, so the view moves up half a window.
     */
    public void halfPageUp() {
        double relPos = win.centerAt((int)(win.offY/win.scaling));
        scale.calcObjects(outerG, win, plainF);
        scale.arrangeObjects(scale.getLeft());
        vert.changeEle((int)((hVis-2*SLIDER_CAP)*zoom), relPos);
        winChange = true;
        repaint();
    }


    /**
     * Goes one power of two deeper, with position 9 (512 X) as the limit.
     */
    public void zoomIn() {

        int zmPos = getZoomPos();
        if (zmPos < 9) {
            sliderAction(zmPos+1, "zoomer");
            zoomer.setStartPos(zmPos+1, "zoomer");
        }
    }


    /**
     * Goes back one power of two and stops at position 0, the whole map.
     */
    public void zoomOut() {

        int zmPos = getZoomPos();
        if (zmPos > 0) {
            sliderAction(zmPos-1, "zoomer");
            zoomer.setStartPos(zmPos-1, "zoomer");
        }
    }


    /**
     * Key bindings use Command (Meta) on Mac and Control elsewhere, tested through gB.isMac. They
     * cover info, paging, zoom, centring, help, and focus with Right or release with Left. Each
     * key takes the first branch that matches.
     */
    public static class keyPressHandler extends KeyAdapter {

        private final DerBrowser browser;

        public void keyPressed(KeyEvent e) {
            // I with Command on Mac or Control elsewhere shows info for the
            // selection, or the About box when nothing is selected.
            if (((e.getKeyCode() == KeyEvent.VK_I) && (e.isMetaDown()) && browser.gB.isMac())
                    || (e.getKeyCode() == KeyEvent.VK_I) && (e.isControlDown()) && !browser.gB.isMac()) {
                if ((browser.selObj != browser.none) && (browser.selObj instanceof CisPiece)) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    GeneInfo info = new GeneInfo(browser.parent, "Gene Information", selCis, !browser.gB.isMacOsX());
                    info.show();
                }
                else if ((browser.selObj != browser.none) && (browser.selObj instanceof HomPiece)) {
                    HomPiece selHom = (HomPiece)browser.selObj;
                    CompareInfo cf = new CompareInfo(browser.parent, "Sequence Comparison", selHom, !browser.gB.isMacOsX());
                    cf.show();
                }
                else if (browser.selObj == browser.none) {
                    browser.gB.handleAbout();
                }
            }
            else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {      // Page up.
                browser.pageUp();
            }
            else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {      // Page down.
                browser.pageDown();
            }
            else if (e.getKeyCode() == KeyEvent.VK_UP) {      // Up cursor.
                browser.halfPageUp();
            }
            else if (e.getKeyCode() == KeyEvent.VK_DOWN) {      // Down cursor.
                browser.halfPageDown();
            }
            else if (((e.getKeyCode() == KeyEvent.VK_EQUALS || e.getKeyCode() == KeyEvent.VK_ADD) && (e.isMetaDown()) && browser.gB.isMac())
                    || ((e.getKeyCode() == KeyEvent.VK_EQUALS || e.getKeyCode() == KeyEvent.VK_ADD) && (e.isControlDown()) && !browser.gB.isMac())) {
                // Zooming keeps the vertical position; centre then recentres on the selection, and
                // returns when nothing is selected.
                browser.zoomIn();
                browser.centre();
            }
            else if ((e.getKeyCode() == KeyEvent.VK_SUBTRACT && (e.isMetaDown()) && browser.gB.isMac())
                    || (e.getKeyCode() == KeyEvent.VK_SUBTRACT && (e.isControlDown()) && !browser.gB.isMac())
                    || (e.getKeyCode() == KeyEvent.VK_MINUS && (e.isControlDown()) && !browser.gB.isMac())) {
                browser.zoomOut();
                browser.centre();
            }
            else if (e.getKeyCode() == KeyEvent.VK_HELP) {   // Help key.
                if (browser.gB.isMac()) {
                    browser.gB.doHelp("helpfiles/key.html", "Cannot find help file!");
                }
                else if (browser.gB.isUnix()) {
                    browser.gB.doHelp("helpfiles/keyU.html", "Cannot find help file!");
                }
            }
            else if (e.getKeyCode() == KeyEvent.VK_F1 && (browser.gB.isWindows())){    //  F1
                browser.gB.doHelp("helpfiles/keyW.html", "Cannot find help file!");
            }
            else if (((e.getKeyCode() == KeyEvent.VK_SLASH) && (e.isMetaDown()) && browser.gB.isMac())
                    || (e.getKeyCode() == KeyEvent.VK_SLASH) && (e.isControlDown()) && !browser.gB.isMac()) {
                if (browser.gB.isMac()) {
                    browser.gB.doHelp("helpfiles/key.html", "Cannot find help file!");
                }
                else if (browser.gB.isWindows()) {
                    browser.gB.doHelp("helpfiles/keyW.html", "Cannot find help file!");
                }
                else if (browser.gB.isUnix()) {
                    browser.gB.doHelp("helpfiles/keyU.html", "Cannot find help file!");
                }
            }
            else if (((e.getKeyCode() == KeyEvent.VK_8)
                    && (e.isMetaDown()) && browser.gB.isMac())
                    || (e.getKeyCode() == KeyEvent.VK_MULTIPLY) && (e.isMetaDown()) && browser.gB.isMac()
                    || e.getKeyCode() == KeyEvent.VK_8 && (e.isControlDown()) && !browser.gB.isMac()
                    || (e.getKeyCode() == KeyEvent.VK_MULTIPLY) && (e.isControlDown()) && !browser.gB.isMac()) {
                // Centres on the selection at the current zoom; 8 and keypad * both trigger it.
                browser.centre();
                browser.winChange = true;
                browser.repaint();
            }
            else if ((browser.selObj != browser.none) && (browser.selObj instanceof CisPiece)
                    && !browser.isFocussed && (e.getKeyCode() == KeyEvent.VK_RIGHT) && (e.isMetaDown()) && browser.gB.isMac()) {
                browser.focus(browser.selObj);
                browser.isFocussed = true;
                browser.repaint();
            }
            else if ((browser.selObj != browser.none) && (browser.selObj instanceof CisPiece)
                    && !browser.isFocussed && (e.getKeyCode() == KeyEvent.VK_RIGHT) && (e.isControlDown()) && !browser.gB.isMac()) {
                browser.focus(browser.selObj);
                browser.isFocussed = true;
                browser.repaint();
            }
            else if ((browser.selObj != browser.none) && (browser.selObj instanceof CisPiece)
                    && browser.isFocussed && (e.getKeyCode() == KeyEvent.VK_LEFT) && (e.isMetaDown()) && browser.gB.isMac()) {
                // Zoom position 0 ends the focus; sliderAction also clears isFocussed, which is
                // set again here explicitly.
                browser.sliderAction(0, "zoomer");
                browser.zoomer.setStartPos(0, "zoomer");
                browser.isFocussed = false;
                browser.repaint();
            }
            else if ((browser.selObj != browser.none) && (browser.selObj instanceof CisPiece)
                    && browser.isFocussed && (e.getKeyCode() == KeyEvent.VK_LEFT) && (e.isControlDown()) && !browser.gB.isMac()) {
                browser.sliderAction(0, "zoomer");
                browser.zoomer.setStartPos(0, "zoomer");
                browser.isFocussed = false;
                browser.repaint();
            }
        }

        public keyPressHandler(DerBrowser browser) {
            this.browser = browser;
        }

    }

    /**
     * Sends a drag to whichever slider contains the current pointer position, not the press
     * position. A drag in the map while zoomed scrolls the view, or with Alt and a loaded
     * comparison moves the second stripe's co-alignment.
     */
    public static class mouseMotionHandler extends MouseMotionAdapter {

        private final DerBrowser browser;

        public void mouseDragged(MouseEvent e) {

            int x = e.getX();
            int y = e.getY();

            if (browser.vert.inside(x, y)) browser.vert.mouseDrag(x, y);
            else if (browser.hori.inside(x, y)) browser.hori.mouseDrag(x, y);
            else if (browser.zoomer.inside(x, y)) {
                browser.zoomer.mouseDrag(x, y);
                browser.gB.updateMenus();
            }
            else if (x > browser.x0 && x < browser.x0+browser.wVis && y > browser.y0 && y < browser.y0+browser.hVis &&
                    browser.getZoom() != 1) {

                if (browser.gB.sList.hasHomolog() && e.isAltDown()) {   // Co-align by Option-dragging.
                    int delta1;
                    int delta2;
                    int rightEnd;
                    int leftEnd;
                    // Drag distance is measured from the press point stored by mousePressed, and
                    // applied to the co-alignment as it was then, so the whole drag counts once.
                    int dragY = browser.pressY - y;
                    browser.setCursor(browser.hand);
                    delta1 = 0;
                    // For example, with a co-alignment of 1000 at the press, a drag 100 px upward
                    // and scaling 0.5, the shift becomes 1000 - 200 = 800.
                    delta2 = browser.pressDelta - (int)(dragY/browser.win.scaling);
                    browser.gB.getStripeList().setCoalignment(delta1, delta2);
                    leftEnd = browser.gB.getStripeList().getDefaultLeft();
                    rightEnd = browser.gB.getStripeList().getDefaultRight();
                    if (delta2 > 0) rightEnd += delta2;
                    else leftEnd += delta2;
                    browser.gB.getStripeList().changeEnds(leftEnd, rightEnd);

                    browser.gB.setCoaligned(true);
                    browser.gB.updateMenus();
                    browser.winChange = true;
                    browser.repaint();
                }
                else {
                    int dragY = browser.pressY - y;
                    browser.setCursor(browser.move);
                    // A plain drag in a zoomed map scrolls vertically by recentring the view at
                    // the middle of the window at the press plus the drag distance.
                    double relPos = browser.win.centerAt((int)((browser.hVis/2 + dragY)/browser.win.scaling + browser.pressOffY/browser.win.scaling));
                    browser.scale.calcObjects(browser.outerG, browser.win, browser.plainF);
                    browser.scale.arrangeObjects(browser.scale.getLeft());
                    browser.vert.changeEle((int)((browser.hVis-2*SLIDER_CAP)*browser.zoom), relPos);
                    browser.winChange = true;
                    browser.repaint();
                }
            }
        }

        public mouseMotionHandler(DerBrowser browser) {
            this.browser = browser;
        }

    }

    /**
     * Turns presses into button states, selections and queued actions, and turns releases into the
     * trigger for running them after the next paint.
     */
    public static class mousePressHandler extends MouseAdapter {

        private final DerBrowser browser;

        /**
         * Every release resets every pressed look and slider click and sets dialogueCheck, so
         * whatever the press queued runs after a frame that shows the buttons raised again.
         */
        public void mouseReleased(MouseEvent e) {

            browser.focOnClick = false;
            browser.focOffClick = false;
            browser.findClick = false;
            browser.searchClick = false;
            browser.centreClick = false;

            browser.genViewClick = false;
            browser.homViewClick = false;
            browser.genEditClick = false;
            browser.catEditClick = false;
            browser.homAddClick = false;
            browser.homDelClick = false;
            browser.fitSingleClick = false;
            browser.fitBatchClick = false;
            browser.fitCustomClick = false;
            browser.fitIntClick = false;
            browser.coAlignClick = false;
            browser.reAlignClick = false;


            // The sliders' own pressed state is cleared here as well, since they receive no
            // release event of their own.
            browser.zoomer.resetClick();
            browser.hori.resetClick();
            browser.vert.resetClick();
            browser.setCursor(browser.arrow);
            browser.winChange = true;
            browser.dialogueCheck = true;
            browser.repaint();
        }

        /**
         * Stores the press state for drags, takes keyboard focus, then hit tests in a fixed order:
         * sliders, row 3 and 4 buttons, Find and Search, the map, the blank area right of the map,
         * then Focus and Centre. All bounds are strict, so a press on a button's exact edge misses
         * it.
         */
        public void mousePressed(MouseEvent e) {

            int x = e.getX();
            int y = e.getY();

            browser.pressX = x;
            browser.pressY = y;
            // The offset and co-alignment at press time are the bases from which mouseDragged
            // computes, so a whole drag counts once instead of adding up event by event.
            browser.pressOffY = browser.win.offY;
            if (browser.sList.hasHomolog()) browser.pressDelta = browser.sList.getSubStripe2().getCoalignDelta();

            // Without keyboard focus, keyPressHandler would not receive keys.
            browser.requestFocus();

            if (browser.vert.inside(x, y)) browser.vert.mouseDown(x, y);
            else if (browser.hori.inside(x, y)) browser.hori.mouseDown(x, y);
            else if (browser.zoomer.inside(x, y)) {
                browser.zoomer.mouseDown(x, y);
                browser.gB.updateMenus();
            }
            else if (x > browser.lGenView && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rGenView) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    browser.genViewClick = true;
                    browser.genViewOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lHomView && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rHomView) {
                if (browser.selObj != browser.none && browser.selObj instanceof HomPiece) {
                    browser.homViewClick = true;
                    browser.homViewOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
                else if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    if (selCis.isLinked()) {
                        browser.homViewClick = true;
                        browser.homViewOn = true;
                        browser.winChange = true;
                        browser.repaint();
                    }
                }
            }
            else if (x > browser.lGenEdit && y > browser.yRow4 && y < browser.yRow4+browser.hBut
                    && x < browser.rGenEdit) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    browser.genEditClick = true;
                    browser.genEditOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lCatEdit && y > browser.yRow4 && y < browser.yRow4+browser.hBut
                    && x < browser.rCatEdit) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    browser.catEditClick = true;
                    browser.catEditOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lHomAdd && y > browser.yRow4 && y < browser.yRow4+browser.hBut
                    && x < browser.rHomAdd) {
                if (browser.selObj != browser.none && browser.sList.hasHomolog() &&
                        browser.selObj instanceof CisPiece) {
                    browser.homAddClick = true;
                    browser.homAddOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lHomDel && y > browser.yRow4 && y < browser.yRow4+browser.hBut
                    && x < browser.rHomDel) {
                if (browser.selObj != browser.none && browser.sList.hasHomolog()) {
                    browser.homDelClick = true;
                    browser.homDelOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lCoAlign && y > browser.yRow4 && y < browser.yRow4+browser.hBut
                    && x < browser.rCoAlign) {
                if (browser.selObj instanceof HomPiece) {
                    browser.coAlignClick = true;
                    browser.coAlignOn = true;
                    browser.winChange = true;
                    // Marking the map as co-aligned at the press lets Revert draw as enabled on
                    // the next paint, before the co-align itself runs after the release.
                    browser.gB.isCoaligned = true;
                    browser.repaint();
                }
                else if (browser.selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    if (selCis.isLinked()) {
                        browser.coAlignClick = true;
                        browser.coAlignOn = true;
                        browser.winChange = true;
                        browser.gB.isCoaligned = true;
                        browser.repaint();
                    }
                }
            }
            else if (x > browser.lReAlign && y > browser.yRow4 && y < browser.yRow4+browser.hBut && x < browser.rReAlign) {
                if (browser.gB.isCoaligned) {
                    browser.reAlignClick = true;
                    browser.reAlignOn = true;
                    browser.winChange = true;
                    // Cleared at the press, so Revert draws dimmed once the revert has been
                    // queued.
                    browser.gB.isCoaligned = false;
                    browser.repaint();
                }
            }
            else if (x > browser.lFitSingle && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rFitSingle) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    if (selCis.hasSequence()) {
                        browser.fitSingleClick = true;
                        browser.fitSingleOn = true;
                        browser.winChange = true;
                        browser.repaint();
                    }
                }
            }
            else if (x > browser.lFitBatch && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rFitBatch) {
                if (browser.selObj != browser.none && browser.sList.hasHomolog() && browser.selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    if (selCis.hasSequence()) {
                        browser.fitBatchClick = true;
                        browser.fitBatchOn = true;
                        browser.winChange = true;
                        browser.repaint();
                    }
                }
            }
            else if (x > browser.lFitInt && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rFitInt) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)browser.selObj;
                    if (selCis.hasSequence()) {
                        browser.fitIntClick = true;
                        browser.fitIntOn = true;
                        browser.winChange = true;
                        browser.repaint();
                    }
                }
            }
            else if (x > browser.lFitCustom && y > browser.yRow3 && y < browser.yRow3+browser.hBut
                    && x < browser.rFitCustom) {
                if (browser.sList.hasSequenceStripe()) {
                    browser.fitCustomClick = true;
                    browser.fitCustomOn = true;
                    browser.winChange = true;
                    browser.repaint();
                }
            }
            else if (x > browser.lFind && y > browser.yRow2 && x < browser.rFind && y < browser.yRow2+browser.hBut) {
                if (browser.sList.getSize() > 0) {
                    browser.findClick = true;
                    browser.winChange = true;
                    browser.repaint();
                    browser.fDialogueOn = true;
                }
            }
            else if (x > browser.lSearch && y > browser.yRow2 && x < browser.rSearch && y < browser.yRow2+browser.hBut) {
                if (browser.sList.getSize() > 0) {
                    browser.searchClick = true;
                    browser.winChange = true;
                    browser.repaint();
                    browser.sDialogueOn = true;
                }
            }
            else if (x > browser.x0 && x < browser.x0+browser.mapWidth && y > browser.y0 && y < browser.y0+browser.hVis) {
                browser.winChange = true;
                browser.curStripe = 0;
                while (browser.curStripe < browser.sList.getSize()) {
                    browser.stripe = browser.sList.getStripe(browser.curStripe);
                    // Stripes test against the x offset within the window, and selectObject also
                    // gets the y offset.
                    if (browser.stripe.getVisibility() && browser.stripe.inside(browser.win, x-browser.x0)) {
                        browser.selObj = browser.stripe.selectObject(browser.win, x-browser.x0, y-browser.y0);

                        // null from selectObject becomes the none sentinel so later code can
                        // compare against none.
                        if (browser.selObj == null) {
                            browser.selObj = browser.none;
                        }
                        // Modifiers on a selected gene: Alt focuses, Shift unfocuses, and Command
                        // or Control centres while zoomed. A plain click is checked for a
                        // double-click that queues an info box.
                        if (e.isAltDown() && browser.selObj != browser.none) {
                            if (browser.selObj != browser.none && browser.selObj instanceof CisPiece && !browser.isFocussed) {
                                browser.focOnClick = true;
                                browser.winChange = true;
                                browser.repaint();
                                browser.getFocus = true;
                            }
                        }
                        else if (e.isShiftDown() && browser.selObj != browser.none) {
                            if (browser.selObj != browser.none && browser.selObj instanceof CisPiece && browser.isFocussed) {
                                browser.sliderAction(0, "zoomer");
                                browser.zoomer.setStartPos(0, "zoomer");
                                browser.isFocussed = false;
                                browser.repaint();
                            }
                        }
                        else if ((e.isMetaDown() && browser.selObj != browser.none && browser.zoom != 1.0 && browser.gB.isMac())
                                || (e.isControlDown() && browser.selObj != browser.none && browser.zoom != 1 && !browser.gB.isMac())) {
                            browser.winChange = true;
                            browser.repaint();
                            browser.doCentre = true;
                        }
                        else if (browser.selObj != browser.none) {
                            // win.mouseDown's result is treated as a double-click; with a pair or
                            // gene selected, it queues the matching info dialogue.
                            boolean doubleClick = browser.win.mouseDown(e, x, y);
                            if (doubleClick) {   // Double-click on an existing selection brings up an info box.
                                if (browser.selObj instanceof HomPiece) {
                                    browser.homViewOn = true;
                                    browser.winChange = true;
                                }
                                else if (browser.selObj instanceof CisPiece) {
                                    browser.genViewOn = true;
                                    browser.winChange = true;
                                }
                            }
                        }
                        else if (browser.selObj == browser.none) {
                            boolean doubleClick = browser.win.mouseDown(e, x, y);
                            // A double-click on empty map: Command or Control zooms in, Alt zooms
                            // out, and a plain double-click recentres on the clicked point.
                            if (doubleClick && e.isMetaDown() && browser.gB.isMac()
                                    || (doubleClick && e.isControlDown() && !browser.gB.isMac())) {
                                browser.zoomIn();
                            }
                            else if (doubleClick && e.isAltDown()) {
                                browser.zoomOut();
                            }
                            else if (doubleClick) {
                                // The clicked point in map units is (y - y0)/scaling plus
                                // offY/scaling; the view is centred there.
                                double relPos = browser.win.centerAt((int)((y-browser.y0)/browser.win.scaling + browser.win.offY/browser.win.scaling));
                                browser.scale.calcObjects(browser.outerG, browser.win, browser.plainF);
                                browser.scale.arrangeObjects(browser.scale.getLeft());
                                browser.vert.changeEle((int)((browser.hVis-2*SLIDER_CAP)*browser.zoom), relPos);
                                browser.winChange = true;
                            }
                        }
                        browser.repaint();
                    }
                    browser.curStripe++;
                }
            }
            else if (x > browser.x0+browser.mapWidth && x < browser.x0+browser.wVis && y > browser.y0 && y < browser.y0+browser.hVis) {
                browser.selObj = browser.none;
                browser.winChange = true;
                browser.titleChange = true;
                boolean doubleClick = false;
                doubleClick = browser.mouseDown(e);
                if ((doubleClick && e.isMetaDown() && browser.gB.isMac()) || (doubleClick && e.isControlDown() && !browser.gB.isMac())) {
                    browser.zoomIn();
                }
                else if (doubleClick && e.isAltDown()) {
                    browser.zoomOut();
                }
                else if (doubleClick) {
                    double relPos = browser.win.centerAt((int)((y-browser.y0)/browser.win.scaling + browser.win.offY/browser.win.scaling));
                    browser.scale.calcObjects(browser.outerG, browser.win, browser.plainF);
                    browser.scale.arrangeObjects(browser.scale.getLeft());
                    browser.vert.changeEle((int)((browser.hVis-2*SLIDER_CAP)*browser.zoom), relPos);
                    browser.winChange = true;
                }
                browser.repaint();
            }
            else if (x > browser.lFocOn && y > browser.yRow2 && x < browser.rFocOn && y < browser.yRow2+browser.hBut) {
                if (browser.selObj != browser.none && browser.selObj instanceof CisPiece && !browser.isFocussed) {
                    browser.focOnClick = true;
                    browser.winChange = true;
                    browser.repaint();
                    browser.getFocus = true;
                }
            }
            else if (x > browser.lFocOff && y > browser.yRow2 && x < browser.rFocOff && y < browser.yRow2+browser.hBut) {
                if (browser.isFocussed) {
                    browser.focOffClick = true;
                    browser.winChange = true;
                    browser.repaint();
                    browser.releaseFocus = true;
                }
            }
            else if (x > browser.lCentre && y > browser.yRow2 && x < browser.rCentre && y < browser.yRow2+browser.hBut && browser.selObj != browser.none && browser.zoom != 1) {
                browser.centreClick = true;
                browser.winChange = true;
                browser.repaint();
                browser.doCentre = true;
            }
        }

        public mousePressHandler(DerBrowser browser) {
            this.browser = browser;
        }

    }

    /**
     * An inner class, so it reads the browser's fields directly. Unlike the buttons, it opens
     * dialogues at once instead of queueing them, and then marks the map changed and repaints.
     */
    class PopupActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            MenuItem mi = (MenuItem)event.getSource();

            // Items are matched by label, so the menu label strings must stay distinct from each
            // other.
            if (mi.getLabel().equals(hString1)) {
                if (selObj instanceof HomPiece) {
                    HomPiece selHom = (HomPiece)selObj;
                    CompareInfo cf = new CompareInfo(getFrame(parent), "Sequence Comparison", selHom, !gB.isMacOsX());
                    cf.show();
                }
                else if (selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)selObj;
                    if (selCis.isLinked() && selCis.hasHareem() != true) {
                        HomPiece hom = selCis.getHomPiece(0);
                        CompareInfo cf = new CompareInfo(getFrame(parent), "Sequence Comparison", hom, !gB.isMacOsX());
                        cf.show();
                    }
                    else if (selCis.isLinked() && selCis.hasHareem()) {
                        // Some dialogues get gB.dB as their browser instead of this.
                        CompareChoiceDialogue ccd = new CompareChoiceDialogue(getFrame(parent), "Sequence Comparison", gB.dB, sList, selCis);
                        ccd.show();
                    }
                }
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(hString2)) {
                if (selObj instanceof HomPiece) {
                    HomPiece hom = (HomPiece)selObj;
                    DeleteSingleDialogue dd = new DeleteSingleDialogue(getFrame(parent), "Delete Pair", sList, hom, !gB.isMacOsX());
                    dd.show();
                }
                else if (selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)selObj;
                    if (selCis.isLinked() && selCis.hasHareem() != true) {
                        HomPiece hom = selCis.getHomPiece(0);
                        DeleteSingleDialogue dd = new DeleteSingleDialogue(getFrame(parent), "Delete Pair", sList, hom, !gB.isMacOsX());
                        dd.show();
                    }
                    else if (selCis.isLinked() && selCis.hasHareem()) {
                        DeleteChoiceDialogue dc = new DeleteChoiceDialogue(getFrame(parent), "Delete Pair", sList, selCis, !gB.isMacOsX());
                        dc.show();
                    }
                }
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString1)) {
                // Gene items appear only in the menus that showPopup opens for a selected
                // CisPiece, which is what this cast relies on.
                CisPiece selCis = (CisPiece)selObj;
                GeneInfo info = new GeneInfo(getFrame(parent), "Gene Information", selCis, !gB.isMacOsX());
                info.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString2)) {
                CisPiece selCis = (CisPiece)selObj;
                GeneEdit eg = new GeneEdit(getFrame(parent), "Edit Gene", selCis, !gB.isMacOsX());
                eg.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString3)) {
                CisPiece selCis = (CisPiece)selObj;
                AssignCategory ac = new AssignCategory(getFrame(parent), "Edit Category", selCis, !gB.isMacOsX());
                ac.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString4)) {
                CisPiece selCis = (CisPiece)selObj;
                FitSingleDialogue fs = new FitSingleDialogue(getFrame(parent), "Single Pairwise Comparison", gB.dB, selCis, !gB.isMacOsX());
                fs.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString6)) {                 // Internal
                CisPiece selCis = (CisPiece)selObj;
                FitInternalDialogue fi = new FitInternalDialogue(parent, "Find Internal Related Sequences", selCis, gB.getProteinCfMax(), !gB.isMacOsX());
                fi.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(cString5)) {
                CisPiece selCis = (CisPiece)selObj;
                FitCustomDialogue fc = new FitCustomDialogue(getFrame(parent), "Custom Pairwise Comparison", selCis, !gB.isMacOsX());
                fc.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(chString1)) {
                CisPiece selCis = (CisPiece)selObj;
                AddHomPiece ah = new AddHomPiece(getFrame(parent), "Add Pair", selCis, !gB.isMacOsX());
                ah.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(chString2)) {
                CisPiece selCis = (CisPiece)selObj;
                FitBatchDialogue fb = new FitBatchDialogue(getFrame(parent), "Multiple Pairwise Comparisons", gB.dB, selCis, gB.getProteinCfMax(), !gB.isMacOsX());
                fb.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(coString)) {
                // Co-align from the menu behaves as it does through checkDialogues: a pair is
                // aligned through its first mate, and a gene for which hasHareem is true gets a
                // choice dialogue.
                if (selObj instanceof HomPiece) {
                    HomPiece hom = (HomPiece)selObj;
                    setSelected(hom.getPieceMate1());
                    coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
                }
                else if (selObj instanceof CisPiece) {
                    CisPiece selCis = (CisPiece)selObj;
                    if (selCis.isLinked() && selCis.hasHareem() != true) {
                        HomPiece hom = selCis.getHomPiece(0);
                        coalignPair(hom.getPieceMate1(), hom.getPieceMate2());
                    }
                    else if (selCis.hasHareem()) {
                        CoalignChoiceDialogue ccd = new CoalignChoiceDialogue(getFrame(parent), "Co-align Pair", sList, selCis, !gB.isMacOsX());
                        ccd.show();
                    }
                }
                winChange = true;
                repaint();
            }

            else if (mi.getLabel().equals(bString1)) {
                // These three items come only from popupBasic, which shows only when nothing is
                // selected.
                FindDialogue fd = new FindDialogue(getFrame(parent), "Find", gB.dB, !gB.isMacOsX());
                fd.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(bString2)) {
                SearchDialogue sd = new SearchDialogue(getFrame(parent), "Search", gB.dB);
                sd.show();
                winChange = true;
                repaint();
            }
            else if (mi.getLabel().equals(bString3)) {
                CategoryTraverseDialogue ctd = new CategoryTraverseDialogue(getFrame(parent), "Search", gB.dB);
                ctd.show();
                winChange = true;
                repaint();
            }
        }

    }

}
