/*
 * Drives LTreeNode trees without showing a window: nodes wrap anonymous LTreeContentAdapter
 * contents with a given text, and mouse events are dispatched straight to a node or its label.
 * Layout checks count one label height per visible row, so an expanded root with two children is
 * three rows tall. Events at x=2 fall on the left icon, which toggles expansion, and those at x=30
 * on the text; listener calls are recorded in a Vector and compared as one string.
 */
package solridex.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** L2 LTreeNode of LTreeContentAdapter nodes, laid out without a window. */
class LTreeNodeTest {

	/**
	 * The adapter's toString gives the text, which the label shows followed by a space, as the "a
	 * " check shows.
	 */
	static LTreeNode node(final String text) {
		return new LTreeNode(new LTreeContentAdapter() {
			public String toString() { return text; }
		});
	}

	/**
	 * y is fixed at 2, inside the first row; count is the click count that tells a double click
	 * apart.
	 */
	static void mouse(Component c, int id, int x, int count) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, 2, count, false));
	}

	@Test
	void addExpandCollapseWithTheirIcons() {
		LTreeNode root = node("root"), a = node("a"), b = node("b");
		root.add(a);
		root.add(b);
		// Row height comes from the label, so the expected sizes below follow whatever font is in
		// use.
		int line = root.label.getHeight();
		assertTrue(line >= LTreeNode.OFFSET);
		assertTrue(root.isExpanded());
		// The root is expanded, so it shows three rows: itself, a and b.
		assertEquals(3 * line, root.getPreferredSize().height);
		// Children are indented by OFFSET.
		assertEquals(LTreeNode.OFFSET, a.getX());
		assertEquals("a ", a.label.getText());
		assertNotNull(LTreeContentAdapter.TreeOpen, "icons loaded through JResource");
		assertSame(LTreeContentAdapter.TreeOpen, root.label.getIcon());
		assertSame(LTreeContentAdapter.TreeLeaf, a.label.getIcon());

		// Collapsing leaves only the root's own row and switches to the closed-node icon.
		root.collapse();
		assertFalse(root.isExpanded());
		assertEquals(line, root.getPreferredSize().height);
		assertSame(LTreeContentAdapter.TreeNode, root.label.getIcon());

		// A press at x=2 toggles expansion.
		mouse(root, MouseEvent.MOUSE_PRESSED, 2, 1);	// on the triangle
		assertTrue(root.isExpanded());
		// a1 adds a fourth row under a, and deleting b takes one away.
		a.add(node("a1"));
		assertEquals(4 * line, root.getPreferredSize().height);
		b.delete();
		assertEquals(3 * line, root.getPreferredSize().height);
	}

	@Test
	void clicksSelectAndTellTheListeners() {
		final Vector told = new Vector();
		LTreeNode root = node("root"), a = node("a"), b = node("b");
		root.addLTreeListener(new LTreeListener() {
			public void nodeClicked(LTreeNode node, LTreeContent content) { told.addElement("click " + content); }
			public void nodeDoubleClicked(LTreeNode node, LTreeContent content) { told.addElement("double " + content); }
		});
		root.add(a);
		root.add(b);

		// At x=30 a press selects the node and the click is reported to the listener.
		mouse(a.label, MouseEvent.MOUSE_PRESSED, 30, 1);
		mouse(a.label, MouseEvent.MOUSE_CLICKED, 30, 1);
		assertTrue(root.isSelected(a.label));
		assertSame(LTreeContentAdapter.TreeLeafSelected, a.label.getIcon());
		// Selection is single: pressing b deselects a and gives it back its plain leaf icon.
		mouse(b.label, MouseEvent.MOUSE_PRESSED, 30, 1);
		assertFalse(root.isSelected(a.label));
		assertSame(LTreeContentAdapter.TreeLeaf, a.label.getIcon());

		// A double click on the icon collapses the root and is reported as a double click; the one
		// on the text is reported too but leaves it collapsed.
		mouse(root.label, MouseEvent.MOUSE_CLICKED, 2, 2);	// a double click on the icon
		assertFalse(root.isExpanded());
		mouse(root.label, MouseEvent.MOUSE_CLICKED, 30, 2);	// on the text
		assertFalse(root.isExpanded());
		// Only the MOUSE_CLICKED events reached the listener; the presses did not.
		assertEquals("[click a, double root, double root]", told.toString());
	}

	@Test
	void popupShowsOnATriggerAtReleaseToo() {
		final Vector shown = new Vector();
		LTreeNode root = node("root");
		root.setPopup(new JPopupMenu() {
			public void show(Component invoker, int x, int y) { shown.addElement(invoker); }
		});
		// The last argument marks the event as a popup trigger; it arrives at release, and the
		// overridden show records the label as invoker.
		root.label.dispatchEvent(new MouseEvent(root.label, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 2, 1, true));
		assertEquals(1, shown.size());
		assertSame(root.label, shown.elementAt(0));
	}
}
