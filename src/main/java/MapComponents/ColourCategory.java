package MapComponents;

import java.awt.Color;

/**
 * A simple combination of Color and Category Strings. For defining
 * each category visually.
 * This simply associates one string with a particular Color.
 * ColourCategory.java This data does not change in the way that we use it and
 * thus accessors (get methods) are enough.
 *
 * cat/col represent the category and its colour;
 * cog* are for cog classifications.
 */
public class ColourCategory {

   /**
    * Category name and its colour; cogLetter and cogCol give the COG letter and its colour. Fields
    * are package-visible but only set in the constructor.
    */
   String cat;
   Color col;
   char cogLetter;
   Color cogCol;

   /**
    * Simple constructor which provides the CategoryList with
    * a Strings container.
    */
   public ColourCategory(String cat, Color col, char cogLetter, Color cogCol) {
      super();
      this.cat = cat;
      this.col = col;
      this.cogLetter = cogLetter;
      this.cogCol = cogCol;
   }

   public Color getColor() {
      return col;
   }

   public String getCategory() {
      return cat;
   }

   public char getCogLetter() {
      return cogLetter;
   }

   public Color getCogColor() {
      return cogCol;
   }
}//ColourCategory
