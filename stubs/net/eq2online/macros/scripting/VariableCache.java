// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.scripting;

import java.util.HashMap;
import java.util.Map;

public abstract class VariableCache {
	private final Map<String, Object> cache = new HashMap<String, Object>();

	public abstract void onInit();

	public abstract void updateVariables(boolean enabled);

	public abstract Object getVariable(String variable);

	protected void setCachedVariable(String name, boolean value) {
		cache.put(name, value);
	}

	protected Object getCachedValue(String name) {
		return cache.get(name);
	}
}
