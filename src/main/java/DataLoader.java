/*
 * Reads a GenBank-style flat file line by line and copies annotation qualifiers from each CDS
 * feature onto the matching piece of a Cistron. Each of seven kinds of value is applied only when
 * its import flag is set. All the work happens inside the constructor, so isParsed and
 * getParsedSum already hold their final values when the object is returned. The parse looks for a
 * line starting with "CDS" and gathers the quoted qualifier values below it. It then matches the
 * feature by the part of its protein_id before the first '.', and writes the non-empty values onto
 * that piece, looking up colour categories by name in the given CategoryList.
 */
import MapComponents.CategoryList;
import MapComponents.CisPiece;
import MapComponents.Cistron;
import MapComponents.ColourCategory;

import java.io.BufferedReader;
import java.util.StringTokenizer;

public class DataLoader {

    /**
     * Pieces receiving the imported values are found in this Cistron through findByPIDRoot.
     */
    Cistron cis;
    CategoryList cList;
    BufferedReader bReader;
    /**
     * Counts CDS features whose protein_id root matched a piece, whether or not any value was
     * actually set on it.
     */
    int parsedSum = 0;
    /**
     * True only if the whole file was read without an exception.
     */
    boolean parsed = false;
    /**
     * The seven import flags default to true, but the constructor always replaces them with its
     * arguments before parsing starts.
     */
    boolean importName = true;
    boolean importProduct = true;
    boolean importBlast = true;
    boolean importCategory = true;
    boolean importCogID = true;
    boolean importComments = true;
    boolean importExperimental = true;

    public DataLoader(BufferedReader bReader, Cistron cis, CategoryList cList, boolean importName, boolean importProduct, boolean importBlast
        , boolean importCategory, boolean importCogID, boolean importComments, boolean importExperimental)
    {
        this.cis = cis;
        this.cList = cList;
        this.bReader = bReader;
        this.importName = importName;
        this.importProduct = importProduct;
        this.importBlast = importBlast;
        this.importCategory = importCategory;
        this.importCogID = importCogID;
        this.importComments = importComments;
        this.importExperimental = importExperimental;
        // Parsing runs here, so the reader is consumed to its end, or to the first failure, before
        // the constructor returns.
        parseDataFile(bReader, cis);
    }

    private void parseDataFile(BufferedReader bReader, Cistron cis) {
        try {
            String line = "";
            // The first line is read once before the loop; each branch below must advance line
            // itself, or the loop would keep examining the same line.
            line = bReader.readLine();

            while (line != null) {
                // These are reset for every line the outer loop examines, so a value from one CDS
                // never carries into the next; an empty field means the qualifier was absent and
                // is not applied.
                String name = "";
                String id = "";
                String pID = "";
                String product = "";
                String bestBlastP = "";
                String category = "";
                String cogID = "";
                String comments = "";
                String experimental = "";

                // Leading spaces are ignored, so the feature key is recognised in any column.
                if (line.trim().startsWith("CDS")) {

                    // A qualifier line belongs to the current CDS only while column 5 is blank;
                    // the first line failing this ends the feature and is rechecked by the outer
                    // loop as a possible next CDS header. A line shorter than six characters,
                    // such as a blank line, ends the feature too.
                    while (((line = bReader.readLine()) != null) && (line.length() > 5) && (line.substring(5, 6).equals(" "))) {
                        String tok = "";
                        if (line.trim().startsWith("/gene=")) {
                            // Splitting on the double quote makes the first token the text before
                            // the opening quote and the second the value, so /gene="dnaA" gives
                            // dnaA. A value with nothing after the opening quote leaves no second
                            // token, so nextToken throws and the whole parse ends with parsed
                            // false.
                            StringTokenizer st = new StringTokenizer(line, "\"");
                            tok = st.nextToken();
                            name = st.nextToken();
                        } else if (line.trim().startsWith("/db_xref=\"GI")) {
                            StringTokenizer st = new StringTokenizer(line, "\"");
                            tok = st.nextToken();
                            id = st.nextToken();
                            // Drops the first three characters of the quoted value, e.g.
                            // "GI:12345" becomes "12345".
                            id = id.substring(3, id.length());
                        } else if (line.trim().startsWith("/protein_id")) {
                            StringTokenizer st = new StringTokenizer(line, "\"");
                            tok = st.nextToken();
                            // The id is kept with its version suffix; the suffix is cut off only
                            // when matching below.
                            pID = st.nextToken();
                        } else if (line.trim().startsWith("/product")) {
                            StringBuffer prodBuff = new StringBuffer("");
                            int first = line.indexOf("\"");
                            int second = line.indexOf("\"", (first + 1));

                            if (second != -1) { // if the product is all on one line
                                product = line.substring((first + 1), second);
                            } else {
                                // When the closing quote is on a later line, the value is rebuilt
                                // from the text after the opening quote, then each following line
                                // trimmed and joined with "\n", ending with the text before the
                                // closing quote. For /product="DNA followed by a line holding
                                // polymerase" the result is "DNA\npolymerase".
                                String restOfLine = line.substring((first + 1), line.length());
                                prodBuff.append(restOfLine);

                                    // Reads until a line contains a quote; if the file ends first,
                                    // the null line makes noQuotes throw and parsing stops with
                                    // parsed false. Lines consumed here never reach the qualifier
                                    // checks, so a qualifier line inside an unclosed value becomes
                                    // value text.
                                    while (noQuotes(line = bReader.readLine())) {
                                    prodBuff.append(new StringBuffer("\n").append(line.trim()).toString());
                                }
                                // Text after the closing quote on this line is dropped; the
                                // qualifier loop then reads the next line itself.
                                String startOfLine = line.substring(0,line.indexOf("\""));
                                prodBuff.append(new StringBuffer("\n").append(startOfLine.trim()).toString());
                                product = prodBuff.toString();
                            }
                        } else if (line.trim().startsWith("/db_xref=\"COG")) {
                            StringTokenizer st = new StringTokenizer(line, "\"");
                            tok = st.nextToken();
                            cogID = st.nextToken();
                            // Drops the first four characters of the quoted value, e.g. "COG:0123"
                            // becomes "0123".
                            cogID = cogID.substring(4, cogID.length());
                        } else if (line.trim().startsWith("/comments")) {
                            StringBuffer commBuff = new StringBuffer("");
                            int first = line.indexOf("\"");
                            // The same quote scanning as for /product applies: a value closed on
                            // this line is taken whole, otherwise later lines are joined with
                            // newlines.
                            int second = line.indexOf("\"", (first + 1));

                            if (second != -1) { // if the comments all on one line
                                comments = line.substring((first + 1), second);
                            } else {
                                String restOfLine = line.substring((first + 1), line.length());
                                commBuff.append(restOfLine);

                                    while (noQuotes(line = bReader.readLine())) {
                                    commBuff.append(new StringBuffer("\n").append(line.trim()).toString());
                                }
                                String startOfLine = line.substring(0,line.indexOf("\""));
                                commBuff.append(new StringBuffer("\n").append(startOfLine.trim()).toString());
                                comments = commBuff.toString();
                            }
                        } else if (line.trim().startsWith("/bestBlastP")) {
                            StringBuffer blastBuff = new StringBuffer("");
                            int first = line.indexOf("\"");
                            // The same single-line or multi-line quote handling as for /product
                            // applies.
                            int second = line.indexOf("\"", (first + 1));

                            if (second != -1) { // if the bestBlastP is all on one line
                                bestBlastP = line.substring((first + 1), second);
                            } else {
                                String restOfLine = line.substring((first + 1), line.length());
                                blastBuff.append(restOfLine);

                                while (noQuotes(line = bReader.readLine())) {
                                    blastBuff.append(new StringBuffer("\n").append(line.trim()).toString());
                                }
                                String startOfLine = line.substring(0,line.indexOf("\""));
                                blastBuff.append(new StringBuffer("\n").append(startOfLine.trim()).toString());
                                bestBlastP = blastBuff.toString();

                            }
                        } else if (line.trim().startsWith("/experimental")) {
                            StringBuffer expBuff = new StringBuffer("");
                            int first = line.indexOf("\"");
                            // The same single-line or multi-line quote handling as for /product
                            // applies.
                            int second = line.indexOf("\"", (first + 1));

                            if (second != -1) { // if the experimental comment all on one line
                                experimental = line.substring((first + 1), second);
                            } else {
                                String restOfLine = line.substring((first + 1), line.length());
                                expBuff.append(restOfLine);

                                    while (noQuotes(line = bReader.readLine())) {
                                    expBuff.append(new StringBuffer("\n").append(line.trim()).toString());
                                }
                                String startOfLine = line.substring(0,line.indexOf("\""));
                                expBuff.append(new StringBuffer("\n").append(startOfLine.trim()).toString());
                                experimental = expBuff.toString();
                            }
                        } else if (line.trim().startsWith("/category")) {
                            StringTokenizer st = new StringTokenizer(line, "\"");
                            tok = st.nextToken();
                            // The category is kept as a name and resolved against cList only when
                            // it is applied below.
                            category = st.nextToken();
                        }
                    }

                    // A protein_id without a '.', including a CDS with no protein_id at all (pID
                    // still empty), is skipped and not counted. For "ABC12345.2" the root
                    // "ABC12345" is looked up.
                    if((pID.indexOf(".")) != -1) {
                        CisPiece matchedCis = cis.findByPIDRoot(pID.substring(0, pID.indexOf(".")));

                        // When no piece has that root, the feature's values are discarded and
                        // parsedSum is unchanged.
                        if (matchedCis != null) {
                            if (!(name.equals("")) && importName) {
                                matchedCis.setName(name);
                            }

                            if (!(product.equals("")) && importProduct) {
                                matchedCis.setProduct(product);
                            }

                            if (!(bestBlastP.equals("")) && importBlast) {
                                matchedCis.setBlastPHit(bestBlastP);
                            }


                            if (!(category.equals("")) && importCategory) {

                                ColourCategory cat;
                                // A category name not found in cList is ignored, leaving the
                                // piece's existing colour category in place.
                                if ((cat = cList.findColCat(category)) != null) {
                                    matchedCis.setColourCat(cat);
                                }
                            }

                            if (!(cogID.equals("")) && importCogID) {
                                matchedCis.setCOGID(cogID);
                            }

                            if (!(comments.equals("")) && importComments) {

                                matchedCis.setComments(comments);
                            }

                            if (!(experimental.equals("")) && importExperimental) {
                                matchedCis.setExperimental(experimental);
                            }

                            parsedSum++;
                        }
                    }
                } else {
                    line = bReader.readLine(); // lines outside a CDS feature are skipped
                }
            }
            // Any exception, including one mid-file, leaves parsed false, but changes already
            // applied to earlier pieces stay, and parsedSum counts them.
            parsed = true;
        }
        catch (Exception e) {
            parsed = false;
        }
    }

    public boolean isParsed() {
        return parsed;
    }

    public int getParsedSum() {
        return parsedSum;
    }

    /**
     * Returns true when the string has no double quote; a null string throws, and the caller's
     * catch turns that into a failed parse.
     */
    private boolean noQuotes(String s) {
        if (s.indexOf("\"") == -1) {
            return true;
        } else {
            return false;
        }
    }
}
