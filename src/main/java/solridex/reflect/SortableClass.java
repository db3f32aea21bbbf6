/*
 * Holds a class, its string, and that string prefixed by the class's modifiers.
 */
package solridex.reflect;

import solridex.util.ObjectString;

public class SortableClass extends ObjectString {

	SortableClass(Class clazz, String str) {
		super(clazz, str, ClassReflect.getModifiers(clazz).append(str).toString());
	}
}
