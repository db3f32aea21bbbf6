package solridex.awt;

import java.awt.Component;
import java.awt.PopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**Class to manage popup menus on any component.*/
public class PopupManager extends MouseAdapter {
  /**The shared listener instance.*/
  private static PopupManager manager = new PopupManager();
  /**Map of the popups.*/
  private static Hashtable table = new Hashtable();

  /**Attaches a popup menu to the component.*/
  public static void attachPopupMenu(Component c, PopupMenu p) {
    if (p != null && c != null) {
      // One shared listener serves every component; a later popup for the same component replaces
      // the earlier one.
      c.addMouseListener(manager);
      synchronized(table) {
        table.put(c, p);
      }
    }
  }

  /**Attaches a popup menu to the component.*/
  public static void attachJPopupMenu(JComponent c, JPopupMenu p) {
    if (p != null && c != null) {
      // The invoker ties the Swing popup to its component.
      p.setInvoker(c);
      c.addMouseListener(manager);
      synchronized(table) {
        table.put(c, p);
      }
    }
  }

  /**Removes a popup menu attached to the component c.*/
  public void dettachPopup(Component c) {
    if (c != null) {
      synchronized(table) {
        table.remove(c);
      }
      // Removes the shared listener, so no popup shows for this component afterwards.
      c.removeMouseListener(manager);
    }
  }

  /**Shows the popup if there is one.*/
  public void mousePressed(MouseEvent evt) {
    // Platforms raise the popup trigger on press or on release, so both handlers route here.
    if (evt.isPopupTrigger()) {
      Component comp = evt.getComponent();
      Object popup;
      synchronized(table) {
        popup = table.get(comp);
      }
      // A component with no entry gives null and shows nothing.
      if (popup instanceof PopupMenu) {
        PopupMenu pop = (PopupMenu)popup;
        // Coordinates are relative to the clicked component.
        pop.show(comp, evt.getX(), evt.getY());
      } else if (popup instanceof JPopupMenu) {
        JPopupMenu pop = (JPopupMenu)popup;
        pop.show(comp, evt.getX(), evt.getY());
      }
    }
  }

  /**Shows the popup where the trigger comes on release.*/
  public void mouseReleased(MouseEvent evt) {
    mousePressed(evt);
  }
}
