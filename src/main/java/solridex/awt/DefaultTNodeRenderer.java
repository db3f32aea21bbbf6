/*
 * Paints the toggle box before a non-leaf tree node in a 14 by 9 pixel cell. The one shared
 * instance keeps no state, so it can serve every node.
 */
package solridex.awt;

import java.awt.Graphics;

/** Draws a +/- box before the nodes that have sub-nodes. */
public class DefaultTNodeRenderer implements TNodeRenderer
{

    static public final DefaultTNodeRenderer INSTANCE = new DefaultTNodeRenderer();

    public void paint(TNode node, Graphics g, boolean expanded, boolean selected, boolean isLeaf)
    {
        if (!isLeaf) {
            g.drawRect(0, 0, 8, 8);
            g.drawLine(2, 4, 6, 4);
            // The vertical bar turns the minus into a plus only while the node is collapsed.
            if (!expanded)
                g.drawLine(4, 2, 4, 6);
        }
    }

    public int getHeight()
    {
        return 9;
    }

    public int getWidth()
    {
        return 14;
    }

}
