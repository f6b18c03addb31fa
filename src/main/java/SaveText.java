/*
 * Writes a string to a text file, either at a path the user picks in a Save dialog or at a
 * directory and filename given by the caller. All the work happens in the constructor: the dialog
 * constructors call doFileDialog, and the named constructors call stringToFile directly. When
 * format is set, the text is rewritten line by line with println, so each '\n' becomes the
 * platform line separator. After a successful write, DocumentFile sets the Mac type and creator
 * and, when one was given, the extension. Callers then use hasCancelled, getFilename and
 * getDirectory.
 */
import GeneralDialog.Alert;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import net.roydesign.io.DocumentFile;

// Class to save work as text file

class SaveText {
	
	/**
	 * A null or empty filename means nothing was written; extension stays null unless a
	 * constructor supplied one.
	 */
	String fileString, filename = null, directory, macType, macCreator, extension = null;
	Frame frame;
	File fi;
	boolean format;
	
	// Constructors for unnamed file
	SaveText(Frame frame, String fileString, boolean format, String type, String creator) {
		this.frame = frame;
		this.fileString = fileString;
		this.format = format;
		macType = type;
		macCreator = creator;
		doFileDialog();
	}
	
	SaveText(Frame frame, String fileString, boolean format, String type, String creator, String extension) {
		this.frame = frame;
		this.fileString = fileString;
		this.format = format;
		macType = type;
		macCreator = creator;
		this.extension = extension;
		doFileDialog();
	}
	
	// Constructors for named file
	SaveText(Frame frame, String fileString, boolean format, String directory, String filename, String type, String creator) {
		this.frame = frame;
		this.fileString = fileString;
		this.format = format;
		this.filename = filename;
		this.directory = directory;
		macType = type;
		macCreator = creator;
		stringToFile(directory, filename, format);
	}
	
	SaveText(Frame frame, String fileString, boolean format, String directory, String filename, String type, String creator, String extension) {
		this.frame = frame;
		this.fileString = fileString;
		this.format = format;
		this.filename = filename;
		this.directory = directory;
		macType = type;
		macCreator = creator;
		this.extension = extension;
		stringToFile(directory, filename, format);
	}
	
	private void doFileDialog() {
	
	FileDialog fd = new FileDialog(frame, "Save As", FileDialog.SAVE);
	// The dialog starts in the process's working directory.
	directory = System.getProperty("user.dir"); 		//get current working directory
	fd.setDirectory(directory);
	fd.show();
	// FileDialog.getFile returns null when the user cancels, and stringToFile then returns without
	// writing.
	directory = fd.getDirectory();
	filename = fd.getFile();	
	stringToFile(directory, filename, format);
	fd.dispose();					//release FileDialog fd
	
	return;
	}
	
	private void stringToFile(String directory, String filename, boolean format) {
	
	if (filename == null) return;
	if (filename.length() == 0) return;
	
	try {
		fi = new File(directory, filename);
		FileWriter fw = new FileWriter(fi);
		PrintWriter pw = new PrintWriter(fw);
		
		if (format) {
			// Example: "a\nb" prints "a" and "b" as separate lines; with "a\n" the loop stops
			// after "a" because start reaches the length, so no extra blank line is written; an
			// empty string writes one empty line.
			char eol = '\n';
			String line;
			int start = 0;
			while(true) {
				int pos = fileString.indexOf(eol, start);
				// last line without a trailing newline
				if (pos < 0) pos = fileString.length();
				line = fileString.substring(start, pos);
				start = pos + 1;
				pw.println(line);
				if (line == null || start >= fileString.length()) break;
			}
		}
		else pw.print(fileString);
			
	pw.close();
	// PrintWriter keeps write errors to itself, so a full disk is asked for here and alerted below.
	if (pw.checkError()) throw new IOException("Error writing " + filename);
	// Runs only after the writer is closed and no write error was found.
	writeMacOsTypes(fi);
	}
	
	catch (IOException e) {
		String message = "Error saving file!";
		Alert el = new Alert(frame, "Error", message);
		el.show();
	}
	return;
	}
	
	private void writeMacOsTypes(File fi) {
	
	DocumentFile docFile = new DocumentFile(fi);
	
	try {
		// An IOException here is swallowed, so failing to set Mac metadata never shows an alert.
		docFile.setMacCreatorAndType(macCreator, macType);
		if (extension != null)
			docFile.setExtension(extension);
		}
	catch (IOException e) {}
	
	return;
	}
	
	public boolean hasCancelled() {
	
	if (filename == null || filename.length() == 0) {
		return true;
	}
	else return false;
	}
	
	public String getFilename() {
	
	// A dot and the extension are appended unless the name already ends with them; for example
	// "map" with extension "txt" returns "map.txt".
	if (filename.endsWith(new StringBuffer(".").append(extension).toString() ) ) {
		return filename;
	}
	else
		return new StringBuffer(filename).append(".").append(extension).toString();
	}
	
	public String getDirectory() {
	
	return directory;
	}
}
