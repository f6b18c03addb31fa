package MapComponents;

/**
 * CustomCategoryList.java
 * This is a list of all the custom categories associated with this genome.
 * Custom categories are joint sets of 'interesting' genes.
 * If a new custom category that has the same name as one on the list is to
 * be added, a number is appended to make it unique.
 */
public class CustomCategoryList {

   Cistron genome;
   private CustomCategory[] cusList;
   private int INITIAL_LENGTH = 10;
   private int cusListSize = 0;

   public CustomCategoryList(Cistron genome) {
      this.genome = genome;
      cusList = new CustomCategory[INITIAL_LENGTH];
   }

   /**
    * Adds a new category to the list.
    * Only adds it if it belongs to the genome to which this custom
    * category list also belongs to.
    */
   public void addCategory(CustomCategory newCategory) {
      // Compares genomes with equals; a category whose genome is null throws here.
      if (newCategory.getGenome().equals(genome)) {
         // Check if the arraylist is full. If so, increase the size
         if (cusListSize >= (cusList.length - 1)) {
            CustomCategory[] newCus = new CustomCategory[cusList.length * 2];
            System.arraycopy(cusList, 0, newCus, 0, cusList.length);
            cusList = newCus;
         }

         cusList[cusListSize] = newCategory;
         cusListSize++;
         // Runs after insertion, so the new category is the last entry and the uniqueness scan
         // skips it.
         checkCategoryName(newCategory);
      } else {
         System.out.println("Custom category does not belong to this genome");
      }
   }//addCategory

   // checks if the custom category name is unique, else appends/modify a number to it
   private void checkCategoryName(CustomCategory cC) {

      boolean itsFine = false;
      int num = 1;
      while (!itsFine) {
         itsFine = true;
         for (int i = 0; i < (cusListSize - 1); i++) {
            if (cusList[i].getName().equals(cC.getName())) {
               // Record the name not being unique and signal that we have to try again
               // Modify the name and try again
               String name = cC.getName();
               // An empty name throws here.
               char lastchar = name.charAt(name.length() - 1);
               if (lastchar >= '0' && lastchar <= '9') {
                  String s = String.valueOf(lastchar);
                  int newNum = 0;
                  try {
                     newNum = Integer.parseInt(s);
                  } catch (NumberFormatException nfe) {
                     System.out.println(nfe.toString());
                  }
                  newNum++;
                  String s2 = name.substring(0, name.length() - 1);
                  cC.setName(s2 + newNum);
                  itsFine = false;
               } else {
                  cC.setName(name + " " + num);
                  num++;
                  itsFine = false;
               }
            }
         }//inner for loop
      }//outer while loop
   }//checkCategoryName

   /**
    * Checks if a supplied name is already taken by any category on the list.
    */
   public boolean isNameTaken(String name) {
      for (int i = 0; i < cusListSize; i++) {
         if (cusList[i].getName().equals(name)) {
            return true;
         }
      }
      return false;
   }//isNameTaken

   //Accessor methods
   public CustomCategory getCategory(int i) {
      return cusList[i];
   }

   public int getListSize() {
      return cusListSize;
   }
   //End accessor methods

}//CustomCategoryList
