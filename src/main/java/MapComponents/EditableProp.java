package MapComponents;

/**
 * One gene property the user may edit: a fixed name and a text value.
 */
public class EditableProp {

   private String name;
   private String value;

   public EditableProp(String name, String value) {
      this.name = name;
      this.value = value;
   }

   public String getName() {
      return name;
   }

   public String getValue() {
      return value;
   }

   /**
    * Only the value can change; the name is fixed at construction.
    */
   public void setValue(String value) {
      this.value = value;
   }
};
