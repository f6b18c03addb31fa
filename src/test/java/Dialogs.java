import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a daemon thread that closes each dialog as it opens, so that the program's modal
 * alerts and questions do not block a test, and keeps the classes of the dialogs it closed.
 */
public class Dialogs {
    static final List<String> closed = new ArrayList<String>();
    private static Thread watcher;

    static synchronized void start() {
        closed.clear();
        if (watcher != null) return;
        watcher = new Thread(() -> {
            List<Window> done = new ArrayList<Window>();
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && !done.contains(w)) {
                        done.add(w);
                        synchronized (Dialogs.class) { closed.add(w.getClass().getSimpleName()); }
                        EventQueue.invokeLater(() -> w.dispose());
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    /** A test data file from the class path. */
    static BufferedReader sample(String name) {
        return new BufferedReader(new InputStreamReader(Dialogs.class.getResourceAsStream("samples/" + name)));
    }
}
