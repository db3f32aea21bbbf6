// Stand-in for the Mocha decompiler (outside code no registry serves): the output stream, renamed mocha.123 by src/build/MochaRename.java.
package mocha;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class Writer extends FilterOutputStream
{
	public Writer ( OutputStream ops )
	{ super ( ops );
	}
}
