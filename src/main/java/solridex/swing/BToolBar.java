/*
 * Toolbar laid out with BorderLayout that records each non-null component in a Hashtable under its
 * region name, so that the layout can be rebuilt later.
 */
package solridex.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JToolBar;

public class BToolBar extends JToolBar {

	Hashtable hash = new Hashtable();

	public BToolBar(Component cont) { this(); this.add("Center", cont); }

	public BToolBar() { setLayout(new BorderLayout()); }

	public Component add(Component com, String str) { return add(str, com); }	

	public Component add(String str, Component com) {
		// A null component is neither stored nor added, and the call returns null.
		if (com != null) {
			hash.put(str, com);
			return super.add(str, com);
		}
		return null;
	}
	
	/**
	 * If something has replaced the layout, BorderLayout is restored and all five remembered
	 * regions are added again; a region that was never filled gives null, which add skips.
	 */
	public void doLayout() {
		if (!(getLayout() instanceof BorderLayout)) {
			setLayout(new BorderLayout());
			
			add("Center", (Component)hash.get("Center"));
			add("North", (Component)hash.get("North"));
			add("South", (Component)hash.get("South"));
			add("West", (Component)hash.get("West"));
			add("East", (Component)hash.get("East")); 
		}

		super.doLayout();
	}
}
