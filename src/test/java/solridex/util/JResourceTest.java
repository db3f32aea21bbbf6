/*
 * Tests JResource, which fills the fields of a DataResource from a resource bundle. Each component
 * gets its text from the key made of its field name with "_" turned into ".", plus ".name", or the
 * field name itself when that key is absent. Fields named with a menu prefix, such as file_open,
 * become items of that menu. In these tests each click calls the method named by the last part of
 * the field name. Fields joined by "$" pair a toolbar toggle button with a menu item that mirrors
 * it. Consecutive toggles are grouped together.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.PropertyResourceBundle;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import solridex.swing.RadioButtonMenuItem;
import solridex.swing.ToggleButtonMenuItem;

import org.junit.jupiter.api.Test;

class JResourceTest {

	/** non-public fields, reached through DataResource */
	public static class Data extends DataResource {
		/**
		 * A String field receives the resource text itself.
		 */
		String title;
		JButton go;
		JMenu file;
		JMenuItem file_open;
		JToolBar bar;
		ToggleButtonMenuItem bar_wrap$file; // button bar_wrap mirrored by the item file_wrap
		/**
		 * Counters raised by the bound methods, so each test can see which clicks reached which
		 * method.
		 */
		int gone, opened, wrapped;

		public void go() { gone++; }
		public void open() { opened++; }
		public void wrap() { wrapped++; }
	}

	@Test
	void fillsFieldsAndBindsActions() throws Exception {
		Data d = new Data();
		// The bundle is built from in-memory properties text, and the second argument is passed as
		// null.
		new JResource(d, null, new PropertyResourceBundle(new StringReader(
			"title.name=Hello\ngo.name=Go!\nfile.open.name=Open...\n")));

		assertEquals("Hello", d.title);
		assertEquals("Go!", d.go.getText());
		// There is no file.name key, so the label falls back to the field name.
		assertEquals("file", d.file.getText(), "no resource: the field name");
		assertEquals("Open...", d.file_open.getText());
		assertSame(d.file_open, d.file.getItem(0), "file_open is attached to file");

		d.go.doClick();
		assertEquals(1, d.gone);
		d.file_open.doClick();
		assertEquals(1, d.opened);
		// gone is still 1, so clicking the item reached only open().
		assertEquals(1, d.gone);
	}

	@Test
	void mirrorsToggleButtonsAndReadsExtendedOptions() throws Exception {
		Data d = new Data();
		new JResource(d, null, new PropertyResourceBundle(new StringReader(
			"options.extended=true\ngo.mnemo=g\n")));

		// Swing's setMnemonic(char) turns "g" into the key code of 'G'.
		assertEquals('G', d.go.getMnemonic(), "options.extended turns the mnemonics on");
		// The item is index 1 because file_open takes index 0, and the "$file" suffix puts the
		// item in menu file.
		assertSame(d.bar_wrap$file, d.file.getItem(1));
		javax.swing.AbstractButton button = d.bar_wrap$file.getButton();
		assertSame(d.bar, button.getParent());
		// Each item click flips the bar button and calls wrap(), so two clicks leave the button
		// unselected and wrapped at 2.
		d.bar_wrap$file.doClick();
		assertTrue(button.isSelected());
		d.bar_wrap$file.doClick();
		assertFalse(button.isSelected(), "the menu item toggles its button");
		assertEquals(2, d.wrapped);

		// These items have no paired button, so clicking them must not fail, and setButton(null)
		// must also be accepted.
		ToggleButtonMenuItem toggle = new ToggleButtonMenuItem("alone", null);
		RadioButtonMenuItem radio = new RadioButtonMenuItem("alone", null);
		toggle.doClick();	// items without a button to mirror
		radio.doClick();
		assertTrue(radio.isSelected());
		toggle.setButton(null);
		radio.setButton(null);
	}

	/** two runs of toggles, a field between them */
	public static class Runs extends DataResource {
		ToggleButtonMenuItem one$menu;
		String between;
		JToggleButton two;
		ToggleButtonMenuItem three$menu;
	}

	@Test
	void groupsEachRunOfToggles() throws Exception {
		Runs r = new Runs();
		// The bundle is empty, so every label falls back to its field name.
		new JResource(r, null, new PropertyResourceBundle(new StringReader("")));
		// The String field between them ends the first run, so two and the button of three$menu
		// share a ButtonGroup of their own.
		assertSame(((DefaultButtonModel) r.two.getModel()).getGroup(),
			((DefaultButtonModel) r.three$menu.getButton().getModel()).getGroup());
		assertNull(((DefaultButtonModel) r.three$menu.getModel()).getGroup(), "no menu item of the first run with it");
	}
}
