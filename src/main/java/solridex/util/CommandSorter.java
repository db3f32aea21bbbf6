package solridex.util;

import java.util.Vector;

/**
 * A class distributing the options and non-options (the rest). Useful for
 * thinking the cmd line a non-ordered one.
 */

public class CommandSorter {

	String[] args;

	String option;

	public CommandSorter(String args[], String option) {
		this.args = args;
		this.option = option;
	}

	public CommandSorter(String args[]) {
		// By default, arguments starting with '-' or '+' are options.
		this(args, "-+");
	}

	public boolean isOption(String arg) {
		int option_size = option.length();
		// An empty argument is never an option, and an empty option set makes nothing an option.
		if (arg.length() < 1 || option_size < 1)
			return false;
		for (int i = 0; i < option_size; i++) {
			if (arg.charAt(0) == option.charAt(i))
				return true;
		}
		return false;
	}

	/** get the non-options, skipping the options before each */
	public String[] getArgs() {
		Vector vector = new Vector();
		int i;
		// e.g. {"-v","a","-x","b"} gives {"a","b"}.
		for (i = 0; i < args.length;) {
			while (i < args.length && isOption(args[i]))
				i++;
			if (i < args.length)
				vector.addElement(args[i]);
			i++;
		}
		String s[] = new String[vector.size()];
		vector.copyInto(s);
		return s;
	}

	/** get all arguments from the whole command line */
	public String[] getAllArgs() {
		Vector vector = new Vector();
		for (int i = 0; i < args.length; i++) {
			if (!isOption(args[i]))
				vector.addElement(args[i]);
		}
		String s[] = new String[vector.size()];
		vector.copyInto(s);
		return s;
	}

	/** get all options from the whole command line */
	public String[] getAllOptions() {
		Vector vector = new Vector();
		for (int i = 0; i < args.length; i++) {
			if (isOption(args[i]))
				vector.addElement(args[i]);
		}
		String s[] = new String[vector.size()];
		vector.copyInto(s);
		return s;
	}

	/** verify if the given option string exists in the command line */
	public boolean isDefined(String option) {
		// Only exact matches count, so "-v" does not match "-verbose".
		for (int i = 0; i < args.length; i++)
			if (args[i].equals(option))
				return true;
		return false;
	}

	/** get a value from the argument array with the given pre-argument */
	public String getArg(String preargument)
	{
		if (preargument == null)
			return null;
		for (int i = 0; i < args.length; i++) {
			if (preargument.equals(args[i])) {
				// e.g. {"-o","out"} gives "out" for "-o". The result is "" when "-o" is last or
				// followed by an option, and null when "-o" is absent.
				if (i != args.length - 1 && !isOption(args[i + 1]))
					return args[i + 1];
				return "";
			}
		}
		return null;
	}

	/** get arguments after the given token in the argument array */
	public String[] getArgsAfter(String preargument) {
		if (preargument == null)
			return new String[0];
		for (int i = 0; i < args.length; i++) {
			if (preargument.equals(args[i])) {
				i++;
				int j = 0;
				// Returns everything after the first occurrence, options included. The array is
				// empty when the token is last.
				String s[] = new String[args.length - i];
				for (; i < args.length; i++, j++)
					s[j] = args[i];
				return s;
			}
		}
		return new String[0];
	}

	/**
	 * find the first argument starting with the given prefix and return the
	 * text after its '=', an empty string if there is none, or null if no
	 * argument starts with the prefix.
	 */

	public String getDefinition(String prefix) {
		if (prefix == null || prefix.length() == 0)
			return null;
		for (int i = 0; i < args.length; i++) {
			// This is a prefix match, so "-D" matches both "-Dx=1", giving "1", and "-Debug",
			// giving "". A missing '=' or nothing after it gives "".
			if (args[i].indexOf(prefix) == 0) {
				int token = args[i].indexOf('=');
				if (token < 0)
					token = args[i].length();
				token++;
				if (token < args[i].length())
					return args[i].substring(token); // characters after =
				return "";
			}
		}
		return null;
	}

}
