// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.entity;

import java.util.ArrayList;
import java.util.List;

public class EntityPlayerSP {
	// No server here: the lines the player sends are kept.
	public final List<String> sentMessages = new ArrayList<String>();

	public void func_71165_d(String message) {
		sentMessages.add(message);
	}
}
