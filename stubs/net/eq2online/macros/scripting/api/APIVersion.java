// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.scripting.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface APIVersion {
	int value();
}
