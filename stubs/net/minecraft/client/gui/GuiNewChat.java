// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.IChatComponent;

public class GuiNewChat {
	// The lines shown in chat.
	public final List<IChatComponent> lines = new ArrayList<IChatComponent>();

	public void func_146234_a(IChatComponent component, int id) {
		// The id is ignored, unlike Minecraft, where a non-zero id first removes the line shown
		// under it.
		lines.add(component);
	}
}
