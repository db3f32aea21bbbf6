package solridex.awt;

import solridex.util.Bundle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** Draws the expander triangle and an icon before the label of a node.
 * In DIR_ONLY mode every node is a folder, else the leaves are files. */
public class ImageTNodeRenderer implements TNodeRenderer
{

    /**
     * In this mode leaves use the folder icons.
     */
    static public final int DIR_ONLY = 1;

    /** the expander triangle */
    public static int[] pictx = { 6, 3, 0 }, picty = { 0, 6, 0 };

    public static String path$icons = "solridex/icons/";

    public static Image TreeLeaf, TreeLeafSelected, TreeNode, TreeSelected,
        TreeOpen, TreeOpenSelected;

    static { new Bundle(ImageTNodeRenderer.class).init(ImageTNodeRenderer.class); }

    int mode;

    Dimension dim = new Dimension();

    public ImageTNodeRenderer(int mode)
    {
        this.mode = mode;
        lookDim(TreeLeaf, dim);
        lookDim(TreeNode, dim);
        lookDim(TreeOpen, dim);
        dim.width += 10; // triangle left of the icon
        // The size is the largest icon plus room for the triangle, and is at least 9 high.
        if (dim.height < 9) dim.height = 9;
    }

    /** grows the dimension to hold the image */
    public static void lookDim(Image image, Dimension d)
    {
        // A missing image leaves the size as it is.
        if (image == null) return;
        // getWidth(null) is -1 while the size is unknown. max keeps the earlier value, so the size
        // never shrinks.
        d.width = Math.max(d.width, image.getWidth(null));
        d.height = Math.max(d.height, image.getHeight(null));
    }

    public void paint(TNode node, Graphics g, boolean expanded, boolean selected, boolean isLeaf)
    {
        Image icon;
        // The leaf icons are used only outside DIR_ONLY. In DIR_ONLY a leaf falls through to the
        // closed folder.
        if (isLeaf && mode != DIR_ONLY)
            icon = selected ? TreeLeafSelected : TreeLeaf;
        else if (expanded && !isLeaf)
            icon = selected ? TreeOpenSelected : TreeOpen;
        else
            icon = selected ? TreeSelected : TreeNode;
        // Only inner nodes get a triangle.
        if (!isLeaf) {
            if (expanded) g.fillPolygon(pictx, picty, 3);
            else g.fillPolygon(picty, pictx, 3);
        }
        if (icon != null)
            g.drawImage(icon, 9, 0, node); // icon right of the triangle
    }

    public int getHeight()
    {
        return dim.height;
    }

    public int getWidth()
    {
        return dim.width;
    }

}
