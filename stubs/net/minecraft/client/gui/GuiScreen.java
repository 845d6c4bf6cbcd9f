// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
// Drawing is a renderer's work: the draw methods here draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen {
	public List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	public int field_146294_l;
	public int field_146295_m;
	public FontRenderer field_146289_q;

	public void func_73866_w_() {
	}

	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
	}

	public void func_146276_q_() {
	}

	public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
	}

	protected void func_73869_a(char typedChar, int keyCode) {
	}

	public void func_73876_c() {
	}

	protected void func_146284_a(GuiButton button) {
	}

	// The host's part: a left click reaches the button under the pointer.
	public void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		if (mouseButton != 0) {
			return;
		}
		for (GuiButton button : field_146292_n) {
			if (button.func_146116_c(Minecraft.func_71410_x(), mouseX, mouseY)) {
				// No press sound is played here, unlike Minecraft, which plays one before the
				// button's action.
				func_146284_a(button);
				return;
			}
		}
	}
}
