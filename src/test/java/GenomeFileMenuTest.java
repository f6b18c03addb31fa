/*
 * Exercises the File menu items that act on one loaded genome of the sample project: COG
 * categories from a text or PTT file, a custom set loaded and saved, the map saved as GIF, and
 * annotation import. Each test chooses a file with Dialogs.chooseFile before picking the menu
 * item. Several tests also pass a genome's unique name as the last menu path element to say which
 * genome the item works on. The category tests first reset each piece to the 'U' category, so the
 * counts reflect only what the file assigns. Checks then read back names, categories, the saved
 * flag and the order of the dialogs closed.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import org.junit.Before;
import org.junit.Test;

/** The per-genome items of the File menu, on the sample project opened from that menu. */
public class GenomeFileMenuTest extends ProjectTest {
    /**
     * The first and second genomes of the opened project, fetched afresh before each test.
     */
    Cistron a, b;

    @Before
    public void genomes() {
        a = gB.sList.getSubStripe1();
        b = gB.sList.getSubStripe2();
    }

    /** The sample files come already annotated, so the tests first take back what a load sets. */
    void unassign(Cistron cis) {
        // Resets pieces 0 to getNumObj()-1 to the category found under letter 'U', the same letter
        // that assigned() treats as unassigned.
        for (int i = 0; i < cis.getNumObj(); i++) cis.getPiece(i).setColourCat(gB.sList.getCategoryList().findColCat('U'));
    }

    /**
     * Counts the pieces whose category letter is anything but 'U'. With the expectations of nine
     * below, a load that assigns nothing gives 0 and fails them.
     */
    int assigned(Cistron cis) {
        int n = 0;
        for (int i = 0; i < cis.getNumObj(); i++) if (cis.getPiece(i).getColourCat().getCogLetter() != 'U') n++;
        return n;
    }

    /**
     * Looks the piece up by gene name, so the named gene must exist in this genome.
     */
    String category(Cistron cis, String gene) {
        return cis.findByName(gene).getColourCat().getCategory();
    }

    @Test
    public void cogTextFileSetsCategoriesByName() {
        // Only genome b is reset and loaded. The saved flags then show that the load marks just
        // that genome as changed: b unsaved, a still saved.
        unassign(b);
        Dialogs.chooseFile(new File(dir, "NC_900002_cog.txt"));
        Dialogs.menu(gB, "File", "Load COG Categories from Text File", b.getUniqueName());
        assertEquals(9, assigned(b));
        assertEquals("Translation etc.", category(b, "rpsF"));
        assertEquals("Transcription", category(b, "tetR"));
        assertFalse(b.isSaved());
        assertTrue(a.isSaved());
    }

    @Test
    public void cogPttFileSetsCategoriesByIdAndCodeColumn() {
        // Same flow as the text-file test, but on genome a with the PTT file; yaaH and tetR check
        // two different categories taken from it.
        unassign(a);
        Dialogs.chooseFile(new File(dir, "NC_900001.ptt"));
        Dialogs.menu(gB, "File", "Load COG Categories from PTT File", a.getUniqueName());
        assertEquals(9, assigned(a));
        assertEquals("Unknown function", category(a, "yaaH"));
        assertEquals("Transcription", category(a, "tetR"));
        assertFalse(a.isSaved());
    }

    @Test
    public void customSetSavedReadsBackTheSame() throws Exception {
        // Load Custom Set takes no genome name, yet the set lands on genome a, whose first custom
        // category then holds four genes.
        Dialogs.chooseFile(new File(dir, "NC_900001_replication.set"));
        Dialogs.menu(gB, "File", "Load Custom Set...");
        assertEquals(4, a.getCustomCategoryList().getCategory(0).getSize());
        File saved = new File(dir, "copy.set");
        Dialogs.chooseFile(saved);
        // The set is named by the genome's unique name, a colon and the set's title. The
        // byte-for-byte match with the loaded file shows the round trip keeps the content and its
        // order.
        Dialogs.menu(gB, "File", "Save Custom Set", a.getUniqueName() + ": DNA replication genes");
        assertEquals(new String(Files.readAllBytes(new File(dir, "NC_900001_replication.set").toPath())),
                new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void mapSavedAsGifWithTheMapSize() throws Exception {
        // The chosen name has no extension, yet the file read back is map.gif.
        Dialogs.chooseFile(new File(dir, "map"));
        Dialogs.menu(gB, "File", "Save Map as GIF...");
        BufferedImage gif = ImageIO.read(new File(dir, "map.gif"));
        Image map = gB.dB.getImage();
        // Width and height must equal those of the browser's image, so the GIF holds the whole map
        // at its own size.
        assertEquals(map.getWidth(null), gif.getWidth());
        assertEquals(map.getHeight(null), gif.getHeight());
        // A path inside a folder that does not exist: the expected dialog list ends with an Alert
        // after the third file dialog, and no exception reaches the test.
        Dialogs.chooseFile(new File(dir, "gone/map.gif"));
        Dialogs.menu(gB, "File", "Save Map as GIF...");
        assertEquals("a save into a missing folder alerts", "[FileDialog, FileDialog, FileDialog, Alert]", Dialogs.closed.toString());
    }

    @Test
    public void annotationImportRenamesAndCategorises() throws Exception {
        File data = new File(dir, "NC_900001_annotation.txt");
        // The annotation file is copied from the test resources into the data folder before it is
        // chosen.
        Files.copy(getClass().getResourceAsStream("samples/" + data.getName()), data.toPath());
        // Piece 910000103 is renamed and reset to 'U' first, so the import has to restore the name
        // yaaH and assign category S by itself.
        CisPiece cds2 = a.findCisPiece("910000103");
        cds2.setName("cds_2");
        cds2.setColourCat(gB.sList.getCategoryList().findColCat('U'));
        Dialogs.chooseFile(data);
        // The OK press is queued before the menu, for the data load dialog that follows the file
        // dialog, as the closed list below records.
        Dialogs.press("OK");
        Dialogs.menu(gB, "File", "Import Annotation Data", a.getUniqueName());
        assertEquals("yaaH", cds2.getName());
        assertEquals("Unknown function", cds2.getColourCat().getCategory());
        // catFind over category S must return the piece, which checks the genome's lookup by
        // category as well as the piece's own category.
        assertTrue(a.catFind(gB.sList.getCategoryList().findColCat('S'), new Vector()).contains(cds2));
        assertFalse(a.isSaved());
        assertEquals("[FileDialog, FileDialog, DataLoadDialog, Alert]", Dialogs.closed.toString());
    }

    @Test
    public void annotationImportKeepsGeneOverSynonymAndReadsPastABlankLine() throws Exception {
        File data = new File(dir, "blank_line.txt");
        // Two CDS records are separated by a blank line, and the second carries both gene and
        // gene_synonym; each record is matched to the piece looked up below by its ID.
        Files.write(data.toPath(), ("     CDS             5966..6280\n                     /gene=\"rpsF2\"\n"
                + "                     /protein_id=\"YP_900109.2\"\n\n     CDS             110..658\n"
                + "                     /gene=\"dnaA\"\n                     /gene_synonym=\"dnaH\"\n"
                + "                     /protein_id=\"YP_900101.2\"\n").getBytes());
        Dialogs.chooseFile(data);
        Dialogs.press("OK");
        Dialogs.menu(gB, "File", "Import Annotation Data", a.getUniqueName());
        // rpsF2, before the blank line, and dnaA, after it, are both applied, so parsing goes on
        // past the gap; dnaA rather than dnaH shows that the gene qualifier wins.
        assertEquals("rpsF2", a.findCisPiece("910000109").getName());
        assertEquals("dnaA", a.findCisPiece("910000101").getName());
    }
}
