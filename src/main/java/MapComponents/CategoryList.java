/*
 * Builds a fixed table of 21 categories, each pairing a name, a display colour, a single-letter
 * COG code and a second COG colour, and answers lookups between these values. The table is filled
 * once by the constructor. Every find method scans entries in index order and returns the first
 * match or null, so earlier entries win when a value repeats.
 */
package MapComponents;

import java.awt.Color;

/**
 * Defines a list of colour-coded categories and each category's corresponding
 * cog code and colour. CategoryList.java It also contains
 * methods for finding a category's name given its cog code and vice versa,
 * etc. 
 */
public class CategoryList {

    /**
     * Has room for 100 entries, but only the first ccListSize are filled, and the find methods
     * never read beyond that count.
     */
    private ColourCategory[] ccList;
    private int ccListSize = 0;

    public CategoryList() {
        ccList = new ColourCategory[100];
        buildList();
    }

    /**
     * The four arrays are parallel: index i of each forms one category, so 'U' goes with "Not yet
     * assigned" and 'S' with "Unknown function". The loop runs to cats.length, so a shorter colour
     * or letter array would throw, and more than 100 names would overflow ccList.
     */
    private void buildList() {
        // build a long list of categories here
        String[] cats = {"Not yet assigned", "Unknown function", "Amino acid transport/metabolism",
            "Carbohydrate transport/metabolism", "Cell division",
            "Cell envelope/ outer membrane", "Cell motility / secretion",
            "Coenzyme metabolism", "DNA replication etc.", "Energy metabolism",
            "Inorganic ion transport/metabolism",
            "Lipid metabolism", "Nucleotide transport/metabolism",
            "Post-translational modification etc.",
            "Signal transduction", "Transcription", "Translation etc.",
            "Virulence", "Stable RNA",
            "Inactive (putative)",
            "General functional prediction only"};

        Color[] cols = {Color.white, Color.gray, new Color(0x550080),
            new Color(0xFF8CB6), new Color(0x6DFF6D),
            new Color(0x666600), new Color(0x007B70),
            new Color(0xFF5400), new Color(0x6AD700),
            new Color(0xFFAF6E), new Color(0xCDCC9B),
            new Color(0xFFFF00), new Color(0x7239E5),
            new Color(0x6DECEE), new Color(0xCC6600),
            new Color(0x0C0CDA), new Color(0x6699CC),
            new Color(0x663300), new Color(0xD5AAFF),
            Color.black, Color.gray};

        char[] cLetters = {'U', 'S', 'E', 'G', 'D',
            'M', 'N', 'H', 'L', 'C',
            'P', 'I', 'F', 'O', 'T',
            'K', 'J', 'V', 'Z', 'X',
            'R'};

        Color[] cLetterCols = {Color.white, //U
            new Color(0xCCCCCC), //S
            new Color(0xE0FCFC), //E
            new Color(0xE0EEFC), //G
            new Color(0xDDFBDD), //D
            new Color(0xFCFCEE), //M
            new Color(0xEEFCEE), //N
            new Color(0xEEFCFC), //H
            new Color(0xFCEEFC), //L
            new Color(0xE0E0FC), //C
            new Color(0xFCFCE0), //P
            new Color(0xEEE0FC), //I
            new Color(0xEEEEFC), //F
            new Color(0xEEFCE0), //O
            new Color(0xDDFCE4), //T
            new Color(0xFCE0E0), //K
            new Color(0xFCE0FC), //J
            Color.white, //V
            Color.white, //Z
            Color.white,
            new Color(0xE0E0E0)};

        ColourCategory cc;
        for (int i = 0; i < cats.length; i++) {
            cc = new ColourCategory(cats[i], cols[i], cLetters[i], cLetterCols[i]);
            ccList[i] = cc;
            ccListSize++;
        }
    }

    public Color findColor(String category) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCategory().equals(category)) {
                return ccList[i].getColor();
            }
        }
        return null;
    }

    /**
     * Matches on the COG letter: 'S' gives Color.gray from entry 1, while a letter not in the
     * table, such as 'A', gives null.
     */
    public Color findColor(char cogLetter) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCogLetter() == cogLetter) {
                return ccList[i].getColor();
            }
        }
        return null;
    }

    /**
     * Uses the same name match as findColor(String) but returns the COG colour instead of the
     * display colour.
     */
    public Color findCOGColor(String category) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCategory().equals(category)) {
                return ccList[i].getCogColor();
            }
        }
        return null;
    }

    public Color findCOGColor(char cogLetter) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCogLetter() == cogLetter) {
                return ccList[i].getCogColor();
            }
        }
        return null;
    }

    /**
     * Looks up by display colour using Color.equals. Color.gray is used by both entry 1 and entry
     * 20, so it always resolves to "Unknown function".
     */
    public String findCategory(Color c) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getColor().equals(c)) {
                return ccList[i].getCategory();
            }
        }
        return null;
    }

    public ColourCategory findColCat(String category) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCategory().equals(category)) {
                return ccList[i];
            }
        }
        return null;
    }

    public ColourCategory findColCat(char cogLetter) {
        for (int i = 0; i < ccListSize; i++) {
            if (ccList[i].getCogLetter() == cogLetter) {
                return ccList[i];
            }
        }
        return null;
    }

    /**
     * Reads the backing array directly: indices 21 to 99 return null and 100 or above throws, so
     * the index is meant to stay below getListSize().
     */
    public ColourCategory getColourCat(int num) {
        return ccList[num];
    }

    public int getListSize() {
        return ccListSize;
    }
}
