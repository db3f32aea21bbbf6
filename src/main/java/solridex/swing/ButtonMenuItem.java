/*
 * Pairs a menu item with an optional button and pushes the item's enabled and selected state onto
 * that button, in one direction only. Clicking the item selects the button, and the button's own
 * changes are never copied back.
 */
package solridex.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class ButtonMenuItem extends JMenuItem implements ActionListener{
	
	AbstractButton button;
	
	public ButtonMenuItem(AbstractButton butt) { this(null, null, butt);}

	public ButtonMenuItem(Icon icon, AbstractButton butt) { this(null, icon, butt); }

	public ButtonMenuItem(String str, AbstractButton butt) { this(str, null, butt); }	

	public ButtonMenuItem(String str, Icon icon, AbstractButton butt) {
		super(str, icon);
		
		button = butt;
		
		addActionListener(this);	
	}

	/**
	 * The button is touched only when its state differs from the new value, which avoids redundant
	 * calls on it.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (button != null && b != button.isEnabled())
			button.setEnabled(b);
	}
	
	public void setSelected(boolean b) {
		super.setSelected(b);
		if (button != null && b != button.isSelected())
			button.setSelected(b);
	}
		
	public AbstractButton getButton() { return button; }
	
	/**
	 * A newly attached button takes on the item's current state; passing null detaches without
	 * touching any button.
	 */
	public void setButton(AbstractButton butt) {
		button = butt;
		if (button != null) {
			button.setEnabled(this.isEnabled());
			button.setSelected(this.isSelected());
		}
	}

	/**
	 * Unless this item is a ToggleButtonMenuItem, a click always selects the button and never
	 * clears it.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(this) && button != null)
			button.setSelected(!(this instanceof ToggleButtonMenuItem) || !button.isSelected()); // a toggle flips
	}
}
