package mocha;

import solridex.awt.DialogFactory;
import solridex.awt.NiceCheckbox;
import solridex.io.StringOutputStream;
import solridex.reflect.PackageFinder;
import solridex.reflect.PackageResource;
import solridex.util.Assistant;

import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MochaGate implements
           solridex.reflect.Decompiler,
           ItemListener
{
	/**
	 *  Decompiler: MochaGate
	 */

	NiceCheckbox verboseCheck;
	NiceCheckbox debugCheck;
	DialogFactory optionsDialog;
	Assistant master;
	public static boolean raw = false;

	/**
	 * The mocha helper classes are loaded by name, and each factory looks up a constructor by
	 * exact parameter types, so a changed signature only shows up as an exception when the factory
	 * is called.
	 */
	static Object  newReader       ( final InputStream    ips                     )
				  throws Exception
	{ Class[]   argsClass      = { Class.forName("java.io.InputStream")  };
	  return Class.forName ("mocha.3").getDeclaredConstructor(argsClass).newInstance(ips);
	}
	static Object  newClassDecoder ( final Object         reader, final String className )
				  throws Exception
	{ Class[]   argsClass      = { Class.forName("mocha.3"), Class.forName("java.lang.String") };
	  // The constructor's first parameter type is mocha.3, so reader must be an object produced by
	  // newReader.
	  return Class.forName     ("mocha.0") . getDeclaredConstructor(argsClass) . newInstance(reader, className);
	}
	static Object  newWriter       ( final OutputStream   ops                     )
				   throws Exception
	{ Class[]   argsClass      = { Class.forName("java.io.OutputStream") };
	  return Class.forName     ("mocha.123").getDeclaredConstructor(argsClass).newInstance(ops);
	}
	/**
	 * getMethod finds only public methods, so the class named by mochaClass must declare or
	 * inherit a public methodName that takes no parameters.
	 */
	static void    invokeNoArgMethod
		                         ( final Object         obj,
		                           final String         mochaClass,
		                           final String         methodName             )
				   throws Exception
	{ ((Class.forName
	     ("mocha."+mochaClass)).
	       getMethod(methodName))  .
	         invoke (obj);
	}
	public static String   decompile      ( final Class    c                       )
	{ return       decompile (c.getName());
	}
	/**
	 * Tries each resource of the package in the order PackageFinder returns them and hands back
	 * the first non-null stream; the caller owns that stream and must close it.
	 */
	public static InputStream     
	               openStream
		                         ( final String         packageName,
		                           final String         shortName              )
		              throws Exception
	{ PackageResource[] r =  PackageFinder.getPackageResources( packageName );

	  for ( int i = 0; i < r.length ; i ++ )
	  { InputStream ips = r[i].openStream(shortName);

	    if ( ips != null ) return ips;
	   }

	  // Reached when no resource has the entry, including when the array is empty.
	  throw new Exception( new StringBuffer(packageName)
		  							  .append('.')
									   .append(shortName)
									    .append(" not found!")
									     .toString()
			             	 );
	}
	public static String   decompile      ( final String   className             )
	{ InputStream ips = null;
	  try
	   { int     dot = className.lastIndexOf('.');

	     ips =
		 openStream ( className.substring(0, dot < 0 ? 0 : dot),
		              className.substring(dot + 1)
				    );

		  Object reader   =  newReader          ( new BufferedInputStream(ips)                    ),
			   decoder  =  newClassDecoder     ( reader, new StringBuffer
					                             (className.replace('.', '/'))
					                             .append(".class")
					                             .toString()              );

		 // The reader is closed as soon as the decoder has been built from it, before any output
		 // work starts.
		 invokeNoArgMethod ( reader, "3", "close"      );
		 if ( ! raw ) invokeNoArgMethod ( decoder, "0", "39" );

		 StringOutputStream sops = new StringOutputStream();
		 // The writer is cast to OutputStream below, so mocha.123 must be an OutputStream
		 // subclass; it sits on top of a buffered stream that feeds sops.
		 Object writer     =
	                               newWriter ( new BufferedOutputStream(sops) );
		 PrintStream printstream =
	                  new PrintStream ( (OutputStream) writer );
		 Method printMethod  =
	                           Class.forName
	                             ( "mocha.0" )
	                               . getMethod
	                                 ( "17",
	                                   new Class[]{ Class.forName("java.io.PrintStream") } );

	   printMethod .invoke ( decoder, printstream );
	  // Closing the PrintStream flushes the buffered layers into sops before its text is read;
	  // without this the result could be cut short.
	  printstream .close  ();
	    return sops.toString();
	 }
	catch (InvocationTargetException e)
	 { System.err.println(new StringBuffer("mocha.MochaGate.decompile(")
		 								  .append(className)
		 								   .append("):")
		 								    .toString()
		                       );
	   // Reflective calls wrap the thrown exception, so its target is unwrapped before printing;
	   // both failure paths return null and leave the finally block to close ips.
	   e.getTargetException(). printStackTrace();
	   return null;
	 }
	catch (Exception e)
	 { System.err.println(new StringBuffer("mocha.MochaGate.decompile(")
		 								  .append(className)
		 								   .append("):")
		 								    .toString()
		                       );
	   e.printStackTrace();
	   return null;
	 }
	finally
	 { try { if ( ips != null ) ips.close(); } catch ( Exception e ) { }
	 }
	}

    public static void main(String args[])
    {
		String className = null;

		// Flags may come in any order; every other argument is taken as the class name, and a
		// later one replaces an earlier one.
		for (int i=0; i < args.length; i++)
		if (args[i].equals("-v"))
			Decompiler.verbose = true;
		else if (args[i].equals("-d"))
			Decompiler.debug = true;
		else if (args[i].equals("-r"))
			raw = true;
		else
			className = args[i];
		if( className == null )
		{ System.err.println("Usage: java mocha.MochaGate [-v][-d][-r] className");
		  System.exit(1);
		}
		
		// The standard streams are swapped for in-memory ones during the call, so the mocha
		// classes' messages are captured; they are restored and then printed after the result,
		// which prints as "null" on failure.
		PrintStream stdout = System.out;
		 PrintStream stderr = System.err;
		StringOutputStream ostr = new StringOutputStream();
		StringOutputStream estr = new StringOutputStream();
		System.setOut( new PrintStream ( ostr ) );
		System.setErr( new PrintStream ( estr ) );
		String result = decompile(className);
		System.setOut( stdout );
		System.setErr( stderr );
		System.out.println(result);
		System.out.println("Out message:\n"+ostr);
		System.err.println("Err message:\n"+estr);
    }
	public void setDecompile()
	 { raw = false;
	 }
	public void setDisassemble()
	 { raw = true;
	 }
	public String getDecompilerName()
	 { return "Mocha";
	 }
	public String decompileClass ( Class k )
	 { return decompile ( k.getName() );
	 }
	/**
	 * The dialog and its checkboxes are built only on the first call; every call toggles the
	 * dialog's visibility. The Graphics taken from source is disposed once the checkboxes exist.
	 */
	public void setupOptions ( Assistant source )
	 { if ( optionsDialog == null )
	    { Graphics    g;
	      g                 = source.getGraphics();
			  this.master       = source;
			  this.optionsDialog=DialogFactory .
						 getDialog     ( source,
						                 Assistant.infoColor,
						                 getDecompilerName(),
						                 Assistant.options,
						                 new NiceCheckbox[]
			  {                          verboseCheck        =
			  	               new NiceCheckbox      ( g, Assistant.verbosestr ),
			                             debugCheck          =
			                   new NiceCheckbox      ( g, Assistant.debugstr )
			  });
			  verboseCheck.addItemListener( this );
			  debugCheck.addItemListener  ( this );
			  g.dispose();
	     }
	    optionsDialog.setVisible
		   ( !
		    optionsDialog.isVisible()
		   );
	 }
	/**
	 * Both flags are copied from the checkboxes on every change, then master is told to refresh.
	 * master and the checkboxes are set together in setupOptions, which also registers this
	 * listener.
	 */
	public void itemStateChanged ( ItemEvent ie )
	 { Decompiler.verbose = verboseCheck.getState();
	   Decompiler.debug   = debugCheck.getState();
	   master.invalidateSource();
	 }
	public boolean hasOptions()
	 { return true;
	 }
}
