package MapComponents;

/**
 * One object drawn on a Stripe: a gene, a homolog link, a GC bias point or a scale tick.
 */
public class Piece {

   protected String id, name;
   protected Stripe parent; // the stripe this piece belongs to
   protected int from, to; // range on the stripe, in bases
   // true when the piece runs off the top or bottom of the view
   protected boolean topClip, botClip;
   protected int labelWidth; // pixel width of the drawn name
   // x position of the piece within its stripe; absX is the same position on the whole map,
   // i.e. x plus the left edge of the stripe.
   protected int x;
   private int absX;

   /**
    * Empty constructor.
    */
   public Piece() {
   }//Piece

   public String getID() {
      return id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getFrom() {
      return from;
   }

   public void setFrom(int from) {
      this.from = from;
   }

   public int getTo() {
      return to;
   }

   public void setTo(int to) {
      this.to = to;
   }

   public int getX() {
      return x;
   }

   public void setX(int x) {
      this.x = x;
   }

   public int getAbsX() {
      return absX;
   }

   /**
    * absX is not derived from x here; whoever places the piece must keep both in step.
    */
   public void setAbsX(int absX) {
      this.absX = absX;
   }

   public Stripe getParent() {
      return parent;
   }

   /**
    * Stripe.getTextMax passes every piece its label width; only pieces that draw their own label
    * keep it (CisPiece overrides this), the others ignore it.
    */
   public void setLabelWidth(int LW) {
   }
};
