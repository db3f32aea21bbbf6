package solridex.reflect;

import solridex.util.Bundle;
import solridex.util.Interval;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mocha.MochaGate;

/**	 Helper class that locates source code files from class names. This method
	searches the <tt>java.source.path</tt> property for possible locations. It
	is important to recognize the "guessing" nature of the search. Some
	awareness of the problems and limitations are required to ultimately
	establish accurate search and location of classes and call sites.
*/
public class JavaFinder {
	// define property include in System
	public static final String JAVA_PROPERTY_DEF = "java.source.path";

	/**
	 * sourceDir and subDir are parallel arrays; subDir[i] is the entry prefix used inside the
	 * archive at sourceDir[i], or empty.
	 */
	static File[] sourceDir;
	static String[] subDir;
	static {initJavaResource();}

	/** Initializes the source path property. This method is called
	    automatically. It needs to be called if the property changes.
	 */
	public static void initJavaResource() {
		String searchPath = System.getProperty(JAVA_PROPERTY_DEF, ".");
		StringTokenizer st = new StringTokenizer(searchPath, File.pathSeparator);
		sourceDir = new File[st.countTokens()];
		subDir = new String[sourceDir.length];
		int i = 0;
		while(st.hasMoreTokens()) {
			String path = st.nextToken();
			int first = path.lastIndexOf("[");
			int second = path.lastIndexOf("]");
			// A trailing "[sub]" names a folder inside an archive, so "lib/src.zip[src]" gives
			// file "lib/src.zip" and prefix "src/". A bracket at index 0 is not treated this way.
			if(first > 0 && second > first) {
				subDir[i] = new StringBuffer(path.substring(first+1, second))
					.append('/').toString();
				path = path.substring(0, first);
			} else
				subDir[i] = "";
			sourceDir[i++] = new File(path);
		}
	}

	/**	Returns the <tt>.java</tt> source from this class. Actually this is only a
		convenience method: it returns <tt>getFile(clazz.getName(),".java")</tt>
		instead of the System split token representation.
		@param clazz class object is used to obtain name value.
		@return source kept in memory.
	 */
	public static String getSource(Class clazz) {
		return getFile(clazz.getName(), ".java");
	}

	/**	Returns the <tt>.jj</tt> source from this class. Actually this is only a
		convenience method: it returns <tt>getFile(clazz.getName(),".jj")</tt>
		instead of the System split token representation.
		@param clazz class object is used to obtain name value.
		@return source kept in memory.
	 */
	public static String getjjSource(Class clazz) {
		return getFile(clazz.getName(), ".jj");
	}

	/**	Returns the source with the given extension from file search. This method
		will search the <tt>java.source.path</tt> System splitted token for possible
		directories or archives containing the source of the input class name,
		then the system resources. All instances of the "." character found in
		the name are replaced with the File separator.
		@param clazzName the Class name to find.
		@param extension the file extension appended to the name.
		@return source kept in memory or null.
	*/
	public static String getFile(String clazzName, String extension) {
		String jclass = new StringBuffer(clazzName.replace('.','/'))
			.append(extension).toString();
		// Directories are probed with the platform separator, while archive entries and system
		// resources always use '/'.
		String dclass = (PackageFinder.windoze
			? new StringBuffer(clazzName.replace('.','\\')).append(extension)
			: new StringBuffer(jclass)).toString();
		InputStream in = null;
		ZipFile zip = null;
		// A directory hit returns at once. An archive hit leaves the zip open and breaks out so
		// the shared read below handles it. Entries that fail to open as archives are skipped
		// silently.
		for(int i = 0; i < sourceDir.length; i++) {
			if(sourceDir[i].isDirectory()) { // try windoze
				try {
					File fileIn = new File(sourceDir[i],dclass);
					if(fileIn.exists()) {
						in = new FileInputStream(fileIn);
						byte[] buffer = new byte[(int)fileIn.length()];
						in.read(buffer, 0, buffer.length);
						in.close();
						return new String(buffer); // in the default encoding
					}
				} catch(IOException ie) { in = null; }
			} else { // try a jar file here
				try {
					zip = new ZipFile(sourceDir[i]);
					// The prefix applies only to archive entries, never to directories.
					ZipEntry entry = zip.getEntry(new StringBuffer(subDir[i])
						.append(jclass).toString());
					if(entry != null) {
						in = zip.getInputStream(entry);
						break;
					}
					zip.close();
				}
				catch(Exception e) {}
			}
		}
		if(in == null) { // check here for more
			in = ClassLoader.getSystemResourceAsStream(jclass);
			if(in == null)
				return null; // not found
		}
		try {
			byte[] buffer = new byte[16*1024];
			int capacity = buffer.length;
			int length = 0;
			int read = 0;
			// A read that fills the remaining space grows the buffer by 32K and goes on. For
			// example, a full first read of 16384 bytes makes capacity 49152 with length 16384.
			while((read = in.read(buffer, length, capacity - length)) > 0) {
				if(read < (capacity - length))
					length += read;
				else {
					// buffer filled up, grow it
					capacity += 32*1024;
					byte[] aux = new byte[capacity];
					System.arraycopy(buffer, 0, aux, 0, length += read);
					buffer = aux;
				}
			}
			in.close();
			if(zip != null)
				zip.close();
			return new String(buffer, 0, length); // in the default encoding
		} catch(IOException io) {
			System.err.println(io); // should log this error
			return null; // not accessible
		}
	}

	/**	Returns the <tt>.java</tt> source from file search. This method will
		search the <tt>java.source.path</tt> System splitted token for possible
		directories containing the source of the input class name. All instances
		of the "." character found in the name are replaced with the File
		separator.
		@param clazzName the Class name to find.
		@return source kept in memory or null.
	 */
	public static String getSource(String clazzName) {
		return getFile(clazzName, ".java");
	}

	/**	Returns the <tt>.jj</tt> source from file search. This method will
		search the <tt>java.source.path</tt> System splitted token for possible
		directories containing the source of the input class name. All instances
		of the "." character found in the name are replaced with the File
		separator.
		@param clazzName the Class name to find.
		@return source kept in memory or null.
	 */
	public static String getjjSource(String clazzName) {
		return getFile(clazzName, ".jj");
	}

	/* counts the '[' characters, i.e. the dimensions of an array type name.  */
	public static int countDimensions(String typeName) {
		int dimensions = 0, length = typeName.length();
		int last = 0;
		while(last < length) {
			last = typeName.indexOf('[', last) + 1;
			if(last <= 0)
				break;
			dimensions++;
		}
		return dimensions;
	}

	/**
	 * Tells a declaration from a call for a name followed by "()". Walking back token by token,
	 * reaching 0 means a declaration; goBack maps a modifier to 0. Stopping at '{', '=' or ','
	 * means an expression. After a '}' it is a declaration only if a '{' comes before the next ';'
	 * past the parenthesis.
	 */
	static boolean checkDeclaration(String code, int from, int paren, int length) {
		int i = from;
		// check around first, if anon class the C at start of class is found
		char c = 0;
		while(i > 0 && (c = code.charAt(i)) != '}' && c != '{' &&
			c != '=' && c != ',')
			i = goBack(code, i-1);
		if(c == '}') { // back jump returned at end of class
			int other = paren + 1; // is it a new declaration or continuation?
			//(peers break tie with anchor like {} or ;)
			while(other < length &&
				(c = code.charAt(other)) != '{' && c != ';')
				other = jump(other, code);
			if(c != '{')
				return false;
		} else if(i != 0)
			return false;
		return true;
	}

	// backstepping from a code location like at the end of name
	public static int goBack(String code, int index) {
		int i = index;
		// move back from spaces
		char c = 0;
		while(i >= 0 && ((c = code.charAt(i)) == ' ' || c == '\r' || c == '\t' || c == '\n'))
			i--;
		if(code.startsWith("public", i - 5) ||
			code.startsWith("abstract", i - 7) ||
			code.startsWith("native", i - 5))
			return 0; // top declaration, start of this method
		while(i >= 0 && (c = code.charAt(i)) != ' ' && c != '\r' &&
			c != '\t' && c != '\n' && c != ',' && c != '{' && c != '}'
			&& c != '/')
			i--;
		// On a newline, the previous line is searched for "//". If there is none, the newline
		// itself is returned.
		if(c == '\n') {
			int j = i - 1;
			while(j > 0 && (c = code.charAt(j)) != '\n' &&
				(c != '/' || code.charAt(j-1) != '/'))
				j--;
			if(j > 0 && c != '\n')
				j -= 2;
			if(j <= 0)
				j = 0;
			if(j == 0 || c != '\n')
				return j;
		} else if(c == '/' && i > 0 && code.charAt(i-1) == '*') {
			i -= 2;
			while(i > 0 && !(code.charAt(i) == '*' &&
				code.charAt(i-1) == '/'))
				i--;
			if((i -= 2) < 0)
				i = 0;
		}
		return i;
	}

	/**	Calculates current source position of a certain method declaration.
	 */
	public static Interval getSourcePos(String methodName, String[] args, String code) {
		// Returns an empty Interval when nothing is found or any argument is null.
		if(code == null || methodName == null || args == null) return new Interval();
		int[] argsdim = new int[args.length];
		for(int j = 0; j < args.length; j++) {
			argsdim[j] = countDimensions(args[j]);
			// Brackets are stripped from the caller's args array in place. The count kept in
			// argsdim must be used up by brackets after the type or after the parameter name, so
			// "int[][]" matches "int[] a[]".
			if(argsdim[j] > 0) // only go one dimensional if like String[]
				args[j] = args[j].substring(0, args[j].indexOf('['));
		}
		String[] nargs = ClassReflect.getShortNames(args);
		int i = 0, next = 0;
		int length = code.length();
		boolean found = false;
		int nameLength = methodName.length();
		while(!found && (i < length)) {
			// search next method
			i = jump(i, code);
			if(i < 0)
				i = length; // the rest of code
			// The name must begin a token and be followed by a non-identifier char, so "get" does
			// not match "getX".
			if(!code.startsWith(methodName, i) || !((i + nameLength) < length) ||
				Character.isJavaLetterOrDigit(code.charAt(i + nameLength))) {
				i++; continue;
			}
			// need to break down methods:
			int last = i; // this is first spot in code
			i = jump(i + (nameLength - 1), code);
			if(i < (length - 1) && code.charAt(i) == '(' &&
				(args.length != 0 || checkDeclaration(code, last, i, length))) {
				boolean match = true;
				for(int j = 0; j < args.length && match; j++) {
					int dim = argsdim[j]; // dimension
					i = jump(i, code); // non valid chars from (
					next = endOf(i + 1, code); // end of parameter
					String type = i < length && next < length ? code.substring(i,next) : "";
					// check array types, by comparison rules
					while(next < length && code.charAt(next) == '[') {
						dim--;
						next = endOf(jump(next, code), code);
					}
					// A source type without '.' is compared with the short name, and a qualified
					// one with the full name.
					match = dim >= 0 && type.equals(type.indexOf('.') < 0 ? nargs[j] : args[j]);
					if(match) {
						int k = jump(next, code);
						if(dim > 0) do {
							k = endOf(k, code);
							match = (k < length && code.charAt(k) == '[');
							if(match) {
								dim--;
								k = jump(k, code);
							}
						} while(match && dim > 0);
						i = k;
					}
				}
				i = jump(i, code);
				found = match && i < length && code.charAt(i) == ')';
			}
		}
		if(found) {
			// walk down the position until you get scope of whole method
			char c = 0;
			int last = i;
			next = last;
			// The start moves up to take in a comment directly above the declaration line. If ';',
			// '{' or '}' lies between them, the comment belongs to earlier code and is left out.
			int lastN = code.lastIndexOf('\n', last);
			if(lastN < 0)
				lastN = 0;   // pup top of method must be here at last
			int lastMark = code.lastIndexOf('/', lastN);
			if(lastMark > 0) { // are we in a comment region?
				int find = -1;
				lastMark--;
				c = code.charAt(lastMark);
				if(c == '*') {
					if(lastMark > 0) find = code.lastIndexOf("/*", lastMark - 1);
					lastMark += 1; // this is where we were supposed to be
				} else if(c == '/') {
					find = lastMark;
					lastMark = code.indexOf('\n', lastMark);
				}
				if(find > 0) {
					if(lastMark < lastN) {
						String ctext = code.substring(lastMark, lastN);
						if(ctext.indexOf(';') >= 0 || ctext.indexOf('}') >= 0 || ctext.indexOf('{') >= 0)
							;
						else
							lastN = find;
					} else
						lastN = find;
				}
			}
			int start = code.lastIndexOf('\n', lastN); // eat upward from here
			if(start < 0)
				start = 0;
			else
				start++;
			// A bodyless declaration ends at ';'. Otherwise braces are counted to the matching
			// '}', with jump skipping comments.
			while (next < length && (c = code.charAt(next)) != '{' && c != ';')
				next++;
			int depth = 0;
			if(c == '{') {
				depth = 1;
				next++;
				while(next < length && depth > 0) { // find scope
					c = code.charAt(next);
					if(c == '{')
						depth++;
					else if(c == '}')
						depth--;
					if(depth > 0)
						next = jump(next, code);
				}
			}
			// The end is one past the closing '}' or ';'.
			if(next < length)
				next++; // already gone there
			return new Interval(start,next);
		}
		return new Interval();
	}

	/**
	 * Moves past the current token, or one delimiter char, then over whitespace, commas and
	 * comments. Returns the start of the next token or one of ( ) [ { }, or the text length at the
	 * end or inside an unterminated comment.
	 */
	public static int jump(int last, String text) {
		int length = text.length();
		if(last >= length)
			return length;
		int i = last;
		char c;
		while(i < length && (c = text.charAt(i)) != ' ' && c != '\n' &&
			c != '\t' && c != ',' && c != '(' && c != ')' && c != '[' && c != '\r' &&
			c != '{' && c != '}')
			i++;
		if (last == i) {
			i++; // default jump one position
		}
		while(i < length) {
			// move until next token is good [] comment
			c = text.charAt(i);
			if(c != ' ' && c != '\n' && c != '\t' && c != ',' && c != '\r')
				if(c == '/') {
					if((++i) < length) {
						c = text.charAt(i);
						if(c == '*') {
							i = text.indexOf("*/", i+1);
							if(i >= 0)
								i += 2;
							else
								return length;
						} else if(c == '/') {
							i = text.indexOf('\n', i+1);
							if(i >= 0)
								i++;
							else
								return length;
						}
					} else
						return i;
				} else
					return i;
			else
				i++;
		}
		return i;
	}

	/**
	 * Returns the index of the first delimiter at or after i, or the text length.
	 */
	public static int endOf(int i, String text) {
		int length = text.length();
		char c;
		while(i < length &&
			(c = text.charAt(i)) != ' ' && c != '\n' && c != '\t' &&
			c != ',' && c != '(' && c != ')' && c != '[' && c != '\r' && c != '{'
			&& c != '}')
			i++;
		return i;
	}

	/**	Here for testing. Prints the source of the constructors of each class
		named in the arguments.
		@param argv the class names to look up.
	 */
	public static void main(String[] argv) {
		// Nothing stops after the usage line; with no arguments the loop simply does not run.
		if(argv.length == 0) {
			System.out.println("Usage: java solridex.reflect.JavaFinder className className ...");
		}
		ClassReflect.setAccessFilter(ClassReflect.ALLACCESS);
		for(int i = 0; i < argv.length; i++) {
			String jj = getFile(argv[i], ".java");
			if(jj == null)
				jj = getFile(argv[i], ".jj");
			if(jj == null)
				jj = MochaGate.decompile(argv[i]);
			if(jj != null) {
				try {
					System.out.println(new StringBuffer("got source of ")
						.append(argv[i]).toString());
					Class clazz = Class.forName(argv[i]);
					Constructor[] constr = ClassReflect.getConstructors(clazz);
					for(int j = 0; j < constr.length; j++) {
						Constructor cj = constr[j];
						Interval pos = getSourcePos(Bundle.shortName(
							cj.getDeclaringClass().getName(),'.'),
							ClassReflect.getNames(cj.getParameterTypes(),false), jj);
						String text = pos.substring(jj);
						if(text != null)
							System.out.println(text);
						else
							System.out.println(new StringBuffer("not found: ")
								.append(constr[j]).toString());
					}
				} catch(Exception e) {
					System.out.println(e);
				}
			}
		}
	}
}
