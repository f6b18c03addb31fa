/*
 * Keeps, beside what Align holds, a value e and a 3×2×(m+1) int array F sized by the inherited m.
 */
package LanteVex;

abstract class AlignSmartAffine extends Align {
  int e;
  int[][][] F;

  public AlignSmartAffine(Substitution s, int d, int e0, String h, String v) {
    super(s, d, h, v);
    e = e0;
    F = new int[3][2][m+1];
  }

  // swap elements 0 and 1 of the array
  static void swap01(Object[] a) {
    Object t = a[1];
    a[1] = a[0];
    a[0] = t;
  }

}
