// A small stand-in written for this project from its callers, for a library that no package
// registry serves: writes an AWT Image as a GIF, handing the work to the JDK's ImageIO writer.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Encodes one Image, of any kind (also one still being produced), as GIF onto a stream.
 */
public class GifEncoder {

    private final Image image;
    private final OutputStream out;

    public GifEncoder(Image image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    /**
     * Waits for all pixels of the image, then writes them as a GIF. The stream is left open.
     */
    public void encode() throws IOException {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            if (!grabber.grabPixels()) {
                throw new IOException("image could not be read");
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException("interrupted while reading the image");
        }
        int width = grabber.getWidth();
        int height = grabber.getHeight();
        BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        buffered.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
        if (!ImageIO.write(buffered, "gif", out)) {
            throw new IOException("no GIF writer available");
        }
    }
}
