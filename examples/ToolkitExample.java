// The toolkit (L1-L3) in use. From the repository root, after mvn package:
//   java -cp target/solridex.jar examples/ToolkitExample.java
import solridex.io.JTextAreaWriter;
import solridex.swing.ButtonMenuItem;
import solridex.swing.LTreeContent;
import solridex.swing.LTreeContentAdapter;
import solridex.swing.LTreeListener;
import solridex.swing.LTreeNode;
import solridex.swing.ToggleButtonMenuItem;
import solridex.util.JResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.PrintWriter;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/** A window that JResource builds from ToolkitExample.properties: a field
 * a_b goes into the field a, a field button$menu is a toolbar button mirrored
 * by the menu item menu_button, and each item calls, through ActionManager,
 * the public method named after its last '_' (add, wrap, quit). */
public class ToolkitExample implements LTreeListener {
	public JMenuBar menu;
	public JMenu menu_file, menu_view;
	public JToolBar toolbar;
	public ButtonMenuItem toolbar_add$menu_file;
	public ToggleButtonMenuItem toolbar_wrap$menu_view;
	public JMenuItem menu_file_quit;
	public String title;
	public Color background = Color.white;

	JTextArea text = new JTextArea(12, 40);
	PrintWriter out = new PrintWriter(new JTextAreaWriter(text), true);
	LTreeNode root = new LTreeNode(null), current;
	Object currentContent = "toolkit";
	int count;

	public static void main(String[] argv) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { new ToolkitExample(); }
		});
	}

	ToolkitExample() {
		new JResource(this, null, "examples/ToolkitExample.properties");
		root.addLTreeListener(this);
		current = (LTreeNode)root.add(node("toolkit"));
		current.add(node("L1 Bundle, JResource"));
		current.add(node("L2 TNode, LTreeNode"));
		current.add(node("L3 widgets, io"));
		text.setBackground(background);
		JFrame frame = new JFrame(title);
		frame.setJMenuBar(menu);
		frame.getContentPane().add(toolbar, BorderLayout.NORTH);
		frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			new JScrollPane(root), new JScrollPane(text)), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		out.println("Click a node, then Add; Wrap toggles the line wrap.");
	}

	static LTreeNode node(final String name) {
		return new LTreeNode(new LTreeContentAdapter() {
			public String toString() { return name; }
		});
	}

	// the actions
	public void add() {
		current.add(node("node " + (++count)));
		out.println("added node " + count + " under " + currentContent);
	}

	public void wrap() {
		text.setLineWrap(!text.getLineWrap());
		out.println("line wrap " + (text.getLineWrap() ? "on" : "off"));
	}

	public void quit() { System.exit(0); }

	// LTreeListener
	public void nodeClicked(LTreeNode node, LTreeContent content) {
		current = node;
		currentContent = content;
		out.println("clicked " + content);
	}

	public void nodeDoubleClicked(LTreeNode node, LTreeContent content) { out.println("double-clicked " + content); }
}
