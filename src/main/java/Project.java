import java.io.BufferedReader;

/** Holds the file names making up a project: two stripe files with their
 *  sequence files and a homolog file, read in order from a project file.
 */

class Project{ 
 
 String projFilename; 
 String projDirectory; 
 String stripeFilename1;
 String stripeSeqFile1;
 String stripeFilename2;
 String stripeSeqFile2;
 String homologFilename; 
 
 BufferedReader bReader = null;

 /** Stores the BufferedReader holding the project file together with its name and directory. */
 Project(BufferedReader bReader, String projFilename, String projDirectory){
  this.bReader = bReader;
  this.projFilename = projFilename;
  this.projDirectory = projDirectory;
 }
   
 /** Method to read from a supplied project bReader constructed elsewhere. */  
 public boolean parseProjectFile(BufferedReader bReader) {
  
  // Lines are read strictly in order. A short file raises no error: the missing names become null
  // and the method still returns true.
  try{
   stripeFilename1 = bReader.readLine();// stripe 1 file-name
   stripeSeqFile1 = bReader.readLine(); // stripe 1 sequence file-name
   stripeFilename2 = bReader.readLine(); // stripe 2 file-name
   stripeSeqFile2 = bReader.readLine(); // stripe 2 sequence file-name
   homologFilename =bReader.readLine(); // homology file-name
   return true;
  }catch(Exception e){
   return false;
  }
 }
 
 
 public String getProjDirectory()
 {return projDirectory;}
 public String getProjFilename()
 {return projFilename;}
 public String getStripeFilename1()
 {return stripeFilename1;}
 public String getStripeFilename2()
 {return stripeFilename2;}
 public String getStripeSeqFile1()
 {return stripeSeqFile1;}
 public String getStripeSeqFile2()
 {return stripeSeqFile2;}
 public String getHomologFilename()
 {return homologFilename;}
}
