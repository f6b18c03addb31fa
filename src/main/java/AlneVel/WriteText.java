package AlneVel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.Writer;
import java.util.Properties;

/**
 * A Writer that prints: the text written is kept, and printed in a monospaced font when the
 * writer is closed. Lines too long for the page are broken; new pages start as each one fills.
 */
public class WriteText extends Writer {

    /**
     * The job is opened by the constructor, so a cancelled dialogue leaves no writer to close.
     */
    PrintJob job;
    /**
     * All output is held here until close; nothing reaches the printer before then.
     */
    StringBuffer text = new StringBuffer();
    int fontSize;
    double left, right, top, bottom; // margins in inches

    /**
     * Opens the print dialog; throws WriteTextException when the user cancels it.
     */
    public WriteText(Frame parent, String title, int fontSize,
                     double left, double right, double top, double bottom)
        throws WriteTextException {
        job = Toolkit.getDefaultToolkit().getPrintJob(parent, title, new Properties());
        if (job == null)
            throw new WriteTextException("Print cancelled");
        this.fontSize = fontSize;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void write(char[] cbuf, int off, int len) {
        text.append(cbuf, off, len);
    }

    /**
     * There is nothing to flush: the text can only be laid out once all of it is known.
     */
    public void flush() {
    }

    /**
     * Prints all the text written, then ends the print job.
     */
    public void close() {
        Dimension page = job.getPageDimension();
        int dpi = job.getPageResolution();
        // Margins are inches times dots per inch, e.g. 0.5 inch at 72 dpi gives 36.
        int x = (int) (left * dpi);
        int yTop = (int) (top * dpi);
        int yBottom = page.height - (int) (bottom * dpi);
        Font font = new Font("Monospaced", Font.PLAIN, fontSize);

        Graphics g = job.getGraphics();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        // Monospaced, so every character is as wide as 'm'; at least one per line.
        int maxChars = Math.max(1, (page.width - x - (int) (right * dpi)) / fm.charWidth('m'));
        int y = yTop + fm.getAscent();

        // Returns are dropped, so both "\n" and "\r\n" end a line; empty lines are kept.
        String all = text.toString().replace("\r", "");
        // A final newline ends the last line and does not start another, so it is cut before the
        // split.
        if (all.endsWith("\n"))
            all = all.substring(0, all.length() - 1);
        // Limit -1 keeps trailing empty strings, so blank lines at the end are printed too.
        String[] lines = all.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // A do-while, so an empty line still takes one line's height.
            do {
                // A line fits while its descent stays above the bottom margin; the check comes
                // before drawing, so no blank page is started after the last line.
                if (y + fm.getDescent() > yBottom) { // page full
                    g.dispose();
                    g = job.getGraphics();
                    g.setFont(font);
                    y = yTop + fm.getAscent();
                }
                String part = line.length() > maxChars ? line.substring(0, maxChars) : line;
                g.drawString(part, x, y);
                y += fm.getHeight();
                // The rest of a long line is printed on the next line, maxChars at a time.
                line = line.substring(part.length());
            } while (line.length() > 0);
        }
        g.dispose();
        job.end();
    }
}
