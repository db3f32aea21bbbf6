package solridex.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;

/**A simple label with a computed dimension.*/
public class NiceLabel extends Label {
  /**The cached width.*/
  int w;
  /**The cached height.*/
  int h;
  /**The border used in computing the width and height.*/
  int border;
  /**A graphics for measuring font sizes.*/
  Graphics g;

  /**The constructor.*/
  public NiceLabel(Graphics g, String text) {
    this(g, text, Label.LEFT, 10);
  }

  /**The constructor.*/
  public NiceLabel(Graphics g, String text, int alignment) {
    this(g, text, alignment, 10);
  }

  /**The constructor.*/
  public NiceLabel(Graphics g, String text, int alignment, int border) {
    super(text, alignment);
    this.border = border;
    // Kept so setText and setFont can measure again.
    this.g = g;
    if (g != null) {
      Font font = g.getFont();
      font = new Font(font.getName(), Font.BOLD, font.getSize());
      FontMetrics fm = g.getFontMetrics(font);
      // super skips this class's setFont; w and h are set just below.
      super.setFont(font);
      // Text 60 wide with border 10 gives w 70.
      setSize(w = fm.stringWidth(text) + border, h = fm.getHeight());
    }
  }

  /**Makes a label look nice.*/
  public static void makeNice(Graphics g, Component comp) {
    if (g != null) {
      Font font = g.getFont();
      comp.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    }
  }

  /**Sets the text.*/
  public synchronized void setText(String text) {
    super.setText(text);
    Font font = getFont();
    if (g != null && font != null) {
      FontMetrics fm = g.getFontMetrics(font);
      // Only the cached size changes; the component is not resized.
      w = fm.stringWidth(text)+border;
      h = fm.getHeight();
    }
  }

  /**Sets the font.*/
  public void setFont(Font font) {
    super.setFont(font);
    if (g != null && font != null) {
      FontMetrics fm = g.getFontMetrics(font);
      w = fm.stringWidth(getText())+border;
      h = fm.getHeight();
    }
  }

  /**Returns the preferred size.*/
  public Dimension getPreferredSize() {
    // If either value is 0, the label's own size is used.
    if (h != 0 && w != 0) {
      return new Dimension(w, h);
    } else {
      return super.getPreferredSize();
    }
  }

  /**Returns the preferred width.*/
  public int prefWidth() {
    // Width and height fall back independently of each other.
    return w != 0? w : super.getPreferredSize().width;
  }

  /**Returns the preferred height.*/
  public int prefHeight() {
    return h != 0? h : super.getPreferredSize().height;
  }
}
