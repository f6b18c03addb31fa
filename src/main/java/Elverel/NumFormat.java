package Elverel;

/**
 *   <b> NumFormat.java </b>
 *
 *  Description: methods for formatting numbers
 */

public class NumFormat {

   // Rounds an integer to the given number of significant figures
   public String sigFigFormat(int i, int sigFigs) {
      // Rounding works on the digit string, so the sign is taken off first and put back at the
      // end.
      String numIn = String.valueOf(i);
      int sign = 1; // 1=positive, 0=negative

      if ( i < 0) {
         sign = 0;
         numIn = numIn.substring(1, numIn.length());
      }

      String retString = "0";
      int inLen = numIn.length();

      // Round the number
      if (inLen > sigFigs) {
         // For 12355 with 3 figures, subOne is "123" and subTwo is "5", giving 12400.
         String subOne = numIn.substring(0, sigFigs);
         String subTwo = String.valueOf(numIn.charAt(sigFigs));

         try {
            int preRound = Integer.parseInt(subOne);
            int post = Integer.parseInt(subTwo);

            if (post >= 5) // round it up
               preRound++;

            // Zeros keep the magnitude, and a carry keeps it too: 99950 with 3 figures gives 1000
            // plus "00", so 100000.
            String remainder = "";
            for (int j = 0; j < inLen-sigFigs; j++)
               remainder += "0";

            retString = String.valueOf(preRound) + remainder;
         }
         catch (NumberFormatException e) {
            // A sigFigs of 0 leaves subOne empty, and that ends here.
            return("error");
         }
      } // end if inLen > sigFigs
      else { // inLen <= sigFigs
         retString = numIn;
      }

      if (sign == 0)
         retString = "-" + retString;

      return(retString);

   } // end int

   public String sigFigFormat(double d, int sigFigs) {
          return(sigFigFormat(d, sigFigs, false));
   }

   public String sigFigFormat(double d, int sigFigs, boolean sigFigsAfter) {
      // Plain digits, as valueOf gives exponent notation from ten million and below one thousandth.
      String numIn = java.math.BigDecimal.valueOf(d).toPlainString();
      if (numIn.indexOf(".") == -1)
         numIn += ".0";

      int sign = 1; // 1=positive, 0=negative

      if ( d < 0) {
         sign = 0;
         // Removing the sign character keeps the later index arithmetic on digits only.
         numIn = numIn.substring(1, numIn.length());
         // The d >= 1 and d > 0 tests below need the magnitude.
         d = d * -1;
      }

      String retString = "0.0";
      int inLen = numIn.length();
      String wholeStr = numIn.substring(0, numIn.indexOf("."));

      // Whole digits alone exceed sigFigs, so the fraction is dropped: 12345.6 with 3 gives
      // "12300".
      if (wholeStr.length() > sigFigs) {
         int whole = 0;

         try {
            // Only the figures kept and the rounding digit are read, so a whole part too long for
            // an int still parses; the digits after them come back as zeros below.
            whole = Integer.parseInt(wholeStr.substring(0, sigFigs + 1));
         }
         catch (NumberFormatException e) {
            System.out.println(e.toString());
         }

         retString = sigFigFormat(whole, sigFigs);
         for (int j = sigFigs + 1; j < wholeStr.length(); j++)
            retString += "0";
      } else if (wholeStr.length() == sigFigs && d >= 1) {
         // The tenths digit is appended so it can round the last whole digit: 123.6 with 3 becomes
         // 1236, then "1240".
         char decFirst = numIn.charAt(numIn.indexOf(".")+1);
         String newRep = wholeStr + decFirst;
         int numOut = 0;

         try {
            numOut = Integer.parseInt(newRep);
         }
         catch (NumberFormatException e) {
            System.out.println(e.toString());
         }

         retString = sigFigFormat(numOut, sigFigs);
         // This drops the trailing zero that stood in for the tenths digit, so "1240" becomes
         // "124".
         retString = retString.substring(0, retString.length() - 1);
      }

      else if  (d >= 1) {// number less than sigFigs but > 1

         String decString = numIn.substring(numIn.indexOf(".")+1, numIn.length());
         String longStr = wholeStr + decString;
         String retStr = "";

         if (sigFigs >= longStr.length()) {// no significant figure rounding necessary
            // Only zeros are needed: 1.5 with 3 figures gives "1.50".
            for (int i = 0; i < sigFigs - longStr.length(); i++) {
               numIn += "0";
            }
            retString = numIn;
         }
         else { // large what-we-want number
            int newNum = 0;

            if (longStr.length() > 9) {  // only interested in a few significant figures
               // Nine digits always fit in an int.
               longStr = longStr.substring(0, 9);
            }

            try {
               newNum = Integer.parseInt(longStr);
            }
            catch (NumberFormatException e) {
               System.out.println(e.toString());
            }

            retStr = sigFigFormat(newNum, sigFigs);
            // For 1.2345 with 3, newNum 12345 becomes "12300", and this gives "1" + "." + "23".
            // A carry into a new digit moves the point one place on: 9.96 with 2 gives "10".
            int point = wholeStr.length() + retStr.length() - longStr.length();
            retString = retStr.substring(0, point);
            if (point < sigFigs)
               retString += "." + retStr.substring(point, sigFigs);
         }
      }

      else if (d > 0){  // number less than 1
         String decString = numIn.substring(numIn.indexOf(".")+1, numIn.length());
         int nextPart = 0;
         String decRep;
         int i = 0;
         boolean numberfound = false;

         // strip leading zeroes
         while (i < decString.length() && (numberfound == false)) {
            if (decString.charAt(i) != '0')
               numberfound = true;
            else
               i++;
         }
         // For 0.004567 the leading zeros are stripped, so i is 2 and decRep is "4567".
         decRep = decString.substring(i, decString.length());

         // shorten the string, if necessary
         if (decRep.length() > 9) {  // only interested in a few significant figures
            // Nine digits always fit in an int.
            decRep = decRep.substring(0, 9);
         }

         try {
            nextPart = Integer.parseInt(decRep);
         }
         catch (NumberFormatException e) {
            System.out.println(e.toString());
         }

         String sigFigStr = sigFigFormat(nextPart, sigFigs);
         // A carry into a new digit, 999 to "1000", takes the place of one stripped zero.
         if (sigFigStr.length() > decRep.length())
            i--;
         // For 0.5 with 3 figures, "5" is padded to "500".
         if (sigFigStr.length() < sigFigs) {// pad with trailing zeros
            int padding = sigFigs - sigFigStr.length();
            for (int j = 0; j < padding; j++)
               sigFigStr += "0";
         } else { // have to shorten to get just the right sig figs
            // The rounded integer keeps its zeros, so 4567 with 2 figures gives "4600", cut here
            // to "46".
            sigFigStr = sigFigStr.substring(0, sigFigs);
         }
         // The stripped zeros go back after the point, so 0.004567 with 2 figures gives "0.0046",
         // and 0.0999 gives "0.10". With no zero to take the carry, 0.999 rounds to one.
         if (i < 0)
            retString = sigFigFormat(1.0, sigFigs, sigFigsAfter);
         else
            retString = "0." + decString.substring(0, i) + sigFigStr;
      } else {
         // should only reach this point if d == 0
         if (! sigFigsAfter && sigFigs > 1) {
            // add sigFigs - 1 decimal places
            retString = "0.";
            // With 3 figures, zero becomes "0.00".
            for (int j = 0; j < (sigFigs - 1); j++)
               retString += "0";
         } else {
            // return just the number zero
            retString = "0";
         }
      }

      if (sign == 0)
         retString = "-" + retString;

      return(retString);


   }

}
