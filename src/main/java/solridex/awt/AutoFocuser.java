package solridex.awt;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**Gives the focus to a component when the mouse enters it.*/
public class AutoFocuser extends MouseAdapter {
  /**The shared listener instance.*/
  private static AutoFocuser focuser = new AutoFocuser();

  /**Installs the auto focus on the component.*/
  public static void add(Component c) {
    c.addMouseListener(focuser);
  }

  /**Requests the focus.*/
  public void mouseEntered(MouseEvent evt) {
    evt.getComponent().requestFocus();
  }
}
