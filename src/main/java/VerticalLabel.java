import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

/**
 * Component that draws its text turned on its side. Text is painted into an offscreen image, and
 * that image is rotated with RotateImageFilter.
 */
public class VerticalLabel extends Component {
	
	/**
	 * Alignment: LEFT
	 */
	public final static int LEFT     = 0;
	
	/**
	 * Alignment: CENTER
	 */
	public final static int CENTER   = 1;
	
	/**
	 * Alignment: RIGHT
	 */
	public final static int RIGHT    = 2;
	
	private String text       = "";
	private int alignment     = CENTER;
	private Image textImage   = null;
	private int textWidth     = 0;
	private int textHeight    = 0;
	private Font textFont;
	
	private int xLoc	  = 0;
	private int yLoc	  = 0;



	/**
	 * Create an empty VerticalLabel.  The label is centered.
	 */   
	public VerticalLabel(Font aFont) {
		this("", CENTER, aFont);
	}
	

	/**
	 * Create a VerticalLabel with a given label.  The text is centered.
	 *
	 * @param text   text of the label
	 */
	public VerticalLabel(String text, Font aFont) { 
		this(text, CENTER, aFont); 
	} 
	
	  
	/**
	 * Create a VerticalLabel with a given label and justification.
	 *
	 * @param text       text of the label
	 * @param alignment  alignment: LEFT, CENTER or RIGHT
	 */
	public VerticalLabel(String text, int alignment, Font aTextFont) { 
		this.text = text;
		this.alignment = alignment;
		this.textFont = aTextFont;
	}
	 
	
	/**
	 * Get the current text of the label.
	 *
	 * @return the label text
	 */
	public String getText() { 
		return text;
	}

	/**
	 * Set the text of the label.
	 *
	 * @param text    new text
	 */
	public void setText(String text) { 
		this.text = text; 
		repaint();
	} 
	
	  
	/**
	 * Get the current alignment of the label.
	 *
	 * @return the current alignment
	 */
	public int getAlignment() { 
		return alignment; 
	} 

	  
	/**
	 * Set the alignment of the label.
	 *
	 * @param alignment   alignment: LEFT, CENTER or RIGHT
	 */
	public void setAlignment(int alignment) { 
		this.alignment = alignment;
		repaint();
	}
 

	/**
	 * Return the preferred size of the label.
	 *
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		FontMetrics m = getFontMetrics(textFont);
		int h = m.getHeight();
		int w = m.stringWidth(text);
		// Height and width are swapped, because the text runs vertically: the font height becomes
		// the width.
		return new Dimension(h, w);
	}
	
	
	/**
	 * Return the minimum size of the label.
	 *
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	
	/**
	 * Paint the label.
	 *
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) { 
		// Normal size
		Dimension d = getSize();
		  
		// Create a temporary image to paint the label
		if ((textImage == null)||
		    (textWidth != d.height)||
		    (textHeight != d.width)) {
			// Something has been changed, recreate the temporary image
			// Swap width and height (text is painted vertically)
			textWidth  = d.height;
			textHeight = d.width;
		    textImage  = createImage(textWidth, textHeight);
		}
		  
		// Create a normal graphics object
		Graphics textG = textImage.getGraphics();
		
		// Set the font of the graphics object
		textG.setFont(textFont);
		  
		// Paint the background
		Color bg = getBackground();
		textG.setColor(bg);
		textG.fillRect(0, 0, textWidth, textHeight);
		  
		// Paint the text
		Color txt = getForeground();
		textG.setColor(txt);
		FontMetrics m = getFontMetrics(textFont);
		int w = m.stringWidth(text);
		int startX = 0;
		switch (alignment) {
			case LEFT:   startX = 0;
						 break;
			case RIGHT:  startX = textWidth - w;
						 break;
			// Any alignment value other than LEFT or RIGHT centres the text.
			default:     startX = (textWidth - w) / 2;
		} 
		textG.drawString(text, startX, m.getAscent());
		  
		// Convert the graphics into a image to rotate
		ImageFilter rotator = new RotateImageFilter();
		ImageProducer ip = new FilteredImageSource(textImage.getSource(),
		rotator);
		Image rotatedImage = getToolkit().createImage(ip);

		// Drawn at xLoc and yLoc, which the overridden setLocation stores instead of moving the
		// component.
		g.drawImage(rotatedImage, xLoc, yLoc, null);
		
		// Free the graphics object
		textG.dispose();
	}
	
	/**
	 * Overrides Component.setLocation: only the paint offset is stored, and the component is not
	 * moved.
	 */
	public void setLocation(int x, int y) {
	  xLoc = x;
	  yLoc = y;
	}

	/**
	 * Only textFont changes; the Component font and the size are left alone, and no repaint is
	 * requested.
	 */
	public void setFont(Font aFont) {
	  textFont = aFont;
	}
}
