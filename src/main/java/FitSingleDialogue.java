/*
 * Aligns the protein of one given gene against a second gene whose ID the user types, and shows
 * the score, the formatted alignment and the percentage identity in a read-only text area.
 * Pressing Enter in the query field, or pressing Start, runs doCompare, which looks the ID up in
 * the browser's stripe list and runs a Match only when that gene has a sequence. Make Pair is
 * enabled only after a comparison succeeds, and it opens an AddHomPiece dialog for the last
 * compared ID. Save and Print both take the text area's current contents.
 */
import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Date;

public class FitSingleDialogue extends Dialog
							implements ActionListener {

   Button bStart;
   Button bSave;
   Button bClose;
   Button bPrint;
   Button bPair;
   Panel pNorth;	// North panel
   Panel pN1;   // North panel 4 grid
   Panel pN2;   // North panel 4 grid
   Panel pN3;   // North panel 4 grid
   Panel pN4;   // North panel 4 grid
   Panel pSth;     // South panel
   Panel pCentre;  // Centre panel
   Panel pS1;   // South panel when n=1
   Panel pS2;   // South panel when n=2
   Label lGene;
   Label lQuery;
   Label lBlank1;
   Label lBlank2;
   Label lBlank3;
   Label lBlank4;
   TextArea infoArea;
   TextField tfGene;
   TextField tfQuery;
   
   // Adapter for makeing sure we request focus
   public static class WindowOpener extends WindowAdapter 
   {
       private final FitSingleDialogue dialogue;

       public void windowOpened(WindowEvent event) 
       {
           // Focus goes to the query field on open, so an ID can be typed and Enter pressed at
           // once.
           dialogue.tfQuery.requestFocus();
       }

       public WindowOpener(FitSingleDialogue dialogue) 
       {
           this.dialogue = dialogue;
       }
   }//end Opener class

	static class WindowCloser extends WindowAdapter
	{
		private final FitSingleDialogue dialogue;

       public void windowClosing(WindowEvent event) 
       {
           dialogue.doClose();
       }

       WindowCloser(FitSingleDialogue dialogue)
		{
			this.dialogue=dialogue;
		}
   }//end WindowCloser class
   
   public static class keyPressHandler extends KeyAdapter
   {
       private final FitSingleDialogue dialogue;
       
       public void keyPressed(KeyEvent e)
       {
           int key = e.getKeyCode();
           // Only Enter starts a comparison. OutOfMemoryError from the alignment is caught here,
           // so the message lands in the text area instead of leaving the event handler.
           if(key == KeyEvent.VK_ENTER)
           {
           	try
           	{
               dialogue.doCompare();
           	}
           	catch(OutOfMemoryError memoryError)
           	{
           	  dialogue.infoArea.append("\n                 ***Out of Memory***\n\n" +
						 "  Try decreasing the Comparison Max (Comparison Menu)");
           	  return;
           	}
           }
       }

       public keyPressHandler(FitSingleDialogue dialogue) 
       {
           this.dialogue = dialogue;
       }
   }//end keyPressHandler class

	Font monoFont=new Font("monospaced",Font.PLAIN,12);
	Color offWhite=new Color(240,240,240);
	DialogUtil util;

	CisPiece gene;
	CisPiece query;
	/**
	 * The trimmed ID from the last doCompare call, empty before the first. makePair reads it, so
	 * later edits to the field do not change the partner until another compare runs.
	 */
	String queryID="";
	
	DerBrowser dB;
	GlaBrowser gB;
	Frame parent;
	
	boolean madePair=false;
	
	public FitSingleDialogue (Frame parent, String title, DerBrowser dB, 
							 	CisPiece gene, boolean isModal) 
	{
     	// The super call passes false, so the dialog is non-modal whatever isModal holds.
     	super(parent,title,false);
     	this.parent=parent;
     	this.dB=dB;
     	// gB is read from dB, so dB must already hold a non-null gB, which the isMacOsX checks
     	// below call.
     	this.gB=dB.gB;
     	this.gene=gene;
     
     	setLayout(new BorderLayout());
     	if(!gB.isMacOsX())
     	{
       	  setBackground(Color.lightGray);
     	}  
     
     	pNorth=new Panel();
     	if(!gB.isMacOsX())
     	{
       	  pNorth.setBackground(Color.lightGray);
     	}  
     	// In this 2 by 2 grid, the first row holds the two labels and the second row holds the two
     	// fields, and blank labels pad each cell.
     	pNorth.setLayout(new GridLayout(2,2));
     	add("North",pNorth);
     
     	pN1=new Panel();
     	pN2=new Panel();
     	lBlank1=new Label("  ");
     	pN1.add(lBlank1);
     	lGene=new Label("Selected Gene ID",Label.LEFT);
     	pN1.add(lGene);
     	lQuery=new Label("Query Gene ID",Label.LEFT);
     	pN2.add(lQuery);
     	lBlank2=new Label("  ");
     	pN2.add(lBlank2);
     	pNorth.add(pN1);
     	pNorth.add(pN2);
     	pN3=new Panel();
     	pN4=new Panel();
     	lBlank3=new Label("  ");
     	pN3.add(lBlank3);
     	tfGene=new TextField(" "+gene.getID());
    	tfGene.setBackground(offWhite);
     	tfGene.setEditable(false);
     	pN3.add(tfGene);   
     	// TextField(String) takes its column count from the text's length, so the gene ID sizes
     	// the query field for pack before the text is cleared below.
     	tfQuery=new TextField(" "+gene.getID());
     	if(!gB.isMacOsX())
     	{
       	  tfQuery.setBackground(Color.white);
     	}  
     	tfQuery.setEditable(true);
     	pN4.add(tfQuery);
     	lBlank4=new Label("  ");
     	pN4.add(lBlank4);
     	pNorth.add(pN3);
     	pNorth.add(pN4);

     	pCentre=new Panel();
     	if(!gB.isMacOsX())
     	{
       	  pCentre.setBackground(Color.lightGray);
     	}  
     	add("Center",pCentre);
     
     	infoArea=new TextArea(16,60);
     	infoArea.setFont(monoFont);
     	infoArea.setBackground(Color.white);
     	infoArea.setEditable(false);
     	pCentre.add(infoArea);

     	pSth=new Panel();
     	// Start sits alone in the first row and the other four buttons share the second.
     	pSth.setLayout(new GridLayout(2,1));
     	if(!gB.isMacOsX())
     	{
       	  pSth.setBackground(Color.lightGray);
     	}  
     	add("South",pSth);
		
     	pS1=new Panel();
     	pS2=new Panel();
				
     	bStart=new Button("Start");
     	bStart.addActionListener(this);
     	pS1.add(bStart);
     	
     	bPair=new Button("Make Pair");
     	bPair.addActionListener(this);
     	// Make Pair starts disabled and is enabled only after a successful comparison.
     	bPair.setEnabled(false);
     	pS2.add(bPair);
     	
     	bSave=new Button("Save");
     	bSave.addActionListener(this);
     	pS2.add(bSave);
     
     	bPrint=new Button("Print");
     	bPrint.addActionListener(this);
     	pS2.add(bPrint);
		
     	bClose=new Button("Close");
     	bClose.addActionListener(this);
     	pS2.add(bClose);
     
     	pSth.add(pS1);
     	pSth.add(pS2);
		    
     
     
     	pack();
     	setResizable(false);

     	util = new DialogUtil(this);
     	util.centreInParent();
		
		// The text is cleared only after pack has sized the field. The Enter handler is attached
		// here as well.
		tfQuery.setText("");
		tfQuery.addKeyListener(new keyPressHandler(this));
			
		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		
	}//end Constructor
			
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == bStart) 
		{
			try
			{	
		     	doCompare();
			}
			catch(OutOfMemoryError e)
			{
			  infoArea.append("\n                 ***Out of Memory***\n\n" +
							 "  Try decreasing the Comparison Max (Comparison Menu)");
			  return;
			}  			 
		}
		// Each event comes from one button, so only one of these branches does any work.
		if (event.getSource() == bPrint)
		{
		 WriteText wt;
	 	 try
		 {
		    // If WriteText cannot be created, the print is dropped without a message.
		    wt=new WriteText(parent,"Print Screen",12,0.75,0.75,0.75,0.75);
		 }	
		 catch(WriteTextException e){return;} // catch create file exception (OK)
		 PrintWriter pw=new PrintWriter(wt);
		 pw.println();//to put a 1 line gap
		 String fileString=infoArea.getText();
		 pw.println(fileString);
		 pw.close();
		}
		if (event.getSource() == bSave) 
		{ 
		 String outFile=infoArea.getText();
		 new SaveText(parent,outFile,true,"TEXT","ttxt","txt");
		}	 
		else if (event.getSource() == bPair) makePair();
		
		if (event.getSource() == bClose) doClose();
				
	}//end actionPerformed
	 
	public void doCompare() throws OutOfMemoryError
	{
		// trim removes surrounding whitespace, so an ID typed with a leading space, as shown in
		// tfGene, still matches.
		queryID=tfQuery.getText().trim();
		// Off until this ID's comparison completes, so a pair is never made with an ID not compared.
		bPair.setEnabled(false);
		if(queryID.length()>0)
		{  
		   StripeList sL = dB.sList;
		   // A null result means the ID is not in the stripe list, and the not-found branch
		   // handles it.
		   query=sL.findCisPiece(queryID);
		   if(query!= null)
		   {
			if(query.hasSequence())
			{
			 // setText clears the last result only here. The failure branches append, so their
			 // message follows whatever text is already shown.
			 infoArea.setText("  Local (Smith-Waterman) comparison between: \n");
			 infoArea.append("  Protein: "+gene.getName());
			 infoArea.append(" ("+gene.getID()+" ) from "+
							  gene.getParent().getName()+"\n");
			 infoArea.append("  Protein: "+query.getName());
			 infoArea.append(" ("+query.getID() +" ) from "+
							 query.getParent().getName()+"\n");
			 infoArea.append("  Started: "+getDate()+"\n\n");

			 // A long protein pair can throw OutOfMemoryError here. It propagates to the Start and
			 // Enter handlers, and Make Pair stays disabled.
			 Match matSW= new Match(gene.getProtein(),query.getProtein());
			 int score=matSW.getScore();
			 String outString=matSW.getFormatted();
			 
			 infoArea.append("  Score: "+score+"\n\n");
			 infoArea.append(outString+"\n");
			 
			 // The identity is scaled by 100. For example, 0.4567 gives 45.67, which prints as
			 // "45.7" because of the one-digit fraction limit.
			 float percent=matSW.getIdentity()*100;
			 NumberFormat N=NumberFormat.getInstance();
			 N.setMaximumFractionDigits(1);
			 infoArea.append("  Percentage Identity = "+N.format(percent)+"%\n");
			 bPair.setEnabled(true);
			}//end if has sequence
			else
			{  
			   infoArea.append("  \""+queryID+"\" has no sequence loaded.\n\n");
			}  
		   }//end if !null
		   else
		   {
			 infoArea.append("  \""+queryID+"\" not found.\n");
			 infoArea.append("  Please check that the ID has been typed correctly.\n\n");
		   }   
		}//end if queryID has text
		else
		{  
		  // No newline or clearing is done here, so repeated empty entries run together on one
		  // line.
		  infoArea.append("No ID entered!");
		}  
	}//end doCompare   

	private Date getDate()
	{
	  return new Date();
	}
	
	public void makePair()
	{
	 // The last argument is true only when the browser is not on Mac OS X.
	 AddHomPiece ah = new AddHomPiece(parent,"Add Pair",
									   	gene,!dB.gB.isMacOsX());
	 // queryID is the last ID compared, and a successful compare is what enabled this button.
	 ah.setPartner(queryID);									   	
	 ah.show();
	 madePair = true;
   	}	
   	
	public void doClose()
		 {
	 	  // The dialog is hidden before it is disposed. The window-closing handler reaches this
	 	  // same path.
	 	  setVisible(false);   
	 	  dispose();  
		 }

}//end FitSingleDialogue
