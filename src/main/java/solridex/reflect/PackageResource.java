package solridex.reflect;

import solridex.util.Sortable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

/** One package in one class path entry (a folder, a jar or zip file, or the
 * Java runtime image). Sortable by package name. */
public class PackageResource implements Sortable {
	/** the package name, "" for the default package */
	public String pack;
	Path dir; // the folder of the package in its entry
	String[] names;
	Class[] classes;

	public PackageResource(String pack, Path dir) {
		this.pack = pack;
		this.dir = dir;
	}

	/** @return the short names of the classes, sorted */
	public synchronized String[] getClassNames() {
		if (names == null) {
			Vector v = new Vector();
			try {
				DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.class");
				for (Path p : ds) {
					String name = p.getFileName().toString();
					name = name.substring(0, name.length() - 6);
					if (!name.endsWith("-info")) // package-info, module-info
						v.addElement(name);
				}
				ds.close();
			} catch (IOException e) {
				System.err.println(e);
			}
			names = new String[v.size()];
			v.copyInto(names);
			java.util.Arrays.sort(names);
		}
		return names;
	}

	/** @return the classes, loaded without initialising them; the failures are left out */
	public synchronized Class[] getClasses() {
		if (classes == null) {
			String[] n = getClassNames();
			String prefix = pack.equals("") ? "" : pack + '.';
			Vector v = new Vector(n.length);
			for (int i = 0; i < n.length; i++) {
				try {
					v.addElement(Class.forName(prefix + n[i], false,
						ClassLoader.getSystemClassLoader()));
				} catch (Throwable e) {
				}
			}
			classes = new Class[v.size()];
			v.copyInto(classes);
		}
		return classes;
	}

	/** @return the classes whose superclass is not in this resource */
	public Class[] getTopClasses() {
		Class[] all = getClasses();
		Vector v = new Vector();
		for (int i = 0; i < all.length; i++)
			if (!contains(all[i].getSuperclass()))
				v.addElement(all[i]);
		Class[] top = new Class[v.size()];
		v.copyInto(top);
		return top;
	}

	/** @return the classes of this resource that extend the given class */
	public Class[] extensionsOf(Class clazz) {
		Class[] all = getClasses();
		Vector v = new Vector();
		for (int i = 0; i < all.length; i++)
			if (all[i].getSuperclass() == clazz)
				v.addElement(all[i]);
		Class[] ext = new Class[v.size()];
		v.copyInto(ext);
		return ext;
	}

	boolean contains(Class clazz) {
		Class[] all = getClasses();
		for (int i = 0; i < all.length; i++)
			if (all[i] == clazz)
				return true;
		return false;
	}

	/** @return the bytes of the class file of the short name, or null if absent */
	public InputStream openStream(String shortName) {
		try {
			return Files.newInputStream(dir.resolve(shortName + ".class"));
		} catch (IOException e) {
			return null;
		}
	}

	public String toString() {
		return new StringBuffer(pack).append(" in ").append(dir.toUri()).toString();
	}

	public boolean equals(Sortable object) {
		return pack.equals(((PackageResource)object).pack);
	}

	public boolean isLessThan(Sortable object) {
		return pack.compareTo(((PackageResource)object).pack) < 0;
	}

	public boolean isGreaterThan(Sortable object) {
		return pack.compareTo(((PackageResource)object).pack) > 0;
	}
}
