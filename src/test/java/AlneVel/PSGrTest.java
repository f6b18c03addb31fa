package AlneVel;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.StringWriter;
import org.junit.Test;

public class PSGrTest {

    @Test
    public void drawingBecomesPostScriptWithFlippedY() {
        StringWriter sw = new StringWriter();
        PSGr g = new PSGr();
        g.setOutput(sw);
        g.setColor(Color.red);
        g.drawLine(10, 20, 30, 40);
        g.fillRect(0, 0, 50, 8);
        g.setFont(new Font("Serif", Font.BOLD, 14));
        g.drawString("a(b)", 5, 10);
        String ps = sw.toString().replace("\r\n", "\n");
        assertTrue(ps, ps.startsWith("1 0 0 setrgbcolor\n"
            + "newpath 10 772 moveto 30 752 lineto stroke\n"
            + "newpath 0 792 moveto 50 0 rlineto 0 -8 rlineto -50 0 rlineto closepath fill\n"));
        assertTrue(ps, ps.endsWith("/Times-Bold-Latin1 findfont 14 scalefont setfont\n"
            + "5 782 moveto (a\\(b\\)) show\n"));
    }

    /** A copy's colour, translation and clip must not leak into the original's drawing. */
    @Test
    public void copyStateIsRewrittenForTheOriginal() {
        StringWriter sw = new StringWriter();
        PSGr g = new PSGr();
        g.setOutput(sw);
        Graphics child = g.create(100, 50, 20, 20);
        child.setColor(Color.blue);
        child.fillRect(0, 0, 5, 5);
        child.dispose();
        g.drawLine(0, 0, 1, 1);
        String ps = sw.toString().replace("\r\n", "\n");
        assertTrue(ps, ps.contains("0 0 1 setrgbcolor\ninitclip newpath 100 742 moveto 20 0"
            + " rlineto 0 -20 rlineto -20 0 rlineto closepath clip newpath\n"
            + "newpath 100 742 moveto 5 0 rlineto"));
        assertTrue(ps, ps.endsWith("0 0 0 setrgbcolor\ninitclip\n"
            + "newpath 0 792 moveto 1 791 lineto stroke\n"));
    }
}
