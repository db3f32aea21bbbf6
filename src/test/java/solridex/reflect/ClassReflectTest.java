/*
 * Exercises class lookup by short or full name and the Sorter helpers used for reflective member
 * lists. ClassReflect's modifier option and Sorter's separator and quoting are static settings, so
 * the tests that change them put the earlier values back in finally blocks. Order is checked
 * through each entry's printed text, for whole arrays and for an index range.
 */
package solridex.reflect;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import solridex.util.Sortable;
import solridex.util.SortableAdapter;
import solridex.util.Sorter;

class ClassReflectTest {

	@Test
	void findsClassesByShortName() {
		// The boolean changes the result: with true java.util.Vector is among possibly several
		// matches, with false it is the only one, and a full name finds exactly its class.
		assertTrue(Arrays.asList(ClassReflect.findClasses("Vector", true)).contains(java.util.Vector.class));
		assertArrayEquals(new Class[] {java.util.Vector.class}, ClassReflect.findClasses("Vector", false));
		assertArrayEquals(new Class[] {String.class}, ClassReflect.findClasses("java.lang.String", false));
		// An unknown name gives an empty array either way.
		assertEquals(0, ClassReflect.findClasses("NoSuchClassQx7", true).length);
		assertEquals(0, ClassReflect.findClasses("NoSuchClassQx7", false).length);
	}

	/**
	 * Each pair of neighbours is compared by printed text, which is the order the lists show.
	 */
	static void assertAscending(Sortable[] s) {
		for (int i = 1; i < s.length; i++)
			assertTrue(s[i - 1].toString().compareTo(s[i].toString()) <= 0, s[i - 1] + " > " + s[i]);
	}

	@Test
	void sortsMethodsWithAndWithoutModifiers() {
		SortableMethod[] plain = ClassReflect.getSortableMethods(ClassReflect.getMethods(String.class));
		assertTrue(plain.length > 20);
		// sortI sorts in place and returns the same array.
		assertSame(plain, Sorter.sortI(plain));
		assertAscending(plain);
		// Without the option the printed text leaves out modifiers such as public.
		for (SortableMethod m : plain)
			assertFalse(m.toString().startsWith("public"), m.toString());

		// The option is static, so the old value is saved here and restored in finally.
		boolean old = ClassReflect.isSortModifiers();
		try {
			ClassReflect.enableSortModifiers(true);
			SortableMethod[] mods = ClassReflect.getSortableMethods(ClassReflect.getMethods(String.class));
			Sorter.sortI(mods);
			assertAscending(mods);
			// With the option on, each entry starts with its method's modifiers as
			// Modifier.toString prints them, then a space.
			for (SortableMethod m : mods)
				assertTrue(m.toString().startsWith(Modifier.toString(m.getMethod().getModifiers()) + ' '), m.toString());
		} finally {
			ClassReflect.enableSortModifiers(old);
		}
	}

	@Test
	void sortsARangeOnly() {
		Sortable[] s = SortableAdapter.toSortableAdapters(new String[] {"d", "c", "b", "a"});
		// Only indices 1 and 2 are sorted, so [d, c, b, a] becomes [d, b, c, a] with both ends
		// untouched.
		Sorter.sortI(s, 1, 2);
		assertEquals("[d, b, c, a]", Arrays.toString(s));
	}

	@Test
	void matchSortPutsExactThenPrefixThenRest() {
		String[] names = {"java.util.LinkedList", "java.util.ListIterator", "java.util.List",
			"javax.swing.JList", "java.awt.List", "java.util.ArrayList"};
		// Ignoring case, "LIST" is the whole last part of java.awt.List and java.util.List, the
		// start of java.util.ListIterator, and only inside the rest; each group is alphabetical.
		assertArrayEquals(new String[] {"java.awt.List", "java.util.List", "java.util.ListIterator",
			"java.util.ArrayList", "java.util.LinkedList", "javax.swing.JList"},
			Sorter.matchSort("LIST", names.clone(), false));
		assertArrayEquals(new String[] {"java.awt.List", "java.util.ArrayList", "java.util.LinkedList",
			"java.util.List", "java.util.ListIterator", "javax.swing.JList"},
			Sorter.matchSort("list", names.clone(), true), "case sensitive: no match, all alphabetical");
	}

	@Test
	void printsListsQuotedOrNot() {
		try {
			// Both settings are static, so finally puts back ", " and quoting on.
			Sorter.setListSeparator(", ");
			Sorter.setQuoted(true);
			assertEquals("\"a\", \"b\"", Sorter.toString(new Object[] {"a", "b"}));
			Sorter.setListSeparator("\n  ");
			Sorter.setQuoted(false);
			assertEquals("a\n  b", Sorter.toString(new Object[] {"a", "b"}));
			// An empty array prints as the empty string, with no separator.
			assertEquals("", Sorter.toString(new Object[0]));
		} finally {
			Sorter.setListSeparator(", ");
			Sorter.setQuoted(true);
		}
	}
}
