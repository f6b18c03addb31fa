package MapComponents;

public class CustomCategory {

   private String name;
   private CisPiece[] cusMembers;
   /**
    * Category membership is tied to this genome; CustomCategoryList rejects categories from
    * another genome.
    */
   private Cistron genome;   // The genome to which it is associated with
   private int INITIAL_LENGTH = 100;
   private int numMembers = 0;
   private boolean saved;

   public CustomCategory() {
      cusMembers = new CisPiece[INITIAL_LENGTH];
   }

   public CustomCategory(Cistron genome, String name, boolean saved) {
      this.genome = genome;
      this.name = name;
      this.saved = saved;
      cusMembers = new CisPiece[INITIAL_LENGTH];
   }//Constructor

   /**
    * Adds a CisPiece to the member genes list and updates the
    * index variables.
    */
   public void addCategoryMember(CisPiece genePiece) {

      // Check if the arraylist is full. If so, increase the size
      if (numMembers >= (cusMembers.length - 1)) {
         CisPiece[] newCusMem = new CisPiece[cusMembers.length * 2];
         System.arraycopy(cusMembers, 0, newCusMem, 0, cusMembers.length);
         cusMembers = newCusMem;
      }

      // Now add the new CisPiece
      cusMembers[numMembers] = genePiece;
      numMembers++;
   }

   /**
    * Removes a CisPiece from the member genes list.
    */
   public void removeCategoryMember(int index) {
      cusMembers[index] = null;
      // Move the all the contents one step to the left
      for (int i = index + 1; i < numMembers; i++) {
         cusMembers[i - 1] = cusMembers[i];
      }
      numMembers--;
   }

   /**
    * Removes all the members from the member genes list.
    */
   public void removeAllMembers() {
      // Clears every slot, not only the used ones.
      for (int i = 0; i < cusMembers.length; i++) {
         cusMembers[i] = null;
      }
      numMembers = 0;
   }

   // Accessor methods
   public String getName() {
      return name;
   }

   /**
    * Returns the backing array, including unused null slots past getSize.
    */
   public CisPiece[] getMemberSet() {
      return cusMembers;
   }

   public CisPiece getCategoryMember(int i) {
      return cusMembers[i];
   }

   public Cistron getGenome() {
      return genome;
   }

   public int getSize() {
      return numMembers;
   }

   public boolean getSaved() {
      return saved;
   }
   // End Accessor methods

   public String getMemberList() {
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < numMembers; i++) {
         sb.append(cusMembers[i].getID());
         sb.append("\n");
      }
      return sb.toString();
   }//getMemberList


   // Mutator methods
   public void setName(String name) {
      this.name = name;
   }

   public void setGenome(Cistron genome) {
      this.genome = genome;
   }

   public void setSaved(boolean saved) {
      this.saved = saved;
   }
   // End Mutator methods

}//CustomCategory
