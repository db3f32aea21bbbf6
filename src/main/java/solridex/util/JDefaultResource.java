/*
 * Generates a properties template listing default resource entries for the fields of a class that
 * is named on the command line. main loads the class by name, opens the target file (asking
 * whether to append when it already exists), writes a fixed explanatory header unless appending,
 * and then walks the class's declared fields. Each eligible field's type name picks a block of
 * key=value lines, some commented out with '#'. printButtonInfo writes the shared button entries
 * for standalone buttons and for the buttons paired with combined menu items, and onOneLine
 * escapes newlines in String values.
 */
package solridex.util;

import solridex.reflect.ClassReflect;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Produces a default resource file for the resources declared by a class.
 * It creates the file given as second argument, or <b>name</b>.properties
 * where <b>name</b> is the short name of the class.<br>
 * Final fields are ignored. The other fields are used when they are public,
 * or all of them when the class implements DataResourceAccessible.
 * The recognized resource types are described in the header of the
 * produced file.
 * @see solridex.reflect.ClassReflect
 * @see Bundle
 * @see solridex.util.ResourceLoader
 * @see DataResourceAccessible
 * @see JResource
*/
public class JDefaultResource {

    /**
     * Exit codes tell the failure apart: 1 means no class name was given, 2 means the class could
     * not be loaded, and 5 means an error outside the per-field loop, such as failing to open the
     * file.
     */
    public static void main(String[] args) {
        Class cls = null;
        if (args.length == 0) {
            System.err.println("Usage:\njava solridex.util.JDefaultResource className [property_filename]");
            System.exit(1); }
        // The class is loaded and initialized here, so a static String or Color field already
        // holds its initial value when it is read later.
        try { cls = Class.forName(args[0]);  }
        catch (ClassNotFoundException e) { System.out.println(e); System.exit(2); }
        // With no second argument the file name comes from the class name's short name, split on
        // '.', with ".properties" added, and is resolved against the working directory.
        String fileName = (args.length > 1) ? args[1] : Bundle.shortName(args[0], '.')+".properties";
        File f = new File(fileName);
        PrintWriter pw = null;
        boolean append = false;
        try {
            char ch = 'n';
            if (f.exists()) {
                System.out.print(fileName+" exists, append?(y/n)");
                // Only one byte is read from standard input, and only a lowercase 'y' selects
                // append mode. Any other character, including 'Y', overwrites the file, because
                // append stays false.
                ch = (char) System.in.read();
                append = (ch == 'y') ? true : false;
                if (append) System.out.println("Warning : append properties to "+fileName);
                else        System.out.println("Warning : overwrite "  +fileName);
            }   
            // FileWriter's append flag follows the user's answer. When it is false, an existing
            // file is truncated before anything is written.
            pw = new PrintWriter(new FileWriter(fileName, append));
            // getDeclaredFields returns only the fields declared by this class, so inherited
            // fields never get entries.
            final Field[] fields = cls.getDeclaredFields();
            // When the class implements DataResourceAccessible, non-public fields are also
            // eligible. The check is done once, outside the loop, and reused for every field.
            boolean impl = ClassReflect.isImplementationOf(cls, "solridex.util.DataResourceAccessible");
            // The header and the options flag are skipped in append mode, so appending to a file
            // does not repeat them. Each run's field blocks and end marker are still added.
            if (!append) {
                pw.print(
                "# File : "+fileName+'\n'+
                "# Default resource file produced by solridex.util.JDefaultResource\n"+
                "# Change the values to have a customized resource file.\n"+
                "# Uncomment and give definition to undefined resources.\n"+
                "# Special case for button definition : if you set an empty name\n"+
                "# and a valid icon, the button will have no name. An empty name with\n"+
                "# an invalid icon will give the default name\n"+
                "# The recognized resource definitions are:\n"+
                "# * String name;                    //\"name\" is the default string\n"+
                "# * String name=\"something\";        //\"something\" is the default string\n"+
                "# * String path$comment=\"ho/\";      //ho/ becomes the new icon path by default, may be redefined\n"+
                "#                                   //if it has no value, then the icon path does not change\n"+
                "# * Icon name;                      //name.gif is the default icon\n"+
                "# * JButton name;                   //\"name\" is the default name\n"+
                "# * JRadioButton name;              //\"name\" is the default name\n"+
                "# * JToggleButton name;             //\"name\" is the default name\n"+
                "# * JMenu menu;                     //\"menu\" is the default name\n"+
                "# * JMenu menu_submenu;             //\"submenu\" is the default name\n"+
                "# * JMenuItem menu_submenu_item;    //\"item\" is the default name\n"+
                "# * JCheckBoxMenuItem menu_checkbox;//\"checkbox\" is the default name\n"+
                "# * JRadioButtonMenuItem menu_radio;//\"radio\" is the default name\n"+
                "# * JSeparator menu_dummy;\n"+
                "# * JRadioButtonMenuItem menu_zoup; //\"zoup\" is the default name\n"+
                "# * RadioButtonMenuItem somewhere_button$somewhere2; //\"button\" is the default name of:\n"+
                "#   - the JRadioButton attached somewhere\n"+
                "#   - the RadioButtonMenuITem attached somewhere2\n"+
                "# * ToggleButtonMenuItem somewhere_button$somewhere2; //same as previously with ToggleButton/MenuItem\n"+
                "# * ToggleCheckButtonMenuItem ... with ToggleButton/CheckBoxMenuItem\n"+
                "# * ButtonMenuItem ... with Button/MenuItem\n"+
                "# * JLabel name;                    //\"name\" is the default name\n"+
                "# * JMenuBar menuBar;\n"+
                "# * JToolBar toolBar;\n"+
                "# The following fill components do not have a resolution as powerful as before:\n"+
                "# the parent component must have been defined before. One can complete the name by $comment\n"+
                "# in order to have several of these components in the same container.\n"+
                "# * Box.Filler where_glue;          //Box.createGlue()\n"+
                "# * Box.Filler where_hglue;         //Box.createHorizontalGlue()\n"+
                "# * Box.Filler where_vglue;         //Box.createVerticalGlue()\n"+
                "# * Box.Filler where_h23;           //Box.createHorizontalStrut(23)\n"+
                "# * Box.Filler where_v23;           //Box.createVerticalStrut(23)\n"+
                "# * Box.Filler where_A34x21;        //Box.createRigidArea(new Dimension(34,21))\n"+
                "# If the pressed icon resource is not found, then it is assigned to the rollover icon\n"+
                "# The resources JButton, JToggleButton, JMenu, JMenuItem, JRadioButtonMenuItem, Box.Filler and JLabel\n"+
                "# are hierarchical resources, and a hierarchy resolution is used to link them. One can use the JMenuBar and\n"+
                "# the JToolBar names as root name.\n"+
                "\n# AWT components may be initialized as well, if you use the\n"+
                "# init function of Bundle, separately. You should not mix swing components\n"+
                "# and awt components, they are not the same and for this reason the initializations\n"+
                "# are not done in the same function. The possible object are:\n"+
                "# Button, MenuBar, Menu, MenuItem, CheckboxMenuItem, String, PopupMenu, Label and Color\n"+
                "# Color may be initialized by #rrggbb or a name of the Color class ; it works for JResource\n"+
                "# they are initialized with the same principle, but buttons and labels are not attached.\n\n"
                );
                // The print is left open so that the "options.extended=true" println below
                // finishes the "# * set " comment line. That line is an example inside the
                // comment, not a real entry.
                pw.print("# Flag to enable extended options.\n"+
                "# To use the extended options:\n"+
                "# * set ");
                final String flag = "options.extended";
                pw.println(flag+'='+"true");
                pw.println("# * uncomment and define the commented options in this file");
                // This is the only uncommented flag line, so the generated file starts with the
                // extended options turned off.
                pw.println(flag+'='+"false");
                pw.println("# This flag is used only by ResourceLoader, not by Bundle\n");
            }
            Field field;
            String fieldTypeName;
            // Each field is handled inside its own try, so a field that throws is printed to
            // standard output and the loop moves on to the next one. The entries already written
            // stay in the file.
            for (int fi = 0; fi < fields.length; fi++) {
                try {
                field = fields[fi]; fieldTypeName = field.getType().getName();
                // A field gets an entry only when it is not final and is either public or belongs
                // to a class that implements DataResourceAccessible. A field whose type matches no
                // branch below produces no output.
                if ((!Modifier.isFinal(field.getModifiers()))
                && (impl || Modifier.isPublic(field.getModifiers()))) {
                    String fieldName = field.getName();
                    if (fieldTypeName.equals("java.lang.String")) {
                        String value = null;
                        pw.println("\n# String "+fieldName);
                        if (fieldName.indexOf("path$") == 0)
                        pw.println("# Special String definition: change the current icon path");
                        // field.get(null) can only read a static field, so the current value is
                        // used only when the field is both static and public. In any other case
                        // the "#" printed just below turns the following definition line into a
                        // comment.
                        if (Modifier.isStatic(field.getModifiers())
                        && Modifier.isPublic(field.getModifiers()))
                            value = (String) field.get(null);
                        else
                                pw.print("# "+fieldName+" is not public static : cannot access its instance value.\n"+
                                "#");
                        // When the value is missing, or the static field holds null, the field
                        // name itself becomes the default string, for example "title.name=title".
                        if (value == null) value = fieldName;
                        // onOneLine keeps a multi-line value on one properties line by escaping
                        // its line breaks.
                        pw.println(fieldName+".name="+onOneLine(value));
                    }
                    else if (fieldTypeName.equals("javax.swing.Icon")) {
                        pw.println("\n# Icon "+fieldName);
                        // Only the icon file name has '.' replaced with '_'. The key keeps the
                        // field name as it is.
                        pw.println(fieldName+".icon="+fieldName.replace('.','_')+Bundle.ICON_EXT);
                    }
                    else if (fieldTypeName.equals("javax.swing.ImageIcon")) {
                        pw.println("\n# ImageIcon "+fieldName);
                        pw.println(fieldName+".icon="+fieldName.replace('.','_')+Bundle.ICON_EXT);
                    }
                    else if (fieldTypeName.equals("java.awt.Image")) {
                        pw.println("\n# Image "+fieldName);
                        pw.println(fieldName+".icon="+fieldName.replace('.','_')+Bundle.ICON_EXT);
                    }
                    else if (fieldTypeName.equals("javax.swing.JPopupMenu")) {
                        pw.println("\n# JPopupMenu "+fieldName);
                        pw.println(fieldName+".name="+fieldName);
                        pw.println(fieldName+".border.painted="+"true");
                    }
                    else if (fieldTypeName.equals("javax.swing.JLabel")) {
                        // For a JLabel, underscores in the field name become dots in the key, so
                        // the field "panel_info" gives keys beginning with "panel.info". The short
                        // name split on '_' is used as both the label text and the tooltip.
                        String shortName = Bundle.shortName(fieldName, '_');
                        String linkName = fieldName.replace('_','.');
                        pw.println("\n# JLabel "+fieldName);
                        pw.println(linkName+".name="+shortName);
                        pw.println(linkName+".icon="+fieldName.replace('.','_')+Bundle.ICON_EXT);
                        pw.println(linkName+".tooltip"+'='+shortName);
                    } else if ((fieldTypeName.equals("javax.swing.JButton"))
                            || (fieldTypeName.equals("javax.swing.JToggleButton"))   
                            || (fieldTypeName.equals("javax.swing.JRadioButton"))) {
                        // The three button types differ only in this heading and in the flags
                        // passed to printButtonInfo. JButton and JToggleButton get a hidename
                        // entry and JRadioButton does not, and only JToggleButton gets its
                        // selected icon uncommented.
                        if (fieldTypeName.equals("javax.swing.JButton"))
                                 pw.println("\n# JButton "+fieldName);
                        else if (fieldTypeName.equals("javax.swing.JToggleButton"))
                                 pw.println("\n# JToggleButton "+fieldName);
                        else pw.println("\n# JRadioButton "+fieldName);
                        printButtonInfo(fieldName, pw,
                            fieldTypeName.equals("javax.swing.JRadioButton"),
                            fieldTypeName.equals("javax.swing.JToggleButton"),
                          (fieldTypeName.equals("javax.swing.JButton"))
                        ||(fieldTypeName.equals("javax.swing.JToggleButton")));
                    }
                    else if ((fieldTypeName.equals("javax.swing.JMenu"))
                        ||   (fieldTypeName.equals("javax.swing.JMenuItem"))                        
                        ||   (fieldTypeName.equals("javax.swing.JCheckBoxMenuItem"))
                        ||   (fieldTypeName.equals("javax.swing.JRadioButtonMenuItem"))
                        ||   (fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem"))
                        ||   (fieldTypeName.equals("solridex.swing.RadioButtonMenuItem"))
                        ||   (fieldTypeName.equals("solridex.swing.ToggleCheckButtonMenuItem"))
                        ||   (fieldTypeName.equals("solridex.swing.ButtonMenuItem"))
                        ) {
                        // The heading uses the short form of the fully qualified type name, split
                        // on '.'.
                        pw.println("\n# "+Bundle.shortName(fieldTypeName,'.')+" "+fieldName);
                        String correspondingButton = null;
                        if (fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem")
                        ||  fieldTypeName.equals("solridex.swing.RadioButtonMenuItem")
                        ||  fieldTypeName.equals("solridex.swing.ToggleCheckButtonMenuItem")
                        ||  fieldTypeName.equals("solridex.swing.ButtonMenuItem")) {
                            // the field name has the form button$menuItem
                            int dol   = fieldName.indexOf('$');
                            // With no '$' in the name, indexOf returns -1 and substring(0, -1)
                            // throws. The per-field catch then prints the exception, and the
                            // field's heading line is left without entries.
                            correspondingButton = fieldName.substring(0, dol);
                            String buttonName = fieldName.substring(dol+1);
                            // The field name is rebuilt as the part after '$', then '_', then the
                            // short name of the part before '$'. For "somewhere_button$somewhere2"
                            // the button part is "somewhere_button", and the menu item keys use
                            // "somewhere2" followed by that short name.
                            fieldName = buttonName+'_'+ Bundle.shortName(correspondingButton, '_');
                        }
                        String linkName = fieldName.replace('_','.');
                        // The default name is the last dotted segment of the link name, which
                        // turns the hierarchy in the field name into a parent chain.
                        pw.println(linkName+".name="+Bundle.shortName(linkName, '.'));
                        if (fieldTypeName.equals("javax.swing.JMenu"))
                            pw.print('#');
                        pw.println(linkName+".icon="+fieldName.replace('.','_')+Bundle.ICON_EXT);
                        // Only the ToggleButtonMenuItem gets a "selected" icon key. The replace
                        // changes only the ".selected" literal, so for "m_item" the value is
                        // "m_item_selected" followed by the icon extension.
                        if (fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem"))
                            pw.println(linkName+".selected"+'='+
                            fieldName+".selected".replace('.','_')+Bundle.ICON_EXT);
                        if (fieldTypeName.equals("javax.swing.JCheckBoxMenuItem")
                        ||  fieldTypeName.equals("solridex.swing.ToggleCheckButtonMenuItem"))
                            pw.println(linkName+".state"+'='+"false");
                        pw.println('#'+linkName+".disabled"+".icon"+'='+
                        fieldName+".disabled".replace('.','_')+Bundle.ICON_EXT);
                        if (fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem"))
                            pw.println('#'+linkName+".disabled"+".selected"+'='+
                            fieldName+".disabled.selected".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".enabled"+'='+"true");
                        pw.println('#'+linkName+".mnemo"+'=');
                        // correspondingButton is set only for the four combined button/menu-item
                        // types, so only those get a second block for the button part of the
                        // original field name.
                        if (correspondingButton != null) {
                            pw.println("\n# associated button:");
                            // The flags follow the combined type. Only RadioButtonMenuItem clears
                            // the focus border, the toggle variants uncomment the selected icon,
                            // and all but RadioButtonMenuItem add hidename.
                            printButtonInfo(correspondingButton, pw,
                            fieldTypeName.equals("solridex.swing.RadioButtonMenuItem"),
                            fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem")
                                ||  fieldTypeName.equals("solridex.swing.ToggleCheckButtonMenuItem"),
                            fieldTypeName.equals("solridex.swing.ToggleButtonMenuItem")
                                ||  fieldTypeName.equals("solridex.swing.ButtonMenuItem")
                                ||  fieldTypeName.equals("solridex.swing.ToggleCheckButtonMenuItem")
                            );
                        }
                    }
                    else if (fieldTypeName.equals("javax.swing.JToolBar")) {
                        pw.println("\n# JToolBar "+fieldName);
                        pw.println('#'+fieldName+".floatable"+'='+"true");
                        pw.println('#'+fieldName+".border.painted"+'='+"true");
                    }
                    else if (fieldTypeName.equals("java.awt.MenuBar")) {
                        // An AWT MenuBar has no keys of its own. Its heading only records that the
                        // field will be initialized.
                        pw.println("\n# MenuBar "+fieldName+" is just initialized");
                    }
                    else if (fieldTypeName.equals("java.awt.Menu")) {
                        pw.println("\n# Menu "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));
                        pw.println('#'+fieldName+".mnemo"+'=');
                    }
                    else if (fieldTypeName.equals("java.awt.MenuItem")) {
                        pw.println("\n# MenuItem "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));
                        pw.println('#'+fieldName+".mnemo"+'=');                        
                    }
                    else if (fieldTypeName.equals("java.awt.CheckboxMenuItem")) {
                        pw.println("\n# CheckboxMenuItem "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));
                        pw.println(fieldName+".state"+'='+"false");
                        pw.println('#'+fieldName+".mnemo"+'=');                        
                    }
                    else if (fieldTypeName.equals("java.awt.Label")) {
                        pw.println("\n# Label "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));
                    }
                    else if (fieldTypeName.equals("java.awt.Button")) {
                        pw.println("\n# Button "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));
                    }
                    else if (fieldTypeName.equals("java.awt.Color")) {
                        pw.println("\n# Color "+fieldName);
                        // The literal "null" is written when the field is not static, when it
                        // holds null, or when reading it throws, because the empty catch keeps
                        // that default.
                        String colorName = "null";
                        try {
                            Color color = (Color) field.get(null);
                            if (color != null) {
                                // A color with a known name is written by that name. Otherwise the
                                // value is the hex of getRGB, which includes the alpha byte, so
                                // opaque red gives "#ffff0000".
                                colorName = ClassReflect.getColorName(color);
                                if (colorName == null)
                                colorName = '#'+Integer.toHexString(color.getRGB());
                            }
                        } catch (Exception e) {}
                        pw.println(fieldName+".color"+'='+colorName);                        
                    }
                    else if (fieldTypeName.equals("java.awt.PopupMenu")) {
                        pw.println("\n# PopupMenu "+fieldName);
                        pw.println(fieldName+".name"+'='+Bundle.shortName(fieldName, '_'));                        
                    }                                  
                }
                } catch (Exception e) { System.out.println(e); }
            }
            // The end marker names the class and is written in append mode too, which separates
            // the blocks of successive runs.
            pw.print("\n#End for "+cls.getName()+"\n\n");
            pw.flush();
            // The writer is closed only on this path. If an exception is thrown earlier, control
            // jumps to the outer catch and the process exits with code 5.
            pw.close();
        } catch (Exception e) { System.err.println(e); System.exit(5); }
    } // main

    /**
     * Writes the entries shared by every button, using keys whose prefix is fieldName with '_'
     * turned into '.'. radio writes border.focused=false instead of true, toggle uncomments the
     * selected icon line, and enableHideName adds hidename=true. The other optional keys are
     * written commented out with their default values.
     */
    static void printButtonInfo(String fieldName, PrintWriter pw,
            boolean radio, boolean toggle, boolean enableHideName) {
                        String linkName = fieldName.replace('_','.');
                        String shortName = Bundle.shortName(fieldName, '_');
                        pw.println(linkName+".name"+'='+shortName);
                        // Icon file names keep the underscores of the field name, and only dots
                        // are replaced. For "tool_save", the icon value is "tool_save" followed by
                        // the icon extension, while the key is "tool.save.icon".
                        pw.println(linkName+".icon"+'='+fieldName.replace('.','_')+Bundle.ICON_EXT);
                        if (!toggle)
                        pw.print('#');
                        pw.println(linkName+".selected"+".icon"+'='+
                        fieldName+".selected".replace('.','_')+Bundle.ICON_EXT);
                        pw.println(linkName+".border.focused"+'='+
                        (radio ? "false" : "true"));
                        pw.println(linkName+".tooltip"+'='+shortName);
                        if (enableHideName)
                        pw.println(linkName+".hidename"+'='+"true");
                        pw.println('#'+linkName+".pressed"+".icon"+'='+
                        fieldName+".pressed".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".border.raised"+'='+
                        "false");
                        pw.println('#'+linkName+".rollover.enabled"+'='+
                        "false");                        
                        pw.println('#'+linkName+".rollover"+".icon"+'='+
                        fieldName+".rollover".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".disabled"+".icon"+'='+
                        fieldName+".disabled".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".disabled.selected"+".icon"+'='+
                        fieldName+".disabled.selected".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".rollover.selected"+".icon"+'='+
                        fieldName+".rollover.selected".replace('.','_')+Bundle.ICON_EXT);
                        pw.println('#'+linkName+".enabled"+'='+
                        "true");
                        pw.println('#'+linkName+".focus.painted"+'='+
                        "true");
                        pw.println('#'+linkName+".selected"+'='+
                        "false");
                        pw.println('#'+linkName+".border.painted"+'='+
                        "false");
                        pw.println('#'+linkName+".mnemo"+'=');
    }

    /**
     * Each '\n' becomes the two characters backslash and 'n', and all other characters are copied
     * unchanged. For example, "a\nb" becomes the four characters a, \, n, b. A string with no
     * newline is returned as an equal copy, and a null argument throws at s.length().
     */
    public static String onOneLine(String s) {
        StringBuffer buffer = new StringBuffer(s.length());
        int p1 = 0;
        int p;
        // p1 marks the start of the text not yet copied, and it moves past each newline that is
        // found.
        while ((p = s.indexOf('\n', p1)) >= 0) {
            buffer.append(s.substring(p1, p)).append("\\n");
            p1 = p+1;
        }
        // The text after the last newline is appended here, and this is the whole string when it
        // has no newline.
        buffer.append(s.substring(p1));
        return buffer.toString();
    }
}
