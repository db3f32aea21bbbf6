/*
 * Plain record holding a class name, a title and a JTextPane in package-visible, mutable fields.
 */
package solridex.swing;

import javax.swing.JTextPane;

class HistoryEntry {
	String className;
	String title;
	JTextPane textPane;
	
	HistoryEntry(String aClassName, String aTitle, JTextPane atextPane) {
		className = aClassName;
		title = aTitle;
		textPane = atextPane;
	}
}
