package solridex.util;

/**
 * A growable buffer of bytes.
 */

public class ByteVector {

	public final static int DEFAULT_INC_SIZE = 2048;

	int inc_size; /* size increment of buffer */

	int size; /* real size of the bytes stored */

	byte[] buffer; /* maintain the data structure */

	public ByteVector(int inc_size) {
		// Non-positive increments become 2048.
		this.inc_size = inc_size > 0 ? inc_size : DEFAULT_INC_SIZE;
		buffer = new byte[this.inc_size];
	}

	public ByteVector() {
		this(DEFAULT_INC_SIZE);
	}

	/**
	 * append a byte to the pointer filled.
	 */
	public synchronized void add(byte b) {
		if (size >= buffer.length) { /* ensure enough space to save */
			// Growth is linear, e.g. 2048, 4096, 6144, so each growth copies the whole buffer.
			byte[] buffer2 = new byte[buffer.length + inc_size];
			System.arraycopy(buffer, 0, buffer2, 0, buffer.length);
			buffer = buffer2;
		}
		buffer[size++] = b;
	}

	/**
	 * return the length of data
	 */

	public int length() {
		return size;
	}

	/**
	 * return a byte at i, exception if 0 <= i < size not satisfied
	 */

	public synchronized byte byteAt(int i) {
		if (i < 0 || i >= size)
			throw new ArrayIndexOutOfBoundsException(i < 0 ? new StringBuffer(String.valueOf(i)).append("<0").toString()
					: new StringBuffer(String.valueOf(i)).append(">=").append(size).toString());
		return buffer[i];
	}

	/**
	 * a copy of the stored bytes.
	 */

	public synchronized byte[] toArray() {
		// Returns exactly size bytes, e.g. 3 after three adds, not the spare capacity.
		byte[] bytes = new byte[size];
		System.arraycopy(buffer, 0, bytes, 0, size);
		return bytes;
	}
}
