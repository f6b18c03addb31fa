/*
 * Shows a modal message box with one OK button; clicking OK, pressing Enter on the button, or
 * closing the window all end in doClose, which hides and disposes it. Focus goes to the button
 * when it is built and again when the window opens, so Enter works at once.
 */
package GeneralDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Alert extends Dialog implements ActionListener   {

    protected Button button;
    protected MultiLineLabel label;
    protected DialogUtil util;

    public Alert (Frame parent, String title,
                  String message) {
        // Modal, so showing it blocks the caller until the dialog is hidden.
        super(parent, title, true); // modal dialog
        setLayout(new BorderLayout(15, 15));
        label = new MultiLineLabel(message, 20,20, Label.CENTER);
        add("Center", label);
        button = new Button("OK");
        Container bottom = new Panel();
        bottom.setLayout(new FlowLayout(FlowLayout.CENTER,15, 15));
        bottom.add(button);
        add("South", bottom);
        button.addActionListener(this);
        button.addKeyListener(new keyPressHandler(this));
        // pack must run before centring, because centreInParent reads the dialog's size.
        pack();
        setResizable(false);
        util = new DialogUtil(this);
        // centreInParent asks the parent for its screen location, which AWT only gives for a
        // showing component, so a hidden parent leaves the dialog where it is.
        if(parent.isVisible()) {
            util.centreInParent();
        }
        addWindowListener( new WindowOpener(this) );
        addWindowListener( new WindowCloser(this) );
        // A focus request before the window is shown may not take, so WindowOpener asks again on
        // open.
        button.requestFocus();
    }

    public void actionPerformed( ActionEvent e) {
        // Only the OK button is registered, but the source check keeps other events from closing
        // it.
        if(e.getSource()== button)
            doOK();
    }

    public void doOK() {
        doClose();
    }

    public void doClose() {
        setVisible( false );
        dispose();
    }

    public static class WindowOpener extends WindowAdapter {
        private final Alert alert;
        
        public WindowOpener(Alert alert) { 
          this.alert = alert; 
        }
        public void windowOpened(WindowEvent e) {
            alert.button.requestFocus();
        }
    }

    static class WindowCloser extends WindowAdapter {
      private final Alert alert;
      
      WindowCloser(Alert alert) { 
        this.alert = alert; 
      }
      public void windowClosing(WindowEvent e ) {
            alert.doClose();
        }
    }

    public static class keyPressHandler extends KeyAdapter {
      private final Alert alert;
      
      public keyPressHandler(Alert alert) {
        this.alert = alert ;
      }
      public void keyPressed(KeyEvent e) {
        // The listener sits on the button, so Enter acts only while the button has focus.
        if( e.getKeyCode() == KeyEvent.VK_ENTER)
          alert.doOK();
    }
  }
 }
