import GeneralDialog.DialogUtil;

import MapComponents.HomPiece;
import MapComponents.Homolog;

import LanteVex.Match;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Modal dialog that recomputes local and global identity scores for every piece of the browser's
 * current homolog. The work runs on its own thread so the dialog stays responsive and Interupt can
 * be pressed.
 */
public class FitUpdateDialogue extends Dialog implements ActionListener, Runnable{
  Frame parent;
  GlaBrowser gB;

  Button bClose, bStart, bStop;
  Panel pSth, pNth, pCentre;
  TextArea infoArea;
  Label infoLabel;
  DialogUtil util;
  int proteinCfMax;
  
  class WindowCloser extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      doClose();
    }
  }
  
  public class WindowOpener extends WindowAdapter {  // gives the Start button focus on opening
    public void windowOpened(WindowEvent event) {
      bStart.requestFocus();
    }
  }
  
  public class keyPressHandler extends KeyAdapter {  // Enter on the Start button starts the comparisons
    public void keyPressed(KeyEvent e) {
      int key = e.getKeyCode();
      if (key == KeyEvent.VK_ENTER) doStart();
    }
  }
  
  Font sansFont = new Font("sansserif", Font.PLAIN, 10);
  Font boldF = new Font("SansSerif", Font.BOLD, 10);
  Font monoFont = new Font("monospaced", Font.PLAIN, 12);
  Thread cfThread;
  volatile boolean stopIt = false;

  public FitUpdateDialogue(Frame parent, String title, int proteinCfMax){

    super(parent, title, true);
    this.parent = parent;
    // The parent frame must be a GlaBrowser, or this cast throws ClassCastException.
    gB = (GlaBrowser)parent;
    this.proteinCfMax = proteinCfMax;

    setLayout(new BorderLayout(15,15));
    if(!gB.isMacOsX()) setBackground(Color.lightGray);

    pNth = new Panel();
    if(!gB.isMacOsX()) pNth.setBackground(Color.lightGray);
    add("North", pNth);

    infoLabel = new Label("Press 'Start' to update scores on all comparison pairs");
    infoLabel.setFont(boldF);
    if(!gB.isMacOsX()) infoLabel.setBackground(Color.lightGray);
    pNth.add(infoLabel);

    pCentre = new Panel();
    if(!gB.isMacOsX()) pCentre.setBackground(Color.lightGray);
    add("Center", pCentre);

    infoArea = new TextArea(8,30);
    infoArea.setFont(monoFont);
    infoArea.setBackground(Color.white);
    infoArea.setEditable(false);
    pCentre.add(infoArea);

    pSth = new Panel();
    if(!gB.isMacOsX()) pSth.setBackground(Color.lightGray);
    add("South", pSth);

    bClose = new Button("Close");
    bClose.addActionListener(this);
    pSth.add(bClose);

    bStop = new Button("Interupt");
    bStop.addActionListener(this);
    bStop.setEnabled(false);
    pSth.add(bStop);

    bStart = new Button("Start"); 
    bStart.addActionListener(this);
    bStart.addKeyListener(new keyPressHandler());
    pSth.add(bStart);

    addWindowListener(new WindowOpener());
    addWindowListener(new WindowCloser());

    pack();
    setResizable(false);
    util = new DialogUtil(this);
    util.centreInParent();
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == bClose) doClose();
    if (event.getSource() == bStart) doStart();
    // Sets a flag only. The worker checks it once per comparison, so the pair in progress still
    // finishes before the run stops.
    if (event.getSource() == bStop) stopIt = true;
  }

  /**
   * Enables Interupt before the worker exists. If no homolog is loaded, run() returns at once and
   * frees Start again.
   */
  public void doStart(){
    try{
      bStop.setEnabled(true);
      start();
    } catch(OutOfMemoryError e){
      infoArea.append("\n               ***Out of Memory***\n\n"+
        "Try decreasing the Comparison Length Cut-off (Settings Menu)");
      bStop.setEnabled(false);
      bStart.setEnabled(true);
    }
  }

  /**
   * Worker body. It appends progress for each pair, marks the homolog unsaved and refreshes menus.
   * An interrupted run keeps the scores already written, and marks the homolog unsaved too.
   */
  public void run(){
    Homolog hom = gB.sList.getHomolog();
    int count = 0;
    HomPiece homolPiece;
    Match matSW, matNW;
    NumberFormat N = NumberFormat.getInstance();
    // Identities are fractions shown as percentages with one decimal, so 0.8734 is shown as 87.3%.
    N.setMaximumFractionDigits(1);

    if(hom != null){
      infoArea.append(hom.getNumObj()+" comparisons starting...\n\n");
      Vector skipped = new Vector();
      for(int i = 0;i< hom.getNumObj();i++){
        homolPiece = hom.getPiece(i);
        String protein1 = homolPiece.getPieceMate1().getProtein();
        String protein2 = homolPiece.getPieceMate2().getProtein();
        // A pair is compared only when both proteins are strictly shorter than the cut-off. A
        // protein exactly proteinCfMax long is skipped.
        if(protein1.length() < proteinCfMax  && protein2.length() < proteinCfMax ){
          // Builds the local alignment (true) and then the global alignment (false) of the same
          // pair.
          try{
            matSW = new Match(protein1, protein2, true);
            homolPiece.setSWscore(matSW.getIdentity());
            infoArea.append((count+1)+". Local: "+N.format(matSW.getIdentity()*100)+"%\n");
            
            matNW = new Match(protein1, protein2, false);
            homolPiece.setNWscore(matNW.getIdentity());
            infoArea.append((count+1)+". Global: "+N.format(matNW.getIdentity()*100)+"%\n");
            count++;
          } catch(OutOfMemoryError e){
            // Caught on this thread, as doStart's catch cannot see it; the run ends below as an
            // interrupted one does.
            infoArea.append("\n               ***Out of Memory***\n\n"+
              "Try decreasing the Comparison Length Cut-off (Settings Menu)");
            stopIt = true;
          }
        } else {
          skipped.addElement(homolPiece);
          infoArea.append((count+1)+". Protein exceeds size maximum.\n");
          count++;
        }
        // The flag is read after the pair has been scored. Clearing cfThread lets start() launch a
        // new run; the scores already written are kept, so the homolog is marked unsaved.
        if(stopIt){
          cfThread = null;
          bStop.setEnabled(false);
          bStart.setEnabled(true);
          gB.checkSave(hom);
          return;
        }
      }
      if(skipped.size() > 0){
        infoArea.append("\nThe following were skipped:\n");
        for(int i = 0;i<skipped.size();i++){
          HomPiece skippedHom = (HomPiece)skipped.elementAt(i);
          infoArea.append("  "+skippedHom.getName()+"\n");
        }
        infoArea.append("...one partner exceeds "+proteinCfMax+"aa.\n");
      }
      infoArea.append("\nComparisons completed.\n");
      // Reset before the save check so that a new run can start even if checkSave blocks.
      cfThread = null;
      bStop.setEnabled(false);
      bStart.setEnabled(true);
      hom.setSaved(false);
      gB.checkSave(hom);
      gB.updateMenus();
    } else {
      cfThread = null;
      bStop.setEnabled(false);
      bStart.setEnabled(true);
    }
  }

  public void start(){
    // Guards against a second worker while one is still running. A non-null cfThread means a run
    // is in progress.
    if(cfThread == null){
      // The flag must be cleared before the thread starts, or a stale interrupt would end the new
      // run after its first pair.
      stopIt = false;
      cfThread = new Thread(this); // Starts run method.
      cfThread.start();
      bStart.setEnabled(false);
    }
  }

  public void stop(){
    stopIt = true;
  }

  public void doClose(){
    // A run still going stops after its current pair, rather than scoring on behind a closed
    // dialog.
    stopIt = true;
    setVisible(false);
    dispose();
  }

} // end FitUpdateDialogue
