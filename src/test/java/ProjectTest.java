import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import MapComponents.HomPiece;
import MapComponents.Piece;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Test base: the main window as main builds it, with the sample project opened from its File menu. */
public abstract class ProjectTest {
    /**
     * A new folder for each test, deleted afterwards, so tests never share files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GlaBrowser gB;
    File dir;

    @Before
    public void openProject() throws Exception {
        Dialogs.start();
        // Set before GlaBrowser is made, so .glabrowser.pref is read and written in the temporary
        // home, not the real one.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        dir = Dialogs.copySamples(tmp.newFolder("data"));
        gB = new GlaBrowser();
        Dialogs.chooseFile(new File(dir, "A_vs_B.prj"));
        Dialogs.menu(gB, "File", "Open Project...");
    }

    @After
    public void close() {
        // Disposes every window, including dialogs left open by keep, so none carries into the
        // next test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** The pair of the two genes, by their IDs. */
    HomPiece pair(String id1, String id2) {
        for (HomPiece hp : gB.sList.getHomolog().getPieceArray()) {
            // Null slots of the pair array are skipped; null is returned when no pair matches.
            if (hp != null && hp.getPieceMate1().getID().equals(id1) && hp.getPieceMate2().getID().equals(id2)) return hp;
        }
        return null;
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

    /** Selects the piece as the program's other windows do, and lets the browser paint it. */
    void select(Piece piece) {
        Dialogs.onEdt(() -> {
            gB.dB.setSelected(piece);
            gB.dB.repaint();
        });
    }

    /**
     * Clicks the browser's button between the bounds on the row, and waits until the dialog it opens
     * at the next paint, if named, has been answered.
     */
    void button(int left, int right, int row, String dialog) {
        int before = Dialogs.opened(0).size();
        // Pressed at the middle of the bounds and half a button height below the row's top.
        click((left + right) / 2, row + gB.dB.hBut / 2, 0);
        // before counts the dialogs already opened, so only ones opened by this click count; a
        // null dialog ends the wait at once.
        Dialogs.await(dialog + " opened", () -> dialog == null || Dialogs.opened(before).contains(dialog));
        Dialogs.settle();
    }

    /** Presses and releases the mouse at a point of the browser, with the modifiers (InputEvent's masks). */
    void click(int x, int y, int modifiers) {
        Dialogs.mouse(gB.dB, MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        Dialogs.mouse(gB.dB, MouseEvent.MOUSE_RELEASED, x, y, modifiers);
    }
}
