import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import MapComponents.Cistron;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import org.junit.Test;

/** The Comparison menu and the diagram windows of the main window, on the sample project. */
public class ComparisonMenuTest extends ProjectTest {

    @Test
    public void coalignByGeneIdMovesGenomeTwoAndRevertPutsItBack() {
        Dialogs.answer(d -> {
            CoalignByIDDialogue c = (CoalignByIDDialogue)d;
            c.tfGene1.setText("910000109");
            c.tfGene2.setText("920000203");
            Dialogs.click(c.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Co-align by Gene ID...");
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
        String before = gB.sList.writeStripe(b);
        Menu comparison = null;
        for (int i = 0; i < gB.getMenuBar().getMenuCount(); i++) {
            if (gB.getMenuBar().getMenu(i).getLabel().equals("Comparison")) comparison = gB.getMenuBar().getMenu(i);
        }
        CheckboxMenuItem item = null;
        for (int i = 0; i < comparison.getItemCount(); i++) {
            if (comparison.getItem(i).getLabel().equals("Reverse Second Genome")) item = (CheckboxMenuItem)comparison.getItem(i);
        }
        CheckboxMenuItem reverse = item;
        assertTrue(reverse.isEnabled());
        Dialogs.onEdt(() -> {
            reverse.setState(true);
            for (ItemListener l : reverse.getItemListeners()) {
                l.itemStateChanged(new ItemEvent(reverse, ItemEvent.ITEM_STATE_CHANGED, reverse.getLabel(), ItemEvent.SELECTED));
            }
        });
        assertTrue(b.isReversed());
        assertEquals(before, gB.sList.writeStripe(b));
        assertTrue(b.isReversed());
    }

    @Test
    public void scoreFilterHidesLowScorePairs() {
        Dialogs.answer(d -> {
            ScorePrefDialogue s = (ScorePrefDialogue)d;
            s.minField.setText("30");
            Dialogs.click(s.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Score Display Filter...");
        Homolog hom = gB.sList.getHomolog();
        assertEquals(0.3f, hom.getCutoffMin(), 1e-6);
        assertFalse(pair("910000107", "920000208").getDisplay());
        assertTrue(pair("910000107", "920000207").getDisplay());
        assertEquals(7, hom.findPairs(new Vector()).size());
    }

    @Test
    public void updateScoresFillsBlankIdentities() throws Exception {
        Homolog hom = gB.sList.getHomolog();
        HomPiece blank = pair("910000103", "920000208");
        assertEquals(0f, blank.getSWscore(), 0);
        assertTrue(hom.isSaved());
        Dialogs.answer(d -> Dialogs.click(((FitUpdateDialogue)d).bStart));
        Dialogs.menu(gB, "Comparison", "Update Scores...");
        for (int i = 0; i < 600 && hom.isSaved(); i++) Thread.sleep(50);
        assertFalse(hom.isSaved());
        assertTrue(blank.getSWscore() > 0 && blank.getNWscore() > 0);
        assertEquals(0.9239, pair("910000101", "920000201").getSWscore(), 0.0001);
    }

    @Test
    public void horizontalDiagramOpensOnceAndSavesPostScript() throws Exception {
        Cistron a = gB.sList.getSubStripe1();
        Dialogs.menu(gB, "View", "Horizontal Diagram", a.getUniqueName());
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
        Dialogs.chooseFile(ps);
        HoriGraphWindow window = hw;
        Dialogs.onEdt(() -> Dialogs.click(window.bPS));
        String text = new String(Files.readAllBytes(ps.toPath()));
        assertTrue(text.startsWith("%!PS-Adobe-2.0"));
        assertTrue(text.contains("(Exemplibacter primus A1) show") && text.contains("showpage"));
    }

    @Test
    public void dotPlotOpensOnTheComparison() {
        Dialogs.menu(gB, "View", "Dot Plot");
        DotPlotWindow dp = (DotPlotWindow)gB.getWindowManager().findDotPlotWindow().getFrame();
        assertTrue(dp.isShowing());
        assertSame(gB.sList.getHomolog(), dp.homol);
    }
}
