/*
 * Runs the Assistant as its main method opens it, on java.lang.String with source looked up under
 * src/main/java, and drives it by passing its own controls to its event handlers. Actions and
 * option changes are invoked on the AWT event thread through invokeAndWait, so each returns only
 * after its handler finished. Options live in static fields and in the single Assistant, so
 * defaults() resets them after every test, while windows and the current class carry over between
 * tests. Helpers find Swing children by type and press buttons by label inside the JViewer source
 * windows.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solridex.awt.TNode;
import solridex.reflect.ClassReflect;
import solridex.reflect.JavaFinder;
import solridex.swing.JViewer;

/** The Assistant as main() opens it, driven through its own controls. */
class AssistantTest {
	/**
	 * The Assistant's message area catches System.out and System.err, so the original streams are
	 * kept here and restored in close.
	 */
	static PrintStream out = System.out, err = System.err;
	static Assistant a;

	@BeforeAll
	static void open() {
		// The source path must be set before initJavaResource reads it, and both before main opens
		// the window.
		System.setProperty(JavaFinder.JAVA_PROPERTY_DEF, "src/main/java");
		JavaFinder.initJavaResource();
		Assistant.main(new String[] {"java.lang.String"});
		// main leaves the instance it created in the static assistant field.
		a = Assistant.assistant;
		assertEquals(String.class, a.currentClass);
	}

	@AfterAll
	static void close() {
		System.setOut(out);
		System.setErr(err);
		// Disposing every frame also closes the viewers and package window the tests opened.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	@AfterEach
	void defaults() { // the options are static: back to the start
		ClassReflect.setShorterNames(true);
		ClassReflect.setShorterTypes(true);
		ClassReflect.setAccessFilter(Modifier.PUBLIC);
		ClassReflect.setStaticFilter(ClassReflect.ANY);
		a.optionDialog.htmlcheck.setState(true);
		a.optionDialog.onehtml.setState(true);
		a.sourceOrder = 0;
	}

	static void edt(Runnable r) { // events run on the event thread, as in the program
		try {
			// A failure inside the handler comes back wrapped, so rethrowing it still fails the
			// test.
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The command string is empty, so the handler tells controls apart by the event source alone.
	 */
	static void act(Object source) {
		edt(() -> a.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
	}

	/**
	 * The event claims SELECTED but does not change the item's own state, so tests set the state
	 * first where it matters.
	 */
	static void item(Object source) {
		edt(() -> a.optionDialog.itemStateChanged(new ItemEvent((java.awt.ItemSelectable)source,
			ItemEvent.ITEM_STATE_CHANGED, source, ItemEvent.SELECTED)));
	}

	static void query(String name) {
		// Typing a name into the class field and firing its action runs the query.
		a.classField.setText(name);
		act(a.classField);
	}

	static java.util.List<String> items(java.awt.List list) {
		return Arrays.asList(list.getItems());
	}

	/**
	 * Fails showing the whole list when the member is absent, then selects it by index.
	 */
	static void select(String member) {
		java.util.List<String> m = items(a.memberList);
		assertTrue(m.contains(member), m.toString());
		a.memberList.select(m.indexOf(member));
	}

	/**
	 * Searches depth first and collects every match, nested containers included.
	 */
	static Vector<Component> find(Container c, Class type, Vector<Component> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(child);
			if (child instanceof Container) find((Container)child, type, found);
		}
		return found;
	}

	static JTextPane pane(JViewer v) {
		// The first JTextPane found is the viewer's text pane.
		return (JTextPane)find(v.getContentPane(), JTextPane.class, new Vector<>()).get(0);
	}

	static void press(JViewer v, String label) {
		// Every button with that label is clicked on the event thread.
		for (Component b : find(v.getContentPane(), AbstractButton.class, new Vector<>()))
			if (((AbstractButton)b).getText().equals(label)) edt(((AbstractButton)b)::doClick);
	}

	static int viewers() {
		int n = 0;
		// Only JViewer windows still showing are counted, since disposed frames still appear in
		// getFrames.
		for (Frame f : Frame.getFrames())
			if (f instanceof JViewer && f.isShowing()) n++;
		return n;
	}

	@Test
	void queriesClassesByFullOrShortName() {
		query("java.lang.String");
		java.util.List<String> h = items(a.hierarchyList);
		// The hierarchy list starts with the class and its superclass, in short names because
		// shorter types are the default.
		assertEquals(Arrays.asList("class String", "extends Object"), h.subList(0, 2));
		assertTrue(h.contains("implements CharSequence"), h.toString());
		assertTrue(items(a.memberList).contains("public int length()"));

		query("Vector");
		assertEquals(java.util.Vector.class, a.currentClass);
		a.hierarchyList.select(1); // extends AbstractList: a double-click queries it
		act(a.hierarchyList);
		assertEquals(java.util.AbstractList.class, a.currentClass);

		// An unknown name leaves the current class as it was and reports in the status label.
		query("NoSuchClassAnywhere");
		assertEquals("NoSuchClassAnywhere" + Assistant.notfoundstr, a.statusLabel.getText());
		assertEquals(java.util.AbstractList.class, a.currentClass);
	}

	@Test
	void showsSourceOfClassOrMember() throws Exception {
		query("solridex.util.Bundle");
		act(a.sourceButton);
		JViewer v = a.viewer;
		assertEquals("solridex.util.Bundle", v.getTitle());
		assertTrue(pane(v).getText().contains("public class Bundle"));

		// Selecting a member makes Source show only that member with its doc comment, in the same
		// viewer while onehtml is on.
		select("public static String shortName(String,char)");
		act(a.sourceButton);
		assertSame(v, a.viewer, "one window");
		assertEquals("solridex.util.Bundle#shortName(String,char)", v.getTitle());
		String text = pane(v).getText();
		assertTrue(text.trim().startsWith("/**") && text.contains("lastIndexOf(token)"), text);
		assertFalse(text.contains("class Bundle"));

		// Clearing the selection makes Source show the whole class again.
		a.memberList.deselect(a.memberList.getSelectedIndex());
		a.optionDialog.onehtml.setState(false); // a new viewer each time
		int viewers = viewers();
		act(a.sourceButton);
		assertEquals(viewers + 1, viewers());

		// The plain window's first component is a TextArea; it is disposed here so it does not
		// linger.
		a.optionDialog.htmlcheck.setState(false); // a plain AWT window
		act(a.sourceButton);
		boolean plain = false;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("solridex.util.Bundle")
				&& f.getComponent(0) instanceof TextArea) {
				plain = ((TextArea)f.getComponent(0)).getText().startsWith("package solridex.util;");
				f.dispose();
			}
		assertTrue(plain);

		item(a.optionDialog.jjSrc); // no .jj source: Source is disabled
		act(a.sourceButton);
		assertEquals(Assistant.nosourcestr + "solridex.util.Bundle", a.statusLabel.getText());
		assertFalse(a.sourceButton.isEnabled());
		// Choosing Java source again enables the button once more.
		item(a.optionDialog.javaSrc);
		assertTrue(a.sourceButton.isEnabled());
	}

	@Test
	void decompilesAndDisassemblesThroughMocha() {
		a.optionDialog.htmlcheck.setState(true);
		// With uncompSrc and then disasSrc, Source builds its text from the compiled class, the
		// second form showing instructions such as aload_0.
		query("solridex.util.Interval");
		item(a.optionDialog.uncompSrc);
		act(a.sourceButton);
		String text = pane(a.viewer).getText();
		assertTrue(text.contains("public class Interval") && text.contains("substring"), text);
		item(a.optionDialog.disasSrc);
		act(a.sourceButton);
		assertTrue(pane(a.viewer).getText().contains("aload_0"));

		edt(() -> a.optionDialog.actionPerformed(new ActionEvent(a.optionDialog.decompileOptions, 0, "")));
		boolean shown = false;
		for (java.awt.Window w : a.getOwnedWindows())
			shown |= w instanceof solridex.awt.DialogFactory && w.isShowing();
		assertTrue(shown, "the decompiler's options");
	}

	@Test
	void optionsChangeTheLists() {
		query("java.lang.String");
		OptionDialog o = a.optionDialog;
		// The dialog is shown so that its close button below has something to hide.
		o.setVisible(true);
		// privateAccess widens the access filter, so private fields like value appear.
		item(o.privateAccess);
		assertTrue(items(a.memberList).contains("private final byte[] value"), items(a.memberList).toString());
		// Long names prefix members with their class, and long types give full package names.
		o.nameLong.setState(true);
		item(o.nameLong);
		assertTrue(items(a.memberList).contains("private final byte[] String.value"));
		o.typeLong.setState(true);
		item(o.typeLong);
		assertEquals("class java.lang.String", a.hierarchyList.getItem(0));
		// Back to short names and types and any access; then only members that have static remain.
		o.nameShort.setState(true);
		item(o.nameShort);
		o.typeShort.setState(true);
		item(o.typeShort);
		item(o.anyAccess);
		o.modifiers.select("static");
		item(o.presentModif);
		assertTrue(items(a.memberList).contains("public static String valueOf(int)"));
		assertFalse(items(a.memberList).contains("public int length()"));
		// With printcheck off, the member lines drop their modifiers.
		o.printcheck.setState(false);
		item(o.printcheck);
		assertTrue(items(a.memberList).contains("String valueOf(int)"));
		o.printcheck.setState(true);
		item(o.printcheck);
		// closeButton hides the dialog.
		edt(() -> o.actionPerformed(new ActionEvent(o.closeButton, 0, "")));
		assertFalse(o.isVisible());
	}

	@Test
	void opensThePackageViewerWhichQueriesTheAssistant() {
		// packButton opens the single PackageViewer, kept in its static viewer field.
		act(a.packButton);
		PackageViewer v = PackageViewer.viewer;
		assertTrue(v.isShowing());
		// A double click in the package tree queries that class in the Assistant.
		v.nodeDoubleClicked(new TNode(java.util.Hashtable.class));
		assertEquals(java.util.Hashtable.class, a.currentClass);
		// The lower-case text still finds java.util.LinkedHashMap, so the proposals ignore case
		// and fill the hierarchy list.
		query("linkedhashm"); // unknown: the package viewer proposes
		assertTrue(items(a.hierarchyList).contains("java.util.LinkedHashMap"), items(a.hierarchyList).toString());
	}

	@Test
	void viewerFindsOpensAndFollowsLinks() throws Exception {
		query("solridex.util.JDefaultResource");
		act(a.sourceButton);
		JViewer v = a.viewer;
		// The viewer's one text field serves both Find and Open.
		JTextField input = (JTextField)find(v.getContentPane(), JTextField.class, new Vector<>()).get(0);
		input.setText("class JDefaultResource");
		// Find selects the first match in the pane.
		press(v, Assistant.findmsg);
		assertEquals("class JDefaultResource", pane(v).getSelectedText());

		// A leading # names a member of the class shown.
		input.setText("#main(String[])");
		press(v, Assistant.openstr);
		assertEquals("solridex.util.JDefaultResource#main(String[])", v.getTitle());
		assertTrue(pane(v).getText().contains("public static void main"));
		assertFalse(pane(v).getText().contains("public class JDefaultResource"));
		// << and >> step back and forward through what the viewer has shown.
		press(v, "<<");
		assertEquals("solridex.util.JDefaultResource", v.getTitle());
		press(v, ">>");
		assertEquals("solridex.util.JDefaultResource#main(String[])", v.getTitle());
		press(v, "<<");

		JTextPane p = pane(v); // click on "@see Bundle"
		StyledDocument doc = (StyledDocument)p.getDocument();
		// Adding 5 skips "@see " and lands on the B of Bundle, whose characters carry the ANCHOR
		// attribute naming the link target.
		int pos = p.getText().indexOf("@see Bundle") + 5;
		assertEquals("Bundle", doc.getCharacterElement(pos).getAttributes().getAttribute(JViewer.ANCHOR));
		// modelToView needs the pane laid out; the click goes to the middle of the next
		// character's box so it hits the link.
		Rectangle r = p.modelToView(pos + 1);
		edt(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, r.x, r.y + r.height/2, 1, false)));
		assertEquals("solridex.util.Bundle", v.getTitle());
		assertTrue(pane(v).getText().contains("public class Bundle"));
	}

	@Test
	void messagesGoToTheMessageArea() {
		System.err.println("a message on System.err");
		System.out.print("and one on System.out");
		// Written text reaches the message area once checkstreams has run.
		a.checkstreams();
		assertTrue(a.messages.getText().contains("a message on System.err\n"));
		assertTrue(a.messages.getText().contains("and one on System.out"));
	}
}
