/*
 * Drives the browser's comparison dialogs on the sample project: single, batch, internal and
 * custom searches, the comparison info window and its dot matrix. open() selects a piece, clicks a
 * button on the browser's third row and returns the dialog it opens, kept open by Dialogs.keep.
 * Searches that run on a worker are awaited by polling the dialog's text or its choice. The matrix
 * test copies the drawn matrix into a buffer and counts black pixels on and off the diagonal.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import MapComponents.CisPiece;
import MapComponents.Piece;
import org.junit.Test;

/** Pairwise protein comparisons and the dot matrix, on the sample project. */
public class PairwiseTest extends ProjectTest {

    /** Selects the piece, presses the browser's button (on row 3) that starts at left, and returns the dialog it opens, kept open. */
    <T extends Dialog> T open(Piece piece, int left, Class<T> type) {
        // The button acts on the selected piece, so the selection must come before the click.
        select(piece);
        Dialogs.keep(d -> {});
        // Clicks 2 pixels inside the button's left edge, halfway down the button height.
        click(left + 2, gB.dB.yRow3 + gB.dB.hBut / 2, 0);
        return Dialogs.window(type);
    }

    @Test
    public void singleComparisonGivesTheIdentityOfTheSampleAndPairsOnlyAComparedId() {
        CisPiece tetR = gB.sList.getSubStripe1().findCisPiece("910000107");
        FitSingleDialogue fs = open(tetR, gB.dB.lFitSingle, FitSingleDialogue.class);
        Dialogs.onEdt(() -> {
            fs.tfQuery.setText("920000207");
            Dialogs.click(fs.bStart);
        });
        // tetR A against tetR B: A_vs_B.hom gives 0.6786 as their local identity.
        String identity = "Percentage Identity = " + NumberFormat.getInstance().format(67.9) + "%";
        assertTrue(fs.infoArea.getText(), fs.infoArea.getText().contains(identity));
        assertTrue(fs.bPair.isEnabled());
        Dialogs.onEdt(() -> {
            // An ID that was never compared: the dialog must report it not found, and Pair,
            // enabled by the first search, must be disabled again.
            fs.tfQuery.setText("920009999");
            Dialogs.click(fs.bStart);
        });
        assertTrue(fs.infoArea.getText().contains("\"920009999\" not found."));
        assertFalse("no pair with an ID not compared", fs.bPair.isEnabled());
    }

    @Test
    public void batchMakePairAddsTheChosenResultWhileTheBatchIsOpen() {
        CisPiece tetR = gB.sList.getSubStripe1().findCisPiece("910000107");
        FitBatchDialogue fb = open(tetR, gB.dB.lFitBatch, FitBatchDialogue.class);
        Dialogs.onEdt(() -> Dialogs.click(fb.bStart));
        // Waits for the batch to fill the choice with three results before touching it.
        Dialogs.await("batch results", () -> fb.resultsChoice.getItemCount() == 3);
        // A second search fills the choice afresh, its best shown first, and its worker ends well.
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        // Collects exceptions left uncaught on any thread, such as the search worker, which would
        // otherwise not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        Dialogs.onEdt(() -> {
            // The third result is picked first, so a selection back at index 0 shows that the
            // second search refilled the choice.
            Dialogs.pick(fb.resultsChoice, fb.resultsChoice.getItem(2));
            Dialogs.click(fb.bStart);
        });
        // Also stops as soon as an exception is collected, so a failing worker fails the assertion
        // below rather than leaving the wait to run on.
        Dialogs.await("second search", () -> !thrown.isEmpty()
                || fb.resultsChoice.getItemCount() == 3 && fb.resultsChoice.getSelectedIndex() == 0);
        // The handler is cleared before asserting, so a failure does not leave it set for later
        // tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), thrown);
        // The third best for tetR A: tnpA B, not yet paired with it.
        Dialogs.onEdt(() -> Dialogs.pick(fb.resultsChoice, fb.resultsChoice.getItem(2)));
        // keep is needed again so the AddHomPiece dialog that Pair opens stays up to be clicked.
        Dialogs.keep(d -> {});
        Dialogs.onEdt(() -> Dialogs.click(fb.bPair));
        Dialogs.mouseClick(Dialogs.window(AddHomPiece.class).bOK);
        assertNotNull("pair added", pair("910000107", "920000204"));
        assertTrue(fb.isShowing());
    }

    @Test
    public void internalSearchForAProteinOverTheComparisonMaxLeavesOutNoMatch() {
        // The answer is queued before the menu opens SetFitMaxDialogue, and it sets the comparison
        // max to 150.
        Dialogs.answer(d -> {
            SetFitMaxDialogue s = (SetFitMaxDialogue)d;
            s.fMax.setText("150");
            Dialogs.click(s.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Comparison Max...");
        // dnaA A, of 182 aa, is not aligned to itself; no other protein of A scores 100 with it.
        CisPiece dnaA = gB.sList.getSubStripe1().findCisPiece("910000101");
        FitInternalDialogue fi = open(dnaA, gB.dB.lFitInt, FitInternalDialogue.class);
        Dialogs.onEdt(() -> Dialogs.click(fi.bStart));
        // Waits for "N.B." in the info area before checking the line with the count of scores.
        Dialogs.await("internal search", () -> fi.infoArea.getText().contains("N.B."));
        assertTrue(fi.infoArea.getText(), fi.infoArea.getText().contains("There were 0 score(s) above the threshold of 100."));
    }

    @Test
    public void customGenomeSearchThatFailsOnAPastedLetterLetsTheNextSearchRun() {
        CisPiece tetR = gB.sList.getSubStripe1().findCisPiece("910000107");
        // Opened with gB.dB.none as the selection rather than a gene.
        FitCustomDialogue fc = open(gB.dB.none, gB.dB.lFitCustom, FitCustomDialogue.class);
        Dialogs.onEdt(() -> {
            // É is not an amino-acid letter. The first search must report its failure in the text
            // area, and the second, on tetR's own protein, must still run through to its Third
            // Match.
            fc.cfArea.setText("MKÉLV");
            Dialogs.click(fc.bStart);
        });
        Dialogs.await("failed search", () -> fc.cfArea.getText().contains("***Comparison failed***"));
        Dialogs.onEdt(() -> {
            fc.cfArea.setText(tetR.getProtein());
            Dialogs.click(fc.bStart);
        });
        Dialogs.await("second search", () -> fc.cfArea.getText().contains("Third Match"));
        // (?s) lets .* cross line breaks, and the highest-score line must name the gene and its
        // ID.
        assertTrue(fc.cfArea.getText(), fc.cfArea.getText().matches("(?s).*Highest score = \\d+ for " + tetR.getName() + " \\(910000107\\).*"));
    }

    @Test
    public void matrixWindowClosesByMouseWhileComparisonInfoIsOpen() {
        // The same rpsF pair, 910000109 with 920000203, that ProjectTest co-aligns by.
        CompareInfo ci = open(pair("910000109", "920000203"), gB.dB.lHomView, CompareInfo.class);
        Dialogs.onEdt(() -> Dialogs.click(ci.bMatrix));
        MatrixWindow mw = Dialogs.window(MatrixWindow.class);
        // A mouse click on the close button must close the matrix window alone, leaving the
        // comparison info window up.
        Dialogs.mouseClick(mw.bClose);
        assertFalse("matrix window closed", mw.isShowing());
        assertTrue(ci.isShowing());
    }

    @Test
    public void matrixOfIdenticalProteinsIsADiagonal() throws Exception {
        select(pair("910000109", "920000203"));
        // The Matrix press is queued before the click, for the dialog that the view button opens.
        Dialogs.press("Matrix");
        click(gB.dB.lHomView + 2, gB.dB.yRow3 + gB.dB.hBut / 2, 0);
        MatrixPanel mp = Dialogs.window(MatrixWindow.class).plotCanvas;
        // Waits until canW is positive, since the buffer below is sized from it.
        Dialogs.await("matrix drawn", () -> mp.canW > 0);
        BufferedImage img = new BufferedImage(mp.canW, mp.canH, BufferedImage.TYPE_INT_RGB);
        // The image is drawn on the event thread into an RGB buffer so its pixels can be read with
        // getRGB.
        EventQueue.invokeAndWait(() -> img.getGraphics().drawImage(mp.getImage(), 0, 0, null));
        int on = 0, off = 0;
        // A black pixel at offset (x, y) from the origin counts as diagonal when x and y differ by
        // at most factor + 1.
        for (int x = 1; x < mp.lenXaxis; x++) {
            for (int y = 1; y < mp.lenYaxis; y++) {
                if (img.getRGB(mp.oriX + x, mp.oriY + y) == Color.black.getRGB()) {
                    if (Math.abs(x - y) <= mp.factor + 1) on++; else off++;
                }
            }
        }
        // Over 90% of the x axis length must be diagonal hits (for lenXaxis 200, more than 180),
        // and stray pixels must stay under a tenth of that count.
        assertTrue("diagonal " + on, on > mp.lenXaxis * 9 / 10);
        assertTrue("off the diagonal " + off, off < on / 10);
    }
}
