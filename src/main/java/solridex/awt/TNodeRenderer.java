package solridex.awt;

import java.awt.Graphics;

/** The renderer to draw the node handles. Implement it to change the looks of
 * the display. */
public interface TNodeRenderer
{

    void paint(TNode node, Graphics g, boolean expanded, boolean selected, boolean isLeaf);

    /** The standard height of an 1-line node, used to draw the background. */
    public int getHeight();

    /** The standard width, used to place the label and the sub-nodes. */
    public int getWidth();

}
