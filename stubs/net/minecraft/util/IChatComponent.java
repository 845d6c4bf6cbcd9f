// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.util;

public interface IChatComponent {
	String func_150254_d();

	public static class Serializer {
		// No chat renderer here: the component keeps the JSON as its text.
		public static IChatComponent func_150699_a(String json) {
			return new ChatComponentText(json);
		}
	}
}
