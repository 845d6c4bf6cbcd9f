// Stand-in for the Minecraft 1.8 client, which this build cannot hold: only the members the module uses.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
