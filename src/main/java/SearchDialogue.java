import GeneralDialog.DialogUtil;

import MapComponents.CisPiece;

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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Non-modal search window for its DerBrowser. Searching is done by DerBrowser; this class only
 * shows the found pieces and passes the chosen index back.
 */
public class SearchDialogue extends Dialog implements ActionListener {

	//references to other browsers
	DerBrowser dB; //the owning DerBrowser
	GlaBrowser gB; //main class

	//buttons
	Button bCancel;
	Button bFind;

        //panels
	Panel pSth; //bottom panel
	Panel pS1; //first row of bottom panel
	Panel pS2; //second row
	Panel pNth; //top panel

	//labels
	Label lFind;
	Label lBlank; //ie space
	Label lCategory;
	Label lBlank2;
	Label lEBl;
	Label lWBl;
	Label lNBl1;
	Label lNBl2;

	//other
	TextField tfFind;
	List foundList; //list of return cis pieces

	static class WindowCloser extends WindowAdapter{
	private final SearchDialogue owner;
		public void windowClosing(WindowEvent event){
			owner.setVisible(false);
			owner.dispose();
		}

		WindowCloser( SearchDialogue owner ){
			this.owner = owner;
		}
	}

	public static class WindowOpener extends WindowAdapter{
	private final SearchDialogue owner;
		public void windowOpened(WindowEvent event){
			owner.tfFind.requestFocus();

		}

		public WindowOpener( final SearchDialogue owner ){
			this.owner = owner;
		}

	}

	//listener
	class Listener implements ItemListener{


		// Listen for Choice events
		public void itemStateChanged( ItemEvent event ){
	
			//handle the findChoice
			if( event.getSource() == findChoice ){
				// Only the index is stored; the list is not rebuilt until the next search, so a
				// search shown under one category stays until another is run.
				setFindChoice();
			}//end if

			//handle the found list
			else if ( event.getSource() == foundList ){

				//first make sure something is actually selected
				if( foundList.getSelectedItem() == null ){
					// Guards against deselect events, where there is no item to report.
					return;
				}//end if

				//get the index of the selected item and pass off to DerBrowser to handle
				int pos = foundList.getSelectedIndex();
				// The list index matches the position in the found vector, since doSearch adds
				// exactly one row per element in order.
				dB.selectFound(pos);

			}//end if

		}//itemStateChanged
	}//Listener

	public static class keyPressHandler extends KeyAdapter {
	private final SearchDialogue owner;

		//check for the return key
		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
			     // Enter in the text field runs the same search as the Search button.
			     owner.doSearch();
			}
		}

		public keyPressHandler( SearchDialogue owner ){
			this.owner = owner;
		}
	}

	//fonts
	Font sansFont = new Font("Sansserif", Font.PLAIN, 10 );

	//other
	Choice findChoice;
	Listener listener = new Listener();
	/**
	 * Index into findChoice: 0 is Name, 1 is ID, 2 is Product. Must stay in step with
	 * populateFindChoice and the branches in doSearch.
	 */
	int selectedFind = 2; //stores the choice category state, default to the product
	Vector returnedVect = new Vector();
	DialogUtil util;

	//////////////////////////////////////////////////////////////
	//CONSTRUCTOR
	//////////////////////////////////////////////////////////////	
	public SearchDialogue( Frame parent, String title, DerBrowser dB ){

		// Non-modal, so the user can keep working in the browser while results are shown.
		super( parent, title, false );
		this.dB = dB;
		// Requires dB to already hold its GlaBrowser; it is used at once for the platform checks
		// below.
		this.gB = dB.gB;


		//layout
		setLayout( new BorderLayout(5,5) );
		if( ! gB.isMacOsX() ){
			setBackground(Color.lightGray);
		}

		//top panel
		pNth = new Panel();
		if( ! gB.isMacOsX() ){
			pNth.setBackground(Color.lightGray);
		}
		add("North",pNth);
		lNBl1 = new Label("     ");
		pNth.add(lNBl1);
		lFind = new Label("Text: ", Label.RIGHT);
		pNth.add(lFind);
		tfFind = new TextField(20);
		tfFind.setBackground(Color.white);
		pNth.add(tfFind);
		lBlank = new Label("     ");
		pNth.add(lBlank);
		lNBl2 = new Label("     ");
		pNth.add(lNBl2);

		//the list
		foundList = new List(6); //number is nr lines showing
		if( ! gB.isMacOsX() ){
			foundList.setBackground(Color.white);
		}
		foundList.setFont( sansFont );
		foundList.addItemListener( listener );
		add("Center",foundList);
		
		lWBl = new Label("     ");
		add("West",lWBl);
		lEBl = new Label("     ");
		add("East",lEBl);

		//bottom panel
		pSth = new Panel();
		if( ! gB.isMacOsX() ){
			pSth.setBackground(Color.lightGray);
		}
		pSth.setLayout( new GridLayout(2,1) );
		add("South",pSth);

		//subpanels for bottom
		pS1 = new Panel();
		pS2 = new Panel();
		pSth.add(pS1);
		pSth.add(pS2);

		//choice for categories
		lCategory = new Label("Find by: ", Label.RIGHT);
		pS1.add(lCategory);
		findChoice = new Choice();
		populateFindChoice();
		pS1.add(findChoice);
		findChoice.addItemListener( listener );

		lBlank2 = new Label("     ");
		pS1.add(lBlank2);

		//buttons
		bCancel = new Button("Close");
		bCancel.addActionListener(this);
		pS2.add(bCancel);
		bFind = new Button("Search");
		bFind.addActionListener(this);
		pS2.add(bFind);

		// The key handler is on the text field only, so Enter elsewhere in the dialogue does not
		// search.
		tfFind.addKeyListener( new keyPressHandler(this) );

		addWindowListener( new WindowOpener(this) );
		addWindowListener( new WindowCloser(this) );
		pack();

		util = new DialogUtil( this );
		util.centreInParent();
		// Runs after populateFindChoice so the stored default can be matched by its item text.
		initializeFindChoice();

	}//constructor

	private void setFindChoice(){
		selectedFind = findChoice.getSelectedIndex();
	}//setFindChoice

        //take care of the button action
	public void actionPerformed( ActionEvent event ){

		//the Cancel button
		if( event.getSource() == bCancel){

			//set the default choice for the next time this dialogue is opened
			dB.setSearchDefault( findChoice.getSelectedItem().trim() );

			setVisible(false);
			dispose();
		}//end if
		
		//the Find button
		else if( event.getSource() == bFind){
			doSearch();
		}//end if

	}//actionPerformed


	protected void doSearch(){

		//get the search string
		String searchStr = tfFind.getText().trim();
		
		// Searches using the stored category index, not a fresh read of findChoice.
		dB.objSearch( searchStr, selectedFind ); //this does the searching
	
		//get rid of the listbox contents
		foundList.removeAll();

		//access dB and get the vect containing found objects
		returnedVect = dB.getFoundVector();

		// On no results the list is left empty and focus stays where it was.
		if( returnedVect == null || returnedVect.size() <= 0 ){
			return;
		}//end if


		//get the return objects and put them into the List
		for( int i = 0; i < returnedVect.size(); i++ ){

			// Assumes every element of the found vector is a CisPiece; anything else throws
			// ClassCastException.
			CisPiece foundCis = (CisPiece)returnedVect.elementAt(i);

			//the different find choices return differently organised objects/strings
			//show name, but also product of found thing
			if( selectedFind == 0 ){
				foundList.add( foundCis.getName() + ": " + foundCis.getProduct() );
			}//end if
			else if( selectedFind == 1 ){
				foundList.add( foundCis.getID() + ": " + foundCis.getProduct() );
			}//end if
			else if( selectedFind == 2 ){
				foundList.add( foundCis.getProduct() );
			}//end if

		}//end for

		//make sure the first object in the list is selected
		foundList.select(0);
		//set the list to have focus
		foundList.requestFocus();

	}//doSearch

	private void populateFindChoice(){
		findChoice.add( "Name" );
		findChoice.add( "ID" );
		findChoice.add( "Product" );
	}//populateFindChoice

	private void initializeFindChoice(){
		// Choice.select(String) leaves the selection unchanged when the text matches no item, so
		// an unknown default keeps the first entry.
		findChoice.select( dB.getSearchDefault() );
		selectedFind = findChoice.getSelectedIndex();
	}//initializeFindChoice

}//end SearchDialogue
