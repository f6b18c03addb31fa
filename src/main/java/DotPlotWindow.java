/*
 * Builds and runs a frame that shows one Homolog as a dot plot, drawn by a DotPlotPanel, beside
 * controls for the identity cutoff, the axis ratio constraint, the title, four mutually exclusive
 * drawing tools, and print, GIF and PostScript output. The constructor loads the tool images,
 * builds every control, lays them out with GridBagLayout, sends the initial cutoff to the canvas
 * and registers the window with the browser's window manager. After that, the item Listener,
 * actionPerformed and the key handler each turn a user action into a setter call on the shared
 * plotCanvas, followed by a repaint. The turnoff methods keep the four tool flags and button
 * images in step with the canvas's tool state, and doClose unregisters the window before disposing
 * it.
 */
import AlneVel.PSGr;
import AlneVel.SaveGif;

import MapComponents.Homolog;

import gjt.Box;
import gjt.ImageButton;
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
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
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
import java.net.URL;

/**
 * Window showing a dot plot genome comparison for a homolog, with its
 * tools and output controls.
 */
public class DotPlotWindow extends Frame implements ActionListener { 
 
    /**
     * The owning browser, obtained by casting winParent in the constructor. It supplies the window
     * manager, the shared menu bar, the Mac OS X test, alerts and quitting.
     */
    GlaBrowser      gB;
 
    // Textfields, buttons, choices
    TextField       titleField;

    Label           blank;
    Button          bClose;
    Button          bPrint;
    Button          bGif;
    Button          bPS;
    Button          bUpdate;
    /**
     * Transfer and Cancel for the selection tool. Both start disabled, and every path that turns
     * the select tool off disables them again.
     */
    Button          bSwitch;
    Button          bNoSwitch;
    /**
     * Holds percentage strings. The selected one is cut at its percent sign and parsed into the
     * integer cutoff handed to plotCanvas.
     */
    Choice          cutoffChoice;

    /**
     * One instance, held in the listener field, receives item events from the cutoff Choice and
     * all four checkboxes, and tells them apart by event source.
     */
    class Listener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // The cutoff Choice is checked first. Any other source is handled only if it is a
            // Checkbox inside a CheckboxGroup, which all four checkboxes here are.
            if ( event.getSource() == cutoffChoice ) {
                setCutoffChoice();
            } else {
                if ( event.getSource() instanceof Checkbox ) {
                    Checkbox chk = (Checkbox)(event.getSource());
                    if ( chk.getCheckboxGroup() != null ) {
                        CheckboxGroup chkGp = chk.getCheckboxGroup();
                        processChecked(chk, chkGp);
                    }
                }
            }
            // Runs for every item event, even one that changed nothing, so the canvas always
            // redraws with the current cutoff, title and constraint settings.
            plotCanvas.repaint();
        }
    }

    /**
     * Routes a title-bar close request through doClose, so closing that way also removes the
     * window from the window manager.
     */
    public static class WindowCloser
    extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            window.doClose();
        }

        private final DotPlotWindow window;

        public WindowCloser(DotPlotWindow window) {
            this.window = window;
        }
    }

    /**
     * Each time this frame becomes active, it moves the browser's menu bar onto itself and reports
     * itself to the window manager as the active window.
     */
    static class WindowActivator
    extends WindowAdapter {
        public void windowActivated(WindowEvent event) {
            window.setMenuBar(window.gB.getMenuBar());
            window.notifyActive();
        }

        private final DotPlotWindow    window;

        WindowActivator(DotPlotWindow window) {
            this.window = window;
        }
    }
 
    /**
     * Registered in the constructor, but its handler is empty, so deactivation changes no state
     * here.
     */
    static class WindowDeactivator
    extends WindowAdapter {
        public void windowDeactivated(WindowEvent event) {
        }

        private final DotPlotWindow    window;

        WindowDeactivator(DotPlotWindow window) {
            this.window = window;
        }
    }
 
    static class WindowOpener
    extends WindowAdapter {
        public void windowOpened(WindowEvent event) {
        }

        private final DotPlotWindow    window;

        WindowOpener(DotPlotWindow window) {
            this.window = window;
        }

    }

    /**
     * Key Press Handler of DPW.
     */
    public static class keyPressHandler
    extends KeyAdapter {
        /**
         * Both shortcuts need the Meta modifier, so plain W and Q keys pass through and typing in
         * the title field still works. A separate handler is attached to each control and to the
         * canvas, so the shortcuts act wherever focus sits.
         */
        public void keyPressed(KeyEvent e) {
            // Meta-W closes the window, Meta-Q quits the browser
            if (e.getKeyCode()==KeyEvent.VK_W && e.isMetaDown()) {
                window.doClose();
            } else if (e.getKeyCode()==KeyEvent.VK_Q  && e.isMetaDown()) {
                window.gB.toFront();
                window.gB.doQuit();
            }
        }

        private final DotPlotWindow window;

        public  keyPressHandler(DotPlotWindow window) {
            this.window = window;
        }
    }

    /**
     * Selected in the Choice and sent to the canvas by initializeCutoffChoice, which then replaces
     * this field with the number alone, so after construction it holds "0".
     */
    String              initialCutoff = "0%";      // initial value for Choice

    // More Choices and Checkboxes
    CheckboxGroup       titleGroup;
    /**
     * The title group toggles whether the canvas draws its title, and the constraint group is
     * passed to plotCanvas.setConstraint. Both groups start with On selected.
     */
    CheckboxGroup       constraintGroup;

    Checkbox            titleOn;
    Checkbox            titleOff;
    Checkbox            constraintOn;
    Checkbox            constraintOff;

    /**
     * Each Box draws a labelled frame around its matching panel. The panels are what receive the
     * controls and their layouts.
     */
    private Box         cutoffBox;
    private Box         formatBox;
    private Box         toolBox;
    private Box         constraintBox;
    private Panel       cutoffBoxPanel = new Panel();
    private Panel       formatBoxPanel = new Panel();
    private Panel       toolBoxPanel = new Panel();
    private Panel       constraintBoxPanel = new Panel();
    private Panel       titleBoxPanel = new Panel();

    private ImageButton selectButton;  
    private ImageButton horiButton;
    private ImageButton vertButton;
    private ImageButton textButton;

    /**
     * An up image shows a tool as off and a down image shows it as on. Each tool button swaps
     * between its own pair.
     */
    private Image       upSelect;
    private Image       downSelect;
    private Image       upHori;
    private Image       downHori;
    private Image       upVert;
    private Image       downVert;
    private Image       upText;
    private Image       downText;
    /**
     * True means the tool is off and its button shows the up image. At most one of the four is
     * false at a time, because switching any tool on first calls the turnoff methods for the other
     * three.
     */
    private boolean     selectUp = true;
    private boolean     horiUp = true;
    private boolean     vertUp = true;
    private boolean     textUp = true;

    /**
     * Draws the plot and holds the view state. Every control in this window works by calling a
     * setter on it and then repainting.
     */
    DotPlotPanel        plotCanvas;             // plot, model, canvas, & window
    Homolog             homol;
    Frame               winParent;
    /**
     * Starting sizes that setWindowSize replaces before the window is laid out.
     */
    int                 winHeight = 500;
    int                 winWidth = 500;

    /**
     * Applied to the frame and its panels everywhere except on Mac OS X, where the platform's own
     * background is kept.
     */
    Color               bgColour;
    Listener            listener = new Listener();
    WindowManager       winMan;

    /**
     * winParent must be a GlaBrowser, because it is cast to one, and it must be showing on screen
     * for centreInParent at the end of construction.
     */
    public DotPlotWindow(Homolog homol, Frame winParent) {
        this.homol = homol;
        this.winParent = winParent;
        setTitle("Matrix Genome Comparison");
        gB = (GlaBrowser)winParent;
        winMan = gB.getWindowManager();
        // Registers a menu entry for this window with the browser's window manager before anything
        // else is built. doClose removes the window again.
        WindowMenuItem wmi = new WindowMenuItem(this, homol);
        winMan.addWindow(wmi);

        bgColour = new Color(245, 245, 245);
        
        // Needs winParent, so it must come after that field is assigned. The size it sets is also
        // what centreInParent uses to position the window.
        setWindowSize();

        Toolkit tk = Toolkit.getDefaultToolkit();
        // The tracker makes the constructor block until all eight tool images are loaded, so
        // makeImageButtons gets finished images. Each image has its own ID, and waitForAll waits
        // on all of them regardless.
        MediaTracker tracker = new MediaTracker(this);
        URL u = getClass().getResource("images/selUp.gif");
        upSelect = tk.getImage(u);
        u = getClass().getResource("images/selDown.gif");
        downSelect = tk.getImage(u);
        u = getClass().getResource("images/horiUp.gif");
        upHori = tk.getImage(u);
        u = getClass().getResource("images/horiDown.gif");
        downHori = tk.getImage(u);
        u = getClass().getResource("images/vertUp.gif");
        upVert = tk.getImage(u);
        u = getClass().getResource("images/vertDown.gif");
        downVert = tk.getImage(u);
        u = getClass().getResource("images/textUp.gif");
        upText = tk.getImage(u);
        u = getClass().getResource("images/textDown.gif");
        downText = tk.getImage(u);
        tracker.addImage(upSelect, 0);
        tracker.addImage(downSelect, 1);
        tracker.addImage(upHori, 2);
        tracker.addImage(downHori, 3);
        tracker.addImage(upVert, 4);
        tracker.addImage(downVert, 5);
        tracker.addImage(upText, 6);
        tracker.addImage(downText, 7);
        try {
            // An interruption is only printed, and construction continues with whatever images
            // have loaded.
            tracker.waitForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // ----------------------------------------------------
        // INITIALIZE COMPONENTS & LAYOUT COMPONENTS
        // ----------------------------------------------------

        titleField          = new TextField(30);
        // Every focusable control gets its own keyPressHandler, so Meta-W and Meta-Q work
        // whichever one has focus.
        titleField.addKeyListener(new keyPressHandler(this));

        // Boxes
        cutoffBox           = new Box(cutoffBoxPanel, "Identity Cutoff",
                                          Orientation.LEFT);
        formatBox           = new Box(formatBoxPanel, "Title", 
                                          Orientation.LEFT);
        toolBox             = new Box(toolBoxPanel, "Tools", 
                                          Orientation.LEFT);
        constraintBox       = new Box(constraintBoxPanel,"Axis Ratio Constraint",
                                           Orientation.LEFT);

        blank               = new Label("     ");
    
        // Choices
        cutoffChoice        = new Choice();
        // The items must exist before initializeCutoffChoice selects one at the end of the
        // constructor.
        populateCutoffChoice();
        cutoffChoice.addItemListener(listener);
        cutoffChoice.addKeyListener(new keyPressHandler(this));

        // Buttons
        bClose              = new Button("Close");
        bClose.addActionListener(this);
        bClose.addKeyListener(new keyPressHandler(this));

        bPrint              = new Button("Print");
        bPrint.addActionListener(this);
        bPrint.addKeyListener(new keyPressHandler(this));

        bGif                = new Button("Save as Gif");
        bGif.addActionListener(this);
        bGif.addKeyListener(new keyPressHandler(this));

        bPS                 = new Button("Save as PS");
        bPS.addActionListener(this);
        bPS.addKeyListener(new keyPressHandler(this));

        bUpdate             = new Button("Update");
        bUpdate.addActionListener(this);
        bUpdate.addKeyListener(new keyPressHandler(this));

        bSwitch             = new Button("Transfer");
        bSwitch.addActionListener(this);
        bSwitch.addKeyListener(new keyPressHandler(this));

        bNoSwitch            = new Button("Cancel");
        bNoSwitch.addActionListener(this);
        bNoSwitch.addKeyListener(new keyPressHandler(this));

        // Checkbox stuff
        titleGroup          = new CheckboxGroup();
        // Grouped checkboxes behave as radio buttons, and the Listener reacts to each one becoming
        // selected.
        titleOn             = new Checkbox("On", true, titleGroup);
        titleOn.addItemListener(listener);
        titleOn.addKeyListener(new keyPressHandler(this));

        titleOff            = new Checkbox("Off", false, titleGroup);
        titleOff.addItemListener(listener);
        titleOff.addKeyListener(new keyPressHandler(this));

        constraintGroup     = new CheckboxGroup();
        constraintOn        = new Checkbox("On", true, constraintGroup);
        constraintOn.addItemListener(listener);
        constraintOn.addKeyListener(new keyPressHandler(this));

        constraintOff       = new Checkbox("Off", false, constraintGroup);
        constraintOff.addItemListener(listener);
        constraintOff.addKeyListener(new keyPressHandler(this));

        // ----------------------------------------------------

        // image buttons
        makeImageButtons();

        // finally, the canvas
        plotCanvas      = new DotPlotPanel(homol, this);
        // The canvas is created only after makeImageButtons, so the tool buttons exist when they
        // are placed below. It must exist before the title field is filled from its title and
        // before initializeCutoffChoice sends it a cutoff.
        plotCanvas.addKeyListener(new keyPressHandler(this));

        // GridBagLayout for Main Window
        GridBagLayout                   gbl = new GridBagLayout();
        setLayout(gbl);

        if(!gB.isMacOsX()) {
            setBackground(bgColour);
        }
        GridBagConstraints              gbc = new GridBagConstraints();

        // The same gbc is reused for every top-level component, so each block below resets every
        // field it depends on. A field left out would carry over from the component before.
        gbc.insets          = new Insets(5, 15, 5, 15);
        gbc.anchor          = gbc.CENTER;
        gbc.fill            = gbc.NONE;

        // Sets constraints for, plots panel and adds to GridBagLayout
        gbc.gridx           = 2;
        // The canvas occupies columns 2 to 7 and rows 0 to 18. The side boxes sit to its left in
        // columns 0 and 1, and the button row sits in row 19.
        gbc.gridy           = 0;
        gbc.gridwidth       = 6;
        gbc.gridheight      = 19;
        gbc.fill            = gbc.BOTH;
        gbc.anchor          = gbc.CENTER;
        // Only the canvas has nonzero weights, so it takes all extra space when the frame is
        // resized while the side boxes keep their preferred size.
        gbc.weightx         = 1.0;
        gbc.weighty         = 1.0;

        gbc.insets          = new Insets(15, 15, 15, 15);
        plotCanvas.setBackground(Color.white);
    
        add(plotCanvas, gbc);

        // Sets constraints for Tool Box, adds Toolbutton panel to GridBagLayout
        gbc.gridx           = 0;
        // The side boxes go in rows 1, 4, 6 and 8 of the left column. The rows between them hold
        // nothing and take no height, so they only fix the order.
        gbc.gridy           = 1;
        gbc.gridwidth       = 2;
        gbc.gridheight      = 1;
        gbc.weightx         = 0.0;
        gbc.weighty         = 0.0;

        gbc.insets          = new Insets(5, 15, 5, 15);
        gbc.anchor          = gbc.WEST;
        gbc.fill            = gbc.HORIZONTAL;
        add(toolBox, gbc);
        GridBagLayout gbl3           = new GridBagLayout();
        GridBagConstraints  gbc3 = new GridBagConstraints();
        toolBoxPanel.setLayout(gbl3);
        if(!gB.isMacOsX()) {
            toolBoxPanel.setBackground(bgColour);
        }

        // One row with two cells: the four tool image buttons on the left, and Transfer and Cancel
        // on the right.
        Panel pSelectTool = new Panel();
        pSelectTool.setLayout(new GridLayout(1, 2));
        Panel pST1    = new Panel();
        Panel pST2    = new Panel();
        pST1.add(selectButton);
        selectButton.addKeyListener(new keyPressHandler(this));
        pST1.add(horiButton);
        horiButton.addKeyListener(new keyPressHandler(this));
        pST1.add(vertButton);
        vertButton.addKeyListener(new keyPressHandler(this));
        pST1.add(textButton);
        textButton.addKeyListener(new keyPressHandler(this));
        pSelectTool.add(pST1);
        pST2.add(bSwitch);
        // Transfer and Cancel start disabled, matching the select tool's initial off state.
        bSwitch.setEnabled(false);
        pST2.add(bNoSwitch);
        bNoSwitch.setEnabled(false);
        pSelectTool.add(pST2);
        gbc3.gridx          = 0;
        gbc3.gridy          = 2;
        gbc3.gridwidth      = 1;
        gbc3.gridheight     = 1;
        gbc3.anchor         = gbc3.EAST;
        gbc3.fill           = gbc3.NONE;
        toolBoxPanel.add(pSelectTool, gbc3);

        // Sets constraints for cutoff box, adds to GridBagLayout
        gbc.gridx           = 0;
        gbc.gridy           = 4;
        gbc.gridwidth       = 2;
        gbc.gridheight      = 1;
        gbc.weightx         = 0.0;
        gbc.weighty         = 0.0;
        gbc.insets          = new Insets(10, 15, 5, 15);
        gbc.anchor          = gbc.CENTER;
        gbc.fill            = gbc.HORIZONTAL;
        add(cutoffBox, gbc);

        GridBagLayout gbl1           = new GridBagLayout();
        GridBagConstraints  gbc1 = new GridBagConstraints();
        cutoffBoxPanel.setLayout(gbl1);
        if(!gB.isMacOsX()) {
            cutoffBoxPanel.setBackground(bgColour);
        }

        // Sets constraints for cutoff choice
        gbc1.gridx          = 0;
        gbc1.gridy          = 5;
        gbc1.gridwidth      = 2;
        gbc1.gridheight     = 1;
        gbc1.weightx        = 0.0;
        gbc1.weighty        = 0.0;
        gbc1.insets         = new Insets(0, 15, 15, 15);
        gbc1.anchor         = gbc1.CENTER;
        gbc1.fill           = gbc1.NONE;
        // The Choice is added through the Box itself, with its own constraint set gbc1, so it does
        // not disturb gbc.
        cutoffBox.add(cutoffChoice, gbc1);
        
        gbc.gridx           = 0;
        gbc.gridy           = 6;
        gbc.gridwidth       = 2;
        gbc.gridheight      = 1;
        gbc.weightx         = 0.0;
        gbc.weighty         = 0.0;
        gbc.insets          = new Insets(5, 15, 5, 15);
        gbc.anchor          = gbc.WEST;
        gbc.fill            = gbc.HORIZONTAL;
        add(constraintBox, gbc);
        constraintBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        if(!gB.isMacOsX()) {
            constraintBoxPanel.setBackground(bgColour);
        }
        constraintBoxPanel.add(constraintOn);
        constraintBoxPanel.add(constraintOff);

        gbc.gridx           = 0;
        gbc.gridy           = 8;
        gbc.gridwidth       = 2;
        gbc.gridheight      = 1;
        gbc.weightx         = 0.0;
        gbc.weighty         = 0.0;
        gbc.insets          = new Insets(5, 15, 5, 15);
        gbc.anchor          = gbc.WEST;
        gbc.fill            = gbc.HORIZONTAL;
        add(formatBox, gbc);
        GridBagLayout gbl2           = new GridBagLayout();
        GridBagConstraints  gbc2 = new GridBagConstraints();
        formatBoxPanel.setLayout(gbl2);
        if(!gB.isMacOsX()) {
            formatBoxPanel.setBackground(bgColour);
        }

//      Checkboxes, textfield and button for title box
        gbc2.gridx          = 0;
        gbc2.gridy          = 9;
        gbc2.gridwidth      = 1;
        gbc2.gridheight     = 1;
        gbc2.anchor         = gbc2.EAST;
        gbc2.fill           = gbc2.NONE;

        // The On and Off title checkboxes sit in a left-aligned flow panel, which goes into column
        // 1 of the format panel.
        Panel pTitleCheckbox = new Panel();
        pTitleCheckbox.setLayout(new FlowLayout(FlowLayout.LEFT));
        pTitleCheckbox.add(titleOn);
        pTitleCheckbox.add(titleOff);

        gbc2.gridx          = 1;
        gbc2.gridy          = 9;
        gbc2.gridwidth      = 1;
        gbc2.gridheight     = 1;
        gbc2.anchor         = gbc2.CENTER;
        gbc2.fill           = gbc2.NONE;
        formatBoxPanel.add(pTitleCheckbox, gbc2);

        titleBoxPanel.setLayout(gbl2);
        if(!gB.isMacOsX()) {
            titleBoxPanel.setBackground(bgColour);
        }
        // Shows the canvas title with a leading space. The Update action trims the text, so that
        // space never reaches the canvas.
        titleField.setText(new StringBuffer(" ").append(plotCanvas.getTitle()).toString());
        titleField.setBackground(Color.white);
        gbc2.insets         = new Insets(5, 15, 5, 15);
        gbc2.gridx          = 0;
        gbc2.gridy          = 10;
        gbc2.gridwidth      = 2;
        gbc2.gridheight     = 1;
        gbc2.anchor         = gbc2.CENTER;
        gbc2.fill           = gbc2.NONE;
        titleBoxPanel.add(titleField, gbc2);

        gbc2.insets         = new Insets(5, 15, 5, 15);
        gbc2.gridx          = 0;
        gbc2.gridy          = 11;
        gbc2.gridwidth      = 2;
        gbc2.gridheight     = 1;
        gbc2.anchor         = gbc2.CENTER;
        gbc2.fill           = gbc2.NONE;
        titleBoxPanel.add(bUpdate, gbc2);
        // The title panel, holding the text field and the Update button, is added to the format
        // panel with the constraints last set for Update: row 11, spanning two columns.
        formatBoxPanel.add(titleBoxPanel, gbc2);

        // Control Panel
        Panel          pControl      = new Panel();

        // Close, Print, Save as Gif and Save as PS sit in a default flow panel centred below the
        // canvas.
        pControl.add(bClose);

        pControl.add(bPrint);

        pControl.add(bGif);

        pControl.add(bPS);
        gbc.gridx           = 2;
        gbc.gridy           = 19;
        gbc.gridwidth       = 6;
        gbc.gridheight      = 1;
        gbc.anchor          = gbc.CENTER;
        gbc.fill            = gbc.NONE;
        add(pControl, gbc);

        // Must run after the canvas exists, because it calls plotCanvas.setCutoff.
        initializeCutoffChoice();
        // Runs after setWindowSize has fixed the frame's size, which the centring arithmetic
        // depends on.
        centreInParent();
        addWindowListener(new DotPlotWindow.WindowActivator(this));
        addWindowListener(new DotPlotWindow.WindowCloser(this));
        addWindowListener(new DotPlotWindow.WindowDeactivator(this));
    }

    // ----------------------------------------------------
    // END OF DotPlotWindow CONSTRUCTOR
    // ----------------------------------------------------
 
    public void actionPerformed(ActionEvent e) {
        // Dispatches by comparing the event source with each button. Each tool branch toggles its
        // tool, and switching one on first switches the other three off, so only one tool is
        // active.
        if (e.getSource() == bClose) {
            doClose();
        } else if (e.getSource() == bPrint) {
            // Prints only the canvas, not the surrounding controls.
            printComponents(plotCanvas);
        } else if (e.getSource() == bGif){
            new SaveGif(this, plotCanvas.getImage());
        } else if (e.getSource() == bPS) {
            doPS();
        } else if (e.getSource() == bUpdate) {
            // In this file, this is the only place the edited title reaches the canvas, trimmed of
            // surrounding spaces.
            plotCanvas.setTitle(titleField.getText().trim());
            plotCanvas.repaint();
        } else if (e.getSource() == selectButton) {
            // selectUp being true means the select tool is off, so this branch turns it on. The
            // other branch turns it off, clears the canvas selection through implementDeselect and
            // moves focus to the title field.
            if (selectUp) {
                turnoffHoriGuideTool();
                turnoffVertGuideTool();
                turnoffTextTool();
                selectButton.setImage(downSelect);
                selectUp = false;
                plotCanvas.setSelectTool(true);
            } else {
                // Matches turnoffSelectTool, except that it also moves focus and does not repaint
                // the button.
                bSwitch.setEnabled(false);
                titleField.requestFocus();
                bNoSwitch.setEnabled(false);
                selectButton.setImage(upSelect);
                selectUp = true;
                plotCanvas.implementDeselect();
                plotCanvas.setSelectTool(false);
            }
        } else if (e.getSource() == horiButton) {
            // The guide and text tools use the same toggle without a deselect step. Turning one
            // off also returns focus to the title field.
            if (horiUp) {
                turnoffVertGuideTool();
                turnoffSelectTool();
                turnoffTextTool();
                horiButton.setImage(downHori);
                horiUp = false;
                plotCanvas.setHoriTool(true);
            } else {
                titleField.requestFocus();
                horiButton.setImage(upHori);
                horiUp = true;
                plotCanvas.setHoriTool(false);
            }
        } else if (e.getSource() == vertButton) {
            if (vertUp) {
                turnoffHoriGuideTool();
                turnoffSelectTool();
                turnoffTextTool();
                vertButton.setImage(downVert);
                vertUp = false;
                plotCanvas.setVertTool(true);
            } else {
                titleField.requestFocus();
                vertButton.setImage(upVert);
                vertUp = true;
                plotCanvas.setVertTool(false);
            }
        } else if (e.getSource() == textButton) {
            if (textUp) {
                turnoffHoriGuideTool();
                turnoffVertGuideTool();
                turnoffSelectTool();
                textButton.setImage(downText);
                textUp = false;
                plotCanvas.setTextTool(true);
            } else {
                titleField.requestFocus();
                textButton.setImage(upText);
                textUp = true;
                plotCanvas.setTextTool(false);
            }
        } else if (e.getSource() == bSwitch) {
            // Transfer only calls plotCanvas.implementSelect and leaves the tool flags and the two
            // buttons' enabled state as they are.
            plotCanvas.implementSelect();
        } else if (e.getSource() == bNoSwitch) {
            // Cancel does the same as turnoffSelectTool and also moves focus to the title field.
            bSwitch.setEnabled(false);
            titleField.requestFocus();
            bNoSwitch.setEnabled(false);
            selectButton.setImage(upSelect);
            selectUp = true;
            plotCanvas.implementDeselect();
            plotCanvas.setSelectTool(false);
            selectButton.repaint();
        }
    }

    // tool methods
    public void turnoffSelectTool() {
        // Puts the select tool back to off. It disables Transfer and Cancel, restores the up
        // image, clears the canvas selection and tells the canvas the tool is off, then repaints
        // so the image swap shows at once.
        bSwitch.setEnabled(false);
        bNoSwitch.setEnabled(false);
        selectButton.setImage(upSelect);
        selectUp = true;
        plotCanvas.implementDeselect();
        plotCanvas.setSelectTool(false);
        selectButton.repaint();
    }

    /**
     * This method and the two below it each set their flag back to true, show the up image,
     * disable the tool in the canvas and repaint the button.
     */
    public void turnoffHoriGuideTool() {
        horiButton.setImage(upHori);
        horiUp = true;
        plotCanvas.setHoriTool(false);
        horiButton.repaint();
    }

    public void turnoffVertGuideTool() {
        vertButton.setImage(upVert);
        vertUp = true;
        plotCanvas.setVertTool(false);
        vertButton.repaint();
    }

    public void turnoffTextTool() {
        textButton.setImage(upText);
        textUp = true;
        plotCanvas.setTextTool(false);
        textButton.repaint();
    }

    // ----------------------------------------------------
    // CUTOFF CHOICE HANDLING
    // ----------------------------------------------------
    void populateCutoffChoice(){
        // " 0%" carries a leading space so the labels line up. setCutoffChoice trims it before
        // parsing: " 0%" becomes "0%", then "0", giving a cutoff of 0.
        cutoffChoice.add(" 0%");
        cutoffChoice.add("10%");
        cutoffChoice.add("20%");
        cutoffChoice.add("25%");
        cutoffChoice.add("30%");
        cutoffChoice.add("35%");
        cutoffChoice.add("40%");
        cutoffChoice.add("45%");
        cutoffChoice.add("50%");
        cutoffChoice.add("60%");
        cutoffChoice.add("70%");
        cutoffChoice.add("80%");
        cutoffChoice.add("90%");
    }

    void initializeCutoffChoice(){
        cutoffChoice.select(initialCutoff);
        // Overwrites the field with the bare number, so "0%" becomes "0", which is then parsed and
        // sent to the canvas.
        initialCutoff = trimPercent(initialCutoff);
        try{
            int cutOff = Integer.parseInt(initialCutoff);
            plotCanvas.setCutoff(cutOff);
        } catch (Exception e)   {
            // A parse failure is only printed, leaving the canvas cutoff as it was.
            System.out.println(e.toString());
        }
    }

    void setCutoffChoice(){
        // Every item is digits, an optional leading space and a percent sign, so after trimming
        // and cutting only digits remain: "25%" gives "25" and a cutoff of 25.
        String selection = cutoffChoice.getSelectedItem().trim();
        selection = trimPercent(selection);
        try{
            int cutOff = Integer.parseInt(selection);
            plotCanvas.setCutoff(cutOff);
        } catch (Exception e)   {
            System.out.println(e.toString());
        }
    }

    // ----------------------------------------------------
    // BUILDS IMAGE BUTTONS 
    // ----------------------------------------------------
    void makeImageButtons(){
        // Each button starts with its up image and its flag true, and reports clicks to
        // actionPerformed, which tells the four apart by source. This must run after the images
        // are loaded and before the tool panel adds the buttons.
        selectButton = new ImageButton();
        selectButton.setThickness(1);
        selectButton.setImage(upSelect);
        selectUp = true;
        selectButton.addActionListener(this);
        selectButton.setBubbleHelp("selection");
        selectButton.setBubbleInterval(500L);

        horiButton = new ImageButton();
        horiButton.setThickness(1);
        horiButton.setImage(upHori);
        horiUp = true;
        horiButton.addActionListener(this);
        horiButton.setBubbleHelp("guideline");
        horiButton.setBubbleInterval(500L);

        vertButton = new ImageButton();
        vertButton.setThickness(1);
        vertButton.setImage(upVert);
        vertUp = true;
        vertButton.addActionListener(this);
        vertButton.setBubbleHelp("guideline");
        vertButton.setBubbleInterval(500L);

        textButton = new ImageButton();
        textButton.setThickness(1);
        textButton.setImage(upText);
        textUp = true;
        textButton.addActionListener(this);
        textButton.setBubbleHelp("text");
        textButton.setBubbleInterval(500L);
    }
    // ----------------------------------------------------
    // END OF METHOD "makeImageButtons"
    // ----------------------------------------------------
 
    // ----------------------------------------------------
    // METHOD TO STRIP PERCENT FROM STRING
    // ----------------------------------------------------
    private String trimPercent(String inString){
        // Keeps everything before the first percent sign, so "45%" gives "45". The input must
        // contain a percent sign; without one, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return inString.substring(0, inString.indexOf("%"));
    }
    // ----------------------------------------------------
    // END OF METHOD "trimPercent"
    // ----------------------------------------------------
 
    // ----------------------------------------------------
    // METHOD TO PROCESS CHECKBOXES
    // ----------------------------------------------------
    private void processChecked(Checkbox chk, CheckboxGroup chkGp){
    // Maps the selected checkbox to a canvas setting by its group. The title group sets title
    // visibility and the constraint group sets the axis ratio constraint. A checkbox from any
    // other group is ignored, and the Listener repaints afterwards.
    if (chkGp.equals( titleGroup )) {
        if (chk.equals( titleOn )) {
            plotCanvas.setTitleVis(true);
        } else if (chk.equals(  titleOff )) {
            plotCanvas.setTitleVis(false);
        } 
    } else if (chkGp.equals( constraintGroup )) {
        if (chk.equals( constraintOn )) {
            plotCanvas.setConstraint(true);
        } else if (chk.equals(  constraintOff )) {
            plotCanvas.setConstraint(false);
        } 
    }
    };
    // ----------------------------------------------------
    // END OF METHOD "processChecked"
    // ----------------------------------------------------
 
    // ----------------------------------------------------
    // PRINT THE MAP COMPONENT
    // ----------------------------------------------------
    static void printComponents(Component c){
    // Finds the enclosing Frame to own the print dialog; for plotCanvas, that is this window. It
    // returns quietly if the user cancels, because getPrintJob then gives null.
    Frame          fr    = getFrame(c);
    Toolkit        tk    = Toolkit.getDefaultToolkit();
        if ((tk == null)) {
            return;
        }
        // A component named "panel0" gives the job name "panel0 print job". String.valueOf keeps a
        // null name from throwing.
        String name = new StringBuffer(String.valueOf(c.getName())).append(" print job").toString();
        PrintJob pj = tk.getPrintJob(fr, name, null);
        if ((pj == null)) {
             return;
        }
        Graphics       pg = pj.getGraphics();
        if ((pg != null)){
            // printAll draws the component and its children onto the page graphics. Disposing that
            // graphics sends the page, and end then finishes the job.
            c.printAll(pg);
            pg.dispose();
        }
        pj.end();
    }
    // ----------------------------------------------------
    // END OF METHOD "printComponents"
    // ----------------------------------------------------
 
    // ----------------------------------------------------
    // SET WINDOW SIZE
    // ----------------------------------------------------
    public void setWindowSize(){
    // Width is 90% of the screen width and height is 90% of the parent frame's height. Multiplying
    // before dividing keeps integer precision: a 1280-pixel screen gives 1152, and an 800-pixel
    // parent gives 720.
    Toolkit    toolkit  = Toolkit.getDefaultToolkit();
    Dimension  scrnSize = toolkit.getScreenSize();

        // approx 90% of screen width
        winWidth  = scrnSize.width*9/10;
        
    Dimension  parentSize = winParent.getSize();

        winHeight =  parentSize.height*9/10;
        setSize(winWidth, winHeight);
    }
    // ----------------------------------------------------
    // END OF METHOD "setWindowSize"
    // ----------------------------------------------------

    // ----------------------------------------------------
    // CENTRE NEW WINDOW IN PARENT FRAME
    // ----------------------------------------------------
    public void centreInParent(){
        // The parent must be showing on screen, because getLocationOnScreen throws otherwise. On
        // each axis the window is centred if it is smaller than the parent, and otherwise aligned
        // with the parent's edge. For example, a parent at (100, 50) sized 1000 by 800 with a
        // window of 600 by 400 gives x = 200 + 100 = 300 and y = 200 + 50 = 250.
        Point    topLeft = winParent.getLocationOnScreen();
        Dimension parentSize = winParent.getSize();
        Dimension winSize = this.getSize();
        int x, y;
        if (parentSize.width > winSize.width){
            x = ((parentSize.width - winSize.width)/2) + topLeft.x;
        } else {
            x = topLeft.x; 
        }
        if (parentSize.height > winSize.height) {
            y = ((parentSize.height - winSize.height)/2) + topLeft.y;
        } else {
            y = topLeft.y;
        }
        setLocation(x, y);
    }
    // ----------------------------------------------------
    // END OF METHOD "centreInParent"
    // ----------------------------------------------------

    // ----------------------------------------------------
    // RETURN FRAME 
    // ----------------------------------------------------
    static Frame getFrame(Component c){
        // Walks up the parent chain starting above c, so c itself is never returned even if it is
        // a Frame. Returns null if the chain ends before reaching any Frame.
        do {
            if ((c = c.getParent()) == null)
                return null;
        } while (!(c instanceof Frame));
        return (Frame) c;
    }
    // ----------------------------------------------------
    // END OF METHOD "getFrame"
    // ----------------------------------------------------
    
    // ----------------------------------------------------
    // METHOD TO CLOSE THE WINDOW
    // ----------------------------------------------------
    public void doClose(){
        // Hides the window, removes it from the window manager, then releases its native
        // resources. The Close button, Meta-W and the title-bar close all end here.
        setVisible(false);  
        winMan.removeWindow(this); 
        dispose();
    }
    // ----------------------------------------------------
    // END OF METHOD "doClose"
    // ----------------------------------------------------

    // ----------------------------------------------------
    // METHOD TO SAVE AS POSTSCRIPT FILE
    // ----------------------------------------------------
    private void doPS() {
        // The save dialog opens in the working directory, and show blocks until the user confirms
        // or cancels. A cancel gives a null file name, which ends the method after disposing the
        // dialog.
        String directory = System.getProperty("user.dir");
        FileDialog fd = new FileDialog(this, "Save As", FileDialog.SAVE);
        fd.setDirectory(directory);
        fd.show();
        directory = fd.getDirectory();
        String filename = fd.getFile();
        if (filename == null || filename.length() == 0) {
           fd.dispose();
           return;
        }
        File fi = new File(directory, filename);

        // write postscript output
        StringWriter sw = new StringWriter();
        // The canvas paints into a PostScript graphics context whose output collects in memory, so
        // the file is opened only after drawing finishes.
        PSGr postscript = new PSGr();
        postscript.setOutput(sw);
        plotCanvas.paintOffscreen(postscript);

        try {
            FileWriter fw = new FileWriter(fi);
            PrintWriter pw = new PrintWriter(fw);
            // The file is written as a header, then the captured drawing commands, then showpage
            // to emit the page.
            pw.println("%!PS-Adobe-2.0");
            pw.println("% Created by PSGr Java PostScript Context");
            pw.println("% PSGr is (C) 1996 Ernest Friedman-Hill and Sandia National Labs");
            pw.println("% Right to unrestricted personal and commerical use is granted");
            pw.println("% if this acknowledgement is given on product or packing materials");
            pw.println(sw.toString());
            pw.println("showpage");
            pw.close();
            // PrintWriter keeps write errors, a full disk among them, to itself until asked.
            if (pw.checkError()) throw new IOException("Error writing " + fi);
        }
        catch(IOException e){
            // A write failure is reported on the console and in an alert, and the method returns
            // before the file type is set.
            System.out.println(new StringBuffer("Error saving file ").append(e).toString());
            gB.showAlert("Error", "Error saving file!");
            fd.dispose();
            return;
        }
                                                                                                
        // Only after a successful write does the file get its creator and type codes and a ps
        // extension. Failures at this step are ignored, because the PostScript is already saved.
        net.roydesign.io.DocumentFile docFile = new net.roydesign.io.DocumentFile(fi);
        try {
            docFile.setMacCreatorAndType("vgrd","TEXT");
            docFile.setExtension("ps");
        } catch (java.io.IOException ie) {
        }
        fd.dispose();
    }
    // ----------------------------------------------------
    // END OF METHOD "doPS"
    // ----------------------------------------------------

    void notifyActive(){
        // Reports this window to the window manager as the active one; WindowActivator calls this
        // on every activation.
        winMan.notifyActive(this);
    }

}
// ----------------------------------------------------
// END OF CLASS "DotPlotWindow"
// ----------------------------------------------------
