import java.awt.Color;
import java.awt.Graphics;

/**
 * A slider that its browser draws and drives: a track with a stepping arrow cap at each end and a
 * thumb. It is not a Component; the browser paints it into its own Graphics and passes its mouse
 * presses, drags and releases on. Positions run from 0 at the left or top end to the maximum at
 * the right or bottom end, and each move made with the mouse is reported to the browser through
 * sliderAction(position, name).
 */
public class MapSlider {

  /**
   * A thumb shorter than this would vanish at high zoom, so it is drawn and moved at this length.
   */
  final static int MIN_ELE = 8;

  final static int NONE = 0;
  final static int LOW_ARROW = 1;   // Left or top arrow.
  final static int HIGH_ARROW = 2;  // Right or bottom arrow.
  final static int THUMB = 3;

  int x;
  int y;
  int width;
  int height;
  int maxPos;         // Positions run from 0 to maxPos.
  double stepFraction;
  int cap;            // Length of each arrow cap along the slider.
  int ele;            // Length of the thumb.
  boolean horizontal;
  int pos;

  Color sliderColor;
  Color troughColor;
  Color textColor;

  MapBrowser browser;
  String name;

  /**
   * Holds which part the current press began on; it decides which arrow is drawn pressed and
   * whether a drag moves the thumb.
   */
  int clicked = NONE;
  int dragOffset;     // Press point minus the thumb start, along the slider.


  /**
   * Height comes before width, so a vertical slider of the map height is (x, y, hVis, 21) and a
   * horizontal one is (x, y, 21, wVis). The step of an arrow is stepFraction of the positions, at
   * least one: 0.025 of 2000 gives 50, 0.2 of 9 gives 1.
   */
  public MapSlider(int x, int y, int height, int width, int maxPos, double stepFraction, int cap,
                   int ele, boolean horizontal, int startPos, Color sliderColor, Color troughColor,
                   Color textColor, MapBrowser browser, String name) {
    this.x = x;
    this.y = y;
    this.height = height;
    this.width = width;
    this.maxPos = maxPos;
    this.stepFraction = stepFraction;
    this.cap = cap;
    this.ele = ele;
    this.horizontal = horizontal;
    this.pos = startPos;
    this.sliderColor = sliderColor;
    this.troughColor = troughColor;
    this.textColor = textColor;
    this.browser = browser;
    this.name = name;
  }


  /**
   * Places the thumb without telling the browser, which has already acted on the position.
   */
  public void setStartPos(int pos, String name) {
    this.pos = pos;
  }


  public int getCurrentPosition() {
    return pos;
  }


  /**
   * Places the thumb without telling the browser.
   */
  public void setCurrentPosition(int pos) {
    this.pos = pos;
  }


  /**
   * Sets the thumb length and places the thumb so that its centre sits at relPos (0 to 1) of the
   * track, kept within the track. The browser has already moved its view, so it is not told. With
   * a track of 300, a thumb of 150 and relPos 0.5, the thumb starts at 75 of a travel of 150, which
   * is position 1000 of 2000.
   */
  public void changeEle(int ele, double relPos) {
    this.ele = ele;
    int travel = getTravel();
    if (travel <= 0) {
      pos = 0;
      return;
    }
    // Centring the thumb on relPos: with a track of 300, a thumb of 150 and relPos 0.5, start =
    // 150 - 75 = 75.
    double start = relPos*getTrack() - getEle()/2.0;
    if (start < 0) start = 0;
    if (start > travel) start = travel;
    pos = (int)Math.round(start*maxPos/travel);
  }


  public boolean inside(int px, int py) {
    return px >= x && px < x+width && py >= y && py < y+height;
  }


  /**
   * An arrow steps one step, the track either side of the thumb moves one thumb length (at least
   * one step) towards the press, and the thumb starts a drag. Nothing moves when the thumb fills
   * the track.
   */
  public void mouseDown(int px, int py) {
    int along = horizontal ? px-x : py-y;
    int length = getLength();
    int travel = getTravel();

    // The low cap is tested first, so on a slider shorter than two caps every press counts as the
    // low arrow.
    if (along < cap) {
      clicked = LOW_ARROW;
      // With no travel the arrow is still drawn pressed, but the position stays put.
      if (travel > 0) moveTo(pos-getStep());
    }
    else if (along >= length-cap) {
      clicked = HIGH_ARROW;
      if (travel > 0) moveTo(pos+getStep());
    }
    else if (travel > 0) {
      int thumbStart = cap+getThumbStart();
      // A page is one thumb length in positions: a thumb of 150 over a travel of 150 with maxPos
      // 2000 gives 2000, truncated to int.
      int page = Math.max(getStep(), (int)((double)getEle()*maxPos/travel));
      if (along < thumbStart) {
        moveTo(pos-page);
      }
      else if (along >= thumbStart+getEle()) {
        moveTo(pos+page);
      }
      else {
        clicked = THUMB;
        // Remembering where on the thumb the press fell keeps that point under the pointer during
        // the drag.
        dragOffset = along-thumbStart;
      }
    }
  }


  /**
   * Only a drag that began on the thumb moves it; the thumb follows the pointer along the track.
   */
  public void mouseDrag(int px, int py) {
    int travel = getTravel();
    if (clicked != THUMB || travel <= 0) return;
    int along = horizontal ? px-x : py-y;
    // Subtracting the offset and the low cap turns the pointer into a thumb start within the
    // track, so the thumb does not jump to the pointer.
    int start = along-dragOffset-cap;
    if (start < 0) start = 0;
    if (start > travel) start = travel;
    moveTo((int)Math.round((double)start*maxPos/travel));
  }


  /**
   * Ends a press: the arrow is drawn released and a drag stops.
   */
  public void resetClick() {
    clicked = NONE;
  }


  public void drawSlider(Graphics g) {
    int length = getLength();
    int thick = horizontal ? height : width;
    int track = getTrack();
    // A thumb longer than the track is drawn at the track length so it stays inside the caps.
    int thumbLen = Math.min(getEle(), track);
    int thumbStart = cap+getThumbStart();

    // Trough.
    g.setColor(troughColor);
    if (horizontal) {
      g.fillRect(x+cap, y, track, thick);
    }
    else {
      g.fillRect(x, y+cap, thick, track);
    }

    // Arrow caps, drawn pressed while held.
    drawCap(g, 0, thick, false, clicked == LOW_ARROW);
    drawCap(g, length-cap, thick, true, clicked == HIGH_ARROW);

    // Thumb, with three grip lines at its middle when there is room.
    g.setColor(sliderColor);
    if (horizontal) {
      g.fill3DRect(x+thumbStart, y, thumbLen, thick, true);
    }
    else {
      g.fill3DRect(x, y+thumbStart, thick, thumbLen, true);
    }
    if (thumbLen > 10) {
      g.setColor(textColor);
      int mid = thumbStart+thumbLen/2;
      for (int i = -2; i <= 2; i += 2) {
        if (horizontal) {
          g.drawLine(x+mid+i, y+4, x+mid+i, y+thick-5);
        }
        else {
          g.drawLine(x+4, y+mid+i, x+thick-5, y+mid+i);
        }
      }
    }

    // Outline.
    g.setColor(textColor);
    // drawRect covers one pixel more than its width and height, hence the minus one to stay inside
    // the slider.
    g.drawRect(x, y, width-1, height-1);
  }


  /**
   * Draws one arrow cap starting at along, with a triangle pointing away from the track.
   */
  private void drawCap(Graphics g, int along, int thick, boolean high, boolean pressed) {
    g.setColor(sliderColor);
    if (horizontal) {
      g.fill3DRect(x+along, y, cap, thick, !pressed);
    }
    else {
      g.fill3DRect(x, y+along, thick, cap, !pressed);
    }

    g.setColor(pressed ? Color.white : textColor);
    // The triangle is a quarter of the smaller cap side, at least 2: a cap of 16 on a slider 21
    // thick gives 4.
    int half = Math.max(2, Math.min(cap, thick)/4);
    int c1 = along+cap/2;     // Centre along the slider.
    int c2 = thick/2;         // Centre across the slider.
    int tip = high ? c1+half : c1-half;
    int base = high ? c1-half : c1+half;
    int[] a = {tip, base, base};
    int[] b = {c2, c2-half-1, c2+half+1};
    if (horizontal) {
      g.fillPolygon(shift(a, x), shift(b, y), 3);
    }
    else {
      g.fillPolygon(shift(b, x), shift(a, y), 3);
    }
  }


  private int[] shift(int[] v, int by) {
    int[] s = new int[v.length];
    for (int i = 0; i < v.length; i++) s[i] = v[i]+by;
    return s;
  }


  /**
   * Clamps the new position to the range and reports it to the browser when it changed.
   */
  private void moveTo(int newPos) {
    if (newPos < 0) newPos = 0;
    if (newPos > maxPos) newPos = maxPos;
    // An unchanged clamped position is not reported, so pressing an arrow at an end never calls
    // the browser.
    if (newPos == pos) return;
    pos = newPos;
    browser.sliderAction(pos, name);
  }


  private int getLength() {
    return horizontal ? width : height;
  }


  private int getTrack() {
    return getLength()-2*cap;
  }


  private int getEle() {
    // The thumb is never sized below MIN_ELE, so travel and page use this length too, not the raw
    // ele.
    return Math.max(ele, MIN_ELE);
  }


  /**
   * The distance the thumb can move; 0 or less when it fills the track.
   */
  private int getTravel() {
    return getTrack()-getEle();
  }


  private int getStep() {
    return Math.max(1, (int)(stepFraction*maxPos));
  }


  /**
   * The thumb's start within the track for the current position.
   */
  private int getThumbStart() {
    int travel = getTravel();
    if (travel <= 0) return 0;
    // Inverse of the mapping in mouseDrag: position 1000 of 2000 with a travel of 150 starts the
    // thumb at 75.
    return (int)Math.round((double)pos*travel/maxPos);
  }
}
