// Stand-in for the Mocha decompiler (outside code no registry serves): the switches MochaGate sets from -v/-d and its options dialog.
package mocha;

public class Decompiler
{
	public static boolean verbose = false;	// progress lines on System.out
	public static boolean debug   = false;	// keeps CFR's comments in the source
}
