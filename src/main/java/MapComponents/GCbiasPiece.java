/*
 * Holds one range with its GC bias value and a midpoint computed once by integer division, so
 * 100..201 gives coord 150. Fixed strings serve as both its ID and its name.
 */
package MapComponents;

public class GCbiasPiece extends Piece {

   private double gcBias;
   private int coord; // midpoint of the piece's range

   public GCbiasPiece(int fromPoint, int toPoint, double gcBias) {
      this.from = fromPoint;
      this.to = toPoint;
      this.gcBias = gcBias;
      this.coord = (fromPoint + toPoint) / 2;
   }//Constructor

   public int getCoord() {
      return coord;
   }

   public double getGCbias() {
      return gcBias;
   }

   public String getID() {
      return "GC bias piece";
   }

   public String getName() {
      return "GC bias piece";
   }

   public String toString() {
      return "Coord: " + coord
                + ", GC Bias: " + gcBias;
   }

}//GCbiasPiece
