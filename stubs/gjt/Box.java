// A small stand-in written for this project from its callers, for a library that no package
// registry serves: a panel framed by an etched border with a title in its top left corner.
package gjt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A titled, etched frame. The Box lays out with a GridBagLayout: the component given to the
 * constructor fills the top row, and the callers add further components with their own
 * GridBagConstraints (rows 1 and below) straight onto the Box.
 */
public class Box extends Panel {

    private static final int GAP = 10;
    private final String title;

    /**
     * The orientation is ignored in this stub, so the title always sits at the left; gjt's Box
     * places it by the orientation.
     */
    public Box(Component component, String title, Orientation orientation) {
        this.title = title;
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(component, gbc);
    }

    /**
     * Leaves room for the title above the content and for the border on the other sides.
     */
    public Insets getInsets() {
        Font font = getFont();
        int height = font == null ? 16 : getFontMetrics(font).getHeight();
        return new Insets(height + 4, GAP, GAP, GAP);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        Dimension d = getSize();
        int top = fm.getHeight() / 2;
        g.setColor(getBackground().darker());
        g.drawRect(2, top, d.width - 5, d.height - top - 4);
        g.setColor(getBackground().brighter());
        g.drawRect(3, top + 1, d.width - 5, d.height - top - 4);
        g.setColor(getBackground());
        g.fillRect(GAP - 2, 0, fm.stringWidth(title) + 4, fm.getHeight());
        g.setColor(getForeground());
        g.drawString(title, GAP, fm.getAscent());
        super.paint(g);
    }
}
