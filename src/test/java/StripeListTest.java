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
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GlaBrowser gB;

    @Before
    public void start() throws Exception {
        Dialogs.start();
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        gB = new GlaBrowser();
    }

    @After
    public void close() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    void open(String sample, String... menuPath) throws Exception {
        Dialogs.chooseFile(Dialogs.copySample(tmp.getRoot(), sample));
        Dialogs.menu(gB, menuPath);
    }

    @Test
    public void genBankFilesWithSequenceAndComparisonByProteinIds() throws Exception {
        open("NC_900001.gb", "File", "Open GenBank File...");
        open("NC_900002.gb", "File", "Open GenBank File...");
        open("A_vs_B_protein_ids.hom", "File", "Load Comparison File by Protein IDs...");
        Cistron a = gB.sList.getSubStripe1();
        assertEquals("NC_900001", a.getID());
        assertEquals(12, a.getNumObj());
        assertTrue(a.hasSequence() && gB.sList.getSubStripe2().hasSequence());
        assertEquals(8, gB.sList.getHomolog().getNumObj());
        HomPiece dnaA = a.findCisPiece("910000101").getHomPiece(0);
        assertEquals("920000201", dnaA.getPieceMate2().getID());
        assertEquals(0.9239, dnaA.getSWscore(), 1e-4);
        assertEquals("[FileDialog, FileDialog, FileDialog]", Dialogs.closed.toString());
    }

    @Test
    public void brokenFileAddsNothingAndAlerts() throws Exception {
        open("header_only.gb", "File", "Open GenBank File...");
        assertEquals(0, gB.sList.getSize());
        assertEquals("[FileDialog, Alert]", Dialogs.closed.toString());
    }

    @Test
    public void genBankFileWithoutSequenceReadsPastBlankLineAndEndMarkAndKeepsGeneOverSynonym() throws Exception {
        File gb = tmp.newFile("blank_line.gb");
        Files.write(gb.toPath(), ("ACCESSION   NC_900009\nFEATURES             Location/Qualifiers\n     source          1..900\n"
                + "                     /organism=\"Exemplibacter\"\n     CDS             10..300\n                     /gene=\"dnaA\"\n"
                + "                     /gene_synonym=\"dnaH\"\n\n     CDS             400..600\n//\n").getBytes());
        Dialogs.chooseFile(gb);
        Dialogs.menu(gB, "File", "Open Data File...");
        assertEquals(1, gB.sList.getSize());
        Cistron c = (Cistron)gB.sList.getStripe(0);
        assertEquals(2, c.getNumObj());
        assertEquals("dnaA", c.getPiece(0).getName());
    }

    @Test
    public void comparisonLinesThatCannotBeReadAlertAndAddNoPair() throws Exception {
        open("NC_900001.gb", "File", "Open GenBank File...");
        open("NC_900002.gb", "File", "Open GenBank File...");
        File hom = Dialogs.copySample(tmp.getRoot(), "A_vs_B.hom");
        Files.write(hom.toPath(), "910000108|920000209|n/a|0.5\n\n".getBytes(), StandardOpenOption.APPEND);
        Dialogs.chooseFile(hom);
        Dialogs.menu(gB, "File", "Load Comparison File...");
        assertEquals(10, gB.sList.getHomolog().getNumObj());
        assertEquals("[FileDialog, FileDialog, FileDialog, Alert, Alert]", Dialogs.closed.toString());
    }
}
