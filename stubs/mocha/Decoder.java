// Stand-in for the Mocha decompiler (outside code no registry serves): the class decoder, renamed mocha.0 (decode -> 39, print -> 17) by src/build/MochaRename.java;
// decompiles with CFR, disassembles with the JDK's javap.
package mocha;

import org.benf.cfr.reader.api.CfrDriver;
import org.benf.cfr.reader.api.ClassFileSource;
import org.benf.cfr.reader.api.OutputSinkFactory;
import org.benf.cfr.reader.api.SinkReturns.ExceptionMessage;
import org.benf.cfr.reader.bytecode.analysis.parse.utils.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.spi.ToolProvider;

public class Decoder implements ClassFileSource, OutputSinkFactory
{
	byte[]       bytes;
	String       name;		// "a/b/C.class"
	StringBuffer source;	// null until decode()
	Exception    failure;	// the last trouble CFR reported

	public Decoder ( Reader reader, String name )
	{ this.bytes = reader.bytes;
	  this.name  = name;
	  if ( Decompiler.verbose ) System.out.println ( "reading " + name + " (" + bytes.length + " bytes)" );
	}
	public void decode ()
	{ if ( Decompiler.verbose ) System.out.println ( "decompiling " + name + " with CFR" );
	  Hashtable<String, String> options = new Hashtable<String, String>();
	  options.put ( "comments",    String.valueOf(Decompiler.debug) );
	  options.put ( "showversion", String.valueOf(Decompiler.debug) );
	  source = new StringBuffer();
	  new CfrDriver.Builder().withOverrideClassFileSource(this).withOutputSink(this)
	                         .withOptions(options).build().analyse(Collections.singletonList(name));
	  if ( source.length() == 0 ) throw new IllegalStateException ( "CFR gave no source for " + name, failure );
	}
	public void print ( PrintStream ps ) throws IOException
	{ ps.print ( source != null ? source.toString() : disassemble() );
	  ps.flush();
	}
	String disassemble () throws IOException
	{ if ( Decompiler.verbose ) System.out.println ( "disassembling " + name + " with javap -c -p" );
	  File f = File.createTempFile ( "mocha", ".class" );
	  try
	   { FileOutputStream fos = new FileOutputStream(f);
	     fos.write(bytes);
	     fos.close();
	     StringWriter out = new StringWriter(), err = new StringWriter();
	     if ( ToolProvider.findFirst("javap").get()
	          .run(new PrintWriter(out, true), new PrintWriter(err, true), "-c", "-p", f.getPath()) != 0 )
	       throw new IOException ( "javap " + name + ": " + out + err );
	     return out.toString();
	   }
	  finally { f.delete(); }
	}
	// ClassFileSource: serves the bytes read, lets CFR find the rest itself
	public void informAnalysisRelativePathDetail ( String usePath, String classFilePath ) {}
	public Collection<String> addJar ( String jarPath ) { return Collections.emptyList(); }
	public String getPossiblyRenamedPath ( String path ) { return path; }
	public Pair<byte[], String> getClassFileContent ( String path )
	{ return path.equals(name) ? Pair.make(bytes, path) : null;
	}
	// OutputSinkFactory: Java text into source, CFR's troubles onto System.err
	public List<SinkClass> getSupportedSinks ( SinkType type, Collection<SinkClass> offered )
	{ return Collections.singletonList ( type == SinkType.EXCEPTION ? SinkClass.EXCEPTION_MESSAGE : SinkClass.STRING );
	}
	public <T> Sink<T> getSink ( SinkType type, SinkClass sinkClass )
	{ if ( type == SinkType.JAVA ) return text -> source.append(javaText(text.toString()));
	  if ( type == SinkType.EXCEPTION ) return msg ->
	   { ExceptionMessage m = (ExceptionMessage) msg;
	     System.err.println ( "CFR: " + m.getPath() + ": " + (failure = m.getThrownException()) );
	   };
	  if ( type == SinkType.PROGRESS && Decompiler.verbose ) return text -> System.out.println(text);
	  return text -> {};
	}
	String javaText ( String text )	// drops CFR's header comment unless debug
	{ int end = text.indexOf ( "*/" );
	  return Decompiler.debug || ! text.startsWith("/*") || text.lastIndexOf("Decompiled with CFR", end) < 0
	       ? text : text.substring(end + 2).stripLeading();
	}
}
