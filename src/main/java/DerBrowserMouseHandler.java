/*
 * Forwards every mouse press, click and release to the given DerBrowser's showPopup, passing the
 * event unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DerBrowserMouseHandler extends MouseAdapter {
  public void mousePressed(MouseEvent e) {
    browser.showPopup(e);
  }
  public void mouseClicked(MouseEvent e) {
    browser.showPopup(e);
  }
  public void mouseReleased(MouseEvent e) {
    browser.showPopup(e);
  }
  DerBrowserMouseHandler(DerBrowser browser) {
    this.browser = browser;
  }
  private final DerBrowser browser;
}
