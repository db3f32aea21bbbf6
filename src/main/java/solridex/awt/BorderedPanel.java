package solridex.awt;

import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemListener;
import java.util.Vector;

/**A panel with a titled border, holding components in rows of cells;
the cells of one column line up.*/
public class BorderedPanel extends Panel {
  /**The inner margin.*/
  static final int OFFSET = 8;
  /**The space between two columns.*/
  static final int GAP = 10;
  /**The title and its color.*/
  String title;
  Color color;
  Font font;
  /**The height of the title line.*/
  int top;
  /**The rows, each a Vector of cells {component, width, height}.*/
  Vector rows = new Vector();
  Vector row = new Vector();

  /**The constructor.*/
  public BorderedPanel(Graphics g, String title, Color color) {
    super(null);
    this.title = title;
    this.color = color;
    Font f = g.getFont();
    font = new Font(f.getName(), Font.BOLD, f.getSize());
    top = g.getFontMetrics(font).getHeight();
    rows.addElement(row);
  }

  /**Adds a checkbox with a group and a listener (both may be null).*/
  public NiceCheckbox addNiceCheckbox(Graphics g, String label, CheckboxGroup cbg, ItemListener l) {
    NiceCheckbox box = new NiceCheckbox(g, label, false, cbg);
    if (l != null) box.addItemListener(l);
    addComponent(box, box.prefWidth(), box.prefHeight());
    return box;
  }

  /**Adds a checkbox.*/
  public NiceCheckbox addNiceCheckbox(Graphics g, String label) {
    return addNiceCheckbox(g, label, null, null);
  }

  /**Adds a cell to the current row; a null component leaves it empty.*/
  public void addComponent(Component c, int w, int h) {
    row.addElement(new Object[] {c, new Dimension(w, h)});
    if (c != null) add(c);
    doLayout();
  }

  /**Ends the current row.*/
  public void breakColumn() {
    rows.addElement(row = new Vector());
  }

  /**Returns the inner margin.*/
  public int getOffset() {
    return OFFSET;
  }

  /**The widths of the columns.*/
  int[] columns() {
    int n = 0;
    for (int r = 0; r < rows.size(); r++)
      n = Math.max(n, ((Vector)rows.elementAt(r)).size());
    int[] w = new int[n];
    for (int r = 0; r < rows.size(); r++) {
      Vector cells = (Vector)rows.elementAt(r);
      for (int i = 0; i < cells.size(); i++)
        w[i] = Math.max(w[i], cellSize(cells, i).width);
    }
    return w;
  }

  Dimension cellSize(Vector cells, int i) {
    return (Dimension)((Object[])cells.elementAt(i))[1];
  }

  /**Places the cells.*/
  public void doLayout() {
    int[] w = columns();
    int y = top;
    for (int r = 0; r < rows.size(); r++) {
      Vector cells = (Vector)rows.elementAt(r);
      int x = OFFSET, h = 0;
      for (int i = 0; i < cells.size(); i++) {
        Component c = (Component)((Object[])cells.elementAt(i))[0];
        Dimension d = cellSize(cells, i);
        if (c != null) c.setBounds(x, y, d.width, d.height);
        x += w[i] + GAP;
        h = Math.max(h, d.height);
      }
      y += h;
    }
  }

  /**Returns the preferred width.*/
  public int prefWidth() {
    int[] w = columns();
    int x = 2*OFFSET - GAP;
    for (int i = 0; i < w.length; i++) x += w[i] + GAP;
    return Math.max(x, 2*OFFSET);
  }

  /**Returns the preferred height.*/
  public int prefHeight() {
    int y = top + OFFSET;
    for (int r = 0; r < rows.size(); r++) {
      Vector cells = (Vector)rows.elementAt(r);
      int h = 0;
      for (int i = 0; i < cells.size(); i++) h = Math.max(h, cellSize(cells, i).height);
      y += h;
    }
    return y;
  }

  public Dimension getPreferredSize() {
    return new Dimension(prefWidth(), prefHeight());
  }

  /**Draws the border and the title.*/
  public void paint(Graphics g) {
    Dimension d = getSize();
    FontMetrics fm = g.getFontMetrics(font);
    g.setColor(color);
    g.drawRect(OFFSET/2, top/2, d.width - OFFSET, d.height - top/2 - OFFSET/2);
    g.setColor(getBackground());
    g.fillRect(OFFSET, 0, fm.stringWidth(title) + 4, top);
    g.setColor(color);
    g.setFont(font);
    g.drawString(title, OFFSET + 2, fm.getAscent());
    super.paint(g);
  }
}
