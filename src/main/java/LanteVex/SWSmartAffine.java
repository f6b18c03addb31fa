package LanteVex;

/**
 * Local alignment with affine gaps, a gap of length k costing d + (k-1)*e, in linear space:
 * a pass over two rows finds the best score and where the best alignment ends, a pass backwards
 * from there finds where it starts, and only that region is aligned globally with NWAffine.
 */
class SWSmartAffine extends AlignSmartAffine {
  // the match cell of highest score found by fill
  int best, bi, bj;

  public SWSmartAffine(Substitution s, int d, int e, String h, String v) {
    super(s, d, e, h, v);
    fill(h, v, true);
    score = best;
    // A best of 0 or less means no local alignment beats the empty one, so both aligned strings
    // are empty.
    if (score <= 0) {
      match = new String[] { "", "" };
      return;
    }
    // The second fill overwrites bi and bj, so the end of the best alignment is kept here.
    int iEnd = bi, jEnd = bj;
    // The best alignment ending at (iEnd, jEnd), read backwards, is the best one starting at the
    // ends of the reversed prefixes.
    fill(new StringBuffer(h.substring(0, jEnd)).reverse().toString(),
         new StringBuffer(v.substring(0, iEnd)).reverse().toString(), false);
    // After the reversed fill, bi and bj count characters back from the end, so the region is
    // v[iEnd-bi, iEnd) and h[jEnd-bj, jEnd).
    match = new NWAffine(sub, d, e, h.substring(jEnd - bj, jEnd),
                         v.substring(iEnd - bi, iEnd)).getMatch();
  }

  // Fill the layers row by row, a along the row and b down the rows, keeping the match cell of
  // highest score in best, bi, bj. A local fill lets an alignment start anywhere; otherwise it
  // starts at the beginning of both a and b. The layers are as in NWAffine, row 1 the current one.
  private void fill(String a, String b, boolean local) {
    int ma = a.length();
    // A local fill starts best at 0 so it never reports less than the empty alignment; a global
    // fill accepts any score.
    best = local ? 0 : NEG;
    bi = bj = 0;
    for (int j = 0; j <= ma; j++) {
      F[0][1][j] = NEG;
      F[1][1][j] = (local || j == 0) ? NEG : -d - (j-1)*e;
      F[2][1][j] = NEG;
    }
    if (!local)
      F[0][1][0] = 0;
    for (int i = 1; i <= b.length(); i++) {
      for (int k = 0; k < 3; k++)
        swap01(F[k]);
      // From here index 0 is read as the previous row and index 1 as the row being filled.
      int[] m0 = F[0][0], m1 = F[0][1], x0 = F[1][0], x1 = F[1][1], y0 = F[2][0], y1 = F[2][1];
      m1[0] = NEG;
      x1[0] = NEG;
      // In a global fill column 0 is b against one leading gap, costing -d-(i-1)*e at row i.
      y1[0] = local ? NEG : -d - (i-1)*e;
      char bc = b.charAt(i-1);
      for (int j = 1; j <= ma; j++) {
        int prev = NWAffine.max(m0[j-1], x0[j-1], y0[j-1]);
        // Clamping the predecessor at 0 is what lets a local alignment begin afresh at this cell.
        if (local && prev < 0)
          prev = 0;
        m1[j] = sub.score[a.charAt(j-1)][bc] + prev;
        x1[j] = NWAffine.max(m1[j-1] - d, x1[j-1] - e, y1[j-1] - d);
        y1[j] = NWAffine.max(m0[j] - d, x0[j] - d, y0[j] - e);
        // Strict > keeps the first cell reaching the best score, in row order; only the match
        // layer is tracked, so the alignment ends on a match.
        if (m1[j] > best) {
          best = m1[j];
          bi = i;
          bj = j;
        }
      }
    }
  }

}
