import java.awt.AWTException;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helper: a daemon thread that answers each dialog as it opens, with the next answer queued
 * by the test or else by closing it, so that the program's modal dialogs do not block a test. It
 * keeps the classes of the dialogs it answered.
 */
public class Dialogs {
    /**
     * Every dialog the watcher saw, kept ones too, by simple class name in the order they
     * appeared; the watcher and opened share the class lock over it.
     */
    static final List<String> closed = new ArrayList<String>();
    /** The dialogs answered with keep, which stay open. */
    static final List<Window> kept = new CopyOnWriteArrayList<Window>();
    private static final ConcurrentLinkedQueue<Consumer<Dialog>> answers = new ConcurrentLinkedQueue<Consumer<Dialog>>();
    private static final Set<Consumer<Dialog>> keepers = ConcurrentHashMap.newKeySet();
    private static Thread watcher;

    /**
     * Clears each test's records; the watcher thread is made only once and lives on between tests.
     */
    static synchronized void start() {
        closed.clear();
        kept.clear();
        answers.clear();
        if (watcher != null) return;
        watcher = new Thread(() -> {
            // Windows already answered, so a dialog still showing is never answered twice.
            List<Window> done = new ArrayList<Window>();
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && !done.contains(w)) {
                        done.add(w);
                        synchronized (Dialogs.class) { closed.add(w.getClass().getSimpleName()); }
                        // Answers go to dialogs in the order they appear; with none queued, the
                        // dialog is only closed.
                        Consumer<Dialog> answer = answers.poll();
                        // A modal dialog's show keeps the event queue running, so this runs while
                        // the program waits in it.
                        EventQueue.invokeLater(() -> {
                            if (answer != null) answer.accept((Dialog)w);
                            // keepers holds the very answer object passed to keep, so only that
                            // dialog stays open.
                            if (answer != null && keepers.remove(answer)) kept.add(w);
                            else if (w.isShowing()) w.dispose();
                        });
                    }
                }
                // Polls every 50 ms; an interrupt ends the thread.
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        // A daemon, so it never holds the JVM open after the tests.
        watcher.setDaemon(true);
        watcher.start();
    }

    /** The next dialog to open gets this answer. */
    static void answer(Consumer<Dialog> answer) {
        answers.add(answer);
    }

    /** The next dialog to open gets this answer and stays open, for the test to go on with. */
    static void keep(Consumer<Dialog> answer) {
        keepers.add(answer);
        answers.add(answer);
    }

    /** Waits until every dialog that is not kept has been answered and closed. */
    static void settle() {
        // Gives up after 200 × 50 ms = 10 s without failing; queued events are still let run.
        for (int i = 0; i < 200; i++) {
            boolean open = false;
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && !kept.contains(w)) open = true;
            }
            if (!open) break;
            sleep(50);
        }
        idle();
    }

    /** The classes of the dialogs opened since the first ones, copied while the watcher cannot add to them. */
    static synchronized List<String> opened(int first) {
        return new ArrayList<String>(closed.subList(first, closed.size()));
    }

    /** Waits until the condition holds, and fails if it does not. */
    static void await(String what, BooleanSupplier done) {
        // Up to 600 × 50 ms = 30 s.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) sleep(50);
        if (!done.getAsBoolean()) throw new AssertionError(what);
    }

    /** The showing window of this class, waited for. */
    static <T extends Window> T window(Class<T> type) {
        // Up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            }
            sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Clicks the middle of the component with the real mouse, so that a blocked window ignores it. */
    static void mouseClick(Component c) {
        // With no window manager a new window may still read 0,0 while the X server shows it elsewhere; a move makes them agree.
        Component top = c;
        while (!(top instanceof Window)) top = top.getParent();
        Window w = (Window)top;
        onEdt(() -> w.setLocation(w.getX() + 1, w.getY()));
        idle();
        // Read after the move has been handled, so it matches where the X server shows the window.
        Point p = c.getLocationOnScreen();
        try {
            Robot robot = new Robot();
            robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
        } catch (AWTException e) {
            throw new AssertionError(e);
        }
        // The real click reaches the queue late; 300 ms is allowed before waiting for idle.
        sleep(300);
        idle();
    }

    /** Sends the component a mouse event at the point, with the modifiers (InputEvent's masks), as the mouse would. */
    static void mouse(Component c, int id, int x, int y, int modifiers) {
        // A click count of 1 and no popup trigger; the event goes straight to the component, not
        // through the system queue.
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false)));
    }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** The next dialog to open is a file dialog, and this file is chosen in it. */
    static void chooseFile(File file) {
        // The folder is given with a trailing separator.
        answer(d -> {
            ((FileDialog)d).setDirectory(file.getParent() + File.separator);
            ((FileDialog)d).setFile(file.getName());
        });
    }

    /** The next dialog to open is answered by pressing its button with this label. */
    static void press(String label) {
        answer(d -> click(button(d, label)));
    }

    /**
     * Depth first; null when no button has the label.
     */
    static Button button(Container c, String label) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof Button && label.equals(((Button)comp).getLabel())) return (Button)comp;
            if (comp instanceof Container) {
                Button b = button((Container)comp, label);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Chooses the item of the Choice as a user does, so that its listeners hear of it. */
    static void pick(Choice c, String item) {
        // select from code sends no ItemEvent, so the listeners are told by hand, on the caller's
        // thread.
        c.select(item);
        for (ItemListener l : c.getItemListeners()) {
            l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        }
    }

    /**
     * Calls the listeners directly on the caller's thread, whether or not the button is enabled or
     * showing.
     */
    static void click(Button b) {
        for (ActionListener l : b.getActionListeners()) {
            l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
        }
    }

    /** Chooses the menu item at the path of labels from the frame's menu bar, as a user does. */
    static void menu(Frame frame, String... path) {
        MenuItem item = item(frame, path);
        // A disabled item fails the test, as a user could not choose it.
        if (!item.isEnabled()) throw new AssertionError("disabled: " + String.join(" > ", path));
        onEdt(() -> {
            for (ActionListener l : item.getActionListeners()) {
                l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
            }
        });
    }

    /** The menu item at the path of labels in the frame's menu bar. */
    static MenuItem item(Frame frame, String... path) {
        MenuBar bar = frame.getMenuBar();
        Menu menu = null;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // If labels repeat, the last match wins; an unknown label leaves null.
            if (bar.getMenu(i).getLabel().equals(path[0])) menu = bar.getMenu(i);
        }
        MenuItem item = menu;
        for (int p = 1; p < path.length; p++) {
            // Every label but the last must name a submenu.
            menu = (Menu)item;
            item = null;
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i).getLabel().equals(path[p])) item = menu.getItem(i);
            }
        }
        return item;
    }

    /**
     * Runs the job on the event thread, as the program's own events run, then lets the paints it
     * asked for run and the dialogs they opened be answered.
     */
    static void onEdt(Runnable job) {
        try {
            EventQueue.invokeAndWait(job);
        } catch (InvocationTargetException e) {
            // The job's own exception is rethrown so the test reports it; errors, failed
            // assertions among them, are wrapped.
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
            throw new AssertionError(e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // After the job, any dialog it opened is answered before returning.
        settle();
    }

    /** Lets the events already queued, paints among them, run. */
    static void idle() {
        try {
            new Robot().waitForIdle();
        } catch (AWTException e) {
            throw new AssertionError(e);
        }
    }

    /** A test data file from the class path. */
    static BufferedReader sample(String name) {
        // Dialogs is in no package, so samples/ is read from the root of the class path.
        return new BufferedReader(new InputStreamReader(Dialogs.class.getResourceAsStream("samples/" + name)));
    }

    /** Copies the test data files into the folder, where the program may write them. */
    static File copySamples(File dir) throws Exception {
        for (String name : new String[] {"NC_900001.gda", "NC_900001.seq", "NC_900002.gda", "NC_900002.seq",
                "A_vs_B.hom", "A_vs_B.prj", "NC_900001.ptt", "NC_900002_cog.txt", "NC_900001_replication.set"}) {
            copySample(dir, name);
        }
        return dir;
    }

    /** Copies the test data file into the folder, and returns the copy. */
    static File copySample(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // Replaces an earlier copy, so a file the program changed is reset.
        Files.copy(Dialogs.class.getResourceAsStream("samples/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
