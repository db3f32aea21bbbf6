package solridex.util;

import solridex.awt.ActionManager;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Defines the appearance of AWT objects (String, Button, Menu, MenuItem,
 * CheckboxMenuItem, Color, Image, PopupMenu, Label, MenuBar) from a
 * properties file, and adds listeners through a callback object using
 * solridex.awt.ActionManager.
 * 
 * <pre>
 *     name.name=the text displayed
 *     name.color=a java.awt.Color constant name or a hex code
 *     name.state=true or false
 *     name.mnemo=the first character gives the menu shortcut
 *     name.icon=name of the icon file
 *     name.tearoff=true or false
 * </pre>
 * 
 * In field names '_' separates a menu item from the menu it belongs to,
 * e.g. a field menu_file_saveas is attached to the field menu_file.
 * String fields whose name starts with 'path$' set the icon path.
 */

public class Bundle {

	// filters defined in keys of resources

	public final static String ICON_DEF = ".icon"; // icons display

	public final static String NAME_DEF = ".name"; // a fixed name display

	public final static String TEAR_DEF = ".tearoff"; // menu can be tear off?

	/**
	 * This is a mutable static, so changing it alters iconName for every Bundle.
	 */
	public static String ICON_EXT = ".gif";

	public final static String TRUE = "true"; // default true for boolean

	public final static String FALSE = "false"; // default false for boolean

	public final static String MNEMO_DEF = ".mnemo"; // short key definition

	public final static String STATE_DEF = ".state"; // state definition

	public final static String COLOR_DEF = ".color"; // color definition

	public final static String PATH_NAME = "path$";

	String iconPath = "";

	ResourceBundle bundle; // database

	Object data, action;

	DataResourceAccessible dataResource;

	// named colors of java.awt.Color, looked up by name

	static final Hashtable colorTable = new Hashtable();
	static {
		// get a list of colors
		try {
			// Collects every public Color constant keyed by its field name, so both "red" and
			// "RED" resolve. Lookup is case-sensitive.
			Field[] fields = Class.forName("java.awt.Color").getFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getType().getName().equals("java.awt.Color")) {
					try {
						colorTable.put(fields[i].getName(), fields[i].get(null));
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * MediaTracker needs a component. This empty one only serves as the owner of the one tracker
	 * all bundles share.
	 */
	public final static MediaTracker tracker = new MediaTracker(new Component() {
	});

	/**
	 * initialize the resource from the properties file named after the short
	 * class name, e.g. Sketch.properties for a class Draw.Sketch.
	 */

	public Bundle(Class app) {
		// For a class Draw.Sketch the file is "Sketch.properties", and the package path tried next
		// is "Draw/".
		this(new StringBuffer(shortName(app.getName(), '.')).append(
				".properties").toString(), app);
	}

	/**
	 * Looks up the properties file as a system resource, then in the package
	 * path of the class (or the user home if the class is null) as a system
	 * resource, and finally as a file. If nothing is usable, the bundle stays
	 * null and all default values take effect.
	 */

	public Bundle(String name, Class app) {
		String path = (app == null ? (System.getProperty("user.home") + '/')
				: pathName(app.getName(), '.', true));
		try {
			URL url = ClassLoader.getSystemResource(name);
			if (url == null) {
				url = ClassLoader.getSystemResource(new StringBuffer(path).append(name).toString());
			}
			InputStream in;
			if (url == null) {
				// When neither resource exists, the name is opened as a file relative to the
				// working directory. Any failure leaves bundle null.
				bundle = new PropertyResourceBundle(in = new FileInputStream(name));
			} else {
				bundle = new PropertyResourceBundle(in = url.openStream());
			}
			in.close();
		} catch (Exception e) {
			bundle = null;
		}
	}

	public Bundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public void setActionHandler(Object action) {
		this.action = action;
	}

	public String getResource(String name) {
		return getResource(name, null);
	}

	/**
	 * @param name
	 *            java.lang.String name of resource
	 * 
	 * @param defvalue
	 *            java.lang.String default value if doesn't exists
	 */

	public String getResource(String name, String defvalue) {
		try {
			// Underscores become dots, so the field menu_file reads the key menu.file. A null
			// bundle or a missing key falls back to defvalue.
			return bundle.getString(name.replace('_', '.'));
		} catch (Exception e) {
			return defvalue;
		}
	}

	public String getNameResource(String name, String defvalue) {
		return getResource(new StringBuffer(name).append(NAME_DEF).toString(), defvalue);
	}

	public Color getColorResource(String name, Color defvalue) {
		return getColor(getResource(new StringBuffer(name).append(COLOR_DEF).toString()),
				defvalue);
	}

	public boolean getBoolResource(String name, String defvalue) {
		// defvalue must not be null when the key may be missing. Only "true" in any letter case
		// counts as true.
		return getResource(name, defvalue).toLowerCase().equals(TRUE);
	}

	/**
	 * The tool calculate the class name without package.
	 */

	public static String shortName(Class aclass) {
		return shortName(aclass.getName(), '.');
	}

	/* the same as shortName(name, '.') */

	public static String shortName(String name) {
		return shortName(name, '.');
	}

	/**
	 * the part of name after the last token, the whole name if there is no
	 * token, or an empty string if the token is the last character.
	 * 
	 * e.g. shortName( "/a/very/long/path/name", '/') returns name
	 * 
	 * e.g. shortName( "/a/very/long/path/name", '.') returns
	 * /a/very/long/path/name
	 */

	public static String shortName(String name, char token) {
		int i = name.lastIndexOf(token);
		if (i < 0)
			return name;
		// A name ending in the token, e.g. "a.b.", gives "".
		if (i < name.length() - 1)
			return name.substring(i + 1);
		else
			return "";
	}

	/**
	 * The path name of a class, the path where its relative resource file
	 * should also locate, e.g. "a/b/" for a class a.b.C.
	 */
	public static String pathName(Class aclass) {
		return pathName(aclass.getName(), '.', true);
	}

	public static String pathName(String name) {
		return pathName(name, '.', true);
	}

	/**
	 * the part of name before the last token, an empty string if there is no
	 * token. If end is true, the last token is kept and every token is
	 * replaced by '/'.
	 */
	
	public static String pathName(String name, char token, boolean end) {
		int i = name.lastIndexOf(token);
		if (i < 0)
			return "";
		// e.g. pathName("a.b.C", '.', true) gives "a/b/", and with end false it gives "a.b".
		if (end)
			return name.substring(0, i + 1).replace(token, '/');
		else
			return name.substring(0, i);
	}

	public String getString(String name, String defvalue) {
		// With no default, the key name itself becomes the displayed text.
		return getNameResource(name, (defvalue == null ? name : defvalue));
	}

	/* the color name is a constant of Color or a hex code. */

	public static Color getColor(String name, Color defvalue) {
		if (name == null)
			return defvalue;
		Object color = colorTable.get(name);
		if (color != null) {
			return (Color) color;
		}
		// Accepts "#FF8000" or "FF8000", both giving Color(255,128,0). A trailing '#' leaves the
		// name unchanged, so parsing fails and defvalue is returned.
		int i = name.indexOf('#');
		if (i + 1 < name.length()) {
			name = name.substring(i + 1);
		}
		try {
			return new Color(Integer.parseInt(name, 16));
		} catch (Exception e) {
			return defvalue;
		}
	}

	/* methods computing the window locations */

	public static void setLocation(Window window) {
		Dimension d = window.getToolkit().getScreenSize(), size = window.getSize();
		// A zero screen size is treated as 1024x768. Negative offsets are clamped so the top-left
		// corner stays visible.
		if (d.width == 0)
			d.width = 1024;
		if (d.height == 0)
			d.height = 768;
		int x = (d.width - size.width) / 2, y = (d.height - size.height) / 2;
		window.setLocation(x < 0 ? 0 : x, y < 0 ? 0 : y);
	}

	public static void show(Window window) {
		setLocation(window);
		window.setVisible(true);
	}

	public static void setLocation(Frame frame, Window window) {
		Rectangle r = frame.getBounds();
		Dimension d = window.getSize(), screen = window.getToolkit().getScreenSize();
		if (screen.width == 0)
			screen.width = 1024;
		if (screen.height == 0)
			screen.height = 768;
		int x, y;
		// The window is centred over the frame when the frame is larger, otherwise aligned to the
		// frame's left or top edge. It is then pulled back onto the screen and finally clamped at
		// 0.
		if (r.width > d.width)
			x = (r.width - d.width) / 2 + r.x;
		else
			x = r.x;
		if (r.height > d.height)
			y = (r.height - d.height) / 2 + r.y;
		else
			y = r.y;
		if (x + d.width > screen.width)
			x = screen.width - d.width;
		if (y + d.height > screen.height)
			y = screen.height - d.height;
		window.setLocation(x < 0 ? 0 : x, y < 0 ? 0 : y);
	}

	public static void show(Frame frame, Window window) {
		setLocation(frame, window);
		window.setVisible(true);
	}

	public Image getImage(String name) {
		// Without a .icon key, menu.file loads "menu_file.gif" under iconPath.
		return loadImage(getResource(new StringBuffer(name).append(ICON_DEF).toString(),
				iconName(name)));
	}

	public void setIconPath(String path) {
		if (path != null)
			iconPath = path;
	}

	public static String iconName(String buttonName) {
		return new StringBuffer(buttonName.replace('.', '_')).append(ICON_EXT).toString();
	}

	public static Image loadImageFrom(String iconname) throws IOException {
		if (iconname == null)
			return null;

		// When a read fills the remaining space exactly, the buffer doubles. e.g. a 5000-byte
		// resource may fill 4096, grow to 8192, then read 904 more, so cp ends at 5000.
		byte[] dest = new byte[4096];
		int esize = 4096;

		int cp = 0;

		InputStream input = ClassLoader.getSystemResource(iconname).openStream();

		// read the whole resource, doubling the buffer when it is full
		int bs;
		while ((bs = input.read(dest, cp, esize - cp)) > 0) {
			if (bs < esize - cp) {
				cp += bs;
				continue;
			}
			esize *= 2;
			byte[] a = new byte[esize];
			cp += bs;
			System.arraycopy(dest, 0, a, 0, cp);
			dest = a;
		}
		input.close();
		Image image = Toolkit.getDefaultToolkit().createImage(dest, 0, cp);
		// Blocks until the image is fully loaded. The result is null if the wait is interrupted.
		if (waitImage(image))
			return image;
		return null;
	}

	public Image loadImage(String name) {
		try {
			// iconPath is prepended as is, so a non-empty path needs a trailing '/'. Any failure
			// gives null.
			return loadImageFrom(iconPath + name);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean waitImage(Image image) {
		if (image == null)
			return false;
		// All images use ID 0 on the shared tracker. Removing the image in finally keeps the
		// tracker from holding it.
		tracker
				.addImage(image, 0);
		try {
			tracker
					.waitForID(0);
		} catch (InterruptedException e) {
			return false;
		} finally {
			tracker
					.removeImage(image);
		}
		return true;
	}

	public Button getButton(String name) {
		// For "menu_file_save" the short name "save" is the default label and the callback name.
		// The full field name is the action command.
		String oname = shortName(name, '_');
		Button btn = new Button(getNameResource(name, oname));
		btn.setActionCommand(name);
		if (action != null) {
			try {
				// Any exception from ActionManager is ignored, and the button is returned without
				// a listener.
				ActionManager.add(btn, oname, action);
				btn.addActionListener(ActionManager.listener);
			} catch (Exception e) { /* callback method missing */
			}
		}
		return btn;
	}

	public Checkbox getCheckbox(String name) {
		String oname = shortName(name, '_');
		Checkbox item = new Checkbox(getNameResource(name, oname));
		item.setState(getBoolResource(new StringBuffer(name).append(STATE_DEF).toString(),
				FALSE));
		if (action != null) {
			try {
				ActionManager.addItem(item, oname, action);
				item.addItemListener(ActionManager.listener);
			} catch (Exception e) {
			}
		}
		return item;
	}

	// sets the command and shortcut, and the action listener for plain items

	public void setMenuItem(MenuItem item, String name, String oname) {
		item.setActionCommand(name); // command
		String mnemo = getResource(new StringBuffer(name).append(MNEMO_DEF).toString(), "");
		// Only the first character of the .mnemo value is used.
		if (mnemo.length() > 0) {
			char first = mnemo.charAt(0);
			item.setShortcut(new MenuShortcut(first));
		}
		// Menus get no action listener. Checkbox items get an item listener in getCheckboxMenuItem
		// instead.
		if (!(item instanceof Menu) && !(item instanceof CheckboxMenuItem)) {
			if (action != null) {
				try {
					ActionManager.add(item, oname, action);
					item.addActionListener(ActionManager.listener);
				} catch (Exception e) {
				}
			}
		}
	}

	public MenuItem getMenuItem(String name) {
		String oname = shortName(name, '_');
		MenuItem item = new MenuItem(getNameResource(name, oname));
		setMenuItem(item, name, oname);
		return item;
	}

	public CheckboxMenuItem getCheckboxMenuItem(String name) {
		String oname = shortName(name, '_');
		CheckboxMenuItem item = new CheckboxMenuItem(getNameResource(name, oname));
		setMenuItem(item, name, oname);
		item.setState(getBoolResource(new StringBuffer(name).append(STATE_DEF).toString(),
				FALSE));
		if (action != null) {
			try {
				ActionManager.addItem(item, oname, action);
				item.addItemListener(ActionManager.listener);
			} catch (Exception e) {
			}
		}
		return item;
	}

	public Menu getMenu(String name) {
		String oname = shortName(name, '_');
		Menu menu = new Menu(getNameResource(name, oname), getBoolResource(
				new StringBuffer(name).append(TEAR_DEF).toString(), FALSE));
		setMenuItem(menu, name, oname);
		return menu;
	}

	public Label getLabel(String name) {
		return new Label(getNameResource(name, shortName(name, '_')));
	}

	public PopupMenu getPopupMenu(String name) {
		return new PopupMenu(getNameResource(name, shortName(name, '_')));
	}

	/**
	 * Field access goes through the data object when it implements
	 * DataResourceAccessible, so that non-public fields can be set.
	 */

	Object get(Field field) throws IllegalAccessException {
		if (dataResource != null)
			return dataResource.get(field);
		else
			return field.get(data);
	}

	void set(Field field, Object object) throws IllegalAccessException {
		if (dataResource != null)
			dataResource.set(field, object);
		else
			field.set(data, object);
	}

	/* scan the fields of the data class and fill them from the resources */

	public void init(Object data, Object action) {
		this.data = data;
		this.action = action;
		if (data != null)
			init(data, data.getClass(), action);
	}

	public void init(Class aclass) {
		if (aclass != null)
			init(null, aclass, null);
	}

	void init(Object data, Class aclass, Object action) {
		if (aclass != null) {
			// scanning all fields, making the interface, many exceptions
			Field[] fld = aclass.getDeclaredFields(); // get all fields
			String name, typename;
			Class type;

			Vector parentmenu = new Vector(); // pairs of menu object and name
			Vector parentmitem = new Vector(); // pairs of item and parent name not yet attached

			// Reset on every scan because one Bundle can fill several data objects.
			dataResource = null;
			if (data instanceof DataResourceAccessible)
				dataResource = (DataResourceAccessible) data;

			for (int i = 0; i < fld.length; i++) {
				type = fld[i].getType();
				// non-final fields only: public ones unless accessed through
				// dataResource, static ones when there is no data object
				int mod = fld[i].getModifiers();
				// Only non-final fields are filled. Without dataResource they must be public, and
				// without a data object they must be static.
				if (Modifier.isFinal(mod))
					continue;
				if (dataResource == null && !Modifier.isPublic(mod))
					continue;
				if (data == null && !Modifier.isStatic(mod))
					continue;
				try {
					name = fld[i].getName();
					typename = type.getName();

					if (typename.equals("java.lang.String")) {
						// The field's current value serves as the default text, falling back to
						// the field name.
						String current = (String) get(fld[i]);
						String value = getNameResource(name, // name field of object
								current == null ? name : current);
						// Only images of fields scanned after this one see the new path.
						// getDeclaredFields returns fields in no particular order.
						if ((name.indexOf(PATH_NAME) == 0)) // a path$ field sets the icon path
							iconPath = value;
						set(fld[i], value) ;
					} else if (typename.equals("java.awt.Button")) {
						set(fld[i], getButton(name)) ;
					} else if (typename.equals("java.awt.Menu")) {
						Menu m = getMenu(name); // get object
						set(fld[i], m) ;
						// The menu is attached to its own parent before it is registered as a
						// parent.
						tryToAttach(parentmenu, parentmitem, m, name);
						//  add to parents' menu list
						parentmenu.addElement(m);
						// parentmenu holds pairs: the object at index 2i and its name at 2i+1.
						parentmenu.addElement(name);
					} else if (typename.equals("java.awt.MenuItem")) {
						MenuItem mi = getMenuItem(name); // get object
						set(fld[i], mi) ;
						tryToAttach(parentmenu, parentmitem, mi, name);
					} else if (typename.equals("java.awt.Color")) {
						// Color and Image fields are set only when resolved, so their initial
						// values otherwise stay.
						Color color = getColorResource(name, null);
						if (color != null) {
							set(fld[i], color) ;
						}
					} else if (typename.equals("java.awt.Image")) {
						Image img = getImage(name);
						if (img != null) {
							set(fld[i], img) ;
						}
					} else if (typename.equals("java.awt.PopupMenu")) {
						PopupMenu pum = getPopupMenu(name); // getting the item 
						set(fld[i], pum) ;
						// A PopupMenu can be a parent but is never attached to one itself.
						parentmenu.addElement(pum);
						parentmenu.addElement(name);
					} else if (typename.equals("java.awt.CheckboxMenuItem")) {
						CheckboxMenuItem cmi = getCheckboxMenuItem(name); // get object
						set(fld[i], cmi) ;
						tryToAttach(parentmenu, parentmitem, cmi, name);
					} else if (typename.equals("java.awt.Label")) {
						set(fld[i], getLabel(name)) ;
					} else if (typename.equals("java.awt.MenuBar")) {
						MenuBar mb = new MenuBar(); // get menubar obj
						set(fld[i], mb) ;
						parentmenu.addElement(mb);
						parentmenu.addElement(name);
					}

				} catch (Exception e) {
				}
			} // end of for

			// A second pass attaches items whose parent came later in field order. Items whose
			// parent never appears stay unattached without notice.
			if (parentmenu.size() > 0) {
				// attach the items whose parent was declared after them
				int nt = parentmitem.size() / 2;
				for (int i = 0; i < nt; i++) {
					hasAttached(parentmenu, (MenuItem) parentmitem.elementAt(2 * i),
										  (String)parentmitem.elementAt(2 * i + 1));
				}
			}
		}
	}

	void tryToAttach(Vector parentmenu, Vector parentmitem, MenuItem mitem, String name) {
		// The parent is everything before the last '_', e.g. menu_file_save goes under menu_file.
		// Names without '_' are never attached.
		String pathname = pathName(name, '_', false);
		if (pathname.length() > 0 && !hasAttached(parentmenu, mitem, pathname)) {
			// no parent found yet, keep it to attach later
			parentmitem.addElement(mitem);
			parentmitem.addElement(pathname);
		}
	}
	
	boolean hasAttached(Vector parentmenu, MenuItem mitem, String pathname) {
		int nt = parentmenu.size() / 2;
		for (int i = 0; i < nt; i++) {
			// The first matching name wins. true is returned even when attaching fails, so the
			// item is not kept for retry.
			if (pathname.equals((String) parentmenu.elementAt(2 * i + 1))) {
				Object father = parentmenu.elementAt(2 * i);
				if (father instanceof Menu) {
					((Menu) father).add(mitem);
				} else if (father instanceof MenuBar && mitem instanceof Menu) {
					((MenuBar) father).add((Menu) mitem);
				} else
					System.err.println("Cannot attach " + mitem + " to " + father);
				return true;
			}
		}
		return false;
	}

}
