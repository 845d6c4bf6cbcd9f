// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.core;

import java.util.ArrayList;
import java.util.List;

import net.eq2online.macros.interfaces.IChatEventListener;

public class MacroModCore {
	// The host's part: the chat lines the player sends go to these listeners.
	public static final List<IChatEventListener> chatListeners = new ArrayList<IChatEventListener>();

	public static void registerChatListener(IChatEventListener listener) {
		chatListeners.add(listener);
	}
}
