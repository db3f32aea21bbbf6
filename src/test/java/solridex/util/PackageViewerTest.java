/*
 * Starts the package browser through main and checks its package count label against the
 * PackageResources it loaded. It then walks the package tree to java.lang and opens it, which
 * fills a class tree where each class sits under its superclass. Selecting String fills the info
 * list and the assist button. Finally the test closes the viewer and recalls the same instance.
 * The frame must actually show, so the test needs a display.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import solridex.awt.TNode;
import solridex.reflect.PackageResource;

class PackageViewerTest {

	/**
	 * Returns the direct child with the given label, and fails the test otherwise; fail is
	 * generic, so it can stand as the return value.
	 */
	static TNode sub(TNode node, String label) {
		for (TNode n : node.getSubNodes())
			if (label.equals(n.getStringLabel()))
				return n;
		return fail("no " + label + " under " + node.getStringLabel());
	}

	@Test
	void browsesPackagesAndClasses() {
		// main leaves the frame it opens in the static field viewer.
		PackageViewer.main(new String[0]);
		PackageViewer v = PackageViewer.viewer;
		assertNotNull(v);
		try {
			assertTrue(v.isShowing());
			assertEquals(v.getSize(), new java.awt.Dimension(v.getWidth(), v.getHeight()), "the frame's own size");

			// Counts only resources that hold classes, matching the figures the label is expected
			// to show.
			int packs = 0, classes = 0;
			for (PackageResource r : v.resources)
				if (r.getClassNames().length > 0) {
					packs++;
					classes += r.getClassNames().length;
				}
			assertTrue(packs > 100);
			assertEquals(packs + Assistant.packstr2 + ',' + classes + Assistant.classstr, v.packageLabel.getText());

			TNode lang = sub(sub(v.packRoot, "java"), "lang");
			assertEquals("java.lang", ((PackageResource)lang.getContent()).pack);
			// A double click loads the package's classes into classRoot, rooted at Object.
			v.nodeDoubleClicked(lang);
			assertTrue(v.classLabel.getText().startsWith("java.lang:"), v.classLabel.getText());
			TNode object = sub(v.classRoot, "Object");
			TNode string = sub(object, "String");
			assertSame(String.class, string.getContent());

			// A single click shows the class's declaration first, then its superclass and
			// interfaces, and sets the assist button to the full class name.
			v.nodeClicked(string);
			java.util.List<String> info = Arrays.asList(v.infoList.getItems());
			assertEquals("class String", info.get(0));
			assertEquals("extends Object", info.get(1));
			assertTrue(info.contains("implements CharSequence"), info.toString());
			assertEquals("java.lang.String", v.assistButton.getLabel());

			// The close button hides the frame, which leaves the instance available for callViewer
			// to show again.
			v.actionPerformed(new ActionEvent(v.closeButton, ActionEvent.ACTION_PERFORMED, ""));
			assertFalse(v.isVisible());
			PackageViewer.callViewer();
			assertTrue(v.isVisible(), "callViewer shows the same viewer again");
			assertSame(v, PackageViewer.viewer);
		} finally {
			// Disposes the frame even when an assertion fails, so it does not outlive the test.
			v.dispose();
		}
	}
}
