package MapComponents;

/**
 * A genetic code table: the amino acid of each of the 64 codons, for a GenBank /transl_table
 * number. Every table is the standard code (table 1) with a few codons changed.
 */
public class GeneticCode {

   private final static String BASES = "tcag";
   // Standard code, codons in tcag order: ttt, ttc, tta, ttg, tct, ... ggg. '*' is a stop.
   private final static String STANDARD =
             "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";

   private Codon[] codons = new Codon[64];

   /**
    * code is the GenBank /transl_table number; numbers without a table of their own (11 and
    * unknown ones) get the standard code.
    */
   public GeneticCode(int code) {
      for (int i = 0; i < 64; i++) {
         // Index i is 16a+4b+c over tcag, so i=0 is ttt and i=14 is tga, a stop in STANDARD.
         String triplet = "" + BASES.charAt(i / 16) + BASES.charAt((i / 4) % 4)
                   + BASES.charAt(i % 4);
         codons[i] = new Codon(triplet, STANDARD.charAt(i));
      }
      // Each change is a codon followed by its amino acid.
      String changes = getChanges(code);
      // Entries sit five characters apart (codon, letter, space), so the last needs no trailing
      // space: for four entries, length 19 and the last letter at 18.
      for (int i = 0; i < changes.length(); i += 5) {
         String triplet = changes.substring(i, i + 3);
         // Every codon in a change string must be lower case t, c, a or g; index gives -1
         // otherwise and the array store would fail.
         codons[index(triplet)] = new Codon(triplet, changes.charAt(i + 3));
      }
   }//GeneticCode

   private static String getChanges(int code) {
      switch (code) {
         case 2:  return "tgaW ataM aga* agg*";  // vertebrate mitochondrial
         case 3:  return "tgaW ataM cttT ctcT ctaT ctgT";  // yeast mitochondrial
         case 4:  return "tgaW";  // mold, protozoan, coelenterate mitochondrial; mycoplasma
         case 5:  return "tgaW ataM agaS aggS";  // invertebrate mitochondrial
         case 6:  return "taaQ tagQ";  // ciliate, dasycladacean, hexamita nuclear
         case 9:  return "tgaW aaaN agaS aggS";  // echinoderm, flatworm mitochondrial
         case 10: return "tgaC";  // euplotid nuclear
         case 12: return "ctgS";  // alternative yeast nuclear
         case 13: return "tgaW ataM agaG aggG";  // ascidian mitochondrial
         case 14: return "taaY tgaW aaaN agaS aggS";  // alternative flatworm mitochondrial
         case 15: return "tagQ";  // blepharisma nuclear
         case 16: return "tagL";  // chlorophycean mitochondrial
         case 21: return "tgaW ataM aaaN agaS aggS";  // trematode mitochondrial
         case 22: return "tca* tagL";  // scenedesmus obliquus mitochondrial
         case 23: return "tta*";  // thraustochytrium mitochondrial
         case 24: return "tgaW agaS aggK";  // rhabdopleuridae mitochondrial
         case 25: return "tgaG";  // candidate division SR1, gracilibacteria
         case 26: return "ctgA";  // pachysolen tannophilus nuclear
         // 27 falls through to 28 and takes the same changes.
         case 27:  // karyorelict nuclear
         case 28: return "taaQ tagQ tgaW";  // condylostoma nuclear
         case 29: return "taaY tagY";  // mesodinium nuclear
         case 30: return "taaE tagE";  // peritrich nuclear
         case 31: return "taaE tagE tgaW";  // blastocrithidia nuclear
         case 33: return "taaY tgaW agaS aggK";  // cephalodiscidae mitochondrial
         default: return "";
      }
   }//getChanges

   /**
    * Position of a lower case codon in the tcag order, or -1 if it holds any other letter.
    */
   private static int index(String triplet) {
      int a = BASES.indexOf(triplet.charAt(0));
      int b = BASES.indexOf(triplet.charAt(1));
      int c = BASES.indexOf(triplet.charAt(2));
      if (a < 0 || b < 0 || c < 0) {
         return -1;
      }
      // tga gives 0*16 + 3*4 + 2 = 14.
      return a * 16 + b * 4 + c;
   }//index

   /**
    * One letter amino acid of a lower case codon ('*' for a stop); 'X' when the codon holds a
    * base other than a, c, g or t (e.g. n, or the 'x' Sequence makes of it).
    */
   public char tripToAcid(String triplet) {
      int i = index(triplet);
      // Upper case letters are not in BASES either, so an upper case codon also gives 'X'.
      if (i < 0) {
         return 'X';
      }
      return codons[i].getAminoAcid();
   }//tripToAcid
};
