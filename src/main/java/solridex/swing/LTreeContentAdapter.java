/*
 * Default LTreeContent whose tooltip and text both come from toString, and whose icon is one of
 * six static icons chosen by leaf, expanded and selected state.
 */
package solridex.swing;

import solridex.util.JResource;

import javax.swing.Icon;

public class LTreeContentAdapter implements LTreeContent { 
	
	//usage:  simple label tree node...
	//           LTreeNode node = new LTreeNode(new LTreeContentAdapter());
	
	public static String path$icons = "solridex/icons/";
	
	public static Icon TreeLeaf;
	public static Icon TreeLeafSelected;
	public static Icon TreeNode;
	public static Icon TreeSelected;
	public static Icon TreeOpen;
	public static Icon TreeOpenSelected;
	
	static { new JResource(new LTreeContentAdapter()); }
		
	public LTreeContentAdapter() {}
		
	/**
	 * Leaf state wins: a leaf gets a leaf icon even when expanded is true.
	 */
	public Icon getIcon(boolean expanded, boolean leaf, boolean selected) {
		if (leaf)
			return selected ? TreeLeafSelected : TreeLeaf;
		else if (expanded)
			return selected ? TreeOpenSelected : TreeOpen;
		else
			return selected ? TreeSelected : TreeNode;		
	}
	
	public String getToolTip() { return getText(); }
	public String getText() { return toString(); }
}
