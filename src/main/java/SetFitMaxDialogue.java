import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 DialogueBox used for setting the maximum allowed protein length for
 alignment runs
*/
public class SetFitMaxDialogue extends Dialog implements ActionListener{


	//references to other browsers
	Frame parent;  //owning browser
	GlaBrowser gB; //main class

        //buttons
	Button bCancel;
	Button bOK;
	Button bRevert;

	//panels
	Panel pCentre;
	Panel pSth;
	Panel pNth;

	//labels
	Label lLeft;
	Label lRight;
	Label infoLabel;

	//edit field
	TextField fMax;

	//fonts
	Font sansFont = new Font("sansserif", Font.PLAIN, 10 );
	Font boldF = new Font("SansSerif", Font.BOLD, 10);

	//for positioning dialogue
	DialogUtil util;

	int initMax;
	int newMax;


	//listen for window openings to request focus for the max field
	public static class WindowOpener extends WindowAdapter{
	private final SetFitMaxDialogue owner;
	 	public void windowOpened(WindowEvent event){
	 		
		   //direct focus to max field
		   owner.fMax.requestFocus();
	   	}//windowOpened

		public WindowOpener( SetFitMaxDialogue owner ){
			this.owner = owner;
		}

	}//end WindowOpener


	static class WindowCloser extends WindowAdapter{
	private final SetFitMaxDialogue owner;
		public void windowClosing(WindowEvent event){
			owner.doClose();
		}//end windowClosing

		WindowCloser( SetFitMaxDialogue owner ){
			this.owner = owner;
		}//constructor
		
	}//end WindowCloser


	public static class keyPressHandler extends KeyAdapter {
	private final SetFitMaxDialogue owner;

		//reimplement keyPressed event to check for the return key
		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_ENTER) {
			     // Enter in the field acts as OK: it applies the value and closes.
			     owner.doOK();
			}//end if
		}//end keyPressed

		public keyPressHandler( SetFitMaxDialogue owner ){
			this.owner = owner;
		}//constructor

	}//end keyPressHandler


	//////////////////////////////////////////////////////////////
	//CONSTRUCTOR
	//////////////////////////////////////////////////////////////
	public SetFitMaxDialogue( Frame parent, String title ){

		super( parent, title, true );
		this.parent = parent;
		// The parent frame must be the GlaBrowser itself; any other Frame throws
		// ClassCastException.
		gB = (GlaBrowser)parent;

		//layout
		setLayout( new BorderLayout(15,15) );
		if( ! gB.isMacOsX() ){
			setBackground(Color.lightGray);
		}//end if

		//top panel
		pNth = new Panel();
		if( ! gB.isMacOsX() ){
			pNth.setBackground(Color.lightGray);
		}//end if
		add("North",pNth);

		//the descriptor label
		infoLabel = new Label("Set the maximum protein length for alignment runs");
		infoLabel.setFont( boldF );
		if( ! gB.isMacOsX() ){
			infoLabel.setBackground(Color.lightGray);
		}//end if
		pNth.add(infoLabel);

		//the center panel
		pCentre = new Panel();
		if( ! gB.isMacOsX() ){
			pCentre.setBackground(Color.lightGray);
		}//end if
		add("Center",pCentre);

		lLeft = new Label("Max: ", Label.RIGHT);
		pCentre.add(lLeft);
		fMax = new TextField(10);
		fMax.setBackground(Color.white);
		fMax.addKeyListener(new keyPressHandler(this)); //check for return key

		pCentre.add(fMax);

		lRight = new Label(" amino acids ", Label.CENTER);
		pCentre.add(lRight);

		//bottom panel
		pSth = new Panel();
		if( ! gB.isMacOsX() ){
			pSth.setBackground(Color.lightGray);
		}//end if
		add("South",pSth);
		bRevert = new Button( "Revert" );
		bRevert.addActionListener(this);
		pSth.add(bRevert);

		bCancel = new Button("Cancel");
		bCancel.addActionListener(this);
		pSth.add(bCancel);

		bOK = new Button("OK");
		bOK.addActionListener(this);
		pSth.add(bOK);

		pack();
		setResizable(false); //make sure user can't diddle the size!

		util = new DialogUtil( this );
		util.centreInParent();

		//enable the window opener which directs focus
		addWindowListener( new WindowOpener(this) );

		//window-closer
		addWindowListener( new WindowCloser(this) );
		
		initializeMax(); //intial choices

	}//constructor


	//////////////////////////////////////////////////////////////
	//respond to buttons being pressed
	//////////////////////////////////////////////////////////////
	public void actionPerformed( ActionEvent event ){

		//on cancel just close
		if( event.getSource() == bCancel ){
			doClose();
		}//end if

		//on revert reset the max to the current value, but don't close
		if( event.getSource() == bRevert ){
			// Refills the field from the browser's current value, so before OK this is the value
			// shown when the dialogue opened.
			fMax.setText( String.valueOf( gB.getProteinCfMax() ) );
		}//end if


		else if( event.getSource() == bOK ){
			doOK();

		}//end if


	}//actionPerformed


	/**
	   Calculate the new max from the textfields
	*/
	private void calcNewMax(){

		//get text field input
		String newMaxText = fMax.getText().trim();
		if( newMaxText.equals("") ){
			// An empty field is read as zero.
			newMaxText = "0";
		}//end if

		//set the values
		try{

			// On a parse failure the browser's current max is kept, and the user is told.
			newMax = Integer.parseInt( newMaxText );
		}//end try

		catch(Exception e){
			System.out.println( e.toString() );
			newMax = initMax;
			Alert errorAlert = new Alert( parent, "", "Illegal Value!" );
			errorAlert.show();
		}//end catch

	}//end calcNewMax


	/**
	   Intialise the text of the fields
	*/
	public void initializeMax(){

		//get the initial values
		initMax = gB.getProteinCfMax();

		//put them into the txt fields
		fMax.setText( String.valueOf(initMax) );

	}//end initializeMax


	/**
	 Do the actions for the OK button.
	*/
	public void doOK(){

		//get the new values from the text fields
		calcNewMax();

		//set the new value in GlaBrowser
		gB.setProteinCfMax( newMax );

		//close dialogue
		setVisible(false);

		//update the browser's display
		gB.updateWindow( false, 0 );

		dispose();

	}//end doOK


	public void doClose(){
		setVisible(false);
		dispose();
	}//end doClose


}//end SetFitMaxDialogue
