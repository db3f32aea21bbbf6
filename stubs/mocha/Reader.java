// Stand-in for the Mocha decompiler (outside code no registry serves): the class file reader, renamed mocha.3 by src/build/MochaRename.java.
package mocha;

import java.io.IOException;
import java.io.InputStream;

public class Reader
{
	InputStream ips;
	byte[]      bytes;

	public Reader ( InputStream ips ) throws IOException
	{ this.ips   = ips;
	  this.bytes = ips.readAllBytes();
	}
	public void close () throws IOException
	{ ips.close();
	}
}
