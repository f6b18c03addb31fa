package Acme.JPM.Encoders;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;

public class GifEncoderTest {

    /** A produced (not buffered) image, as the canvases hand over, comes back as the same GIF. */
    @Test
    public void producedImageIsWrittenAsGif() throws Exception {
        int[] pixels = {0xffffffff, 0xffff0000, 0xffffffff, 0xff0000ff, 0xffffffff, 0xffffffff};
        Image image = Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(3, 2, pixels, 0, 3));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new GifEncoder(image, out).encode();
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(0xffff0000, back.getRGB(1, 0));
        assertEquals(0xff0000ff, back.getRGB(0, 1));
    }
}
