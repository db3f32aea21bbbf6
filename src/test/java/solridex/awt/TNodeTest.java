/*
 * Checks TNode layout, selection and listener delivery, popup triggering through PopupManager and
 * TNode, and the column layout of MCItem and row layout of MCList. Nothing is shown in a window:
 * the tests read getPreferredSize and positions, and dispatch synthetic MouseEvents straight to
 * components. Box gives fixed preferred sizes, so each expected dimension is plain arithmetic.
 * Popup records the component it would be shown on instead of opening.
 */
package solridex.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** L2 TNode and L3 MCList/MCItem, laid out without a window. */
class TNodeTest {

	/** a label of a fixed size */
	static class Box extends Canvas {
		int w, h;
		Box(int w, int h) { this.w = w; this.h = h; }
		public Dimension getPreferredSize() { return new Dimension(w, h); }
	}

	static TNode node() { return new TNode(new Box(40, 12)); }

	@Test
	void addExpandCollapseAndSizes() {
		TNode root = node(), a = node(), b = node(), a1 = node();
		root.addNode(a);
		root.addNode(b);
		a.addNode(a1);
		assertArrayEquals(new TNode[] {a, b}, root.getSubNodes());
		assertEquals(1, root.getComponentCount(), "not expanded: the label only");
		// the label follows the 14 pixels of the +/- handle
		assertEquals(new Dimension(54, 12), root.getPreferredSize());

		a1.expand();	// expands its ancestors
		assertTrue(root.isExpanded() && a.isExpanded());
		// Four rows of 12 are visible: root, a, a1, b. The widest is a1, indented 14 under root
		// and 14 under a, plus its own 54 (14 handle + 40 label).
		assertEquals(new Dimension(14 + 14 + 54, 12 * 4), root.getPreferredSize());
		assertEquals(14, a.getX());
		// b comes after root's row and a's two rows (a, a1): 12 + 24.
		assertEquals(12 + 24, b.getY());

		a.collapse();
		assertFalse(a.isExpanded());
		// Collapsing a hides a1, which leaves three rows and one indent of 14 before the 54.
		assertEquals(new Dimension(14 + 54, 12 * 3), root.getPreferredSize());

		b.delete();
		assertArrayEquals(new TNode[] {a}, root.getSubNodes());
		assertEquals(new Dimension(14 + 54, 12 * 2), root.getPreferredSize());
		root.addNode(node());	// to an expanded node: it grows
		assertEquals(new Dimension(14 + 54, 12 * 3), root.getPreferredSize());
	}

	static void click(TNode node, int count) {
		Component label = node.getComponent();
		// The seventh argument is the click count and the last one, false, means not a popup
		// trigger. The event goes to the node's label component.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false));
	}

	@Test
	void clicksSelectToggleAndTellTheListeners() {
		final Vector told = new Vector();
		TNode root = new TNode("root"), a = new TNode("a"), b = new TNode("b");
		root.addTListener(new TListener() {
			public void nodeClicked(TNode node) { told.addElement("click " + node.getContent()); }
			public void nodeDoubleClicked(TNode node) { told.addElement("double " + node.getContent()); }
		});
		root.addNode(a);
		root.addNode(b);

		click(a, 1);
		assertSame(a, root.selection);
		// A selected node's label takes the selection color as background. Clicking b then moves
		// root.selection and gives a its old background back.
		assertEquals(a.getColorSelected(), a.getComponent().getBackground());
		click(b, 1);
		assertSame(b, root.selection);
		assertFalse(a.selected);
		assertNotEquals(a.getColorSelected(), a.getComponent().getBackground());
		b.unselect();
		assertNull(root.selection);

		// Each double click toggles expansion. After setOpenOnDoubleClick(false), listeners still
		// hear the double click but expansion stays.
		click(root, 2);
		assertTrue(root.isExpanded());
		click(root, 2);
		assertFalse(root.isExpanded());
		root.setOpenOnDoubleClick(false);
		click(root, 2);
		assertFalse(root.isExpanded());
		// A double click is reported only as double, with no single click logged before it.
		assertEquals("[click a, click b, double root, double root, double root]", told.toString());

		// a and b took root's listener; what each adds after is its own
		a.addTListener(new TListener() {
			public void nodeClicked(TNode node) { told.addElement("a's own"); }
			public void nodeDoubleClicked(TNode node) { }
		});
		b.addTListener(new TListener() {
			public void nodeClicked(TNode node) { told.addElement("b's own"); }
			public void nodeDoubleClicked(TNode node) { }
		});
		told.removeAllElements();
		click(a, 1);
		assertEquals("[click a, a's own]", told.toString());
	}

	/** a popup menu that notes where it is shown */
	static class Popup extends PopupMenu {
		Component shownOn;
		public void show(Component origin, int x, int y) { shownOn = origin; }
	}

	@Test
	void popupsShowOnATriggerAtReleaseToo() {
		Canvas canvas = new Canvas();
		Popup p = new Popup(), q = new Popup();
		PopupManager.attachPopupMenu(canvas, p);
		// The last argument flags a popup trigger on a release, so the popup must open on
		// MOUSE_RELEASED as well as on press.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true));
		assertSame(canvas, p.shownOn);

		TNode node = node();
		// Adding a PopupMenu to a TNode makes it show over the node itself when triggered.
		node.add(q);
		node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true));
		assertSame(node, q.shownOn);
	}

	@Test
	void mcItemsInColumnsAndMCListInRows() {
		Font font = new Font("Dialog", Font.PLAIN, 12);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		MCItem item = new MCItem("ab");
		item.addItem("cde");
		item.setFont(font);
		item.add(new Box(30, 40));
		// A null component adds nothing to either the width or the height below.
		item.add((Component) null);
		// a label column is its text plus a space wide, the line plus 2 high
		assertEquals(new Dimension(fm.stringWidth("ab ") + fm.stringWidth("cde ") + 30,
			Math.max(fm.getHeight() + 2, 40)), item.getPreferredSize());
		// Component 1 starts where the first label column ends.
		assertEquals(fm.stringWidth("ab "), item.getComponent(1).getX());

		MCList list = new MCList();
		list.add(new Box(50, 10));
		list.add(new Box(80, 20));
		// MCList stacks rows. The height is the sum (10 + 20) and the width is the widest row
		// (80).
		assertEquals(new Dimension(80, 30), list.getPreferredSize());
		list.add(new Box(60, 5));
		assertEquals(new Dimension(80, 35), list.getPreferredSize());
		assertEquals(new Dimension(80, 10), list.getComponent(0).getSize(), "rows take the widest width");
		// The third row starts below 10 + 20.
		assertEquals(30, list.getComponent(2).getY());
	}
}
