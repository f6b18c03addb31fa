/*
 * Represents one annotated gene on a parent Cistron, built from parallel lists of exon starts and
 * ends. The constructor takes the direction from the first exon and sets the overall range, which
 * is clamped to the stripe edge when the gene wraps past the origin. It then copies the exon
 * coordinates and records whether there is more than one exon. Sequence methods read bases back
 * from the parent Cistron, using the full range for nucleotides and the joined exons for protein.
 * It also keeps an editable-property snapshot and a growable list of linked HomPiece objects.
 */
package MapComponents;

import java.util.Vector;

/**
 * A gene feature of a Cistron, made of one or more exons.
 */
public class CisPiece extends Piece {

   /**
    * These empty-string defaults apply only when the empty constructor is used; the full
    * constructor overwrites them with whatever it is passed.
    */
   private String product = "", comments = "", blastPHit = "", experimental = "",
             pID = "", cogID = "", featureType = "";
   /**
    * Passed to Sequence along with the exon bases when translating to protein; defaults to 1.
    */
   private int code = 1;
   private EditableProp[] props;
   private ColourCategory colCat;
   private boolean backwards = false,
             isSplicedGene = false,
             // for plotting purposes only
             placed = false;
   // CisPiece.from, CisPiece.to and CisPiece.backwards hold Extremes of range.
   private int[] fromSet, toSet;
   private int rank = 0;
   /**
    * Stays null unless the full constructor allocates 10 slots, which addHomPiece needs;
    * pairNumber counts the filled slots.
    */
   private HomPiece[] myHomPieces = null;
   private int pairNumber;

   /**
    * Empty constructor.
    */
   public CisPiece() {
   }//CisPiece

   /**
    * The order of steps matters. parent is assigned before fixDirection because setRange may read
    * parent.stripeTo, and the scalar fields are set before makeEditablePropList snapshots them.
    * setFromSet must also run before setIntronStatus reads fromSet.length. starts and ends hold
    * Integer objects, one pair per exon.
    */
   public CisPiece(Vector starts, Vector ends, String id, String name, String product,
             int code, String comments, String blastPHit, String experimental,
					 String pID, String cogID, String featureType, ColourCategory colCat,
             Stripe parent)
   {//CisPiece
      this.id = id;
      this.name = name;
      this.product = product;
      this.code = code;
      this.colCat = colCat;
      this.parent = parent;
      this.comments = comments;
      this.blastPHit = blastPHit;
      this.experimental = experimental;
      this.pID = pID;
      this.cogID = cogID;
      this.featureType = featureType;
      fixDirection(starts, ends);
      makeEditablePropList();
      setFromSet(starts);
      setToSet(ends);
      setIntronStatus();
      myHomPieces = new HomPiece[10];
      pairNumber = 0;
   }//CisPiece

   /**
    * Direction is judged from the first exon only: starts [500] with ends [200] make the gene
    * backwards.
    */
   private void fixDirection(Vector s, Vector e)
   {//fixDirection
      if (((Integer) s.elementAt(0)).intValue() > ((Integer) e.elementAt(0)).intValue()) {
         backwards = true;
      } else {
         backwards = false;
      }
      // Also sets CisPiece.from and CisPiece.to
      setRange(s, e);
   }//fixDirection

   /**
    * Set by setRange when the range wraps past the origin; getNAseq then fetches a second segment.
    */
   private boolean crossOri = false;

   /**
    * For a forward gene, from is the first start and to is the last end. With starts [900, 10] and
    * ends [950, 50], a = 900 exceeds b = 50, so to is clamped to parent.stripeTo and the gene is
    * marked as crossing the origin. A backwards gene takes from from the first end and to from the
    * start at the last exon index; on wrapping, it has from clamped to 1 instead.
    */
   private void setRange(Vector s, Vector e)
   {//setRange
      if (!backwards) {
         int a = ((Integer) s.elementAt(0)).intValue();
         int b = ((Integer) e.elementAt(e.size() - 1)).intValue();
         setFrom(a);
         setTo(b);
         if (a > b) {
            setTo(parent.stripeTo);
            crossOri = true;
         }
      } else {
         int b = ((Integer) s.elementAt(e.size() - 1)).intValue();
         int a = ((Integer) e.elementAt(0)).intValue();
         setFrom(a);
         setTo(b);
         if (a > b) {
            setFrom(1);
            crossOri = true;
         }
      }
   }//setRange

   /**
    * fromSet and toSet keep every exon boundary in the given order, while from and to hold only
    * the overall extremes; exon i spans fromSet[i] to toSet[i].
    */
   private void setFromSet(Vector v) {
      int total = v.size();
      fromSet = new int[total];
      for (int i = 0; i < total; i++) {
         fromSet[i] = ((Integer) v.elementAt(i)).intValue();
      }
   }//setFromSet

   private void setToSet(Vector v) {
      int total = v.size();

      toSet = new int[total];
      for (int i = 0; i < total; i++) {
         toSet[i] = ((Integer) v.elementAt(i)).intValue();
      }
   }//setToSet

   public ColourCategory getColourCat() {
      return colCat;
   }

   public void setColourCat(ColourCategory cc) {
      colCat = cc;
   }

   public boolean isBackwards() {
      return backwards;
   }

   public void setBackwards(boolean direction) {
      backwards = direction;
   }

   private void setIntronStatus() {
      if (fromSet.length > 1) {
         isSplicedGene = true;
      } else {
         isSplicedGene = false;
      }
   }//setIntronStatus

   public boolean hasIntrons() {
      return isSplicedGene;
   }

   public String getProduct() {
      return product;
   }

   public void setProduct(String prod) {
      product = prod;
   }

   public String getComments() {
      return comments;
   }

   public void setComments(String com) {
      comments = com;
   }

   public String getBlastPHit() {
      return blastPHit;
   }

   public void setBlastPHit(String bhit) {
      blastPHit = bhit;
   }

   public String getExperimental() {
      return experimental;
   }

   public void setExperimental(String exp) {
      experimental = exp;
   }

   public String getPID() {
      return pID;
   }

   public void setPID(String pid) {
      pID = pid;
   }

   public String getCOGID() {
      return cogID;
   }

   public void setCOGID(String co) {
      cogID = co;
   }

   public String getFeatureType() {
      return featureType;
   }

   public void setFeatureType(String ft) {
      featureType = ft;
   }

   // adds a padding space to 'featureType' if it reads 'CDS'
   public String getFeatureTypePadded() {
      if (featureType.equals("CDS")) {
         return "CDS ";
      } else {
         return featureType;
      }
   }

   private final static int numEditableProps = 6;

   /**
    * Takes a snapshot of six fields in a fixed order: name, product, COG ID, BlastP hit, comments,
    * experimental. Later setter calls do not refresh it, so it has to be rebuilt to reflect them.
    */
   public void makeEditablePropList() {
      props = new EditableProp[numEditableProps];

      EditableProp na = new EditableProp("Gene Name", getName());
      props[0] = na;

      EditableProp p = new EditableProp("Product", getProduct());
      props[1] = p;

      EditableProp cogID = new EditableProp("GenBank COG No", getCOGID());
      props[2] = cogID;

      EditableProp bhit = new EditableProp("Best BlastP Hit", getBlastPHit());
      props[3] = bhit;

      EditableProp comm = new EditableProp("Comments", getComments());
      props[4] = comm;

      EditableProp exp = new EditableProp("Experimental", getExperimental());
      props[5] = exp;
   }

   public EditableProp[] getEditablePropList() {
      return props;
   }

   /**
    * Reads values back by the same positions makeEditablePropList uses, so the array needs at
    * least six entries in that order. Edits made to the array from getEditablePropList reach the
    * fields only through this call.
    */
   public void setEditablePropList(EditableProp[] ep) {
      props = ep;
      setName(props[0].getValue());
      setProduct(props[1].getValue());
      setCOGID(props[2].getValue());
      setBlastPHit(props[3].getValue());
      setComments(props[4].getValue());
      setExperimental(props[5].getValue());
   }

   public boolean hasTopClip() {
      return topClip;
   }

   public void setTopClip(boolean topClip) {
      this.topClip = topClip;
   }

   public boolean hasBotClip() {
      return botClip;
   }

   public void setBotClip(boolean botClip) {
      this.botClip = botClip;
   }
   // <------------------- Variables used in plotting ----------------->

   public void setLabelWidth(int LW) {
      labelWidth = LW;
   }

   public int getLabelWidth() {
      return labelWidth;
   }

   public boolean isPlaced() {
      return placed;
   }

   public void setPlaced(boolean pl) {
      placed = pl;
   }

   public void setRank(int r) {
      rank = r;
   }

   public int getRank() {
      return rank;
   }

   /**
    * Delegates to the parent, which must be a Cistron for the cast to succeed.
    */
   public boolean hasSequence() {
      if (((Cistron) parent).hasSequence()) {
         return true;
      } else {
         return false;
      }
   }//hasSequence

   /**
    * Returns bases for the whole from..to range, introns included. For an origin crosser that
    * range covers only the clamped first part, so the remainder is fetched separately and appended
    * after a newline and "...". Forward genes use the last exon's start and end (10 and 50 in the
    * setRange example); backwards genes use the first exon's end and start.
    */
   public String getNAseq() {
      char[] n = extractSequence();
      Sequence seq = new Sequence(n, backwards);
      if (!isOriCrosser()) {
         return seq.getNAseq(from, to);
      } else {
         int a, b;
         if (backwards) {
            a = toSet[0];
            b = fromSet[0];
         } else {
            a = fromSet[fromSet.length - 1];
            b = toSet[toSet.length - 1];
         }
         char s[] = ((Cistron) parent).getSeqRange(a, b);
         Sequence seq2 = new Sequence(s, backwards);
         return seq.getNAseq(from, to) + "\n..." + seq2.getNAseq(a, b);
      }
   }//getNAseq

   private char[] extractSequence() {
      Cistron molecule = (Cistron) parent;
      return molecule.getSeqRange(from, to);
   }//extractSequence

   /**
    * Joins the exons in list order, leaving out introns. For a backwards gene each pair is passed
    * end first, so the smaller coordinate of the first exon comes first, as it does for a forward
    * gene.
    */
   private char[] extractExons() {
      Cistron molecule = (Cistron) parent;
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < fromSet.length; i++) {
         int a = fromSet[i];
         int b = toSet[i];
         char[] seq;
         if (!backwards) {
            seq = molecule.getSeqRange(a, b);
         } else {
            seq = molecule.getSeqRange(b, a);
         }
         String s = new String(seq);
         sb.append(s);
      }
      String t = sb.toString();
      return t.toCharArray();
   }//extractExons

   /**
    * Translates the spliced exons rather than the full range, using the gene's code;
    * getProteinFormatted differs only in the output call.
    */
   public String getProtein() {
      char[] n = extractExons();
      Sequence seq = new Sequence(n, backwards, code);
      seq.translate();
      return seq.getAASeq();
   }//getProtein

   public String getProteinFormatted() {
      char[] n = extractExons();
      Sequence seq = new Sequence(n, backwards, code);
      seq.translate();
      return seq.getAASeqFormatted();
   }//getProteinFormatted

   public int getCode() {
      return code;
   }

   public boolean isLinked() {
      return pairNumber > 0;
   }

   public boolean hasHareem() {
      return pairNumber > 1;
   }

   public int getHomPieceNum() {
      return pairNumber;
   }

   public HomPiece getHomPiece(int n) {
      return myHomPieces[n];
   }

   /**
    * Grows the array once pairNumber reaches its length minus one, to twice pairNumber. With 10
    * slots, adding when pairNumber is 9 allocates 18 slots and copies all the old ones.
    */
   public void addHomPiece(HomPiece hp) {
      if (pairNumber >= (myHomPieces.length - 1)) {
         int s = pairNumber;
         HomPiece[] newMyHomPieces = new HomPiece[s * 2];
         System.arraycopy(myHomPieces, 0, newMyHomPieces, 0, myHomPieces.length);
         myHomPieces = newMyHomPieces;
      }

      myHomPieces[pairNumber] = hp;
      pairNumber++;
   }//addHomPiece

   /**
    * Matches with equals and keeps the last matching index if the piece appears more than once,
    * then shifts later entries left by one. An absent piece only prints a message.
    */
   public void removeHomPiece(HomPiece piece) {
      int found = -1;
      for (int i = 0; i < pairNumber; i++) {
         if (myHomPieces[i].equals(piece)) {
            found = i;
         }
      }

      if (found != -1) {
         for (int i = found; i < pairNumber; i++) {
            myHomPieces[i] = myHomPieces[i + 1];
         }
         pairNumber--;
      } else {
         System.out.println("HomPiece not found!");
      }

   }//removeHomPiece

   /**
    * Clears only the used slots; the array keeps its current capacity.
    */
   public void removeAllHoms() {
      for (int i = 0; i < pairNumber; i++) {
         myHomPieces[i] = null;
      }
      pairNumber = 0;
   }//removeAllHoms

   /**
    * Lists each exon as from..to on its own indented line, in stored order.
    */
   public String getExonsFormatted() {
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < toSet.length; i++) {
         sb.append("     " + fromSet[i] + ".." + toSet[i] + "\n");
      }
      return sb.toString();
   }//getExonsFormatted

   public int getExonFrom(int i) {
      return fromSet[i];
   }

   public int getExonTo(int i) {
      return toSet[i];
   }

   public int getNumExons() {
      return fromSet.length;
   }

   public boolean isOriCrosser() {
      return crossOri;
   }//isOriCrosser

   public String toString() {
      return "name: " + name
                + ", id: " + id
                + ", product: " + product
                + ", from: " + from
                + ", to: " + to
                + ", backwards: " + backwards;
   }//toString
};
