// A small stand-in written for this project from its callers, for a library that no package
// registry serves: a saved document whose name extension and Mac file codes can be set.
package net.roydesign.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A file just written by the program. Creator and type codes exist only on classic Mac OS, so
 * setting them does nothing here; setting the extension renames the file on disk.
 */
public class DocumentFile {

    private File file;

    public DocumentFile(File file) {
        this.file = file;
    }

    /**
     * Empty in this stub; the library sets these codes when running on a Mac.
     */
    public void setMacCreatorAndType(String creator, String type) {
    }

    public void setMacType(String type) {
    }

    public void setMacCreator(String creator) {
    }

    /**
     * Renames the file to end in "." plus the given extension (given without the dot), unless
     * its name already ends so. An existing file of the new name is replaced, as a Save writes
     * over what it is saved to. A missing file throws an IOException.
     */
    public void setExtension(String extension) throws IOException {
        String ending = "." + extension;
        if (file.getName().endsWith(ending)) {
            return;
        }
        File renamed = new File(file.getParentFile(), file.getName() + ending);
        Files.move(file.toPath(), renamed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file = renamed;
    }
}
