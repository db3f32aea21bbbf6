/*
 * Supplies what an LTreeNode label shows: its text, an icon that depends on state, and a tooltip.
 */
package solridex.swing;

import javax.swing.Icon;

public interface LTreeContent {
	public String getText();
	public Icon getIcon(boolean expanded,boolean leaf,boolean selected);
	public String getToolTip();
	public String toString();
}
