package MapComponents;

/**
 * Pairs a three-letter codon string with a one-letter amino acid.
 */
public class Codon {

   private String amino3;
   private char amino1;

   public Codon(String triplet, char aa) {
      amino3 = triplet;
      amino1 = aa;
   }

   public String getTriplet() {
      return amino3;
   }

   public char getAminoAcid() {
      return amino1;
   }
};
