package solridex.util;

import java.util.Vector;

/** Sorts Sortable arrays and prints arrays as lists. */
public class Sorter {
	static String listSeparator = ", ";
	static boolean quoted = true;

	public static void setListSeparator(String separator) {
		listSeparator = separator;
	}

	public static void setQuoted(boolean quote) {
		quoted = quote;
	}

	/** @return the elements, quoted or not, separated by the list separator */
	public static String toString(Object[] array) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				sb.append(listSeparator);
			if (quoted)
				sb.append('"').append(array[i]).append('"');
			else
				sb.append(array[i]);
		}
		return sb.toString();
	}

	/** sorts the whole array in ascending order, in place */
	public static Sortable[] sortI(Sortable[] array) {
		if (array.length > 1)
			sortI(array, 0, array.length - 1);
		return array;
	}

	/** sorts array[first..last] (inclusive) in ascending order, in place */
	public static Sortable[] sortI(Sortable[] array, int first, int last) {
		java.util.Arrays.sort(array, first, last + 1,
				(a, b) -> a.isLessThan(b) ? -1 : b.isLessThan(a) ? 1 : 0);
		return array;
	}

	/**
	 * the names whose short name equals the key first, then those whose short
	 * name starts with it, then the rest; alphabetical in each group.
	 */
	public static String[] matchSort(String key, String[] names, boolean caseSensitive) {
		Vector[] groups = { new Vector(), new Vector(), new Vector() };
		if (!caseSensitive)
			key = key.toLowerCase();
		for (int i = 0; i < names.length; i++) {
			String s = Bundle.shortName(names[i], '.');
			if (!caseSensitive)
				s = s.toLowerCase();
			groups[s.equals(key) ? 0 : s.startsWith(key) ? 1 : 2].addElement(names[i]);
		}
		String[] result = new String[names.length];
		int n = 0;
		for (int g = 0; g < groups.length; g++) {
			Sortable[] group = SortableAdapter.toSortableAdapters(groups[g].toArray());
			sortI(group);
			for (int i = 0; i < group.length; i++)
				result[n++] = group[i].toString();
		}
		return result;
	}
}
