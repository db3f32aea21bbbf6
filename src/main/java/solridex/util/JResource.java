/*
 * Builds Swing components, icons, colors and strings from a resource bundle and writes them into
 * the fields of a given data object by reflection, then puts the components into menus, toolbars
 * and popups by name. The constructors choose the bundle, by default one named after the data
 * class, and an action handler, then call initialize. initialize walks the declared fields, picks
 * a ResourceLoader getter by the field's exact type name and stores each result back into the
 * field. Containers are registered under their field names, and each component is added to the
 * container named by its own field name, either at once or in a second pass. Runs of consecutive
 * toggle, radio and check-box fields are tied into ButtonGroups, while a title label and progress
 * bar shared by all instances report on the loading.
 */
package solridex.util;

import solridex.swing.ButtonMenuItem;
import solridex.swing.RadioButtonMenuItem;
import solridex.swing.ToggleButtonMenuItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/*

RuntimeExceptions are currently being handled in a very ugly manner.

*/

public class JResource extends ResourceLoader {

	Class[] handlerArg;
	/**
	 * Shared by every instance; when set, initialize shows the data object's class name in it.
	 */
	static JLabel titleLabel = null;
	/**
	 * Shared by every instance; when set, initialize gives it a range of 0 to the number of
	 * declared fields and advances it by one per field.
	 */
	static JProgressBar progressBar = null;

	public JResource(Object data)
	{
	    this(data, null);
	}

	public JResource(Object data, ActionListener listener)
	{
	    // The default bundle name is Bundle.shortName of the data class name with '.' as
	    // separator, plus ".properties"; with null data the name is null.
	    this(data, listener, (data==null ? null :
				  Bundle.shortName(data.getClass().getName(), '.') + ".properties"));
	}

	public JResource(Object data, ActionListener listener, String bundleName)
	{
	    // Without a listener, the data object itself becomes the action handler.
	    this(data, listener, bundleName, (listener==null ? data : listener));
	}

	public JResource(Object data, ActionListener listener, String bundleName,
	     Object actionHandler)
	{
	    // The data class goes to ResourceLoader with the bundle name; null data gives a null
	    // class.
	    super(bundleName, (data==null ? null : data.getClass()));
	    initialize(data, listener, actionHandler);
	}

	public JResource(Object data, ActionListener listener, ResourceBundle bundle)
	{
	    this(data, listener, bundle, (listener==null ? data : listener));
	}

	public JResource(Object data, ActionListener listener, ResourceBundle bundle,
	     Object actionHandler)
	{
	    // Same defaults as the name-based constructors, but the bundle is supplied ready-made.
	    super(bundle);
	    initialize(data, listener, actionHandler);
	}

	// end public constructors



	// begin initialization


	public void initialize(Object data, ActionListener listener)
	{
	    initialize(data, listener, (listener==null ? data : listener));
	}


	public void initialize(Object data, ActionListener listener, Object actionHandler)
	{
	    this.listener = listener;
	    this.data = data;
	    this.action = actionHandler;

	    // With null data the listener and handler are still stored, but no field is touched.
	    if (data == null) {
	       return;
	    }

	    // getDeclaredFields covers only fields declared in the data class itself, not inherited
	    // ones, and the Java API does not promise their order; button grouping and the order in
	    // which components are added to containers both follow the order returned here.
	    Field[] fields = data.getClass().getDeclaredFields();

	    // containers, each followed by its name
	    Vector parents = new Vector();
	    // components still waiting for their container, each followed by the container name
	    Vector children = new Vector();
	   
	    Object parent, child;
	    String parentName, childName;

	    // group holds the buttons of the current run and group2 the menu items paired with them;
	    // lastButton and menuItem remember the previous field's widgets so that the second member
	    // of a run can pull its predecessor into the new group.
	    ButtonGroup group = null;
	    ButtonGroup group2 = null;
	    AbstractButton lastButton = null;
	    // Length of the current run of consecutive groupable fields; every other handled type
	    // resets it to 0, while skipped final or non-public fields leave it unchanged and so do
	    // not break a run.
	    int groupSize = 0;
	    JMenuItem menuItem = null;

	    Field field;
	    Class fieldClass;
	    int modifiers;

	    int i;
	    if (titleLabel != null) {
	       titleLabel.setText(data.getClass().getName());
	    }
	    if (progressBar != null) {
	       progressBar.setMinimum(0);
	       progressBar.setValue(0);
	       progressBar.setMaximum(fields.length);
	    }

	    // see if data instanceof DataResourceAccessible
	    if (data instanceof DataResourceAccessible) {
	       dataResource = (DataResourceAccessible)data;
	    } else {
	       dataResource = null;
	    }

	    for (i = 0; i < fields.length; i++) {
	       if (progressBar != null) {
	          progressBar.setValue(i+1);
		  try {
		     // paintImmediately paints the bar now instead of queueing a repaint, so progress
		     // shows while this loop runs; any exception from painting is ignored.
		     progressBar.paintImmediately(progressBar.getBounds());
		  } catch (Exception e) {
		  }
	       }
	       field = fields[i];
	       fieldClass = field.getType();
	       modifiers = field.getModifiers();

	       // Final fields are never written.
	       if (Modifier.isFinal(modifiers)) {
		  continue;
	       }

	       // Non-public fields are processed only when data implements DataResourceAccessible;
	       // otherwise only public fields are filled.
	       if (dataResource == null && !Modifier.isPublic(modifiers)) {
		  continue;
	       }

	       if (groupSize == 0) { // a new run of buttons: no menu item to group with yet
		  menuItem = null;
		  group2 = null;
	       }

	       // An exception for one field is printed with that field to System.err, and the loop
	       // goes on to the next field with groupSize left as it was.
	       try {

	       String fName = field.getName();
	       String fClassName = fieldClass.getName();


	       // Types are matched by exact class name, so a field declared as a subclass of one of
	       // these types falls to the final else and is left untouched.
	       if (fClassName.equals("java.lang.String")) {

		  // The current field value is the default when the bundle has no entry for the field
		  // name; a null value falls back to the field name itself.
		  String value = (String)get(field);
		  parentName = getNameResource(fName,(value==null ? fName : value));

		  // Only names that start with "path$" set iconPath, to the resolved string.
		  if (fName.indexOf("path$") == 0) {
		     iconPath = parentName;
		  }

		  set(field, parentName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.Icon") ||
			  fClassName.equals("javax.swing.ImageIcon")) {

		  // When no icon is found, the field keeps its initial value.
		  ImageIcon imgIcon = getIcon(fName);
		  if (imgIcon != null) {
		     set(field, imgIcon);
		  }
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JButton")) {

		  parent = getJButton(fName);
		  set(field, parent);
		  // A button is added to the container its name points to, if any; it is never registered
		  // as a container itself.
		  tryToResolve(parents,children,(JComponent)parent,fName);

		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JToggleButton")) {

		  parent = getJToggleButton(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  // The second consecutive groupable field creates a ButtonGroup holding the previous
		  // button and itself, and later ones join it. For example, radio fields a, b and c
		  // followed by a String field give one group {a, b, c}, and a lone radio field gets no
		  // group. All groupable types share one run, so mixed neighbours end up in the same
		  // group.
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		  }
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("javax.swing.JRadioButton")) {

		  parent = getJRadioButton(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		  }
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("javax.swing.JMenu")) {

		  // A menu is both added to its own container and registered as a container for other
		  // fields.
		  parent = getJMenu(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  // Containers are stored as pairs, widget then name, which hasResolved reads back two
		  // entries at a time.
		  parents.addElement(parent);
		  parents.addElement(fName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JMenuItem")) {

		  parent = getJMenuItem(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  groupSize = 0;

	       } else if (fClassName.equals("java.awt.Color")) {

		  Color color = getColorResource(fName, null);
		  if (color != null) {
		     set(field, color);
		  }
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JPopupMenu")) {

		  // Popup menus, menu bars and toolbars are only registered as containers and are never
		  // added to anything here.
		  parent = getJPopupMenu(fName);
		  set(field, parent);
		  parents.addElement(parent);
		  parents.addElement(fName);
		  groupSize = 0;

	       } else if (fClassName.equals("solridex.swing.ToggleButtonMenuItem")) {

		  // The field name splits at its last '$'. For example, "edit$cut" gives parentName "edit"
		  // and a childName of "cut_" followed by Bundle.shortName("edit", '_'). Without a '$',
		  // lastIndexOf returns -1, substring throws, and the catch below reports the field.
		  int index = fName.lastIndexOf('$');
		  parentName = fName.substring(0, index);
		  childName = fName.substring(index+1) + '_' +
		      Bundle.shortName(parentName, '_');
		  // The button is built and added to its container but stored in no field; only the linked
		  // menu item is stored.
		  parent  = getJToggleButton(parentName);
		  tryToResolve(parents,children,(JComponent)parent,parentName);
		  child = getToggleButtonMenuItem(childName, (JToggleButton)parent);
		  set(field, child);
		  tryToResolve(parents,children,(JComponent)child,childName);
		  // Same run rule as for plain buttons, plus a second group for the menu items; group2 is
		  // created only when an earlier member of the run left a menu item in menuItem.
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		     if (menuItem != null) {
			group2 = new ButtonGroup();
			group2.add(menuItem);
		     }
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		     if (group2 != null) {
			group2.add((AbstractButton)child);
		     }
		  }
		  menuItem = (JMenuItem)child;
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("solridex.swing.ButtonMenuItem")) {

		  int index = fName.lastIndexOf('$');
		  parentName = fName.substring(0, index);
		  childName = fName.substring(index+1) + '_' +
		      Bundle.shortName(parentName, '_');
		  // A plain JButton is paired with its menu item and, like JButton fields, never joins a
		  // button group.
		  parent  = getJButton(parentName);
		  tryToResolve(parents,children,(JComponent)parent,parentName);
		  parent = getButtonMenuItem(childName, (JButton)parent);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,childName);
		  groupSize = 0;

	       } else if (fClassName.equals("solridex.swing.RadioButtonMenuItem")) {

		  int index = fName.lastIndexOf('$');
		  parentName = fName.substring(0, index);
		  childName = fName.substring(index+1) + '_' +
		      Bundle.shortName(parentName, '_');
		  parent  = getJRadioButton(parentName);
		  tryToResolve(parents,children,(JComponent)parent,parentName);
		  child = getRadioButtonMenuItem(childName, (JRadioButton)parent);
		  set(field, child);
		  tryToResolve(parents,children,(JComponent)child,childName);
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		     if (menuItem != null) {
			group2 = new ButtonGroup();
			group2.add(menuItem);
		     }
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		     if (group2 != null) {
			group2.add((AbstractButton)child);
		     }
		  }
		  menuItem = (JMenuItem)child;
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("javax.swing.JRadioButtonMenuItem")) {

		  parent = getJRadioButtonMenuItem(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		  }
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("javax.swing.JCheckBoxMenuItem")) {

		  parent = getJCheckBoxMenuItem(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  if (++groupSize == 2) {
		     group = new ButtonGroup();
		     group.add(lastButton);
		  }
		  if (groupSize > 1) {
		     group.add((AbstractButton)parent);
		  }
		  lastButton = (AbstractButton)parent;

	       } else if (fClassName.equals("javax.swing.JLabel")) {

		  parent = getJLabel(fName);
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JSeparator")) {

		  // A separator is created directly without consulting the bundle.
		  parent = new JSeparator();
		  set(field, parent);
		  tryToResolve(parents,children,(JComponent)parent,fName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.Box$Filler")) {

		  Box.Filler filler = getBoxFiller(fName);
		  set(field, filler);
		  tryToResolve(parents,children,filler,fName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JMenuBar")) {

		  // The menu bar is fetched without using the field name.
		  parent = getJMenuBar();
		  set(field, parent);
		  parents.addElement(parent);
		  parents.addElement(fName);
		  groupSize = 0;

	       } else if (fClassName.equals("javax.swing.JToolBar")) {

		  parent = getJToolBar(fName);
		  set(field, parent);
		  parents.addElement(parent);
		  parents.addElement(fName);
		  groupSize = 0;

	       } else {
		  groupSize = 0;
	       }

	       } catch (Exception e) {
		  System.err.println(field + ": " + e);
	       }
	    }

	    // Second pass: components whose container was declared after them are attached now, and
	    // those still without a match are dropped. They are added after everything attached during
	    // the first pass, so they come last in their container.
	    if (parents.size() > 0) {
	       int nChildren = children.size()/2;
	       for (int j = 0; j < nChildren; j++) {
		  child = children.elementAt(2*j);
		  childName = (String)children.elementAt(2*j + 1);
		  hasResolved(parents,(JComponent)child,childName);
	       }
	    }
	}
	

	void tryToResolve(Vector parents, Vector children, JComponent comp,
			  String fName)
	{
	    // The container name is what Bundle.pathName derives from the field name with '_' as
	    // separator; an empty result means the component goes into no container.
	    String parentName = Bundle.pathName(fName, '_', false);

	    if (parentName.length() > 0) {
	       // If the container is already registered, the component is added now; otherwise the
	       // pair of component and container name is queued in children for the final pass.
	       if (!hasResolved(parents,comp,parentName)) {
	          children.addElement(comp);
		  children.addElement(parentName);
	       }
	    }
	}


	/**
	 * Scans the name/container pairs and adds comp to the first container whose name equals name,
	 * returning true; duplicate container names therefore resolve to the one registered earliest.
	 * Returns false with no change when none matches.
	 */
	boolean hasResolved(Vector parents, Component comp, String name)
	{
	    int nParents = parents.size()/2;
	    int j;
	    String parentName;

	    for (j = 0; j < nParents; j++) {
	       parentName = (String)parents.elementAt(2*j + 1);
	       if (name.equals(parentName)) {
		  Object parent = parents.elementAt(2*j);
		  ((JComponent)parent).add(comp);
		  return true;
	       }
	    }
	    return false;
	}



	// static usage determination but this may not always be available

	public static boolean isString(Class clazz)
	{
	    // These static type tests compare exact class names, so a subclass or implementing class
	    // yields false; each test comes in a Class form and a String form.
	    return clazz.getName().equals("java.lang.String");
	}

	public static boolean isString(String fClassName)
	{
	    return fClassName.equals("java.lang.String");
	}

	public static boolean isIcon(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.Icon");
	}

	public static boolean isImageIcon(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.ImageIcon");
	}

	public static boolean isIcon(String fClassName)
	{
	    return fClassName.equals("javax.swing.Icon");
	}

	public static boolean isImageIcon(String fClassName)
	{
	    return fClassName.equals("javax.swing.ImageIcon");
	}

	public static boolean isJButton(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JButton");
	}

	public static boolean isJButton(String fClassName)
	{
	    return fClassName.equals("javax.swing.JButton");
	}

	public static boolean isJLabel(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JLabel");
	}

	public static boolean isJLabel(String fClassName)
	{
	    return fClassName.equals("javax.swing.JLabel");
	}

	public static boolean isJSeparator(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JSeparator");
	}

	public static boolean isJSeparator(String fClassName)
	{
	    return fClassName.equals("javax.swing.JSeparator");
	}

	public static boolean isFiller(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.Box$Filler");
	}

	public static boolean isFiller(String fClassName)
	{
	    return fClassName.equals("javax.swing.Box$Filler");
	}

	public static boolean isJToggleButton(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JToggleButton");
	}

	public static boolean isJToggleButton(String fClassName)
	{
	    return fClassName.equals("javax.swing.JToggleButton");
	}

	public static boolean isJMenu(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JMenu");
	}

	public static boolean isJMenu(String fClassName)
	{
	    return fClassName.equals("javax.swing.JMenu");
	}

	public static boolean isJMenuBar(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JMenuBar");
	}

	public static boolean isJMenuBar(String fClassName)
	{
	    return fClassName.equals("javax.swing.JMenuBar");
	}

	public static boolean isJToolBar(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JToolBar");
	}

	public static boolean isJToolBar(String fClassName)
	{
	    return fClassName.equals("javax.swing.JToolBar");
	}

	public static boolean isJMenuItem(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JMenuItem");
	}

	public static boolean isJMenuItem(String fClassName)
	{
	    return fClassName.equals("javax.swing.JMenuItem");
	}

	public static boolean isJRadioButtonMenuItem(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JRadioButtonMenuItem");
	}

	public static boolean isJRadioButtonMenuItem(String fClassName)
	{
	    return fClassName.equals("javax.swing.JRadioButtonMenuItem");
	}

	public static boolean isJCheckBoxMenuItem(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JCheckBoxMenuItem");
	}

	public static boolean isJCheckBoxMenuItem(String fClassName)
	{
	    return fClassName.equals("javax.swing.JCheckBoxMenuItem");
	}

	public static boolean isJPopupMenu(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JPopupMenu");
	}

	public static boolean isJPopupMenu(String fClassName)
	{
	    return fClassName.equals("javax.swing.JPopupMenu");
	}

	public static boolean isToggleButtonMenuItem(Class clazz)
	{
	    return clazz.getName().equals("solridex.swing.ToggleButtonMenuItem");
	}

	public static boolean isToggleButtonMenuItem(String fClassName)
	{
	    return fClassName.equals("solridex.swing.ToggleButtonMenuItem");
	}

	public static boolean isRadioButtonMenuItem(Class clazz)
	{
	    return clazz.getName().equals("solridex.swing.RadioButtonMenuItem");
	}

	public static boolean isRadioButtonMenuItem(String fClassName)
	{
	    return fClassName.equals("solridex.swing.RadioButtonMenuItem");
	}

	public static boolean isJRadioButton(Class clazz)
	{
	    return clazz.getName().equals("javax.swing.JRadioButton");
	}

	public static boolean isJRadioButton(String fClassName)
	{
	    return fClassName.equals("javax.swing.JRadioButton");
	}

	public static boolean isToggleCheckButtonMenuItem(Class clazz)
	{
	    return clazz.getName().equals("solridex.swing.ToggleCheckButtonMenuItem");
	}

	public static boolean isToggleCheckButtonMenuItem(String fClassName)
	{
	    return fClassName.equals("solridex.swing.ToggleCheckButtonMenuItem");
	}

	public static boolean isButtonMenuItem(Class clazz)
	{
	    return clazz.getName().equals("solridex.swing.ButtonMenuItem");
	}

	public static boolean isButtonMenuItem(String fClassName)
	{
	    return fClassName.equals("solridex.swing.ButtonMenuItem");
	}

	public static boolean isColor(String fClassName)
	{
	    return fClassName.equals("java.awt.Color");
	}


	/**
	 * Sets the label used by every later initialize call on any instance; null stops title
	 * updates.
	 */
	public static void setTitleLabel(JLabel titleLabel)
	{
	    JResource.titleLabel = titleLabel;
	}


	/**
	 * Sets the progress bar used by every later initialize call on any instance; null turns off
	 * progress reporting.
	 */
	public static void setProgressBar(JProgressBar progressBar)
	{
	    JResource.progressBar = progressBar;
	}

}
