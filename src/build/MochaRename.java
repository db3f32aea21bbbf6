// Build step for the Mocha stand-in in stubs/mocha: renames its classes and methods to the names MochaGate asks for (mocha.3, mocha.0, 39, 17, mocha.123).
// Run at process-classes: java -classpath <compile classpath with asm-commons> src/build/MochaRename.java target/classes
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

public class MochaRename
{
	public static void main ( String[] args ) throws Exception
	{ Path dir = Path.of ( args[0], "mocha" );
	  Hashtable<String, String> names = new Hashtable<String, String>();
	  names.put ( "mocha/Reader",  "mocha/3" );
	  names.put ( "mocha/Decoder", "mocha/0" );
	  names.put ( "mocha/Writer",  "mocha/123" );
	  names.put ( "mocha/Decoder.decode()V", "39" );
	  names.put ( "mocha/Decoder.print(Ljava/io/PrintStream;)V", "17" );
	  SimpleRemapper remapper = new SimpleRemapper ( names );
	  for ( String old : new String[] { "Reader", "Decoder", "Writer" } )
	   { Path from = dir.resolve ( old + ".class" );
	     if ( ! Files.exists(from) ) continue;	// already renamed
	     ClassWriter cw = new ClassWriter ( 0 );
	     new ClassReader ( Files.readAllBytes(from) ).accept ( new ClassRemapper(cw, remapper), 0 );
	     Files.write ( dir.resolve(names.get("mocha/" + old).substring(6) + ".class"), cw.toByteArray() );
	     Files.delete ( from );
	   }
	}
}
