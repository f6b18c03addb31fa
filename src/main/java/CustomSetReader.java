/*
 * Loads one saved custom set from a reader inside the constructor. The first line is a genome ID,
 * the second is the set name, and every remaining line names a piece in that genome. isParsed and
 * getSetName then report the outcome.
 */
import GeneralDialog.Alert;

import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.CustomCategory;
import MapComponents.Stripe;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;

public class CustomSetReader {
	Frame parent;
	Cistron cis;
	StripeList sList;
	BufferedReader bReader;
	boolean parsed = false;
	String catName = "";

	public CustomSetReader(BufferedReader bReader, Frame parent, StripeList sList) {
		this.parent = parent;
		this.bReader = bReader;
		this.sList = sList;
		parseFile(bReader);

		

	}
	private void parseFile(BufferedReader bReader) {
		String line;
		Stripe strip;
		Cistron cis;
		CisPiece piece;
		CustomCategory cc;
		
		try {
			line = bReader.readLine();
			strip = sList.findStripeByID(line);
			if (strip != null) {
				cis = (Cistron)strip;
				// Double quotes in the name become single quotes before the name-taken check.
				catName = bReader.readLine().trim();
				catName = changeQuotes(catName);
				boolean taken = cis.getCustomCategoryList().isNameTaken(catName);
				if (!taken) {
			
					cc = new CustomCategory(cis, catName, true);
					while ((line = bReader.readLine())!= null) {
						piece = cis.findCisPiece(line);
						// One unknown piece aborts the whole load, and the set is never added.
						if (piece == null) {
							System.out.println("Can't find piece: "+line);
							parsed = false;
							return;
						}
						cc.addCategoryMember(piece);
					}
					cis.getCustomCategoryList().addCategory(cc);
					parsed = true;
				} else {
					Alert al = new Alert(parent, "Error", "\""+catName+"\"is already loaded");
					al.show();
					parsed = false;
				}
			} else {
				parsed = false;
				Alert al = new Alert(parent, "Error", "No Genome with id: " + line);
				al.show();
			}
		} catch (Exception e) {
			System.out.println (e.toString());
		}
	}
	
    private String changeQuotes(String inString) {
	    // replace each double quote with a single quote
	    StringBuffer sb = new StringBuffer(inString);
	    for (int i = 0; i < inString.length(); i++) {
		if (sb.charAt(i) == '\"') {
		    sb.setCharAt(i, '\'');
		}
	    }
	    return sb.toString();
    }
	
	public boolean isParsed() {
			return parsed;
	}
	
	public String getSetName() {
			return catName;
	}
}
