import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/**
 * Image filter that rotates the image by a quarter turn; the consumer receives width and height
 * swapped.
 */
public class RotateImageFilter extends ImageFilter {
	
	private int			width;			// Rotated dimensions of the image/frame
	private int			height;
	private int[]		intPixels;		// Array for pixels in 32-bit RGB format
	private byte[]		bytePixels;		// Array for pixels in 8-bit index+palette format
	private ColorModel	colorModel;		// ColorModel of the stored pixel data

	/** Tells the consumer about the rotated dimensions of the image. */
	public void setDimensions(int h, int w) {
	
		width = w;
		height = h;
		consumer.setDimensions(width, height);
		return;
	}

	/**
	 * Saves pixel data into internal arrays,
	 * each pixel at its position in the rotated raster.
	 */
	public void setPixels(int x, int y, int w, int h,
		ColorModel model, byte[] pixels, int off, int scansize) {
	
		// The buffer is allocated on the first delivery, using that delivery's ColorModel for the
		// whole image.
		if (bytePixels == null) {
			colorModel = model;
			bytePixels = new byte[width * height];
		}
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				bytePixels[dst(col + x, row + y)] = pixels[off + row * scansize + col];
			}
		}
		return;
	}

	/**
	 * Saves pixel data into internal arrays,
	 * each pixel at its position in the rotated raster.
	 */
	public void setPixels(int x, int y, int w, int h,
		ColorModel model, int[] pixels, int off, int scansize) {
	
		if (intPixels == null) {
			colorModel = model;
			intPixels = new int[width * height];
		}
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				intPixels[dst(col + x, row + y)] = pixels[off + row * scansize + col];
			}
		}
		return;
	}

	/**
	 * Maps the x,y coordinates to the rotated system.
	 * i.e. where this pixel should be stored into the arrays.
	 */
	private int dst(int x, int y)
		{ return (height - 1 - x) * width + y; }

	/**
	 * Image is complete.
	 * If all pixels have arrived successfully, send them on to the real image consumer
	 * using the most appropriate format. Otherwise, indicate that data is incomplete.
	 * On error or abort, free memory occupied by the image.
	 */
	public void imageComplete(int status) {
	
		// Error and abort drop the buffers so their memory can be reclaimed before the status is
		// passed on.
		if ((status &
		(ImageConsumer.IMAGEERROR |
		ImageConsumer.IMAGEABORTED)) != 0) {
			bytePixels = null;
			intPixels = null;
		}
		else if (bytePixels != null) {
			consumer.setPixels(0, 0, width, height, colorModel, bytePixels, 0, width);
		}
		else if (intPixels != null) {
			consumer.setPixels(0, 0, width, height, colorModel, intPixels, 0, width);
		}
		else { status |= ImageConsumer.IMAGEABORTED; }
		consumer.imageComplete( status );
		return;
	}
}
