package LanteVex;

/* Traceback node */
abstract class Traceback {
  int i, j;     // position in matrix
}
