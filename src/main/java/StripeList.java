/*
 * Keeps an ordered list of stripes for display: genome Cistrons, at most one Homolog that pairs
 * two of them, and GC bias plots drawn from genome sequences. Genomes are built from GenBank-style
 * text by parseGenBank and readGenBank, which turn each CDS, tRNA or rRNA feature into a CisPiece.
 * parseSequence adds bases to a genome already loaded, and parseHomolog, through readHomolog,
 * links pieces of two loaded genomes into HomPiece pairs. The fields hom, subStripe1, subStripe2,
 * stripeID1 and stripeID2 describe the loaded homolog and are set and cleared together, while
 * leftEnd and rightEnd track the position range shown. writeStripe and writeSequence write text in
 * the forms the parsers read back, and sortStripeList restores display order after each change.
 */
import GeneralDialog.Alert;

import AlneVel.TextUtil;

import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;
import MapComponents.GCbiasPlot;
import MapComponents.HomPiece;
import MapComponents.Homolog;
import MapComponents.Sequence;
import MapComponents.Stripe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The list is private, so every addition, removal and reordering of stripes goes through these
 * methods, which keep the order, the homolog fields and the position range in step.
 */
public class StripeList {

    /**
     * Holds Stripe elements in display order; getStripe casts each element back to Stripe.
     */
    private Vector list;
	private int leftEnd; // lowest position over all loaded stripes
	private int rightEnd; // highest position over all loaded stripes
	private int defaultLeft; // default lowest position
	private int defaultRight; // default highest position
	/**
	 * Non-null only while a homolog is loaded; parseHomolog sets it together with the two
	 * sub-stripes and their IDs, and removeStripe and removeAllStripes clear all five together.
	 */
	private Homolog hom;
	/**
	 * Direct references to the homolog's two genomes, used by removeStripe and setCoalignment;
	 * getSubStripe1 and getSubStripe2 look the genomes up again by stripeID1 and stripeID2
	 * instead.
	 */
	private Cistron subStripe1, subStripe2;
	private String stripeID1, stripeID2;
	private CategoryList catList;
	private Frame parent;
	private final String DELIM = "|"; // delimiter between the two stripe IDs of a homolog
	private final Color homologColor = new Color(204, 204, 204);
	private TextUtil tUtil;
	/**
	 * Reset to zero at the start of each readHomolog and counted up for each line whose two pieces
	 * are not both found; getMissingGenes reports it.
	 */
	private int unfoundGenes; // homolog lines whose genes were not found

    /**
     * Create a stripe list adaptor.
     */
    public StripeList(Frame parent) {
        // Starts high and rightEnd starts at 0, so the first setEnds call replaces both with that
        // stripe's range.
        leftEnd = 1000000000;
        rightEnd = 0;
        // The defaults hold the loaded range, so changeEnds can move leftEnd and rightEnd while
        // removeStripe can still go back to the defaults.
        defaultLeft = leftEnd;
        defaultRight = rightEnd;
        hom = null;
        subStripe1 = null;
        subStripe2 = null;
        stripeID1 = null;
        stripeID2 = null;
        // Used only by writeStripe to wrap long qualifier values.
        tUtil = new TextUtil();
        unfoundGenes = 0;
        this.parent = parent;
        list = new Vector();
		catList = new CategoryList();
    }
    
	/** 
	 * returns a stripe after parsing it from a GenBank file, or null on failure
	 *
	 */
	public Stripe parseGenBank(BufferedReader bReader, String filename, String directory, boolean hasSequence) {
		// Reads header lines up to the /organism line and leaves the reader just after it, so
		// readGenBank starts on the feature lines that follow.
		String inputString = "";
		boolean prelimRead = true;
		try { // parse from a BufferedReader until the "ORIGIN" (sequence) line
			String stripeID = "";
			String stripeName = "";
			int stripeFrom = 1;
			int stripeTo = 0;
			// The loop ends only when /organism is found inside the FEATURES block; if input ends
			// first, readLine returns null, trim throws, and the outer catch shows the alert and
			// returns null.
			while (prelimRead) {
			    inputString = bReader.readLine().trim();
			    if (inputString.startsWith("LOCUS")) {
			    	StringTokenizer st = new StringTokenizer(inputString);
			    	String tok = st.nextToken(); // discard keyword
			    	tok = st.nextToken(); // discard LOCUS ID
			    	// For a line such as "LOCUS ABC 5000 bp DNA" the third token gives 5000; a
			    	// source range found later replaces this length.
			    	tok = st.nextToken(); // hopefully the sequence length
			    	try {
			    	    stripeTo = Integer.parseInt(tok);
			    	} catch (NumberFormatException e) {
			        	stripeTo = 0;
			    	}
			    }
			    if (inputString.startsWith("ACCESSION")) { // gets its GenBank accession key (primary_acessions field)
			    	StringTokenizer st = new StringTokenizer(inputString);
			    	String tok = st.nextToken(); // discard keyword
			    	tok = st.nextToken();        // hopefully the stripe id
			    	stripeID = tok;
			    	// The duplicate check runs before anything is built or added, so a repeated
			    	// accession leaves the list unchanged.
			    	if ((findStripeByID(tok)) != null) { // checks if stripeID is already in the stripe list
			    		showAlert("Already loaded genome accession No: " + tok);
			    		return null; // escape gracefully
			    		}
			    	continue;
			    	}
			    if (inputString.startsWith("FEATURES")) { // look for contig range and organism name
			   	    // Reads forward from the FEATURES line to the source feature line, whose
			   	    // second token holds the genome range.
			   	    while (!inputString.startsWith("source")) {
			    		inputString = (bReader.readLine()).trim();
			    		if (inputString.startsWith("source")) {
			    		    StringTokenizer st = new StringTokenizer(inputString);
			    		    String tok = st.nextToken(); // discard keyword
			    		    tok = st.nextToken(); // get contig range in 1..xxx format
			    		    // For "1..5000", from becomes "1" and to becomes "5000"; a token
			    		    // without ".." makes substring throw and the outer catch ends the
			    		    // parse.
			    		    String from = tok.substring(0, tok.indexOf(".."));
			    		    try {
			    		        stripeFrom = Integer.parseInt(from);
			    		    } catch (NumberFormatException e) { 
						        stripeFrom = 1;
						    }
						    String to = tok.substring(tok.indexOf("..")+2, tok.length());
						    // Keeps the LOCUS length when the end of the source range is not a
						    // number.
						    int stripeToTemp = stripeTo; 
						    try {
						        stripeTo = Integer.parseInt(to);
						    } catch (NumberFormatException e) { 
						        stripeTo = stripeToTemp;
						    }
			    		}
			    	}	
			    	while(!inputString.startsWith("/organism")) {    					
						inputString = (bReader.readLine()).trim();
						if (inputString.startsWith("/organism")) {
								    // Splitting on double quotes turns /organism="Some name" into
								    // the key token and the name, so the name may contain spaces.
								    StringTokenizer st = new StringTokenizer(inputString, "\"");
								    st.nextToken(); // read through /organism token
								    stripeName = st.nextToken(); // bingo!
								    prelimRead = false;
							}
			    	}
	    		}	
			}	
					
	        // Built with the header values only; readGenBank then fills its pieces and, if wanted,
	        // its sequence.
	        Cistron cis = new Cistron(stripeID, stripeName, stripeFrom, stripeTo);    	
	        // The size counts both ends, so a 1..5000 range gives 5000 bases.
	        cis.setSeqSize(stripeTo-stripeFrom+1);
	        // readGenBank returns null on any exception, and the next call on cis then throws into
	        // the catch below, so a failed feature parse adds nothing to the list.
	        cis = (Cistron)readGenBank(bReader, cis, hasSequence);
	        // readGenBank names the file ID.gda when it reads a sequence; otherwise the name is
	        // still null and the given filename is used.
	        if (cis.getFileName() == null) {
	            cis.setFileName(filename);
	        }
	        cis.setDirectory(directory);
	        list.addElement(cis);
	        // Widens the list-wide range only once the stripe is added; it never shrinks leftEnd or
	        // rightEnd.
	        setEnds(stripeFrom, stripeTo);
			// Run after the add so that a newly loaded genome sharing a name with an existing
			// stripe gets a suffixed unique name.
			assignUniqueNames();			
			return cis;				
		} catch (Exception e) {
		    showAlert("Can't parse data!");
		    return null;
		}            
	}

	/** 
	 * from an open BufferedReader, returns a Cistron after parsing its
	 * GenBank formatted data and attaching gene/sequence Data objects
	 * 
	 * @param bReader the data source (usually input file)
	 * @param strip the stripe just created
	 * @param hasSequence tells whether to expect sequence in the file
	 */
	private Stripe readGenBank(BufferedReader bReader, Cistron strip, boolean hasSequence) throws IOException {
		// Works as a line-driven state machine: each CDS, tRNA or rRNA line starts a new piece,
		// qualifier lines fill the local fields, and the pending piece is written to the array
		// when the next feature line or ORIGIN is met.
		String inputString = "";
		// The piece array starts with 100 slots and doubles when curpiece reaches pieceLength - 1,
		// so a free slot is there for each setPiece.
		int pieceLength = 100;
	    CisPiece[] cpArray = new CisPiece[pieceLength];
	    strip.setPieceArray(cpArray);
		// Collect the start and end of each exon of the pending piece; both are emptied after each
		// piece is built.
		Vector vFrom = new Vector();
		Vector vTo = new Vector();
		String name = "";
		String id = "";
		String product = "";
		String comments = "";
		String bestBlastP = "";
		String experimental = "";
		// The category, like the other qualifier fields, is reset to its default after each piece
		// so values never carry over to the next feature.
		String category = "Not yet assigned";
		String pID = "";
		String cogID = "";
		String feature = "";
		// Reset to 1 for each piece unless a /transl_table qualifier sets it.
		int code = 1;
		int curpiece = 0;
		// atStart stops an empty piece being flushed when the first feature line is met, or at
		// ORIGIN in a file with no CDS, tRNA or rRNA feature.
		boolean atStart = true;
		boolean originNotReached = true;
	    // start reading the input from file
		try { // assemble the contig object from the instruction chunks
		    inputString = bReader.readLine();
			while (originNotReached) { // work the way through gene block of input
			    // End of input or ORIGIN builds the last pending piece and ends the loop; when no
			    // feature was read, continue just re-tests the loop condition, which is now false.
			    if (inputString == null || (inputString.startsWith("ORIGIN"))) { // reached end of while loop and finish off
						originNotReached = false;
						if (atStart) continue;
                        // Same growth step as for a new feature: the old array is copied into one
                        // twice as long before the next slot is used.
                        if (curpiece >= pieceLength - 1) {
                            pieceLength *= 2;
                            CisPiece[] newArray = new CisPiece[pieceLength];
                            System.arraycopy(strip.getPieceArray(), 0, newArray, 0,
                                  strip.getPieceArray().length);
                            strip.setPieceArray(newArray);
                        }
                        // A tRNA or rRNA with a /product gets that product as its name; a name
                        // from /gene that does not start with these prefixes is kept.
                        if ((name.startsWith("tRNA_")) || (name.startsWith("rRNA_"))) { // change dummy gene name to more useful name if product field
                            if (product.compareTo("") != 0) {
                                name = product;
                            }
                        }
                        // Maps the category text to its ColourCategory in the shared CategoryList.
                        ColourCategory colCat = catList.findColCat(category);
                        CisPiece newOne = new CisPiece(vFrom, vTo, id, name, product, code, comments, bestBlastP, 
                                                           experimental, pID, cogID, feature, colCat, strip);
                        strip.setPiece(curpiece, newOne);
                        curpiece++;
                        vFrom.removeAllElements();
                        vTo.removeAllElements();
                        product = "";
                        comments = "";
                        bestBlastP = "";
                        experimental = "";
                        category = "Not yet assigned";
                        pID = "";
                        cogID = "";
                        feature = "";
                        code = 1;
			    } else if ((inputString.length() > 8) && ((inputString.substring(5,8).equals("CDS")) || (inputString.substring(5,9).equals("tRNA")) || 
			            (inputString.substring(5,9).equals("rRNA")))) { //check if new gene
			        // A new feature line first builds the piece read so far, the same steps as at
			        // ORIGIN; the first feature line skips this because nothing is pending yet.
			        if(!atStart) {
			            if (curpiece >= pieceLength - 1) {
			                pieceLength *= 2;
	    					CisPiece[] newArray = new CisPiece[pieceLength];
	    					System.arraycopy(strip.getPieceArray(), 0, newArray, 0,
	    						strip.getPieceArray().length);
	    					strip.setPieceArray(newArray);
			            }
			            if ((name.startsWith("tRNA_")) || (name.startsWith("rRNA_"))) { // change dummy gene name to more useful name if product field
			                if (product.compareTo("") != 0) {
			                    name = product;
			                }
			            }
				        ColourCategory colCat = catList.findColCat(category);
				        CisPiece newOne = new CisPiece(vFrom, vTo, id, name, product, code, comments, bestBlastP, 
					                          experimental, pID, cogID, feature, colCat, strip);
				        strip.setPiece(curpiece, newOne);
				        curpiece++;
				        vFrom.removeAllElements();
				        vTo.removeAllElements();
				        product = "";
				        comments = "";
				        bestBlastP = "";
				        experimental = "";
				        category = "Not yet assigned";
				        pID = "";
				        cogID = "";
				        feature = "";
				        code = 1;
			        }
			        atStart = false;
			        // A fallback ID such as "ABC_3" for the fourth piece; a /db_xref GI qualifier
			        // replaces it.
			        id = strip.getID() + "_" + curpiece; // enforces unique ID across dataset
			        // The feature key sets a dummy name and the feature type; tRNA and rRNA also
			        // start in the "Stable RNA" category.
			        if (inputString.trim().startsWith("CDS")) {
					    name = "cds_" + curpiece; // dummy in case gene=... field missing
					    // Removes the < and > marks of partial ends, so "<1..>200" becomes
					    // "1..200" before the location is parsed.
					    inputString = stripChevrons(inputString);
					    feature = "CDS";
				    } else if (inputString.trim().startsWith("tRNA")) {
					    name = "tRNA_" + curpiece; // dummy in case gene=... field missing
					    inputString = stripChevrons(inputString);
					    category = "Stable RNA";
					    feature = "tRNA";
				    } else if (inputString.trim().startsWith("rRNA")) {
					    name = "rRNA_" + curpiece; // dummy in case gene=... field missing
					    inputString = stripChevrons(inputString);
					    category = "Stable RNA";
					    feature = "rRNA";
				    }	  
				StringTokenizer st = new StringTokenizer(inputString);
				// The first token is the feature key and the second the location.
				String tok = st.nextToken(); // gets the CDS or tRNA string
				tok = st.nextToken(); // gets the difference string			    		        	
				// For "join(100..200,300..400)" the text between the brackets gives starts 100 and
				// 300 and ends 200 and 400; continuation lines are added until the token ends with
				// ")".
				if (tok.startsWith("join")) { // parse exons
					while (!(tok.charAt(tok.length()-1) == ')')) { // if longer than one line
						tok = tok + (bReader.readLine()).trim();
					}
					tok = stripChevrons(tok);
					String stripped = tok.substring(tok.indexOf("(")+1, tok.length()-1);	
					StringTokenizer nt = new StringTokenizer(stripped, ",");
			    	while (nt.hasMoreTokens()) {
				    	String subTok = nt.nextToken();
				    	if (subTok.indexOf("..") != -1) {
					    	String fromString = subTok.substring(0, subTok.indexOf(".."));
				    		int from = Integer.parseInt(fromString);
				    		Integer iFrom = new Integer(from);
				    		vFrom.addElement(iFrom);
	    		    	    String toString = subTok.substring(subTok.indexOf("..")+2, subTok.length());
				    		int to = Integer.parseInt(toString);
				    		Integer iTo = new Integer(to);
				    		vTo.addElement(iTo);
				    	} else { // caters for misunderstood exon <5000,5000>
				    		int from = Integer.parseInt(subTok); // so we'd better prepare for this possibility!
				    		Integer iFrom = new Integer(from);
				    		vFrom.addElement(iFrom);
				    		int to = Integer.parseInt(subTok);
				    		Integer iTo = new Integer(to);
				    		vTo.addElement(iTo);
				    	}
				    }
    			} else if (tok.startsWith("complement(join")) {   //parse inverted exons
			    		while (!(tok.charAt(tok.length()-1) == ')')) { // if longer than one line
			    		    tok = tok + (bReader.readLine()).trim();
			    		}
			    		tok = stripChevrons(tok);
				        int firstBracket = tok.indexOf("(");
				        // Takes the text after the second "(" and drops the closing "))", so
				        // "complement(join(100..200,300..400))" yields "100..200,300..400".
				        String stripped = tok.substring(tok.indexOf("(", firstBracket+1)+1, tok.length()-2);	
			    		StringTokenizer nt = new StringTokenizer(stripped, ",");
			    		while (nt.hasMoreTokens()) {
			            	String subTok = nt.nextToken();
			            	// On the reverse strand each range is stored swapped: "100..200" gives
			            	// end 100 and start 200.
			            	if (subTok.indexOf("..") != -1) { // reversing!
			                	String toString = subTok.substring(0, subTok.indexOf(".."));
				        	    int to = Integer.parseInt(toString);
				        	    Integer iTo = new Integer(to);
				        	    vTo.addElement(iTo);
	       		        		String fromString = subTok.substring(subTok.indexOf("..")+2, subTok.length());
                                int from = Integer.parseInt(fromString);
                                Integer iFrom = new Integer(from);
                                vFrom.addElement(iFrom);
                            } else { // caters for misunderstood exon <5000,5000>
                                int to = Integer.parseInt(subTok); // so we'd better prepare for this possibility!
                                Integer iTo = new Integer(to);
                                vTo.addElement(iTo);
                                int from = Integer.parseInt(subTok);
                                Integer iFrom = new Integer(from);
                                vFrom.addElement(iFrom);
                            }
                        }
	            } else if (tok.startsWith("complement")) {    // parse inverted location
			    		String fromString = tok.substring((tok.indexOf("..")+2), tok.indexOf(")"));
		        	    int from = Integer.parseInt(fromString);
		        	    Integer iFrom = new Integer(from);
		        	    vFrom.addElement(iFrom);
				        String toString = tok.substring((tok.indexOf("(")+1), tok.indexOf(".."));	
		        	    int to = Integer.parseInt(toString);
		           	    Integer iTo = new Integer(to);
		        	    vTo.addElement(iTo);
			    } else { // parse normal location
			        		String fromString = tok.substring(0, tok.indexOf(".."));	
			        		int from = Integer.parseInt(fromString);
			        	    Integer iFrom = new Integer(from);
			        	    vFrom.addElement(iFrom);
		    	    		String toString = tok.substring((tok.indexOf("..")+2), tok.length());	
		        	    	int to = Integer.parseInt(toString);
		        	    	Integer iTo = new Integer(to);
		        	    	vTo.addElement(iTo);
			    }					
    			// Qualifier lines have a blank in column 5. The loop stops at the next feature
    			// key, at ORIGIN, at a line shorter than six characters, or at end of input, and
    			// leaves that line in inputString for the outer loop to handle without reading again.
    			while (((inputString = bReader.readLine()) != null) && (!inputString.trim().startsWith("ORIGIN")) && (inputString.length() > 5) && (inputString.substring(5,6).equals(" "))) { // reads remaining fields
				    if (inputString.trim().startsWith("/gene=")) {
				        // Splitting on quotes makes /gene="abc" yield the name abc.
				        st = new StringTokenizer(inputString, "\"");
				        tok = st.nextToken(); // read through /gene token
				        name = st.nextToken(); // bingo!
				    } else if (inputString.trim().startsWith("/db_xref=\"GI")) {
				    	st = new StringTokenizer(inputString, "\"");
				        tok = st.nextToken(); // read through GI token
				        id = st.nextToken(); // bingo!
				        // Drops the three characters "GI:" so /db_xref="GI:12345" gives the ID
				        // 12345.
				        id = id.substring(3, id.length());
				    } else if (inputString.trim().startsWith("/protein_id")) {
				    	st = new StringTokenizer(inputString, "\"");
				        tok = st.nextToken(); // read /protein_id token
				        pID = st.nextToken(); // bingo!
				    } else if (inputString.trim().startsWith("/transl_table")) {
				        String codeLine = inputString.trim();
				        String codeString = codeLine.substring(codeLine.indexOf("=") + 1, codeLine.length());     
				        // /transl_table=11 gives 11; text that is not a number throws and ends the
				        // parse.
				        code = Integer.parseInt(codeString);
				    } else if (inputString.trim().startsWith("/product")) {
					    // If the closing quote is on the same line, the text between the quotes is
					    // used; otherwise continuation lines are joined with newlines until a line
					    // containing a quote, and the text before that quote ends the value.
					    StringBuffer prodBuff = new StringBuffer("");
					    int first = inputString.indexOf("\"");
					    int second = inputString.indexOf("\"", (first + 1));
			    		if (second != -1) { // single line product
			    			product = inputString.substring(first + 1, second);
			    		} else { // multiple line product
						    String restOfLine = inputString.substring(first + 1, inputString.length());
						    prodBuff.append(restOfLine);
						    // The line holding the closing quote is read here, so the qualifier
						    // loop moves on to the line after it.
						    while (noQuotes(inputString = bReader.readLine())) {
							    prodBuff.append("\n" + inputString.trim());
						    }
						    String startOfLine = inputString.substring(0, inputString.indexOf("\""));
						    prodBuff.append("\n" + startOfLine.trim());
						    product = prodBuff.toString();
					    }
				    } else if (inputString.trim().startsWith("/db_xref=\"COG")) {
				    	st = new StringTokenizer(inputString, "\"");
				        tok = st.nextToken(); // read through COG token
				        cogID = st.nextToken(); // bingo!
				        // Drops the four characters "COG:" from the quoted value.
				        cogID = cogID.substring(4, cogID.length());
				    } else if (inputString.trim().startsWith("/comments")) {
				        // Same one-line or multi-line handling as /product.
				        StringBuffer commBuff = new StringBuffer("");
					    int first = inputString.indexOf("\"");
					    int second = inputString.indexOf("\"", (first + 1));
			    		if (second != -1) { // single line comment
			    			comments = inputString.substring(first + 1, second);
			    		} else { // multiple line comment
							String restOfLine = inputString.substring(first + 1, inputString.length());
		    				commBuff.append(restOfLine);
			    			while (noQuotes(inputString = bReader.readLine())) {
				    			commBuff.append("\n" + inputString.trim());
			    			}
				    		String startOfLine = inputString.substring(0, inputString.indexOf("\""));
			    			commBuff.append("\n" + (startOfLine.trim()));
			    			comments = commBuff.toString();
						}
				    } else if (inputString.trim().startsWith("/bestBlastP")) {
				        // Same one-line or multi-line handling as /product.
				        StringBuffer blastBuff = new StringBuffer("");
					    int first = inputString.indexOf("\"");
				    	int second = inputString.indexOf("\"", (first + 1));
				    	if (second != -1) { // single line bestBlastP
				            bestBlastP = inputString.substring(first + 1, second);
			    		} else { // multiple line bestBlastP
							String restOfLine = inputString.substring(first + 1, inputString.length());
							blastBuff.append(restOfLine);
		    				while (noQuotes(inputString = bReader.readLine())) {
			    				blastBuff.append("\n" + (inputString.trim()));
							}
			    			String startOfLine = inputString.substring(0, inputString.indexOf("\""));
			    			blastBuff.append("\n" + (startOfLine.trim()));
				    		bestBlastP = blastBuff.toString();
						}
				    } else if (inputString.trim().startsWith("/experimental")) {
				        // Same one-line or multi-line handling as /product.
				        StringBuffer expBuff = new StringBuffer("");
						int first = inputString.indexOf("\"");
						int second = inputString.indexOf("\"", (first + 1));
				    	if (second != -1) { // single line experimental
				    		experimental = inputString.substring(first + 1, second);
				    	} else { // multiple line experimental
							String restOfLine = inputString.substring(first + 1, inputString.length());
							expBuff.append(restOfLine);
				    		while (noQuotes(inputString = bReader.readLine())) {
					    		expBuff.append("\n" + (inputString.trim()));
				    		}
					    	String startOfLine = inputString.substring(0, inputString.indexOf("\""));
					    	expBuff.append("\n" + (startOfLine.trim()));
					    	experimental = expBuff.toString();
						}
				    } else if (inputString.trim().startsWith("/category")) {
				    	// Whichever of /category and /pseudo comes later in a feature sets the
				    	// final category.
				    	st = new StringTokenizer(inputString, "\"");
			    		tok = st.nextToken(); // read through category token
			    		category = st.nextToken(); // read category token    		
		    		} else if (inputString.trim().startsWith("/pseudo")) { // inactive gene detected, change category token
	    				category = "Inactive (putative)";
    				}
    			}
	    	} else { // not a gene feature line, skip it
	    	    // Header lines, other feature keys such as gene and their qualifiers are read past
	    	    // one line at a time.
	    	    inputString = bReader.readLine();
	    	}
	    } // end of gene parsing loop
		    // After the loop inputString is either null or the ORIGIN line, so a file without
		    // ORIGIN fails this test.
		    if (hasSequence) { // then read the sequence into the object
		        if (inputString == null || !(inputString.trim().startsWith("ORIGIN"))) {
		            showAlert("File lacks sequence!");
		    	    return null;
		    	    }
	    		// Only lower-case letters are stored, so position numbers, spaces and the closing
	    		// "//" line are skipped; baseNo counts stored bases only.
	    		int baseNo = 0;
				while ((inputString = (bReader.readLine())) != null) {
					for (int i = 0; i < inputString.length(); i++) {
			    	    if ((inputString.charAt(i) >= 'a') && (inputString.charAt(i) <= 'z')) {
						    char base = inputString.charAt(i);
						    strip.setSeqBase(baseNo, base);
						    baseNo++;
					    }
				    }
				}
			    strip.setSeqLoaded(true);
			    // Sets default names as if the genome were saved as separate data and sequence
			    // files.
			    strip.setFileName(strip.getID() + ".gda"); // set as default if saved as two-piece stripe
			    strip.setSeqFilename(strip.getID() + ".seq"); // idem
			}	
		    // curpiece is the count of pieces actually built, which can be less than the array
		    // length.
		    strip.setNumObj(curpiece);
		    return strip;
		} catch (Exception e) {
    	    // No alert here; parseGenBank reports the failure when the null comes back.
    	    return null;
    	}                	
	}
	
    /** 
	 * attaches sequence data from an open BufferedReader to the named stripe
     */
	public boolean parseSequence(BufferedReader bReader, String filename) {
		// Reads the form writeSequence produces: a SEQUENCE or LOCUS line naming a loaded genome,
		// lines up to ORIGIN, base lines, then a "//" line.
		String inputString = "";
		Cistron strip = null;
		
		try {
		    inputString = bReader.readLine();
		    if (inputString.startsWith("SEQUENCE") || inputString.startsWith("LOCUS")) {
		    	StringTokenizer st = new StringTokenizer(inputString);
		    	String tok = st.nextToken(); // hopefully the sequence keyword
		    	tok = st.nextToken();        // hopefully the stripe id
		    	// The sequence is only attached to a genome already in the list that has no
		    	// sequence yet.
		    	if ((findStripeByID(tok)) != null) {
		    		strip = (Cistron)findStripeByID(tok);
		    		if (strip.hasSequence()) {
		    			showAlert("Already loaded sequence for: " + tok);
		    			return false;
		    		}
		    		boolean notAtOrigin = true; // prevents breakage upon encountering the substring "ORIGIN" in the worst place
		    		while (notAtOrigin && (inputString = bReader.readLine()) != null) {
			   		   if (inputString.trim().startsWith("ORIGIN")) {
			    	 	   notAtOrigin = false;
			    	   }
			    	}
			    	if (inputString == null || !(inputString.trim().startsWith("ORIGIN"))) {
		    	    	showAlert("File lacks sequence!");
		    	    	return false;
		    	    }
	    			int baseNo = 0;
	    			boolean notDone = true;
	    			// Ends only at a "//" line; if input ends first, readLine returns null, trim
	    			// throws, and the catch reports the parse error.
	    			while (notDone) {
	    		    	String line = bReader.readLine();
	    		    	if (line.trim().equals("//")) { // looks for end-of-data marker
	    		    		notDone = false;
	    		    		continue;
	    		    	}
	    		    	for (int i = 0; i <= line.length()-1; i++) { // keeps only lower-case bases, skipping numbers and white space
			    	    	if ((line.charAt(i) >= 'a') && (line.charAt(i) <= 'z')) {
							    char base = line.charAt(i);
							    strip.setSeqBase(baseNo, base);
							    baseNo++;
						    }
						}
				    }
			    	strip.setSeqLoaded(true);
			    	// Records the file the bases came from, unlike readGenBank, which sets
			    	// ID-based default names.
			    	strip.setSeqFilename(filename);
	    			return true;
	    		} else {
	    	    	showAlert("Data file for " + tok + " not loaded!");
	    	    	return false;
	    	    }  	
	    	} else {
	            showAlert("Not a sequence file!");
	    	    return false;
	    	}
	    } catch (Exception e) {
	    	showAlert("Can't parse data!");
	    	return false;
		}
	}	    
		    
	/**  
	 * parses a Homolog from the input file, links it to its two
	 * already loaded Cistrons and adds it to the list
	 */	    
	public boolean parseHomolog(BufferedReader bReader, String filename, String directory, boolean convert) {
	    try {                                                                                                      
			// The first line has the form "HOMOLOG ABC|DEF", which writeStripe writes for a
			// homolog.
			String inputString = bReader.readLine();
			if (inputString.startsWith("HOMOLOG")) {
				/* We only want one homolog per window. If there already is one... */
				if (hasHomolog()) { 
					showAlert("Homology data already loaded.\n" + "Only one homolog may be loaded in the window.");
					return false;
				}
				StringTokenizer st = new StringTokenizer(inputString);
		    	String tok = st.nextToken(); // discard keyword
		    	tok = st.nextToken(); // hopefully the two stripe ids delimited by "|" (pipe)
				// No stripes means neither ID can match, so the load stops with a clearer message.
				if (getSize() == 0) { // check if stripes have been loaded yet
				    showAlert("No genomes loaded yet for comparison!");
				    return false;
				}
				// A token without "|" makes substring throw, and the catch reports the parse
				// error.
				String tempID1 = tok.substring(0, tok.indexOf(DELIM));
				if (findStripeByID(tempID1) != null) { // check if substripes have been loaded yet
						stripeID1 = tempID1;
				    	String tempID2 = tok.substring(tok.indexOf(DELIM)+1, tok.length());
				        if (findStripeByID(tempID2) != null) {
						    stripeID2 = tempID2;
						} else {
					        showAlert("No genome yet loaded with accession No: " + tempID2);
						    return false;
				        }
				} else {
			        showAlert("No genome yet loaded with accession No: " + tempID1);
				    return false;
			    }
				String stripeID = stripeID1 + DELIM + stripeID2;				
				String stripeName = stripeID;
				subStripe1 = (Cistron)findStripeByID(stripeID1);
				subStripe2 = (Cistron)findStripeByID(stripeID2);
				// Both genomes are known to be in the list here; hom is set before reading so that
				// the catch can undo a partly built homolog through removeStripe.
				hom = new Homolog(stripeID, stripeName, subStripe1, subStripe2);
				hom = (Homolog)readHomolog(bReader, hom, homologColor, convert);
				hom.setFileName(filename);
				hom.setDirectory(directory);
				list.addElement(hom);
				assignUniqueNames();
				// Puts the homolog between its two genomes in the list.
				sortStripeList();
				if (convert) {
				    // With convert the pairs were matched by protein ID, but writeStripe saves
				    // piece IDs, so the homolog is marked unsaved to get it written in the form
				    // read without convert.
				    hom.setSaved(false);
				}
				return true;
			} else {
		    	showAlert("Not a Homolog file!");
		    	return false;
			}
        } catch (Exception e) {
			if (hom != null) {
				removeStripe(hom);
			}
			hom = null;
        	showAlert("Can't parse data!");
	    	return false;
        } 	                            
    }

	/**
	 * creates and adds the homolog pieces for a Homolog object at the end of its substripes
	 * this method is called by parseHomolog
	 *
	 * @param bReader		BufferedReader connected to the input file
	 * @param strip			Homolog Stripe object that is being constructed
	 * @param stripeColor	the colour of the paired homologous objects
	 * @param convert	 	whether genes are matched by protein ID instead of piece ID
	 */
	private Stripe readHomolog(BufferedReader bReader, Homolog strip, Color stripeColor, boolean convert) throws IOException {
		/* declarations */
		int pieceLength = 100;
	    // Each line has the form "id1|id2|sw|nw", or just "id1|id2" with both scores 0; a line
	    // that cannot be split shows an alert and is skipped.
	    HomPiece[] hpArray = new HomPiece[pieceLength];
	    strip.setPieceArray(hpArray);
	    String id1 = null;
	    String id2 = null;
	    float swScore = 0.0f;
	    float nwScore = 0.0f;
        // Counted per load so getMissingGenes reports only this file's unmatched lines.
        unfoundGenes = 0;
	    int curpiece = 0;
	    boolean goOn = true;

	 	while (goOn) {
	 		String inputString;
	 		if ((inputString = (bReader.readLine())) != null) {
	 			int pipe = 0;
		     	int pos = 0;
				try {
					// parse the input line
		    		pipe = inputString.indexOf('|', pos);
		    		id1 = inputString.substring(pos, pipe);
		    		pos = pipe + 1;
					// With only one "|", the rest of the line is the second ID, as in
					// "ABC_3|DEF_7".
					if (inputString.indexOf('|', pos) == -1) { // if none further, use a default null model
					    pipe = inputString.length();
					    id2 = inputString.substring(pos, pipe);
					    swScore = 0.0f;
					    nwScore = 0.0f;
					} else { 
					    pipe = inputString.indexOf('|', pos);
					    id2 = inputString.substring(pos, pipe);
					    pos = pipe + 1;
					    pipe = inputString.indexOf('|', pos);
					    // For "ABC_3|DEF_7|45.5|0.8" the scores become 45.5 and 0.8; a line with
					    // only three fields has no third "|", so substring throws and the outer
					    // catch skips it.
					    try {
					        String sw = inputString.substring(pos, pipe);
					        Float swFlo = Float.valueOf(sw);
					        swScore = swFlo.floatValue();
					        pos = pipe + 1;
				   	        pipe = inputString.length();
					        String nw = inputString.substring(pos, pipe);
					        Float nwFlo = Float.valueOf(nw);
					        nwScore = nwFlo.floatValue();
					    } catch (NumberFormatException e) {
					        showAlert("Error parsing comparison values!");
					        continue; // a line that cannot be read adds no pair
					    }
					}
				} catch (Exception e) {
					showAlert("Error parsing input file!");
					continue;
				}
			    // Same doubling growth as in readGenBank, so a slot is free for setPiece.
			    if (curpiece >= pieceLength - 1) {
					pieceLength *= 2;
					HomPiece[] newArray = new HomPiece[pieceLength];
					System.arraycopy(strip.getPieceArray(), 0, newArray, 0,
							strip.getPieceArray().length);
					strip.setPieceArray(newArray);
				}
				CisPiece pieceMate1, pieceMate2;				
				// Without convert the IDs are matched against piece IDs, with convert against
				// protein IDs.
				if (!convert) {
					pieceMate1 = strip.getSubStripe1().findCisPiece(id1);
					pieceMate2 = strip.getSubStripe2().findCisPiece(id2);
			    } else {
			        // the search by protein ID may find no matching piece
			        pieceMate1 = strip.getSubStripe1().findByPID(id1);
					pieceMate2 = strip.getSubStripe2().findByPID(id2);
				}
				// A pair is stored only when both pieces are found; otherwise the line counts as
				// unfound and uses no slot.
				if ((pieceMate1 != null) && (pieceMate2 != null)) {
					HomPiece newHom = new HomPiece(pieceMate1, pieceMate2, stripeColor, strip);
					newHom.setSWscore(swScore);
					newHom.setNWscore(nwScore);
					strip.setPiece(curpiece, newHom);
					curpiece++;
				} else {
				    unfoundGenes++;
				}
			} else {
			    goOn = false;
		    }
	 	} // end while
	 	// curpiece counts stored pairs, not lines read.
	 	strip.setNumObj(curpiece);
	 	return strip;
	}
		
    public int getSize() {
        return list.size();
    }
    
    public Stripe getStripe(int pos) {
        return (Stripe)list.elementAt(pos);
    }


    /**
     * May differ from getDefaultLeft after changeEnds; the default keeps the loaded range.
     */
    public int getLeftEnd() {
        return leftEnd;
    }

	public int getRightEnd() {
		return rightEnd;
	}

	public int getDefaultLeft() {
	    return defaultLeft;
	}
	
	public int getDefaultRight() {
	    return defaultRight;
	}
	
	/**
	 * Linear search in list order that returns the first stripe with this ID, or null; stripeID
	 * must not be null because equals is called on it.
	 */
	public Stripe findStripeByID(String stripeID) {
        for (int i = 0; i < this.getSize(); i++) {
            if (stripeID.equals(this.getStripe(i).getID())) {
                return this.getStripe(i);
            }
        }
        return null;
    }

    /**
     * Same search as findStripeByID but on unique names, as set by assignUniqueNames.
     */
    public Stripe findStripeByUName(String uName) {
        for (int i = 0; i < this.getSize(); i++) {
            if (uName.equals(this.getStripe(i).getUniqueName())) {
                return this.getStripe(i);
            }
        }
        return null;
    }
    
    /**
     * Returns the list index of the first stripe with this ID, or -1.
     */
    public int getStripePosition(String stripeID) {
        for (int i = 0; i < this.getSize(); i++) {
            if (stripeID.equals(this.getStripe(i).getID())) {
                return i;
            }
        }
        return -1;
    }

	/**
	 * a swapping approach to sort stripes in stripelist: a homolog sits between
	 * its two genomes, and each genome is followed by its GC bias plot
	 */
	public void sortStripeList() {
    	// With a homolog the start of the list becomes [plot1], genome1, homolog, genome2,
    	// [plot2], each step swapping the wanted stripe into curStartPos; for example [genome2,
    	// homolog, genome1] becomes [genome1, homolog, genome2] with one swap.
    	int curStartPos = 0;
    	
    	if (hasHomolog()) {
    		// The first genome's plot goes above it, so the two plots sit outside the pair.
    		if (this.getSubStripe1().hasGCbiasPlot()) {
    			GCbiasPlot plot1 = findGCbiasPlotbyParent(this.getSubStripe1());
		    	if (!getStripe(curStartPos).equals(plot1)) {
				    int pos = curStartPos;
				    boolean found = false;
				    while (!found && pos < list.size()) {
				        pos++;
				        if (getStripe(pos).equals(plot1)) {
				            found = true;
				        } 
				    }
				    Stripe temp = getStripe(pos);
				    list.setElementAt(getStripe(curStartPos), pos);
				    list.setElementAt(temp, curStartPos);
		    	}
	    		curStartPos++;
    		}
			if (!getStripe(curStartPos).equals(this.getSubStripe1())) {
		    	int pos = curStartPos;
		    	boolean found = false;
		    	while (!found && pos < list.size()) {
		        	pos++;
		        	if (getStripe(pos).equals(this.getSubStripe1())) {
		            	found = true;
		        	} 
		    	}
		    	Stripe temp = getStripe(pos);
		    	list.setElementAt(getStripe(curStartPos), pos);
		    	list.setElementAt(temp, curStartPos);
		    }
		    curStartPos++;
			if (!getStripe(curStartPos).equals(this.getHomolog())) {
		    	int pos = curStartPos;
		    	boolean found = false;
		    	while (!found && pos < list.size()) {
		        	pos++;
		        	if (getStripe(pos).equals(this.getHomolog())) {
		            	found = true;
		        	} 
		    	}
		    	Stripe temp = getStripe(pos);
		    	list.setElementAt(getStripe(curStartPos), pos);
		    	list.setElementAt(temp, curStartPos);
		    }
    		curStartPos++;
			if (!getStripe(curStartPos).equals(this.getSubStripe2())) {
		    	int pos = curStartPos;
		    	boolean found = false;
		    	while (!found && pos < list.size()) {
		        	pos++;
		        	if (getStripe(pos).equals(this.getSubStripe2())) {
		            	found = true;
		        	} 
		    	}
			    Stripe temp = getStripe(pos);
		    	list.setElementAt(getStripe(curStartPos), pos);
		    	list.setElementAt(temp, curStartPos);
		    }
			// Marks the second genome; removeStripe sets this flag back to false on every stripe
			// when the homolog goes.
			this.getSubStripe2().setLabelsRight(true);
			curStartPos++;
    		if (this.getSubStripe2().hasGCbiasPlot()) {
    			GCbiasPlot plot2 = findGCbiasPlotbyParent(this.getSubStripe2());
		    	if (!getStripe(curStartPos).equals(plot2)) {
				    int pos = curStartPos;
				    boolean found = false;
				    while (!found && pos < list.size()) {
				        pos++;
				        if (getStripe(pos).equals(plot2)) {
				            found = true;
				        } 
				    }
				    Stripe temp = getStripe(pos);
				    list.setElementAt(getStripe(curStartPos), pos);
				    list.setElementAt(temp, curStartPos);
		    	}
	    		curStartPos++;
    		}
		}
			
		// Walks the rest of the list so each genome is directly followed by its own plot.
		if (hasGCbiasPlot()) {
			while (curStartPos < list.size()) {
				Stripe strip = getStripe(curStartPos);
				if (strip instanceof Cistron) {
					Cistron cis = (Cistron)strip;
					curStartPos++;
					// A genome without a plot only advances the position by one; one with a plot
					// advances it by two.
					if (cis.hasGCbiasPlot()) {
						GCbiasPlot plot = findGCbiasPlotbyParent(cis);
						if (!getStripe(curStartPos).equals(plot)) { // swap out of place plot
					    	int pos = curStartPos;
					    	boolean found = false;
					    	while (!found && pos < list.size()) {
				        		pos++;
				        		if (getStripe(pos).equals(plot)) {
				            		found = true;
				        		} 
				    		}
			    			Stripe temp = getStripe(pos);
		    				list.setElementAt(getStripe(curStartPos), pos);
		    				list.setElementAt(temp, curStartPos);
						}
			    		curStartPos++;
					}
			    } else if (strip instanceof GCbiasPlot) {           // plot without its genome: swap in the next genome
			    	int pos = curStartPos;
					boolean found = false;
		    		while (!found && pos < list.size()) {
				        pos++;
				        Stripe test = getStripe(pos);
				        if (test instanceof Cistron) { 
				            found = true;
				        }	
					}
			    	Stripe temp = getStripe(pos);
		    		list.setElementAt(getStripe(curStartPos), pos);
		    		list.setElementAt(temp, curStartPos);
		    	}
			}
	    }
	}		

	/**
	 * removes a Stripe from the list after it is marked for deletion
	 * deletes the stripe's plot objects if it is a sequence Stripe
	 */
    public void removeStripe(Stripe strip) {
    	// Removes the stripe, then any plot of it, and if the stripe was the homolog or one of its
    	// genomes, undoes the pairing before the list is sorted again and the range recomputed.
    	int removePos = 0;
    	String removeID = "";
    	for (int i = 0; i < getSize(); i++) {
    		if (strip.equals(getStripe(i))) {
    			removePos = i;
    			removeID = getStripe(i).getID();
    			list.removeElementAt(removePos);
    		}		
    	}
    	// Plots are matched to the removed stripe by their parent's ID.
    	for (int j = 0; j < this.getSize(); j++) { // remove plots if necessary
    		if (this.getStripe(j) instanceof GCbiasPlot) {
    		    GCbiasPlot plot = (GCbiasPlot)this.getStripe(j);
    			Cistron parent = plot.getParent();
    			if ((parent.getID()).equals(removeID)) {
    	    		this.list.removeElementAt(j);
    			}	
    		}	
    	}
    	// Removing a genome of the homolog also removes the homolog itself, since it needs both
    	// genomes.
    	if (hasHomolog() && ((removeID.equals(stripeID1)) || (removeID.equals(stripeID2)))) {
    	    if (subStripe2.isReversed()) { 
    			subStripe2.setReversed(false); // reverse ONLY if was reversed, as is by default
    		}
    		// Runs while hom is still set, because setCoalignment does nothing once hom is null.
    		setCoalignment(0,0); 
			// Puts the shown range back to the loaded range that was in effect before pairing.
			changeEnds(defaultLeft, defaultRight);
			// Clears the homolog links held by each piece of both genomes before the homolog is
			// dropped.
			for (int i = 0; i < subStripe1.getNumObj(); i++) {
		        subStripe1.getPiece(i).removeAllHoms();
			}
			subStripe1.clearLinkage();
		    for (int i = 0; i < subStripe2.getNumObj(); i++) {
		        subStripe2.getPiece(i).removeAllHoms();
			}
			subStripe2.clearLinkage();
    		int homolPos = getStripePosition(hom.getID());
    		// Only the homolog has to be taken out here; the genome was removed by the first loop.
    		list.removeElementAt(homolPos);
    		hom = null;
    		subStripe1 = null;
    		subStripe2 = null;
    		stripeID1 = null;
    		stripeID2 = null;
    		for (int i = 0; i < this.getSize(); i++) { 
				this.getStripe(i).setLabelsRight(false);
    		}
    	} else if (hasHomolog() && (removeID.equals(hom.getID()))) {
    	    if (subStripe2.isReversed()) {
    			subStripe2.setReversed(false); // reverse ONLY if was reversed, as is by default
    		}
		    setCoalignment(0,0);
    		changeEnds(defaultLeft, defaultRight);
    		for (int i = 0; i < subStripe1.getNumObj(); i++) {
		        subStripe1.getPiece(i).removeAllHoms();
			}
			subStripe1.clearLinkage();
		    for (int i = 0; i < subStripe2.getNumObj(); i++) {
		        subStripe2.getPiece(i).removeAllHoms();
			}
			subStripe2.clearLinkage();
    		hom = null;
    		subStripe1 = null;
    		subStripe2 = null;
    		stripeID1 = null;
    		stripeID2 = null;
    		for (int i = 0; i < this.getSize(); i++) { 
				this.getStripe(i).setLabelsRight(false);
    		}
    	}	    
    	// sortStripeList indexes position 0, so it is only called when stripes remain.
    	if (list.size() > 0) {
		    sortStripeList();
		}
	    // Recomputes the range from the stripes that are left.
	    resetEnds();	
    }
    
    public void removeAllStripes() {
	    // Removing from the end means the remaining indexes do not shift during the loop.
	    for (int i = this.getSize()-1; i > -1; i--) {
	        list.removeElementAt(i);
    	}
	    hom = null;
	    subStripe1 = null;
	    subStripe2 = null;
	    stripeID1 = null;
	    stripeID2 = null;
	    // With the list empty, resetEnds restores the starting values.
	    resetEnds();
	}

    /**
     * Only widens the range and keeps the defaults equal to it; for example a range of 1..5000
     * plus a new 1..8000 gives 1..8000.
     */
    private void setEnds(int stripeFrom, int stripeTo) {
        if (stripeFrom < leftEnd) {
            leftEnd = stripeFrom;
            defaultLeft = leftEnd;
		}
		if (stripeTo > rightEnd) {
			rightEnd = stripeTo;
			defaultRight = rightEnd;
		}
	}
	
	/**
	 * Leaves the defaults alone, so the loaded range can be restored later.
	 */
	public void changeEnds(int newLeft, int newRight) {
	    leftEnd = newLeft;
	    rightEnd = newRight;
	}
	
	/**
	 * Stripes that report -1 for an end are left out; for example stripes 1..5000 and 1..8000 give
	 * leftEnd 1 and rightEnd 8000.
	 */
	private void resetEnds() {
		if (this.getSize() == 0) {
	    	leftEnd = 1000000000;
	    	rightEnd = 0;
	    	defaultLeft = leftEnd;
		    defaultRight = rightEnd;
		} else {
	  		int min = 1000000000;
	  		int max = 0;
	  		for (int i = 0; i < this.getSize(); i++) {
	  		    Stripe strip = this.getStripe(i);
	  			if (strip.getStripeFrom() != -1 && strip.getStripeFrom() < min) {
		  			min = strip.getStripeFrom();
	  			}
	  			if (strip.getStripeTo() != -1 && strip.getStripeTo() > max) {
		  			max = strip.getStripeTo();
				}
			}
	  		leftEnd = min;
	  		rightEnd = max;
	  		defaultLeft = leftEnd;
			defaultRight = rightEnd;
		}
	}

	public boolean hasHomolog() {
	    if (hom != null) {
            return true;
        } else {
            return false;
        }
    }

	public Homolog getHomolog() {
		return hom;
	}
	
	public boolean hasSequenceStripe() {
	    for (int i = 0; i < this.getSize(); i++) {
	        Stripe strip = this.getStripe(i);
	        if (strip instanceof Cistron) {
	            Cistron cis = (Cistron)strip;
	            if (cis.hasSequence()) {
		            return true;
		        }
		    }
		}
		return false;
	}
	
	/**
	 * The array is as long as the whole list and is filled from index 0; for three stripes of
	 * which two have sequences the result is [a, b, null].
	 */
	public Cistron[] getSequenceStripes() {
	    Cistron[] cisSet = new Cistron[this.getSize()];
	    int seqNum = 0;
	    for (int i = 0; i < this.getSize(); i++) {
	        Stripe strip = this.getStripe(i);
	        if (strip instanceof Cistron) {
	            Cistron cis = (Cistron)strip;
	            if (cis.hasSequence()) {
		            cisSet[seqNum] = cis;
		            seqNum++;
		        }
		    }
		}
		return cisSet;
	}
	
	/**
	 * Looked up again by stripeID1 on each call rather than returning the subStripe1 field.
	 */
	public Cistron getSubStripe1() {
	    return (Cistron)findStripeByID(stripeID1);
	}
	
	public Cistron getSubStripe2() {
	    return (Cistron)findStripeByID(stripeID2);
	}
	
	public Color getHomologColor() {
	    return homologColor;
	}

	/**
	 * returns the unique name of the homolog linked to the queried stripe, or null
	 */
	public String getHomolPartner(String uName) {
	    // uName must name a loaded stripe, because getID is called on the search result.
	    String homolPartner = "";
	    Stripe hideStripe = findStripeByUName(uName);
	    String hideID = hideStripe.getID();
	    // Only a loaded homolog has partners. An unknown uName makes getID throw.
	    if (hasHomolog() && ((hideID.equals(stripeID1)) || (hideID.equals(stripeID2)))) {
	        homolPartner = hom.getUniqueName();
	    } else {
	        return null;
	    }
	    return homolPartner;
	}
	
	/**
	 * tests if Stripe with identical unique name is Homolog
	 */
	public boolean isHomolog(String uName) {
	    // uName must name a loaded stripe, because equals is called on the search result.
	    Stripe queryStripe = findStripeByUName(uName);
	    if (queryStripe.equals(hom)) {
	        return true;
	    } 
	    return false;
	}

	/**
	 * rebuilds the HomPiece objects of the homolog from their CisPiece mates
	 */
	public void updateHomolog() {
	    // Needs a loaded homolog; the array and count are read once before the loop, so the loop
	    // visits that count of entries while each pair is removed and a new one with the same
	    // mates and scores is added.
	    HomPiece[] hPieces = hom.getPieceArray();
	    int num = hom.getNumObj();
	    for (int i = 0; i < num; i++) {
	    	HomPiece hp = hPieces[i];
	    	CisPiece cis1 = hp.getPieceMate1();
	    	CisPiece cis2 = hp.getPieceMate2();
	    	float swScore = hp.getSWscore();
		    float nwScore = hp.getNWscore();
		    hom.removePiece(hp);
		    HomPiece newHom = new HomPiece(cis1, cis2, homologColor, hom);
		    newHom.setSWscore(swScore);
		    newHom.setNWscore(nwScore);
		    hom.addPiece(newHom);	   	
	    }
	}
	
	/**
	 * Searches the genomes in list order and returns the first piece with this ID, or null.
	 */
	public CisPiece findCisPiece(String pieceID) {
	    CisPiece found = null;
	    for (int i = 0; i < this.getSize(); i++) {
	        Stripe strip = this.getStripe(i);
	        if (strip instanceof Cistron) {
	            Cistron cis = (Cistron)strip;
	            found = cis.findCisPiece(pieceID);
	            if (found != null) {
	                return found;
	            } 
	        }    
	    }
	    return found;
	}
		
	/**
	 * returns a stripe's objects as text in GenBank-like format
	 */
	public String writeStripe(Stripe strip) {
		// The local hom shadows the field; strip is compared with this.hom to choose between the
		// genome format and the homolog format.
		StringBuffer sb = new StringBuffer("");
		Homolog hom = null;
		if (!strip.equals(this.hom)) {
			Cistron cis = (Cistron)strip;
			boolean flipback = false;
    		if (cis.isReversed()) { // too involved to save/load flipped stripes, so reverse them first and reverse again when done
    			flipback = true;
    			cis.setReversed(false); // flip back to default dir before saving
    		}
			// Writes no LOCUS line, so on reload parseGenBank takes the range from the source
			// line, which is written next.
			sb.append("ACCESSION   " + cis.getID() + "\n");
			sb.append("FEATURES             Location/Qualifiers\n");
		    sb.append("     source          " + cis.getStripeFrom() + "..");				
			sb.append(cis.getStripeTo() + "\n");				
		    sb.append("                     /organism=\"" + cis.getName() + "\"\n");					    			
		    int exonNum;
			for (int i = 0; i < cis.getNumObj(); i++) {
			    String feature = cis.getPiece(i).getFeatureTypePadded();
				// Writes one of four location forms that readGenBank reads: a plain range,
				// join(...), complement(join(...)) with each exon written end first, or
				// complement(...).
				if (!cis.getPiece(i).isBackwards() && !cis.getPiece(i).hasIntrons()) {
		    	    sb.append("     " + feature + "            ");				
		    	    sb.append(cis.getPiece(i).getFrom() + "..");				
					sb.append(cis.getPiece(i).getTo() + "\n");				
				} else if (!cis.getPiece(i).isBackwards() && cis.getPiece(i).hasIntrons()) { // stripe with introns
					sb.append("     " + feature + "            join(");
					exonNum = cis.getPiece(i).getNumExons();
					for (int j = 0; j < exonNum - 1; j++) {
					    sb.append(cis.getPiece(i).getExonFrom(j) + "..");				
	    				sb.append(cis.getPiece(i).getExonTo(j) + ",");
					}
					sb.append(cis.getPiece(i).getExonFrom(exonNum-1) + "..");				
	    			sb.append(cis.getPiece(i).getExonTo(exonNum-1) + ")\n");				
	    		} else if (cis.getPiece(i).isBackwards() && cis.getPiece(i).hasIntrons()) {	
	    			sb.append("     " + feature + "            complement(join(");					    	
		    		exonNum = cis.getPiece(i).getNumExons();
					for (int j = 0; j < exonNum - 1; j++) {
						sb.append(cis.getPiece(i).getExonTo(j) + "..");				
					    sb.append(cis.getPiece(i).getExonFrom(j) + ",");
					}
					sb.append(cis.getPiece(i).getExonTo(exonNum-1) + "..");				
	    			sb.append(cis.getPiece(i).getExonFrom(exonNum-1) + "))\n");				
				} else {
	    			sb.append("     " + feature + "            complement(");					    	
		    		sb.append(cis.getPiece(i).getFrom() + "..");				
					sb.append(cis.getPiece(i).getTo() + ")\n");				
				}
	    		sb.append("                     /gene=\"" + cis.getPiece(i).getName() + "\"\n");
	    		// The piece ID is written as a GI cross-reference, which readGenBank reads back as
	    		// the piece ID.
	    		sb.append("                     /db_xref=\"GI:" + cis.getPiece(i).getID() + "\"\n");
	    		sb.append("                     /transl_table=" + cis.getPiece(i).getCode() + "\n");				
	    		if (cis.getPiece(i).getProduct() != "") {
		    		// lineFormat receives 58 and 21; 21 equals the indent of the qualifier lines
		    		// written without wrapping.
		    		sb.append(tUtil.lineFormat("/product=\"" + 
		    			cis.getPiece(i).getProduct() + "\"", 58, 21));
	    		}
	    		if (cis.getPiece(i).getPID() != "") {
		    		sb.append("                     /protein_id=\"" + cis.getPiece(i).getPID() + "\"\n");
	    		}
	    		if (cis.getPiece(i).getCOGID() != "") {
		    		sb.append("                     /db_xref=\"COG:" + cis.getPiece(i).getCOGID() + "\"\n");
	    		}
	    		if (cis.getPiece(i).getComments() != "") {
		    		sb.append(tUtil.lineFormat("/comments=\"" + 
		    			cis.getPiece(i).getComments() + "\"", 58, 21));
	    		}	    		
	    		if (cis.getPiece(i).getBlastPHit() != "") {
	    			sb.append(tUtil.lineFormat("/bestBlastP=\"" +
	    				cis.getPiece(i).getBlastPHit() + "\"", 58, 21));
	    		}
	    		if (cis.getPiece(i).getExperimental() != "") {
		    		sb.append(tUtil.lineFormat("/experimental=\"" +
		    			cis.getPiece(i).getExperimental() + "\"", 58, 21));
	    		}
		    	if (cis.getPiece(i).getColourCat() != null) {
		    		sb.append(tUtil.lineFormat("/category=\"" +
		    			(cis.getPiece(i).getColourCat()).getCategory() + "\"", 58, 21));
	    		}					    	
			}
			if (flipback) { // restore the reversed orientation after saving
    			cis.setReversed(true);
    			flipback = false;
    		}
		} else {
			hom = (Homolog) strip;
			// Writes the "HOMOLOG id1|id2" header and one "mate1|mate2|sw|nw" line per pair, using
			// piece IDs, which readHomolog matches when convert is false.
			sb.append("HOMOLOG " + strip.getID() + "\n");
			for (int i = 0; i < strip.getNumObj(); i++) {
                sb.append(hom.getPiece(i).getPieceMate1().getID() + "|" +
                          hom.getPiece(i).getPieceMate2().getID() + "|" +
                          hom.getPiece(i).getSWscore() + "|" +
                          hom.getPiece(i).getNWscore() + "\n");
		    }
		}	
		return sb.toString();
	}

	/**
	 * returns a stripe's sequence as text, or an empty string if it has none
	 */
	public String writeSequence(Stripe strip) {
		// Returns an empty string when the genome has no sequence, so the caller can skip writing
		// a sequence file.
		StringBuffer sb = new StringBuffer("");
		Cistron cis = (Cistron)strip;
		if (cis.getSeqSize() != 0) {
  			// Starts with the SEQUENCE line and ends with the "//" marker that parseSequence needs
  			// to stop.
  			sb.append("SEQUENCE   " + cis.getID() + "\n");				
   			sb.append("ORIGIN");
			String seqString = cis.getSequenceFormatted();	
   			sb.append(seqString + "\n");
   			sb.append("//\n");
 		}
 		return sb.toString();
	}

    public CategoryList getCategoryList() {
        return catList;
    }
	
    /**
     * tests whether the line contains no double quote
     */
    private boolean noQuotes(String s) {
		// Used by the multi-line qualifier readers to find the line that closes the quoted value.
		if ((s.indexOf("\"")) == -1) {
		    return true;
		}
		return false;
	}

    /**
     * gives stripes that share a name a unique name of the form name-ID
     */
    public void assignUniqueNames() {
        // Compares each pair of stripes; both stripes of a pair with the same name get name-ID, so
        // two stripes named X with IDs A and B become X-A and X-B.
        for (int i = 0; i < this.getSize(); i++) {
            String tempName = this.getStripe(i).getName();
            for (int j = i + 1; j < this.getSize(); j++) {
                if (tempName.equals(this.getStripe(j).getName())) {
                    this.getStripe(i).setUniqueName(this.getStripe(i).getName() +
                                                            "-" +
                                                            this.getStripe(i).getID());
                    this.getStripe(j).setUniqueName(this.getStripe(j).getName() +
                                                            "-" +
                                                            this.getStripe(j).getID());
                }
            }
        }
    }
    
    /**
     * Compares against plain names, not unique names.
     */
    public boolean nameTaken(String query) {
        for (int i = 0; i < this.getSize(); i++) {
            String stripeName = this.getStripe(i).getName();
            if (query.equals(stripeName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true for an empty list.
     */
    public boolean isAllSaved() {
    	for (int i = 0; i < this.getSize(); i++) {
    		Stripe strip = this.getStripe(i);
    		if (strip.isSaved() == false) {
    	    	return false;
    		}
    	}
    	return true;
    }

	public int getMissingGenes() {
	    return unfoundGenes;
	}
	
	/**
	 * Does nothing without a homolog; otherwise both genomes and the homolog get the offsets.
	 */
	public void setCoalignment(int delta1, int delta2) {
	    if (hom != null) {
    		subStripe1.setCoalignDelta(delta1);
    		subStripe2.setCoalignDelta(delta2);
  			hom.setCoalignDelta(delta1, delta2);
  		}
    }
    
    /**
     * Adds one plot for each genome that has a sequence and no plot yet; the plots are appended,
     * and sortStripeList then moves each next to its genome.
     */
    public void makeGCbiasPlots() {
    	for (int i = 0; i < this.getSize(); i++) {
	    	Stripe strip = this.getStripe(i);
	    	if (strip instanceof Cistron) {
	    		Cistron cis = (Cistron)strip;
	    		if (cis.hasSequence() && !cis.hasGCbiasPlot()) {
    	    		Sequence seq = new Sequence(cis.getSequence());
	    			seq.calcGC();
	   		 		GCbiasPlot plot = new GCbiasPlot(cis, seq.getGCbiasPieces(), seq.getGCbiasPiecesSize());
	   		 		this.list.addElement(plot);
	    		}
	    	}
	    }
	    sortStripeList();
	}
  
	// only changes the visibility of GC bias plots
    public void setGCbiasVisibility(boolean vis) {
		// A plot stays hidden while its genome is hidden, whatever vis is.
		for (int i = 0; i < this.getSize(); i++) {
	    	Stripe strip = this.getStripe(i);
	    	if (strip instanceof GCbiasPlot) {
	    		GCbiasPlot plot = (GCbiasPlot)strip;
	    		plot.setVisibility(vis);
	    		if (!plot.getParent().getVisibility()) { // set plot invisible when parent too
	    			plot.setVisibility(false);
	    		}
	    	}
		}
    }

	// returns the GC bias plot belonging to the given genome stripe, or null
	public GCbiasPlot findGCbiasPlotbyParent(Cistron parent) {
		// Returns the first plot whose parent equals the given genome, or null.
		for (int i = 0; i < this.getSize(); i++) {
	    	Stripe strip = this.getStripe(i);
	    	if (strip instanceof GCbiasPlot) {
	    		GCbiasPlot plot = (GCbiasPlot)strip;
	    		Cistron cis = plot.getParent();
	    		if (cis.equals(parent)) {
		    		return plot;
		    	}
	    	}	
	    }
	    return null;
   	}
	
	public boolean hasGCbiasPlot() {
    	for (int i = 0; i < this.getSize(); i++) {
	    	Stripe strip = this.getStripe(i);
	    	if (strip instanceof GCbiasPlot) {
	    		return true;
	    	}
	    }
	    return false;
    }    
       
	private void showAlert(String alertString) {
		// The alert is tied to the nearest Frame containing parent.
		Alert al = new Alert(getFrame(parent), "", alertString);
		al.show();
	}
		
    /**
     * removes "<" and ">" chevrons in .gb files belonging to tRNA, rRNA or CDS objects
     */
    public static String stripChevrons(String inText) {
    	// Removes every < and > by joining the tokens between them and trimming, so
    	// "complement(<1..>200)" becomes "complement(1..200)".
    	StringTokenizer tok = new StringTokenizer(inText, "<");
        StringBuffer sb = new StringBuffer("");
        while (tok.hasMoreTokens()) {
            sb.append(tok.nextToken());
    	}
    	String halfDone = (sb.toString()).trim();     
    	StringTokenizer toc = new StringTokenizer(halfDone, ">");
        StringBuffer buff = new StringBuffer("");
        while (toc.hasMoreTokens()) {
            buff.append(toc.nextToken());
    	}
    	return (buff.toString()).trim();
 	}

    /**
     * a method used by showAlert to send a "parent" Frame
     */
    static Frame getFrame(Component c) { 
        // Returns c itself if it is a Frame, otherwise the nearest Frame among its ancestors, or
        // null if there is none.
        if (c instanceof Frame) return(Frame)c; 
        while((c = c.getParent()) != null) { 
            if (c instanceof Frame) return(Frame)c; 
        } 
        return null; 
    }    
}
