/*
 * Calls methods by reflection with fallbacks. importClassNoThrow loads a class and caches it under
 * its simple name, which invokeStaticMethodNoThrow then uses as its lookup key. The NoThrow and
 * def-taking variants log any throwable and return their default instead. Methods are found either
 * by exact parameter types through getMethod or by matching arguments through findMethod. invoke
 * unwraps the target's own exception so callers see it directly.
 */
package com.mob.tools.utils;

import com.mob.tools.MobLog;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/** Reflection calls: classes are imported under their simple name, methods are found by name and arguments. */
public class ReflectHelper {
	private static final ConcurrentHashMap<String, Class<?>> classes = new ConcurrentHashMap<String, Class<?>>();

	/** Loads a class and returns the name it can be called by afterwards, or def if it cannot be loaded. */
	public static String importClassNoThrow(String className, String def) {
		try {
			Class<?> c = Class.forName(className);
			// Keyed by simple name, so two classes sharing a simple name in different packages
			// overwrite each other; the last import wins.
			classes.put(c.getSimpleName(), c);
			return c.getSimpleName();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			return def;
		}
	}

	public static <T> T invokeStaticMethodNoThrow(String className, String methodName, T def, Object... args) {
		try {
			// A name never imported gives a null class, the lookup then throws, and the call ends
			// in def.
			Class<?> c = classes.get(className);
			return (T) invoke(findMethod(c, methodName, args), null, args);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			return def;
		}
	}

	public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types,
			T def) {
		try {
			return invokeInstanceMethod(receiver, methodName, args, types);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			return def;
		}
	}

	public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types)
			throws Throwable {
		return (T) invoke(receiver.getClass().getMethod(methodName, types), receiver, args);
	}

	public static <T> T invokeInstanceMethodNoThrow(Object receiver, String methodName, T def, Object... args) {
		try {
			return (T) invoke(findMethod(receiver.getClass(), methodName, args), receiver, args);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			return def;
		}
	}

	private static Object invoke(Method m, Object receiver, Object[] args) throws Throwable {
		m.setAccessible(true);
		try {
			return m.invoke(receiver, args);
		} catch (InvocationTargetException e) {
			// Rethrows the called method's own exception rather than the reflection wrapper.
			throw e.getCause();
		}
	}

	/** The public method of that name whose parameters take the given arguments. */
	private static Method findMethod(Class<?> c, String name, Object[] args) throws NoSuchMethodException {
		for (Method m : c.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(name) || types.length != args.length) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < types.length && fits; i++) {
				// A null argument fits any non-primitive parameter; otherwise primitive parameter
				// types are boxed first, so a boxed 5 fits an int parameter.
				fits = args[i] == null ? !types[i].isPrimitive()
						: MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]);
			}
			if (fits) {
				return m;
			}
		}
		throw new NoSuchMethodException(c.getName() + "." + name);
	}
}
