/*
 * Builds a tree out of nested Swing components with a null layout; each node positions its
 * optional label cell and its child nodes itself. The children Vector always lists every child,
 * while the Swing component list holds only what is currently shown. Expanding adds the children
 * back, and collapsing drops everything except the label. A change walks up to the tree root
 * (parent == null), which lays out the whole tree and alone keeps the selection and the saved
 * viewport position.
 */
package solridex.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

public class LTreeNode extends JComponent implements MouseListener { 
	
	/**
	 * Indent in pixels for the label and for children; it leaves a strip on the left for the
	 * triangle and the toggle click.
	 */
	public static final int OFFSET = 10;
	static final int pictx[] = { 6, 3, 0 };
	static final int picty[] = { 0, 6, 0 };
	 
	LTreeNode parent = null;
	LTreeCell label;
	LTreeCell selection;	
	Vector children = new Vector();
	LTreeContent content;
	Dimension nodeSize;
	/**
	 * Children receive this Vector by reference when they are added. Nodes added before the first
	 * addLTreeListener call keep null.
	 */
	Vector listeners;
	Point saveView; 

	public LTreeNode(LTreeContent cont) {
		setLayout(null);
		this.content = cont;
		if (cont != null) {
			label = new LTreeCell(this);
			nodeSize = new Dimension(label.getPreferredSize());		
			super.add(label);
		} else
			nodeSize = new Dimension();
				
		this.setRequestFocusEnabled(true);
		this.addMouseListener(this);

	}
	
	public void delete() { if (parent != null) parent.removeNode(this); }

	public LTreeNode getParentNode() { return parent; }
	
	/**
	 * The label takes one component slot, so a labelled node counts as expanded only when it holds
	 * more than one component.
	 */
	public boolean isExpanded() { 
		if (label == null)
			return getComponentCount() > 0; 
		else
			return getComponentCount() > 1; 
	}
	
	public Component add(Component comp) {
		addSilent(comp);
		expand();
		return comp;
	}

	/**
	 * Adds the component to both lists without doing any layout; expand or hasChanged must run
	 * before its bounds are set.
	 */
	public Component addSilent(Component comp) {		
		if (comp instanceof LTreeNode) {
			((LTreeNode)comp).parent = this;
			((LTreeNode)comp).listeners = listeners;
		}		
		super.add(comp);
		children.addElement(comp);
		return comp;
	}
	
	public Dimension getPreferredSize() { return new Dimension(nodeSize); }
	
	public void removeNode(LTreeNode node) {
		remove(node);
		children.removeElement(node);
		hasChanged();
	}
	
	public void removeAllNodes() {
		int len = children.size();
		for (int i=0; i < len; i++)
			remove((Component)children.elementAt(i));
		children.removeAllElements();
		hasChanged();	
	}

	/**
	 * Rebuilds the shown list from scratch, with the label at index 0 and every child after it in
	 * order. The parent is then expanded too, so opening a node opens every ancestor, and the root
	 * lays out the tree.
	 */
	public void expand() {
		removeAll();
		if (label != null) super.add(label);
		int len = children.size();
		for (int i=0; i < len; i++) 
			super.add((Component)children.elementAt(i));

		if (parent == null)
			hasChanged();
		else
			parent.expand();
	}
	
	public void collapse() {
		removeAll();
		if (label != null) super.add(label);
		hasChanged();
	}
	
	public void saveViewport() {
		if (parent == null) {
			if (this.getParent() instanceof JViewport)
				saveView = ((JViewport)this.getParent()).getViewPosition();
		} else
			parent.saveViewport();
	}

	public void restoreViewport() {
		if (parent == null) {
			if (saveView != null && this.getParent() instanceof JViewport)
				((JViewport)this.getParent()).setViewPosition(saveView);
		} else
			parent.restoreViewport();
	}
	
	/**
	 * Only the root calls setBounds, which recurses into the shown child nodes, so one call lays
	 * out the whole tree.
	 */
	public void hasChanged() { 
		if (parent == null) 
			setBounds();
		else 
			parent.hasChanged();

		this.revalidate();
		this.invalidate();
		this.repaint();
	}

	/**
	 * Expanded means a shown component exists beside the label; leaf means no children at all,
	 * even when collapsed.
	 */
	void updateIcon() {
		if (label != null)
			label.setIcon(content.getIcon(getComponentCount()>1,children.size()==0,isSelected(label)));
	}
		   
	/**
	 * Stacks the shown components vertically. Example: a 40×16 label and two child nodes 20 high
	 * give a height of 16+20+20=56, and a width of at least OFFSET+40=50.
	 */
	void setBounds() {
		int y = 0;
		int xmax = 0;

		int start = 0;
		
		if (label != null) {			
			start = 1;
			label.setText(content.getText() + ' ');
			label.setToolTipText(content.getToolTip());
			updateIcon();
			Dimension d = label.getPreferredSize();
			label.setBounds(OFFSET, 0, d.width + OFFSET, y = Math.max(d.height, OFFSET));
			xmax = OFFSET + d.width;		
		}
		
		Component[] comps = this.getComponents();
		for (int i = start; i<comps.length; i++) {
			if (comps[i] instanceof LTreeNode) {
				LTreeNode cmp = (LTreeNode)comps[i];
				cmp.setBounds();
				cmp.setLocation(label == null ? 0 : OFFSET, y);
				y += cmp.getHeight();
				xmax = Math.max(xmax, cmp.getX() + cmp.getWidth() );		
			} else {
				Dimension d = comps[i].getPreferredSize();
				int xs = label == null ? 0 : OFFSET;
				comps[i].setBounds(xs, y, d.width, d.height);
				y += d.height;
				xmax = Math.max(xmax, xs+d.width );		
			}		
		}

		this.setBounds(0,0,xmax, y);
		nodeSize.width = xmax;
		nodeSize.height = y;
	}

	public void paintComponent(Graphics g) {
		if (children.size() > 0 && label != null) {
			// center the 6 pixel high triangle vertically on the label
			int diffy = Math.max((label.getPreferredSize().height - 6)/2,0);
			g.translate(0, diffy);
			// Expanded draws the downward triangle (6,0),(3,6),(0,0); collapsed swaps the arrays
			// to draw the right-pointing (0,6),(6,3),(0,0).
			if (getComponentCount()>1) {
				g.setColor(Color.blue);
				g.fillPolygon(pictx, picty, 3);
				g.setColor(Color.blue.brighter());
				g.drawPolyline(pictx, picty, 3);
			} else {
				g.setColor(Color.blue.darker());
				g.fillPolygon(picty, pictx, 3);
				g.setColor(Color.blue);
				g.drawPolyline(picty, pictx, 3);
			}
			g.translate(0, -diffy);
		}
	}
	
	public void setPopup(JPopupMenu pop) {
		if (label != null) {
			label.add(pop);
			label.popup = pop;
			pop.setInvoker(label);
		}
	}
	
	public void addLTreeListener(LTreeListener listen) { 
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(listen); 
	}
	
	/**
	 * Also refreshes the icon of the previously selected node so that it loses its selected look.
	 */
	public void unselect() {
		if (parent == null) {
			LTreeCell selprev = selection;
			selection = null;
			if (selprev != null) selprev.node.updateIcon();
			this.repaint();
		} else
			parent.unselect();
	}
	
	void select(LTreeCell cel) {
		if (parent == null) {
			selection = cel;
		} else
			parent.select(cel);	
	}
	
	boolean isSelected(LTreeCell cell) { 
		return parent == null ? selection == cell : parent.isSelected(cell);
	}

	public void mouseClicked(MouseEvent evt) { }
	public void mouseReleased(MouseEvent evt) {}

	public void mousePressed(MouseEvent evt) {	
		// Only a press in the top-left strip, at most OFFSET wide and as tall as the label,
		// toggles the node. The viewport position is saved before the toggle and restored after
		// it, so the view does not jump when the tree's size changes.
		if (label != null && evt.getY() <= label.getPreferredSize().height && evt.getX() <= OFFSET) {
			this.saveViewport();
			if (this.isExpanded()) this.collapse(); else this.expand();
			this.restoreViewport(); 
		}
	}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}
}
