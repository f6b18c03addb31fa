import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.Permission;

import MapComponents.Cistron;
import MapComponents.HomPiece;
import org.junit.Test;

/** The main window as main builds it, with the sample project opened from its File menu. */
public class GlaBrowserTest extends ProjectTest {
    @Test
    public void projectLoadsGenomesSequencesAndComparison() {
        StripeList sList = gB.dB.sList;
        assertEquals(3, sList.getSize());
        assertTrue(sList.getSubStripe1().hasSequence());
        assertTrue(sList.getSubStripe2().hasSequence());
        assertEquals(10, sList.getHomolog().getNumObj());
        assertEquals("[FileDialog]", Dialogs.closed.toString());
    }

    @Test
    public void keyboardHelpPageIsFound() {
        Dialogs.menu(gB, "Help", "Keyboard Help");
        assertEquals("[FileDialog, Help]", Dialogs.closed.toString());
    }

    @Test
    public void saveWritesChangedStripeThatReadsBack() throws Exception {
        Cistron a = gB.sList.getSubStripe1();
        File gda = new File(dir, "NC_900001.gda");
        new FileWriter(gda).close();
        gB.checkSave(a);
        Dialogs.menu(gB, "File", "Save");
        assertTrue(a.isSaved());
        StripeList back = new StripeList(new Frame());
        back.parseGenBank(new BufferedReader(new FileReader(gda)), "NC_900001.gda", dir.getPath(), false);
        assertEquals(gB.sList.writeStripe(a), back.writeStripe(back.getStripe(0)));
    }

    /** Chooses File > Quit with the next dialog pressed at the label; returns the exit status, or null. */
    Integer quit(String label) {
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int s) { status[0] = s; throw new SecurityException("exit " + s); }
        });
        Dialogs.press(label);
        try {
            Dialogs.menu(gB, "File", "Quit");
        } catch (SecurityException e) {
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void preferencesWrittenAtQuitReadBack() throws Exception {
        gB.setAutoSave(true);
        gB.dB.setHomolWidth(160);
        assertEquals(Integer.valueOf(0), quit("Quit"));
        Preferences prefs = new Preferences(new Frame());
        prefs.readPreferences(new BufferedReader(new FileReader(new File(System.getProperty("user.home"), ".glabrowser.pref"))));
        assertTrue(prefs.getSave());
        assertEquals(160, prefs.getStripWidth());
    }

    @Test
    public void quitWithUnsavedChangesAnsweredDontSaveWritesNothing() throws Exception {
        File gda = new File(dir, "NC_900001.gda");
        String before = new String(Files.readAllBytes(gda.toPath()));
        gB.sList.getSubStripe1().findCisPiece("910000101").setName("dnaA2");
        gB.checkSave(gB.sList.getSubStripe1());
        assertEquals(Integer.valueOf(0), quit("Don't Save"));
        assertEquals("[FileDialog, QuitDialogue]", Dialogs.closed.toString());
        assertEquals(before, new String(Files.readAllBytes(gda.toPath())));
    }

    /** Co-aligns the sample pair rpsF through Comparison > Co-align by Gene ID. */
    void coalign() {
        Dialogs.answer(d -> {
            CoalignByIDDialogue c = (CoalignByIDDialogue)d;
            c.tfGene1.setText("910000109");
            c.tfGene2.setText("920000203");
            Dialogs.click(c.bOK);
        });
        Dialogs.menu(gB, "Comparison", "Co-align by Gene ID...");
    }

    @Test
    public void unloadOfGenomeTwoTakesItsComparisonAndCoalignment() {
        coalign();
        Cistron b = gB.sList.getSubStripe2();
        Dialogs.press("Unload");
        Dialogs.menu(gB, "File", "Unload", b.getUniqueName());
        assertEquals(1, gB.sList.getSize());
        assertFalse(gB.sList.hasHomolog());
        assertFalse(Dialogs.item(gB, "Comparison", "Revert Co-alignment").isEnabled());
    }

    @Test
    public void unloadAllCancelledKeepsEverythingAndTheCoalignment() {
        coalign();
        Dialogs.press("Cancel");
        Dialogs.menu(gB, "File", "Unload All...");
        assertEquals(3, gB.sList.getSize());
        assertTrue(Dialogs.item(gB, "Comparison", "Revert Co-alignment").isEnabled());
        Dialogs.menu(gB, "Comparison", "Revert Co-alignment");
        assertEquals(0, gB.sList.getSubStripe2().getCoalignDelta());
    }

    @Test
    public void zoomSliderArrowZoomsIn() {
        DerBrowser dB = gB.dB;
        MouseEvent press = new MouseEvent(dB, MouseEvent.MOUSE_PRESSED, 0, 0,
                dB.xZoom + dB.wZoom - 5, dB.yZoom + 10, 1, false);
        Dialogs.onEdt(() -> {
            for (MouseListener l : dB.getMouseListeners()) l.mousePressed(press);
        });
        assertEquals(1, dB.getZoomPos());
        assertEquals(0.5, dB.zoom, 0);
        Dialogs.onEdt(() -> gB.setSize(gB.getWidth() + 100, gB.getHeight() + 100));
        assertEquals("vertical thumb after a resize", (dB.hVis - 2*DerBrowser.SLIDER_CAP) / 2, dB.vert.ele);
    }

    @Test
    public void matrixOfIdenticalProteinsIsADiagonal() throws Exception {
        HomPiece rpsF = null;
        for (HomPiece hp : gB.sList.getHomolog().getPieceArray()) {
            if (hp != null && hp.getPieceMate1().getID().equals("910000109")) rpsF = hp;
        }
        HomPiece pair = rpsF;
        Dialogs.press("Matrix");
        Dialogs.onEdt(() -> new CompareInfo(gB, "Sequence Comparison", pair, true).show());
        MatrixWindow mw = null;
        for (int i = 0; i < 100 && (mw == null || mw.plotCanvas.canW == 0); i++) {
            for (Window w : Window.getWindows()) if (w instanceof MatrixWindow && w.isShowing()) mw = (MatrixWindow)w;
            Thread.sleep(50);
        }
        MatrixPanel mp = mw.plotCanvas;
        BufferedImage img = new BufferedImage(mp.canW, mp.canH, BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> img.getGraphics().drawImage(mp.getImage(), 0, 0, null));
        int on = 0, off = 0;
        for (int x = 1; x < mp.lenXaxis; x++) {
            for (int y = 1; y < mp.lenYaxis; y++) {
                if (img.getRGB(mp.oriX + x, mp.oriY + y) == Color.black.getRGB()) {
                    if (Math.abs(x - y) <= mp.factor + 1) on++; else off++;
                }
            }
        }
        assertTrue("diagonal " + on, on > mp.lenXaxis * 9 / 10);
        assertTrue("off the diagonal " + off, off < on / 10);
    }
}
