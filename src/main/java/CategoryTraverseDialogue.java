/*
 * A non-modal dialogue lists the genes of one colour category and selects each in the browser as
 * the user clicks it. Load looks up the category chosen in the Choice, asks the DerBrowser to
 * search for it, then fills the list from the found vector in the same order. A click on a row
 * passes that row's index back to the DerBrowser. When the window opens, focus goes to Load, so
 * pressing Enter runs the search straight away.
 */
import GeneralDialog.DialogUtil;

import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.ColourCategory;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

//A dialogue to traverse over all the genes/products
//of a particular category


public class CategoryTraverseDialogue extends Dialog
implements ActionListener{

    DerBrowser dB;
    GlaBrowser gB;
    Frame parent;
    Button bClose;
    Button bLoad;
    Panel pSth, pS1, pS2, pNth;
    Label lInstr, lCategory;
    Label lEBl, lWBl, lBlankS;
    List foundList;
    Choice catChoice;
    Font sansFont = new Font("SansSerif", Font.PLAIN, 10);
    Font boldF = new Font("SansSerif", Font.BOLD, 10);
    Listener listener = new Listener();
    Vector returnedVect = new Vector();
    DialogUtil util;



    /**
     * The parent frame is cast to GlaBrowser, so it must be one; the category list and the Mac
     * check are both taken from it.
     */
    public CategoryTraverseDialogue(Frame parent, String title, 
				    DerBrowser dB){
	super(parent, title, false);
	this.dB = dB;
	this.parent = parent;
	this.gB = (GlaBrowser)parent;
	setLayout(new BorderLayout(5,5));
	// On Mac OS X the platform's default background is kept; other systems get light grey.
	if(!gB.isMacOsX()) {
	    setBackground(Color.lightGray);
	}
	//Start building user interface
	pNth = new Panel();
	if (!gB.isMacOsX()) {
	    pNth.setBackground(Color.lightGray);
	}
	add("North", pNth);
	lInstr = new Label("Traverse genes by clicking through them", 
			   Label.LEFT);
	lInstr.setFont(boldF);
	pNth.add(lInstr);
	
	foundList = new List(6);
	foundList.setBackground(Color.white);
	foundList.setFont(sansFont);
	foundList.addItemListener(listener);
	add("Center", foundList);
	
	lWBl = new Label("     ");
	add("West", lWBl);
	
	lEBl = new Label("     ");
	add("East", lEBl);
	
	pSth = new Panel();
	if (!gB.isMacOsX()) {
	    pSth.setBackground(Color.lightGray);
	}
	pSth.setLayout(new GridLayout(2,1));
	add("South", pSth);
	
	pS1 = new Panel();
	pS2 = new Panel();
	
	lCategory = new Label("Category: ", Label.RIGHT);
	pS1.add(lCategory);
	
	catChoice = new Choice();
	// The Choice is filled before its listener is added, so adding items fires no events.
	populateCatChoice();
	pS1.add(catChoice);
	// The listener only reacts to list clicks, so picking a category does nothing until Load is
	// pressed.
	catChoice.addItemListener(listener);
	
	lBlankS = new Label("     ");
	pS1.add(lBlankS);
	
	bClose = new Button("Close");
	bClose.addActionListener(this);
	pS2.add(bClose);
	
	bLoad = new Button("Load");
	bLoad.addActionListener(this);
	bLoad.addKeyListener(new keyPressHandler(this));
	pS2.add(bLoad);
	
	pSth.add(pS1);
	pSth.add(pS2);

	addWindowListener(new WindowCloser(this) );
	addWindowListener(new WindowOpener(this));	
	pack();
	util = new DialogUtil(this);
	util.centreInParent();
	
    }


    public void actionPerformed(ActionEvent event){
	if(event.getSource() == bClose){
	    doClose();
	}else if(event.getSource() == bLoad){
	    doLoad();
	}
    }

    protected void doLoad(){
	
	// The Choice position is used as an index into the category list, which only works while that
	// list keeps the order it had when populateCatChoice ran.
	int i = catChoice.getSelectedIndex();
	CategoryList catList = gB.getStripeList().getCategoryList();
	ColourCategory selCC = catList.getColourCat(i);
	dB.findByColCat(selCC);
	// The old rows are cleared first, so a search that finds nothing leaves the list empty rather
	// than stale.
	foundList.removeAll();
	returnedVect = dB.getFoundVector();
	if((returnedVect == null) || (returnedVect.size()<=0)){
	}else{
	    for(int j=0; j<returnedVect.size();j++){
		CisPiece foundCis = (CisPiece)returnedVect.elementAt(j);
		foundList.add((foundCis.getName())+": "+foundCis.getProduct());
	    }
	    // The first row is selected and the list focused so the arrow keys can step through the
	    // genes at once.
	    foundList.select(0);
	    foundList.requestFocus();
	}
    }

    /**
     * Adds one entry per category, in list order, which keeps Choice indexes in step with the
     * indexes that doLoad uses.
     */
    private void populateCatChoice(){
	CategoryList catList = gB.getStripeList().getCategoryList();
	for(int i=0; i<catList.getListSize(); i++){
	    catChoice.add(catList.getColourCat(i).getCategory());
	}
    }

     class Listener implements ItemListener {
	 
	 public void itemStateChanged(ItemEvent event){
	     if(event.getSource() == foundList){
		 if(foundList.getSelectedItem() != null){
		     int pos = foundList.getSelectedIndex();
		     // Row order matches the found vector, so the selected index names the same gene
		     // inside the DerBrowser.
		     dB.selectFound(pos);
		     
		 }
	     }
	 }
	 
     }
    
    /**
     * Shared by the Close button and the window's close box.
     */
    public void doClose(){
        setVisible(false); //closes just this window
        dispose(); //frees resources of this window
    }

    static class WindowCloser extends WindowAdapter {
	
	private final CategoryTraverseDialogue dialogue;	
 	
     	WindowCloser(CategoryTraverseDialogue dialogue)  {
	    this.dialogue = dialogue;
	}
	
        public void windowClosing(WindowEvent event) {
	    dialogue.doClose(); 
	}
    }

    public static class WindowOpener extends WindowAdapter {

	private final CategoryTraverseDialogue dialogue;	
	

        public WindowOpener(CategoryTraverseDialogue dialogue) {
	    this.dialogue = dialogue;
	}
	
	public void windowOpened(WindowEvent event){
	    // Focusing Load lets the keyPressHandler below turn Enter into a search.
	    dialogue.bLoad.requestFocus();
	}
    }

     public static class keyPressHandler extends KeyAdapter {

	 private final CategoryTraverseDialogue dialogue;	
	 
	 public keyPressHandler(CategoryTraverseDialogue dialogue) {
	     this.dialogue = dialogue;
	 }
	 	 
	 /**
	  * Any key other than Enter is ignored.
	  */
	 public void keyPressed(KeyEvent e){
	     int key = e.getKeyCode();
	     if(key==KeyEvent.VK_ENTER){
		 dialogue.doLoad();
	     }
	 }
     }

}
