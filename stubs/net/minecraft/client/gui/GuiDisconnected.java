// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class GuiDisconnected extends GuiScreen {
	private final String reason;
	private final IChatComponent message;

	public GuiDisconnected(GuiScreen parentScreen, String reason, IChatComponent message) {
		// The parent is dropped and the reason is kept untranslated, unlike Minecraft's, which
		// keeps the parent and translates the reason.
		this.reason = reason;
		this.message = message;
	}
}
