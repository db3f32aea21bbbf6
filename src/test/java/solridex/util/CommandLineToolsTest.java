/*
 * Runs each command-line tool as its user would and checks what it prints or writes. Tools that
 * print are called in this JVM through out, which captures System.out and restores the static
 * ClassReflect and Sorter settings main may change; tools that read the working folder run in a
 * child java process with the same class path and a chosen folder as working directory. Input
 * files are first written into a JUnit temporary folder.
 */
package solridex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solridex.reflect.ClassReflect;
import solridex.reflect.JavaFinder;
import solridex.swing.ButtonMenuItem;

/** P3-P7: each command-line tool run as its user runs it. */
class CommandLineToolsTest {

	@TempDir
	Path dir;

	/**
	 * Lets a main that throws checked exceptions be passed as a lambda.
	 */
	interface Main { void run() throws Exception; }

	/** what main writes to System.out; the settings main changes are put back */
	static String out(Main main) throws Exception {
		PrintStream old = System.out;
		// The filter is read before main runs so it can be put back even if main fails.
		int access = ClassReflect.getAccessFilter();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(bytes, true));
			main.run();
		} finally {
			System.setOut(old);
			ClassReflect.setAccessFilter(access);
			Sorter.setListSeparator(", ");
			Sorter.setQuoted(true);
		}
		// bytes.toString decodes with the platform default charset.
		return bytes.toString();
	}

	/** the tools reading the current folder run in a process of their own */
	static String run(Path in, String main, String... args) throws Exception {
		// Four fixed parts, the java launcher, -cp, the class path and the main class, then the
		// arguments.
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = main;
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Merging the error stream into the output lets one read take everything and keeps the
		// child from blocking on a full error pipe.
		Process p = new ProcessBuilder(cmd).directory(in.toFile()).redirectErrorStream(true).start();
		// readAllBytes returns only when the child closes its output; a nonzero exit then fails
		// with that text as message.
		String text = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "timed out");
		assertEquals(0, p.exitValue(), text);
		return text;
	}

	static Path write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		// Parent folders are created first, and the file's path is returned.
		return Files.writeString(file, text);
	}

	@Test
	void classReflectPrintsMembersOrUsage() throws Exception {
		// In the expected text each section's first entry starts at line start and the following
		// ones are indented by two spaces.
		String text = out(() -> ClassReflect.main(new String[] {"-one", "solridex.util.Interval"}));
		assertTrue(text.contains("********** constructors *********\nInterval()\n  Interval(int,int)\n"), text);
		assertTrue(text.contains("int end\n  int start\n"), text);
		assertTrue(text.contains("String substring(String)"), text);

		// With no class name, main prints its usage line.
		text = out(() -> ClassReflect.main(new String[0]));
		assertTrue(text.contains("Usage: java solridex.reflect.ClassReflect [-one] className"), text);
	}

	@Test
	void javaFinderTakesTheSourcePathThenTheDecompiler() throws Exception {
		// The constructor body fromSourcePath() exists only in this stub, so finding it proves the
		// source path was read.
		write(dir.resolve("solridex/util/Interval.java"), "package solridex.util;\npublic class Interval {\n"
			+ "\tpublic Interval(int start, int end) { fromSourcePath(); }\n\tint start, end;\n}\n");
		// The property must be set before initJavaResource; finally clears both so later tests use
		// the default path.
		System.setProperty(JavaFinder.JAVA_PROPERTY_DEF, dir.toString());
		JavaFinder.initJavaResource();
		try {
			String text = out(() -> JavaFinder.main(new String[] {"solridex.util.Interval", "solridex.util.CommandSorter"}));
			assertTrue(text.contains("got source of solridex.util.Interval\n"), text);
			assertTrue(text.contains("public Interval(int start, int end) { fromSourcePath(); }"), text);
			// The stub has no no-argument constructor, so its lookup is reported as not found.
			assertTrue(text.contains("not found: public solridex.util.Interval()"), text);
			// no CommandSorter.java on the path: the decompiled source
			assertTrue(text.contains("got source of solridex.util.CommandSorter\n"), text);
			// No source file for CommandSorter was given, so this text must come from its class
			// file.
			assertTrue(text.contains("this.option = option;"), text);
		} finally {
			System.clearProperty(JavaFinder.JAVA_PROPERTY_DEF);
			JavaFinder.initJavaResource();
		}
	}

	/**
	 * Mixes static, instance and final fields; the final constant must be left out of the
	 * defaults.
	 */
	public static class Data {
		public static String title = "Hello";
		public static Color ink = Color.red;
		public JMenu menu_file;
		/**
		 * The name before $ is the button and the one after is its menu; as the checks show, it
		 * yields both menu.file.open and tool.open keys.
		 */
		public ButtonMenuItem tool_open$menu_file;
		public final String constant = "left out";
	}

	/**
	 * Marking Reached with this interface lets JDefaultResource reach its package-private field.
	 */
	interface Accessible extends DataResourceAccessible { }

	/** its fields that are not public are reached through Accessible */
	public static abstract class Reached implements Accessible {
		/**
		 * Package-private and without a value, so its default is its own name, secret.
		 */
		String secret;
	}

	@Test
	void jDefaultResourceWritesTheDefaults() throws Exception {
		Path file = dir.resolve("Data.properties");
		// main takes the class name and the output file.
		JDefaultResource.main(new String[] {Data.class.getName(), file.toString()});
		String text = Files.readString(file);
		assertTrue(text.contains("\ntitle.name=Hello\n"), text);
		// Case is ignored for the colour line.
		assertTrue(text.toLowerCase().contains("\nink.color=red\n"), text);
		assertTrue(text.contains("\nmenu.file.name=file\n"), text);
		// the pair button$menu: the menu item menu_file_open and its button tool_open
		assertTrue(text.contains("\nmenu.file.open.name=open\n"), text);
		assertTrue(text.contains("# associated button:\ntool.open.name=open\n"), text);
		assertFalse(text.contains("constant"), text);
		// The file ends with a closing comment naming the class, then a blank line.
		assertTrue(text.endsWith("#End for " + Data.class.getName() + "\n\n"), text);

		file = dir.resolve("Reached.properties");
		JDefaultResource.main(new String[] {Reached.class.getName(), file.toString()});
		text = Files.readString(file);
		assertTrue(text.contains("secret.name=secret\n"), text);
	}

	@Test
	void jMakefileWritesAMakefilePerJavaFolder() throws Exception {
		Path src = dir.resolve("src");
		write(src.resolve("a/A.java"), "package a;\npublic class A {}\n");
		write(src.resolve("a/b/B.java"), "package a.b;\npublic class B {}\n");
		// C is not public, yet both B and C count in a/b; the empty folder must get no Makefile.
		write(src.resolve("a/b/C.java"), "package a.b;\nclass C {}\n");
		Files.createDirectories(src.resolve("empty"));
		String text = run(src, "solridex.util.JMakefile", "a.A");
		assertTrue(text.contains("./a/b : 2 class files"), text);

		String top = Files.readString(src.resolve("Makefile"));
		// The top Makefile builds folder a through a.dir, runs the given main class, and lists
		// every folder's sources for javadoc.
		assertTrue(top.contains("\nall : a.dir \n\t@echo Starting a.A ; java a.A\n"), top);
		assertTrue(top.contains("javadoc src/a/b/*.java src/a/*.java"), top);
		String mid = Files.readString(src.resolve("a/Makefile"));
		// A sub-folder's main target goes up one level and runs make there.
		assertTrue(mid.contains("\nmain :\n\t@echo cd ../ ; cd ../ ; make -s\n\nall : b.dir A.class \n"), mid);
		String leaf = Files.readString(src.resolve("a/b/Makefile"));
		// B and C may come in either order, so a pattern is used.
		assertTrue(leaf.matches("(?s).*\nall : [BC]\\.class [BC]\\.class \n.*"), leaf);
		assertTrue(leaf.contains("%.class : %.java\n\t@echo Compiling src.a.b.$* ; javac $<"), leaf);
		assertFalse(Files.exists(src.resolve("empty/Makefile")), "no Java file, no Makefile");
	}

	@Test
	void statSourceCountsTheLinesOfTheFilesUnderTheFolder() throws Exception {
		// X has 9 lines: 3 code (a line with code and a comment counts as code), 4 comment, 1
		// empty and 1 lone brace; Y adds one code line and one brace, giving 4, 4, 2, 1 and 11,
		// while notes.txt is not counted.
		write(dir.resolve("X.java"), "/* a\n comment */\npackage x;\n\n// line\n/** doc */\nclass X {\n  int a; /* c */\n}\n");
		write(dir.resolve("sub/Y.java"), "class Y {\n}\n");
		write(dir.resolve("sub/notes.txt"), "not counted\n");
		String[] lines = run(dir, "solridex.util.StatSource").split("\n");
		assertTrue(lines[lines.length - 1].startsWith(
			". (2 files) : code=4 comments=4 single\"}\"=2 empty=1 : total=11 # size="), lines[lines.length - 1]);

		// The argument txt switches the extension, so only notes.txt's one line counts, as code.
		lines = run(dir, "solridex.util.StatSource", "txt").split("\n");
		assertTrue(lines[lines.length - 1].startsWith(". : code=1 comments=0"), lines[lines.length - 1]);
	}
}
