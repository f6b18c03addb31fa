/*
 * Drives the main window on the sample project: loading, help, saving, quitting, unloading and the
 * zoom slider. Each test works through menu items and queued dialog presses, then checks the
 * StripeList, files on disk and the list of dialogs closed so far. File > Quit ends in
 * System.exit, so quit() installs a SecurityManager that records the status and throws to stop the
 * exit, and removes it afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.security.Permission;

import MapComponents.Cistron;
import org.junit.Test;

/** The main window as main builds it, with the sample project opened from its File menu. */
public class GlaBrowserTest extends ProjectTest {
    @Test
    public void projectLoadsGenomesSequencesAndComparison() {
        // Three stripes: the two genomes and the comparison between them, which holds ten pairs.
        StripeList sList = gB.dB.sList;
        assertEquals(3, sList.getSize());
        assertTrue(sList.getSubStripe1().hasSequence());
        assertTrue(sList.getSubStripe2().hasSequence());
        assertEquals(10, sList.getHomolog().getNumObj());
        // Only the project's file dialog has closed, so a clean load raises no alert.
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
        // Truncates the genome's data file to empty, so anything read back can only come from the
        // save.
        new FileWriter(gda).close();
        gB.checkSave(a);
        Dialogs.menu(gB, "File", "Save");
        assertTrue(a.isSaved());
        StripeList back = new StripeList(new Frame());
        // The file is parsed into a fresh StripeList with its own Frame. Both lists then write
        // their stripe out, and equal text means the save round-trips.
        back.parseGenBank(new BufferedReader(new FileReader(gda)), "NC_900001.gda", dir.getPath(), false);
        assertEquals(gB.sList.writeStripe(a), back.writeStripe(back.getStripe(0)));
    }

    /** Chooses File > Quit with the next dialog pressed at the label; returns the exit status, or null. */
    Integer quit(String label) {
        // A one-element array, because the anonymous class can only write through an effectively
        // final captured local; it stays null if exit is never called.
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            // Permits everything else, so the manager blocks nothing but the exit.
            public void checkPermission(Permission p) {}
            // Throwing stops the exit, so the JVM running the tests survives.
            public void checkExit(int s) { status[0] = s; throw new SecurityException("exit " + s); }
        });
        Dialogs.press(label);
        try {
            // The SecurityException from the blocked exit is swallowed, and finally removes the
            // manager even if something else is thrown.
            Dialogs.menu(gB, "File", "Quit");
        } catch (SecurityException e) {
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void preferencesWrittenAtQuitReadBack() throws Exception {
        // Non-default auto-save and strip width, so reading them back proves they were written.
        gB.setAutoSave(true);
        gB.dB.setHomolWidth(160);
        assertEquals(Integer.valueOf(0), quit("Quit"));
        Preferences prefs = new Preferences(new Frame());
        // The preferences file sits in user.home, which ProjectTest points at a new temporary
        // folder for each test.
        prefs.readPreferences(new BufferedReader(new FileReader(new File(System.getProperty("user.home"), ".glabrowser.pref"))));
        assertTrue(prefs.getSave());
        assertEquals(160, prefs.getStripWidth());
    }

    @Test
    public void quitWithUnsavedChangesAnsweredDontSaveWritesNothing() throws Exception {
        File gda = new File(dir, "NC_900001.gda");
        // Keeps the data file's text before the rename, to compare after quitting.
        String before = new String(Files.readAllBytes(gda.toPath()));
        gB.sList.getSubStripe1().findCisPiece("910000101").setName("dnaA2");
        gB.checkSave(gB.sList.getSubStripe1());
        // Don't Save still exits with status 0, through the QuitDialogue seen in the closed list.
        assertEquals(Integer.valueOf(0), quit("Don't Save"));
        assertEquals("[FileDialog, QuitDialogue]", Dialogs.closed.toString());
        assertEquals(before, new String(Files.readAllBytes(gda.toPath())));
    }

    @Test
    public void unloadOfGenomeTwoTakesItsComparisonAndCoalignment() {
        // Co-aligns first, so the test can check that unloading clears the co-alignment.
        coalign();
        Cistron b = gB.sList.getSubStripe2();
        Dialogs.press("Unload");
        Dialogs.menu(gB, "File", "Unload", b.getUniqueName());
        // Size 1 and no homolog: unloading the second genome takes the comparison with it, and
        // Revert Co-alignment becomes disabled.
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
        // Cancelling kept the co-alignment, and reverting it leaves genome two's co-align offset
        // at zero.
        assertEquals(0, gB.sList.getSubStripe2().getCoalignDelta());
    }

    @Test
    public void zoomSliderArrowZoomsIn() {
        DerBrowser dB = gB.dB;
        // A press 5 pixels inside the right end of the zoom slider and 10 below its top; it must
        // set zoom position 1 and a zoom factor of 0.5.
        MouseEvent press = new MouseEvent(dB, MouseEvent.MOUSE_PRESSED, 0, 0,
                dB.xZoom + dB.wZoom - 5, dB.yZoom + 10, 1, false);
        Dialogs.onEdt(() -> {
            // Delivered directly to the browser's mouse listeners inside Dialogs.onEdt, not posted
            // as a system event.
            for (MouseListener l : dB.getMouseListeners()) l.mousePressed(press);
        });
        assertEquals(1, dB.getZoomPos());
        assertEquals(0.5, dB.zoom, 0);
        Dialogs.onEdt(() -> gB.setSize(gB.getWidth() + 100, gB.getHeight() + 100));
        // After the window grows by 100 each way, the vertical thumb must be half the visible
        // height less both caps: for hVis 400 and a cap of 10, (400 - 20) / 2 = 190.
        assertEquals("vertical thumb after a resize", (dB.hVis - 2*DerBrowser.SLIDER_CAP) / 2, dB.vert.ele);
    }
}
