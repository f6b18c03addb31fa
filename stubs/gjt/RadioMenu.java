// A small stand-in written for this project from its callers, for a library that no package
// registry serves: a menu of check box items of which only one is checked at a time.
package gjt;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;

/**
 * A Menu whose CheckboxMenuItems behave like radio buttons.
 */
public class RadioMenu extends Menu {

    public RadioMenu(String label) {
        super(label);
    }

    /**
     * Checks the given item and unchecks every other check box item of this menu.
     */
    public void selectItem(MenuItem item) {
        for (int i = 0; i < getItemCount(); i++) {
            MenuItem each = getItem(i);
            if (each instanceof CheckboxMenuItem) {
                ((CheckboxMenuItem) each).setState(each == item);
            }
        }
    }
}
