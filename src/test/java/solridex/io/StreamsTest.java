/*
 * Checks that the AWT and Swing text-area streams and writers show what is written, at once when
 * unbuffered and, with a three-character buffer, only once the buffer overflows or is flushed, and
 * that StringOutputStream keeps everything written to it. check runs one script on an unbuffered
 * and a buffered object that share one text area, so the buffered part is appended after the
 * unbuffered "ab". The print-stream test sends characters that take several bytes each.
 */
package solridex.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.TextArea;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Writer;
import java.util.function.Supplier;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** L3 io: the streams and writers into text areas, and StringOutputStream. */
class StreamsTest {

	/**
	 * Writers get the string as characters; output streams get its bytes in the platform default
	 * charset.
	 */
	static void write(Object out, String s) throws Exception {
		if (out instanceof Writer) ((Writer)out).write(s);
		else ((OutputStream)out).write(s.getBytes());
	}

	/** unbuffered: shown at once; buffered (3): shown when the buffer is full and more comes, on flush, or on toString */
	static void check(Object out, Object buffered, Supplier<String> shown) throws Exception {
		write(out, "ab");
		assertEquals("ab", shown.get());
		write(buffered, "cd");
		write(buffered, "e");
		assertEquals("ab", shown.get(), "held in the buffer");
		// The fourth character does not fit the 3-character buffer, so the held "cde" is shown and
		// "f" stays held until the flush below.
		write(buffered, "f");
		assertEquals("abcde", shown.get());
		if (buffered instanceof Writer) ((Writer)buffered).flush(); else ((OutputStream)buffered).flush();
		assertEquals("abcdef", shown.get());
		write(buffered, "g");
		// toString must give the shown text plus the held "g", though no flush followed it.
		assertEquals("abcdefg", buffered.toString());
	}

	@Test
	void textAreaStreamsAndWriters() throws Exception {
		TextArea a = new TextArea(), b = new TextArea();
		// Each area is shared by an unbuffered and a buffered object, so both halves of the script
		// end up in one text.
		check(new TextAreaOutputStream(a), new TextAreaOutputStream(a, 3), a::getText);
		check(new TextAreaWriter(b), new TextAreaWriter(b, 3), b::getText);
		JTextArea c = new JTextArea(), d = new JTextArea();
		check(new JTextAreaOutputStream(c), new JTextAreaOutputStream(c, 3), c::getText);
		check(new JTextAreaWriter(d), new JTextAreaWriter(d, 3), d::getText);
	}

	@Test
	void printStreamsShowCharactersOfSeveralBytes() {
		TextArea a = new TextArea();
		JTextArea b = new JTextArea();
		// toA is unbuffered and toB buffers 3 bytes, so a character whose bytes fall on both sides
		// of the buffer edge must still come out whole after the flush.
		PrintStream toA = new PrintStream(new TextAreaOutputStream(a)), toB = new PrintStream(new JTextAreaOutputStream(b, 3));
		toA.print("déjà vu, 5 €");
		toB.print("déjà vu, 5 €");
		toB.flush();
		assertEquals("déjà vu, 5 €", a.getText());
		assertEquals("déjà vu, 5 €", b.getText());
	}

	@Test
	void stringOutputStreamKeepsAllThatWasWritten() {
		StringOutputStream bytes = new StringOutputStream();
		PrintStream out = new PrintStream(bytes, true);
		StringBuffer expected = new StringBuffer();
		// 0-9 take 2 bytes each, 10-99 take 3 and 100-999 take 4, so 20 + 270 + 3600 = 3890 bytes
		// in all.
		for (int i = 0; i < 1000; i++) {	// more than the first 2048 bytes
			out.print(i + ";");
			expected.append(i).append(';');
		}
		out.println();
		// println adds the platform line separator, so the expected text adds it too.
		assertEquals(expected.append(System.lineSeparator()).toString(), bytes.toString());
	}
}
