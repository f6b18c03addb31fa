/*
 * Keeps a list of open windows in step with a radio-style window menu and closes graph windows
 * tied to a removed stripe. Each WindowMenuItem pairs a Frame with its Stripe; entries occupy
 * windowList positions 0 to listSize-1, and menu items are matched to them by frame title. The
 * constructor puts the GlaBrowser itself at position 0 with no stripe, which is why the find
 * methods and the no-argument notifyRemoved start at index 1.
 */
import MapComponents.Cistron;
import MapComponents.Homolog;
import MapComponents.Stripe;

import gjt.RadioMenu;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.event.ItemListener;

public class WindowManager {
	GlaBrowser parent; //parent Frame
	RadioMenu winMenu; //will contain the items of the window list
	ItemListener cbil; //to be notified of selecting a menu item on the window menu
	/**
	 * Grown by doubling when full; listLength is its capacity and listSize the number of slots in
	 * use.
	 */
	WindowMenuItem[] windowList;
	int listLength = 10, listSize = 0;

	public WindowManager(GlaBrowser parent, RadioMenu winMenu, ItemListener cbil) {
		this.parent = parent;
		this.winMenu = winMenu;
		this.cbil = cbil;
		windowList = new WindowMenuItem[listLength];
		// Entry 0 is the main browser with a null stripe, registered like any other window.
		WindowMenuItem gb =  new WindowMenuItem(parent, null);
		addWindow(gb);
	}
	
	public void addWindow(WindowMenuItem wmi) {
		// Example: with capacity 10 and 10 entries, the eleventh add allocates 20 slots and copies
		// the first 10 across.
		if (listSize >= listLength) {
			listLength = 2*listLength;
			WindowMenuItem[] newList = new WindowMenuItem[listLength];
			System.arraycopy(windowList, 0, newList, 0, windowList.length);
			windowList = newList;
		}

		windowList[listSize] = wmi;
		// The menu label is the frame's title, which removeWindow, notifyActive and getWindow
		// later use as the key.
		CheckboxMenuItem item = new CheckboxMenuItem(wmi.getFrame().getTitle());
		winMenu.add(item);
		// The new window becomes the selected menu item; cbil is attached afterwards.
		winMenu.selectItem(item);
		item.addItemListener(cbil);
		listSize++;
    }//addWindow
	
	/**
	 * Menu items are removed by title match, then the list entry by frame equality.
	 */
	public void removeWindow(Frame f) {
		String label = f.getTitle();
		for(int i=0; i<winMenu.getItemCount(); i++) {
			if (winMenu.getItem(i).getLabel().equals(label)) winMenu.remove(i);
		}
		int pos=-1;
		for(int j=0; j<listSize; j++) {
			if (windowList[j].getFrame().equals(f)) {
				pos=j;
				windowList[j] = null;
			}
		}
		//end of list, so only need to decrement listSize
		if (pos==listSize-1) listSize--;
		
		//somewhere before end of list, so need to move others up and decrement listSize
		else if (pos!=-1) {
			// Shifts later entries up one slot; removing index 1 of 4 moves entries 2 and 3 to 1
			// and 2, and the old last slot falls outside listSize.
			for(int k=pos; k<listSize-1; k++) {
				windowList[k] = windowList[k+1];
			}
			listSize--;
		}
	}//removeWindow
	
	/**
	 * Selects the menu item whose label equals the frame's title, so the radio mark follows the
	 * active window.
	 */
	public void notifyActive(Frame f) {
		String label = f.getTitle();
		for(int i=0; i<winMenu.getItemCount(); i++) {
			if (winMenu.getItem(i).getLabel().equals(label)) winMenu.selectItem(winMenu.getItem(i));
		}
	}
	
	/**
	 * For a removed Cistron it collects the genome graph, windows on that Cistron, and Homolog
	 * windows using it as either substripe. For a removed Homolog it collects the genome graph,
	 * windows on either of its Cistrons, and Homolog windows sharing any substripe with it. Other
	 * types or null collect nothing.
	 */
	public void notifyRemoved(Stripe removedStripe) {
		// Sized to listSize, the most one pass can collect, since each entry is added at most
		// once.
		Frame[] framelist = new Frame[this.listSize];
		int frameCount = 0;
		
		if (removedStripe!=null && removedStripe instanceof Cistron) {
			for(int i=0; i<this.listSize; i++) {
				if (this.windowList[i].getFrame() instanceof GenomeGraphWindow) {
					framelist[frameCount] = this.windowList[i].getFrame();
					frameCount++;
				}
				else if (this.windowList[i].getStripe()!=null && this.windowList[i].getStripe() instanceof Cistron
						&& this.windowList[i].getStripe().equals(removedStripe)) {
					framelist[frameCount] = this.windowList[i].getFrame();
					frameCount++;
				}
				else if (this.windowList[i].getStripe()!=null && this.windowList[i].getStripe() instanceof Homolog) {
					Homolog hom = (Homolog) this.windowList[i].getStripe();
					Cistron cis1 = hom.getSubStripe1();
					Cistron cis2 = hom.getSubStripe2();
					if (cis1.equals(removedStripe) || cis2.equals(removedStripe)) {
						Frame f = this.windowList[i].getFrame();
						framelist[frameCount] = f;
						frameCount++;
					}
				}
			}
		}
		else if (removedStripe!=null && removedStripe instanceof Homolog) {
			Homolog hom = (Homolog) removedStripe;
			Cistron cis1 = hom.getSubStripe1();
			Cistron cis2 = hom.getSubStripe2();
			for(int i=0; i<this.listSize; i++) {
				if (this.windowList[i].getFrame() instanceof GenomeGraphWindow) {
					framelist[frameCount] = this.windowList[i].getFrame();
					frameCount++;
				}
				else if (this.windowList[i].getStripe()!=null && this.windowList[i].getStripe() instanceof Cistron
						&& (this.windowList[i].getStripe().equals(cis1) || this.windowList[i].getStripe().equals(cis2))) {
					framelist[frameCount] = this.windowList[i].getFrame();
					frameCount++;
				}
				else if (this.windowList[i].getStripe()!=null && this.windowList[i].getStripe() instanceof Homolog) {
					Homolog h = (Homolog) this.windowList[i].getStripe();
					Cistron c1 = h.getSubStripe1();
					Cistron c2 = h.getSubStripe2();
					if (c1.equals(cis1) || c1.equals(cis2) || c2.equals(cis1) || c2.equals(cis2)) {
						Frame f = this.windowList[i].getFrame();
						framelist[frameCount] = f;
						frameCount++;
					}
				}
			}
		}
		// Each collected frame is brought to the front and closed through its own type's doClose;
		// frames of other types are skipped.
		for(int i=0; i<frameCount; i++) {
			Frame f = framelist[i];
			if (f instanceof GenomeGraphWindow) {
				GenomeGraphWindow ggw = (GenomeGraphWindow) f;
				ggw.toFront();
				ggw.doClose();	
			}
			else if (f instanceof HoriGraphWindow) {
				HoriGraphWindow hgw = (HoriGraphWindow) f;
				hgw.toFront();
				hgw.doClose();	
			}
				else if (f instanceof CircGraphWindow) {
				CircGraphWindow cgw = (CircGraphWindow) f;
				cgw.toFront();
				cgw.doClose();
			}
			else if (f instanceof DotPlotWindow) {
				DotPlotWindow dpw = (DotPlotWindow) f;
				dpw.toFront();
				dpw.doClose();	
			}
		}
	}
	
	/**
	 * Closes every window except entry 0, the main browser; frames are copied into framelist
	 * first, so the closing loop reads only that copy.
	 */
	public void notifyRemoved() {
		Frame[] framelist = new Frame[this.listSize-1];
		for(int i=0; i<this.listSize-1; i++) {
			framelist[i] = this.windowList[i+1].getFrame();
		}
		for(int j=0; j<framelist.length; j++) {
			Frame f = framelist[j];
			if (f instanceof GenomeGraphWindow) {
				GenomeGraphWindow ggw = (GenomeGraphWindow) f;
				ggw.toFront();
				ggw.doClose();
			}
			else if (f instanceof HoriGraphWindow) {
				HoriGraphWindow hgw = (HoriGraphWindow) f;
				hgw.toFront();
				hgw.doClose();
			}
			else if (f instanceof CircGraphWindow) {
				CircGraphWindow cgw = (CircGraphWindow) f;
				cgw.toFront();
				cgw.doClose();
			}
			else if (f instanceof DotPlotWindow) {
				DotPlotWindow dpw = (DotPlotWindow) f;
				dpw.toFront();
				dpw.doClose();
			}
		}
	}
	
	
	/**
	 * Returns the first GenomeGraphWindow entry after the main browser, or null if there is none.
	 */
	public WindowMenuItem findGenomeGraphWindow() {
		for (int i=1; i < listSize; i++) {
			WindowMenuItem wmi = windowList[i];
			Frame wmFrame = wmi.getFrame();
			if (wmFrame instanceof GenomeGraphWindow) {
				return wmi;
			}
		}
		return null;
	}
	
	public WindowMenuItem findDotPlotWindow() {
		for (int i=1; i < listSize; i++) {
			WindowMenuItem wmi = windowList[i];
			Frame wmFrame = wmi.getFrame();
			if (wmFrame instanceof DotPlotWindow) {
				return wmi;
			}
		}
		return null;
	}

	/**
	 * Matches both the frame type and the stripe by equals; index 0 is skipped, as its stripe is
	 * null.
	 */
	public WindowMenuItem findCircGraphWindow(Stripe s) {
		for (int i=1; i < listSize; i++) {
			WindowMenuItem wmi = windowList[i];
			Frame wmFrame = wmi.getFrame();
			Stripe wmStripe = wmi.getStripe();
			if ((wmFrame instanceof CircGraphWindow) && (wmStripe.equals(s))) {
				return wmi;
			}
		}
		return null;
	}
	
	public WindowMenuItem findHoriGraphWindow(Stripe s) {
		for (int i=1; i < listSize; i++) {
			WindowMenuItem wmi = windowList[i];
			Frame wmFrame = wmi.getFrame();
			Stripe wmStripe = wmi.getStripe();
			if ((wmFrame instanceof HoriGraphWindow) && (wmStripe.equals(s))) {
				return wmi;
			}
		}
		return null;
	}
	
	/**
	 * Unlike the find methods it starts at 0, so the main browser can be found by title; it
	 * returns the first match or null.
	 */
	public Frame getWindow(String label){
		for (int i=0; i<this.listSize;i++){
			if (windowList[i].getFrame().getTitle().equals(label)) {
				return windowList[i].getFrame();
			}
		}
		return null;
	}
				
}//WindowManager
