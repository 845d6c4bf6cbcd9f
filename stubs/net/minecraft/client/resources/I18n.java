// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
// No language files here, so a key is not translated.
package net.minecraft.client.resources;

public class I18n {
	public static String func_135052_a(String key, Object... arguments) {
		// The arguments are ignored too; Minecraft formats them into the text.
		return key;
	}
}
