/*
 * Loads genomes and comparisons through the File menu of a fresh main window with no project, and
 * checks what StripeList's parsers built. Each test copies a sample or writes its own file into
 * the temporary folder, chooses it, then picks the menu item. openChanged edits a sample's text
 * with find-and-replace pairs before loading, which yields variants without extra sample files.
 * user.home is pointed at a new temporary folder before the window is built, and every window is
 * disposed after each test.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import MapComponents.Cistron;
import MapComponents.HomPiece;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading from the File menu of the main window as main builds it: StripeList's parsers at work. */
public class StripeListTest {
    /**
     * A new folder for each test holds the home directory and the copied samples; JUnit deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GlaBrowser gB;

    @Before
    public void start() throws Exception {
        Dialogs.start();
        // Set before the GlaBrowser is built, so anything it reads or writes under user.home lands
        // in the temporary folder.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        gB = new GlaBrowser();
    }

    @After
    public void close() {
        // Disposes every window, dialogs left open included, so none carries over into the next
        // test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * menuPath goes to Dialogs.menu whole, so it names the menu followed by the item.
     */
    void open(String sample, String... menuPath) throws Exception {
        Dialogs.chooseFile(Dialogs.copySample(tmp.getRoot(), sample));
        Dialogs.menu(gB, menuPath);
    }

    /** Opens the sample from the File menu item, with each text of the pairs in it replaced by the next. */
    void openChanged(String sample, String item, String... pairs) throws Exception {
        File file = Dialogs.copySample(tmp.getRoot(), sample);
        String text = new String(Files.readAllBytes(file.toPath()));
        // The pairs are applied in order, and each replaces every occurrence of its text. An
        // odd-length array throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) text = text.replace(pairs[i], pairs[i + 1]);
        // getBytes uses the platform default charset, the same one that decoded the text above.
        Files.write(file.toPath(), text.getBytes());
        Dialogs.chooseFile(file);
        Dialogs.menu(gB, "File", item);
    }

    @Test
    public void genBankFilesWithSequenceAndComparisonByProteinIds() throws Exception {
        open("NC_900001.gb", "File", "Open GenBank File...");
        open("NC_900002.gb", "File", "Open GenBank File...");
        // Pairs are matched by protein ID, and this file yields 8 of them.
        open("A_vs_B_protein_ids.hom", "File", "Load Comparison File by Protein IDs...");
        Cistron a = gB.sList.getSubStripe1();
        assertEquals("NC_900001", a.getID());
        assertEquals(12, a.getNumObj());
        assertTrue(a.hasSequence() && gB.sList.getSubStripe2().hasSequence());
        assertEquals(8, gB.sList.getHomolog().getNumObj());
        HomPiece dnaA = a.findCisPiece("910000101").getHomPiece(0);
        assertEquals("920000201", dnaA.getPieceMate2().getID());
        // The score read for the dnaA pair, checked to four decimals.
        assertEquals(0.9239, dnaA.getSWscore(), 1e-4);
        assertEquals("[FileDialog, FileDialog, FileDialog]", Dialogs.closed.toString());
    }

    @Test
    public void secondGenomeWithALongNameAndThreeOverlappingGenesIsDrawnInThreeColumns() throws Exception {
        String name = "Exemplibacter secundus B7 str. K-12 substr. MG1655";
        open("NC_900001.gda", "File", "Open Data File...");
        // Lengthens the organism name and moves two gene starts earlier, 803 to 603 and 1410 to
        // 650, so three genes overlap.
        openChanged("NC_900002.gda", "Open Data File...", "Exemplibacter secundus B7", name,
                "803..1258", "603..1258", "1410..1724", "650..1724");
        open("A_vs_B.hom", "File", "Load Comparison File...");
        // The x positions below are read after a repaint on the event thread.
        Dialogs.onEdt(() -> gB.dB.repaint());
        Cistron b = gB.sList.getSubStripe2();
        assertEquals(name, b.getName());
        int dnaA = b.findCisPiece("920000201").getX(), leuW = b.findCisPiece("NC_900002_3").getX();
        int dnaN = b.findCisPiece("920000202").getX(), rpsF = b.findCisPiece("920000203").getX();
        // dnaA must share leuW's x, and dnaA, dnaN and rpsF must sit at strictly decreasing x,
        // each overlapping gene in its own column.
        assertEquals("dnaA beside leuW, next to the labels on the right", leuW, dnaA);
        assertTrue(dnaA + " " + dnaN + " " + rpsF, dnaA > dnaN && dnaN > rpsF);
    }

    @Test
    public void genomeShorterThanOneGcWindowOpensItsCircularDiagram() throws Exception {
        File file = new File(tmp.getRoot(), "NC_900009.gb");
        // A 60-base genome with one CDS covering all of it. Its organism line gives the entry
        // chosen under View > Circular Diagram and the window title.
        Files.write(file.toPath(), ("LOCUS       NC_900009   60 bp    DNA     linear   BCT 15-MAR-2024\n"
                + "ACCESSION   NC_900009\nFEATURES             Location/Qualifiers\n"
                + "     source          1..60\n                     /organism=\"Exemplibacter minimus\"\n"
                + "     CDS             1..60\n                     /gene=\"tinA\"\n"
                + "                     /db_xref=\"GI:990000001\"\nORIGIN\n"
                + "        1 atgaaagcta ttcgtgaact gggcaaagaa ctggcgcgtc aggaagcgaa agaactgtaa\n//\n").getBytes());
        Dialogs.chooseFile(file);
        Dialogs.menu(gB, "File", "Open GenBank File...");
        Dialogs.menu(gB, "View", "Circular Diagram", "Exemplibacter minimus");
        assertEquals("Circular Diagram: Exemplibacter minimus", Dialogs.window(CircGraphWindow.class).getTitle());
    }

    @Test
    public void brokenFileAddsNothingAndAlerts() throws Exception {
        // A file with only a header loads no stripe, and an Alert is the only dialog after the
        // file chooser.
        open("header_only.gb", "File", "Open GenBank File...");
        assertEquals(0, gB.sList.getSize());
        assertEquals("[FileDialog, Alert]", Dialogs.closed.toString());
    }

    @Test
    public void genBankFileWithoutSequenceReadsPastBlankLineAndEndMarkAndKeepsGeneOverSynonym() throws Exception {
        File gb = tmp.newFile("blank_line.gb");
        // No ORIGIN section, a blank line between the CDS records and a // end mark. The second
        // CDS has no qualifiers yet still counts, giving 2 pieces.
        Files.write(gb.toPath(), ("ACCESSION   NC_900009\nFEATURES             Location/Qualifiers\n     source          1..900\n"
                + "                     /organism=\"Exemplibacter\"\n     CDS             10..300\n                     /gene=\"dnaA\"\n"
                + "                     /gene_synonym=\"dnaH\"\n\n     CDS             400..600\n//\n").getBytes());
        Dialogs.chooseFile(gb);
        Dialogs.menu(gB, "File", "Open Data File...");
        assertEquals(1, gB.sList.getSize());
        Cistron c = (Cistron)gB.sList.getStripe(0);
        assertEquals(2, c.getNumObj());
        // Piece 0 is named dnaA, not its synonym dnaH.
        assertEquals("dnaA", c.getPiece(0).getName());
    }

    @Test
    public void comparisonLinesThatCannotBeReadAlertAndAddNoPair() throws Exception {
        open("NC_900001.gb", "File", "Open GenBank File...");
        open("NC_900002.gb", "File", "Open GenBank File...");
        File hom = Dialogs.copySample(tmp.getRoot(), "A_vs_B.hom");
        // Appends a line whose third field is n/a, followed by an empty line. Two Alerts follow
        // the load, and the pair count stays at the sample's 10.
        Files.write(hom.toPath(), "910000108|920000209|n/a|0.5\n\n".getBytes(), StandardOpenOption.APPEND);
        Dialogs.chooseFile(hom);
        Dialogs.menu(gB, "File", "Load Comparison File...");
        assertEquals(10, gB.sList.getHomolog().getNumObj());
        assertEquals("[FileDialog, FileDialog, FileDialog, Alert, Alert]", Dialogs.closed.toString());
    }
}
