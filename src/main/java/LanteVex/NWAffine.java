package LanteVex;

/**
 * Global alignment with affine gaps: a gap of length k costs d + (k-1)*e.
 */
class NWAffine extends Align {
  int e;
  // layer 0: h[j-1] matched with v[i-1]; layer 1: h[j-1] against a gap; layer 2: v[i-1] against a gap
  int[][][] F;

  public NWAffine(Substitution s, int d, int e0, String h, String v) {
    super(s, d, h, v);
    e = e0;
    F = new int[3][n+1][m+1];
    for (int i = 0; i <= n; i++)
      for (int j = 0; j <= m; j++) {
        if (i == 0 || j == 0) {
          // On the border only the empty corner is a real match state; NEG elsewhere keeps a
          // border match from ever being chosen.
          F[0][i][j] = (i == 0 && j == 0) ? 0 : NEG;
          // Row 0 is h against one leading gap: with d 10 and e 1, cell j=3 holds -10 - 2 = -12.
          F[1][i][j] = (i == 0 && j > 0) ? -d - (j-1)*e : NEG;
          F[2][i][j] = (j == 0 && i > 0) ? -d - (i-1)*e : NEG;
          continue;
        }
        F[0][i][j] = sub.score[h.charAt(j-1)][v.charAt(i-1)]
          + max(F[0][i-1][j-1], F[1][i-1][j-1], F[2][i-1][j-1]);
        // Extending a gap costs e only from the same layer; entering from a match or the other gap
        // layer opens a new one at d.
        F[1][i][j] = max(F[0][i][j-1] - d, F[1][i][j-1] - e, F[2][i][j-1] - d);
        F[2][i][j] = max(F[0][i-1][j] - d, F[1][i-1][j] - d, F[2][i-1][j] - e);
      }
    score = max(F[0][n][m], F[1][n][m], F[2][n][m]);
    traceback();
    // The tables are dropped once traceback has built match, so only the aligned strings outlive
    // the constructor.
    F = null;
  }

  static int max(int a, int b, int c) {
    return Math.max(a, Math.max(b, c));
  }

  // the layer at (i, j) holding val, preferring a match
  private int layer(int i, int j, int val) {
    return F[0][i][j] == val ? 0 : F[1][i][j] == val ? 1 : 2;
  }

  // walk back from (n, m), each step finding the cell and layer its score came from
  private void traceback() {
    StringBuffer hs = new StringBuffer(), vs = new StringBuffer();
    int i = n, j = m;
    int k = layer(i, j, score);
    while (i > 0 || j > 0) {
      int val = F[k][i][j];
      if (k == 0) {
        hs.append(h.charAt(j-1));
        vs.append(v.charAt(i-1));
        k = layer(i-1, j-1, val - sub.score[h.charAt(j-1)][v.charAt(i-1)]);
        i--;
        j--;
      } else if (k == 1) {
        hs.append(h.charAt(j-1));
        vs.append('-');
        // This repeats the max of the F[1] recurrence to see which term gave val, checking the
        // match layer first on ties.
        k = F[0][i][j-1] - d == val ? 0 : F[1][i][j-1] - e == val ? 1 : 2;
        j--;
      } else {
        hs.append('-');
        vs.append(v.charAt(i-1));
        k = F[0][i-1][j] - d == val ? 0 : F[1][i-1][j] - d == val ? 1 : 2;
        i--;
      }
    }
    match = new String[] { hs.reverse().toString(), vs.reverse().toString() };
  }

}
