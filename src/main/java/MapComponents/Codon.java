/*
 * Pairs a nucleotide triplet string with the amino-acid letter given for it; both are fixed once
 * constructed.
 */
package MapComponents;

public class Codon {

   private String triplet;
   private char aminoAcid;

   public Codon(String triplet, char aa) {
      this.triplet = triplet;
      aminoAcid = aa;
   }

   public String getTriplet() {
      return triplet;
   }

   public char getAminoAcid() {
      return aminoAcid;
   }
};
