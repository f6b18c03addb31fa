/*
 * Shows a dot-matrix comparison of two CisPiece genes in a frame that holds a MatrixPanel plot,
 * two drop-down lists and four buttons. The constructor builds the controls and lays them out with
 * GridBagLayout. It then pushes the initial stringency and window size into the plot and centres
 * the frame over its parent. Later list changes go through Listener, which parses the selected
 * text, hands the number to the plot and repaints it. The buttons close the frame, print the plot,
 * or save it as a GIF or as PostScript, and Meta+W and Meta+Q are caught on every control.
 */
import AlneVel.PSGr;
import AlneVel.SaveGif;

import MapComponents.CisPiece;

import gjt.Box;
import gjt.Orientation;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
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

public class MatrixWindow extends Frame implements ActionListener {

    GlaBrowser gB;
    TextField titleField;
    Label blank;
    Button bClose, bPrint, bGif, bPS;
    Choice cutoffChoice, windowChoice;

    /**
     * Handles both drop-down lists: whichever one changed is parsed and sent to plotCanvas. The
     * repaint runs after either branch so the plot redraws with the new setting.
     */
    class Listener implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == cutoffChoice) {
			setCutoffChoice();
		} else if (event.getSource() == windowChoice) {
			setWindowChoice();
		}
		plotCanvas.repaint();
	}
    }

    /**
     * Sends a title-bar close through doClose, so it hides and disposes the frame the same way the
     * Close button does.
     */
    public static class WindowCloser extends WindowAdapter {

        private final MatrixWindow window;

        public void windowClosing(WindowEvent event) {
            window.doClose();
        }
        public WindowCloser(MatrixWindow window) {
            this.window = window;
        }
    }

    /**
     * Attached to the canvas, both lists and all four buttons so the shortcuts work whichever of
     * them has focus. Meta+W closes only this frame; Meta+Q brings the browser window forward
     * before asking it to quit.
     */
    public static class keyPressHandler extends KeyAdapter {

        private final MatrixWindow window;

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_W && e.isMetaDown()) {
                window.doClose();
            } else if (e.getKeyCode() == KeyEvent.VK_Q && e.isMetaDown()) {
                window.gB.toFront();
                window.gB.doQuit();
            }
        }

        public keyPressHandler(MatrixWindow window) {
            this.window = window;
        }
    }

    /**
     * Must match an entry of cutoffChoice exactly, leading space included, or select finds
     * nothing. initializeCutoffChoice later overwrites it with the bare number, so " 70%" becomes
     * "70".
     */
    String initialCutoff = " 70%";
    /**
     * Must match one of the entries added by populateWindowChoice.
     */
    String initialWindow = "3";
    private Box cutoffBox, windowBox;
    private Panel cutoffBoxPanel = new Panel();
    private Panel windowBoxPanel = new Panel();
    MatrixPanel plotCanvas;
    CisPiece gene1, gene2;
    Frame winParent;
    int winHeight = 500;
    int winWidth = 500;
    Color bgColour;
    Listener listener = new Listener();

    /**
     * winParent must be a GlaBrowser, because it is cast to one for the OS check, alerts and
     * quitting. It must also be showing, because centreInParent reads its location on screen.
     */
    public MatrixWindow(CisPiece gene1, CisPiece gene2, Frame winParent) {
	super();

        this.gene1 = gene1;
        this.gene2 = gene2;
        this.winParent = winParent;

        setTitle("Dot Matrix Comparison");

        /* get global attributes */
        gB = (GlaBrowser)winParent;
        // Applied only off Mac OS X, where the frame and both box panels get this light grey.
        bgColour = new Color(245, 245, 245);
        setSize(550,600);

        cutoffBox = new Box(cutoffBoxPanel,"Stringency", Orientation.LEFT);
        windowBox = new Box(windowBoxPanel,"Window Size",Orientation.LEFT);

        blank = new Label("     ");
        cutoffChoice = new Choice();
        populateCutoffChoice();
        cutoffChoice.addItemListener(listener);
        cutoffChoice.addKeyListener(new keyPressHandler(this));
        windowChoice = new Choice();
        populateWindowChoice();
        windowChoice.addItemListener(listener);
        windowChoice.addKeyListener(new keyPressHandler(this));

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

        // Created before the initialize calls at the end of the constructor, which pass values
        // into it.
        plotCanvas = new MatrixPanel(gene1,gene2,this);
        plotCanvas.addKeyListener(new keyPressHandler(this));

        /* GridBagLayout */
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        if (!gB.isMacOsX()) {
		setBackground(bgColour);
        }
        GridBagConstraints gbc = new GridBagConstraints();

        /* Main canvas */
        gbc.insets = new Insets(5,15,5,15);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        // The plot spans six columns and seventeen rows. With weight 1.0 both ways and fill BOTH
        // it takes all the space the frame gains on resize; the fill and anchor set just above are
        // overwritten before add.
        gbc.gridx = 0; gbc.gridy = 0;  gbc.gridwidth = 6;  gbc.gridheight = 17;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        gbc.insets = new Insets(15,15,15,15);
	plotCanvas.setBackground(Color.white);
        add(plotCanvas,gbc);

        /* cutoff box */
        gbc.gridx = 0; gbc.gridy = 17;  gbc.gridwidth = 2;  gbc.gridheight = 1;
        gbc.weightx = 0.5; gbc.weighty = 0.0;
        gbc.insets = new Insets(10,15,5,15);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(cutoffBox,gbc);

        /* windows box */
        gbc.gridx = 3; gbc.gridy = 17;  gbc.gridwidth = 2;  gbc.gridheight = 1;
        gbc.weightx = 0.5; gbc.weighty = 0.0;
        gbc.insets = new Insets(10,15,5,15);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(windowBox,gbc);

        /* cutoff panel layout */
        GridBagLayout gbl1 = new GridBagLayout();
        GridBagConstraints gbc1 = new GridBagConstraints();
        cutoffBoxPanel.setLayout(gbl1);
        if (!gB.isMacOsX()) {
		cutoffBoxPanel.setBackground(bgColour);
        }

        gbc1.gridx = 0; gbc1.gridy = 18;  gbc1.gridwidth = 3;  gbc1.gridheight = 1;
        gbc1.weightx = 0.5; gbc1.weighty = 0.0;
        gbc1.insets = new Insets(0,15,15,15);
        gbc1.anchor = GridBagConstraints.CENTER;
        gbc1.fill = GridBagConstraints.NONE;
        cutoffBox.add(cutoffChoice,gbc1);

        /* window panel layout */
        GridBagLayout gbl2 = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        windowBoxPanel.setLayout(gbl2);
        if (!gB.isMacOsX()) {
		windowBoxPanel.setBackground(bgColour);
        }
        gbc2.gridx = 3; gbc2.gridy = 18;  gbc2.gridwidth = 3;  gbc2.gridheight = 1;
        gbc2.weightx = 0.5; gbc2.weighty = 0.0;
        gbc2.insets = new Insets(0,15,15,15);
        gbc2.anchor = GridBagConstraints.CENTER;
        gbc2.fill = GridBagConstraints.NONE;
        windowBox.add(windowChoice,gbc2);

        Panel pControl = new Panel();
        pControl.add(bClose);
        pControl.add(bPrint);
        pControl.add(bGif);
        pControl.add(bPS);

        // The button row sits below the boxes across all six columns, and fill NONE keeps the
        // buttons at their preferred size.
        gbc.gridx = 0; gbc.gridy = 19;  gbc.gridwidth = 6;  gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        add(pControl,gbc);

        // Runs after all controls and the plot exist, so the lists show the initial values and the
        // plot starts with a matching cutoff and window size.
        initializeCutoffChoice();
        initializeWindowChoice();

	centreInParent();
        addWindowListener(new WindowCloser(this));
    }

    /**
     * Print sends only the plot canvas to the printer, and Save as Gif passes the plot's image to
     * SaveGif.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == bClose) {
            doClose();
        } else if (event.getSource() == bPrint) {
            printComponents(plotCanvas);
        } else if (event.getSource() == bGif) {
            new SaveGif(this,plotCanvas.getImage());
        } else if (event.getSource() == bPS) {
            doPS();
        }
    }

    /**
     * Each entry is a percentage padded to four characters. Setting the cutoff strips the space
     * and everything from the % on, so " 45%" reaches the plot as 45 and "100%" as 100.
     */
    void populateCutoffChoice() {
        cutoffChoice.add(" 10%");
        cutoffChoice.add(" 20%");
        cutoffChoice.add(" 25%");
        cutoffChoice.add(" 30%");
        cutoffChoice.add(" 35%");
        cutoffChoice.add(" 40%");
        cutoffChoice.add(" 45%");
        cutoffChoice.add(" 50%");
        cutoffChoice.add(" 60%");
        cutoffChoice.add(" 70%");
        cutoffChoice.add(" 80%");
        cutoffChoice.add(" 90%");
        cutoffChoice.add("100%");
    }

    void populateWindowChoice() {
        windowChoice.add("1");
        windowChoice.add("2");
        windowChoice.add("3");
        windowChoice.add("4");
        windowChoice.add("5");
        windowChoice.add("6");
        windowChoice.add("7");
        windowChoice.add("8");
        windowChoice.add("9");
    }

    /**
     * Selects the initial entry, then turns the stored text into an int the same way
     * setCutoffChoice does. A parse failure is only printed, and the plot's cutoff is left
     * unchanged.
     */
    void initializeCutoffChoice() {
        cutoffChoice.select(initialCutoff);
        initialCutoff = trimPercent(initialCutoff.trim());
        try {
            int cutOff = Integer.parseInt(initialCutoff);
            plotCanvas.setCutoff(cutOff);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    void setCutoffChoice() {
        // Trimming comes before trimPercent so the substring starts at the first digit: " 25%"
        // becomes "25%", then "25", then 25.
        String selection = cutoffChoice.getSelectedItem().trim();
        selection = trimPercent(selection);
        try {
            int cutOff = Integer.parseInt(selection);
            plotCanvas.setCutoff(cutOff);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Unlike the cutoff, the window text is plain digits and is parsed as it is, so "3" gives a
     * window size of 3.
     */
    void initializeWindowChoice() {
        windowChoice.select(initialWindow);
        try {
            int winSize = Integer.parseInt(initialWindow);
            plotCanvas.setWindowSize(winSize);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    void setWindowChoice() {
        String selection = windowChoice.getSelectedItem();
        try {
            int winSize = Integer.parseInt(selection);
            plotCanvas.setWindowSize(winSize);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     Utility method to remove the "%" and what follows it from "nnn%" strings
     return "nnn"
    */
    private String trimPercent(String inString) {
        // Input without a "%" makes indexOf return -1 and substring throw; both callers catch that
        // and print it.
        return inString.substring(0,inString.indexOf("%"));
    }

/**
* Start printing job
* @param c   (Component) - Component to print
*/
    static void printComponents(Component c) {
	// getFrame starts from c's parent, so for the plot canvas this finds the MatrixWindow itself.
	// The print job's title is built from c.getName().
	Frame fr = getFrame(c);
	Toolkit tk = Toolkit.getDefaultToolkit();
        if (tk != null) {
            String name = c.getName() + " print job";
            PrintJob pj = tk.getPrintJob(fr,name,null);
            // getPrintJob returns null when the user cancels the print dialog, and then nothing is
            // printed.
            if (pj != null) {
                Graphics pg = pj.getGraphics();
                if (pg != null) {
                    // printAll draws c and its children onto the page. Disposing the page Graphics
                    // before end() completes the page.
                    c.printAll(pg);
                    pg.dispose();
                }
                pj.end();
            }
        }
    }

    /**
     * On each axis, centres over the parent where the parent is larger; otherwise it lines that
     * edge up with the parent's. For example, a parent 800×600 at (100,50) and this 550×600 frame
     * give x = (800−550)/2+100 = 225, and since 600 is not larger than 600, y = 50.
     */
    public void centreInParent() {
	Point topLeft;
	topLeft = winParent.getLocationOnScreen();
	Dimension parentSize = winParent.getSize();
	Dimension winSize = getSize();
	int x,y;
	if (parentSize.width > winSize.width) {
		x = ((parentSize.width - winSize.width)/2) + topLeft.x;
	} else {
		x = topLeft.x;
	}
	if (parentSize.height > winSize.height) {
		y = ((parentSize.height - winSize.height)/2) + topLeft.y;
	} else {
		y = topLeft.y;
	}
	setLocation(x,y);
    }

    /**
     * Walks up the container chain from c's parent, not from c itself. It returns the first Frame
     * found, or null when the chain ends without one.
     */
    static Frame getFrame(Component c) {
        do {
            if ((c=c.getParent()) == null) {
                return null;
		}
        } while (!(c instanceof Frame));
        return (Frame)c;
    }

    public void doClose() {
        // Hiding takes the frame off screen; dispose then frees its native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Builds the PostScript body in memory first, then writes header, body and a final showpage to
     * the chosen file. On a write error it shows an alert, disposes the dialog and returns.
     */
    private void doPS() {
	    // The save dialog opens in the process's working directory, and show() blocks until the
	    // user picks a file or cancels.
	    String directory = System.getProperty("user.dir");

	    FileDialog fd = new FileDialog(this,"Save As",FileDialog.SAVE);
	    fd.setDirectory(directory);
	    fd.show();

	    directory = fd.getDirectory();
	    String filename = fd.getFile();

	    if (filename == null || filename.length() == 0) { // cancelled
		    fd.dispose();
		    return;
	    }

	    File fi = new File(directory,filename);
	    StringWriter sw = new StringWriter();

	    // paintOffscreen draws the plot into the PSGr context, whose output goes to sw as set just
	    // below, so the text is complete before the file is opened.
	    PSGr postscript = new PSGr();
	    postscript.setOutput(sw);
	    plotCanvas.paintOffscreen(postscript);

	    try {
	    	FileWriter fw = new FileWriter(fi);
		PrintWriter pw = new PrintWriter(fw);
		// Lines starting with % are PostScript comments. The drawing commands from sw follow them,
		// and showpage outputs the page.
		pw.println("%!PS-Adobe-2.0");
		pw.println("% Created by PSGr Java PostScript Context");
		pw.println("% PSGr is (C) 1996 Jordan Whitcombe and Sandia National Labs");
		pw.println("% Right to unrestricted personal and commerical use is granted");
		pw.println("% if this acknowledgement is given on product or packing materials");
	 	pw.println(sw.toString());
		pw.println("showpage");
	 	pw.close();
		// PrintWriter keeps write errors, a full disk among them, to itself until asked.
		if (pw.checkError()) throw new IOException("Error writing " + fi);
 	    } catch (IOException e) {
                System.out.println("Error saving file " + e);
                gB.showAlert("Error", "Error saving file!");
                fd.dispose();
                return;
	    }
            // This runs only if writing succeeded. Failures to set the Mac creator/type or the
            // extension are ignored.
            DocumentFile docFile = new DocumentFile(fi);

            try {
                    docFile.setMacCreatorAndType("vgrd","TEXT");
                    docFile.setExtension("ps");
            } catch (IOException e) { 
                    ;
            }
	    fd.dispose();
	    return;
    }
}
