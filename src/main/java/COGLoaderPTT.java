import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;

import java.io.BufferedReader;
import java.util.StringTokenizer;

//Parses a COG table, matching each entry to a CisPiece by id
//and assigning it the colour category of its COG letter


public class COGLoaderPTT{


    Cistron cis;
    CategoryList cList;
    BufferedReader bReader; //Reader of text
    int parsedSum = 0;
    boolean parsed = false;

    public COGLoaderPTT(BufferedReader bReader, Cistron cis,
                        CategoryList cList){
        this.cis = cis;
        this.bReader = bReader;
        this.cList = cList;
	parseCOGFile(bReader, cis);
    }


    private void parseCOGFile(BufferedReader bReader, Cistron cis){
	try{
	    //first three lines contain extraneous information
	    for(int i=0; i<3; i++){
		bReader.readLine();
	    }
	    String line;
	    while((line = bReader.readLine()) != null){
		//only combine if COG is included
		if(line.indexOf("COG")!=-1){
		    String id = parseID(line);
		    char cogLetter = parseCOGLetter(line);
		    String cogID = parseCOGID(line);
		    //check if the last character is actually a letter
		    char last = cogID.charAt(cogID.length()-1);
		    // Only uppercase A to Z (65 to 90) count; a trailing letter overrides the
		    // seventh-token letter and is cut off the id.
		    if(last >=65 && last <= 90){ //is a letter
			cogLetter = last;
			cogID = cogID.substring(0,cogID.length()-1);
		    }
		    
		    CisPiece foundPiece;
		    ColourCategory cat;
		    // Counted only when both the piece and its colour category exist; unmatched lines are
		    // skipped silently.
		    if((foundPiece = cis.findCisPiece(id)) !=null){
			if((cat = cList.findColCat(cogLetter)) != null){
			    foundPiece.setColourCat(cat);
			    // An existing COG id is kept, so the first assignment wins while the colour is
			    // always overwritten.
			    if(foundPiece.getCOGID().equals("")) {
				foundPiece.setCOGID(cogID);
			    }
			    parsedSum++;
			}
		    }
		}
	    }
	    parsed = true;
	}catch(Exception e){
	    parsed = false;
	}
    }

    private String parseID(String line){
	StringTokenizer st = new StringTokenizer(line);
	String tok = "";
	// The id is the fourth whitespace separated token.
	for(int i=0; i<4; i++) {
	    tok = st.nextToken();
	}
	return tok;
    }

    private char parseCOGLetter(String line){
	StringTokenizer st = new StringTokenizer(line);
	String tok = "";
	// The COG letter is the first character of the seventh token.
	for(int i=0; i<7; i++){
	    tok = st.nextToken();
	}
	return tok.charAt(0);
    }

    private String parseCOGID(String line){
	StringTokenizer st = new StringTokenizer(line);
	String tok = "";
	for(int i=0; i<8; i++){
	    tok = st.nextToken();
	}
	return tok;
    }

    public boolean isParsed(){
	return parsed;
    }

    public int getParsedSum(){
	return parsedSum;
    }
}
