/*
 * Builds a window that draws one stripe's pieces as a circular diagram on a CircGraphCanvas, with
 * side controls that choose what each of four rings shows, where the title goes, how tick units
 * read and whether GC plots appear. Choices and checkboxes report through the inner Listener,
 * which turns each change into a canvas setter call and a repaint. Buttons go through
 * actionPerformed to apply the title, close, print, or save as GIF or PostScript. The window joins
 * the browser's WindowManager when built and leaves it in doClose, borrows the browser's menu bar
 * when activated, and handles Meta-W and Meta-Q on nearly every control.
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
import java.util.Vector;

import net.roydesign.io.DocumentFile;

public class CircGraphWindow
   extends Frame
   implements ActionListener
{   
   /**
    * The parent frame cast to GlaBrowser; it supplies the menu bar, window manager, category list,
    * platform check, alerts and quit handling used throughout.
    */
   GlaBrowser gB;
   
   TextField titleField;
   
   Label lab1;
   Label lab2;
   Label lab3;
   Label lab4;
   Label lab5;
   Label lab6;
   Label labTitle;
   Label labUnits;

   Button bClose;
   Button bPrint;
   Button bGif;
   Button bPS;
   Button bUpdate;

   /**
    * Ring selectors for rings 0 to 3, filled by populateChoice; processChoice turns their selected
    * index into the set of pieces for the matching ring.
    */
   Choice circle0;
   Choice circle1;
   Choice circle2;
   Choice circle3;

   CheckboxGroup titleGroup;
   Checkbox centreTitle;
   Checkbox topTitle;
   Checkbox noTitle;

   CheckboxGroup unitGroup;
   Checkbox dynamicBox;
   Checkbox deciBox;
   Checkbox noUnitBox;

   /**
    * These two checkboxes belong to no group, which is how the Listener tells them apart from the
    * radio-style title and unit boxes.
    */
   Checkbox gcBox;
   Checkbox gcBiasBox;

   private Box featureBox;
   private Box formatBox;
   private Box titleBox;


   /**
    * Routes item events from every Choice and Checkbox: choices go to processChoice, grouped
    * checkboxes to processChecked, and the two GC boxes set canvas flags directly.
    */
   public class Listener
      implements ItemListener 
   {
      public void itemStateChanged(ItemEvent event)
      {         
         if (event.getSource() instanceof Choice)
         {
            Choice chosen = (Choice) event.getSource();
            int pos = chosen.getSelectedIndex();
            processChoice(chosen, pos);
         }
         else if (event.getSource() instanceof Checkbox)
         {
            Checkbox chk = (Checkbox) event.getSource();
            // The group test comes first, so the GC branches below are reached only because gcBox
            // and gcBiasBox were built without a group.
            if (chk.getCheckboxGroup() != null)
            {
               CheckboxGroup chkGp = chk.getCheckboxGroup();
               processChecked(chk, chkGp);
            }
            else if (event.getSource() == gcBox)
            {
               if (gcBox.getState())
                  plotCanvas.setGC(true);
               else
                  plotCanvas.setGC(false);
            }
            else if (event.getSource() == gcBiasBox)
            {
               if (gcBiasBox.getState())
                  plotCanvas.setGCBias(true);
               else
                  plotCanvas.setGCBias(false);
            }
         }
         // Runs after any branch, so every item event ends in a redraw with the new settings.
         plotCanvas.repaint();
      }
   }

   
   /**
    * Closes through doClose so the window is also taken off the window manager's list, not just
    * hidden.
    */
   public static class WindowCloser
      extends WindowAdapter
   {
      private final CircGraphWindow owner;

      public void windowClosing(WindowEvent event)
      {
         owner.doClose();
      }

      public WindowCloser(CircGraphWindow owner)
      {
         this.owner = owner;
      }
   }



   /**
    * While this window is in front it shows the browser's menu bar and tells the window manager it
    * is active.
    */
   static class WindowActivator
      extends WindowAdapter
   {
      private final CircGraphWindow owner;

      public void windowActivated(WindowEvent event)
      {
         owner.setMenuBar(owner.gB.getMenuBar());
         owner.notifyActive();
      }

      WindowActivator(CircGraphWindow owner)
      {
         this.owner = owner;
      }
   }

   /**
    * Meta-W closes this window; Meta-Q brings the browser forward and quits through it. AWT sends
    * key events to the focused component, so an instance is added to each focusable control.
    */
   public static class keyPressHandler
      extends KeyAdapter
   {
      private final CircGraphWindow owner;

      public void keyPressed(KeyEvent e)
      {
         if ((e.getKeyCode() == KeyEvent.VK_W) && (e.isMetaDown()))
            owner.doClose();
         else if ((e.getKeyCode() == KeyEvent.VK_Q) && (e.isMetaDown()))
         {
            owner.gB.toFront();
            owner.gB.doQuit();
         }
      }

      public keyPressHandler(CircGraphWindow owner)
      {
         this.owner = owner;
      }
   }


   /**
    * Inner panels that the three Box frames wrap; the controls are laid out inside these.
    */
   private Panel featureBoxPanel = new Panel();
   private Panel formatBoxPanel = new Panel();
   private Panel titleBoxPanel = new Panel();
   
   CircGraphCanvas plotCanvas;
   Stripe strip;
   Cistron cis;
   /**
    * Every piece of the Cistron, filled once in the constructor; used whenever a ring is set to
    * "All".
    */
   CisPiece [] cisSet;
   /**
    * Both are reset on each populateChoice call; processChoice uses customNum to split a choice
    * index into custom-list and colour-category ranges.
    */
   CustomCategoryList cusCatList;
   int customNum = 0;

   Frame winParent;
   
   /**
    * Starting values only; setWindowSize replaces them from the screen size.
    */
   int winHeight = 500;
   int winWidth = 500;
   Color bgColour;
   Listener  listener = new Listener();
   WindowManager winMan;
   

   /**
    * winParent must be a GlaBrowser and strip a Cistron, since both are cast below and a
    * ClassCastException stops construction otherwise.
    */
   public CircGraphWindow(Stripe strip, Frame winParent
                       )
   {
      this.strip = strip;
      this.winParent = winParent;
      setLayout(new BorderLayout());

      setTitle(new StringBuffer("Circular Diagram: ").append(strip.getName().trim()).toString());
      
      gB = (GlaBrowser) winParent;
      winMan = gB.getWindowManager();
      WindowMenuItem wmi = new WindowMenuItem(this,strip);
      // Registers the window so the browser can list it; doClose removes it again.
      winMan.addWindow(wmi);

      bgColour = new Color(245,245,245);

      cis = (Cistron) strip;
      // Copies pieces 0 to getNumObj()-1 so "All" can hand the whole set to the canvas.
      cisSet = new CisPiece[strip.getNumObj()];
      for (int i = 0; i < cisSet.length; i++)
         cisSet[i] = cis.getPiece(i);
      
      titleField = new TextField(30);
      titleField.addKeyListener(new keyPressHandler(this));

      featureBox = new Box(featureBoxPanel,"Feature Display",Orientation.LEFT);
      formatBox = new Box(formatBoxPanel,"Formatting",Orientation.LEFT);
      titleBox = new Box(titleBoxPanel,"Title Text",Orientation.LEFT);

      lab1 = new Label("  #1:");
      lab2 = new Label("  #2:");
      lab3 = new Label("  #3:");
      lab4 = new Label("  #4:");
      lab5 = new Label("  #5:");
      lab6 = new Label("  #6:");
      labTitle = new Label("  Title:");
      labUnits = new Label("  Units:");

      circle0 = new Choice();
      circle0.addItemListener(listener);
      circle0.addKeyListener(new keyPressHandler(this));
      circle1 = new Choice();
      circle1.addItemListener(listener);
      circle1.addKeyListener(new keyPressHandler(this));
      circle2 = new Choice();
      circle2.addItemListener(listener);
      circle2.addKeyListener(new keyPressHandler(this));
      circle3 = new Choice();
      circle3.addItemListener(listener);
      circle3.addKeyListener(new keyPressHandler(this));

      // Ring 0 starts at "All" and the rest at "None". Programmatic select fires no ItemEvent, so
      // initializeRings sets the canvas to match.
      populateChoice(circle0);
      circle0.select(0);
      populateChoice(circle1);
      circle1.select(1);
      populateChoice(circle2);
      circle2.select(1);
      populateChoice(circle3);
      circle3.select(1);

      bClose = new Button("Close");
      bClose.addActionListener(this);
      bClose.addKeyListener(new keyPressHandler(this));
      bPrint = new Button("Print");
      bPrint.addActionListener(this);
      bGif = new Button("Save as Gif");
      bGif.addActionListener(this);
      bPS = new Button("Save as PS");
      bPS.addActionListener(this);
      bUpdate = new Button("Update");
      bUpdate.addActionListener(this);

      titleGroup = new CheckboxGroup();
      // Centre and Default start checked, matching what initializeDisplayOptions sets on the
      // canvas.
      centreTitle = new Checkbox("Centre",true,titleGroup);
      centreTitle.addItemListener(listener);
      centreTitle.addKeyListener(new keyPressHandler(this));
      topTitle = new Checkbox("Top",false,titleGroup);
      topTitle.addItemListener(listener);
      topTitle.addKeyListener(new keyPressHandler(this));
      noTitle = new Checkbox("None",false,titleGroup);
      noTitle.addItemListener(listener);
      noTitle.addKeyListener(new keyPressHandler(this));

      unitGroup = new CheckboxGroup();
      dynamicBox = new Checkbox("Default",true,unitGroup);
      dynamicBox.addItemListener(listener);
      dynamicBox.addKeyListener(new keyPressHandler(this));
      deciBox = new Checkbox("Decimal",false,unitGroup);
      deciBox.addItemListener(listener);
      deciBox.addKeyListener(new keyPressHandler(this));
      noUnitBox = new Checkbox("None",false,unitGroup);
      noUnitBox.addKeyListener(new keyPressHandler(this));
      noUnitBox.addItemListener(listener);

      gcBox = new Checkbox("GC",false);
      gcBox.addItemListener(listener);
      gcBox.addKeyListener(new keyPressHandler(this));
      gcBiasBox = new Checkbox("GC-bias",false);
      gcBiasBox.addItemListener(listener);
      gcBiasBox.addKeyListener(new keyPressHandler(this));


      // Sized before centreInParent runs, because centring reads getSize().
      setWindowSize();

      plotCanvas = new CircGraphCanvas(strip,this);

      // Replaces the BorderLayout set at the top; every add below uses GridBag constraints.
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);
      if (!gB.isMacOsX())
         setBackground(bgColour);
      
      // This one constraints object is reused for each top-level add, so each block resets the
      // fields it needs.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5,15,5,15);

      //plotCanvas
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 6;
      // The canvas spans columns 2 to 7 and rows 0 to 18 with weight 1, so it takes all extra
      // space on resize while the weight-0 control column keeps its size.
      gbc.gridheight = 19;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.insets = new Insets(15,15,15,15);
      plotCanvas.setBackground(Color.white);
      add(plotCanvas,gbc);
      plotCanvas.addKeyListener(new keyPressHandler(this));

      //featureBox
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(10,15,5,15);
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add(featureBox,gbc);
      GridBagLayout gbl1 = new GridBagLayout();
      GridBagConstraints gbc1 = new GridBagConstraints();
      featureBoxPanel.setLayout(gbl1);
      if (!gB.isMacOsX())
         featureBoxPanel.setBackground(bgColour);

      // Rows start at 2, but GridBagLayout only uses their relative order, so the labels and
      // choices stack top to bottom within the panel.
      gbc1.gridx = 0;
      gbc1.gridy = 2;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.weightx = 0.0;
      gbc1.weighty = 0.0;
      gbc1.insets = new Insets(5,15,5,15);
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab1,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 2;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.CENTER;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      featureBox.add(circle0,gbc1);

      gbc1.gridx = 0;
      gbc1.gridy = 3;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab2,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 3;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.CENTER;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      featureBox.add(circle1,gbc1);

      gbc1.gridx = 0;
      gbc1.gridy = 4;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab3,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 4;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.CENTER;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      featureBox.add(circle2,gbc1);

      gbc1.gridx = 0;
      gbc1.gridy = 5;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab4,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 5;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.CENTER;
      gbc1.fill = GridBagConstraints.HORIZONTAL;
      featureBox.add(circle3,gbc1);

      gbc1.gridx = 0;
      gbc1.gridy = 6;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab5,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 6;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      // The GC checkboxes keep their natural width at the left edge instead of stretching like the
      // choices.
      gbc1.anchor = GridBagConstraints.WEST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(gcBox,gbc1);

      gbc1.gridx = 0;
      gbc1.gridy = 7;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.EAST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(lab6,gbc1);

      gbc1.gridx = 1;
      gbc1.gridy = 7;
      gbc1.gridwidth = 1;
      gbc1.gridheight = 1;
      gbc1.anchor = GridBagConstraints.WEST;
      gbc1.fill = GridBagConstraints.NONE;
      featureBox.add(gcBiasBox,gbc1);

      // With no sequence the GC options cannot be turned on, so the false GC flags set by
      // initializeDisplayOptions stay.
      if (!cis.hasSequence())
      {
         gcBox.setEnabled(false);
         gcBiasBox.setEnabled(false);
      }
      
      // formatBox
      gbc.gridx = 0;
      gbc.gridy = 8;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5,15,5,15);
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add(formatBox,gbc);
      GridBagLayout gbl2 = new GridBagLayout();
      GridBagConstraints gbc2 = new GridBagConstraints();
      formatBoxPanel.setLayout(gbl2);
      if (!gB.isMacOsX())
         formatBoxPanel.setBackground(bgColour);

      gbc2.gridx = 0;
      gbc2.gridy = 9;
      gbc2.gridwidth = 1;
      gbc2.gridheight = 1;
      gbc2.anchor = GridBagConstraints.EAST;
      gbc2.fill = GridBagConstraints.NONE;
      formatBoxPanel.add(labTitle,gbc2);
      // The three title options sit side by side, left-aligned, in their own flow panel.
      Panel pTitleCheckbox = new Panel();
      pTitleCheckbox.setLayout(new FlowLayout(FlowLayout.LEFT));
      pTitleCheckbox.add(centreTitle);
      pTitleCheckbox.add(topTitle);
      pTitleCheckbox.add(noTitle);
      gbc2.gridx = 1;
      gbc2.gridy = 9;
      gbc2.gridwidth = 1;
      gbc2.gridheight = 1;
      gbc2.anchor = GridBagConstraints.WEST;
      gbc2.fill = GridBagConstraints.NONE;
      formatBoxPanel.add(pTitleCheckbox,gbc2);

      gbc2.gridx = 0;
      gbc2.gridy = 10;
      gbc2.gridwidth = 1;
      gbc2.gridheight = 1;
      gbc2.anchor = GridBagConstraints.EAST;
      gbc2.fill = GridBagConstraints.NONE;
      formatBoxPanel.add(labUnits,gbc2);
      Panel pUnitsCheckbox = new Panel();
      pUnitsCheckbox.setLayout(new FlowLayout(FlowLayout.LEFT));
      pUnitsCheckbox.add(dynamicBox);
      pUnitsCheckbox.add(deciBox);
      pUnitsCheckbox.add(noUnitBox);
      gbc2.gridx = 1;
      gbc2.gridy = 10;
      gbc2.gridwidth = 1;
      gbc2.gridheight = 1;
      gbc2.anchor = GridBagConstraints.WEST;
      gbc2.fill = GridBagConstraints.NONE;
      formatBoxPanel.add(pUnitsCheckbox,gbc2);
      
      // titleBox
      gbc.gridx = 0;
      gbc.gridy = 11;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5,15,5,15);
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add(titleBox,gbc);
      GridBagLayout gbl3 = new GridBagLayout();
      GridBagConstraints gbc3 = new GridBagConstraints();
      titleBoxPanel.setLayout(gbl3);
      if (!gB.isMacOsX())
         titleBoxPanel.setBackground(bgColour);

      // titleField
      titleField.setText(new StringBuffer(" ").append(plotCanvas.getTitle()).toString());
      titleField.setBackground(Color.white);
      gbc3.insets = new Insets(5,15,5,15);
      gbc3.gridx = 0;
      gbc3.gridy = 12;
      gbc3.gridwidth = 2;
      gbc3.gridheight = 1;
      gbc3.anchor = GridBagConstraints.CENTER;
      gbc3.fill = GridBagConstraints.NONE;
      titleBoxPanel.add(titleField,gbc3);
      
      // bUpdate
      gbc3.insets = new Insets(5,15,5,15);
      gbc3.gridx = 0;
      gbc3.gridy = 13;
      gbc3.gridwidth = 2;
      gbc3.gridheight = 1;
      gbc3.anchor = GridBagConstraints.CENTER;
      gbc3.fill = GridBagConstraints.NONE;
      titleBoxPanel.add(bUpdate,gbc3);
      bUpdate.addKeyListener(new keyPressHandler(this));
      
      // pControl
      Panel pControl = new Panel();
      pControl.add(bClose);
      pControl.add(bPrint);
      bPrint.addKeyListener(new keyPressHandler(this));
      pControl.add(bGif);
      bGif.addKeyListener(new keyPressHandler(this));
      pControl.add(bPS);
      bPS.addKeyListener(new keyPressHandler(this));

      gbc.gridx = 2;
      // Row 19 is the first row below the canvas's rows 0 to 18, so the buttons sit directly under
      // the diagram.
      gbc.gridy = 19;
      gbc.gridwidth = 6;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      add(pControl,gbc);
      
      // Centred only after size and contents are set. getLocationOnScreen needs the parent
      // showing, or AWT throws IllegalComponentStateException.
      centreInParent();
      addWindowListener(new WindowActivator(this));
      addWindowListener(new WindowCloser(this));

      // Pushes the default selections into the canvas, as the item listeners never fired for them.
      initializeRings();
      initializeDisplayOptions();
   }
   


   /**
    * Each source is tested separately rather than with else, so a source can match at most its own
    * branch.
    */
   public void actionPerformed(ActionEvent event)
   {
      if (event.getSource() == bUpdate)
      {
         // The title reaches the canvas only on Update, not as the user types.
         plotCanvas.setTitle(titleField.getText().trim());
         plotCanvas.repaint();
      }
      if (event.getSource() == bClose)
         doClose();
      if (event.getSource() == bPrint)
         printComponents(plotCanvas);
      if (event.getSource() == bGif)
         new SaveGif(this,plotCanvas.getImage());
      if (event.getSource() == bPS)
      {
         String directory = System.getProperty("user.dir");
         final FileDialog fd = new FileDialog(this, "Save As", FileDialog.SAVE);
         fd.setDirectory(directory);
         // The save dialog is modal, so show() returns only once the user picks a file or cancels.
         fd.show();

         directory = fd.getDirectory();
         String filename = fd.getFile();
         // Cancelling leaves the file name null, which ends the action without writing.
         if (filename == null || filename.length() == 0)
         {
            fd.dispose();
            return;
         }

         File fi = new File(directory, filename);

         // The canvas paints into the PSGr context backed by a StringWriter, so the whole drawing
         // sits in memory before the file is opened.
         StringWriter sw = new StringWriter();
         PSGr postscript = new PSGr();
         postscript.setOutput(sw);
         plotCanvas.paint(postscript);

         try
         {
            FileWriter fw = new FileWriter(fi);
            PrintWriter pw = new PrintWriter(fw);
            // The first line marks the output as PostScript; the comment lines after it are
            // written into every file.
            pw.println("%!PS-Adobe-2.0");
            pw.println("% Created by PSGr Java PostScript Context");
            pw.println("% PSGr is (C) 1996 Sample Author and Sample Institute");
            pw.println("% Right to unrestricted personal and commerical use is granted");
            pw.println("% if this acknowledgement is given on product or packing materials");
            pw.println(sw.toString());
            // Ends the page so a printer or viewer outputs the drawing.
            pw.println("showpage");
            pw.close();
            // PrintWriter keeps write errors, a full disk among them, to itself until asked.
            if (pw.checkError()) throw new IOException("Error writing " + fi);
         }
         catch (IOException e)
         {
            // A write failure is logged to standard output and told to the user, and the file is
            // left untagged.
            System.out.println(new StringBuffer("Error saving file ").append(e).toString());
            gB.showAlert("Error", "Error saving file!");
            fd.dispose();
            return;
         }
         // Runs only after a good write: sets the Mac creator and type and the .ps extension.
         // Errors here are ignored, and the file stays written.
         DocumentFile docFile = new DocumentFile(fi);
         try {
            docFile.setMacCreatorAndType("vgrd","TEXT");
            docFile.setExtension("ps");
         } catch (IOException e) {
         }
         // The dialog is disposed on each of the three ways out of this branch.
         fd.dispose();
      }
   }

   
   /**
    * Prints one component through the AWT print dialog. If the user cancels, getPrintJob returns
    * null and nothing is printed. A component with no name gives the job name "null print job".
    */
   static void printComponents(Component c)
   {
      Frame fr = getFrame(c);
      Toolkit tk = Toolkit.getDefaultToolkit ();

      if (tk != null)
      {
         String name = new StringBuffer(String.valueOf(c.getName()))
            .append(" print job").toString();
         PrintJob pj = tk.getPrintJob (fr, name, null);

         if (pj != null)
         {
            Graphics pg = pj.getGraphics ();

            if (pg != null)
            {
               // Draws the component and its children into the printer graphics; disposing the
               // graphics and ending the job sends the page.
               c.printAll (pg);

               pg.dispose ();
            }

            pj.end ();
         }
      }
   }
   
   
   /**
    * Fills a choice in a fixed order: 0 "All", 1 "None", then the custom lists numbered from 1,
    * then the colour categories. With 2 custom lists and 3 categories, indices 2 and 3 are "Custom
    * List 1:" and "Custom List 2:" and indices 4 to 6 are categories 0 to 2.
    */
   private void populateChoice(Choice cho)
   {
      cho.add("All");
      cho.add("None");

      // add the 'custom' categories

      cusCatList = cis.getCustomCategoryList();
      customNum = cusCatList.getListSize();
      for (int i = 0; i < customNum; i++)
      {
         String customEntry = (cusCatList.getCategory(i)).getName();
         customEntry = new StringBuffer("Custom List ").append(i+1).append(": ").append(customEntry).toString();
         cho.add(customEntry);
      }

      CategoryList catList = gB.getStripeList().getCategoryList();
      
      for (int i = 0; i < catList.getListSize(); i++)
      {
         cho.add((catList.getColourCat(i)).getCategory());
      }
   }


   /**
    * Turns a selector into ring 0 to 3, then its index into a piece set, using the order from
    * populateChoice.
    */
   private void processChoice(Choice cho, int pos)
   {
      int ring = -1;
      
      if (cho.equals(circle0))
         ring = 0;
      else if (cho.equals(circle1))
         ring = 1;
      else if (cho.equals(circle2))
         ring = 2;
      else if (cho.equals(circle3))
         ring = 3;

      // "All" gives the ring every piece; "None" gives it an empty array, which clears it.
      if (pos == 0)
         plotCanvas.setRing(cisSet,ring,cisSet.length,false);
      else if (pos == 1)
      {
         CisPiece [] emptySet = new CisPiece[0];
         plotCanvas.setRing(emptySet,ring,emptySet.length,false);
      }
      else if (pos >= (2+customNum))
      {
         CategoryList catList = gB.getStripeList().getCategoryList();
         ColourCategory cc = catList.getColourCat(pos-2-customNum);
         
         Vector foundVector = new Vector();
         // catFind collects the pieces in that category into the vector, which is then copied into
         // a typed array for the canvas.
         foundVector = cis.catFind(cc, foundVector);

         int vecSize = foundVector.size();
         CisPiece [] catSet = new CisPiece[vecSize];
         for (int i = 0; i < vecSize; i++)
            catSet[i] = (CisPiece)foundVector.elementAt(i);

         plotCanvas.setRing(catSet,ring,catSet.length,false);
      } else {
         CustomCategory customCat = cusCatList.getCategory(pos-2);
         CisPiece [] catSet = customCat.getMemberSet();
         plotCanvas.setRing(catSet,ring,customCat.getSize(),true);
      }
   }

   
   /**
    * "None" only hides the title or ticks. It leaves the centred or dynamic flag unchanged, and
    * Centre, Top, Default and Decimal set both flags each time.
    */
   private void processChecked(Checkbox chk, CheckboxGroup chkGp)
   {
      if (chkGp.equals(titleGroup))
      {
         if (chk.equals(centreTitle))
         {
            plotCanvas.setTitleCentred(true);
            plotCanvas.setTitleVis(true);
         }
         else if (chk.equals(topTitle))
         {
            plotCanvas.setTitleCentred(false);
            plotCanvas.setTitleVis(true);
         }
         else if (chk.equals(noTitle))
            plotCanvas.setTitleVis(false);
      }
      else if (chkGp.equals(unitGroup))
      {
         if (chk.equals(dynamicBox))
         {
            plotCanvas.setDynamic(true);
            plotCanvas.setTickVis(true);
         }
         else if (chk.equals(deciBox))
         {
            plotCanvas.setDynamic(false);
            plotCanvas.setTickVis(true);
         }
         else if (chk.equals(noUnitBox))
            plotCanvas.setTickVis(false);
      }
   }


   /**
    * Matches the checkboxes' starting states: centred visible title, dynamic visible ticks, GC
    * plots off.
    */
   private void initializeDisplayOptions()
   {
      plotCanvas.setTitleCentred(true);
      plotCanvas.setTitleVis(true);
      plotCanvas.setDynamic(true);
      plotCanvas.setTickVis(true);
      plotCanvas.setGC(false);
      plotCanvas.setGCBias(false);
   }


   /**
    * Puts every piece on ring 0 and leaves rings 1 to 3 as the canvas has them, matching the
    * initial "All" and "None" choices.
    */
   private void initializeRings()
   {
      plotCanvas.setRing(cisSet,0,cisSet.length,false);
      plotCanvas.repaint();
   }


   /**
    * Width is 90% of the screen and height 70% of that width, with integer division. A
    * 1280-pixel-wide screen gives 1152 by 806.
    */
   public void setWindowSize()
   {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension scrnSize = toolkit.getScreenSize();
      winWidth = (scrnSize.width * 9)/10;
      winHeight = (winWidth * 7)/10;
      setSize(winWidth,winHeight);
   }
   
   
   /**
    * Centres on each axis where the parent is larger; otherwise aligns that edge with the
    * parent's. A parent at (100,50) sized 1000 by 800 places a 600 by 400 window at (300,250).
    */
   public void centreInParent()
   {
      Point topLeft = winParent.getLocationOnScreen();
      Dimension parentSize = winParent.getSize();
      Dimension winSize = getSize();

      int x = 0;
      if (parentSize.width > winSize.width)
         x = ((parentSize.width - winSize.width)/2)+topLeft.x;
      else
         x = topLeft.x;

      int y = 0;
      if (parentSize.height > winSize.height)
         y = ((parentSize.height - winSize.height)/2)+topLeft.y;
      else
         y = topLeft.y;

      setLocation(x,y);
   }

   
   /**
    * Starts from the parent, not c itself, and climbs until a Frame is found; returns null if none
    * is. For the canvas this finds this window.
    */
   static Frame getFrame(Component c)
   {
      do
      {
         c = c.getParent();
         if (c == null)
            return null;
      } while (!(c instanceof Frame));

      return (Frame)c;
   }
   
   
   /**
    * Used by the Close button, the window's close box and Meta-W: hides the window, takes it off
    * the manager's list, then frees its resources.
    */
   public void doClose()
   {
      setVisible(false);
      winMan.removeWindow(this);
      dispose();
   }
   
   
   /**
    * Lets the window manager mark this window as active; called on each activation.
    */
   void notifyActive()
   {
      winMan.notifyActive(this);
   }
   
}
