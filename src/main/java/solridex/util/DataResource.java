package solridex.util;

import java.lang.reflect.Field;

/**
* Basic implementation giving access to the fields of this object.
**/

public class DataResource implements DataResourceAccessible {

	public void set(Field f, Object object) throws IllegalAccessException {
		f.set(this, object);
	}
	
	public Object get(Field f) throws IllegalAccessException {
		return f.get(this);
	}
	
}
