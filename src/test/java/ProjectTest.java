import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import MapComponents.HomPiece;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Test base: the main window as main builds it, with the sample project opened from its File menu. */
public abstract class ProjectTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GlaBrowser gB;
    File dir;

    @Before
    public void openProject() throws Exception {
        Dialogs.start();
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        dir = Dialogs.copySamples(tmp.newFolder("data"));
        gB = new GlaBrowser();
        Dialogs.chooseFile(new File(dir, "A_vs_B.prj"));
        Dialogs.menu(gB, "File", "Open Project...");
    }

    @After
    public void close() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** The pair of the two genes, by their IDs. */
    HomPiece pair(String id1, String id2) {
        for (HomPiece hp : gB.sList.getHomolog().getPieceArray()) {
            if (hp != null && hp.getPieceMate1().getID().equals(id1) && hp.getPieceMate2().getID().equals(id2)) return hp;
        }
        return null;
    }

    /** Presses and releases the mouse at a point of the browser, with the modifiers (InputEvent's masks). */
    void click(int x, int y, int modifiers) {
        Dialogs.onEdt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                gB.dB.dispatchEvent(new MouseEvent(gB.dB, id, System.currentTimeMillis(), modifiers, x, y, 1, false));
            }
        });
    }
}
