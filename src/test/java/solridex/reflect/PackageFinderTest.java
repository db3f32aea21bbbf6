/*
 * Tests how PackageFinder finds packages in class-path folders, in jars and in the runtime image,
 * and what each PackageResource reports about its classes. where picks one resource of a package
 * by a piece of its location text, since one package name can be found in several places. Results
 * are cached: the last test shows that a class-path change is seen only after
 * updatePackageResources, and it rescans after restoring the path so later tests see the usual
 * state.
 */
package solridex.reflect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackageFinderTest {

	/** the resource of the package whose location (toString) holds the given text */
	static PackageResource where(String pack, String place) {
		// The first resource whose location text holds place is taken; if none does, the test
		// fails listing every location found.
		for (PackageResource r : PackageFinder.getPackageResources(pack))
			if (r.toString().contains(place))
				return r;
		// fail always throws; its generic return type lets it stand as the method's return.
		return fail(pack + " not found in " + place + ": "
				+ Arrays.toString(PackageFinder.getPackageResources(pack)));
	}

	@Test
	void findsPackagesInFoldersJarsAndTheRuntime() {
		// A build folder, a jar (location with ".jar!") and the jrt: image each list class names
		// without their package.
		assertTrue(Arrays.asList(where("solridex.util", "target/classes/").getClassNames()).contains("Sorter"));
		assertTrue(Arrays.asList(where("org.benf.cfr.reader", ".jar!").getClassNames()).contains("Main"));
		assertTrue(where("java.lang", "jrt:/").toString().startsWith("java.lang in jrt:/"));
		List<String> prefixed = Arrays.asList(PackageFinder.getPrefixedPackages());
		assertTrue(prefixed.contains("java.util."));
		assertTrue(prefixed.contains("solridex.util."));
		// Prefixes end with a dot, so the default package would appear as a lone ".".
		assertFalse(prefixed.contains("."), "the default package has no prefix");
	}

	@Test
	void resourceListsSortedClassesAndTheirTree() {
		PackageResource lang = where("java.lang", "jrt:/");
		String[] names = lang.getClassNames();
		String[] sorted = names.clone();
		// getClassNames must already come in sorted order.
		Arrays.sort(sorted);
		assertArrayEquals(sorted, names);
		assertTrue(Arrays.asList(names).contains("String"));
		// module-info is left out, and the names carry neither package nor extension, so none
		// holds a dot.
		assertFalse(Arrays.asList(names).contains("module-info"));
		for (String n : names)
			assertEquals(-1, n.indexOf('.'), n);

		// Object is a top class while String, whose superclass is in the same package, is not;
		// String is found among Object's extensions instead.
		List<Class> top = Arrays.asList(lang.getTopClasses());
		assertTrue(top.contains(Object.class));
		assertFalse(top.contains(String.class));
		assertTrue(Arrays.asList(lang.extensionsOf(Object.class)).contains(String.class));
		assertTrue(Arrays.asList(lang.extensionsOf(Number.class)).contains(Integer.class));
	}

	@Test
	void opensTheClassBytes() throws Exception {
		PackageResource lang = where("java.lang", "jrt:/");
		try (InputStream in = lang.openStream("String")) {
			// Class files start with these four header bytes.
			byte[] head = in.readNBytes(4);
			assertArrayEquals(new byte[] {(byte)0xCA, (byte)0xFE, (byte)0xBA, (byte)0xBE}, head);
		}
		// An unknown class name gives null rather than an exception.
		assertNull(lang.openStream("NoSuchClassHere"));
	}

	@Test
	void updateScansAgain(@TempDir Path dir) throws Exception {
		Path pack = Files.createDirectories(dir.resolve("zzq/sub"));
		Files.write(pack.resolve("Made.class"), new byte[] {(byte)0xCA, (byte)0xFE, (byte)0xBA, (byte)0xBE});
		String cp = System.getProperty("java.class.path");
		// Filling the cache with the old class path first means the new folder can only appear
		// through the rescan below.
		PackageFinder.getPackageResources();
		assertEquals(0, PackageFinder.getPackageResources("zzq.sub").length);
		try {
			System.setProperty("java.class.path", cp + File.pathSeparator + dir);
			PackageFinder.updatePackageResources();
			PackageResource[] found = PackageFinder.getPackageResources("zzq.sub");
			assertEquals(1, found.length);
			assertArrayEquals(new String[] {"Made"}, found[0].getClassNames());
			// zzq holds only a folder, so it is not reported as a package.
			assertEquals(0, PackageFinder.getPackageResources("zzq").length, "no classes, no package");
		} finally {
			System.setProperty("java.class.path", cp);
			// Restoring the property alone would leave the temporary folder in the cache.
			PackageFinder.updatePackageResources();
		}
		assertEquals(0, PackageFinder.getPackageResources("zzq.sub").length);
	}
}
