package solridex.reflect;

import solridex.util.Assistant;

/** <P>A Decompiler interface for non-interactive decompilers classes.</P> */

public interface Decompiler {

    /** Set to decompile mode. */

    public void setDecompile();

    /** Set to disassemble mode. */

    public void setDisassemble();

    /**
     * @return the decompiled source code
     */

    public String decompileClass(Class clazz);

    /** @return the name of the decompiler. */

    public String getDecompilerName();

    /** Setup the decompiler interactive setup parameters. */

    public void setupOptions(Assistant helper);

    /** Indicates if setupOptions(Assistant) should be called. */

    public boolean hasOptions();

} // end of Decompiler
