import GeneralDialog.DialogUtil;

import AlneVel.WriteText;
import AlneVel.WriteTextException;

import MapComponents.CisPiece;
import MapComponents.Cistron;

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
import java.util.Vector;

/**
 * Dialog that compares the selected gene with every gene of its parent Cistron, on a background
 * thread. Results, skipped genes and the top alignments are written into the text area.
 */
public class FitInternalDialogue extends Dialog
								implements ActionListener,Runnable {

	Button bStart;
	Button bStop;
	Button bSave;
	Button bClose;
	Button bPrint;
	Panel pNth;		// North panel
	Panel pSth;     // South panel
	Panel pCentre;   // Centre panel
	Panel pS1;   // South panel when n=1
	Panel pS2;   // South panel when n=2
	TextField infoField;
	Label infoLabel;
	TextArea infoArea;
	
	// Adapter for makeing sure we request focus
	public static class WindowOpener extends WindowAdapter 
	{
	    private final FitInternalDialogue dialogue;

	    public void windowOpened(WindowEvent event) 
	    {
	        // Focus goes to Start on open so that Enter, through keyPressHandler, starts the
	        // search at once.
	        dialogue.bStart.requestFocus();
	    }

	    public WindowOpener(FitInternalDialogue dialogue) 
	    {
	        this.dialogue = dialogue;
	    }
	}//end Opener class
	
	static class WindowCloser extends WindowAdapter
	{
		private final FitInternalDialogue dialogue;

	    public void windowClosing(WindowEvent event) 
	    {
	        dialogue.doClose();
	    }

	    WindowCloser(FitInternalDialogue dialogue)
		{
			this.dialogue=dialogue;
		}
	}//end WindowCloser class
	
	public static class keyPressHandler extends KeyAdapter
	{
		private final FitInternalDialogue dialogue;
		
		public void keyPressed(KeyEvent e)
		{
			int key = e.getKeyCode();
			if(key == KeyEvent.VK_ENTER)
			{
			   // Enter does the same as clicking Start. start() ignores it while a search is
			   // running.
			   dialogue.doStart();
			   return;
			}
		}

	    public keyPressHandler(FitInternalDialogue dialogue) 
	    {
	        this.dialogue = dialogue;
	    }
	}//end keyPressHandler class
	
	/*---Private classes to hold gene/match & list and sort---*/
	class GeneMatch
	{   
		CisPiece gene;
		Match match;
		
		GeneMatch(CisPiece gene,Match match)
		{   
			this.gene=gene;
			this.match=match;
		}
		CisPiece getGene(){return gene;}
		Match getMatch(){return match;}
	}//end GeneMatch class
	
	class GeneMatchList
	{   
		/**
		 * Sized to the number of pieces in the Cistron. Genes that are skipped for length are
		 * never added, so the slots after listCount stay null.
		 */
		GeneMatch list[];  //The list: length, current size, 
		int len=0,listCount=0;
		GeneMatch sievedList[];  //The Sieved list: current size, and currentCutoff
		int sievedCount=0,currentCutoff=0;
		boolean sorted=false,sieved=false;
		
		//Construct an empty list with correctly sized ref array
		GeneMatchList(int len)
		{
			this.len=len;
			list= new GeneMatch[len];//may be some nulls at end
		}
		
		//Add gene to list
		void add(GeneMatch match)
		{
			// There is no bounds check, so add must be called at most len times. run adds at most
			// one entry per piece, which keeps it within size.
			list[listCount]=match;
			listCount++;
		}
		
		//Return sieved list, sieving first if necessary
		public GeneMatch[] getSievedMatches(int scoreCutoff)
		{
			// The sieve is cached and only recomputed on the first call or when the cutoff
			// changes.
			if(!sieved||(scoreCutoff != currentCutoff))
			{ 
				seiveList(scoreCutoff);
				currentCutoff=scoreCutoff;
			}
			return sievedList;
		}
		//Return size of sieved list, sieving first if necessary
		public int getSievedMatchCount(int scoreCutoff)
		{
			if(!sieved||(scoreCutoff != currentCutoff))
			{ 
				seiveList(scoreCutoff);
				currentCutoff=scoreCutoff;
			}
			return sievedCount;
		}
		//Collect matches with scores at or above threshold
		//Already sorted, so just read up till below threshold
		private void seiveList(int scoreCutoff)
		{
			// Sieving depends on descending order, because it stops at the first score below the
			// cutoff.
			if(!sorted) {sortList();}//auto sort
			sievedList= new GeneMatch[len];//may be some nulls at end
			sievedCount=0;
			// For scores 250, 180, 90, 120 sorted to 250, 180, 120, 90 with a cutoff of 100,
			// sievedCount ends at 3.
			while(sievedCount<listCount && list[sievedCount].getMatch().getScore() >= scoreCutoff)
			{ 
				sievedList[sievedCount]=list[sievedCount];
				sievedCount++;
			}
			sieved=true;
		}
		//Sort list into descending order of score
		private void sortList()
		{
			// Exchange sort. For each i, any later entry with a higher score is swapped into slot
			// i, so slot i ends up holding the highest score from i onward.
			for(int i=0;i<listCount-1;i++)
			{
				for(int j=i+1;j<listCount;j++)
				{
					GeneMatch highest=list[i];
					int highestPos=i;
					if(list[j].getMatch().getScore()>highest.getMatch().getScore())
					{
						highestPos=j;
					}
					// When no higher score is found, highestPos is still i and the swap leaves the
					// list unchanged.
					highest=list[highestPos];
					list[highestPos]=list[i];
					list[i]=highest;
				}
			}
			sorted=true;
		}
	}//end GeneMatchList
	/*---------End private classes-----------*/

	Font monoFont=new Font("monospaced",Font.PLAIN,12);
	Font boldFont=new Font("sansserif",Font.BOLD,10);
	DialogUtil util;

	/**
	 * These defaults are overwritten in the constructor from the arguments and from GlaBrowser
	 * settings.
	 */
	int proteinCfMax=2000,scoreCutoff=100,displayNum=3;
	CisPiece gene;
	Cistron cis;
	GlaBrowser gB;
	Frame parent;
	Thread cfThread;
	
	volatile boolean stopIt=false;
	
	GeneMatchList matchList;
	
	String defaultText="Awaiting Results";
	int selected=0;
	
	public FitInternalDialogue(Frame parent,String title,
		CisPiece gene, int proteinCfMax, boolean isModal)	
		{
		super(parent,title,isModal);  
		this.parent=parent;
		// The parent must be a GlaBrowser and the gene's parent must be a Cistron, or these casts
		// throw ClassCastException.
		gB=(GlaBrowser) parent;
		this.gene=gene;
		this.cis=(Cistron) gene.getParent();
		this.proteinCfMax=proteinCfMax;
		this.scoreCutoff=gB.getAlignCutoff();
		this.displayNum=gB.getAlignDisplayNo();
		
		setLayout(new BorderLayout());
		// The background colour is only set on platforms other than Mac OS X.
		if(!gB.isMacOsX())
		{
		  setBackground(Color.lightGray);
		}  
		
		pNth=new Panel();
		if(!gB.isMacOsX())
		{
		  pNth.setBackground(Color.lightGray);
		}  
		add("North",pNth);
		
		infoLabel=new Label(" Comparison of gene: "+gene.getID()+
							" with other genes of genome "+cis.getID());
		infoLabel.setFont(boldFont);
		
		if(!gB.isMacOsX())
		{
		  infoLabel.setBackground(Color.lightGray);
		}  
		pNth.add(infoLabel);
		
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
		pSth.setLayout(new GridLayout(3,1));
		if(!gB.isMacOsX())
		{
		  pSth.setBackground(Color.lightGray);
		}  
		add("South",pSth);
		
		pS1=new Panel();
		pS2=new Panel();
		
		bStop=new Button("Interupt");
		bStop.addActionListener(this);
		bStop.setEnabled(false);
		pS1.add(bStop);
				
		bStart=new Button("Start");
		bStart.addActionListener(this);
		bStart.addKeyListener(new keyPressHandler(this));
		pS1.add(bStart);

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

		addWindowListener(new WindowOpener(this));
		addWindowListener(new WindowCloser(this));
		pack();
		setResizable(false);

		util = new DialogUtil(this);
		util.centreInParent();
			
	}//end Constructor
			
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == bStart) doStart();
		
		else if (event.getSource() == bStop) 
		{
		 stopIt=true;
		}
		else if (event.getSource() == bPrint)
		{
		 WriteText wt;
	 	 try
		 {
		    wt=new WriteText(parent,"Print Screen",12,0.75,0.75,0.75,0.75);
		 }	
		 catch(WriteTextException e){return;} // catch create file exception (OK)
		 PrintWriter pw=new PrintWriter(wt);
		 pw.println();//to put a 1 line gap
		 String fileString=infoArea.getText();
		 pw.println(fileString);
		 pw.close();
		}
		else if (event.getSource() == bSave) 
		{ 
		 String outFile=infoArea.getText();
		 new SaveText(parent,outFile,true,"TEXT","ttxt","txt");
		}	 
		else if (event.getSource() == bClose) doClose();
				
	}//end actionPerformed
		
	/**
	 * After start(), Stop is enabled and Start stays disabled until run finishes, is interrupted
	 * or runs out of memory.
	 */
	public void doStart()
	{
		try
		{
		  bStop.setEnabled(true);
		  start();
		  return;
		}
		catch(OutOfMemoryError e)
		{
		  infoArea.append("\n               ***Out of Memory***\n\nTry decreasing the Comparison Length Cut-off (Settings Menu)");
		  bStop.setEnabled(false);
		  bStart.setEnabled(true);
		  return;		
		}  
	}//End doStart
	
	/**
	 * Returns whichever sub-stripe is not gen's parent. If gen's parent is neither sub-stripe,
	 * sub-stripe 1 is returned.
	 */
	private Cistron getPartnerStripe(CisPiece gen)
	// get the partner stripe parent of a homologue gene
	{
	  StripeList sL = gB.sList;
	  Cistron pStripe;
	  if (sL.getSubStripe1().equals(gen.getParent())) 
	   pStripe=sL.getSubStripe2();
	  else 
	   pStripe=sL.getSubStripe1();
	  return pStripe;
	}
  
	private Date getDate()
	{
	  return new Date();
	}
	
	/**
	 * Every piece of the Cistron is compared, including the gene itself. The summary below moves
	 * that self-match, when it is in the list, to index 0 and leaves it out.
	 */
	public void run() 
	{
	CisPiece query;
	
	matchList=new GeneMatchList(cis.getNumObj());
	
	Vector skipped=new Vector();

	infoArea.setText("Smith Waterman search with "+
						gene.getName()+"\n\n");
		
	long t0=System.currentTimeMillis();//start time
	int i=0;
	for(i=0;i<cis.getNumObj();i++)			
	{
	  query=cis.getPiece(i);

	  // Proteins of proteinCfMax residues or more are not aligned and are listed at the end
	  // instead.
	  if(query.getProtein().length()<proteinCfMax)//check length  
	  {
		Match matSW;
		try
		{
		  matSW=new Match(gene.getProtein(), query.getProtein());
		}
		catch(OutOfMemoryError e)
		{
		  // Caught on this thread, as doStart's catch cannot see it; the run ends as an
		  // interrupted one does.
		  infoArea.append("\n               ***Out of Memory***\n\nTry decreasing the Comparison Length Cut-off (Settings Menu)");
		  cfThread=null;
		  bStop.setEnabled(false);
		  bStart.setEnabled(true);
		  return;
		}
		
		matchList.add(new GeneMatch(query,matSW));
		
		int score=matSW.getScore();
		infoArea.append(query.getName()+"("+query.getID()+
						"): "+score+"\n");
							
		// Interrupt is only checked after each comparison ends, so the current Match always runs
		// to completion. The run then ends without a summary, and clearing cfThread lets Start run
		// a new search.
		if(stopIt) 
		{
		 cfThread=null;
		 bStop.setEnabled(false);
		 bStart.setEnabled(true);
		 return;
		}//end if stop	
		
	  }//end if
	  else 
	  {
		skipped.addElement(query);
		infoArea.append(query.getID()+" exceeds size maximum.\n");
	  }
	}//end for i
	long t1=System.currentTimeMillis();
	// Integer division truncates, so 2999 ms is shown as 2 seconds.
	long eTime=(t1-t0)/1000;//in seconds
	
	// Entries from index sievedNum onward are null.
	GeneMatch results[]=matchList.getSievedMatches(scoreCutoff);
	int sievedNum=matchList.getSievedMatchCount(scoreCutoff);
	// The gene's own match, which holds the top score, is moved to index 0 to be left out. It is
	// missing when the gene's protein is too long to be aligned or scores below the threshold.
	int self=0;
	for(int k=0;k<sievedNum;k++)
	{
	  if(results[k].getGene()==gene)
	  {
		GeneMatch own=results[k];
		results[k]=results[0];
		results[0]=own;
		self=1;
	  }
	}
	NumberFormat N= NumberFormat.getInstance();
	N.setMaximumFractionDigits(1);
	
	infoArea.append("\n"+i+" comparisons for "+gene.getName()+" ("+gene.getID()+")\n"+
					"Finished in "+eTime+" seconds.\n");
	// The gene's own match, if there, is left out.
	infoArea.append("\nThere were "+(sievedNum-self)+ 
		    " score(s) above the threshold of "+scoreCutoff);
	if(sievedNum>self) {infoArea.append(":\n");}
	else {infoArea.append(".\n");}
	for(int k=self;k<sievedNum;k++)//index from self to skip the gene's own score (at 0)
	{
	  infoArea.append(results[k].getMatch().getScore()+" - "+results[k].getGene().getID()+"\n");
	}
	
	int showNum=0;//show at most displayNum alignments
	// With 5 scores above the threshold and displayNum 3, three alignments are shown. With 2
	// scores above it, both are shown.
	if(sievedNum-self>displayNum) {showNum=displayNum;}
	else {showNum=sievedNum-self;}

	if(sievedNum>self&&showNum>0)
	{
	  infoArea.append("\nAlignment(s) for the highest "+showNum+" of these:\n\n");
	  for(int m=self;m<showNum+self;m++)
	  {
		infoArea.append("  "+results[m].getGene().getName()+"("+results[m].getGene().getID()+
					"): score = " + results[m].getMatch().getScore()+"\n\n");
		infoArea.append(results[m].getMatch().getFormatted()+"\n");
		// Identity is scaled by 100 and shown with one fraction digit, so 0.4567 becomes 45.7%.
		float percent=results[m].getMatch().getIdentity()*100;
		infoArea.append("  Percentage Identity = "+N.format(percent) +"%\n\n\n");
	  }//end for
	}//end if
	else if(sievedNum>self&&displayNum==0)
	{
	  infoArea.append("\n(User Preferences set to display no matches.)\n");
	}//end elseif
	//report skipped
	if(skipped.size()>0)
	{     
	  infoArea.append("\n"+gene.getID()+" was not aligned to:\n");
	  for (int j=0; j <skipped.size(); j++) 
	  {
		CisPiece skippedCis=(CisPiece)skipped.elementAt(j);
		infoArea.append("  "+skippedCis.getID()+"\n");
	  }//end for j
	  infoArea.append("...protein(s) exceeded "+proteinCfMax+"aa.");
	}//end if skipped >0

	infoArea.append("\nN.B. The cut-off score and number of matches to display"+
					"\n     can be altered via the Settings menu.");

	// Clearing cfThread lets start() create a new thread for the next search.
	cfThread=null;
	bStop.setEnabled(false);
	bStart.setEnabled(true);
	
	}//end run

	public void start()
		{
		 // Only one search thread can run at a time. stopIt is reset first so that an earlier
		 // Interrupt does not end the new run straight away.
		 if(cfThread==null)
				 {
				   stopIt=false;
				   cfThread = new Thread(this);
				   cfThread.start();
				   bStart.setEnabled(false);
				 }      
		} 

	/**
	 * This only requests a stop. run acts on it after its current comparison.
	 */
	public void stop()
		{
		 stopIt=true;
		}	

	 public void doClose()
	 {
	 	setVisible(false);   
	 	dispose();  
	 }
		 	
		
}//end class FitInternalDialogue
