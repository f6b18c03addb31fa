/*
 * Drives the browser's Find button, Find Again menu, gene info, gene edit and category buttons on
 * the sample project loaded by ProjectTest, and checks the selection, status text, saved flags,
 * files and map pixels they leave. Each test first registers a handler with Dialogs.answer and
 * only then presses the button, so the handler can act on the dialogue the press opens. The
 * translation helper reads the expected protein straight from a sample GenBank file, and shownMap
 * and freshMap let a test compare the map on screen with a fresh paint.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import org.junit.Before;
import org.junit.Test;

/** The browser's Find and gene buttons on the sample project. */
public class BrowserGeneTest extends ProjectTest {
    /**
     * The two genomes of the sample project, taken from the stripe list before each test.
     */
    Cistron a, b;
    DerBrowser dB;

    @Before
    public void genomes() {
        a = gB.sList.getSubStripe1();
        b = gB.sList.getSubStripe2();
        dB = gB.dB;
    }

    /** Finds the text by the field with the Find button and the Find dialogue. */
    void find(String text, String field) {
        Dialogs.answer(d -> {
            FindDialogue f = (FindDialogue)d;
            f.tfFind.setText(text);
            Dialogs.pick(f.findChoice, field);
            Dialogs.click(f.bFind);
        });
        // Registered before the press, the handler fills in and submits the dialogue this press
        // opens.
        button(dB.lFind, dB.rFind, dB.yRow2, "FindDialogue");
    }

    @Test
    public void findAgainStepsThroughTheHitsOfBothGenomes() {
        find("dna", "Name");
        List<Object> seen = new ArrayList<Object>();
        seen.add(dB.getSelected());
        // The first find plus four Find Again steps give five selections: two hits in each genome
        // and then a wrap back to the first.
        for (int i = 0; i < 4; i++) {
            Dialogs.menu(gB, "View", "Find Again");
            seen.add(dB.getSelected());
        }
        assertEquals(Arrays.asList(a.findCisPiece("910000101"), a.findCisPiece("910000102"),
                b.findCisPiece("920000201"), b.findCisPiece("920000202"), a.findCisPiece("910000101")), seen);
        assertTrue(dB.statusText, dB.statusText.startsWith("dnaA, Exemplibacter"));
    }

    @Test
    public void findOfAMissingNameAlertsAtOnce() {
        find("nosuchgene", "Name");
        // The alert is awaited, not checked at once, so the test does not depend on when it opens.
        Dialogs.await("not found alert", () -> Dialogs.opened(0).contains("Alert"));
        // Closing order shows no other dialogue came between the Find dialogue and the alert.
        assertEquals("[FileDialog, FindDialogue, Alert]", Dialogs.closed.toString());
    }

    /** The /translation of the gene with this GI in a sample GenBank file. */
    static String translation(String file, String gi) throws Exception {
        BufferedReader in = Dialogs.sample(file);
        StringBuilder protein = new StringBuilder();
        boolean gene = false, reading = false;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            // The flag stays set from the gene's GI line on, so only a /translation at or after
            // that line is read.
            if (line.equals("/db_xref=\"GI:" + gi + "\"")) gene = true;
            // Dropping the first 14 characters removes the leading /translation=" and keeps the
            // residues on that line.
            if (gene && line.startsWith("/translation=\"")) { reading = true; line = line.substring(14); }
            if (reading) {
                protein.append(line.replace("\"", ""));
                // A translation split over lines ends on the line closing the quote; a one-line
                // translation ends at once.
                if (line.endsWith("\"")) break;
            }
        }
        return protein.toString();
    }

    @Test
    public void geneInfoProteinIsTheTranslationOfAReversedSplitGene() throws Exception {
        select(b.findCisPiece("920000204"));
        String[] shown = new String[1];
        Dialogs.answer(d -> {
            GeneInfo info = (GeneInfo)d;
            Dialogs.click(info.bProtein);
            shown[0] = info.infoArea.getText();
        });
        button(dB.lGenView, dB.rGenView, dB.yRow3, "GeneInfo");
        assertTrue(shown[0], shown[0].contains("Translation generated from exon ranges"));
        // Residues are the text after the first blank line with all whitespace and position
        // numbers stripped.
        String residues = shown[0].substring(shown[0].indexOf("\n\n")).replaceAll("[\\s0-9]", "");
        // The browser's translation of the reversed split gene ends with the stop '*', which the
        // GenBank /translation omits.
        assertEquals(translation("NC_900002.gb", "920000204") + "*", residues);
    }

    @Test
    public void geneInfoSavedTwiceUnderANameWithoutExtensionKeepsTheSecondText() throws Exception {
        select(a.findCisPiece("910000101"));
        // Typed without an extension, so the saved file is expected under dnaA.txt and no file
        // named dnaA should appear.
        File typed = new File(dir, "dnaA");
        Dialogs.answer(d -> {
            GeneInfo info = (GeneInfo)d;
            Dialogs.chooseFile(typed);
            Dialogs.click(info.bSave);
            Dialogs.click(info.bProtein);
            Dialogs.chooseFile(typed);
            Dialogs.click(info.bSave);
        });
        button(dB.lGenView, dB.rGenView, dB.yRow3, "GeneInfo");
        // The second save, made after the protein view, must have replaced the first text in the
        // same file.
        String saved = new String(Files.readAllBytes(new File(dir, "dnaA.txt").toPath()));
        assertTrue(saved, saved.contains("Translation generated"));
        assertFalse(typed.exists());
    }

    /** The map image as shown. */
    BufferedImage shownMap() {
        BufferedImage copy = new BufferedImage(dB.wVis, dB.hVis, BufferedImage.TYPE_INT_RGB);
        // Drawn on the event thread so the browser's image is read the way the browser itself uses
        // it.
        Dialogs.onEdt(() -> copy.getGraphics().drawImage(dB.getImage(), 0, 0, null));
        return copy;
    }

    /** The map as the browser draws it afresh. */
    BufferedImage freshMap() {
        BufferedImage copy = new BufferedImage(dB.wVis, dB.hVis, BufferedImage.TYPE_INT_RGB);
        Dialogs.onEdt(() -> {
            // A new image painted by paintWin shows what the browser would draw now, apart from
            // anything it has kept.
            Image fresh = dB.createImage(dB.wVis, dB.hVis);
            dB.paintWin(fresh.getGraphics());
            copy.getGraphics().drawImage(fresh, 0, 0, null);
        });
        return copy;
    }

    /**
     * Compares pixel by pixel over x's size, so y must be at least as large; both maps here are
     * wVis by hVis.
     */
    static boolean same(BufferedImage x, BufferedImage y) {
        for (int i = 0; i < x.getWidth(); i++) {
            for (int j = 0; j < x.getHeight(); j++) if (x.getRGB(i, j) != y.getRGB(i, j)) return false;
        }
        return true;
    }

    @Test
    public void editInfoRenamesAGeneAndTheMapShowsItAtOnce() {
        CisPiece dnaA = a.findCisPiece("910000101");
        select(dnaA);
        Dialogs.answer(d -> {
            GeneEdit edit = (GeneEdit)d;
            Dialogs.pick(edit.propChoice, "Gene Name");
            edit.editArea.setText("dnaA2");
            Dialogs.click(edit.bUpdate);
            Dialogs.click(edit.bOK);
        });
        button(dB.lGenEdit, dB.rGenEdit, dB.yRow4, "GeneEdit");
        assertEquals("dnaA2", dnaA.getName());
        // Only the genome holding the edited gene is marked changed; the other stays saved.
        assertFalse(a.isSaved());
        assertTrue(b.isSaved());
        assertTrue(dB.statusText, dB.statusText.startsWith("dnaA2, Exemplibacter"));
        // Equal images mean the map on screen was redrawn with the new name and not left stale.
        assertTrue("the map shows the old name", same(shownMap(), freshMap()));
    }

    @Test
    public void editInfoClosedByItsCloseBoxKeepsTheTypedNameAndMarksTheGenomeChanged() {
        CisPiece dnaA = a.findCisPiece("910000101");
        select(dnaA);
        Dialogs.answer(d -> {
            GeneEdit edit = (GeneEdit)d;
            Dialogs.pick(edit.propChoice, "Gene Name");
            edit.editArea.setText("dnaA2");
            // Closing through the window's close box, with no Update or OK press, must still keep
            // the typed name.
            edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING));
        });
        button(dB.lGenEdit, dB.rGenEdit, dB.yRow4, "GeneEdit");
        assertEquals("dnaA2", dnaA.getName());
        assertFalse(a.isSaved());
    }

    @Test
    public void editCategoryChangesTheGenesCategory() {
        CisPiece cat = a.findCisPiece("910000108");
        assertEquals("Virulence", cat.getColourCat().getCategory());
        select(cat);
        Dialogs.answer(d -> {
            AssignCategory ac = (AssignCategory)d;
            Dialogs.pick(ac.catChoice, "Transcription");
            Dialogs.click(ac.bOK);
        });
        button(dB.lCatEdit, dB.rCatEdit, dB.yRow4, "AssignCategory");
        assertEquals("Transcription", cat.getColourCat().getCategory());
        assertFalse(a.isSaved());
        // The category dialogue is the only one closed after the project's file dialogue.
        assertEquals("[FileDialog, AssignCategory]", Dialogs.closed.toString());
    }
}
