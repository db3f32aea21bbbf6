/*
 * One shared listener gives buttons a bevel border that sinks while pressed and stays sunk while
 * selected. It rises again on release or when the button is deselected. Each handler finds its
 * button from the event source and acts only on BevelBorder borders. remove unregisters the
 * listener but leaves the current border in place.
 */
package solridex.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RaiseableBorder implements MouseListener, ChangeListener, MouseMotionListener {

	/**
	 * A single instance serves every button because the handlers keep no per-button state.
	 */
	private static RaiseableBorder instance = new RaiseableBorder();

	public static void add(AbstractButton button) {
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.addMouseListener(instance);
		button.addMouseMotionListener(instance);
		button.addChangeListener(instance);
	}
	
	public static void remove(AbstractButton button) {  
		button.removeMouseListener(instance); 
		button.removeMouseMotionListener(instance);
		button.removeChangeListener(instance);
	}	
			
	public void mousePressed(MouseEvent e) {	
		AbstractButton butt = (AbstractButton)e.getSource();
		if (butt.isEnabled()) {
			Border bord = butt.getBorder();
			// Only a raised bevel is lowered, so other border types and an already lowered bevel
			// stay unchanged.
			if (bord instanceof BevelBorder && ((BevelBorder)bord).getBevelType() == BevelBorder.RAISED) 
				butt.setBorder(BorderFactory.createLoweredBevelBorder());
		}
	}

	public void mouseReleased(MouseEvent e) {
		AbstractButton butt = (AbstractButton)e.getSource();
		// A selected button keeps its lowered border on release, so a chosen toggle still looks
		// pressed.
		if (butt.isEnabled() && !butt.isSelected()) {
			Border bord = butt.getBorder();
			if (!butt.isSelected() && bord instanceof BevelBorder && ((BevelBorder)bord).getBevelType() == BevelBorder.LOWERED)
				butt.setBorder(BorderFactory.createRaisedBevelBorder());
		}
	}
	public void mouseClicked(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	/**
	 * Dragging reapplies the pressed look; repeated calls do nothing once the border is lowered.
	 */
	public void mouseDragged(MouseEvent e) { mousePressed(e); }
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/**
	 * Selection changes made in code, not only by the mouse, bring the bevel in line: selected
	 * becomes lowered, and unselected becomes raised.
	 */
	public void stateChanged(ChangeEvent e) {
		AbstractButton butt = (AbstractButton)e.getSource();
		Border border = butt.getBorder();
		if (border instanceof BevelBorder) {
			BevelBorder bord = (BevelBorder)border;
			if (!butt.isSelected() && bord.getBevelType() == BevelBorder.LOWERED) {
				butt.setBorder(BorderFactory.createRaisedBevelBorder());
			} else if (butt.isSelected() && bord.getBevelType() == BevelBorder.RAISED) {
				butt.setBorder(BorderFactory.createLoweredBevelBorder());
			}
		}
	}
}
