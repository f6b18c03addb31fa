import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;

/**
 * Holds the user preferences: autosave, font size, comparison strip width,
 * colour choice, comparison maximum, alignment cut-off and display number,
 * single and pair overlap stagger, label background, and the default find
 * and search types. They are written to and read from a preferences file
 * in a fixed order.
 */

public class Preferences{
 /**
  * Defaults stay in force for any value a preferences file omits or cuts short, since reading
  * stops at the first bad number and leaves the rest untouched.
  */
 private boolean autosave = false;
 private int fontSize = 9;
 private int stripWidth = 80;
 private boolean bvColours = true;
 private int compareMax = 2000;
 private int alignCutoff = 100;
 private int alignDisplayNo = 3;
 private boolean staggerSingle = true;
 private boolean staggerPair = true;
 private boolean labelBack = true;
 private String findDefault = "Product";
 private String searchDefault = "Product";
 private Frame frame;
 
 /** Constructor */
 public Preferences(Frame frame){
  this.frame = frame;
 } 
 
 /** Writes out preferences settings to a file.
   * The file is ordered as follows:
   Save Y/N
   Font Size
   Strip Width
   Colour Choice
   Maximum for comparisons
   Length for comparisons cut-off
   Alignment display number
   Single Overlap Stagger
   Double Overlap Stagger
   Scaled Label
   Initial Find Default
   Initial Search Default
   */
 public void writePreferences(String directory, String filename){
  // The header line is skipped unchecked by readPreferences, so only the line count matters;
  // adding or reordering a field here needs the same change in readPreferences.
  String newPreFile = new StringBuffer("BUGVIEW PREFS\n").
   append(autosave).append("\n").
   append(fontSize).append("\n").
   append(stripWidth).append("\n").
   append(bvColours).append("\n").
   append(compareMax).append("\n").
   append(alignCutoff).append("\n").
   append(alignDisplayNo).append("\n").
   append(staggerSingle).append("\n").
   append(staggerPair).append("\n").
   append(labelBack).append("\n").
   append(findDefault).append("\n").
   append(searchDefault).append("\n").
   toString();
  // Saving is handed to SaveText along with the frame, directory and file name; this method builds
  // the text and does no I/O itself.
  new SaveText(frame, newPreFile, false, directory, filename, "pref", "DPLB");
 }
 
 
 /** Loads up all global preferences in the order written by writePreferences.
   * Reading stops at the first unparsable number.
   */ 
 public void readPreferences(BufferedReader bReader){
  // An IOException part way through keeps every value read so far and leaves the rest at their
  // current settings.
  try{
   String inputString;
   // An empty file changes nothing. The header text is not compared, so any first line is
   // accepted.
   if ((inputString=bReader.readLine()) == null) return; // "BUGVIEW PREFS"
   inputString = bReader.readLine(); // save preference: "true/false"
   // Only the exact word "true", after trimming, turns a flag on; a missing line, "TRUE" or "yes"
   // all give false.
   if (inputString==null || !inputString.trim().equals("true")) setSave(false);
   else setSave(true);
   inputString = bReader.readLine(); // fontSize
   // A null line also ends the read here, since parseInt throws NumberFormatException for null.
   // Surrounding spaces are not trimmed, so " 9" stops the read as well.
   try{
    int fs = Integer.parseInt(inputString); setFontSize(fs);
   } catch(NumberFormatException e){return;}
   inputString = bReader.readLine(); // stripWidth
   try{
    int sw = Integer.parseInt(inputString); setStripWidth(sw);
   } catch(NumberFormatException e){return;}
   inputString = bReader.readLine(); // bvColours
   if ((inputString == null) || (!inputString.trim().equals("true"))) setColChoice(false);
   else setColChoice(true);
   inputString = bReader.readLine(); // compareMax
   try{
    int cm = Integer.parseInt(inputString); setCompareMax(cm);
   } catch(NumberFormatException e){return;}
   // Numbers are stored as read, with no range check; a zero or negative value reaches the setters
   // unchanged.
   inputString = bReader.readLine(); // alignCutoff
   try{
    int cutoff = Integer.parseInt(inputString); setAlignCutoff(cutoff);
   } catch(NumberFormatException e){return;}
   inputString = bReader.readLine(); // alignDisplayNo
   try{
    int num = Integer.parseInt(inputString); setAlignDisplayNo(num);
   } catch(NumberFormatException e){return;}
   inputString = bReader.readLine(); // staggerSingle
   if ((inputString == null) || (!inputString.trim().equals("true"))) setSingleStagger(false);
   else setSingleStagger(true);
   inputString = bReader.readLine(); // staggerPair
   if ((inputString == null) || (!inputString.trim().equals("true"))) setPairStagger(false);
   else setPairStagger(true);
   inputString = bReader.readLine(); // labelBack
   if ((inputString == null) || (!inputString.trim().equals("true"))) setLabelBack(false);
   else setLabelBack(true);
   inputString = bReader.readLine(); // findDefault
   // A missing line keeps the previous default, but an empty line is stored as the empty string.
   if (inputString != null) setFindDefault(inputString);
   inputString = bReader.readLine(); // searchDefault
   if (inputString != null) setSearchDefault(inputString);
  }
  catch(IOException e){;}
 }
 
 // Following are simple setters and getters
 public void setSave (boolean auto)
 {autosave = auto;}
 public void setFontSize(int size)
 {fontSize = size;}
 public void setStripWidth(int width)
 {stripWidth = width;}
 public void setColChoice(boolean bv)
 {bvColours = bv;}
 public void setCompareMax(int max)
 {compareMax = max;}
 public void setAlignCutoff(int cutoff)
 {alignCutoff = cutoff;}
 public void setAlignDisplayNo(int num)
 {alignDisplayNo = num;}
 public void setSingleStagger(boolean stag)
 {staggerSingle = stag;}
 public void setPairStagger(boolean stag)
 {staggerPair = stag;}
 public void setLabelBack(boolean on)
 {labelBack = on;}
 public void setFindDefault(String fd)
 {findDefault = fd;}
 public void setSearchDefault(String sd)
 {searchDefault = sd;}
 public boolean getSave()
 {return autosave;}
 public int getFontSize()
 {return fontSize;}
 public int getStripWidth()
 {return stripWidth;}
 public boolean getColChoice()
 {return bvColours;}
 public int getCompareMax()
 {return compareMax;}
 public int getAlignCutoff()
 {return alignCutoff;}
 public int getAlignDisplayNo()
 {return alignDisplayNo;}
 public boolean getSingleStagger()
 {return staggerSingle;}
 public boolean getPairStagger()
 {return staggerPair;}
 public boolean getLabelBack()
 {return labelBack;}
 public String getFindDefault()
 {return findDefault;}
 public String getSearchDefault()
 {return searchDefault;}
}
