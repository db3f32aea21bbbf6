/*
 * Wraps a reflected Constructor in an ObjectString and finds that constructor's text in a Java
 * source string. The instance and static lookups work the same way: they pass
 * JavaFinder.getSourcePos the declaring class name, shortened by Bundle.shortName on '.', together
 * with the parameter type names. The getSource variants then cut the matching Interval out of that
 * same source.
 */
package solridex.reflect;

import solridex.util.Bundle;
import solridex.util.Interval;
import solridex.util.ObjectString;

import java.lang.reflect.Constructor;

public class SortableConstructor extends ObjectString { 
	public SortableConstructor(Constructor constructor) { super(constructor); }
	
	/**
	 * The third value given to ObjectString is the text from ClassReflect.getModifiers with str
	 * appended after it.
	 */
	SortableConstructor(Constructor constructor, String str) { 
		super(constructor, str, ClassReflect.getModifiers(constructor).append(str).toString());
	}
	
	public Constructor getConstructor() { return (Constructor)getObject(); } 
	
	/**
	 * The class name is the lookup key because a constructor is written under its class's name in
	 * source.
	 */
	public String getSource(String source) {
		Constructor constructor = getConstructor();
		return JavaFinder.getSourcePos(
				Bundle.shortName(constructor.getDeclaringClass().getName(),'.'),
				ClassReflect.getNames(constructor.getParameterTypes(),false),
				source).substring(source);
	}
	
	public Interval getSourcePos(String source) {
		Constructor constructor = getConstructor();
		return JavaFinder.getSourcePos(
				Bundle.shortName(constructor.getDeclaringClass().getName(),'.'),
				ClassReflect.getNames(constructor.getParameterTypes(),false),
				source);
	}	
	
	/**
	 * Same as the instance getSourcePos, but usable without wrapping the Constructor first.
	 */
	public static Interval getSourcePos(String source, Constructor constructor) {
		return JavaFinder.getSourcePos(
				Bundle.shortName(constructor.getDeclaringClass().getName(),'.'),
				ClassReflect.getNames(constructor.getParameterTypes(),false),
				source);
	}

	public static String getSource(String source, Constructor constructor) {
		return JavaFinder.getSourcePos(
			Bundle.shortName(constructor.getDeclaringClass().getName(),'.'),
			ClassReflect.getNames(constructor.getParameterTypes(),false),
			source).substring(source);
	}
}
