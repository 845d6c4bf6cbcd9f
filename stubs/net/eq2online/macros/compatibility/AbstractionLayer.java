// Stand-in for the Macro / Keybind mod, which this build cannot hold: only the members the module uses.
package net.eq2online.macros.compatibility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;

public class AbstractionLayer {
	public static EntityPlayerSP getPlayer() {
		return Minecraft.func_71410_x().field_71439_g;
	}
}
