/*
 * Wraps a reflected Method in an ObjectString and finds that method in a Java source string. Every
 * lookup passes JavaFinder.getSourcePos the method name and its parameter type names, as built by
 * ClassReflect.getNames with false. The getSource variants then take the substring of that same
 * source covered by the returned Interval.
 */
package solridex.reflect;

import solridex.util.Interval;
import solridex.util.ObjectString;

import java.lang.reflect.Method;

public class SortableMethod extends ObjectString { 
	public SortableMethod(Method method) { super(method); }
	
	/**
	 * The third value given to ObjectString is the modifier text from ClassReflect.getModifiers
	 * with str appended after it.
	 */
	SortableMethod(Method method, String str) { 
		super(method, str, ClassReflect.getModifiers(method).append(str).toString());
	}
	
	public Method getMethod() { return (Method)getObject(); } 
	
	public String getSource(String source) {
		Method method = getMethod();
		return JavaFinder.getSourcePos(
				method.getName(),
				ClassReflect.getNames(method.getParameterTypes(),false),
				source).substring(source);
	}
	
	public Interval getSourcePos(String source) {
		Method method = getMethod();
		return JavaFinder.getSourcePos(
				method.getName(),
				ClassReflect.getNames(method.getParameterTypes(),false),
				source);
	}	
	
	public static Interval getSourcePos(String source, Method method) {
		return JavaFinder.getSourcePos(
				method.getName(),ClassReflect.getNames(method.getParameterTypes(),false),
				source);
	}

	public static String getSource(String source, Method method) {
		return JavaFinder.getSourcePos(
			method.getName(),ClassReflect.getNames(method.getParameterTypes(),false),
			source).substring(source);
	}
}
