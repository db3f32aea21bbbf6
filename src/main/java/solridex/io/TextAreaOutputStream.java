/*
 * Sends bytes written to an output stream into an AWT TextArea, either one character at a time or
 * gathered in a buffer of a chosen size. flush and toString push buffered characters into the
 * area. toString then returns the area's whole text, or null when there is no area.
 */
package solridex.io;

import java.awt.TextArea;
import java.io.OutputStream;

  public class TextAreaOutputStream extends OutputStream {
    TextArea textArea;
    StringBuffer buffer;
    int bufsize;
    
    public TextAreaOutputStream(TextArea atextArea)
    {
      textArea = atextArea;
    }

    public TextAreaOutputStream(TextArea atextArea, int s)
    {
      textArea = atextArea;
      if (s > 1)
      {
        bufsize = s;
        buffer = new StringBuffer(s);
      }
    }
    
    public synchronized void write(int i)
    {
      if (buffer != null)
      {
        if (buffer.length() >= bufsize)
        {
          if (textArea != null)
            textArea.append(buffer.toString());
          buffer.setLength(0);
        }
        // The int is cast to a char, keeping its low 16 bits with no decoding, so a single byte
        // value becomes the character with that code.
        buffer.append((char)i);
      }
      else
      {
        if (textArea != null)
          textArea.append(String.valueOf((char)i));
      }
    }
    
    /** Decodes the bytes in the default encoding, so a character of several bytes shows as one. */
    public synchronized void write(byte b[], int off, int len)
    {
      String s = new String(b, off, len);
      for (int i = 0; i < s.length(); i++)
        write(s.charAt(i));
    }
    
    public synchronized String toString()
    {
      if ((buffer != null) && (buffer.length() > 0) && (textArea != null))
      {
	textArea.append(buffer.toString());
	buffer.setLength(0);
	return textArea.getText();
      }
      else  if (textArea != null)
	return textArea.getText();
      else
        return null;
    }
    
    public synchronized void flush()
    {
      if ((buffer != null) && (buffer.length() > 0))
      {
        // With no area, the buffered characters are dropped rather than kept.
        if (textArea != null)
          textArea.append(buffer.toString());
        buffer.setLength(0);
      }
    }
  }
