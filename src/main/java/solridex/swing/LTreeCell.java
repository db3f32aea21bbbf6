/*
 * Renders one tree node as a label showing the node content's text, icon and tooltip, and turns
 * mouse and focus events into tree actions. Painting fills a highlight behind the text when the
 * node reports this cell as selected, and draws a darker outline while focused. A press selects
 * the cell and may open its popup. A double-click on the icon toggles expansion, and every click
 * is passed on to the node's listeners.
 */
package solridex.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class LTreeCell extends JLabel implements MouseListener, FocusListener {
	
	/**
	 * Background painted behind the text of a selected cell.
	 */
	public static final Color ACTIVE = new Color(204,204,255);

	LTreeNode node;
	JPopupMenu popup;
	
	LTreeCell(LTreeNode n) { 
		super(n.content.getText() + ' ', n.content.getIcon(false,true,false), LEFT);
		this.node = n;
		setForeground(Color.black);
		addMouseListener(this);
		addFocusListener(this);
		this.setToolTipText(n.content.getToolTip());
		setRequestFocusEnabled(true);
	}

	public void paint(Graphics g) {
		Icon icon = getIcon();
		
		// Unselected cells blend in with the parent's background, so the cell must be inside a
		// container before it is painted.
		Color c = isSelected() ? ACTIVE : getParent().getBackground();
		g.setColor(c);
		
		Dimension d = this.getPreferredSize();

		if (icon != null && getText() != null) {
			// The highlight starts halfway into the icon-text gap so the icon is left uncovered.
			// For example, with a 16-pixel icon, a gap of 4 and a preferred width of 100, it
			// starts at x=18 and is 100-18-1=81 pixels wide.
			int xavail = d.width - (icon.getIconWidth() + getIconTextGap()/2) - 1;
			g.fillRect(icon.getIconWidth()+getIconTextGap()/2, 0, xavail, d.height-1);		
			if (hasFocus()) {
				g.setColor(c.darker());
				g.drawRect(icon.getIconWidth()+getIconTextGap()/2,0,xavail,d.height-1);
			}
		} else {
			g.fillRect(0, 0, d.width-1, d.height-1);
			if (hasFocus()) {
				g.setColor(c.darker());
				g.drawRect(0, 0, d.width-1, d.height-1);
			}
		}
		// The background is drawn first so that the label's own icon and text paint on top of it.
		super.paint(g);	
	}

	public void mouseClicked(MouseEvent evt) { 
		int xcur = getIcon() == null ? 0 : getIcon().getIconWidth();
		// Expansion toggles only for a double-click whose x falls within the icon's width; a cell
		// with no icon gives a width of 0 and never toggles.
		if (evt.getX() < xcur && evt.getClickCount() == 2) {
			node.saveViewport();
			if (node.isExpanded()) node.collapse(); else node.expand();
			node.restoreViewport();
		}
		if (node.listeners != null) {
			int len = node.listeners.size();
			for (int i=0; i<len; i++) {
				// Swing reports a double-click as two separate clicks with counts 1 and 2, so
				// listeners receive nodeClicked first and then nodeDoubleClicked.
				if (evt.getClickCount() > 1)
					((LTreeListener)node.listeners.elementAt(i)).nodeDoubleClicked(node, node.content);
				else
					((LTreeListener)node.listeners.elementAt(i)).nodeClicked(node, node.content);
			}
		}				
	}

	public void mousePressed(MouseEvent event) {
		// The previous selection is cleared before this cell is selected, so any popup opens over
		// a highlighted, focused cell.
		node.unselect();
		node.select(this);
		node.updateIcon();
		this.grabFocus();
		if (event.isPopupTrigger() && popup != null)
			popup.show(this,event.getX(),event.getY());
	}

	boolean isSelected() { return node.isSelected(this); }

	public void mouseReleased(MouseEvent event) {
		// The popup trigger is checked on both press and release because platforms differ on which
		// of the two events carries it.
		if (event.isPopupTrigger() && popup != null)
			popup.show(this,event.getX(),event.getY());
	}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}

	public void focusGained(FocusEvent evt) { this.repaint(); }

	public void focusLost(FocusEvent evt) { this.repaint(); }
}
