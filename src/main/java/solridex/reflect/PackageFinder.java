package solridex.reflect;

import java.awt.Label;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringTokenizer;
import java.util.Vector;

/** Finds the packages of the class path entries (folders, jar and zip files)
 * and of the Java runtime image (jrt:/), which stands where classes.zip stood. */
public class PackageFinder {
	public static boolean windoze = File.separatorChar == '\\';

	/**
	 * This stays null until the first scan. Every reader goes through the synchronized getter.
	 */
	static PackageResource[] resources;
	/**
	 * These must stay open while the resources hold paths into them.
	 */
	static Vector zips = new Vector(); // the jar and zip files that the resources are read from
	static Label entryLabel, statusLabel, countLabel;

	/** sets the labels a scan writes its progress into (null: none) */
	public static void setLabels(Label entry, Label status, Label count) {
		entryLabel = entry;
		statusLabel = status;
		countLabel = count;
	}

	/** @return every package, scanned once */
	public static synchronized PackageResource[] getPackageResources() {
		// The scan runs once; updatePackageResources alone scans again.
		if (resources == null)
			updatePackageResources();
		return resources;
	}

	/** @return the resources of the package (one per entry holding it) */
	public static PackageResource[] getPackageResources(String pack) {
		PackageResource[] all = getPackageResources();
		Vector v = new Vector();
		// Several class path entries, or runtime modules, can hold the same package. The default
		// package is "".
		for (int i = 0; i < all.length; i++)
			if (all[i].pack.equals(pack))
				v.addElement(all[i]);
		PackageResource[] r = new PackageResource[v.size()];
		v.copyInto(r);
		return r;
	}

	/** @return the package names, each followed by '.' */
	public static String[] getPrefixedPackages() {
		PackageResource[] all = getPackageResources();
		Vector v = new Vector();
		for (int i = 0; i < all.length; i++) {
			String prefix = all[i].pack + '.';
			// The default package gets no prefix. A package found in several entries is listed
			// once.
			if (!all[i].pack.equals("") && !v.contains(prefix))
				v.addElement(prefix);
		}
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** scans the class path and the runtime image again */
	public static synchronized void updatePackageResources() {
		Vector found = new Vector(), opened = new Vector();
		// StringTokenizer skips empty tokens, so an empty or missing class path gives no entries.
		StringTokenizer st = new StringTokenizer(
			System.getProperty("java.class.path", ""), File.pathSeparator);
		while (st.hasMoreTokens()) {
			File entry = new File(st.nextToken());
			show(entryLabel, entry.toString());
			try {
				// Entries that are neither a folder nor a file are passed over silently.
				if (entry.isDirectory())
					scan(entry.toPath(), entry.toPath(), found);
				else if (entry.isFile()) {
					// The null cast picks the (Path, ClassLoader) overload, since the (Path, Map)
					// overload would also take null.
					FileSystem zip = FileSystems.newFileSystem(entry.toPath(), (ClassLoader)null);
					// Kept before the scan, so a zip that fails part way is still closed later.
					opened.addElement(zip);
					scan(zip.getPath("/"), zip.getPath("/"), found);
				}
			} catch (Exception e) {
				// A failing entry is logged and the scan goes on with the next.
				System.err.println(entry + ": " + e);
			}
		}
		show(entryLabel, "jrt:/");
		try { // the runtime: /packages/<package>/<module> stand for /modules/<module>/<path>
			FileSystem jrt = FileSystems.getFileSystem(URI.create("jrt:/"));
			DirectoryStream<Path> packs = Files.newDirectoryStream(jrt.getPath("/packages"));
			for (Path p : packs) {
				String pack = p.getFileName().toString();
				// A package split over several modules gets one resource per module.
				DirectoryStream<Path> modules = Files.newDirectoryStream(p);
				for (Path m : modules)
					add(found, new PackageResource(pack, jrt.getPath("/modules",
						m.getFileName().toString(), pack.replace('.', '/'))));
				modules.close();
			}
			packs.close();
		} catch (Exception e) {
			System.err.println("jrt:/ " + e);
		}
		resources = new PackageResource[found.size()];
		found.copyInto(resources);
		// The new array is set before the old zips close. Arrays handed out by an earlier scan
		// point into the file systems closed here.
		for (int i = 0; i < zips.size(); i++) // the last scan's, replaced now
			try { ((FileSystem)zips.elementAt(i)).close(); } catch (IOException e) { }
		zips = opened;
	}

	/* adds a resource for each folder holding class files */
	static void scan(Path root, Path dir, Vector found) throws IOException {
		boolean classes = false;
		DirectoryStream<Path> ds = Files.newDirectoryStream(dir);
		for (Path p : ds) {
			// The root of a zip file system has no file name.
			String name = p.getFileName() == null ? "" : p.getFileName().toString();
			if (Files.isDirectory(p)) {
				// This also leaves out every folder below META-INF.
				if (!name.startsWith("META-INF"))
					scan(root, p, found);
			} else if (name.endsWith(".class"))
				classes = true;
		}
		ds.close();
		if (classes) {
			// Relative to the root, the root itself gives "", the default package.
			String pack = root.relativize(dir).toString();
			pack = pack.replace(dir.getFileSystem().getSeparator(), ".");
			// Zip folder paths can end in the separator. For example, "a/b/" becomes "a.b.", then
			// "a.b".
			if (pack.endsWith("."))
				pack = pack.substring(0, pack.length() - 1);
			// Only a folder that itself holds class files is a package. Its parents are not.
			add(found, new PackageResource(pack, dir));
		}
	}

	static void add(Vector found, PackageResource r) {
		found.addElement(r);
		show(statusLabel, r.pack);
		show(countLabel, String.valueOf(found.size()));
	}

	static void show(Label label, String text) {
		if (label != null)
			label.setText(text);
	}
}
