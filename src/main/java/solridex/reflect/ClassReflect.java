package solridex.reflect;

import solridex.util.Bundle;
import solridex.util.Sorter;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/** An utility that uses reflection to get the list of constructors,
 * fields, methods, inheritance tree, etc., in a Java Class. The items
 * are packed in String arrays to facilitate the printouts. The class
 * items can be filtered by access/modifiers, sorted, and shown with
 * short/long names. */

public class ClassReflect
{
    static boolean shorterNames = true;
    static boolean shorterTypes = true;
    static boolean doSort = true;
    static boolean sortModifiers = false;

    public static final Class STRING = getClass("java.lang.String");
    public static final Class CHAR = char.class;
    public static final Class CHARACTER = getClass("java.lang.Character");
    public static final Class STRINGBUFFER = getClass("java.lang.StringBuffer");
    public static final Class COLOR = getClass("java.awt.Color");

    // used to filter the modifiers & access levels of the items
    public static final int PACKAGE = Modifier.PRIVATE | Modifier.PROTECTED | Modifier.PUBLIC;
    /**
     * Compared by equality only, in take(int), as a pass-all marker. It is not a bit mask like
     * PACKAGE.
     */
    public static final int ALLACCESS = 14;
    /**
     * Tri-state values for the modifier filters below.
     */
    public static final int YES = 1;
    public static final int NO = 2;
    public static final int ANY = 0;

    /**
     * Only public members are listed until the filter is changed. main switches it to ALLACCESS.
     */
    static int accessFlag = Modifier.PUBLIC;
    static int finalFlag = ANY;
    static int staticFlag = ANY;
    static int abstractFlag  = ANY;
    static int nativeFlag = ANY;
    static int synchronizedFlag = ANY;
    static int transientFlag  = ANY;
    static int volatileFlag = ANY;

    static Hashtable colorTable = new Hashtable();

    // maps the Color constants to their field names
    static {
	// This block must stay below the COLOR constant. Static initializers run in textual order, so
	// moving it higher would leave COLOR null here, and the outer catch would quietly leave
	// colorTable empty.
	try{
	    final Field[] colors = ClassReflect.COLOR.getFields();
	    for(int c = 0; c < colors.length; c++){
		if(colors[c].getType().getName().equals("java.awt.Color")){
		    try{
			// Color.equals compares the RGB value, so constants with equal colors (such as red and
			// RED) share one key and the later put wins. Which name survives follows getFields()
			// order, which is unspecified.
			colorTable.put(colors[c].get(null), colors[c].getName());
		    } // end of try
		    catch(Exception exc){}
		}
	    }
	}
	catch(Exception exc){}
    }

    /** Simple utility to get a Class by its name String. Has no
     * checked Exception as Class.forName() */

    public static Class getClass(String name){
	// Any Throwable, including linkage errors, gives null. A class that is found is also
	// initialized.
	try{ return(Class.forName(name)); }
	catch(Throwable exc){ return(null); }
    }

    /** declares what class does the class reflection to obtain the
     * variables */

    Class theClass;

    public ClassReflect(Class clazz){
	theClass = clazz;
    }

    /** @return the wrapped Class as a String */

    public String toString(){
	return(getString(theClass));
    }
    
    /** @return the wrapped Class */

    public Class getWrappedClass(){
	return(theClass);
    }

    /** @return a ClassReflect's constructors Array of Constructor
     * objects. @see #getConstructors(Class) */

    public Constructor[] getConstructors(){
	return(getConstructors(theClass));
    }

    /** @return a ClassReflect's fields Array of Field objects. @see 
     * #getFields(Class) */

    public Field[] getFields(){
	return(getFields(theClass));
    }

    /** @return a ClassReflect's methods Array of Method
     * objects. @see #getMethods(Class) */

    public Method[] getMethods(){
	return(getMethods(theClass));
    }

    /** @return an Array of the Class and its superclasses. @see
     * #getHierarchy(Class) */

    public Class[] getHierarchy(){
	return(getHierarchy(theClass));
    }

    /** @return an Array of the interfaces the Class implements */

    public Class[] getInterfaces(){
	// Only interfaces named directly by this class, not those inherited from superclasses.
	return(theClass.getInterfaces());
    }
    
    /** @return an Array of the Class and its superclasses */

    public static Class[] getHierarchy(Class clazz){
	Vector hier = new Vector();

	// Starts with the class itself and ends at Object. Interfaces and primitives have no
	// superclass, so they yield a one-element array, and a null class yields an empty one.
	for(Class loop = clazz;
	    null != loop;
	    loop = loop.getSuperclass())
	    {    hier.addElement(loop);    }

	Class[] ret = new Class[hier.size()];
	hier.copyInto(ret);
	return(ret);
    }

    /** Recursively checks if Class argument is implementation of an
     * Interface by its tree (like instanceof) */

    public static boolean isImplementationOf(Class clazz, String theInterface){
	if(clazz == null)    return(false);

	// Names are compared, not Class objects. The class passed in does not count as implementing
	// itself, so an interface tested against its own name gives false.
	Class[] interfaces = clazz.getInterfaces();
	for(int i = 0; i < interfaces.length; i++){
	    if(interfaces[i].getName().equals(theInterface) ||
	       isImplementationOf(interfaces[i], theInterface)){    return(true);    }
	}

	Class superClass = clazz.getSuperclass();
	if(superClass == null)    return(false);

	return(isImplementationOf(superClass, theInterface));
    }

    /** Recursively checks if Class argument is extension of an Class
     * by its tree (like instanceof) */

    public static boolean isExtensionOf(Class clazz, Class ancestor){
	// ancestor must not be null. The match is by name, so same-named classes from different
	// loaders also match.
	String name = ancestor.getName();

	if(clazz != null &&
	   (clazz.getName().equals(name) ||
	    isExtensionOf(clazz.getSuperclass(), name)))
	    {    return(true);    }

	return(false);
    }

    /** Recursively checks if Class argument is extension of an Class
     * by its tree (like instanceof) */

    public static boolean isExtensionOf(Class clazz, String theClass){
	if(clazz != null &&
	   (clazz.getName().equals(theClass) ||
	    isExtensionOf(clazz.getSuperclass(), theClass)))
	    {    return(true);    }

	return(false);
    }

    /** @return if the class argument is the same as the String */

    public static boolean isSameClass(Class clazz, String theClass){
	return(clazz.getName().equals(theClass));
    }

    // display and sort settings
    public static void setShorterNames(boolean val){
	// Every setter and getter below locks on the String Class object, so they all share that one
	// monitor.
	synchronized(STRING){ shorterNames = val; }
    }
    public static boolean isShorterNames(){
	synchronized(STRING){ return(shorterNames); }
    }
    public static void setShorterTypes(boolean val){
	synchronized(STRING){ shorterTypes = val; }
    }
    public static boolean isShorterTypes(){
	synchronized(STRING){ return(shorterTypes); }
    }
    public static void enableSort(boolean val){
	synchronized(STRING){ doSort = val; }
    }
    public static boolean isSortEnabled(){
	synchronized(STRING){ return(doSort); }
    }
    public static void enableSortModifiers(boolean val){
	synchronized(STRING){ sortModifiers = val; }
    }
    public static boolean isSortModifiers(){
	synchronized(STRING){ return(sortModifiers); }
    }

    // access, mods filters
    public static void setAccessFilter(int arg){
	synchronized(STRING){ accessFlag = arg; }
    }
    public static int getAccessFilter(){
	synchronized(STRING){ return(accessFlag); }
    }
    public static void setAbstractFilter(int arg){
	synchronized(STRING){ abstractFlag = arg; }
    }
    public static int getAbstractFilter(){
	synchronized(STRING){ return(abstractFlag); }
    }
    public static void setFinalFilter(int arg){
	synchronized(STRING){ finalFlag = arg; }
    }
    public static int getFinalFilter(){
	synchronized(STRING){ return(finalFlag); }
    }
    public static void setStaticFilter(int arg){
	synchronized(STRING){ staticFlag = arg; }
    }
    public static int getStaticFilter(){
	synchronized(STRING){ return(staticFlag); }
    }
    public static void setNativeFilter(int arg){
	synchronized(STRING){ nativeFlag = arg; }
    }
    public static int getNativeFilter(){
	synchronized(STRING){ return(nativeFlag); }
    }
    public static void setSynchronizedFilter(int arg){
	synchronized(STRING){ synchronizedFlag = arg; }
    }
    public static int getSynchronizedFilter(){
	synchronized(STRING){ return(synchronizedFlag); }
    }
    public static void setTransientFilter(int arg){
	synchronized(STRING){ transientFlag = arg; }
    }
    public static int getTransientFilter(){
	synchronized(STRING){ return(transientFlag); }
    }
    public static void setVolatileFilter(int arg){
	synchronized(STRING){ volatileFlag = arg; }
    }
    public static int getVolatileFilter(){
	synchronized(STRING){ return(volatileFlag); }
    }

    public static SortableClass getSortableClass(Class clazz){
	SortableClass ret = new SortableClass(clazz, getString(clazz));

	// With sortModifiers on, the sort string becomes the wrapper's getObjectString() in place of
	// getString(clazz).
	if(sortModifiers)    ret.setString(ret.getObjectString());

	return(ret);
    }

    public static String getString(Class clazz){
	int dimensions = 0;
	// Class.getName() on an array gives the internal form, so dimensions are counted and re-added
	// as "[]". For example, a two-dimensional String array prints as "String[][]" when shorter
	// types are on.
	while(clazz.isArray()){
	    clazz = clazz.getComponentType();
	    dimensions++;
	}
    
	// if prettier names, cut the package to get the class' name
	String ret = (shorterTypes ?
		      Bundle.shortName(clazz.getName(), '.') :
		      clazz.getName());

	if(dimensions > 0){
	    StringBuffer sb = new StringBuffer(ret);
	    for(int i = 0; i < dimensions; i++)
		{    sb.append("[]");    }
	    return(sb.toString());
	}

	return(ret);
    }

    public static StringBuffer getModifiers(Class clazz){
	// get and show the modifiers; if not an interface, it's a class
	int modifiers = clazz.getModifiers();
	StringBuffer ret = new StringBuffer(Modifier.toString(modifiers));
	// The space is added only when there are modifiers, so there is no leading blank before
	// "class".
	if(ret.length() > 0)    ret.append(' ');

	// Interfaces and primitives get no "class" word; Modifier.toString already spells "interface"
	// for interfaces.
	if(!clazz.isInterface() && !clazz.isPrimitive())
	    {    ret.append("class ");    }

	return(ret);
    }

    public static SortableMethod getSortableMethod(Method method){
	SortableMethod ret = new SortableMethod(method, getString(method));
	if(sortModifiers)    ret.setString(ret.getObjectString());

	return(ret);
    }

    public static String getString(Method method){
	StringBuffer sb = new StringBuffer(128);

	// get the return type & arguments Class[]
	sb.append(getString(method.getReturnType())).append(' ');

	// use shorter names by ommiting this belonging class
	if(!shorterNames)
	    {    sb.append(getString(method.getDeclaringClass())).append('.');    }
	// With shorterTypes on and shorterNames off, Thread.run() prints as "void Thread.run()".
	sb.append(method.getName()).append('(');
	putString(method.getParameterTypes(), sb);
	sb.append(')');

	// plug the exceptions Class[] on the output
	Class[] exceptions = method.getExceptionTypes();
	if(exceptions.length > 0){
	    sb.append(" throws ");
	    putString(exceptions, sb);
	}

	return(sb.toString());
    }

    public static StringBuffer getModifiers(Method method){
	int modifiers = method.getModifiers();
	StringBuffer sb = new StringBuffer(128);

	// show the modifiers, if any
	if(modifiers != 0)    sb.append(Modifier.toString(modifiers)).append(' ');

	return(sb);
    }

    public static SortableField getSortableField(Field field){
	SortableField ret = new SortableField(field, getString(field));
	if(sortModifiers)    ret.setString(ret.getObjectString());

	return(ret);
    }

    public static String getString(Field field){
	// get the modifiers
	int modifiers = field.getModifiers();
	StringBuffer sb = new StringBuffer(64);

	// get the field type
	Class fieldClass = field.getType();
	sb.append(getString(fieldClass)).append(' ');

	// use shorter names by ommiting this belonging class
	if(!shorterNames)
	    {    sb.append(getString(field.getDeclaringClass())).append('.');    }

	sb.append(field.getName());

	// if public & static, get/show value
	if(Modifier.isPublic(modifiers) &&
	   Modifier.isStatic(modifiers)){
	    try{
		// Reading a static field initializes its declaring class if needed, so listing a class's
		// fields can run that class's static initializer.
		Object value = field.get(null);
		sb.append('=');

		if(value == null)
		    {    sb.append("null");    }
		else if(fieldClass.equals(STRING) || fieldClass.equals(STRINGBUFFER))
		    {    sb.append('"').append(value).append('"');    }
		else if(fieldClass.equals(CHAR) || fieldClass.equals(CHARACTER))
		    {    sb.append('\'').append(value).append('\'');    }

		else if(fieldClass.equals(COLOR)){
		    String name = getColorName((Color) value);

		    // A Color with no entry in colorTable, or any Color when the table is empty, prints
		    // through Color.toString(). A named one prints as "Color.red" with shorter types.
		    if(name != null)
			{    sb.append(getString(COLOR)).append('.').append(name);    }
		    else    sb.append(value);
		}

		else    sb.append(value);
            }
	    catch(Exception exc){ System.err.println(exc); }
	}

	return(sb.toString());
    }

    public static String getColorName(Color color){
	if(color == null) return(null);

	Object value = colorTable.get(color);
	if(value == null) return(null);
	return(value.toString());
    }

    public static StringBuffer getModifiers(Field field){
	StringBuffer sb = new StringBuffer(64);

	// get access/modifiers
	int modifiers = field.getModifiers();
	if(modifiers != 0)    sb.append(Modifier.toString(modifiers)).append(' ');

	return(sb);
    }

    public static SortableConstructor getSortableConstructor(Constructor constructor){
	SortableConstructor ret = new SortableConstructor(constructor, getString(constructor));
	if(sortModifiers)    ret.setString(ret.getObjectString());

	return(ret);
    }

    public static String getString(Constructor constructor){
	// get the return type & arguments Class[]
	StringBuffer sb = new StringBuffer(64);
	// The declaring class serves as the constructor's name; it follows shorterTypes, while
	// shorterNames does not apply.
	sb.append(getString(constructor.getDeclaringClass()));
	sb.append('(');
	putString(constructor.getParameterTypes(), sb);
	sb.append(')');

	// plug the exceptions Class[] on the output
	Class[] exceptions = constructor.getExceptionTypes();
	if(exceptions.length > 0){
	    sb.append(" throws ");
	    putString(exceptions, sb);
	}

	return(sb.toString());
    }

    public static StringBuffer getModifiers(Constructor constructor){
	StringBuffer sb = new StringBuffer(64);
	int modifiers = constructor.getModifiers();
	if(modifiers != 0)    sb.append(Modifier.toString(modifiers)).append(' ');
	return(sb);
    }

    /** plug a Class[] into a StringBuffer by commas separeting them */

    public static void putString(Class[] array, StringBuffer sb){
	// last is -1 for an empty array, so nothing is written. Separators are bare commas, as in
	// "int,String".
	int last = array.length - 1;
	for(int a = 0; a < array.length; a++){
	    sb.append(getString(array[a]));
	    if(a < last)    sb.append(',');
	}
    }

    // accessory methods

    public static String[] getShortNames(Class[] classes){
	return(getNames(classes, true));
    }

    public static String[] getNames(Class[] classes, boolean shorterTypes){
	// shorterTypes is swapped for the loop and then put back, so the global setting is unchanged
	// afterwards.
	boolean oldType = ClassReflect.shorterTypes;
	String[] ret = new String[classes.length];
	ClassReflect.shorterTypes = shorterTypes;

	for(int s = 0; s < ret.length; s++)
	    {    ret[s] = getString(classes[s]);    }

	ClassReflect.shorterTypes = oldType;
	return(ret);
    }

    public static String[] getShortNames(String[] names){
	String[] ret = new String[names.length];
	for(int s = 0; s < ret.length; s++){
	    ret[s] = Bundle.shortName(names[s], '.');
	}
	return(ret);
    }

    public static String[] getNames(Class[] classes){
	return(getNames(classes, false));
    }

    public static String[] getStrings(Method[] methods){
	String[] ret = new String[methods.length];
	for(int i = 0; i < ret.length; i++)
	    {    ret[i] = getModifiers(methods[i]).append(getString(methods[i])).toString();    }
	return(ret);
    }

    public static String[] getStrings(Field[] fields){
	String[] ret = new String[fields.length];
	for(int i = 0; i < fields.length; i++)
	    {    ret[i] = getModifiers(fields[i]).append(getString(fields[i])).toString();    }
	return(ret);
    }

    public static String[] getStrings(Constructor[] constructors){
	String[] ret = new String[constructors.length];
	for(int i = 0; i < constructors.length; i++){
	    ret[i] = getModifiers(constructors[i]).append(getString(constructors[i])).
		toString();
	}
	return(ret);
    }

    public static String[] getStrings(Class[] classes){
	String[] ret = new String[classes.length];
	for(int i = 0; i < classes.length; i++)
	    {    ret[i] = getModifiers(classes[i]).append(getString(classes[i])).toString();    }
	return(ret);
    }

    public static SortableMethod[] getSortableMethods(Method[] methods){
	SortableMethod[] ret = new SortableMethod[methods.length];
	for(int i = 0; i < ret.length; i++)
	    {    ret[i] = getSortableMethod(methods[i]);    }
	return(ret);
    }

    public static SortableField[] getSortableFields(Field[] fields){
	SortableField[] ret = new SortableField[fields.length];
	for(int i = 0; i < fields.length; i++)
	    {    ret[i] = getSortableField(fields[i]);    }
	return(ret);
    }

    public static SortableConstructor[] getSortableConstructors(Constructor[] constructors){
	SortableConstructor[] ret = new SortableConstructor[constructors.length];
	for(int i = 0; i < constructors.length; i++)
	    {    ret[i] = getSortableConstructor(constructors[i]);    }
	return(ret);
    }

    public static SortableClass[] getSortableClasses(Class[] classes){
	SortableClass[] ret = new SortableClass[classes.length];
	for(int i = 0; i < classes.length; i++)
	    {    ret[i] = getSortableClass(classes[i]);    }
	return(ret);
    }

    // methods used to filter the access/modifiers levels

    static boolean take(int flag, boolean val){
	// Tri-state test: ANY passes everything, YES requires the modifier, and NO requires its
	// absence. Any other flag value rejects every member.
	if(flag == ANY ||
	   (flag == YES && val == true) ||
	   (flag == NO && val == false))
	    {    return(true);    }

	return(false);
    }

    static boolean take(int access){
	// accessFlag must equal exactly one of these constants, and a combination such as
	// PUBLIC|PROTECTED matches nothing. PACKAGE matches members with none of the three access bits
	// set.
	if(accessFlag == ALLACCESS ||
	   (accessFlag == Modifier.PUBLIC && Modifier.isPublic(access)) ||
	   (accessFlag == Modifier.PROTECTED && Modifier.isProtected(access)) ||
	   (accessFlag == Modifier.PRIVATE && Modifier.isPrivate(access)) ||
	   (accessFlag == PACKAGE && (access & PACKAGE) == 0))
	    {    return(true);    }

	return(false);
    }

    /** Uses reflection to get the fields for the Class
     * specified. Salient effect is various attributes filtering. */

    public static Field[] getFields(Class theClass){
	try{
	    // Only fields declared by this class, of any access, are considered; inherited fields are
	    // not. The final, static, transient and volatile filters are checked before access.
	    Field[] fields = theClass.getDeclaredFields();
	    Vector fieldsVector = new Vector(fields.length);
	    for(int i = 0; i < fields.length; i++){
		int modifiers = fields[i].getModifiers();
		boolean take = true;
		int flag = finalFlag;
		boolean test = Modifier.isFinal(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = staticFlag;
		test = Modifier.isStatic(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = transientFlag;
		test = Modifier.isTransient(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = volatileFlag;
		test = Modifier.isVolatile(modifiers);
		if(take &&
		   (flag == ANY || (flag == YES && test) || (flag == NO && test != true)) &&
		   take(modifiers))
		    {    fieldsVector.addElement(fields[i]);    }
	    }

	    fields = new Field[fieldsVector.size()];
	    fieldsVector.copyInto(fields);
	    return(fields);
	}
	catch(SecurityException exc){    return(new Field[0]);    }
	catch(NullPointerException exc){
	    // A null class lands here. The message is printed and an empty array is returned, as for a
	    // SecurityException.
	    System.err.println(new StringBuffer("getFields(").
			       append(theClass == null ? "null" : getString(theClass)).
			       append("):").append(exc));
	}
	return(new Field[0]);
    }

    /** Uses reflection to get the constructors for the Class
     * specified. Salient effect is various attributes filtering. */

    public static Constructor[] getConstructors(Class theClass){
	try{
	    Constructor[] constructors = theClass.getDeclaredConstructors();
	    Vector constructorsVector = new Vector(constructors.length);
	    for(int i = 0; i < constructors.length; i++){
		// get the desired constructors only
		int modifiers = constructors[i].getModifiers();
		// Constructors are never final, so finalFlag YES rejects every constructor and NO passes
		// them all. Only the final and access filters apply here.
		boolean take = false;
		int flag = finalFlag;
		boolean test = Modifier.isFinal(modifiers);
		if(flag == ANY || (flag == YES && test) || (flag == NO && test != true))
		    {    take = true;    }

		if(take && take(modifiers))
		    {    constructorsVector.addElement(constructors[i]);    }
	    }

	    constructors = new Constructor[constructorsVector.size()];
	    constructorsVector.copyInto(constructors);
	    return(constructors);
	}
	catch(SecurityException exc){    return(new Constructor[0]);    }
	catch(NullPointerException exc){
	    System.err.println(new StringBuffer("getConstructors(").
			       append(theClass == null ? "null" : getString(theClass)).
			       append("):").append(exc));
	}
	return(new Constructor[0]);
    }

    /** Uses reflection to get the methods for the Class
     * specified. Salient effect is various attributes filtering. */

    public static Method[] getMethods(Class theClass){
	try{
	    // Declared methods only: inherited ones are left out, and getHierarchy gives the
	    // superclasses to walk.
	    Method[] methods = theClass.getDeclaredMethods();
	    Vector methodsVector = new Vector(methods.length);

	    for(int i = 0; i < methods.length; i++){
		int modifiers = methods[i].getModifiers();
		boolean test = Modifier.isAbstract(modifiers);
		boolean take = true;

		int flag = abstractFlag;
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = finalFlag;
		test = Modifier.isFinal(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = nativeFlag;
		test = Modifier.isNative(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = staticFlag;
		test = Modifier.isStatic(modifiers);
		if(!(flag == ANY || (flag == YES && test) || (flag == NO && test != true)))
		    {    take = false;    }

		flag = synchronizedFlag;
		test = Modifier.isSynchronized(modifiers);
		if(take &&
		   (flag == ANY || (flag == YES && test) || (flag == NO && test != true)) &&
		   take(modifiers))
		    {    methodsVector.addElement(methods[i]);    }
	    }

	    methods = new Method[methodsVector.size()];
	    methodsVector.copyInto(methods);
	    return(methods);
	}
	catch(SecurityException exc){    return(new Method[0]);    }
	catch(NullPointerException exc){
	    System.err.println(new StringBuffer("getMethods(").
			       append(theClass == null ? "null" : getString(theClass)).
			       append("):").append(exc));
	}
	return(new Method[0]);
    }

    /** First asks for the name as a fully qualified class name;
     * failing that (or when searching all), tries again prepending
     * each of the prefixed packages (as in PackageFinder). When not
     * searching all, the first class found is returned alone.
     *
     * @return Class[] of the found classes */

    public static Class[] findClasses(String name, boolean searchAll){
	// An empty name yields no classes and a null name throws NullPointerException. Leading dots
	// are stripped one per call ("..Foo" searches "Foo"), and a trailing dot yields none.
	if(name.length() == 0)    return(new Class[0]);

	// check the name to execute some simple fixes
	if(name.charAt(0) == '.')    return(findClasses((name.substring(1)), searchAll));
	if(name.charAt(name.length() - 1) == '.')    return(new Class[0]);

	Vector classes = null;
	if(searchAll)    classes = new Vector();

	StringBuffer sb = new StringBuffer(32);
	String prefix;
	
	// The bare name is tried before any prefix, and in single mode the first success returns at
	// once. Throwable is caught because Class.forName, which also initializes the class, can throw
	// linkage and initializer errors.
	try{
	    if(searchAll) classes.addElement(Class.forName(name));
	    else    return(new Class[] {Class.forName(name)});
	} // end of try
	catch(Throwable exc){}

	String[] prefixes = PackageFinder.getPrefixedPackages();
	for(int p = 0; p < prefixes.length; p++){
	    try{
		sb.setLength(0);
		prefix = prefixes[p];

		// The prefix is joined to the name with no separator added.
		if(searchAll) sb.append(prefix).append(name);
		else    return(new Class[] {Class.forName(prefix + name)});

		Class clazz = Class.forName(sb.toString());
		// A class reached by both the bare name and a prefix is listed once.
		if(!classes.contains(clazz))    classes.addElement(clazz);
	    } // end of try
	    catch(Throwable exc){}
	}

	// classes is null only in single mode, when neither the bare name nor any prefix resolved.
	if(classes == null) return(new Class[0]);

	Class[] ret = new Class[classes.size()];
	classes.copyInto(ret);
	return(ret);
    }

    public static void main(String[] argv){
	// With no arguments, argv[0] throws ArrayIndexOutOfBoundsException, which the catch below
	// reports along with the usage line.
	try{
	    Sorter.setListSeparator("\n  ");
	    Sorter.setQuoted(false);
	    int index = 0;
	    boolean searchAll = true;

	    // try to get the first element as a switch
	    if(argv[0].equals("-one")){
		index++;
		searchAll = false;
	    }

	    System.out.println(new StringBuffer("Searching ").append(argv[index]).
			       append(" in ").
			       append(PackageFinder.getPrefixedPackages().length).
			       append(" packages...").toString());

	    Class[] found = findClasses(argv[index], searchAll);
	    // The filters are static, so this applies to every listing below and stays in effect for
	    // the rest of the run.
	    setAccessFilter(ALLACCESS);
	    
	    System.out.println(Sorter.toString(getStrings(found)));

	    for(int i = 0; i < found.length; i++){

		System.out.println(new StringBuffer("********** ").append(found[i]).toString());

		System.out.println(new StringBuffer("********** constructors *********\n").
			      append(Sorter.toString(Sorter.sortI(getSortableConstructors(getConstructors(found[i]))))).toString());

		System.out.println(new StringBuffer("********** fields *********\n").
			      append(Sorter.toString(Sorter.sortI(getSortableFields(getFields(found[i]))))).toString());

		System.out.println(new StringBuffer("********** methods *********\n").
			      append(Sorter.toString(Sorter.sortI(getSortableMethods(getMethods(found[i]))))).toString());
	    }
	}
	catch(Exception exc){
	    System.out.println(exc);
	    System.out.println("Usage: java solridex.reflect.ClassReflect [-one] className");
	} // end of try
    }

} // end of ClassReflect
