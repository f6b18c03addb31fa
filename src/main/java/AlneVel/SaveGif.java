package AlneVel;

import Acme.JPM.Encoders.GifEncoder;
import GeneralDialog.Alert;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.roydesign.io.DocumentFile;

// Requires a Frame to display FileDialogue, and Image to be converted to gif
public class SaveGif {

    Image plotImage;
    ByteArrayOutputStream outStream;
    byte [] gifImage;
    String directory, filename;
    File savedFile;
    Frame view;

    /**
     * Encodes the image first, then asks for a file; cancelling the dialog writes nothing. A
     * failure to encode or to write is shown in an alert.
     */
    public SaveGif(Frame view, Image plotImage)  {
        this.view = view;
        this.plotImage = plotImage;
        // methods for saving to a gif
        makeGifImage(this.plotImage);
        if (gifImage == null) { // encoding failed, so there is nothing to save
            new Alert(view, "Error", "Error saving file!").show();
            return;
        }

        // Now write gifImage bytes to a file
        FileDialog outFile = new FileDialog(view, "Save As", FileDialog.SAVE);
        directory = System.getProperty("user.dir");
        outFile.setDirectory(directory);
        // Blocks until the user picks a file or cancels.
        outFile.show();
        directory = outFile.getDirectory();
        filename = outFile.getFile();
        gifToFile(directory, filename, gifImage);
        outFile.dispose();
    }

    public void makeGifImage(Image im) {
        try {
            outStream = new ByteArrayOutputStream();
            if(im==null)
                System.out.println("Null Image");
            GifEncoder ge = new GifEncoder(im, outStream);
            ge.encode();
        } catch (Exception e){
            System.out.println("Gif encoding error "+e);
            // The bytes written before the failure are no image, so none are kept.
            gifImage = null;
            return;
        }
        gifImage= outStream.toByteArray();
    }

    public void gifToFile( String directory, String filename, byte [] gif ) {
        // if filename is null or zero length then return - no filename chosen in dialogue
        if(filename == null || filename.length() == 0)
            return;

        FileOutputStream fileStream = null;

        try {
            savedFile = new File( directory, filename );
            fileStream = new FileOutputStream (savedFile);
            fileStream.write(gif, 0, gif.length);
        } catch (IOException e ) {
            System.out.println("Error saving file "+e);
            new Alert(view, "Error", "Error saving file!").show();
            return;
        }
        finally {
            try {
                if (fileStream != null)  { fileStream.close(); }
            }
            catch(IOException e) { }
        }
        // Now do a Mac specific thing to automatically get file type icon
        DocumentFile docFile = new DocumentFile(savedFile);
        try {
            docFile.setMacType("GIFf");
            docFile.setMacCreator("ogle");
            docFile.setExtension("gif");
        } catch (IOException e_) { System.out.println(e_.toString()); }
    }
}
