// A small stand-in written for this project from its callers, for a library that no package
// registry serves: a button showing an image, with a help bubble when the mouse rests on it.
package gjt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import javax.swing.Timer;

/**
 * An image framed by a raised 3D border, sunk while the mouse button is held on it. A click
 * (press and release over the button) sends an ActionEvent whose source is the button.
 */
public class ImageButton extends Canvas {

    private Image image;
    private int thickness = 2;
    private boolean down;
    private ActionListener actionListener;
    private String bubbleHelp;
    private Window bubble;
    private final Timer bubbleTimer = new Timer(1000, e -> showBubble());

    public ImageButton() {
        bubbleTimer.setRepeats(false);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
        invalidate();
        repaint();
    }

    public void setImage(Image image) {
        this.image = image;
        invalidate();
        repaint();
    }

    public void addActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    public void setBubbleHelp(String text) {
        bubbleHelp = text;
    }

    /** How long (ms) the mouse must rest on the button before the help bubble shows. */
    public void setBubbleInterval(long millis) {
        bubbleTimer.setInitialDelay((int) millis);
    }

    public Dimension getPreferredSize() {
        int w = image == null ? 0 : Math.max(image.getWidth(this), 0);
        int h = image == null ? 0 : Math.max(image.getHeight(this), 0);
        return new Dimension(w + 2 * thickness, h + 2 * thickness);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        if (image != null) {
            g.drawImage(image, thickness, thickness, this);
        }
        g.setColor(getBackground());
        for (int i = 0; i < thickness; i++) {
            g.draw3DRect(i, i, d.width - 1 - 2 * i, d.height - 1 - 2 * i, !down);
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                hideBubble();
                down = true;
                repaint();
                break;
            case MouseEvent.MOUSE_RELEASED:
                if (down && contains(e.getPoint()) && actionListener != null) {
                    actionListener.actionPerformed(
                        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
                }
                down = false;
                repaint();
                break;
            case MouseEvent.MOUSE_ENTERED:
                bubbleTimer.restart();
                break;
            case MouseEvent.MOUSE_EXITED:
                hideBubble();
                down = false;
                repaint();
                break;
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED && bubble == null) {
            bubbleTimer.restart();
        }
        super.processMouseMotionEvent(e);
    }

    private void showBubble() {
        if (bubbleHelp == null || !isShowing()) {
            return;
        }
        Component top = this;
        while (!(top instanceof Window)) {
            top = top.getParent();
        }
        bubble = new Window((Window) top);
        Label label = new Label(bubbleHelp);
        label.setBackground(new Color(255, 255, 225));
        bubble.add(label);
        bubble.pack();
        Point p = getLocationOnScreen();
        bubble.setLocation(p.x, p.y + getSize().height + 2);
        bubble.setVisible(true);
    }

    private void hideBubble() {
        bubbleTimer.stop();
        if (bubble != null) {
            bubble.dispose();
            bubble = null;
        }
    }
}
