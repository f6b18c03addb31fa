/*
 * Aligns two sequences under a Blosum50 table with gap values 8 and 8, using SWSmartAffine unless
 * the three-argument constructor gets false, which picks NWAffine; the score and the two aligned
 * lines are kept in fields. getFormatted prints the lines in blocks with a bar row between them,
 * counting identical columns into identCount, which getIdentity then divides by the aligned
 * length.
 */
package LanteVex;

public class Match {

  final Substitution sub = new Blosum50();

  int score;
  String[] match;
  String matchSeq1;
  String matchSeq2;
  String matchFormatted;
  final int LINE_LEN = 50;
  int cfLength = 0;
  int identCount = 0;

  public Match(String seq1, String seq2) {
    doSW(seq1, seq2);
  }

  public Match(String seq1, String seq2, boolean SW) {
    if (SW)
      doSW(seq1, seq2);
    else {
      doNW(seq1, seq2);
    }

  }

  private void doNW(String seq1, String seq2) {
    NWAffine align = new NWAffine(sub, 8, 8, seq1, seq2);
    score = align.getScore();
    match = align.getMatch();
    matchSeq1 = match[0];
    matchSeq2 = match[1];
  }

  private void doSW(String seq1, String seq2) {
    SWSmartAffine align = new SWSmartAffine(sub, 8, 8, seq1, seq2);
    score = align.getScore();
    match = align.getMatch();
    matchSeq1 = match[0];
    matchSeq2 = match[1];
  }

  public int getScore() {
    return score;
  }

  public String getMatchLine1() {
    return matchSeq1;
  }

  public String getMatchLine2() {
    return matchSeq2;
  }

  public String getFormatted() {
    return getFormatted(LINE_LEN);
  }

  public String getFormatted(int lineLength){
    StringBuffer sb = new StringBuffer("");

    cfLength = matchSeq1.length();
    int x = 0;
    // Reset so that each formatting pass counts identities afresh instead of adding to an earlier
    // count.
    identCount = 0;

    // full-length lines first, the remainder afterwards
    for (int i = 0; (i < cfLength - lineLength); i += lineLength) {
      String one = matchSeq1.substring(i, i+lineLength);
      String two = matchSeq2.substring(i, i+lineLength);
      sb.append("  " + one);
      sb.append("\n");
      sb.append("  " + getEqualities(one, two));
      sb.append("\n");
      sb.append("  " + two);
      sb.append("\n\n");
      x = i + lineLength;
    }
    String one = matchSeq1.substring(x, cfLength);
    String two = matchSeq2.substring(x, cfLength);
    sb.append("  " + one);
    sb.append("\n");
    sb.append("  " + getEqualities(one, two));
    sb.append("\n");
    sb.append("  " + two);
    sb.append("\n");

    matchFormatted = sb.toString();

    return matchFormatted;
  }

  private String getEqualities(String a, String b) {
    StringBuffer sb = new StringBuffer("");

    int shortLen = 0;
    int aLen = a.length();
    int bLen = b.length();
    if (aLen <= bLen)
      shortLen = aLen;
    else
      shortLen = bLen;

    for (int i = 0; i < shortLen; i++) {
      // A space facing a space gets no bar and no count.
      if ( (a.charAt(i) == b.charAt(i)) && (a.charAt(i) != ' ')) {
        sb.append("|");
        identCount++;
      }
      else
        sb.append(" ");
    }
    return sb.toString();
  }

  public float getIdentity() {

    float identity = 0;

    if (identCount == 0)
      // identities are counted while formatting
      getFormatted();
    float idCount = identCount;
    float alignLength = matchSeq1.length();

    // With no identities the division is skipped, so an empty alignment gives 0; 40 identities
    // over 50 columns give 0.8.
    if (identCount > 0)
      identity = idCount / alignLength;

    return identity;

  }
}
