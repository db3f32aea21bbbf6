package solridex.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Binds a public method, looked up by name and parameter types, to the
	object it is invoked on.
*/
public class ObjectMethod {
	Method method;
	Object target;

	/**
	 * Only public methods of the target's runtime class, inherited ones included, are found. A
	 * null target throws NullPointerException.
	 */
	public ObjectMethod(Object target, String methodName, Class[] methodArgs)
		throws NoSuchMethodException, SecurityException
	{
		method = target.getClass().getMethod(methodName, methodArgs);
		this.target = target;
		
	}

	public Object invoke(Object[] methodArgs) 
		throws IllegalAccessException, IllegalArgumentException,
		InvocationTargetException
	{
		// Exceptions thrown by the method arrive wrapped in InvocationTargetException.
		return method.invoke(target, methodArgs);
	}

	public String toString() {return method.toString();}
}
