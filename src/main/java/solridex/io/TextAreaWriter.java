/*
 * Sends written characters to an AWT TextArea, appending each write directly or gathering text in
 * a buffer that is appended when full, on flush, or when toString reads the area.
 */
package solridex.io;

import java.awt.TextArea;
import java.io.Writer;

  public class TextAreaWriter extends Writer {
    TextArea textArea;
    StringBuffer buffer;
    int bufsize;
    
    public TextAreaWriter(TextArea atextArea)
    {
      textArea = atextArea;
    }

    /**
     * Sizes of 1 or less leave buffer null, so writes go straight to the area.
     */
    public TextAreaWriter(TextArea atextArea, int s)
    {
      textArea = atextArea;
      if (s > 1)
      {
        bufsize = s;
        buffer = new StringBuffer(s);
      }
    }
    
    public synchronized void write(char cbuf[], int off, int len)
    {
      if (buffer != null)
      {
        // Size is checked before appending, so the buffer can exceed bufsize: with bufsize 4 and 4
        // chars held, writing "abcdef" appends the 4 and keeps 6 buffered.
        if (buffer.length() >= bufsize)
        {
          if (textArea != null)
            textArea.append(buffer.toString());
          buffer.setLength(0);
        }
        buffer.append(cbuf, off, len);
      }
      else
      {
        if (textArea != null)
          textArea.append(new String(cbuf, off, len));
      }
    }
    
    /**
     * Appends pending text first so the returned text includes it.
     */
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
        if (textArea != null)
          textArea.append(buffer.toString());
        // Cleared even without an area, so buffered text is then dropped.
        buffer.setLength(0);
      }
    }
    
    public void close()
    {
    }
  }
