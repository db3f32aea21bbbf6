package solridex.io;

import solridex.util.ByteVector;

import java.io.OutputStream;

  /** An OutputStream collecting the bytes written; toString() gives them. */
  public class StringOutputStream extends OutputStream {
    ByteVector bytes = new ByteVector();

    public void write(int i)
    {
      bytes.add((byte)i);
    }

    public String toString()
    {
      return new String(bytes.toArray());
    }
  }
