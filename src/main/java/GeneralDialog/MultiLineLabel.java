package GeneralDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.util.StringTokenizer;

/**
 * A label showing text over several lines, split at each '\n'. Empty lines are dropped, so a
 * blank line needs a space ("\n \n"). alignment is Label.LEFT, Label.CENTER or Label.RIGHT
 * (0, 1, 2); the margins are kept clear around the text.
 */
public class MultiLineLabel extends Component {

    protected String[] lines;
    protected int marginWidth, marginHeight;
    protected int alignment;

    public MultiLineLabel(String text, int marginWidth, int marginHeight, int alignment) {
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two lines, not three.
        StringTokenizer st = new StringTokenizer(text, "\n");
        lines = new String[st.countTokens()];
        for (int i = 0; i < lines.length; i++)
            lines[i] = st.nextToken();
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        this.alignment = alignment;
    }

    /**
     * Widest line and all line heights, plus the margins on both sides.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        int maxWidth = 0;
        for (int i = 0; i < lines.length; i++)
            maxWidth = Math.max(maxWidth, fm.stringWidth(lines[i]));
        return new Dimension(maxWidth + 2 * marginWidth,
                             lines.length * fm.getHeight() + 2 * marginHeight);
    }

    /**
     * The minimum is the full text size, so a layout is not asked to shrink the label below its
     * text.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * The block of lines is centred vertically in the space the layout gives.
     */
    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(getForeground());
        Dimension d = getSize();
        // Baseline of the first line, e.g. height 100, three lines of 20: (100 - 60) / 2 = 20
        // above the block. If the label is shorter than the block, the offset is negative and the
        // top lines are cut off.
        int y = fm.getAscent() + (d.height - lines.length * fm.getHeight()) / 2;
        // marginHeight is not used here; it only adds to the preferred size.
        for (int i = 0; i < lines.length; i++, y += fm.getHeight()) {
            int x;
            int w = fm.stringWidth(lines[i]);
            // Centred lines use the whole width, so marginWidth plays no part for them.
            if (alignment == Label.CENTER)
                x = (d.width - w) / 2;
            else if (alignment == Label.RIGHT)
                x = d.width - marginWidth - w;
            else
                x = marginWidth;
            g.drawString(lines[i], x, y);
        }
    }
}
