/*
 * Wraps a reflected Field in an ObjectString; the package-private constructor puts the field's
 * modifier text in front of str.
 */
package solridex.reflect;

import solridex.util.ObjectString;

import java.lang.reflect.Field;

public class SortableField extends ObjectString {
	
	public SortableField(Field field) { super(field); }
			
	SortableField(Field field, String str) { 
		super(field, str, ClassReflect.getModifiers(field).append(str).toString());
	}
	
	public Field getField() { return (Field)getObject(); }
}
