/*
 * Builds Swing buttons, menus, labels, toolbars, progress bars and box fillers, and configures
 * them from keys in the resource bundle held by Bundle. Each key is a component name plus one of
 * the suffixes declared here. Most builders read a display text and a tooltip, then pass the new
 * button to setupItem, which applies icons, borders, selection, listeners and mnemonics. Many
 * settings are read only when the "options.extended" key is true, and each instance reads that
 * flag once, at construction. Listeners must be given through setActionListener before components
 * are built, because setupItem attaches them at build time.
 */
package solridex.util;

import solridex.awt.ActionManager;
import solridex.swing.ButtonMenuItem;
import solridex.swing.FocusableBorder;
import solridex.swing.RadioButtonMenuItem;
import solridex.swing.RaiseableBorder;
import solridex.swing.ToggleButtonMenuItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * ResourceLoader loads resources from resource bundles.
 */
public class ResourceLoader extends Bundle
{
    /**
     * Suffixes appended to a component name to form resource keys, e.g. "save" + TOOLTIP_DEF gives
     * the key "save.tooltip".
     */
    public static final String TOOLTIP_DEF = ".tooltip";
    public static final String DISABLED_DEF = ".disabled";
    public static final String DISABLED_SELECTED_DEF = ".disabled.selected";
    public static final String PRESSED_DEF = ".pressed";
    public static final String ROLLOVER_DEF = ".rollover";
    public static final String ROLLOVER_SELECTED_DEF = ".rollover.selected";
    public static final String SELECTED_DEF = ".selected";
    public static final String ROLLOVER_ENABLED_DEF = ".rollover.enabled";
    public static final String ENABLED_DEF = ".enabled";
    public static final String BORDER_PAINTED_DEF = ".border.painted";
    public static final String FOCUS_BORDER_DEF = ".border.focused";
    public static final String FOCUS_PAINTED = ".focus.painted";
    public static final String RAISED_BORDER_DEF = ".border.raised";
    public static final String HIDE_NAME_DEF = ".hidename";
    /**
     * Names recognised by getBoxFiller after uppercasing; the chars below start the strut and
     * rigid-area specs.
     */
    public static final String GLUE_NAME = "GLUE";
    public static final String HORIZONTAL_GLUE_NAME = "HGLUE";
    public static final String VERTICAL_GLUE_NAME = "VGLUE";
    public static final char H_STRUT = 'H';
    public static final char V_STRUT = 'V';
    public static final char AREA = 'A';
    public static final String FLOATABLE_DEF = ".floatable";
    /**
     * A full key rather than a suffix; it turns on the extended settings in every builder of this
     * instance.
     */
    public static final String EXTENDED_DEF = "options.extended";
    /**
     * Static, so one value is shared by all loaders and applies to every button set up after it is
     * changed.
     */
    public static int textPosition = SwingConstants.RIGHT;
    /**
     * Field initializers run after the super constructor returns, so the bundle is already in
     * place when this key is read.
     */
    boolean extendedOptionsEnabled = getBoolResource(EXTENDED_DEF, "false");
    /**
     * Fallback listener, attached only to buttons set up after setActionListener is called.
     */
    ActionListener listener;

    //-----------------------------------------------------------------------------
    public ResourceLoader(ResourceBundle bundle)
    {
        super(bundle);
    }
    //-----------------------------------------------------------------------------
    public ResourceLoader(String baseName, Class loadClass)
    {
        super(baseName, loadClass);
    }
    //-----------------------------------------------------------------------------
    public ResourceLoader(Class loadClass)
    {
        super(loadClass);
    }
    //-----------------------------------------------------------------------------
    public void setActionListener(ActionListener listener)
    {
        this.listener = listener;
    }
    //-----------------------------------------------------------------------------
    public ImageIcon getIcon(String name)
    {
        // Looks up the icon file under name + ".icon". Without that key, the file name is the
        // component name with dots made underscores plus ICON_EXT, so "file.open" defaults to
        // "file_open" followed by ICON_EXT.
        return loadIcon(getResource(name + ".icon",
                                    name.replace('.', '_') + ICON_EXT));
    }
    //-----------------------------------------------------------------------------
    public ImageIcon loadIcon(String filename)
    {
        Image image = loadImage(filename);
        // Null when no image loads; callers pass that to Swing setters, which leaves that icon
        // unset.
        if(image != null) return new ImageIcon(image);
        return null;
    }
    //-----------------------------------------------------------------------------
    public String getToolTipResource(String name, String toolTip)
    {
        // The given text is the fallback when the bundle has no name + ".tooltip" key.
        return getResource(name + TOOLTIP_DEF, toolTip);
    }
    //-----------------------------------------------------------------------------
    public AbstractButton setupItem(AbstractButton button, String name)
    {
        // The name doubles as the action command, so a shared listener can tell components apart.
        button.setActionCommand(name);
        // Menus get an icon only with extended options; every other button always has its icon
        // set, possibly to null.
        if(extendedOptionsEnabled || !(button instanceof JMenu))
        {
            button.setIcon(getIcon(name));
        }
        // With empty text, a button without an icon shows its name so it is not blank, and an
        // icon-only button loses its margins.
        if(button.getText().length() == 0)
        {
            if(button.getIcon() == null) button.setText(name);
            else button.setMargin(new Insets(0, 0, 0, 0));
        }
        else if((button instanceof JButton ||
                 button instanceof JToggleButton) &&
                button.getIcon() != null &&
                getBoolResource(name + HIDE_NAME_DEF, "true"))
        {
            // Icon-bearing JButton and JToggleButton lose their text unless name + ".hidename" is
            // false. JRadioButton and JCheckBox extend JToggleButton, so this covers them too;
            // menu items keep their text.
            button.setText("");
            button.setMargin(new Insets(0, 0, 0, 0));
        }
        // Marks buttons that take the button-only settings: pressed and rollover icons, focus and
        // raised borders, and the initial selection. Since JRadioButton extends JToggleButton,
        // this is true for any JButton or JToggleButton.
        boolean showColors =
            (button instanceof JButton ||
             button instanceof JToggleButton ||
             button instanceof JRadioButton);
        // Extra icons are loaded only for a button that already has a main icon.
        if(button.getIcon() != null)
        {
            if(extendedOptionsEnabled)
            {
                button.setDisabledIcon(getIcon(name + DISABLED_DEF));
                // Besides showColors buttons, ToggleButtonMenuItem also gets the disabled-selected
                // icon.
                if(showColors || button instanceof ToggleButtonMenuItem)
                {
                    button.setDisabledSelectedIcon(getIcon(name + DISABLED_SELECTED_DEF));
                }
            }
            if(showColors && extendedOptionsEnabled)
            {
                button.setPressedIcon(getIcon(name + PRESSED_DEF));
                button.setRolloverSelectedIcon(getIcon(name + ROLLOVER_SELECTED_DEF));
                button.setFocusPainted(getBoolResource(name + FOCUS_PAINTED, "true"));
                button.setRolloverEnabled(getBoolResource(name + ROLLOVER_ENABLED_DEF, "false"));
                button.setRolloverIcon(getIcon(name + ROLLOVER_DEF));
            }
            // Toggle buttons and ToggleButtonMenuItem load a selected icon even without extended
            // options.
            if(extendedOptionsEnabled ||
               button instanceof ToggleButtonMenuItem ||
               button instanceof JToggleButton)
            {
                button.setSelectedIcon(getIcon(name + SELECTED_DEF));
                // The first icon found among pressed, rollover and selected becomes the pressed
                // icon, and also the selected icon if none loaded. Example: with extended options
                // and only "x.rollover.icon" defined, pressing or selecting "x" shows the rollover
                // image.
                Icon icon = button.getPressedIcon();
                if(icon == null) icon = button.getRolloverIcon();
                if(icon == null) icon = button.getSelectedIcon();
                if(icon != null)
                {
                    button.setPressedIcon(icon);
                    if(button.getSelectedIcon() == null)
                    {
                        button.setSelectedIcon(icon);
                    }
                }
            }
        }
        if(showColors)
        {
            String value;
            // Radio buttons default to no focus border and all other showColors buttons to one;
            // name + ".border.focused" overrides either default.
            if(button instanceof JRadioButton) value = "false";
            else value = "true";
            if(getBoolResource(name + FOCUS_BORDER_DEF, value))
            {
                FocusableBorder.add(button);
            }
            else if(extendedOptionsEnabled)
            {
                // Border painting is read only when no focus border was added, and it defaults to
                // off.
                button.setBorderPainted(getBoolResource(name + BORDER_PAINTED_DEF, "false"));
            }
            if(extendedOptionsEnabled)
            {
                if(getBoolResource(name + RAISED_BORDER_DEF, "false"))
                {
                    RaiseableBorder.add(button);
                }
                // ".selected" alone is read as a boolean for the initial state. The selected icon
                // is read from ".selected.icon", so the two keys don't clash.
                button.setSelected(getBoolResource(name + SELECTED_DEF, "false"));
            }
        }
        // Uses the shared static textPosition, which places text right of the icon unless changed.
        button.setHorizontalTextPosition(textPosition);
        // JMenu gets no action listener here.
        if(!(button instanceof JMenu))
        {
            if(action != null)
            {
                try
                {
                    // With an action set, the button is registered with ActionManager under its
                    // short name and receives ActionManager's shared listener. If that throws, the
                    // loader's own listener is used instead, when one is set.
                    ActionManager.add(button, shortName(name, '_'), action);
                    button.addActionListener(ActionManager.listener);
                }
                catch(Exception ex)
                {
                    if(listener != null) button.addActionListener(listener);
                }
            }
            else if(listener != null) button.addActionListener(listener);
        }
        if(extendedOptionsEnabled)
        {
            // Under extended options a button can start disabled via name + ".enabled".
            button.setEnabled(getBoolResource(name + ENABLED_DEF, "true"));
            String mnemonic = getResource(name + ".mnemo", "");
            if(mnemonic.length() > 0)
            {
                // Only the first character of name + ".mnemo" is used; an empty or missing value
                // sets nothing.
                char ch = mnemonic.charAt(0);
                button.setMnemonic(ch);
                // Menu items, but not menus, also get Alt plus that letter in upper case as their
                // accelerator: ".mnemo" = "save" gives mnemonic 's' and accelerator Alt+S.
                if(button instanceof JMenuItem && !(button instanceof JMenu))
                {
                    JMenuItem menuItem = (JMenuItem)button;
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(Character.toUpperCase(ch), KeyEvent.ALT_MASK));
                }
            }
        }
        return button;
    }
    //-----------------------------------------------------------------------------
    public static JProgressBar getProgressBar()
    {
        // A determinate bar over 0 to 100 that starts empty, so its value reads as a percentage.
        JProgressBar bar = new JProgressBar();
        bar.setBorder(BorderFactory.createLoweredBevelBorder());
        bar.setBorderPainted(true);
        bar.setForeground(Color.blue);
        bar.setMinimum(0);
        bar.setMaximum(100);
        bar.setValue(0);
        return bar;
    }
    //-----------------------------------------------------------------------------
    public AbstractButton setupButton(AbstractButton button,
                                      String name,
                                      String defaultText)
    {
        // The default text is also the tooltip fallback. The tooltip is set before setupItem,
        // which may clear the visible text.
        button.setToolTipText(getToolTipResource(name, defaultText));
        return setupItem(button, name);
    }
    //-----------------------------------------------------------------------------
    public JButton getJButton(String name)
    {
        // The short form of the name is the default for both the display text and the tooltip.
        String defaultText = shortName(name, '_');
        return (JButton)setupButton(new JButton(getNameResource(name, defaultText)),
                                    name,
                                    defaultText);
    }
    //-----------------------------------------------------------------------------
    public JToggleButton getJToggleButton(String name)
    {
        String defaultText = shortName(name, '_');
        return (JToggleButton)setupButton(new JToggleButton(getNameResource(name, defaultText)),
                                          name,
                                          defaultText);
    }
    //-----------------------------------------------------------------------------
    public JRadioButton getJRadioButton(String name)
    {
        String defaultText = shortName(name, '_');
        return (JRadioButton)setupButton(new JRadioButton(getNameResource(name, defaultText)),
                                         name,
                                         defaultText);
    }
    //-----------------------------------------------------------------------------
    public JMenu getJMenu(String name)
    {
        // Menus get no tooltip, and with extended options off they get no icon either.
        return (JMenu)setupItem(new JMenu(getNameResource(name, shortName(name, '_'))),
                                name);
    }
    //-----------------------------------------------------------------------------
    public JMenuItem getJMenuItem(String name)
    {
        return (JMenuItem)setupItem(new JMenuItem(getNameResource(name, shortName(name, '_'))),
                                    name);
    }
    //-----------------------------------------------------------------------------
    public JPopupMenu getJPopupMenu(String name)
    {
        JPopupMenu popupMenu = new JPopupMenu(getNameResource(name, shortName(name, '_')));
        // Popup border painting defaults to on and is read only with extended options.
        if(extendedOptionsEnabled)
        {
            popupMenu.setBorderPainted(getBoolResource(name + BORDER_PAINTED_DEF, "true"));
        }
        return popupMenu;
    }
    //-----------------------------------------------------------------------------
    public ToggleButtonMenuItem getToggleButtonMenuItem(String name,
                                                        JToggleButton button)
    {
        String defaultText = shortName(name, '_');
        // The given button goes to the menu item's constructor; setupItem then styles the item
        // like any other menu item.
        return (ToggleButtonMenuItem)setupItem(new ToggleButtonMenuItem(getNameResource(name, defaultText), button), name);
    }
    //-----------------------------------------------------------------------------
    public ButtonMenuItem getButtonMenuItem(String name,
                                            JButton button)
    {
        String defaultText = shortName(name, '_');
        return (ButtonMenuItem)setupItem(new ButtonMenuItem(getNameResource(name, defaultText), button), name);
    }
    //-----------------------------------------------------------------------------
    public RadioButtonMenuItem getRadioButtonMenuItem(String name,
                                                      JRadioButton button)
    {
        String defaultText = shortName(name, '_');
        return (RadioButtonMenuItem)setupItem(new RadioButtonMenuItem(getNameResource(name, defaultText), button), name);
    }
    //-----------------------------------------------------------------------------
    public JRadioButtonMenuItem getJRadioButtonMenuItem(String name)
    {
        String defaultText = shortName(name, '_');
        return (JRadioButtonMenuItem)setupItem(new JRadioButtonMenuItem(getNameResource(name, defaultText)), name);
    }
    //-----------------------------------------------------------------------------
    public JCheckBoxMenuItem getJCheckBoxMenuItem(String name)
    {
        JCheckBoxMenuItem cbMenuItem =
            new JCheckBoxMenuItem(getNameResource(name, shortName(name, '_')));
        // The state is set before setupItem, which never calls setSelected on menu items, so the
        // ".state" value stays.
        cbMenuItem.setState(getBoolResource(name + ".state", "false"));
        return (JCheckBoxMenuItem)setupItem(cbMenuItem, name);
    }
    //-----------------------------------------------------------------------------
    public JLabel getJLabel(String name)
    {
        String defaultText = shortName(name, '_');
        // Labels skip setupItem: they take only text, tooltip and icon, with no listener, mnemonic
        // or extended settings.
        JLabel label = new JLabel(getNameResource(name, defaultText));
        label.setToolTipText(getToolTipResource(name, defaultText));
        label.setIcon(getIcon(name));
        return label;
    }
    //-----------------------------------------------------------------------------
    public static Box.Filler getBoxFiller(String resourceName)
    {
        Box.Filler filler = null;
        // Text from the first '$' on is dropped, so keys that differ only after '$' give the same
        // filler.
        int index = resourceName.indexOf('$');
        if(index < 0) index = resourceName.length();
        String name = shortName(resourceName.substring(0, index),
                                '_').toUpperCase();
        // Matching is case-insensitive because of the uppercasing.
        if(name.equals(GLUE_NAME))
            filler = (Box.Filler)Box.createGlue();
        else if(name.equals(HORIZONTAL_GLUE_NAME))
            filler = (Box.Filler)Box.createHorizontalGlue();
        else if(name.equals(VERTICAL_GLUE_NAME))
            filler = (Box.Filler)Box.createVerticalGlue();
        else
        {
            try
            {
                // After the letter comes the size: "H10" gives a 10-pixel horizontal strut and
                // "V4" a 4-pixel vertical one.
                char firstChar = name.charAt(0);
                if(firstChar == H_STRUT)
                    filler = (Box.Filler)Box.createHorizontalStrut(Integer.parseInt(name.substring(1)));
                else if(firstChar == V_STRUT)
                    filler = (Box.Filler)Box.createVerticalStrut(Integer.parseInt(name.substring(1)));
                else if(firstChar == AREA)
                {
                    // Rigid areas are written width X height, so "A20X10" (or "a20x10" before
                    // uppercasing) gives 20 by 10. With no 'X', separator is -1 and substring
                    // throws.
                    int separator = name.indexOf('X');
                    filler = (Box.Filler)Box.createRigidArea(new Dimension(Integer.parseInt(name.substring(1, separator)),
                                                                           Integer.parseInt(name.substring(separator + 1))));
                }
            }
            catch(Exception ex)
            {
            }
        }
        // An unknown form, an empty name or a parse failure (all swallowed above) falls back to a
        // 5 by 5 rigid area, so a filler is always returned.
        if(filler == null) filler = (Box.Filler)Box.createRigidArea(new Dimension(5, 5));
        return filler;
    }
    //-----------------------------------------------------------------------------
    public static JMenuBar getJMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        // Every menu bar built here gets a raised bevel border.
        menuBar.setBorder(BorderFactory.createRaisedBevelBorder());
        return menuBar;
    }
    //-----------------------------------------------------------------------------
    public JToolBar getJToolBar(String name)
    {
        JToolBar toolBar = new JToolBar();
        // Without extended options the Swing defaults apply; with them, floating and border
        // painting default to on.
        if(extendedOptionsEnabled)
        {
            toolBar.setFloatable(getBoolResource(name + FLOATABLE_DEF, "true"));
            toolBar.setBorderPainted(getBoolResource(name + BORDER_PAINTED_DEF, "true"));
        }
        return toolBar;
    }
    //-----------------------------------------------------------------------------
}
