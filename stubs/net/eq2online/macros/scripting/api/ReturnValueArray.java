// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.scripting.api;

import java.util.ArrayList;
import java.util.List;

public class ReturnValueArray {
	private final List<String> strings = new ArrayList<String>();

	// The module reads no positions, so the flag is not kept.
	public ReturnValueArray(boolean hasPositions) {
	}

	public int size() {
		return strings.size();
	}

	public List<String> getStrings() {
		return strings;
	}

	public void putStrings(List<String> values) {
		strings.addAll(values);
	}
}
