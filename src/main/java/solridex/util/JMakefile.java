/*
 * Walks the directory tree below the current directory depth first and writes a make Makefile into
 * each directory that holds Java sources, JavaCC .jj grammars, or such directories below it.
 * enterDir recurses into each subdirectory before handling its own directory, so the static
 * directory lists are complete when the starting directory (level 0) writes its javadepend, jdoc,
 * zip and jar targets. For directories with .gif or .jpg files it reads a saved choice from a
 * JMakefile properties file, or asks on standard input whether to add them to the zip and jar
 * lists and saves the answer. main must fill the static option fields before calling enterDir.
 */
package solridex.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class JMakefile
{
	static String target;
	static String date;
	/**
	 * Last name of the start directory's absolute path, put before each directory code in
	 * generated commands to make paths relative to the parent directory.
	 */
	static String rootName;
	static String compiler;
	/**
	 * Codes of directories holding .java files, collected across the whole recursion; children are
	 * added before their parent, so the root code "" comes last.
	 */
	static Vector<String> classDir=new Vector<String>();
	static Vector<String> jjDir=new Vector<String>();
	/**
	 * The z lists feed the zip target and the j lists feed the jar target, one list per image
	 * type.
	 */
	static Vector<String> zgifDir=new Vector<String>();
	static Vector<String> zjpgDir=new Vector<String>();
	static Vector<String> jgifDir=new Vector<String>();
	static Vector<String> jjpgDir=new Vector<String>();
	static boolean deprecation;
	static boolean ignore;
	static String[] options;

	/**
	 * Returns -1 when no Makefile is written, the count of .jj files plus 2 when a subdirectory
	 * returned a positive value, or the .jj count otherwise, so a positive result means grammar
	 * sources exist at or below this directory.
	 */
	static int enterDir(File dir, int level)
	{	try
		{ int i;
		// Dirs holds subdirectories that got a Makefile; javaDir holds "name.javadir "
		// prerequisites for subdirectories with grammar sources below them.
		Vector<String> Dirs=new Vector<String>(),classFiles=new Vector<String>(), jjFiles=new Vector<String>(), javaDir=new Vector<String>();
		String[] entries;
		int ng=0, nj=0, res=0;

			entries=dir.list(); System.out.println(dir.getPath());
			for (i=0; i<entries.length; i++)
			{	String name=entries[i]; File f=new File(dir,name);
				if (f.isDirectory())
				{	if (name.charAt(0)!='.')
					{	int j=enterDir(f,level+1);
						// A subdirectory without a Makefile is left out of every target here.
						if (j<0) continue;
						// Grammar-bearing subdirectories go first so the all target builds them
						// before the others, and res makes this level report grammar sources to
						// its parent.
						if (j>0) { Dirs.insertElementAt(name,0); javaDir.addElement(name+".javadir "); res=2; }
						else Dirs.addElement(name);
					}
				}
				else if (isExtFile(name,".java"))
				{ String name2=shortName(name)+".class ";
					// Entries end with a space so they can be printed straight into a prerequisite
					// list.
					if (!classFiles.contains(name2)) classFiles.addElement(name2);
				}
				else if (isExtFile(name,".gif"))
				{	ng++;
				}
				else if (isExtFile(name,".jpg"))
				{	nj++;
				}
				else if (isExtFile(name,".jj"))
				{ String name2=shortName(name)+".class ";
					// A grammar takes over any entry from its generated .java and moves it to the
					// front; Parser.jj with Parser.java gives one "Parser.class " first in the
					// list.
					if (classFiles.contains(name2)) classFiles.removeElement(name2);
					classFiles.insertElementAt(name2,0);
					jjFiles.addElement(shortName(name)+".java ");
				}
			}
			int nn=Dirs.size(), nc=classFiles.size(), nj1=jjFiles.size(), nd=javaDir.size();
			// Paths start with the "." of File("."), so the code is the rest: "./gui/icons" gives
			// "/gui/icons" and the root "." gives "".
			int n=dir.getPath().indexOf('.');
			if (n<0) { System.err.println(dir.getPath()); throw new Error("Bad path"); }
			String code=dir.getPath().substring(n+1);
			// A JMakefile saved by an earlier run supplies the answers and skips the prompt.
			if (ng+nj>0 && !getInfo(dir,code,zgifDir,zjpgDir,jgifDir,jjpgDir))
			{	boolean gz=false,jz=false,gj=false,jj=false, zgz=true,zjz=true,zgj=true,zjj=true;

				PrintWriter out1=null;
				try
				{	out1=new PrintWriter(new FileWriter(new File(dir,"JMakefile")));
					out1.println("# JMakefile produced by solridex.util.JMakefile\n"
									+"# It saves information requested to take or not the gif/jpg files of this directory\n");
				} catch (IOException e1) { System.out.println("JMakefile could not be created!"); }
				// With -ignore, a directory whose JMakefile cannot be written is skipped without
				// asking.
				if (out1==null && ignore)
				{	System.out.println(code+" ignored");
				}
				else
				{	System.out.print("File"); if (ng+nj>1) System.out.print('s');
					if (ng>0) System.out.print(" .gif"); if (nj>0) System.out.print(" .jpg");
					System.out.print(" found in ["+dir.getPath()+"]\nAdd ["+dir.getPath()
									+ "] in the zip(.java) and jar(.class) lists?(z/j/zj)");
					char c; int r;
					// Reads one input line; "zj" adds to both lists, and the z and j flags stop a
					// repeated letter from adding the same code twice.
					do
					{	r=System.in.read(); c=(char)r;
						if (c=='z')
						{	gz=jz=true;
							if (zgz && ng>0) { zgifDir.addElement(code); zgz=false; }
							if (zjz && nj>0) { zjpgDir.addElement(code); zjz=false; }
						}
						if (c=='j')
						{	gj=jj=true;
							if (zgj && ng>0) { jgifDir.addElement(code); zgj=false; }
							if (zjj && nj>0) { jjpgDir.addElement(code); zjj=false; }
						}
					}
					while (r>=0 && c!='\n');
					if (out1!=null)
					{	out1.println("gif.in.jar="+(gj && ng>0));
						out1.println("gif.in.zip="+(gz && ng>0));
						out1.println("jpg.in.jar="+(jj && nj>0));
						out1.println("jpg.in.zip="+(jz && nj>0));
						out1.flush(); out1.close();
						System.out.println("Information saved in "+code+File.separator+"JMakefile");
					}
				}
			}
			// Recorded after the recursion, so the top-level targets see every directory.
			if (nc>0) classDir.addElement(code); if (nj1>0) jjDir.addElement(code);
			if (nn+nc+nj1>0)
			{	System.out.print(dir.getPath()+" : ");
				if (nc>0) System.out.print(nc+" class file"+(nc>1?"s":""));
				if (nc>0 && nn>0) System.out.print(", ");
				if (nn>0) System.out.print(nn+" class director"+(nn>1?"ies":"y"));
				System.out.println();
				PrintWriter out=new PrintWriter(new FileWriter(new File(dir,"Makefile")));
				out.print("# Automatic Makefile created by solridex.util.JMakefile\n# "+date
							+"\n# directory : "+dir);
				// In a subdirectory, plain make goes back to the root first; level 2 gives "cd
				// ../../".
				if (level>0)
				{	String s=getBackPath(level);
					out.print("\n\nmain :\n\t@echo cd "+s+" ; cd "+s+" ; make -s");
				}
				out.print("\n\nall : ");
				for (i=0; i<nn; i++) out.print(Dirs.elementAt(i)+".dir ");
				for (i=0; i<nc; i++) out.print(classFiles.elementAt(i));
				if (level==0 && target!=null)
					out.print("\n\t@echo Starting "+target+" ; java "+target);
				out.print("\n\n");
				if (nj1+nd>0)
				{	out.print("javasrc : ");
					for (i=0; i<nd; i++) out.print(javaDir.elementAt(i));
					for (i=0; i<nj1; i++) out.print(jjFiles.elementAt(i));
					out.print("\n\n");
				}
				// By now every subdirectory has been processed, so the static lists hold the whole
				// tree.
				if (level==0)
				{	int nn2=classDir.size(), ng2=zgifDir.size(), nj2=zjpgDir.size();
					int ngg2=jgifDir.size(), njj2=jjpgDir.size();
					int nm=jjDir.size();
					if (nc>0)
					{	out.print("javadepend : ");
						if (nd+nj1>0) out.print("javasrc");
						out.print("\n\t@echo Compiling  ");
						// shortName cuts "Main.class " at its last dot, so with rootName "proj"
						// this prints "proj.Main".
						for (i=0; i<nc; i++) out.print(rootName+'.'+shortName(classFiles.elementAt(i).toString())+" ");
						out.print(" ; "+compiler+" -depend ");
						if (deprecation) out.print("-deprecation ");
						for (i=0; i<nc; i++) out.print(shortName(classFiles.elementAt(i).toString())+".java ");
						if (target!=null) out.print("; echo Starting "+target+" ; java "+target);
						out.print("\n\n");
					}
					out.print("jdoc :\n\t@cd .. ; ");
					if (nm>0)
					{	out.print("jjdoc ");
						for (i=0; i<nm; i++) out.print(rootName+jjDir.elementAt(i)+File.separatorChar+"*.jj ");
						out.print("; ");
					}
					if (nn2>0)
					{	out.print("javadoc ");
						for (i=0; i<nn2; i++) out.print(rootName+classDir.elementAt(i)+File.separatorChar+"*.java ");
					}
					out.print("\n\n");
					// The shell's date command adds a year-month-day suffix to the archive name
					// when make runs.
					out.print("zip :\n\t@cd .. ; zip -9 -r "+rootName+"`date +%y%m%d`.zip ");
					Vector<String> included=new Vector<String>();
					for (i=0; i<nm; i++)
					{	out.print(rootName+jjDir.elementAt(i)+File.separatorChar+"Makefile ");
						included.addElement(jjDir.elementAt(i));
						// Each grammar directory's Makefile and .jj files go into the source
						// archive.
						out.print(rootName+jjDir.elementAt(i)+File.separatorChar+"*.jj ");
					}
					for (i=0; i<nn2; i++)
					{	if (!included.contains(classDir.elementAt(i)))
						{	out.print(rootName+classDir.elementAt(i)+File.separatorChar+"Makefile ");
							included.addElement(classDir.elementAt(i));
						}
						out.print(rootName+classDir.elementAt(i)+File.separatorChar+"*.java ");
					}
					// The root's code is "", so the root Makefile is added here only when the root
					// holds neither .java nor .jj files.
					if (!included.contains("")) out.print(rootName+File.separatorChar+"Makefile ");
					for (i=0; i<ng2; i++) out.print(rootName+zgifDir.elementAt(i)+File.separatorChar+"*.gif ");
					for (i=0; i<nj2; i++) out.print(rootName+zjpgDir.elementAt(i)+File.separatorChar+"*.jpg ");
					out.print("\n\n");
					out.print("jar :\n\t@cd .. ; zip -9 -r "+rootName+".jar ");
					for (i=0; i<nn2; i++) out.print(rootName+classDir.elementAt(i)+File.separatorChar+"*.class ");
					for (i=0; i<ngg2; i++) out.print(rootName+jgifDir.elementAt(i)+File.separatorChar+"*.gif ");
					for (i=0; i<njj2; i++) out.print(rootName+jjpgDir.elementAt(i)+File.separatorChar+"*.jpg ");
					out.print("\n\n");
				}
				out.print("clear : ");
				for (i=0; i<nn; i++) out.print(Dirs.elementAt(i)+".clear ");
				out.print("\n\t@rm *~\n\n");
				out.print("clearclass : ");
				for (i=0; i<nn; i++) out.print(Dirs.elementAt(i)+".clearclass ");
				if (nc>0) out.print("\n\t@rm *.class ");
				// clearclass also deletes the .java files generated from grammars, since javacc
				// can rebuild them.
				if (nj1>0) for (i=0; i<nj1; i++) out.print(jjFiles.elementAt(i));
				out.print("\n\n");
				if (nj1>0)
					out.print("%.java : %.jj\n\t@echo Generating "+rootName+code+File.separator+"$*.java ; javacc $<\n\n");
				if (nd>0)
					out.print("%.javadir : %\n\t@cd $< ; make -s javasrc\n\n");
				if (nc>0)
				{	out.print("%.class : %.java\n\t@echo Compiling "+rootName+code.replace(File.separatorChar,'.')+".$* ; "+compiler+" ");
					if (deprecation) out.print("-deprecation ");
					for (i=0; i<options.length; i++) out.print(options[i]+" ");
					out.print("$<\n\n");
				}
				if (nn>0)
					out.print("%.dir : %\n\t"
						+"@cd $< ; make -s all\n\n"
						+"%.clear : %\n\t"
						+"@echo cd $< ; cd $< ; make -s -i clear ; echo cd ..\n\n"
						+"%.clearclass : %\n\t"
						+"@echo cd $< ; cd $< ; make -s -i clearclass ; echo cd ..\n\n");
				out.flush(); out.close();
				// A positive value tells the parent to treat this directory as holding grammar
				// sources.
				return nj1+res;
			}
			else return -1+res;
		} catch (Exception e) { System.err.println(e); } return -1;
	}

	/**
	 * Returns false only when the JMakefile cannot be read; otherwise each of the four saved keys,
	 * defaulting to "false", decides whether code joins the matching list.
	 */
	static boolean getInfo(File dir, String code, Vector<String> zgifDir, Vector<String> zjpgDir, Vector<String> jgifDir, Vector<String> jjpgDir)
	{ File f=new File(dir,"JMakefile"); PropertyResourceBundle p; Bundle b;
		try
		{	BufferedInputStream in=new BufferedInputStream(new FileInputStream(f));
			p=new PropertyResourceBundle(in); in.close();
			b=new ResourceLoader(p);
		} catch (IOException e) { System.out.println("Information file JMakefile not found!"); return false; }
		if (b.getBoolResource("gif.in.jar","false")) jgifDir.addElement(code);
		if (b.getBoolResource("gif.in.zip","false")) zgifDir.addElement(code);
		if (b.getBoolResource("jpg.in.jar","false")) jjpgDir.addElement(code);
		if (b.getBoolResource("jpg.in.zip","false")) zjpgDir.addElement(code);
		return true;
 	}

	// produces a string composed of as much ".." as the integer passed in
	public static String getBackPath(int level)
	{	if (level<1) return ".";
		StringBuffer b=new StringBuffer();
		// level 2 gives "../../" with the platform separator.
		for (int i=0; i<level; i++) b.append("..").append(File.separatorChar);
		return b.toString();
	}

	// indicates if the file (contained in a String) has the extension passed
	// in the next String parameter
	public static boolean isExtFile(String name, String ext)
	{	int n=name.lastIndexOf('.'); if (n<0) return false;
		// Compares from the last dot, so "a.tar.gz" matches ".gz" but not ".tar.gz", and the match
		// is case sensitive.
		return name.substring(n).equals(ext);
	}

	// returns a String containing the part before the last '.'
	public static String shortName(String name)
	{	int n=name.lastIndexOf('.'); if (n<0) return name;
		// "Main.class " gives "Main"; a name without a dot is returned unchanged.
		return name.substring(0,n);
	}

	// java solridex.util.JMakefile [target] [-deprecation] [-ignore] [-javac=compilationCommand] [-options [javaOptions]]
	//   produces in every java source directory a Makefile
	//   and a JMakefile which saves information concerning the .jpg and .gif files if they exist
	//   and in the current directory a Makefile with targets for zipping the sources and class files
	public static void main(String[] parameters)
	{	long i=System.currentTimeMillis(); Date d=new Date(i);
		// Splitting on dots and separators, "/home/u/proj/." yields "proj" as the last token,
		// which becomes rootName.
		File f=new File("."); StringTokenizer t=new StringTokenizer(f.getAbsolutePath(),"."+File.separatorChar);
		String[] params;
		CommandSorter c=new CommandSorter(parameters);
		options=c.getArgsAfter("-options"); compiler=c.getDefinition("-javac"); if (compiler==null) compiler="javac";
		if (parameters.length==0) System.out.println(
				"possible options: java solridex.util.JMakefile [target] [-deprecation] [-ignore] [-javac=newcompiler] [-options [java options]]\n"
				+"where -deprecation activates the -deprecation option of javac\n"
				+"      -javac=newcompiler gives a new compiler to use, but not for the -depend options\n"
				+"      -ignore says to ignore any gif/jpg directory which is write protected\n"
				+"      target is the class target to be run by java after the compilation\n"
				+"      -options gives options to the java compiler");
		deprecation=c.isDefined("-deprecation"); ignore=c.isDefined("-ignore"); params=c.getAllArgs();
		// The first plain argument is the class run after compilation; the date appears in every
		// Makefile header.
		if (params.length>0) target=params[0]; date=DateFormat.getDateInstance(DateFormat.FULL).format(d);
		rootName=t.nextToken(); while (t.hasMoreTokens()) rootName=t.nextToken(); enterDir(f,0);
	}
}
