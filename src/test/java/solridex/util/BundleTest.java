/*
 * Checks how Bundle.init fills the public fields of a data object from a properties bundle and
 * wires menu items to a handler. Underscores in field names map to dots in keys, as menu_file_open
 * to menu.file.open.name, and each item goes into the menu whose field name it extends, even when
 * declared before that menu. Items call the handler method named by the last part of their name,
 * and fields with no key keep their value or, for menus, take that short name as label.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import org.junit.jupiter.api.Test;

/** L1: Bundle.init fills the AWT fields of a data object from a properties file. */
class BundleTest {

	/**
	 * Only public fields are filled, and each field's type decides whether a menu bar, menu, item,
	 * checkbox item, colour or string is made.
	 */
	public static class Data {
		public MenuBar menu;
		public MenuItem menu_edit_cut;		// declared before its menu
		public Menu menu_file, menu_edit;
		public MenuItem menu_file_open, menu_file_quit;
		public CheckboxMenuItem menu_file_bold;
		/**
		 * rule has no key, so its preset black must survive init.
		 */
		public Color ink, paper, rule = Color.black;
		public String title = "untitled", status = "ready";
	}

	/**
	 * There is no quit method, so menu_file_quit must get no listener.
	 */
	public static class Handler {
		public int opened, cut, bold;
		public void open() { opened++; }
		public void cut() { cut++; }
		public void bold() { bold++; }		// no quit()
	}

	static Data init(Handler handler) throws Exception {
		Data data = new Data();
		// Only some fields have keys: edit, cut, quit, rule and status have none.
		new Bundle(new PropertyResourceBundle(new StringReader("menu.file.name=File\n"
			+ "menu.file.open.name=Open...\nmenu.file.bold.state=true\n"
			+ "ink.color=orange\npaper.color=#336699\ntitle.name=Sketch\n"))).init(data, handler);
		return data;
	}

	@Test
	void menusAreAttachedByTheirNames() throws Exception {
		Data data = init(new Handler());
		// Two menus, file first and edit second.
		assertEquals(2, data.menu.getMenuCount());
		assertSame(data.menu_file, data.menu.getMenu(0));
		assertSame(data.menu_edit, data.menu.getMenu(1));
		assertEquals("File", data.menu_file.getLabel());
		assertEquals("edit", data.menu_edit.getLabel(), "no resource: the short name");
		// File holds open, quit and bold, with open first.
		assertEquals(3, data.menu_file.getItemCount());
		assertSame(data.menu_file_open, data.menu_file.getItem(0));
		assertEquals("Open...", data.menu_file_open.getLabel());
		assertTrue(data.menu_file_bold.getState());
		assertSame(data.menu_edit_cut, data.menu_edit.getItem(0), "attached once its menu was made");
	}

	@Test
	void itemsCallTheHandlerMethodOfTheirShortName() throws Exception {
		Handler handler = new Handler();
		Data data = init(handler);
		data.menu_file_open.dispatchEvent(new ActionEvent(data.menu_file_open, ActionEvent.ACTION_PERFORMED, "menu_file_open"));
		data.menu_edit_cut.dispatchEvent(new ActionEvent(data.menu_edit_cut, ActionEvent.ACTION_PERFORMED, "menu_edit_cut"));
		// A CheckboxMenuItem reacts to item events, here a deselect, and still calls bold.
		data.menu_file_bold.dispatchEvent(new ItemEvent(data.menu_file_bold, ItemEvent.ITEM_STATE_CHANGED,
			data.menu_file_bold, ItemEvent.DESELECTED));
		assertEquals(1, handler.opened);
		assertEquals(1, handler.cut);
		assertEquals(1, handler.bold);
		assertEquals(0, data.menu_file_quit.getActionListeners().length, "no quit(): no listener");
	}

	@Test
	void stringsAndColoursByNameOrHexCode() throws Exception {
		// A null handler is accepted when only the fields are checked.
		Data data = init(null);
		// orange is read as a Color constant name and #336699 as a hex RGB code.
		assertEquals(Color.orange, data.ink);
		assertEquals(new Color(0x336699), data.paper);
		assertEquals(Color.black, data.rule, "no resource: the field keeps its value");
		assertEquals("Sketch", data.title);
		assertEquals("ready", data.status);
	}
}
