// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class GuiConnecting extends GuiScreen {
	// The host's part: connecting makes the server the client's current one.
	public GuiConnecting(GuiScreen parentScreen, Minecraft minecraft, ServerData serverData) {
		// No connection is opened, unlike Minecraft, which also starts connecting.
		minecraft.currentServerData = serverData;
	}
}
