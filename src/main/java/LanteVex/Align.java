package LanteVex;

abstract class Align {
  // a score below any real one, far enough from Integer.MIN_VALUE that subtracting gap costs
  // cannot wrap around
  static final int NEG = Integer.MIN_VALUE / 2;

  Substitution sub;
  int d;           // gap open cost
  String h, v;     // h runs along a row (the first sequence), v down the rows
  int m, n;        // lengths of h and v: a row has m+1 entries, there are n+1 rows
  int score;
  String[] match;

  /**
   * The constructor only stores its arguments and lengths; each subclass must set score and match
   * before its own constructor returns.
   */
  public Align(Substitution s, int d0, String h0, String v0) {
    sub = s;
    d = d0;
    h = h0;
    v = v0;
    m = h.length();
    n = v.length();
  }

  public int getScore() {
    return score;
  }

  // the aligned h and the aligned v, of the same length, with '-' for gaps
  public String[] getMatch() {
    return match;
  }

}
