/*
 * Copies the gene's editable properties into the props array and snapshots their values into
 * revertList, so both arrays share one index per Choice item. currentIndex marks which property
 * the edit area shows. setProp reads the edit area back into props, and each save path then hands
 * the whole array back to the gene with setEditablePropList and redraws the info area from the
 * gene. On Close, comparing props against the snapshot decides whether the parent is marked
 * unsaved.
 */
import GeneralDialog.DialogUtil;

import AlneVel.TextUtil;

import MapComponents.CisPiece;
import MapComponents.EditableProp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog for viewing and editing a gene's editable properties one at a time. Edits are written to
 * the gene on Update, on a selection change and on Close, by the button or the window's close box.
 * Revert All restores the values captured when the dialog opened.
 */
public class GeneEdit extends Dialog implements ActionListener{

  Button  bUpdate, bRevert, bRevertAll, bOK;
  Panel pNorth, pCentre, pC1, pSth, pS1, pS2;
  TextArea infoArea, editArea;

  /**
   * The text is saved under the old currentIndex before the new selection is read. If currentIndex
   * were updated first, the edit area's text would overwrite the newly chosen property.
   */
  class Listener implements ItemListener{
    public void itemStateChanged(ItemEvent event){
      setProp(currentIndex);
      gene.setEditablePropList(props);
      infoArea.setText(getInfoString());
      currentIndex = propChoice.getSelectedIndex();
      setEditArea(currentIndex);
    }
  }
  
  /**
   * Sends the close box through actionPerformed with bOK as the source, so it runs the same save
   * and unsaved-marking path as the Close button.
   */
  static class WindowCloser extends WindowAdapter {
    private final GeneEdit editor;
    public void windowClosing(WindowEvent event){
      editor.actionPerformed(new ActionEvent(editor.bOK, ActionEvent.ACTION_PERFORMED, "Close"));
    }
    
    WindowCloser(final GeneEdit editor) {
      this.editor = editor;
    }
  }

  Font monoFont = new Font("monospaced", Font.PLAIN, 12);
  Color offWhite = new Color(240,240,240);
  Choice propChoice;

  /**
   * Index into props and revertList of the property shown in editArea. It may change only after
   * setProp has stored the edit area's text.
   */
  int currentIndex = 0;
  DialogUtil dUtil;
  TextUtil tUtil = new TextUtil(); // lineFormat; 
  Listener listener = new Listener();

  CisPiece gene;
  EditableProp[] props;
  Frame parent;
  GlaBrowser gB;
  /**
   * Values captured by populatePropChoice, parallel to props by index.
   */
  String[] revertList;

  public GeneEdit(Frame parent, String title, CisPiece gene, boolean isModal){

    super(parent, title, isModal);
    this.gene = gene;
    this.parent = parent;
    gB = (GlaBrowser)parent;

    setLayout(new BorderLayout(5,5));
    if(!gB.isMacOsX()) setBackground(Color.lightGray);

    pNorth = new Panel();
    add("North", pNorth);

    infoArea = new TextArea(12,60);
    infoArea.setFont(monoFont);
    infoArea.setText(getInfoString());
    if(!gB.isMacOsX()) infoArea.setBackground(offWhite);
    infoArea.setEditable(false);
    pNorth.add(infoArea);

    pCentre = new Panel();
    if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);
    add("Center", pCentre);

    pC1 = new Panel();
    if(!gB.isMacOsX()) pC1.setBackground(Color.lightGray);
    editArea = new TextArea(4,60);
    editArea.setFont(monoFont);
    editArea.setBackground(Color.white);
    editArea.setEditable(true);
    pC1.add(editArea);
    pCentre.add(pC1);

    pSth = new Panel();
    pSth.setLayout(new GridLayout(2,1));
    if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);
    add("South", pSth);

    pS1 = new Panel();
    pS2 = new Panel();

    propChoice = new Choice();
    // Must run before setEditArea is first called, because it builds props and revertList.
    populatePropChoice();
    propChoice.addItemListener(listener);
    pS1.add(propChoice);

    bUpdate = new Button("Update");
    bUpdate.addActionListener(this);
    pS2.add(bUpdate);

    bRevert = new Button("Revert");
    bRevert.addActionListener(this);
    pS2.add(bRevert);

    bRevertAll = new Button("Revert All");
    bRevertAll.addActionListener(this);
    pS2.add(bRevertAll);

    bOK = new Button("Close");
    bOK.addActionListener(this);
    pS2.add(bOK);

    pSth.add(pS1);
    pSth.add(pS2);

    pack();
    setResizable(false);

    dUtil = new DialogUtil(this);
    dUtil.centreInParent();

    editArea.requestFocus();
    // currentIndex is read back from the Choice, so it matches whichever item is actually
    // selected.
    propChoice.select("Comments");
    currentIndex = propChoice.getSelectedIndex();
    setEditArea(currentIndex);
    
    addWindowListener(new WindowCloser(this));
  }

  public void actionPerformed(ActionEvent event){
    if(event.getSource() == bUpdate){
      setProp(currentIndex);
      gene.setEditablePropList(props);
      infoArea.setText(getInfoString());
    } else if(event.getSource() == bRevert){
      // Only resets the edit area; the property and the gene keep their values until Update, a
      // selection change or Close stores the text.
      editArea.setText(revertList[currentIndex]);
    } else if (event.getSource() == bRevertAll) {
      // Restores every property from the snapshot, not just the shown one, then pushes them to the
      // gene and refreshes both text areas.
      for(int i=0;i<props.length;i++){
        props[i].setValue(revertList[i]);
      }
      gene.setEditablePropList(props);
      infoArea.setText(getInfoString());
      editArea.setText(revertList[currentIndex]);
    } else if(event.getSource() == bOK){
      setProp(currentIndex);
      gene.setEditablePropList(props);
      // Compares against the snapshot taken at opening. Text edited and then typed back to its
      // original value counts as unchanged, while an earlier Update still counts as a change.
      if(isChanged()){
        gene.getParent().setSaved(false);
        gB.checkSave(gene.getParent());
        gB.updateMenus();
      }
      doClose();
    }
  }

  public void populatePropChoice(){
    gene.makeEditablePropList();
    props = gene.getEditablePropList();
    revertList = new String[props.length];
    for(int i=0;i<props.length;i++){
      propChoice.add(props[i].getName());
      revertList[i] = props[i].getValue();
    } 
  }

  public void setProp(int i){
    String tempText = editArea.getText();
    String theText = cleanText(tempText);
    // cleanText runs first, so lone line breaks are already spaces when runs of spaces are
    // collapsed.
    theText = tUtil.toOneSpace(theText);
    props[i].setValue(theText);  
  }

  public void setEditArea(int i){
    String propText = props[i].getValue();
    // Wraps the value at 58 columns for display. On saving, cleanText turns those inserted single
    // line breaks back into spaces.
    propText = tUtil.lineFormat(propText, 58, 0);
    editArea.setText(propText);
  }

  private String getInfoString(){
    StringBuffer sb = new StringBuffer("");
    sb.append("  "+gene.getParent().getName()+": ");
    // Backwards genes print their range as to..from. A gene that crosses the origin adds a second
    // range: from the parent's stripe end to the end of exon 0 when backwards, or from the stripe
    // start to the end of the last exon when forwards.
    if(gene.isBackwards()){
      if(gene.isOriCrosser()){
        sb.append(" bases "+gene.getTo()+".."+gene.getFrom()+" "+
                  gene.getParent().getStripeTo()+".."+gene.getExonTo(0)+"\n\n");
      } else{
        sb.append(" bases "+gene.getTo()+".."+gene.getFrom()+"\n\n");
      }
    } else{
      if(gene.isOriCrosser()){
        sb.append(" bases "+gene.getFrom()+".."+gene.getTo()+" "+
                  gene.getParent().getStripeFrom()+".."+gene.getExonTo(gene.getNumExons()-1)+"\n\n");
      } else{
        sb.append(" bases "+gene.getFrom()+".."+gene.getTo()+"\n\n");
      }
    }
    sb.append("  Gene name: "+gene.getName()+"\n");
    sb.append("  ID:        "+gene.getID()+"\n");
    sb.append("  PID:       "+gene.getPID()+"\n");
    sb.append("  Product:   "+gene.getProduct()+"\n");
    sb.append("  COG No:    "+gene.getCOGID()+"\n");
    sb.append("  Category:  "+gene.getColourCat().getCategory()+"\n");
    sb.append("  Best BlastP Hit: "+gene.getBlastPHit()+"\n");
    sb.append("  Comments:\n"+tUtil.lineFormat(gene.getComments(),58,0)+"\n");
    sb.append("  Experimental:\n"+tUtil.lineFormat(gene.getExperimental(),58,0)+"\n");
    return sb.toString();
  }

  private String cleanText(String tempText){

    // An empty text or a single newline is returned unchanged.
    if(tempText.equals("") || tempText.equals("\n")){
      return tempText;  // no action if empty
    }

    StringBuffer sb = new StringBuffer(tempText);
    for(int i=0;i<sb.length();i++){
      char c = sb.charAt(i);
      if(c == '"'){
        c = '\'';
        sb.setCharAt(i,c); // replace all " with '
      } else if(c == '\n'){ // replace lone '\n' with ' '
        // Only a newline with a non-newline character on both sides becomes a space. For "ab\ncd",
        // the newline at index 2 sits between 'b' and 'c', giving "ab cd". In "ab\n\ncd" both
        // newlines stay, and a newline at the first or last position is kept.
        if((i < sb.length()-1) && (sb.charAt(i+1) != '\n') &&
           (i > 0) && (sb.charAt(i-1) != '\n')){
          c = ' ';
          sb.setCharAt(i,c);
        }
      }
    }
    return sb.toString();
  }

  private boolean isChanged(){
    boolean changed = false;
    for(int i=0;i<props.length;i++){
      // Checks every property without stopping early, so the result is true if any value differs
      // from its snapshot.
      if(!revertList[i].equals(props[i].getValue())){
        changed = true;
      }
    }
    return changed;
  }

  public void doClose(){
    setVisible(false);
    dispose();
  }

} // end GeneEdit
