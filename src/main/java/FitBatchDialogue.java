/*
 * Aligns one gene's protein against every gene of the partner stripe on a worker thread, listing
 * each score and then the top three matches with their alignments and percent identity. Start, by
 * button or Enter, goes through doStart to start, which launches run only when no run is active.
 * Interrupt sets a volatile flag that run checks after each alignment. A completed run fills the
 * choice with the three ranked names, and Make Pair opens AddHomPiece with the chosen ID. Close
 * then refreshes the browser if a pair was made, and Print and Save copy the text area.
 */
import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;
import MapComponents.Cistron;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

/************************************************************************
 * Dialogue box displayed while computing highest scoring aligments<BR>
 * of one protein against all others.<BR><BR>
 *
 */

public class FitBatchDialogue extends Dialog
		implements ActionListener, Runnable{

	Button bStart, bStop, bSave, bClose, bPrint, bPair;
	Panel pNth, pSth, pCentre, pS1, pS2, pS3;
	TextField infoField;
	Label infoLabel, resultsLabel;
	TextArea infoArea;

	Font monoFont = new Font("monospaced", Font.PLAIN, 12);
	Font boldFont = new Font("sansserif", Font.BOLD, 10);
	DialogUtil util;
	/**
	 * Partner proteins whose length is not below this value are listed as skipped instead of
	 * aligned.
	 */
	int proteinCfMax;
	CisPiece gene;
	/**
	 * Whichever of the browser's two sub-stripes does not hold gene, fixed once in the
	 * constructor.
	 */
	Cistron partnerStripe;
	DerBrowser dB;
	GlaBrowser gB;
	Frame parent;
	/**
	 * Non-null while a run is active; start refuses to launch another, and run resets it to null
	 * on each exit path.
	 */
	Thread cfThread;
	/**
	 * Volatile because the event thread writes it and the worker thread reads it.
	 */
	volatile boolean stopIt = false;
	/**
	 * Set by makePair so that Close knows to reset and repaint the browser.
	 */
	boolean madePair = false;
	Choice resultsChoice;
	Listener listener = new Listener();
	String defaultText = "Awaiting Results";
	/**
	 * The rank names and IDs are written by run and read later by populateChoice and makePair, so
	 * they hold the last run's results.
	 */
	String maxName = "";
	String secName = "";
	String thrName = "";
	String maxID = "";
	String secID = "";
	String thrID = "";
	/**
	 * Index into resultsChoice; after a run, 0 to 2 map to best, second and third.
	 */
	int selected = 0;

	public FitBatchDialogue(Frame parent, String title, DerBrowser dB,
							CisPiece gene, int proteinCfMax, boolean modal){

		super(parent, title, modal);
		this.parent = parent;
		this.dB = dB;
		this.gB = dB.gB;
		this.gene = gene;
		this.proteinCfMax = proteinCfMax;
		// Must be set before infoLabel is built, since the label shows the partner stripe's ID.
		partnerStripe = getPartnerStripe(gene);

		setLayout(new BorderLayout());
		if (!gB.isMacOsX()){
			setBackground(Color.lightGray);
		}

		pNth = new Panel();
		if (!gB.isMacOsX()){
			pNth.setBackground(Color.lightGray);
		}
		add("North", pNth);

		infoLabel = new Label(" Comparison of gene: " + gene.getID()
			+ " with genes of genome " + partnerStripe.getID());
		infoLabel.setFont(boldFont);

		if (!gB.isMacOsX()){
			infoLabel.setBackground(Color.lightGray);
		}
		pNth.add(infoLabel);

		pCentre = new Panel();
		if (!gB.isMacOsX()){
			pCentre.setBackground(Color.lightGray);
		}
		add("Center", pCentre);

		infoArea = new TextArea(16, 60);
		infoArea.setFont(monoFont);
		infoArea.setBackground(Color.white);
		infoArea.setEditable(false);
		pCentre.add(infoArea);

		pSth = new Panel();
		pSth.setLayout(new GridLayout(3,1));
		if (!gB.isMacOsX()){
			pSth.setBackground(Color.lightGray);
		}
		add("South", pSth);

		pS1 = new Panel();
		pS2 = new Panel();
		pS3 = new Panel();

		bStop = new Button("Interupt");
		bStop.addActionListener(this);
		bStop.setEnabled(false);
		pS1.add(bStop);

		bStart = new Button("Start");
		bStart.addActionListener(this);
		bStart.addKeyListener( new keyPressHandler(this) );
		pS1.add(bStart);

		resultsLabel = new Label("Selection to make pair: ");
		pS2.add(resultsLabel);

		resultsChoice = new Choice();
		resultsChoice.add(defaultText);
		resultsChoice.addItemListener(listener);
		// The choice and Make Pair stay disabled until a run finishes without interruption.
		resultsChoice.setEnabled(false);
		pS2.add(resultsChoice);

		bPair = new Button("Make Pair");
		bPair.addActionListener(this);
		bPair.setEnabled(false);
		pS3.add(bPair);

		bSave = new Button("Save");
		bSave.addActionListener(this);
		pS3.add(bSave);

		bPrint = new Button("Print");
		bPrint.addActionListener(this);
		pS3.add(bPrint);

		bClose = new Button("Close");
		bClose.addActionListener(this);
		pS3.add(bClose);

		pSth.add(pS1);
		pSth.add(pS2);
		pSth.add(pS3);

		addWindowListener( new WindowOpener(this));
		addWindowListener(new WindowCloser(this));

		// Packing first gives the dialogue its size, which centring in the parent needs.
		pack();
		setResizable(false);

		util = new DialogUtil(this);
		util.centreInParent();
	}

	public void actionPerformed(ActionEvent event){
		if(event.getSource() == bStart){
			doStart();
		}
		else if(event.getSource() == bStop){
			// Only raises the flag; the alignment in progress still completes before run sees it.
			stopIt = true;
		}
		else if (event.getSource() == bPrint){
			WriteText wt;
			try {
				wt = new WriteText(parent, "Print Screen",
					12, 0.75, 0.75, 0.75, 0.75);
			} catch (WriteTextException e) {
				// If the print writer cannot be created, nothing is printed and no message is
				// shown.
				return;
			}
			PrintWriter pw = new PrintWriter(wt);
			pw.println();
			String fileString = infoArea.getText();

			pw.println(fileString);
			pw.close();
		}
		else if (event.getSource() == bSave){
			String outFile = infoArea.getText();
			new SaveText(parent, outFile, true, "TEXT", "ttxt", "txt");
		}
		else if (event.getSource() == bClose){
			setVisible(false);
			// Only after a pair was made does closing reset the browser's start state and stripes
			// and reselect the gene.
			if (madePair){
				dB.setStart(false, 0);
				dB.repaint();
				dB.resetStripes();
				dB.setSelected(gene);
			}
			dispose();
		}
		else if (event.getSource() == bPair){
			makePair();
		}
	}

	/**
	 * The catch covers only errors raised on this thread while launching the run; alignment errors
	 * occur on the worker thread and are caught in run.
	 */
	public void doStart(){
		try {
			bStop.setEnabled(true);
			start();
		}catch (OutOfMemoryError e){
			infoArea.append("\n               ***Out of Memory***"
					+ "\n\nTry decreasing the Comparison Max (Comparison Menu)");
			bStop.setEnabled(false);
			bStart.setEnabled(true);
		}
	}

	/**
	 * Returns sub-stripe 2 when gen's parent equals sub-stripe 1, else sub-stripe 1. For a gene on
	 * sub-stripe 2 the comparison fails, so sub-stripe 1 is returned.
	 */
	private Cistron getPartnerStripe(CisPiece gen){
		StripeList sL = dB.sList;
		Cistron pStripe;

		if (sL.getSubStripe1().equals(gen.getParent())){
			pStripe = sL.getSubStripe2();
		}
		else{
			pStripe = sL.getSubStripe1();
		}
		return pStripe;
	}

	private Date getDate(){
		return new Date();
	}

	/**
	 * Body of the worker thread; it writes to the dialogue's components directly from that thread.
	 */
	public void run(){
		Vector skipped = new Vector();
		infoArea.setText("Smith Waterman search with " + gene.getName() + "\n\n");
		int max = 0;
		int secMax = 0;
		int thrMax = 0;
		maxName = secName = thrName = maxID = secID = thrID = "";
		String maxCf = "";
		String secCf = "";
		String thrCf = "";
		float maxPercent = 0.0f;
		float secPercent = 0.0f;
		float thrPercent = 0.0f;
		long t0=System.currentTimeMillis();
		// Declared outside the loop so that after a full pass it equals the piece count, skipped
		// pieces included. With 10 pieces and 2 skipped, the summary still reports 10 comparisons.
		int i = 0;

		for(i = 0; i < partnerStripe.getNumObj(); i++){
			CisPiece query = partnerStripe.getPiece(i);

			// Strictly less than: a protein whose length equals proteinCfMax is skipped.
			if (query.getProtein().length() < proteinCfMax){

				Match matSW;
				try {
					matSW = new Match(gene.getProtein(), query.getProtein());
				}catch (OutOfMemoryError e){
					// Caught on this thread, as doStart's catch cannot see it; the run ends as an
					// interrupted one does.
					infoArea.append("\n               ***Out of Memory***"
							+ "\n\nTry decreasing the Comparison Max (Comparison Menu)");
					cfThread = null;
					bStop.setEnabled(false);
					bStart.setEnabled(true);
					return;
				}

				int score = matSW.getScore();
				infoArea.append(query.getName() + "(" + query.getID() + "): "
							+ score + "\n");

				// Keeps a running top three. A new best shifts best to second and second to third;
				// ties are not strictly greater, so the earlier query keeps its rank. Scores of 0
				// or below never enter, leaving that rank's name and ID empty.
				if (score > max){
					thrMax = secMax;
					thrName = secName;
					thrID = secID;
					thrCf = secCf;
					thrPercent = secPercent;
					secMax = max;
					secName = maxName;
					secID = maxID;
					secCf = maxCf;
					secPercent = maxPercent;
					max = score;
					maxName = query.getName();
					maxID = query.getID();
					maxCf = matSW.getFormatted();
					maxPercent = matSW.getIdentity() * 100;
				}
				else if (score > secMax){
					thrMax = secMax;
					thrName = secName;
					thrID = secID;
					thrCf = secCf;
					thrPercent = secPercent;
					secMax = score;
					secName = query.getName();
					secID = query.getID();
					secCf = matSW.getFormatted();
					secPercent = matSW.getIdentity() * 100;
				}
				else if (score > thrMax){
					thrMax = score;
					thrName = query.getName();
					thrID = query.getID();
					thrCf = matSW.getFormatted();
					thrPercent = matSW.getIdentity() * 100;
				}

				// Checked only after an alignment, so skipped pieces never end the run. An
				// interrupted run prints no summary and leaves the choice and Make Pair disabled.
				if(stopIt){
					cfThread = null;
					bStop.setEnabled(false);
					bStart.setEnabled(true);
					return;
				}
			}
			else{
				skipped.addElement(query);
				infoArea.append(query.getID()
						+ " exceeds size maximum.\n");
			}
		}

		NumberFormat N = NumberFormat.getInstance();
		// Percentages show at most one decimal, and a trailing zero is dropped, so an identity of
		// 0.42 prints as 42.
		N.setMaximumFractionDigits(1);

		long t1 = System.currentTimeMillis();
		// Integer division truncates to whole seconds: 1999 ms reports 1.
		long eTime = (t1-t0)/1000;
		infoArea.append("\n" + i + " comparisons for " + gene.getName() +
				" (" + gene.getID() + ")\n");
		infoArea.append("Finished in " + eTime + " seconds.\n");
		infoArea.append(" Highest score = " + max + " for "
				+ maxName + " (" + maxID + ")\n");
		infoArea.append(" Second score = " + secMax + " for "
				+ secName + " (" + secID + ")\n");
		infoArea.append(" Third score = " + thrMax + " for "
				+ thrName + " (" + thrID + ")\n");
		infoArea.append("\nBest Match (score = " + max + "):\n\n");
		infoArea.append(maxCf + "\n");
		infoArea.append("  Percentage Identity = "
				+ N.format(maxPercent) + "%" + "\n");
		infoArea.append("\nSecond Match (score = " + secMax + "):\n\n");
		infoArea.append(secCf + "\n");
		infoArea.append("  Percentage Identity = "
				+ N.format(secPercent) + "%" + "\n");
		infoArea.append("\nThird Match (score = " + thrMax + "):\n\n");
		infoArea.append(thrCf + "\n");
		infoArea.append("  Percentage Identity = "
				+ N.format(thrPercent) + "%" + "\n");

		if(skipped.size() > 0){
			infoArea.append("\n" + gene.getID() + " was not aligned to:\n");
			for( int j=0; j < skipped.size(); j++){
				CisPiece skippedCis = (CisPiece) skipped.elementAt(j);
				infoArea.append("  " + skippedCis.getID() + "\n");
			}
			infoArea.append("...protein(s) exceeded " + proteinCfMax +
					"aa." );
		}
		cfThread = null;
		bStop.setEnabled(false);
		bStart.setEnabled(true);
		// Reached only when the loop completes, so the choice reflects a full run.
		resultsChoice.setEnabled(true);
		bPair.setEnabled(true);
		populateChoice();
	}

	/**
	 * Resetting stopIt here stops an earlier interrupt from ending the new run at once.
	 */
	public void start(){
		if(cfThread == null){
			stopIt = false;
			resultsChoice.setEnabled(false);
			bPair.setEnabled(false);
			cfThread = new Thread(this);
			cfThread.start();
			bStart.setEnabled(false);
		}
	}

	/**
	 * Has the same effect as pressing Interrupt.
	 */
	public void stop(){
		stopIt = true;
	}

	class Listener implements ItemListener{
		public void itemStateChanged(ItemEvent event){
			selected = resultsChoice.getSelectedIndex();
		}
	}

	public void populateChoice(){
		// Removes the placeholder, or an earlier run's names, and appends the three ranked names, so
		// indices 0 to 2 match the order best, second, third used by makePair; the first is shown
		// selected.
		resultsChoice.removeAll();
		selected = 0;
		resultsChoice.add("1. " + maxName);
		resultsChoice.add("2. " + secName);
		resultsChoice.add("3. " + thrName);
	}

	/**
	 * Maps the selected index to the stored ID; a rank that no positive score reached passes an
	 * empty ID.
	 */
	public void makePair(){
		AddHomPiece ah = new AddHomPiece(parent, "Add Pair",
				gene, !dB.gB.isMacOsX());
		String partnerID = "";
		if (selected == 0){
			partnerID = maxID;
		}
		else if (selected == 1){
			partnerID = secID;
		}
		else if (selected == 2){
			partnerID = thrID;
		}
		ah.setPartner(partnerID);
		// Not blocked by this dialogue, which is modal on platforms other than Mac OS X.
		ah.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		ah.show();
		// Set once the pair dialogue has been shown, whatever the user does in it.
		madePair = true;
	}

	/**
	 * The window close box takes this path, which skips the browser reset that the Close button
	 * performs after a pair was made.
	 */
	public void doClose(){
		setVisible(false);
		dispose();
	}

	public static class WindowOpener extends WindowAdapter {

		private final FitBatchDialogue dialogue;

		public WindowOpener(FitBatchDialogue dialogue) {
			this.dialogue = dialogue;
		}

		public void windowOpened(WindowEvent event) {
			// Focusing Start lets Enter begin a run through keyPressHandler.
			dialogue.bStart.requestFocus();
		}
	}

	static class WindowCloser extends WindowAdapter{

		private final FitBatchDialogue dialogue;

		WindowCloser(FitBatchDialogue dialogue) {
			this.dialogue = dialogue;
		}

		public void windowClosing(WindowEvent event) {
			dialogue.doClose();
		}
	}

	public static class keyPressHandler extends KeyAdapter {

		private final FitBatchDialogue dialogue;

		public keyPressHandler(FitBatchDialogue dialogue) {
			this.dialogue = dialogue;
		}

		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();

			if (key == KeyEvent.VK_ENTER) {
				// Re-pressing Enter during a run starts nothing new, because start checks
				// cfThread, though Interrupt is enabled again.
				dialogue.doStart();
			}
		}
	}
}
