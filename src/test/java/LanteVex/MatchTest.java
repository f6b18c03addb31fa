/*
 * Checks Match's pairwise protein alignment. Local mode keeps only the best-scoring core, global
 * mode keeps both whole sequences, and unrelated sequences give an empty local alignment scoring
 * 0. The expected scores follow the BLOSUM50 values and gap costs noted in the class.
 */
package LanteVex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatchTest {

  // BLOSUM50: W/W 15, C/C 13, D/K -1; gaps cost 8 to open and 8 to extend.

  @Test
  public void localAlignmentKeepsOnlyTheCoreWithItsGap() {
    Match match = new Match("DDWCHWDD", "KKWCWKK", true);
    assertEquals(35, match.getScore());   // 15 + 13 - 8 + 15
    assertEquals("WCHW", match.getMatchLine1());
    assertEquals("WC-W", match.getMatchLine2());
    assertEquals("  WCHW\n  || |\n  WC-W\n", match.getFormatted());
    // Identity 0.75: three identical columns (W, C, W) out of the four in WCHW over WC-W.
    assertEquals(0.75f, match.getIdentity(), 1e-6f);
  }

  @Test
  public void globalAlignmentKeepsTheFlanks() {
    Match match = new Match("DDWCHWDD", "KKWCWKK", false);
    assertEquals(31, match.getScore());   // 35 and four D/K pairs
    assertEquals("DDWCHWDD", match.getMatchLine1());
    assertEquals("KKWC-WKK", match.getMatchLine2());
  }

  @Test
  public void localAlignmentOfUnrelatedSequencesIsEmpty() {
    Match match = new Match("PPP", "WW", true);   // P/W -4
    assertEquals(0, match.getScore());
    assertEquals("", match.getMatchLine1());
    assertEquals("", match.getMatchLine2());
    assertEquals(0f, match.getIdentity(), 0f);
  }

}
