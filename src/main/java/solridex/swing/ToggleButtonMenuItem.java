package solridex.swing;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* ToggleButtonMenuItem is a menu item that mirrors an
* AbstractButton used as a toggle: its icon follows the
* selected state of the button.
**/

public class ToggleButtonMenuItem extends ButtonMenuItem
                            implements ChangeListener {
		Icon			normalIcon;						// icon showed if not selected
		Icon			disabledIcon;					// icon showed when disabled
		
/**
	* a menu item that mirror a toggle button
**/

		public ToggleButtonMenuItem(AbstractButton button) {
				this(null, null, button);
		}
		
		public ToggleButtonMenuItem(Icon icon, AbstractButton button) {
				this(null, icon, button);
		}
		
		public ToggleButtonMenuItem(String name, AbstractButton button) {
				this(name, null, button);
		}
		
		public ToggleButtonMenuItem(String name, Icon icon, AbstractButton button) {
				super(name, icon, button);
				// Registering here lets stateChanged swap the icon whenever the button's selection
				// changes.
				if(button != null) button.addChangeListener(this);
				// The unselected icon is kept apart because super's icon is overwritten by the
				// selected icon while the button is selected.
				this.normalIcon = icon;
		}

		/**
		 * Records the unselected icon so that deselecting restores it. stateChanged calls
		 * super.setIcon so it never replaces normalIcon.
		 */
		public void setIcon(Icon icon) {
				this.normalIcon = icon;
				super.setIcon(icon);
		}
		
		public void setDisabledIcon(Icon disabledIcon) {
				this.disabledIcon = disabledIcon;
				super.setDisabledIcon(disabledIcon);
		}
		
		public void setButton(AbstractButton button) {
				if(this.button != null) {
						// The old button must stop driving this item before the new one is
						// registered.
						this.button.removeChangeListener(this);
				}
				if(button != null) button.addChangeListener(this);
				super.setButton(button);
		}
		
		public void stateChanged(ChangeEvent e) {
				if(button == null) return;
				if(button.isSelected()) {
						if(isEnabled()) {
								super.setIcon(getSelectedIcon());
						} else {
								// The disabled icon is replaced only when a matching variant
								// exists. Otherwise the current disabled icon stays.
								if(getDisabledSelectedIcon() != null)
										super.setDisabledIcon(getDisabledSelectedIcon());
						}
				} else {
						if(isEnabled()) {
								super.setIcon(normalIcon);
						} else {
								if(disabledIcon != null)
										super.setDisabledIcon(disabledIcon);
						}
				}
		}
}
