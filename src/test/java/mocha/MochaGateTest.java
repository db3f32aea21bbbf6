/*
 * Runs MochaGate through its static entry points. The tests cover the source text returned for a
 * loaded class, the bytecode listing that main prints with -r, the null result and stderr message
 * for an unknown class, and the usage text with exit status 1 from a separate JVM started without
 * arguments. Tests that redirect System.out or System.err put them back in finally blocks so later
 * tests keep their streams.
 */
package mocha;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MochaGateTest {

	@Test
	void decompilesAClass() {
		String src = MochaGate.decompile("solridex.util.Interval");
		assertNotNull(src);
		assertTrue(src.contains("class Interval"), src);
		assertTrue(src.contains("substring"), src);
		// aload_0 is a JVM instruction name, so its absence shows the result is source text and
		// not a bytecode listing.
		assertFalse(src.contains("aload_0"), src);
	}

	@Test
	void disassemblesWithRawThroughMain() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(bytes, true));
			MochaGate.main(new String[] {"-r", "solridex.util.Interval"});
		} finally {
			System.setOut(out);
			// Resets the static raw flag that -r may turn on, so later calls in the same JVM start
			// from the default.
			MochaGate.raw = false;
		}
		String text = bytes.toString();
		assertTrue(text.contains("aload_0"), text);
		assertTrue(text.contains("substring"), text);
		assertTrue(text.contains("Out message:"), text);
	}

	@Test
	void reportsAMissingClass() {
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		String src;
		try {
			System.setErr(new PrintStream(bytes, true));
			src = MochaGate.decompile("solridex.util.NoSuchClassQx7");
		} finally {
			System.setErr(err);
		}
		assertNull(src);
		assertTrue(bytes.toString().contains("solridex.util.NoSuchClassQx7 not found!"), bytes.toString());
	}

	@Test
	void withoutAClassNameShowsUsageAndExits1() throws Exception {
		// A child JVM is used because this path ends the process with status 1, which would
		// otherwise end the test run. Its stderr is merged into stdout so the usage text is read
		// from one stream.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), "mocha.MochaGate").redirectErrorStream(true).start();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS), "timed out");
		assertEquals(1, p.exitValue());
		assertTrue(new String(p.getInputStream().readAllBytes()).contains("Usage: java mocha.MochaGate"));
	}
}
