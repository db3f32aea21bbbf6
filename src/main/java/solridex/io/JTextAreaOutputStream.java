/*
 * Sends bytes written to an output stream into a Swing text area, either one character at a time
 * or gathered in a buffer of a chosen size. flush and toString push any buffered characters into
 * the area. toString then returns the area's whole text, or null when there is no area.
 */
package solridex.io;

import java.io.OutputStream;

import javax.swing.JTextArea;

  public class JTextAreaOutputStream extends OutputStream {
    JTextArea jta;
    StringBuffer buffer;
    int bufsize;
    
    public JTextAreaOutputStream(JTextArea ajta)
    {
      jta = ajta;
    }

    public JTextAreaOutputStream(JTextArea ajta, int s)
    {
      jta = ajta;
      // A size of 0 or 1 leaves buffer null, so every character is appended at once.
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
        // The check runs before the append, so with size 4 the characters abcd stay buffered and
        // writing e appends abcd and leaves e in the buffer.
        if (buffer.length() >= bufsize)
        {
          if (jta != null)
            jta.append(buffer.toString());
          buffer.setLength(0);
        }
        buffer.append((char)i);
      }
      else
      {
        if (jta != null)
          jta.append(String.valueOf((char)i));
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
      if ((buffer != null) && (buffer.length() > 0) && (jta != null))
      {
	jta.append(buffer.toString());
	buffer.setLength(0);
	return jta.getText();
      }
      else  if (jta != null)
	return jta.getText();
      else
        return null;
    }
    
    public synchronized void flush()
    {
      if ((buffer != null) && (buffer.length() > 0))
      {
        if (jta != null)
          jta.append(buffer.toString());
        buffer.setLength(0);
      }
    }
  }
