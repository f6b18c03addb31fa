/*
 * Provides a substitution score table for the twenty residue letters in residues, stored as a
 * lower triangle where row x holds the scores of residue x against residues 0 through x; the
 * constructor expands it with buildscore.
 */
package LanteVex;

class Blosum50 extends Substitution {
  public String  getResidues() {
    return residues;
  }

  private  String residues = "ARNDCQEGHILKMFPSTWYV";

  // lower triangular matrix of residue scores
  private int[][] residuescores = 
{{5},
 {-2, 7},
 {-1, -1, 7},
 {-2, -2, 2, 8},
 {-1, -4, -2, -4, 13},
 {-1, 1, 0, 0, -3, 7},
 {-1, 0, 0, 2, -3, 2, 6},
 {0, -3, 0, -1, -3, -2, -3, 8},
 {-2, 0, 1, -1, -3, 1, 0, -2, 10},
 {-1, -4, -3, -4, -2, -3, -4, -4, -4, 5},
 {-2, -3, -4, -4, -2, -2, -3, -4, -3, 2, 5},
 {-1, 3, 0, -1, -3, 2, 1, -2, 0, -3, -3, 6},
 {-1, -2, -2, -4, -2, 0, -2, -3, -1, 2, 3, -2, 7},
 {-3, -3, -4, -5, -2, -4, -3, -4, -1, 0, 1, -4, 0, 8},
 {-1, -3, -2, -1, -4, -1, -1, -2, -2, -3, -4, -1, -3, -4, 10},
 {1, -1, 1, 0, -1, 0, -1, 0, -1, -3, -3, 0, -2, -3, -1, 5},
 {0, -1, 0, -1, -1, -1, -1, -2, -2, -1, -1, -1, -1, -2, -1, 2, 5},
 {-3, -3, -4, -5, -5, -1, -3, -3, -3, -3, -2, -3, -1, 1, -4, -4, -3, 15},
 {-2, -1, -2, -3, -3, -1, -2, -3, 2, -1, -1, -2, 0, 4, -3, -2, -2, 2, 8},
 {0, -3, -3, -4, -1, -3, -3, -4, -4, 4, 1, -3, 1, -1, -3, -2, 0, -3, -1, 5}
};

  public Blosum50() {
    // Both fields are set by their initializers before this body runs, so buildscore sees the
    // letter string and the filled triangle.
    buildscore(residues, residuescores);
  }

}
