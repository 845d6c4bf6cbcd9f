// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.scripting;

import java.util.ArrayList;
import java.util.List;

public enum ScriptContext {
	MAIN;

	private final ScriptCore core = new ScriptCore();

	public ScriptCore getCore() {
		return core;
	}

	public static class ScriptCore {
		public final List<VariableCache> variableProviders = new ArrayList<VariableCache>();

		public void registerVariableProvider(VariableCache provider) {
			variableProviders.add(provider);
		}
	}
}
