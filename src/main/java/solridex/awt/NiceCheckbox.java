package solridex.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**A checkbox which installs it's self in the autofocus manager.*/
public class NiceCheckbox extends Checkbox {
  /**The cached width.*/
  int w;
  /**The cached height*/
  int h;

  /**The "hand" cursor.*/
  public static final Cursor HAND = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

  /**Constructor.*/
  public NiceCheckbox(Graphics g, String label) {
    this(g, label, false, null);
  }

  /**Constructor.*/
  public NiceCheckbox(Graphics g, String label, boolean state) {
    this(g, label, state, null);
  }

  /**Constructor.*/
  public NiceCheckbox(Graphics g, String label, boolean state, CheckboxGroup cbg) {
    super(label, state, cbg);
    setCursor(HAND);
    AutoFocuser.add(this);
    if (g != null) {
      Font font = g.getFont();
      // Bold version of the graphics font, keeping its name and size.
      font = new Font(font.getName(), Font.BOLD, font.getSize());
      FontMetrics fm = g.getFontMetrics(font);
      setFont(font);
      // A label 50 wide with font height 14 gives 80x24.
      setSize(w = fm.stringWidth(label)+30, h = fm.getHeight()+10);
    }
  }

  /**Makes a checkbox look nice.*/
  public static void makeNice(Graphics g, Component comp) {
    if (g != null) {
      Font font = g.getFont();
      comp.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    }
    // Registration and cursor apply even without a graphics; only the font needs one.
    AutoFocuser.add(comp);
    comp.setCursor(HAND);
  }

  /**Returns a preferred size.*/
  public Dimension getPreferredSize() {
    // w stays 0 when no graphics was given, so the checkbox's own size is used.
    return (w > 0) ? new Dimension(w, h) : super.getPreferredSize(); // measured without a graphics
  }

  /**Returns the preferred width.*/
  public int prefWidth() {
    // 0 when constructed without a graphics.
    return w;
  }

  /**Returns the preferred height.*/
  public int prefHeight() {
    return h;
  }

}
