/*
 * Centres a dialog over its parent component in screen coordinates.
 */
package GeneralDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;

public class DialogUtil {
    Dialog dial;

    public DialogUtil(Dialog dial){
        this.dial = dial;
    }

    public void centreInParent() {
        Component theParent = dial.getParent();
        Point parPos = theParent.getLocationOnScreen();
        Dimension parSize = theParent.getSize();
        Dimension dialSize = dial.getSize();
        int x,y;
        // Example: parent 400 wide at x=100, dialog 200 wide gives x=(400-200)/2+100=200; a dialog
        // as wide or wider aligns with the parent's left edge.
        if( parSize.width > dialSize.width)
            x = (parSize.width -dialSize.width)/2 + parPos.x;
        else
            x=parPos.x;
        if( parSize.height > dialSize.height)
            y = (parSize.height - dialSize.height)/2 + parPos.y;
        else
            y=parPos.y;
        dial.setLocation(x,y);
    }
}
