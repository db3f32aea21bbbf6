package solridex.util;

import java.lang.reflect.Field;

/**
* Implement this interface to let Bundle access the data fields.
**/

public interface DataResourceAccessible {
	
	public void set(Field f, Object object) throws IllegalAccessException ;

	public Object get(Field f) throws IllegalAccessException ;
	
}
