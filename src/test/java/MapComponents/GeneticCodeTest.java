package MapComponents;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Translation of genes through Sequence, as CisPiece.getProtein does it.
 */
public class GeneticCodeTest {

   private String protein(String na, boolean backwards, int code) {
      Sequence seq = new Sequence(na.toCharArray(), backwards, code);
      seq.translate();
      return seq.getAASeq();
   }

   @Test
   public void standardCodeTranslatesReverseGene() {
      // reverse complement of "ttatgaaaatttcat" is "atgaaattttcataa": M K F S stop
      assertEquals("MKFS*", protein("ttatgaaaatttcat", true, 1));
   }

   @Test
   public void tableChangesCodonMeaning() {
      String gene = "atgtgaataagataa";
      // Table 11 reads tga as stop; table 2 reads tga as W, ata as M and aga as stop.
      assertEquals("M*IR*", protein(gene, false, 11));
      assertEquals("MWM**", protein(gene, false, 2));
   }

   @Test
   public void ambiguousBaseGivesX() {
      // The codon cnt holds an n and gives X.
      assertEquals("MXK", protein("atgcntaaa", false, 1));
   }
}
