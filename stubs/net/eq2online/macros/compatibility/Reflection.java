// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.compatibility;

import java.lang.reflect.Field;

public class Reflection {
	// The value of a field declared by the class, found by its name.
	public static Object getPrivateValue(Class<?> declaringClass, Object instance, String fieldName) throws ReflectiveOperationException {
		Field field = declaringClass.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(instance);
	}
}
