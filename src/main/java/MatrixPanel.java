import MapComponents.CisPiece;

import Elverel.TickCalc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Dot matrix of the proteins of two genes. The first gene runs down the Y axis from the top and
 * the second along the X axis from the left, so identical proteins give a diagonal from the top
 * left corner. A dot marks residue pair (i, j) when the window of windowSize residue pairs along
 * the diagonal through it holds at least cutOff percent identical pairs.
 */
public class MatrixPanel extends Panel {

	// POINTER TO MATRIX WINDOW
	MatrixWindow win;

	// GENES AND THEIR PROTEINS
	CisPiece gene1, gene2;
	String prot1, prot2;

	// TITLE
	String title = "";

	// CANVAS PIXEL DIMENSIONS
	int canW, canH;

	// SPACE RESERVED FOR LABELS
	int oriX, oriY;

	// PLOT DIMENSIONAL PARAMETERS
	int lenXaxis, lenYaxis;
	double factor;	// PIXELS PER RESIDUE, THE SAME ON BOTH AXES

	// STRINGENCY AS A PERCENTAGE (0-100) OF IDENTICAL PAIRS IN A WINDOW
	int cutOff = 0;

	// RESIDUES IN A WINDOW
	int windowSize = 1;

	// OFFSCREEN REPRESENTATION OF THE PLOT
	Image plotImage;

	// LABEL OF THE Y AXIS
	private VerticalLabel yLabel;

	// FONTS
	private Font titleF, scaleF;

	// SOME FINAL VARIABLES
	private final int TICK_LEN = 5;

	// VARIABLES FOR OFFSCREEN DRAWING
	private Image bufferI;
	private Graphics bufferG;

	// CONSTRUCTOR TO INITIALIZE OBJECT
	public MatrixPanel(CisPiece gene1, CisPiece gene2, MatrixWindow win) {

		this.win = win;
		this.gene1 = gene1;
		this.gene2 = gene2;

		// THE PROTEINS ARE TRANSLATED ONCE
		prot1 = gene1.getProtein();
		// Later edits to the genes are not seen by this panel.
		prot2 = gene2.getProtein();

		title = gene1.getName() + " v. " + gene2.getName();

		// SET FONTS
		titleF = new Font("SansSerif", Font.BOLD, 11);
		scaleF = new Font("SansSerif", Font.PLAIN, 9);

		// GENERAL APPEARANCE
		setBackground(Color.white);
		setLayout(null);

		yLabel = new VerticalLabel(gene1.getName() + " (aa)", scaleF);
		add(yLabel);
	}

	// OVERRIDE OF UPDATE METHOD TO ELIMINATE FLICKERING
	public void update(Graphics g) {
		// Painting the whole panel from the offscreen image makes the default clear before paint
		// unnecessary.
		paint(g);
	}

	// PAINT METHOD (OVERRIDE OF CONTAINER DEFAULT PAINT)
	public void paint(Graphics g) {

		// CALCULATE AXIS DIMENSIONS
		calcDimensions(g);

		// CREATE BUFFERED IMAGE
		bufferI = createImage(getSize().width, getSize().height);
		bufferG = bufferI.getGraphics();

		// PAINT OFFSCREEN
		paintOffscreen(bufferG);

		// DRAW OFFSCREEN
		g.drawImage(bufferI, 0, 0, this);
		// Only the buffer's Graphics is disposed here; the Graphics passed in belongs to the
		// caller.
		bufferG.dispose();
	}

	/**
	 * Draws the whole plot with the dimensions of the last paint, so paint must have run first.
	 */
	public void paintOffscreen(Graphics g) {
		// BACKGROUND AND OUTLINE OF PANEL AREA
		g.setColor(Color.white);
		g.fillRect(0, 0, canW, canH);
		g.setColor(Color.black);
		g.drawRect(0, 0, canW - 1, canH - 1);

		// TITLE
		drawTitle(g);

		// AXES, TICKS AND LABELS
		drawAxes(g);

		// DOTS
		plotDots(g);
	}

	/**
	 * Each diagonal is walked once with a running count of identical pairs in the window. The dot
	 * goes on the window's middle pair (the earlier of the two middle pairs for an even window), so
	 * the first and last (windowSize-1)/2 or windowSize/2 pairs of a diagonal never get one. With
	 * window 3 and cutoff 70, all 3 pairs must be identical, as 2 of 3 is only 66%.
	 */
	public void plotDots(Graphics g) {
		int n1 = prot1.length();
		int n2 = prot2.length();
		int w = windowSize;
		int half = (w - 1) / 2;

		// PIXELS ALREADY DRAWN (SEVERAL RESIDUES SHARE ONE PIXEL ON A LONG PROTEIN)
		boolean[][] drawn = new boolean[lenXaxis + 1][lenYaxis + 1];

		g.setColor(Color.black);

		// DIAGONAL d HOLDS THE PAIRS WITH j - i = d
		for (int d = -(n1 - 1); d < n2; d++) {
			int i0 = Math.max(0, -d);
			int j0 = Math.max(0, d);
			// Length of the diagonal from its first pair: on the main diagonal of proteins 5 and 3
			// long it is 3.
			int len = Math.min(n1 - i0, n2 - j0);

			int count = 0;
			for (int t = 0; t < len; t++) {
				// ADD THE PAIR ENTERING THE WINDOW, DROP THE ONE LEAVING IT
				if (prot1.charAt(i0 + t) == prot2.charAt(j0 + t)) {
					count++;
				}
				// Once more than w pairs are seen, the pair w back has left the window and its
				// match is removed from count.
				if (t >= w && prot1.charAt(i0 + t - w) == prot2.charAt(j0 + t - w)) {
					count--;
				}

				// THE WINDOW ENDING AT t IS FULL: TEST IT AGAINST THE CUTOFF
				if (t >= w - 1 && count * 100 >= cutOff * w) {
					int start = t - w + 1;
					// With window 4, half is 1, so the window start..start+3 puts its dot on
					// start+1.
					plotCell(g, i0 + start + half, j0 + start + half, drawn);
				}
			}
		}
	}

	/**
	 * Fills the pixels of residue pair (i, j): row i of the first protein, column j of the second.
	 */
	private void plotCell(Graphics g, int i, int j, boolean[][] drawn) {
		int x = (int)(j * factor);
		int y = (int)(i * factor);
		// On a long protein several pairs share a pixel; it is filled only once.
		if (drawn[x][y]) {
			return;
		}
		drawn[x][y] = true;
		// A cell spans to where the next residue starts, at least one pixel: at factor 2.5, j=1
		// runs from pixel 2 to 5, 3 wide.
		int cellW = Math.max(1, (int)((j + 1) * factor) - x);
		int cellH = Math.max(1, (int)((i + 1) * factor) - y);
		g.fillRect(oriX + x, oriY + y, cellW, cellH);
	}

	private void calcDimensions(Graphics g) {
		/*
		 *  CALCULATE THE DIMENSIONS OF THE PLOT AND LABELS
		 *  WITHIN THE CANVAS
		 */

		// GET TOTAL CANVAS DIMENSIONS
		Dimension d = getSize();
		canW = d.width;
		canH = d.height;

		// GET STRING WIDTHS AND HEIGHTS FOR FONTS
		FontMetrics fmt = g.getFontMetrics(titleF);
		FontMetrics fms = g.getFontMetrics(scaleF);
		int lineH = fms.getAscent() + fms.getDescent();

		int n1 = prot1.length();
		int n2 = prot2.length();

		// ROOM FOR THE WIDEST TICK NUMBER
		int numW = fms.stringWidth(String.valueOf(Math.max(n1, n2)));

		// TITLE ABOVE, AXIS LABEL AND TICK NUMBERS LEFT AND BELOW
		oriY = 2 * (fmt.getAscent() + fmt.getDescent());
		// From the left edge: the turned Y label line, 4 pixels, the widest number, 2 pixels, then
		// a tick.
		oriX = lineH + 4 + numW + 2 + TICK_LEN;
		int maxLenXaxis = canW - oriX - numW / 2 - 6;
		int maxLenYaxis = canH - oriY - TICK_LEN - 2 * lineH - 6;

		// THE SAME SCALE ON BOTH AXES, SO THE LONGER PROTEIN FILLS ITS AXIS (NONE IN A PANEL TOO
		// SMALL FOR THE LABELS)
		factor = Math.max(0, Math.min((double)maxLenXaxis / n2, (double)maxLenYaxis / n1));
		lenXaxis = (int)(n2 * factor);
		lenYaxis = (int)(n1 * factor);
	}

	private void drawTitle(Graphics g) {
		FontMetrics fm = g.getFontMetrics(titleF);
		int xTitle = (canW - fm.stringWidth(title)) / 2;
		int yTitle = (fm.getAscent() + fm.getDescent()) / 2 + fm.getAscent();
		g.setFont(titleF);
		g.setColor(Color.black);
		g.drawString(title, xTitle, yTitle);
	}

	private void drawAxes(Graphics g) {
		// FRAME OF THE PLOT (Y AXIS LEFT, X AXIS BELOW)
		g.setColor(Color.black);
		g.drawRect(oriX, oriY, lenXaxis, lenYaxis);

		FontMetrics fms = g.getFontMetrics(scaleF);
		g.setFont(scaleF);
		int lineH = fms.getAscent() + fms.getDescent();

		// Y TICKS, COUNTING DOWN FROM THE TOP, WITH NUMBERS RIGHT-ALIGNED LEFT OF THEM
		int n1 = prot1.length();
		int seg1 = segmentLength(n1);
		// A spacing of 0 skips the loop, which would otherwise never end.
		for (int k = seg1; seg1 > 0 && k <= n1; k += seg1) {
			int y = oriY + (int)(k * factor);
			g.drawLine(oriX - TICK_LEN, y, oriX, y);
			String num = String.valueOf(k);
			// Raising the number by half its ascent centres it roughly on the tick.
			g.drawString(num, oriX - TICK_LEN - 2 - fms.stringWidth(num), y + fms.getAscent() / 2);
		}

		// X TICKS, COUNTING RIGHT FROM THE LEFT, WITH NUMBERS CENTRED BELOW THEM
		int n2 = prot2.length();
		int seg2 = segmentLength(n2);
		int yAxis = oriY + lenYaxis;
		for (int k = seg2; seg2 > 0 && k <= n2; k += seg2) {
			int x = oriX + (int)(k * factor);
			g.drawLine(x, yAxis, x, yAxis + TICK_LEN);
			String num = String.valueOf(k);
			g.drawString(num, x - fms.stringWidth(num) / 2, yAxis + TICK_LEN + fms.getAscent());
		}

		// X AXIS LABEL
		String xName = gene2.getName() + " (aa)";
		int xNameLeft = oriX + (lenXaxis - fms.stringWidth(xName)) / 2;
		g.drawString(xName, xNameLeft, yAxis + TICK_LEN + lineH + fms.getAscent());

		// Y AXIS LABEL, TURNED ON ITS SIDE
		yLabel.setSize(yLabel.getPreferredSize());
		int yNameTop = oriY + (lenYaxis - fms.stringWidth(yLabel.getText())) / 2;
		yLabel.setLocation(2, yNameTop);
		// The label is painted straight into g so it appears in the offscreen image and in
		// getImage.
		yLabel.paint(g);
	}

	/**
	 * Tick spacing in residues from TickCalc, or 0 for no ticks: TickCalc gives no spacing below 4
	 * residues and never returns for 0.
	 */
	private int segmentLength(int len) {
		// An empty protein gets no ticks and never reaches TickCalc.
		if (len == 0) {
			return 0;
		}
		return new TickCalc(len).getSegmentLength();
	}

	public void setCutoff(int value) {
		cutOff = value;
	}

	public void setWindowSize(int value) {
		windowSize = value;
	}

	public Image getImage() {
		// This image has the canvas size recorded by the last calcDimensions, so paint must have
		// run at least once beforehand.
		plotImage = createImage(canW, canH);
		Graphics gi = plotImage.getGraphics();
		paint(gi);
		gi.dispose();
		return plotImage;
	}
}
