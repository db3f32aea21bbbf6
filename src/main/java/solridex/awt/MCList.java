package solridex.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.ScrollPane;

/**A simple kind of list.*/
public class MCList extends Container {
  /**Whether the size has been computed.*/
  boolean valid = false;
  /**The size.*/
  Dimension size = new Dimension();
  /**The associated scroll pane.*/
  ScrollPane scroll;

  /**The constructor.*/
  public MCList() {
    setLayout(null);
  }

  /**Sets the scroll pane.*/
  public void setScrollPane(ScrollPane s) {
    scroll = s;
  }

  /**Adds if not null.*/
  public Component add(Component comp) {
    if (comp != null) {
      valid = false;
      return super.add(comp);
    } else {
      return null;
    }
  }

  /**Computes the preferred size.*/
  public Dimension getPreferredSize() {
    if (!valid) {
      Component[] array = getComponents();
      Dimension[] sizes = new Dimension[array.length];
      Dimension d;
      int i, w = 0, h = 0;
      for (i=0; i<array.length; ++i) {
        d = array[i].getPreferredSize();
        sizes[i] = d;
        array[i].setLocation(0, h);
        h += d.height;
        if (w < d.width) w = d.width;
      }
      for (i=0; i<array.length; ++i) {
        array[i].setSize(w, sizes[i].height);
      }
      setSize(w, h);
      size.width = w;
      size.height = h;
      valid = true;
      if (scroll != null) scroll.doLayout();
    }
    return new Dimension(size);
  }
}
