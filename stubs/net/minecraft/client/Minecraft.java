// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;

public class Minecraft {
	private static Minecraft theMinecraft;

	private final FontRenderer fontRenderer = new FontRenderer();
	public GuiScreen field_71462_r;
	public final GuiIngame field_71456_v = new GuiIngame();
	public EntityPlayerSP field_71439_g;
	// The server the client connected to last; GuiConnecting sets it.
	public ServerData currentServerData;

	public Minecraft() {
		theMinecraft = this;
	}

	public static Minecraft func_71410_x() {
		return theMinecraft;
	}

	public ServerData func_147104_D() {
		return currentServerData;
	}

	// Shows the screen: it becomes current and is laid out at the client's size (854 x 480).
	public void func_147108_a(GuiScreen screen) {
		field_71462_r = screen;
		if (screen != null) {
			screen.field_146294_l = 854;
			screen.field_146295_m = 480;
			screen.field_146289_q = fontRenderer;
			// Unlike Minecraft, which sets a scaled size and clears the button list before this
			// call, the button list is kept here.
			screen.func_73866_w_();
		}
	}
}
