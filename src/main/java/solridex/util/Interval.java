package solridex.util;

/** A range [start, end) of a text; the empty interval means nothing found. */
public class Interval {
	int start, end;

	public Interval() {
		this(0, 0);
	}

	public Interval(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/** @return the part of the text in the range, or null when empty or outside */
	public String substring(String text) {
		if (text == null || start < 0 || end <= start || end > text.length())
			return null;
		return text.substring(start, end);
	}
}
