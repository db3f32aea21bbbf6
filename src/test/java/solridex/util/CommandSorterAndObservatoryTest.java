/*
 * Tests two helpers: CommandSorter, which splits a command line into options and plain arguments
 * and reads option values, and Observatory, a static registry that passes notify calls for a
 * source object to the Updateables registered for it. In the first test, words starting with "-"
 * or "+" count as options and every other word counts as an argument, with their order kept.
 * Observatory keeps its registrations in static state that lasts across tests, so the second test
 * removes what it added.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** L3 helpers: CommandSorter reads a command line in any order, Observatory tells the registered Updateables. */
class CommandSorterAndObservatoryTest {

	@Test
	void commandSorterSplitsOptionsFromArguments() {
		// Trace: "Main", "out" and "a" are the arguments, and the seven "-" or "+" words are the
		// options, in the order they appear.
		CommandSorter c = new CommandSorter(new String[] {"-deprecation", "Main", "+x", "-javac=jikes", "-o", "out", "-v", "-options", "-g", "a"});
		assertArrayEquals(new String[] {"Main", "out", "a"}, c.getAllArgs());
		assertArrayEquals(new String[] {"Main", "out", "a"}, c.getArgs());
		assertArrayEquals(new String[] {"-deprecation", "+x", "-javac=jikes", "-o", "-v", "-options", "-g"}, c.getAllOptions());
		assertTrue(c.isDefined("-deprecation"));
		assertFalse(c.isDefined("-ignore"));
		// getArg returns the word after the option, and "out" still counts as an argument in
		// getArgs.
		assertEquals("out", c.getArg("-o"));
		assertEquals("", c.getArg("-v"), "followed by an option: no value");
		assertNull(c.getArg("-q"));
		// getArgsAfter returns every word after the option, options included.
		assertArrayEquals(new String[] {"-g", "a"}, c.getArgsAfter("-options"));
		assertEquals(0, c.getArgsAfter("-none").length);
		// getDefinition gives the text after "=", "" for an option with no "=", and null for an
		// option that is absent.
		assertEquals("jikes", c.getDefinition("-javac"));
		assertEquals("", c.getDefinition("-deprecation"));
		assertNull(c.getDefinition("-ignore"));

		// The second argument sets the option prefix, so "/w" becomes an option and "-file"
		// becomes an argument.
		c = new CommandSorter(new String[] {"/w", "-file"}, "/");
		assertArrayEquals(new String[] {"-file"}, c.getAllArgs());
	}

	/**
	 * Records each update as "src:params" in call order, so Vector.toString gives the "[a, b]"
	 * text that the assertions compare.
	 */
	static class Log implements Updateable {
		Vector told = new Vector();
		public void update(Object src, Object params) { told.addElement(src + ":" + params); }
	}

	@Test
	void observatoryTellsTheRegisteredUntilUnregistered() {
		Object seen = "seen", other = "other";
		Log one = new Log(), two = new Log();
		Observatory.register(seen, one);
		Observatory.register(seen, one);	// once only
		Observatory.register(seen, two);
		Observatory.register(other, two);
		// Only listeners registered for "seen" hear this call, even though two is also registered
		// for other.
		Observatory.notify(seen, "colour");
		assertEquals("[seen:colour]", one.told.toString());
		assertEquals("[seen:colour]", two.told.toString());

		Observatory.unregister(seen, one);
		Observatory.notify(seen, "size");
		Observatory.notify(other, "name");
		assertEquals("[seen:colour]", one.told.toString());
		assertEquals("[seen:colour, seen:size, other:name]", two.told.toString());

		// Removes every listener of the source, and later notifications for it, or for a source
		// never registered, reach no one.
		Observatory.unregister(seen);
		Observatory.notify(seen, "gone");
		Observatory.notify("never registered", "x");
		assertEquals(3, two.told.size());
		// Clears two from the static registry so it cannot hear notifications in later tests.
		Observatory.unregister(other);
	}
}
