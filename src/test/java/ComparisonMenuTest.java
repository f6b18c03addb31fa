/*
 * Drives the main window's View and Comparison menus and the diagram windows they open, on the
 * sample project: co-alignment, reversing, score filtering and updating, renaming genomes, and the
 * horizontal, circular and dot-plot diagrams. Each test first queues its dialog answers and chosen
 * files with Dialogs, then picks the menu item, and after that reads the model or the window that
 * opened. Drawn output is checked in two ways, by painting into a BufferedImage and testing
 * pixels, or by parsing the PostScript file the window saves. The helpers at the end map bases to
 * dot-plot pixels the way the plot's own ticks do.
 */
import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import MapComponents.Cistron;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import gjt.ImageButton;
import org.junit.Test;

/** The View and Comparison menus and the diagram windows of the main window, on the sample project. */
public class ComparisonMenuTest extends ProjectTest {

    @Test
    public void coalignByGeneIdMovesGenomeTwoAndRevertPutsItBack() {
        coalign();
        // The expected shift is the gap between the rpsF midpoints: (5966+6280)/2 = 6123 and
        // (1410+1724)/2 = 1567, so 4556.
        int delta = (5966 + 6280) / 2 - (1410 + 1724) / 2;
        assertEquals(delta, gB.sList.getSubStripe2().getCoalignDelta());
        assertEquals(gB.sList.getDefaultRight() + delta, gB.sList.getRightEnd());
        assertTrue(gB.isCoaligned);
        Dialogs.menu(gB, "Comparison", "Revert Co-alignment");
        assertEquals(0, gB.sList.getSubStripe2().getCoalignDelta());
        assertEquals(gB.sList.getDefaultRight(), gB.sList.getRightEnd());
        assertFalse(gB.isCoaligned);
    }

    @Test
    public void reverseFlipsGenomeTwoButSavesItInItsOwnOrder() {
        Cistron b = gB.sList.getSubStripe2();
        // The stripe's saved text is taken before reversing, so that it can later be compared with
        // the text written while reversed.
        String before = gB.sList.writeStripe(b);
        Menu comparison = null;
        // A missing menu or item leaves null here, and the test then fails with a
        // NullPointerException.
        for (int i = 0; i < gB.getMenuBar().getMenuCount(); i++) {
            if (gB.getMenuBar().getMenu(i).getLabel().equals("Comparison")) comparison = gB.getMenuBar().getMenu(i);
        }
        CheckboxMenuItem item = null;
        for (int i = 0; i < comparison.getItemCount(); i++) {
            if (comparison.getItem(i).getLabel().equals("Reverse Second Genome")) item = (CheckboxMenuItem)comparison.getItem(i);
        }
        CheckboxMenuItem reverse = item;
        assertTrue(reverse.isEnabled());
        // In AWT, setState alone sends no ItemEvent, so the listeners are called by hand with a
        // SELECTED event, as a user's click would trigger.
        Dialogs.onEdt(() -> {
            reverse.setState(true);
            for (ItemListener l : reverse.getItemListeners()) {
                l.itemStateChanged(new ItemEvent(reverse, ItemEvent.ITEM_STATE_CHANGED, reverse.getLabel(), ItemEvent.SELECTED));
            }
        });
        assertTrue(b.isReversed());
        // Reversing changes only the view: the stripe is written in its own order, and writing it
        // leaves it reversed.
        assertEquals(before, gB.sList.writeStripe(b));
        assertTrue(b.isReversed());
    }

    @Test
    public void scoreFilterHidesLowScorePairs() {
        Dialogs.answer(d -> {
            ScorePrefDialogue s = (ScorePrefDialogue)d;
            // The minimum is typed as a percentage, so "30" becomes a cutoff of 0.3.
            s.minField.setText("30");
            Dialogs.click(s.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Score Display Filter...");
        Homolog hom = gB.sList.getHomolog();
        assertEquals(0.3f, hom.getCutoffMin(), 1e-6);
        assertFalse(pair("910000107", "920000208").getDisplay());
        assertTrue(pair("910000107", "920000207").getDisplay());
        // With the cutoff set, 7 pairs are found.
        assertEquals(7, hom.findPairs(new Vector()).size());
    }

    @Test
    public void comparisonMaxThatIsNoNumberIsRefusedAndTheMaxKept() {
        int max = gB.getProteinCfMax();
        // The count of dialogs seen so far, so that opened(first) lists only the dialogs this test
        // opens.
        int first = Dialogs.opened(0).size();
        Dialogs.answer(d -> {
            SetFitMaxDialogue s = (SetFitMaxDialogue)d;
            // The value uses the letter O rather than zeros, so it is no number, and an Alert has
            // to follow the dialog.
            s.fMax.setText("2OOO");
            Dialogs.click(s.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Comparison Max...");
        assertEquals(max, gB.getProteinCfMax());
        assertEquals(Arrays.asList("SetFitMaxDialogue", "Alert"), Dialogs.opened(first));
    }

    @Test
    public void updateScoresFillsBlankIdentities() throws Exception {
        Homolog hom = gB.sList.getHomolog();
        HomPiece blank = pair("910000103", "920000208");
        assertEquals(0f, blank.getSWscore(), 0);
        assertTrue(hom.isSaved());
        Dialogs.answer(d -> Dialogs.click(((FitUpdateDialogue)d).bStart));
        Dialogs.menu(gB, "Comparison", "Update Scores...");
        // The update runs off the calling thread, so the test polls for up to 600 × 50 ms, 30
        // seconds, until the homolog stops reading as saved.
        for (int i = 0; i < 600 && hom.isSaved(); i++) Thread.sleep(50);
        assertFalse(hom.isSaved());
        assertTrue(blank.getSWscore() > 0 && blank.getNWscore() > 0);
        // A pair that already had a score reads 0.9239 to four places after the update.
        assertEquals(0.9239, pair("910000101", "920000201").getSWscore(), 0.0001);
    }

    @Test
    public void horizontalDiagramOpensOnceAndSavesPostScript() throws Exception {
        Cistron a = gB.sList.getSubStripe1();
        Dialogs.menu(gB, "View", "Horizontal Diagram", a.getUniqueName());
        // The second choice of the same genome must bring back the first window, not open another.
        Dialogs.menu(gB, "View", "Horizontal Diagram", a.getUniqueName());
        HoriGraphWindow hw = null;
        int open = 0;
        for (Window w : Window.getWindows()) {
            if (w instanceof HoriGraphWindow && w.isShowing()) { hw = (HoriGraphWindow)w; open++; }
        }
        assertEquals(1, open);
        assertSame(a, hw.strip);
        assertSame(hw, gB.getWindowManager().findHoriGraphWindow(a).getFrame());
        File ps = new File(dir, "A.ps");
        // The file dialog that the PostScript button opens is answered with this file.
        Dialogs.chooseFile(ps);
        HoriGraphWindow window = hw;
        Dialogs.onEdt(() -> Dialogs.click(window.bPS));
        String text = new String(Files.readAllBytes(ps.toPath()));
        assertTrue(text.startsWith("%!PS-Adobe-2.0"));
        assertTrue(text.contains("(Exemplibacter primus A1) show") && text.contains("showpage"));
        // Made low, the diagram still keeps its groups, below the title, above the bottom edge.
        HoriGraphCanvas c = hw.plotCanvas;
        Dialogs.onEdt(() -> {
            // The window height is changed by the canvas's height minus 300, aiming for a canvas
            // 300 pixels tall.
            window.setSize(window.getWidth(), window.getHeight() - c.getHeight() + 300);
            window.validate();
            // Painting into an image works out oriY, numGroups and groupHt for the new size, so
            // the assert reads the laid-out values.
            c.paint(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        });
        assertTrue(c.oriY + " + " + c.numGroups + " x " + c.groupHt + " px in " + c.getHeight(),
                c.oriY + c.numGroups * c.groupHt <= c.getHeight());
    }

    @Test
    public void diagramsOpenOnTheGenomes() {
        Cistron a = gB.sList.getSubStripe1(), b = gB.sList.getSubStripe2();
        Dialogs.menu(gB, "View", "Genome Comparison Diagram");
        GenomeGraphWindow gw = Dialogs.window(GenomeGraphWindow.class);
        assertEquals("Exemplibacter primus A1 v. Exemplibacter secundus B7", gw.plotCanvas.getTitle());
        // The third slot is null because only two genomes are loaded.
        assertArrayEquals(new Cistron[] {a, b, null}, gw.plotCanvas.cisSet);
        Dialogs.menu(gB, "View", "Circular Diagram", b.getUniqueName());
        CircGraphWindow cw = Dialogs.window(CircGraphWindow.class);
        assertEquals("Circular Diagram: Exemplibacter secundus B7", cw.getTitle());
        assertSame(b, cw.plotCanvas.cis);
    }

    @Test
    public void circularDiagramShowsASizeRoundedUpToANewDigit() throws Exception {
        // 9960 bp is 9.96 Kb and 999 bp is 0.999 Kb; with two figures both round up a place.
        String[][] genomes = {{"NC_900003", "9961", "10 Kb"}, {"NC_900004", "1000", "1.0 Kb"}};
        for (String[] g : genomes) {
            File gda = new File(dir, g[0] + ".gda");
            // A minimal data file, holding just an accession, a source span of the given length
            // and one CDS, is enough to open a genome whose size the diagram rounds.
            Files.write(gda.toPath(), ("ACCESSION   " + g[0] + "\nFEATURES             Location/Qualifiers\n"
                    + "     source          1.." + g[1] + "\n                     /organism=\"" + g[0] + "\"\n"
                    + "     CDS             1..9\n").getBytes());
            Dialogs.chooseFile(gda);
            Dialogs.menu(gB, "File", "Open Data File...");
            Dialogs.menu(gB, "View", "Circular Diagram", g[0]);
            CircGraphWindow cw = Dialogs.window(CircGraphWindow.class);
            File ps = new File(dir, g[0] + ".ps");
            Dialogs.chooseFile(ps);
            Dialogs.onEdt(() -> Dialogs.click(cw.bPS));
            String text = new String(Files.readAllBytes(ps.toPath()));
            assertTrue(g[2], text.contains("(" + g[2] + ") show"));
            // window() returns the first showing CircGraphWindow, so this one is disposed to let
            // the next pass find the new one.
            Dialogs.onEdt(() -> cw.dispose());
        }
    }

    @Test
    public void renamedGenomeIsListedByItsNewName() {
        Cistron a = gB.sList.getSubStripe1();
        Dialogs.answer(d -> {
            RenameDialogue r = (RenameDialogue)d;
            r.tfEdit.setText("Strain A");
            Dialogs.click(r.bOK);
        });
        Dialogs.menu(gB, "View", "Rename Genome...");
        assertEquals("Strain A", a.getName());
        Menu circular = (Menu)Dialogs.item(gB, "View", "Circular Diagram");
        // The Circular Diagram submenu lists the genomes by their current names, in order, and the
        // rename adds no entry.
        assertEquals("Strain A", circular.getItem(0).getLabel());
        assertEquals("Exemplibacter secundus B7", circular.getItem(1).getLabel());
        assertEquals(2, circular.getItemCount());
        assertFalse(a.isSaved());
    }

    @Test
    public void renameUpdatedThenClosedByTheCloseBoxMarksTheGenomeChanged() {
        Dialogs.answer(d -> {
            RenameDialogue r = (RenameDialogue)d;
            r.tfEdit.setText("Strain A");
            Dialogs.click(r.bUpdate);
            // Closing through the close box rather than OK must still keep the name set by Update.
            r.dispatchEvent(new WindowEvent(r, WindowEvent.WINDOW_CLOSING));
        });
        Dialogs.menu(gB, "View", "Rename Genome...");
        assertEquals("Strain A", ((Menu)Dialogs.item(gB, "View", "Circular Diagram")).getItem(0).getLabel());
        assertFalse(gB.sList.getSubStripe1().isSaved());
    }

    @Test
    public void renameRevertAllAndCloseLeaveTwoGenomesOfOneNameAsTheyWere() throws Exception {
        File copy = new File(dir, "NC_900003.gda");
        String text = new String(Files.readAllBytes(new File(dir, "NC_900001.gda").toPath()));
        // The copy differs only in its accession, so two genomes now carry the same organism name.
        Files.write(copy.toPath(), text.replace("NC_900001", "NC_900003").getBytes());
        Dialogs.chooseFile(copy);
        Dialogs.menu(gB, "File", "Open Data File...");
        Dialogs.answer(d -> {
            RenameDialogue r = (RenameDialogue)d;
            Dialogs.click(r.bRevertAll);
            Dialogs.click(r.bOK);
        });
        Dialogs.menu(gB, "View", "Rename Genome...");
        assertEquals("Exemplibacter primus A1", gB.sList.getSubStripe1().getName());
        assertTrue(gB.sList.isAllSaved());
    }

    @Test
    public void dotPlotDrawsAPairWhereTheAxesSayAndTransferCoalignsIt() throws Exception {
        Dialogs.menu(gB, "View", "Dot Plot");
        DotPlotWindow dp = Dialogs.window(DotPlotWindow.class);
        DotPlotPanel p = dp.plotCanvas;
        assertSame(gB.sList.getHomolog(), dp.homol);
        // A repeated layout must not add the Y-axis label a second time.
        assertEquals("the Y axis label, added once", 1, p.getComponentCount());
        BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
        Dialogs.onEdt(() -> p.paint(img.getGraphics()));
        // The pair rpsF: 5966..6280 in genome 1 (Y axis), 1410..1724 in genome 2 (X axis).
        int x1 = xOnAxis(p, 1410), x2 = xOnAxis(p, 1724), y1 = yOnAxis(p, 5966), y2 = yOnAxis(p, 6280);
        int on = 0;
        for (int x = x1; x <= x2; x++) {
            // The dot is expected on the straight line from (x1, y1) to (x2, y2). y2 lies above
            // y1, because higher bases on genome 1 sit higher on screen.
            int y = y1 + (y2 - y1) * (x - x1) / (x2 - x1);
            for (int dy = -2; dy <= 2; dy++) {
                // A black pixel within two rows of the line counts for the column.
                if (img.getRGB(x, y + dy) == Color.black.getRGB()) { on++; break; }
            }
        }
        // More than 9 in 10 columns must be hit; with x2 − x1 = 100, for example, on has to exceed
        // 90.
        assertTrue("dot drawn along " + on + " of " + (x2 - x1 + 1) + " columns", on > (x2 - x1) * 9 / 10);
        // The last ticks, 6 kb up genome 1 and 5 kb along genome 2, mark those bases.
        boolean yTick = false, xTick = false;
        for (int d = -1; d <= 1; d++) {
            // Tick marks are looked for 3 pixels outside each axis, with one pixel of slack along
            // it.
            yTick |= img.getRGB(p.oriX - 3, yOnAxis(p, 6000) + d) == Color.black.getRGB();
            xTick |= img.getRGB(xOnAxis(p, 5000) + d, p.oriY + p.lenYaxis + 3) == Color.black.getRGB();
        }
        assertTrue("6 kb tick on genome 1: " + yTick + ", 5 kb tick on genome 2: " + xTick, yTick && xTick);
        // The select tool is taken to be the window's first ImageButton.
        ImageButton selectTool = find(dp, ImageButton.class);
        Dialogs.mouse(selectTool, MouseEvent.MOUSE_PRESSED, 1, 1, 0);
        Dialogs.mouse(selectTool, MouseEvent.MOUSE_RELEASED, 1, 1, 0);
        // Dragging from (x1, y2) to (x2, y1) draws a box around the dot, which selects the pair
        // and enables the transfer button.
        Dialogs.mouse(p, MouseEvent.MOUSE_PRESSED, x1, y2, 0);
        Dialogs.mouse(p, MouseEvent.MOUSE_DRAGGED, x2, y1, MouseEvent.BUTTON1_DOWN_MASK);
        Dialogs.mouse(p, MouseEvent.MOUSE_RELEASED, x2, y1, 0);
        assertTrue(dp.bSwitch.isEnabled());
        Dialogs.onEdt(() -> Dialogs.click(dp.bSwitch));
        // Two pixels on each axis, turned into bases through each genome's factor, cover the
        // rounding in the box corners.
        double slack = 2 / p.cis1factor + 2 / p.cis2factor;
        assertEquals((5966 + 6280) / 2 - (1410 + 1724) / 2, gB.sList.getSubStripe2().getCoalignDelta(), slack);
        assertTrue(gB.isCoaligned);
    }

    @Test
    public void dotPlotPostScriptHoldsTheTurnedYAxisLabel() throws Exception {
        Dialogs.menu(gB, "View", "Dot Plot");
        DotPlotWindow dp = Dialogs.window(DotPlotWindow.class);
        File ps = new File(dir, "dots.ps");
        Dialogs.chooseFile(ps);
        Dialogs.onEdt(() -> Dialogs.click(dp.bPS));
        String text = new String(Files.readAllBytes(ps.toPath()));
        // The regex matches an 8-bit, 3-channel colorimage with its width and height, followed by
        // hex pixel data up to grestore.
        Matcher m = Pattern.compile("(\\d+) (\\d+) 8 \\[[^\\]]*\\] \\{[^}]*\\} false 3 colorimage\n([0-9a-f\n]*)grestore")
                .matcher(text);
        assertTrue("no colour image", m.find());
        FontMetrics fm = dp.plotCanvas.getFontMetrics(new Font("SansSerif", Font.PLAIN, 9));
        int w = Integer.parseInt(m.group(1)), h = Integer.parseInt(m.group(2));
        // The turned label's image is as wide as one line of text and as tall as the label text is
        // long.
        assertEquals(fm.getHeight(), w);
        assertEquals(fm.stringWidth(gB.sList.getSubStripe1().getName() + " (Kb)"), h);
        String hex = m.group(3).replace("\n", "");
        int dark = 0;
        // Each pixel is six hex digits; any pixel other than ffffff counts as dark.
        for (int i = 0; i < hex.length(); i += 6) if (!hex.startsWith("ffffff", i)) dark++;
        assertEquals(6 * w * h, hex.length());
        // The dark pixels must be more than one per row yet fewer than half the image, so that
        // text is present and the image is not filled solid.
        assertTrue("dark pixels " + dark, dark > h && dark < w * h / 2);
    }

    /** The X of a base of genome 2 on the dot plot's X axis, as its ticks measure it. */
    static int xOnAxis(DotPlotPanel p, int bp) {
        Cistron c = p.cis2;
        // A base maps to bp × lenXaxis / span pixels from the origin. With a 10000-base span and a
        // 500-pixel axis, base 1410 gives 70.5, which rounds to 71.
        return p.oriX + (int)Math.round(bp * p.lenXaxis / (double)(c.getStripeTo() - c.getStripeFrom()));
    }

    /** The Y of a base of genome 1 on the dot plot's Y axis, counted up from the X axis as its ticks are. */
    static int yOnAxis(DotPlotPanel p, int bp) {
        Cistron c = p.cis1;
        // The offset is taken from the bottom of the axis, since screen Y grows downward.
        return p.oriY + p.lenYaxis - (int)Math.round(bp * p.lenYaxis / (double)(c.getStripeTo() - c.getStripeFrom()));
    }

    /** The first component of the type in the container, depth first. */
    static <T> T find(Container c, Class<T> type) {
        // The search returns the first match found, checking each child before its own children,
        // and gives null when none matches.
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp)) return type.cast(comp);
            T t = comp instanceof Container ? find((Container)comp, type) : null;
            if (t != null) return t;
        }
        return null;
    }
}
