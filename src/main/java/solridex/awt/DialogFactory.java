package solridex.awt;

import solridex.util.Bundle;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;

/**A non modal dialog holding components, one a row, in a titled panel.*/
public class DialogFactory extends Dialog {

  /**
   * The false argument makes the dialog non modal, and the mask lets processWindowEvent receive
   * window events without a listener.
   */
  DialogFactory(Frame owner, String title) {
    super(owner, title, false);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**Makes the dialog; the panel is headed label and drawn in color.*/
  public static DialogFactory getDialog(Frame owner, Color color, String title,
    String label, Component[] items) {
    DialogFactory dialog = new DialogFactory(owner, title);
    // This Graphics is only lent to the panel while the rows are added, and is disposed once the
    // loop ends.
    Graphics g = owner.getGraphics();
    BorderedPanel panel = new BorderedPanel(g, label, color);
    for (int i = 0; i < items.length; i++) {
      panel.addComponent(items[i], items[i].getPreferredSize().width,
        items[i].getPreferredSize().height);
      // Each item gets its own row.
      panel.breakColumn();
    }
    g.dispose();
    dialog.add(panel);
    dialog.pack();
    // The size must be known before placing, so this comes after pack.
    Bundle.setLocation(owner, dialog);
    return dialog;
  }

  /**Hides the dialog when it is closed.*/
  protected void processWindowEvent(WindowEvent we) {
    super.processWindowEvent(we);
    // Closing only hides the dialog, so getDialog's result can be shown again.
    if (we.getID() == WindowEvent.WINDOW_CLOSING)
      setVisible(false);
  }
}
