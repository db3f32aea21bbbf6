package solridex.awt;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**A button which installs it's self in the autofocus manager.*/
public class NiceButton extends Button {
  /**The cached width.*/
  int w;
  /**The cached height.*/
  int h;
  /**The border used in computing widths and heights.*/
  int border;
  /**A graphics for measuring fonts.*/
  Graphics g;

  /**The constructor.*/
  public NiceButton(Graphics g, String text) {
    this(g, text, 10);
  }

  /**The constructor.*/
  public NiceButton(Graphics g, String text, int border) {
    super(text);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    AutoFocuser.add(this);
    this.g = g;
    this.border = border;
    if (g != null) {
      Font font = g.getFont();
      font = new Font(font.getName(), Font.BOLD, font.getSize());
      FontMetrics fm = g.getFontMetrics(font);
      setFont(font);
      setSize(w = fm.stringWidth(text)+2*border, h = fm.getHeight()+border);
    }
  }

  /**Sets the text.*/
  public synchronized void setText(String s) {
    super.setLabel(s);
    Font font = getFont();
    if (g != null && font != null) {
      FontMetrics fm = g.getFontMetrics(font);
      w = fm.stringWidth(s)+2*border;
      h = fm.getHeight()+border;
    }
  }

  /**Sets the font.*/
  public void setFont(Font font) {
    super.setFont(font);
    if (g != null && font != null) {
      FontMetrics fm = g.getFontMetrics(font);
      w = fm.stringWidth(getLabel())+2*border;
      h = fm.getHeight()+border;
    }
  }

  /**Values the cached preferred size if possible.*/
  public Dimension getPreferredSize() {
    if (w != 0 && h != 0) {
      return new Dimension(w, h);
    } else {
      return super.getPreferredSize();
    }
  }

  /**Returns the preferred width.*/
  public int prefWidth() {
    return w != 0? w : super.getPreferredSize().width;
  }

  /**Returns the preferred height.*/
  public int prefHeight() {
    return h != 0? h : super.getPreferredSize().height;
  }

}
