/*
 * Keeps a radio menu item and an optional button in two-way sync. The same listener is registered
 * on both, so a click on either copies its selection state to the other. Enable and selection
 * setters called on the item are also pushed to the button.
 */
package solridex.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class RadioButtonMenuItem extends JRadioButtonMenuItem implements ActionListener{
	
	AbstractButton button;
	
	public RadioButtonMenuItem(AbstractButton butt) {
		this(null, null, butt);
	}

	public RadioButtonMenuItem(Icon icon, AbstractButton butt) {
		this(null, icon, butt);
	}

	public RadioButtonMenuItem(String str, AbstractButton butt) {
		this(str, null, butt);
	}	

	public RadioButtonMenuItem(String str, Icon icon, AbstractButton butt) {
		super(str, icon);
		
		button = butt;
		addActionListener(this);
		// Listening on the button lets its clicks flow back into this item.
		if (button != null) butt.addActionListener(this);
	}
	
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
	
	public AbstractButton getButton() {
		return button;
	}
	
	public void setButton(AbstractButton butt) {
		// The old button is unregistered first; otherwise it would keep driving this item's
		// selection after the swap.
		if (button != null) button.removeActionListener(this);
		button = butt;
		if (button != null) {
			butt.addActionListener(this);
			button.setEnabled(this.isEnabled());
			button.setSelected(this.isSelected());
		}
	}

	/**
	 * The event source decides the direction. An event from the item copies item to button, while
	 * one from the button uses super.setSelected so this class's override does not push the value
	 * back to the button.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(this) && button != null)
			button.setSelected(this.isSelected());
		else if (evt.getSource().equals(button))
			super.setSelected(button.isSelected());
	}
}
