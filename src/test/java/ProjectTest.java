import java.awt.Window;
import java.io.File;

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
}
