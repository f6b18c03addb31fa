import GeneralDialog.Alert;
import GeneralDialog.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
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
 Dialogue used for setting the left and right ends of a slice.  The class itself doesn't implement
 the resetting in an active window, only as exhibited in the data attributes of parent, but this
 is simply done by reloading the parent window.
*/
public class SetSliceDialogue extends Dialog implements ActionListener{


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

	//labels
	Label lLeftEnd;
	Label lRightEnd;

	//edit fields
	TextField fLeftEnd;
	TextField fRightEnd;

	//for positioning dialogue
	DialogUtil util;

	//store the initial value of left and right ends
	//store the new values
	int initLeft;
  	int initRight;
	int newLeft;
	int newRight;


	//listen for window openings to request focus for the start Field
	public static class WindowOpener extends WindowAdapter{
	private final SetSliceDialogue owner;
	 	public void windowOpened(WindowEvent event){
	 		
		   //direct focus to start field
		   owner.fLeftEnd.requestFocus();
	   	}//windowOpened

		public WindowOpener( SetSliceDialogue owner ){
			this.owner = owner;
		}

	}//end WindowOpener


	static class WindowCloser extends WindowAdapter{
	private final SetSliceDialogue owner;
		public void windowClosing(WindowEvent event){
			owner.doClose();
		}//end windowClosing

		WindowCloser( SetSliceDialogue owner ){
			this.owner = owner;
		}//constructor
		
	}//end WindowCloser


		public static class keyPressHandler extends KeyAdapter {
		private final SetSliceDialogue owner;
			//reimplement keyPressed event to check for the return key
			public void keyPressed(KeyEvent e) {

			   // Get the key code and process the key here:
			   int key = e.getKeyCode();
			   if (key == KeyEvent.VK_ENTER) {
			      	// Moves focus to OK before applying, so the key event leaves the text field
			      	// first.
			      	owner.bOK.requestFocus();
			     	owner.doOK();
			   }//end if
			}//end keyPressed

		public keyPressHandler( SetSliceDialogue owner ){
			this.owner = owner;
		}//constructor
		}//end keyPressHandler


	//////////////////////////////////////////////////////////////
	//CONSTRUCTOR
	//////////////////////////////////////////////////////////////
	public SetSliceDialogue( Frame parent, String title ){

		super( parent, title, true );
		this.parent = parent;
		gB = (GlaBrowser)parent;

		//layout
		setLayout( new BorderLayout(15,15) );
		if( ! gB.isMacOsX() ){
			setBackground(Color.lightGray);
		}//end if

		//center panel
		pCentre = new Panel();
		if( ! gB.isMacOsX() ){
			pCentre.setBackground(Color.lightGray);
		}//end if
		add("Center",pCentre);
		lLeftEnd = new Label("Start: ", Label.RIGHT);
		pCentre.add(lLeftEnd);
		fLeftEnd = new TextField(10);
		fLeftEnd.setBackground(Color.white);
		pCentre.add(fLeftEnd);

		fRightEnd = new TextField(10);
		fRightEnd.setBackground(Color.white);
		pCentre.add(fRightEnd);
		lRightEnd = new Label(": End", Label.RIGHT);
		pCentre.add(lRightEnd);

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
		// OK gets the Enter handler too, so Enter while it has focus also applies the range.
		bOK.addKeyListener( new keyPressHandler(this) );
		pSth.add(bOK);

		pack();
		setResizable(false); //make sure user can't diddle the size!

		util = new DialogUtil( this );
		util.centreInParent();

		//enable the keyListeners which check for a return event in the right fields
		fLeftEnd.addKeyListener( new keyPressHandler(this) );
		fRightEnd.addKeyListener( new keyPressHandler(this) );
        
		//enable the window opener which directs focus
		addWindowListener( new WindowOpener(this) );

		//window-closer
		addWindowListener( new WindowCloser(this) );

		//intial choices
		initializeRange();

	}//constructor


	//////////////////////////////////////////////////////////////
	//respond to buttons being pressed
	//////////////////////////////////////////////////////////////
	public void actionPerformed( ActionEvent event ){

		//on cancel just close
		if( event.getSource() == bCancel){
			doClose();
		}//end if

		//on revert reset the start, end, but don't close
		if( event.getSource() == bRevert){
			// Revert fills in the stripe list's default ends, not the ends shown when the dialogue
			// opened.
			fLeftEnd.setText( String.valueOf( gB.getStripeList().getDefaultLeft() ) );
			fRightEnd.setText( String.valueOf( gB.getStripeList().getDefaultRight() ) );
		}//end if


		else if( event.getSource() == bOK ){
			doOK();

		}//end if


	}//actionPerformed


	/**
	 Do the actions for the OK button.
	*/
	public void doOK(){

		//get the new values from the text fields
		calcNewRange();

		//set the new range
		gB.getStripeList().changeEnds( newLeft, newRight );

		//close
		setVisible(false);

		//update the browser display
		gB.updateWindow( true, 0 );
		dispose();

	}//end doOK


	/**
	   Calculate the two new values from the textfields, then check these.
	*/
	private void calcNewRange(){

		//get text field input
		String newLeftText = fLeftEnd.getText().trim();
		String newRightText = fRightEnd.getText().trim();
		if( newLeftText.equals("") ){
			 // An empty field is read as zero, so blank start with end 100 gives the range 0 to
			 // 100.
			 newLeftText = "0";
		}//end if

		if( newRightText.equals("") ){
			newRightText = "0";
		}//end if

		//set the values
		try{
		  newLeft = Integer.parseInt( newLeftText );
		  // If the left text parses but the right fails, newLeft is new and newRight keeps its
		  // earlier value.
		  newRight = Integer.parseInt( newRightText );
		}//end try

		catch(Exception e){
			System.out.println( e.toString() );
		}//end catch

		
		//just check to make sure that the new right end is greater than the new left end
		//otherwise, replace the intialvalues
		if( newLeft >= newRight ){
			newLeft = initLeft;
			newRight = initRight;
			String message = "Illegal Values!";
			Alert errorAlert = new Alert( parent, "", message );
			errorAlert.show();
		}//end if

	}//end calcNewRange




	/**
	   Intialise the text of the SliceLeftEnd fields
	*/
	public void initializeRange(){

		//get the values
		initLeft = gB.getStripeList().getLeftEnd();
		initRight = gB.getStripeList().getRightEnd();
		
		//put them into the txt fields
		fLeftEnd.setText( String.valueOf(initLeft) );
		fRightEnd.setText( String.valueOf(initRight) );
		
	}//end initializeRange

	
	public void doClose(){
		setVisible(false);
		dispose();
	}//end doClose



}//end SetSliceDialogue
