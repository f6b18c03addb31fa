import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;

import java.io.BufferedReader;
import java.util.StringTokenizer;

//Loads COG assignments from a whitespace delimited text file:
//gene name, COG id and COG letter on each line


public class COGLoaderText{


    Cistron cis;
    CategoryList cList;
    BufferedReader bReader; //Reader of text
    int parsedSum = 0;
    boolean parsed = false;

    public COGLoaderText(BufferedReader bReader, Cistron cis, 
			 CategoryList cList){
        this.cis = cis;
	this.bReader = bReader;
	this.cList = cList;
	parseCOGFile(bReader, cis);
    }


    private void parseCOGFile(BufferedReader bReader, Cistron cis){
	
	try{
	    String line;
	    // A line with fewer than three tokens, such as a blank line, is skipped like one naming
	    // no gene.
	    while((line = bReader.readLine()) != null){
		StringTokenizer st = new StringTokenizer(line);
		if(st.countTokens() < 3){
		    continue;
		}
		String geneName= st.nextToken();
		String cogID = st.nextToken();
		String charString = st.nextToken();
		char cogLetter = charString.charAt(0);
		CisPiece foundPiece;
		ColourCategory cat;
		    
		// Genes are matched by name rather than id, and only the first character of the third
		// token is used.
		if((foundPiece = cis.findByName(geneName)) != null){
		    if((cat = cList.findColCat(cogLetter)) != null){
			foundPiece.setColourCat(cat);
			// A previously set COG id is never replaced; only the colour category changes.
			if(foundPiece.getCOGID().equals("")){
			    foundPiece.setCOGID(cogID);
			}
			parsedSum++;
		    }
		}
	    }
	    parsed = true;
	}catch(Exception e){
	    parsed = false;
	}
	
    }

    public boolean isParsed(){
	return parsed;
    }

    public int getParsedSum(){
	return parsedSum;
    }
}
