/*
 * Shows a button's border only while the pointer is over it and it is enabled, or while it is both
 * enabled and selected. A single shared listener is attached by add, which first hides the border,
 * and detached by remove. Every callback casts the event source to AbstractButton.
 */
package solridex.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FocusableBorder implements MouseListener, ChangeListener, MouseMotionListener {

	private static FocusableBorder instance = new FocusableBorder();

	public static void add(AbstractButton button) {
		button.setBorderPainted(false);
		button.addMouseListener(instance);
		button.addMouseMotionListener(instance);
		button.addChangeListener(instance);
	}
	
	public static void remove(AbstractButton button) { 
		button.removeMouseListener(instance); 
		button.removeMouseMotionListener(instance);
		button.removeChangeListener(instance);
	}	
					
	public void mouseEntered(MouseEvent e) {	
		AbstractButton butt = (AbstractButton)e.getSource();
		if (butt.isEnabled() && !butt.isBorderPainted()) {
			butt.setBorderPainted(true);
		}
	}

	/**
	 * A selected button keeps its border after the pointer leaves, so a toggled-on button stays
	 * outlined.
	 */
	public void mouseExited(MouseEvent e) {
		AbstractButton butt = (AbstractButton)e.getSource();	
		if (butt.isBorderPainted() && butt.isSelected() == false) {
			butt.setBorderPainted(false);
		}
	}

	/**
	 * The border is hidden when the button is disabled or unselected, and shown when it is both
	 * enabled and selected.
	 */
	public void stateChanged(ChangeEvent e) {
		AbstractButton butt = (AbstractButton)e.getSource();
		if (!butt.isEnabled() || !butt.isSelected()) {
			if (butt.isBorderPainted() == true)
				butt.setBorderPainted(false);
		} else if (butt.isSelected() && butt.isEnabled()) {
			if (!butt.isBorderPainted())
				butt.setBorderPainted(true);
		}
	}

	/**
	 * Press, drag and release apply the hover rule again, because a model change from the same
	 * gesture can hide the border of an unselected button that is still under the pointer.
	 */
	public void mousePressed(MouseEvent e) { mouseEntered(e); }
	public void mouseClicked(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) { mouseEntered(e); }	
	public void mouseReleased(MouseEvent e) { mouseEntered(e); }
	public void mouseMoved(MouseEvent e) {}
}
