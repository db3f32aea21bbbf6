/*
 * Callbacks for single and double clicks on a tree node, passed together with that node's content.
 */
package solridex.swing;

public interface LTreeListener {

	public void nodeDoubleClicked(LTreeNode node, LTreeContent content);
	public void nodeClicked(LTreeNode node, LTreeContent content);
}
