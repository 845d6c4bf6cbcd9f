// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton {
	public int field_146128_h;
	public int field_146129_i;
	public int field_146120_f = 200;
	public int field_146121_g = 20;
	public int field_146127_k;
	public String field_146126_j;

	public GuiButton(int id, int x, int y, String text) {
		field_146127_k = id;
		field_146128_h = x;
		field_146129_i = y;
		field_146126_j = text;
	}

	// Whether the pointer is on the button.
	public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY) {
		// There is no enabled or visible check here, unlike Minecraft's, which also needs both.
		return mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
	}
}
