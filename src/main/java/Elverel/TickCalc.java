package Elverel;

/**
 * <b> TickCalc.java </b>
 * <p>
 * Determines tick mark divisions for a genome of a given length.
 *
 */
public class TickCalc {

   private int genomeLength = 0;

   private int segmentLength = 0;

   private final int MIN_DIVS = 4;

   public TickCalc(int length){

      genomeLength = length;
      setDivisions(genomeLength, MIN_DIVS);

   }

   /**
    * Divides out the last (digits - 1) places of the length, leaving a
    * number < 10. That number is then expanded until it gives at least
    * min divisions, and the rounded-down genome length is divided by it
    * to get the segment length.
    */
   private void setDivisions(int length, int min) {

      int tenval = 1;
      int loops = String.valueOf(length).length();
      for (int i = 0; i < (loops - 1); i++) { // maxdiv < 10
         tenval = tenval * 10;
      }

      // For length 1046, tenval is 1000 and the leading digit 1 is passed in; 4 divisions come
      // back.
      int maxdiv = getSegments(length / tenval, min);

      // The floor of 1046 is 1000, and 1000 / 4 gives a segment length of 250.
      segmentLength = getLengthFloor(genomeLength) / maxdiv;

   }

   private int getSegments(int max, int min) {

      double multiply = 1;
      int divisions = 0;
      boolean range = false;

      while (range == false) {
         // Each halving doubles the count: max 1 gives 1, then 2, then 4, so it stops at min 4.
         divisions = (int) (max / multiply);
         if (divisions >= min) {
            range = true;
         }
         else {
            // halve the multiplier to double the divisions
            multiply = multiply / 2;
         }
      }
      return divisions;
   }

   private int getLengthFloor(int genomeLength) {

      int loops = String.valueOf(genomeLength).length();
      int length = genomeLength;

      for (int i = 0; i < (loops - 1); i++) { // push back (factor of 10)^(digits-1) times.
         length = length / 10;
      }
      for (int i = 0; i < (loops - 1); i++) { // restore the magnitude:  1046 -> 1000
         length = length * 10;
      }

      return length;
   }

   public int getNumSegments() {

      // 1046 / 250 gives 4 segments, because integer division drops the remainder.
      return ( genomeLength / segmentLength ) ;
   }

   public int getSegmentLength() {

      return segmentLength;
   }
}
