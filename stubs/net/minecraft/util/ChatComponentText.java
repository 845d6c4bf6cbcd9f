// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {
	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	/**
	 * Minecraft adds formatting codes; not here.
	 */
	public String func_150254_d() {
		return text;
	}
}
