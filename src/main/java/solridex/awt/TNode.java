package solridex.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.MenuComponent;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A node to build a tree container. A Node may contain sub-nodes. You may
 * construct whole hierarchies of them.
 * 
 * The same mechanism as in a tree widget is used to react to user
 * interactions: clicking on the label to select the node, clicking on the sign
 * to expand/collapse it.
 * 
 * This container just manages some nodes and their sub-nodes. You'll need to
 * set it in a scrolling pane.
 * 
 * A tree node displays a label on itself.
 * > If no content is given, the node has no label.
 * > Contents may be already components; any content that is a Component is
 *   used directly as the label.
 * 
 * A Tree node also has a displaying state, that concerns issues like its
 * colors and (+/-) handles.
 * 
 * The displaying state is inherited from the parent when the node is added to
 * it.
 * 
 * Notes: in case you specify the same Component to several nodes, only the last
 * one constructed will have it displayed. The others will be blank.
 */

public class TNode extends Container implements
                                    /* To deal with user's selection */          MouseListener, KeyListener
{

    static public final Color DEFAULT_SELECTED_COLOR = new Color(204, 204, 255);

    static public final Color DEFAULT_COLOR = Color.blue;

    /** The default step to increase the size of the nodes array. */
    static public int step = 32;

    // Color of a selected node
    Color colorSelected = DEFAULT_SELECTED_COLOR;

    // Color of a normal node.
    Color color = DEFAULT_COLOR;

    /**
     * The parent node for this node. Null for root.
     */
    TNode parent;

    /**
     * On the root node, the currently selected node of the tree.
     */
    TNode selection;

    /** List of sub-nodes. */
    TNode[] children = new TNode[step > 0 ? step : 32];

    /** Number of sub-nodes in use in the children array. */
    int nbNodes;

    Object content; // may be null

    /**
     * When true, the label text is refreshed from the content.
     */
    boolean mutable = true; // default

    /**
     * The representative component that is attached to the node. The label
     * content may be different but in most cases they stay the same (in this
     * case, this is a Label). Never null if content != null.
     */
    Component item;

    /**
     * Null until a listener is added or inherited. Only the first nbListeners entries are in use.
     */
    TListener[] listeners;

    /** Number of listeners in use in the listeners array. */
    int nbListeners;

    // PROPERTIES of the node, inherited from the parent when added to it.

    // Behavior

    /**
     * Does a double click toggle this node ?
     */
    boolean openOnDoubleClick = true;

    // PROPERTIES of the node, used while displaying.

    /**
     * Total size needed to display the node (including its children).
     */
    transient
    Dimension nodeSize = new Dimension();

    /**
     * Is the total size (nodeSize) up to date ?
     */
    transient
    boolean valid = false;

    /**
     * If this bit is on, then the children nodes have been physically added to
     * the container. A node may have sub-nodes and not be expanded (children
     * not displayed).
     */
    transient
    boolean expanded = false;

    /**
     * If this bit is on, then the current node has been selected and will be
     * displayed accordingly.
     */
    transient
    boolean selected = false;

    /** Which scrolled container contains the tree ? */
    ScrollPane scroll;

    /**
     * Vertical offset used to centre the handle on the first line. Set by getPreferredSize.
     */
    transient
    int shift; // Where the label is shifted in the container.

    /**
     * Height of the label line. Used as the hit area and the repaint height of the handle.
     */
    transient
    int lineHeight; // The height of the first line of the node (the label).

    /**
     * Never null once construction finishes.
     */
    TNodeRenderer renderer;

    PopupMenu popup;

    // CONSTRUCTORS =========================================================

    /**
     * Construct a new node for the given content. A content that is not a
     * Component is wrapped into a label.
     */

    public TNode(
                 Object data)
    {
        this(data, (TNodeRenderer) null);
    }

    public TNode(
                 Object data,
                 TNodeRenderer renderer)
    {
        // A Component content is used as its own label. Any other non-null content is wrapped in
        // an FLabel of its toString(). A null content gives no label.
        this(data, renderer,
                (data instanceof Component || data == null)
                        ? (Component) data
                        : new FLabel(data.toString()));
    }

    public TNode(
                 Object data,
                 Component label)
    {
        // An explicit label wins over the content. A null label falls back to the same rule as the
        // renderer constructor.
        this(data, null,
                (label != null)
                        ? label
                        : (data instanceof Component || data == null)
                                ? (Component) data
                                : new FLabel(data.toString()));
    }

    public TNode(
                 Object data,
                 TNodeRenderer renderer,
                 Component label)
    {

        parent = null;
        setRenderer(renderer);

        // We need absolute positioning.
        setLayout(null);

        this.content = data;

        if (label == null && data != null) {
            label = new FLabel(data.toString());
        }

        item = label;

        // A node without a label gets no listeners, so it can never be clicked or selected.
        if (label != null) {
            addMouseListener(this);
            label.addMouseListener(this);
            add(label);
            // Key listening is registered only for Label items.
            if (label instanceof Label) {
                label.addKeyListener(this);
            }
        }

    }

    /**
     * Get the Object for which this node has been created, if it has been
     * specified.
     */
    public
    Object getContent()
    {
        return content;
    }

    /**
     * Enable or disable this node for modification. When mutable, the text of
     * a Label is refreshed from the content each time the size is recomputed.
     * Default is mutable.
     * 
     * If you want to change the content of a mutable node, don't forget to
     * invalidateNode().
     */
    public
    void setMutable(
                    boolean on)
    {
        mutable = on;
    }

    public
    boolean isMutable()
    {
        return mutable;
    }

    /**
     * Get the component currently displayed as the label of the node.
     */
    public
    Component getComponent()
    {
        return item;
    }

    // PROPERTIES =============================================================

    /** Does this node open when a double click occurs ? */
    public
    void setOpenOnDoubleClick(
                              boolean on)
    {
        openOnDoubleClick = on;
    }

    public
    boolean getOpenOnDoubleClick()
    {
        return openOnDoubleClick;
    }

    /** Define a popup menu shown when a popup trigger is encountered. */
    public synchronized
    void add(
             PopupMenu menu)
    {
        if (menu != null) {
            // The previous popup is detached before the new one is stored.
            remove(popup);
            popup = menu;
            super.add(menu);
        }
    }

    public synchronized
    void remove(
                MenuComponent menu)
    {
        // popup is cleared whenever a non-null menu is passed, whichever menu it is.
        if (menu != null) {
            super.remove(menu);
            popup = null;
        }
    }

    public
    void setFont(
                 Font font)
    {
        super.setFont(font);

        if (item != null)
            item.setFont(font);

    }

    /** Set the renderer. If null, set the default one. */
    public
    void setRenderer(
                     TNodeRenderer r)
    {
        // The renderer is never null after this call.
        renderer = (r == null)
                ? DefaultTNodeRenderer.INSTANCE
                : r;
    }

    // COLORS ==================================================================

    public
    Color getColorSelected()
    {
        return this.colorSelected;
    }

    public
    Color getColor()
    {
        return this.color;
    }

    /** Set the color of the handles (+,-). */
    public
    void setColor(
                  Color handle)
    {
        // A null color is ignored and the current one is kept.
        if (handle != null)
            color = handle;
    }

    /** Set the color of the selected node label. */
    public
    void setColorSelected(
                          Color select)
    {
        if (select != null)
            colorSelected = select;
    }

    /**
     * Set the ScrollPane that will contain the tree.
     */

    public
    void setScrollPane(
                       ScrollPane scroller)
    {
        scroll = scroller;
    }

    /**
     * Remove this node from its parent.
     */
    public
    void delete()
    {
        if (parent != null) {
            parent.removeNode(this);
        }
    }

    // Properties ======================================================

    public
    TNode getParentNode()
    {
        return parent;
    }

    // Displaying =====================================================

    public
    boolean isExpanded()
    {
        return expanded;
    }

    public
    TNode[] getSubNodes()
    {
        TNode[] result = new TNode[nbNodes];
        System.arraycopy(children, 0, result, 0, nbNodes);
        return result;
    }

    public
    TNode getSubNode(
                     int index)
    {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < nbNodes) {
            return children[index];
        }
        return null;
    }

    /**
     * Get the label text. If the label is a Label, its text is returned. Else
     * it is the String result of toString()'ing the content, or null if there
     * is no content.
     */

    public
    String getStringLabel()
    {
        if (item != null && item instanceof Label) {
            return ((Label) item).getText();
        }
        return (content == null) ? null : content.toString();
    }

    /**
     * Get a list of the contents the sub-nodes are made of. It may be used to
     * build the same sub-model for an other node to be built.
     */

    public
    Object[] getSubContents()
    {
        Object[] result = new Object[nbNodes];
        for (int i = 0; i < nbNodes; i++) {
            // Entries are null for sub-nodes built without content.
            result[i] = children[i].content;
        }
        return result;
    }

    /** Add the node to current one. */

    public
    void addNode(
                 TNode child)
    {
        if (child != null) {
            if (nbNodes >= children.length) {
                TNode[] old = children;
                if (step <= 0) {
                    step = 32;
                }
                // Grows by step slots. With step 32, a full 32-slot array becomes 64. step is
                // public and static, so a non-positive value is reset to 32 first.
                children = new TNode[nbNodes + step];
                System.arraycopy(old, 0, children, 0, old.length);
            }
            children[nbNodes++] = child;
            child.parent = this;

            // The child takes the properties of its parent.
            if (child.listeners == null) {
                // Listeners are inherited only when the child has none. The array is cloned, so
                // later addTListener calls on either node do not reach the other.
                child.listeners = (listeners == null) ? null : listeners.clone();
                child.nbListeners = this.nbListeners;
            }

            if (child.popup == null) {
                child.popup = popup;
            }

            // Unlike listeners and popup, colors, renderer, double-click behaviour and mutability
            // always overwrite the child's own settings.
            child.colorSelected = this.colorSelected;
            child.color = this.color;

            child.renderer = renderer;
            child.openOnDoubleClick = this.openOnDoubleClick;
            child.mutable = this.mutable;

            // Already set the right cursor
            if (item != null && child.item != null) {
                child.item.setCursor(item.getCursor());
            }

            // Modify display
            if (expanded) {
                // The child becomes an AWT component only while this node is expanded. Otherwise
                // expand() adds it later.
                add(child);
                TNode node = this;
                do {
                    // Stops at the first node that is already invalid. This relies on the rule
                    // that every ancestor of an invalid node is also invalid.
                    if (node.valid) {
                        node.valid = false;
                        node = node.parent;
                    } else
                        break;
                } while (node != null);
            }
        }
    }

    /**
     * Invalidates this node and its ancestors without recomputing anything. A null node is
     * accepted.
     */
    public static
    void invalidateNode(
                        TNode node)
    {
        // Invalidate parents (recursively if possible)
        while (node != null && node.valid) {
            node.valid = false;
            node = node.parent;
        }
    }

    /* Invalidate this node and its ancestors, then recompute the size of the whole tree. */
    public
    void invalidateNode()
    {
        // Invalidate parents (recursively if possible)
        TNode anc = this;
        do {
            if (anc.valid) {
                anc.valid = false;
                anc = anc.parent;
            } else
                break;
        } while (anc != null);

        // Recomputing from the root lays out the whole tree again after the invalidation.
        getRootNode().getPreferredSize();
    }

    public
    void removeNode(
                    TNode child)
    {
        int i = 0;
        // Matches by identity. A node that is not a child is ignored.
        while (i < nbNodes && children[i] != child) {
            i++;
        }

        if (i < nbNodes) {
            nbNodes--;
            if (i < nbNodes) {
                // Shifts the tail left. For example, removing index 1 of 5 copies the 3 entries at
                // 2..4 down to 1..3.
                System.arraycopy(children, i + 1, children, i, nbNodes - i);
            }

            Component item = child.item;

            // Container.remove does nothing if the child was never added, as when this node is
            // collapsed.
            remove(child);
            if (item != null) {
                item.removeMouseListener(this);
                if (item instanceof Label) {
                    item.removeKeyListener(this);
                }
            }

            // Invalidate parents (recursively if possible)
            TNode anc = this;
            do {
                if (anc.valid) {
                    anc.valid = false;
                    anc = anc.parent;
                } else
                    break;
            } while (anc != null);
        }
    }

    /** Remove all sub-nodes of this node.*/
    public
    void removeAllNodes()
    {
        // Components are removed whether or not this node is expanded.
        for (int i = 0; i < nbNodes; i++) {
            TNode child = children[i];
            Component item = child.item;

            remove(child);
            if (item != null) {
                item.removeMouseListener(this);
                if (item instanceof Label) {
                    item.removeKeyListener(this);
                }
            }
        }
        nbNodes = 0;

        // Invalidate parents (recursively if possible)
        TNode anc = this;
        do {
            if (anc.valid) {
                anc.valid = false;
                anc = anc.parent;
            } else
                break;
        } while (anc != null);
    }

    /**
     * Expands this node, making its children visible, and expands its
     * ancestors as well.
     */
    public
    void expand()
    {
        if (!expanded) {
            expanded = true;
            for (int i = 0; i < nbNodes; i++) {
                add(children[i]);
            }
        }
        // Invalidated even when already expanded. Each ancestor is then expanded and invalidated
        // in turn.
        valid = false; // May have sub-sub-nodes that have just been reduced
        if (parent != null)
            parent.expand();
    }

    /**
     * Expands all the children nodes at all levels, plus the ancestors.
     */
    public
    void expandAll()
    {
        expandAllChildren();
        if (parent != null)
            parent.expand();

        // Recomputes from the root and repaints the scroll pane, or the root's AWT parent when
        // there is no scroll pane.
        TNode root = getRootNode();
        root.getPreferredSize();
        if (root.scroll != null)
            root.scroll.repaint();
        else if (root.getParent() != null)
            root.getParent().repaint();
    }

    void expandAllChildren()
    {
        expanded = true;
        for (int i = 0; i < nbNodes; i++) {
            TNode child = children[i];
            child.expandAll();
            // The child is expanded before it is added to this container.
            add(child);
        }
        valid = false; // May have sub-sub-nodes that have just been reduced
    }

    /** Don't collapse the sub nodes. Just show the label of current node. */
    public
    void collapse()
    {
        if (expanded) {
            expanded = false;
            // Remove the sub-node components from the end, down to the label.
            int count = getComponentCount();
            // Removes components from the end back to the label. This relies on the label being
            // component 0 and the sub-nodes following it. With no label, every component is
            // removed.
            while (--count >= 0) {
                Component comp = getComponent(count);
                if (comp != item) {
                    this.remove(count);
                } else
                    break;
            }
            // Invalidate parents (recursively if possible)
            TNode anc = this;
            do {
                if (anc.valid) {
                    anc.valid = false;
                    anc = anc.parent;
                } else
                    break;
            } while (anc != null);
        }
    }

    /**
     * Append some info to display the node plus its label content.
     */
    @Override
    public
    String toString()
    {
        return new StringBuffer(getClass().getName())
                .append(':')
                .append(content)
                .toString();
    }

    // Drawing =================================================================

    public
    Dimension getPreferredSize()
    {

        if (!valid) {

            // Include its own label, the first item is the label.
            int totalH = 0; // Cumulative height from origin (0,0)
            int totalW = 0;

            // Horizontal position of the label and of the child panes.
            int labW = 0;

            // Number of extra components to avoid re-setting label
            int offset = 0;

            if (item != null) {
                // 1. Update the label

                if (mutable && item instanceof Label && content != null) {
                    ((Label) item).setText(content.toString());
                }

                // 2. Place the label after the handle

                Dimension labSize = item.getPreferredSize();

                int rendererH = renderer.getHeight();

                labW = renderer.getWidth();
                totalW = labSize.width + labW;

                // Worked layout: a 60x16 label with a 12x10 renderer goes at (12,0); totalW = 72
                // and totalH = 16. Sub-node panes are then stacked below it at x = 12, starting at
                // y = 16.
                item.setBounds(labW, 0, labSize.width,
                        labSize.height);

                totalH = labSize.height;

                if (rendererH > totalH) {
                    totalH = rendererH;
                }

                lineHeight = totalH; // Used when selected

                shift = totalH / 2 - rendererH / 2;

                offset = 1;
            }

            Component[] comps = getComponents();
            int count = comps.length;
            // Component 0 is the label when one exists. The later components are sub-nodes,
            // present only while expanded. offset skips the label so it is not moved again.
            for (int i = offset; i < count; i++) {
                Component child = comps[i];
                Dimension compD = child.getPreferredSize();
                child.setLocation(labW, totalH);

                int width = labW + compD.width;
                if (width > totalW) {
                    totalW = width;
                }
                totalH += compD.height;
            }
            nodeSize.width = totalW;
            nodeSize.height = totalH;

            valid = true;

            // setSize gets its own copy so that nodeSize is never shared with the component.
            setSize(new Dimension(nodeSize));

            // Only the root resizes the scroll pane. Inner nodes are laid out when the root
            // recomputes.
            if (parent == null && scroll != null) {
                // Remove old size
                scroll.invalidate();
                scroll.validate(); // lays out and reshapes the heavyweight labels
            }
        }

        // Return a copy so that callers cannot alter the cached size.

        return new Dimension(nodeSize);

    }

    public
    void paint(
               Graphics g)
    {
        if (item != null) {
            // The handle is drawn shifted by shift so that it is centred on the label line. The
            // translation is undone before the children paint.
            g.translate(0, shift);

            // +/- are drawn relative to Node, use another renderer if you want
            // another style.

            g.setColor(getBackground());

            g.fillRect(0, 0, renderer.getWidth(), renderer.getHeight());

            g.setColor(color);

            // The last argument marks a leaf, so the renderer can draw it without a +/- sign.
            renderer.paint(this, g, expanded, selected, nbNodes == 0);

            g.translate(0, -shift);
        }
        super.paint(g);
    }

    /** Clear the area with the background color before scheduling the repaint. */
    @Override
    public
    void repaint(
                 long tm,
                 int x,
                 int y,
                 int width,
                 int height)
    {

        // Clears the requested area immediately with the background, then schedules the normal
        // repaint. getGraphics returns null while the node is not displayable, and then only the
        // repaint is scheduled.
        Graphics g = getGraphics();

        if (g != null) {
            g.setColor(getBackground());
            g.fillRect(x, y, width, height);
            g.dispose();
        }
        super.repaint(tm, x, y, width, height);
    }

    // LISTENERS ===================================================

    public
    void addTListener(
                      TListener listener)
    {
        if (listeners == null) {
            // Listener storage starts at 5 slots and grows by 5. A full 5-slot array becomes 10.
            listeners = new TListener[5];
            nbListeners = 0;
        } else if (nbListeners >= listeners.length) {
            TListener[] old = listeners;
            listeners = new TListener[nbListeners + 5];
            System.arraycopy(old, 0, listeners, 0, old.length);
        }
        listeners[nbListeners++] = listener;
    }

    public
    void removeTListener(
                         TListener listener)
    {
        if (listener != null) {
            int i = 0;
            while (i < nbListeners && listeners[i] != listener) {
                i++;
            }
            if (i < nbListeners) {
                nbListeners--;
                if (i < nbListeners) {
                    System.arraycopy(listeners, i + 1, listeners, i, nbListeners - i);
                }
            }
        }
    }

    // SELECTION ===================================================

    /* Unselect this node if it is the current selection; the tree selection is cleared. */
    public
    void unselect()
    {
        TNode top = getRootNode();

        TNode select = top.selection;
        // Acts only when this node is the current selection. Otherwise the call does nothing.
        if (select == this) {
            select.selected = false;
            if (select.item != null) {
                select.item.setBackground(this.getBackground());
            }
            // Repaints only the handle column of the first line, with no delay.
            select.repaint(0, 0, 0, select.renderer.getWidth(), select.lineHeight);
            select.validate();
            top.selection = null;
        }
    }

    /**
     * Get the root parent.
     */
    public
    TNode getRootNode()
    {
        TNode top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        return top;
    }

    /* A new node is selected, we must unselect the old one. */
    public
    void select()
    {
        TNode top = getRootNode();

        // The selection is stored only on the root, so there is at most one selected node per
        // tree.
        TNode select = top.selection;

        if (select != null && select != this) {
            select.selected = false;
            if (select.item != null) {
                // The previous selection's label gets this node's background, not its own.
                select.item.setBackground(this.getBackground());
            }
            select.repaint(0, 0, 0, select.renderer.getWidth(), select.lineHeight);
            select.validate();
        }

        top.selection = this;
        selected = true;

        if (item != null) {
            item.setBackground(colorSelected);
        }

        repaint(0, 0, 0, renderer.getWidth(), lineHeight);
        validate();
    }

    public
    void toggle()
    {
        if (expanded) {
            collapse();
        } else {
            expand();
        }

        // A toggle changes the size of the whole tree, so the layout is recomputed from the root
        // before repainting.
        TNode root = getRootNode();
        root.getPreferredSize();
        if (root.scroll != null)
            root.scroll.repaint();
        else if (root.getParent() != null)
            root.getParent().repaint();
    }

    // Event Handling =============================================

    public
    void mouseClicked(
                      MouseEvent e)
    {
        // This node listens both to itself and to its label. Another source means the label was
        // clicked: one click selects, two clicks toggle, and higher click counts are ignored.
        if (e.getSource() != this) {
            int count = e.getClickCount();
            if (count == 1) {

                select();
                if (item != null) {
                    item.requestFocus();
                }

                for (int i = 0; i < nbListeners; i++) {
                    listeners[i].nodeClicked(this);
                }

            } else if (count == 2) {

                if (openOnDoubleClick) {
                    toggle();
                }

                for (int i = 0; i < nbListeners; i++) {
                    listeners[i].nodeDoubleClicked(this);
                }
            }
        } else { // = this
            // A click on the node itself: toggle only when it hits the
            // handle area of the first line.

            if (item != null && e.getY() <= lineHeight
                    && e.getX() <= renderer.getWidth()) {
                select();
                item.requestFocus();
                toggle();
            }

        }

    }

    /**
     * Display popup menu according to the event position.
     */

    public
    void mousePressed(
                      MouseEvent e)
    {
        if (popup != null && e.isPopupTrigger()) {
            popup.show(this, e.getX(), e.getY());
        }
    }

    public
    void mouseEntered(
                      MouseEvent e)
    {
    }

    public
    void mouseExited(
                     MouseEvent e)
    {
    }

    public
    void mouseReleased(
                       MouseEvent e)
    {
        // Popup triggers fire on press on some platforms and on release on others, so both events
        // are checked.
        mousePressed(e);
    }

    // KeyListener interface

    public
    void keyPressed(
                    KeyEvent e)
    {
    }

    public
    void keyReleased(
                     KeyEvent e)
    {
    }

    /**
     * A press on SPACE selects the node. A press on ENTER toggles a node that
     * has sub-nodes. A press on '*' expands all the sub-nodes.
     */
    public
    void keyTyped(
                  KeyEvent e)
    {
        char key = e.getKeyChar();
        if (key == ' ') {
            select();
            for (int i = 0; i < nbListeners; i++) {
                listeners[i].nodeClicked(this);
            }

        } else if ((key == '\n' || key == '\r') && nbNodes > 0) {
            toggle();
        } else if (key == '*') {
            // '*' expands the whole subtree and the ancestors, even on a leaf.
            expandAll();
        }
    }

}
