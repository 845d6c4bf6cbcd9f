// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
// A renderer: no font here, so text is not measured.
package net.minecraft.client.gui;

import java.util.Collections;
import java.util.List;

public class FontRenderer {
	public int field_78288_b = 9;

	public List<String> func_78271_c(String text, int wrapWidth) {
		// This never wraps, unlike Minecraft's, which splits the text at the width.
		return Collections.singletonList(text);
	}
}
