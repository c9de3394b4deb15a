package packageguard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the outside packageguard library, which is not to be had here. It invokes the method
 * on the receiver with the arguments, as the app's callers expect, and intercepts nothing.
 */
public final class ReflectionProxy {

	private ReflectionProxy() {
	}

	public static Object invokeIntercepted(Method method, Object receiver, Object[] args)
			throws InvocationTargetException, IllegalAccessException {
		return method.invoke(receiver, args);
	}
}
