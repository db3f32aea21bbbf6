package solridex.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Binds a public method, looked up by name and parameter types, to the
	object it is invoked on.
*/
public class ObjectMethod {
	Method method;
	Object invoker;

	public ObjectMethod(Object invoker, String methodName, Class[] methodArgs)
		throws NoSuchMethodException, SecurityException
	{
		method = invoker.getClass().getMethod(methodName, methodArgs);
		this.invoker = invoker;
		
	}

	public Object invoke(Object[] methodArgs) 
		throws IllegalAccessException, IllegalArgumentException,
		InvocationTargetException
	{
		return method.invoke(invoker, methodArgs);
	}

	public String toString() {return method.toString();}
}
