package LanteVex;

abstract class Substitution {
  public int[][] score;

  // build the full symmetric score matrix, for upper and lower case
  // residues, from a lower triangular matrix
  void buildscore(String res, int[][] sc) {

    // 127 slots cover ASCII below DEL. Pairs involving characters outside res keep the default
    // score 0.
    score = new int[127][127];

    for (int x=0; x < res.length();x++) {
      char xc = res.charAt(x);
      for (int y=0; y <= x;y++) {
        char yc = res.charAt(y);

        score[xc][yc] = sc[x][y];
        score[yc][xc] = sc[x][y];
        // Lowercase is uppercase + 32 ('A' 65, 'a' 97), so mixed-case pairs score the same.
        score[xc][yc+32] = sc[x][y];
        score[yc+32][xc] = sc[x][y];
        score[xc+32][yc+32] = sc[x][y];
        score[yc+32][xc+32] = sc[x][y];
        score[xc+32][yc] = sc[x][y];
        score[yc][xc+32] = sc[x][y];
      }
    }
  }

  // set of chars of valid residues in strings
  public abstract String       getResidues();

}
