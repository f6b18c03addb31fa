/*
 * Abstract canvas whose slider, menu, text and button hooks do nothing by default; zoom defaults
 * to 1 and horizontal scrolling to off.
 */
import java.awt.Canvas;

public abstract class MapBrowser extends Canvas {

   MapBrowser(){
	}
	
   public void sliderAction(int i, String t){
	}
   public void menuAction(int i, String s){
	}   
   public void menuPosition(int i, String s){
	}
   public void textInput(StringBuffer[] b, String t){
	}	
   public void buttonDialogue(String t){
	}
   public double getZoom(){
		return 1;
	}
   public boolean getHoriScroll(){
		return false;
	}
}
