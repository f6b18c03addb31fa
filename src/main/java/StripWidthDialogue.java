/*
 * A modal dialog for choosing the comparison strip width from four fixed values: 40, 80, 120 and
 * 160. The constructor fills the Choice, then selects the entry matching the DerBrowser's current
 * width. Each selection change parses the chosen entry into the width field. OK, or Enter on the
 * focused OK button, stores the width in the DerBrowser and rebuilds the stripes while keeping the
 * selected piece. Cancel or closing the window leaves the width unchanged.
 */
import GeneralDialog.DialogUtil;

import MapComponents.Piece;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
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

public class StripWidthDialogue extends Dialog implements ActionListener {
	DerBrowser dB;
	GlaBrowser gB;
	  
	Button bCancel;
	Button bOK;
	
	Panel pCentre;
	Panel pSth;
	
	Label lCompare;
	Choice widthChoice;
	
	DialogUtil util;

	class Listener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
		  setWidthChoice();
		}
	}
	
	// Width value.  The user can interactively
	//  set this value from the Choice List
	int width = 80;

	Listener listener = new Listener();
		  
	/**
	 * The DerBrowser is passed in, and the GlaBrowser is reached from it rather than from the
	 * parent frame.
	 */
	public StripWidthDialogue(Frame parent, String title, DerBrowser dB) {
		// Modal dialog
		super(parent, title, true);
		this.dB = dB;
		gB = dB.gB;
		setLayout(new BorderLayout(15, 15));
		if (!gB.isMacOsX())
		  setBackground(Color.lightGray);
			    
		pCentre = new Panel();
		if (!gB.isMacOsX())
		  pCentre.setBackground(Color.lightGray);
		add("Center", pCentre);
			
		lCompare = new Label("Width of comparison strip: ", Label.RIGHT);
		pCentre.add(lCompare);

		widthChoice = new Choice();
		// This must run before initializeWidthChoice, which selects by item text. The two-digit
		// entries carry two leading spaces, so any lookup must use the padded form.
		populateWidthChoice();
	    pCentre.add(widthChoice);
	    widthChoice.addItemListener(listener);

	    // Add OK and Cancel buttons
		pSth = new Panel();
		if (!gB.isMacOsX()) {
		  pSth.setBackground(Color.lightGray);
		}
		add("South",pSth);
				
		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);
		pSth.add(bCancel);
				
		bOK=new Button("OK");
		bOK.addActionListener(this);
		bOK.addKeyListener(new keyPressHandler(this));
		pSth.add(bOK);
				
		pack();
		setResizable(false);

		util = new DialogUtil(this);
		util.centreInParent();
		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		// This is called last so the Choice already holds its four entries.
		initializeWidthChoice();
	}
		
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == bCancel) {
		  doClose();
		}
		if (event.getSource() == bOK) {
		  doOK();
		}
	}
	
	// Applies the width chosen in the Choice List and redraws the stripes
	public void doOK() {
	  setVisible(false);
	  dB.setHomolWidth(width);

	  // The width is stored first so the rebuild uses it. The selected piece is saved before
	  // resetStripes and set again afterwards.
	  Piece sel = dB.getSelected();
	  dB.resetStripes();
	  dB.setSelected(sel);
	  dispose();
	}
	
	public void populateWidthChoice() {
		widthChoice.add("  40");
		widthChoice.add("  80");
		widthChoice.add("120");
		widthChoice.add("160");
	}

	public void setWidthChoice() {
		// Trimming removes the padding: "  40" becomes "40", and width becomes 40. If parsing
		// fails, the exception is swallowed and width keeps its previous value.
		String selection = widthChoice.getSelectedItem().trim();
		try {
		  width = Integer.parseInt(selection);
		} catch(Exception e) {}
	}
	
	public void initializeWidthChoice() {
		// The stored width is re-padded to match an entry; for example, 80 becomes "  80". Only
		// 40, 80, 120 and 160 have matching entries.
		width = dB.getHomolWidth();
		String selection = String.valueOf(width);
		if (selection.equals("40")) {
		  selection = "  40";
		} else if (selection.equals("80")) {
		  selection = "  80";
		} else if (selection.equals("120")) {
		  selection = "120";
		} else if (selection.equals("160")) {
		  selection = "160";
		}
		widthChoice.select(selection);
	}
		
	/**
	 * Cancel and window closing both end here, and the width is not written back.
	 */
	public void doClose() {
	  setVisible(false);
	  dispose();
	}
	  
	static class WindowCloser extends WindowAdapter {
		private final StripWidthDialogue dialogue;
		public void windowClosing(WindowEvent event) {
			dialogue.doClose();
		}
		WindowCloser(StripWidthDialogue aDialogue) {
			dialogue = aDialogue;
		}
	}
	  
	public static class WindowOpener extends WindowAdapter {
		private final StripWidthDialogue dialogue;
		public void windowOpened(WindowEvent event) {
			dialogue.bOK.requestFocus();
		}
		public WindowOpener(StripWidthDialogue aDialogue) {
			dialogue = aDialogue;
		}
	}

	public static class keyPressHandler extends KeyAdapter {
		private final StripWidthDialogue dialogue;
		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
			  dialogue.doOK();
			}
		}
		public keyPressHandler(StripWidthDialogue aDialogue) {
		  dialogue = aDialogue;
		}
	}	
}
