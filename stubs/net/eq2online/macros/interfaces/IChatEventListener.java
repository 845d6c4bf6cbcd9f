// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.interfaces;

public interface IChatEventListener {
	boolean onSendChatMessage(String message);

	void receiveChatPacket(String message, String rawMessage);
}
