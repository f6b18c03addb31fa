/*
 * Pairs a window's Frame with its Stripe for WindowManager's list; the main browser's stripe is
 * null.
 */
import MapComponents.Stripe;

import java.awt.Frame;

public class WindowMenuItem {
	Frame menuWin;
	Stripe strip;
	
	WindowMenuItem(Frame menuWin, Stripe strip) {
		this.menuWin = menuWin;
		this.strip = strip;
	}
	
	public Frame getFrame() {return menuWin;}
	
	public Stripe getStripe() {return strip;}
	
}//WindowMenuItem
