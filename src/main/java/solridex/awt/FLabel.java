package solridex.awt;

import java.awt.Graphics;

/**A label which can take the keyboard focus.*/
public class FLabel extends NiceLabel {
  /**The constructor.*/
  public FLabel(String text) {
    this(null, text);
  }

  /**The constructor.*/
  public FLabel(Graphics g, String text) {
    super(g, text);
    setFocusable(true);
  }

  /**Returns true.*/
  public boolean isFocusTraversable() {
    return true;
  }
}
