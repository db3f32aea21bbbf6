package solridex.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.FocusEvent;

/**Component implementing something like a label with multiple columns of data.*/
public class MCItem extends Panel {
  /**The color used to indicate that focus is at the item.*/
  Color focusColor = TNode.DEFAULT_SELECTED_COLOR;
  /**Whether the size has been computed.*/
  boolean valid = false;
  /**Whether it has the focus.*/
  boolean hasFocus = false;
  /**The size.*/
  Dimension size = new Dimension();

  /**The constructor.*/
  public MCItem() {
    // With no layout manager, children keep the bounds that getPreferredSize gives them.
    setLayout(null);
    // Focus events reach processFocusEvent even when no focus listener is registered.
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
  }

  /**The constructor.*/
  public MCItem(String text) {
    this();
    addItem(text);
  }

  /**Adds a component if it is not null.*/
  public Component add(Component comp) {
    if (comp != null) {
      // Clearing the flag makes the next getPreferredSize lay the children out again.
      valid = false;
      return super.add(comp);
    } else {
      return null;
    }
  }

  /**Adds an item to the list.*/
  public void addItem(Object obj) {
    add(new Label(obj.toString()));
  }

  /**Sets the font of the contained components.*/
  public void setFont(Font font) {
    if (font != null) {
      int count;
      // Only the children get the font; the panel's own font is left unchanged.
      for (count = getComponentCount(); --count >= 0;) {
        getComponent(count).setFont(font);
      }
    }
  }

  /**Returns true.*/
  public boolean isFocusTraversable() {
    return true;
  }

  /**Clears the focus flag.*/
  public void removeNotify() {
    hasFocus = false;
    super.removeNotify();
  }

  /**Records the focus state and draws or erases the focus border.*/
  protected void processFocusEvent(FocusEvent fe) {
    // Any focus event other than FOCUS_GAINED counts as losing focus.
    hasFocus = (fe.getID() == fe.FOCUS_GAINED);
    Graphics g = getGraphics();
    if (g != null) {
      Dimension d = getSize();
      Color save = g.getColor();
      // Erasing draws the same rectangle in the background color.
      g.setColor(hasFocus? Color.black : getBackground());
      g.drawRect(0, 0, d.width-1, d.height-1);
      g.setColor(save);
      g.dispose();
    }
  }

  /**Computes the preferred size.*/
  public Dimension getPreferredSize() {
    if (!valid) {
      Component[] c = getComponents();
      int i, w = 0, h = 0;
      for (i=0; i<c.length; ++i) {
        Component comp = c[i];
        Dimension d;
        int width, height;
        // A Label with a font is measured by its text; other components report their own size.
        if (comp.getFont() == null || !(comp instanceof Label)) {
          d = comp.getPreferredSize();
          width = d.width;
          height = d.height;
        } else {
          String txt = ((Label)comp).getText();
          FontMetrics fm = getToolkit().getFontMetrics(comp.getFont());
          // A trailing space separates columns: "ab" is measured as "ab ".
          width = fm.stringWidth(txt+' ');
          height = fm.getHeight()+2;
        }
        // Children sit left to right in one row, so widths 40 and 60 with heights 15 and 18 give
        // 100x18.
        comp.setBounds(w, 0, width, height);
        w += width;
        if (h < height) {
          h = height;
        }
      }
      size.width = w;
      size.height = h;
      valid = true;
    }
    // A copy keeps callers from changing the cached size.
    return new Dimension(size);
  }

  /**Paints it self.*/
  public void paint(Graphics g) {
    super.paint(g);
    // The border drawn on focus changes is lost on repaint, so it is drawn again here.
    if (hasFocus) {
      Dimension d = getSize();
      Color save = g.getColor();
      g.setColor(Color.black);
      g.drawRect(0, 0, d.width-1, d.height-1);
      g.setColor(save);
    }
  }
}
