/*
 * Drives the gene browser's pair buttons, the Co-Align and Revert buttons, and mouse drags on the
 * sample project, and checks how the homolog pairs, the status line, the co-alignment shift and
 * the scroll offset change. Each test selects a piece first, because the buttons act on the
 * selection. A dialog a button opens is answered ahead of time through Dialogs.answer, so the
 * answer has to be queued before the button is pressed. The drag helper sends raw mouse events
 * straight to the browser.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import MapComponents.HomPiece;
import org.junit.Test;

/** The browser's pair buttons and drags on the sample project. */
public class BrowserPairTest extends ProjectTest {

    @Test
    public void addPairButtonPairsTheSelectedGeneWithTheTypedOne() {
        select(gB.sList.getSubStripe1().findCisPiece("910000108"));
        Dialogs.answer(d -> {
            AddHomPiece ah = (AddHomPiece)d;
            ah.tfHom2.setText("920000209");
            Dialogs.click(ah.bOK);
        });
        // The answer queued above gives the AddHomPiece dialog that this button opens its second
        // gene and presses OK.
        button(gB.dB.lHomAdd, gB.dB.rHomAdd, gB.dB.yRow4, "AddHomPiece");
        assertNotNull(pair("910000108", "920000209"));
        // 11 is one pair more than the sample holds, and the delete test below expects 9, one
        // fewer.
        assertEquals(11, gB.sList.getHomolog().getNumObj());
    }

    @Test
    public void deletePairButtonRemovesTheSelectedPairAndDeselectsIt() {
        HomPiece tRNA = pair("NC_900001_3", "NC_900002_3");
        select(tRNA);
        assertEquals("tRNA-Leu v. leuW", gB.dB.statusText);
        Dialogs.answer(d -> Dialogs.click(((DeleteSingleDialogue)d).bOK));
        button(gB.dB.lHomDel, gB.dB.rHomDel, gB.dB.yRow4, "DeleteSingleDialogue");
        assertNull(pair("NC_900001_3", "NC_900002_3"));
        assertEquals(9, gB.sList.getHomolog().getNumObj());
        assertEquals("[NC_900001|NC_900002]", gB.dB.statusText);
        assertNotSame(tRNA, gB.dB.getSelected());
        // Comparison Info, then Find: only Find opens, as nothing is selected.
        click((gB.dB.lHomView + gB.dB.rHomView) / 2, gB.dB.yRow3 + gB.dB.hBut / 2, 0);
        button(gB.dB.lFind, gB.dB.rFind, gB.dB.yRow2, "FindDialogue");
        // The watcher lists every dialog it has met since it was started, so the earlier
        // FileDialog comes first, and Comparison Info adds nothing because nothing is selected.
        assertEquals("[FileDialog, DeleteSingleDialogue, FindDialogue]", Dialogs.closed.toString());
    }

    @Test
    public void coAlignButtonLinesUpThePairAndRevertButtonPutsItBack() {
        select(pair("910000109", "920000203"));
        button(gB.dB.lCoAlign, gB.dB.rCoAlign, gB.dB.yRow4, null);
        // The expected shift is the gap between two midpoints, each halved in integer arithmetic:
        // (5966+6280)/2 = 6123 and (1410+1724)/2 = 1567, which gives 4556 bases.
        int delta = (5966 + 6280) / 2 - (1410 + 1724) / 2;
        assertEquals(delta, gB.sList.getSubStripe2().getCoalignDelta());
        assertEquals(gB.sList.getDefaultRight() + delta, gB.sList.getRightEnd());
        button(gB.dB.lReAlign, gB.dB.rReAlign, gB.dB.yRow4, null);
        assertEquals(0, gB.sList.getSubStripe2().getCoalignDelta());
        assertEquals(gB.sList.getDefaultRight(), gB.sList.getRightEnd());
    }

    @Test
    public void dragsInAZoomedMapMoveByTheDragDistance() {
        DerBrowser dB = gB.dB;
        // Two clicks near the right end of the zoom control must bring the zoom to 0.25 before any
        // drag is measured.
        for (int i = 0; i < 2; i++) click(dB.xZoom + dB.wZoom - 5, dB.yZoom + 10, 0);
        assertEquals(0.25, dB.zoom, 0);
        int offY = dB.win.offY;
        drag(0);
        // A plain drag scrolls, so the vertical offset should grow by the 50 pixels dragged, with
        // 2 pixels of slack.
        assertEquals("scrolled", offY + 50, dB.win.offY, 2);
        int delta = gB.sList.getSubStripe2().getCoalignDelta();
        drag(InputEvent.ALT_DOWN_MASK);
        // An ALT drag shifts genome two instead, by the 50 pixels turned into bases through the
        // window's scaling.
        assertEquals("co-aligned", delta - 50 / dB.win.scaling, gB.sList.getSubStripe2().getCoalignDelta(), 2);
    }

    /** Presses in the empty part of the map, drags 50 pixels up in 2-pixel motion steps, as a slow hand does, and releases. */
    void drag(int modifiers) {
        DerBrowser dB = gB.dB;
        // The point lies between the map width and the visible width, away from any gene, so the
        // press selects nothing.
        int x = dB.x0 + (dB.mapWidth + dB.wVis) / 2;
        // The press starts 25 pixels below the middle of the view, so the release 50 pixels higher
        // lands 25 pixels above it and stays inside the view.
        int y = dB.y0 + dB.hVis / 2 + 25;
        // The left-button mask makes the events read as a left-button drag, whatever other
        // modifiers are passed.
        int mods = modifiers | InputEvent.BUTTON1_DOWN_MASK;
        Dialogs.mouse(dB, MouseEvent.MOUSE_PRESSED, x, y, mods);
        // 25 steps of 2 pixels add up to exactly the 50 pixels at which the release is sent.
        for (int i = 1; i <= 25; i++) Dialogs.mouse(dB, MouseEvent.MOUSE_DRAGGED, x, y - 2 * i, mods);
        Dialogs.mouse(dB, MouseEvent.MOUSE_RELEASED, x, y - 50, mods);
    }
}
