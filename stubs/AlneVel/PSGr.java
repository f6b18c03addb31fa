// A small stand-in written for this project from its callers, for a library that no package
// registry serves: a Graphics that writes what is drawn on it as PostScript.
package AlneVel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.AttributedCharacterIterator;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Writes PostScript page commands for the drawing calls made on it. AWT's y axis points down,
 * PostScript's up: a point (x, y) goes to (x, 792 - y), so the drawing hangs from the top left
 * corner of a US letter page. The callers write the header and the showpage themselves.
 * Colour, font and clip are written only when a drawing call needs them changed, so copies
 * made by create() share the output and dispose() has nothing to undo. Fonts map to Helvetica,
 * Times or Courier, re-encoded once each for Latin-1 text. Images are drawn by the
 * drawImage(img, x, y, observer) form alone, the one the callers use.
 */
public class PSGr extends Graphics {

    private static final int PAGE_HEIGHT = 792;
    private static final Graphics MEASURE =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    /** The output and the state last written to it, shared by all copies. */
    private static class Page {
        PrintWriter out;
        Color color;
        Font font;
        Rectangle clip;
        Set<String> latin1 = new HashSet<>();   // fonts given the Latin-1 encoding so far
    }

    private Page page;
    private Color color = Color.black;
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private int originX, originY;
    private Rectangle clip;   // in page pixels (translation applied), null for none

    public PSGr() {
        page = new Page();
    }

    public void setOutput(Writer writer) {
        page.out = new PrintWriter(writer);
    }

    public Graphics create() {
        PSGr copy = new PSGr();
        copy.page = page;
        copy.color = color;
        copy.font = font;
        copy.originX = originX;
        copy.originY = originY;
        copy.clip = clip;
        return copy;
    }

    public void dispose() {
    }

    public void translate(int x, int y) {
        originX += x;
        originY += y;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color = c;
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c) {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        font = f;
    }

    public FontMetrics getFontMetrics(Font f) {
        return MEASURE.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
        return clip == null ? null
            : new Rectangle(clip.x - originX, clip.y - originY, clip.width, clip.height);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    public void clipRect(int x, int y, int width, int height) {
        Rectangle r = new Rectangle(x + originX, y + originY, width, height);
        clip = clip == null ? r : clip.intersection(r);
    }

    public void setClip(int x, int y, int width, int height) {
        clip = new Rectangle(x + originX, y + originY, width, height);
    }

    public void setClip(Shape shape) {
        if (shape == null) {
            clip = null;
        } else {
            Rectangle r = shape.getBounds();
            setClip(r.x, r.y, r.width, r.height);
        }
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        sync();
        emit("newpath " + px(x1) + " " + py(y1) + " moveto " + px(x2) + " " + py(y2)
            + " lineto stroke");
    }

    public void drawRect(int x, int y, int width, int height) {
        sync();
        emit(rectPath(x + originX, y + originY, width, height) + " stroke");
    }

    public void fillRect(int x, int y, int width, int height) {
        sync();
        emit(rectPath(x + originX, y + originY, width, height) + " fill");
    }

    /** Fills with white, the page's background. */
    public void clearRect(int x, int y, int width, int height) {
        sync();
        emit("gsave 1 1 1 setrgbcolor " + rectPath(x + originX, y + originY, width, height)
            + " fill grestore");
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcW, int arcH) {
        drawRect(x, y, width, height);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcW, int arcH) {
        fillRect(x, y, width, height);
    }

    public void drawOval(int x, int y, int width, int height) {
        drawArc(x, y, width, height, 0, 360);
    }

    public void fillOval(int x, int y, int width, int height) {
        fillArc(x, y, width, height, 0, 360);
    }

    public void drawArc(int x, int y, int width, int height, int start, int extent) {
        arc(x, y, width, height, start, extent, false);
    }

    public void fillArc(int x, int y, int width, int height, int start, int extent) {
        arc(x, y, width, height, start, extent, true);
    }

    /**
     * An arc of the ellipse in the given box: a unit circle arc scaled to the box. Angles run
     * counterclockwise from 3 o'clock, as in AWT. A filled arc is a pie slice.
     */
    private void arc(int x, int y, int width, int height, int start, int extent, boolean fill) {
        if (width <= 0 || height <= 0) {
            return;
        }
        sync();
        String op = extent < 0 ? " arcn" : " arc";
        String paint = fill ? " closepath setmatrix fill" : " setmatrix stroke";
        emit("newpath matrix currentmatrix " + num(px(x) + width / 2.0) + " "
            + num(py(y) - height / 2.0) + " translate " + num(width / 2.0) + " "
            + num(height / 2.0) + " scale" + (fill ? " 0 0 moveto" : "") + " 0 0 1 " + start
            + " " + (start + extent) + op + paint);
    }

    public void drawPolyline(int[] xs, int[] ys, int n) {
        poly(xs, ys, n, "stroke");
    }

    public void drawPolygon(int[] xs, int[] ys, int n) {
        poly(xs, ys, n, "closepath stroke");
    }

    public void fillPolygon(int[] xs, int[] ys, int n) {
        poly(xs, ys, n, "closepath fill");
    }

    private void poly(int[] xs, int[] ys, int n, String paint) {
        if (n == 0) {
            return;
        }
        sync();
        StringBuilder sb = new StringBuilder("newpath ");
        for (int i = 0; i < n; i++) {
            sb.append(px(xs[i])).append(' ').append(py(ys[i]))
                .append(i == 0 ? " moveto " : " lineto ");
        }
        emit(sb.append(paint).toString());
    }

    public void drawString(String s, int x, int y) {
        sync();
        if (!font.equals(page.font)) {
            String name = psFontName(font);
            if (page.latin1.add(name)) {
                emit("/" + name + " findfont dup length dict begin {1 index /FID ne {def}"
                    + " {pop pop} ifelse} forall /Encoding ISOLatin1Encoding def currentdict end"
                    + " /" + name + "-Latin1 exch definefont pop");
            }
            emit("/" + name + "-Latin1 findfont " + font.getSize() + " scalefont setfont");
            page.font = font;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 126) {   // Latin-1 code, written in octal
                sb.append(String.format("\\%03o", c & 0xff));
            } else {
                sb.append(c);
            }
        }
        emit(px(x) + " " + py(y) + " moveto (" + sb + ") show");
    }

    public void drawString(AttributedCharacterIterator it, int x, int y) {
        StringBuilder sb = new StringBuilder();
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
            sb.append(c);
        }
        drawString(sb.toString(), x, y);
    }

    /**
     * Writes the image's pixels, laid on white where they are not opaque, as a PostScript
     * colour image with its top left corner at (x, y).
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        PixelGrabber grabber = new PixelGrabber(img, 0, 0, -1, -1, true);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            return false;
        }
        int w = grabber.getWidth();
        int h = grabber.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        int[] pixels = (int[]) grabber.getPixels();
        sync();
        emit("gsave " + px(x) + " " + py(y + h) + " translate " + w + " " + h + " scale " + w + " "
            + h + " 8 [" + w + " 0 0 -" + h + " 0 " + h + "] {currentfile " + (3 * w)
            + " string readhexstring pop} false 3 colorimage");
        for (int row = 0; row < h; row++) {
            StringBuilder sb = new StringBuilder();
            for (int col = 0; col < w; col++) {
                int argb = pixels[row * w + col];
                int alpha = argb >>> 24;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = (argb >> shift) & 0xff;
                    sb.append(String.format("%02x", (c * alpha + 255 * (255 - alpha)) / 255));
                }
            }
            emit(sb.toString());
        }
        emit("grestore");
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             ImageObserver observer) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer) {
        return true;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bg,
                             ImageObserver observer) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, ImageObserver observer) {
        return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
                             int sx2, int sy2, Color bg, ImageObserver observer) {
        return true;
    }

    /** Brings the colour and clip of the output in line with this Graphics. */
    private void sync() {
        if (!color.equals(page.color)) {
            emit(num(color.getRed() / 255.0) + " " + num(color.getGreen() / 255.0) + " "
                + num(color.getBlue() / 255.0) + " setrgbcolor");
            page.color = color;
        }
        if (!Objects.equals(clip, page.clip)) {
            emit("initclip" + (clip == null ? ""
                : " " + rectPath(clip.x, clip.y, clip.width, clip.height) + " clip newpath"));
            page.clip = clip;
        }
    }

    /** A closed rectangle path; x and y are page pixels (translation already applied). */
    private static String rectPath(int x, int y, int width, int height) {
        return "newpath " + x + " " + (PAGE_HEIGHT - y) + " moveto " + width + " 0 rlineto 0 "
            + (-height) + " rlineto " + (-width) + " 0 rlineto closepath";
    }

    private int px(int x) {
        return x + originX;
    }

    private int py(int y) {
        return PAGE_HEIGHT - (y + originY);
    }

    /** A number with at most three decimals, independent of the locale. */
    private static String num(double v) {
        double r = Math.round(v * 1000) / 1000.0;
        return r == Math.rint(r) ? Long.toString((long) r) : Double.toString(r);
    }

    /** The standard PostScript font nearest to an AWT font. */
    private static String psFontName(Font f) {
        String name = f.getName().toLowerCase();
        boolean bold = f.isBold();
        boolean italic = f.isItalic();
        if (name.contains("times") || name.equals("serif")) {
            return bold ? (italic ? "Times-BoldItalic" : "Times-Bold")
                : (italic ? "Times-Italic" : "Times-Roman");
        }
        String base = name.contains("courier") || name.contains("mono")
            || name.equals("dialoginput") ? "Courier" : "Helvetica";
        return base + (bold ? (italic ? "-BoldOblique" : "-Bold") : (italic ? "-Oblique" : ""));
    }

    private void emit(String line) {
        page.out.println(line);
    }
}
