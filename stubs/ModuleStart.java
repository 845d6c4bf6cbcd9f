// Start example: plays the three hosts (the Minecraft client, LiteLoader and the Macro mod) to start the module.

import com.mumfrey.liteloader.client.ClientEvents;
import com.mumfrey.liteloader.core.LiteLoader;

import net.eq2online.macros.core.MacroModCore;
import net.eq2online.macros.scripting.ScriptContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.ralrevel.reconnect.VariableProviderReconnect;

public class ModuleStart {
	public static void main(String[] args) {
		// The client: a player, a chat and the main menu showing.
		Minecraft minecraft = new Minecraft();
		minecraft.field_71439_g = new EntityPlayerSP();
		minecraft.func_147108_a(new GuiMainMenu());
		ClientEvents clientEvents = new ClientEvents();
		show("client started", minecraft);

		// The Macro mod creates the module class and starts it.
		VariableProviderReconnect module = new VariableProviderReconnect();
		module.onInit();
		System.out.println("Macro mod variable providers: " + ScriptContext.MAIN.getCore().variableProviders);
		System.out.println("Macro mod chat listeners: " + MacroModCore.chatListeners);
		System.out.println("ClientEvents tick listeners: " + clientEvents.tickListeners + ", init listeners: " + clientEvents.initListeners);
		show("module started", minecraft);

		// LiteLoader: the init listeners once, then a tick.
		clientEvents.onInitCompleted(minecraft, new LiteLoader());
		tick(minecraft, clientEvents, 1);
		show("init completed and one tick", minecraft);

		// The player is disconnected; the client ticks on for five seconds (20 ticks a second).
		minecraft.func_147108_a(new GuiDisconnected(new GuiMultiplayer(new GuiMainMenu()), "disconnect.lost", new ChatComponentText("Server closed")));
		show("disconnected", minecraft);
		tick(minecraft, clientEvents, 100);
		show("after 100 ticks", minecraft);

		System.out.println("Chat lines: " + minecraft.field_71456_v.func_146158_b().lines.size());
		for (IChatComponent line : minecraft.field_71456_v.func_146158_b().lines) {
			System.out.println("  " + line.func_150254_d());
		}
	}

	private static void tick(Minecraft minecraft, ClientEvents clientEvents, int ticks) {
		for (int i = 0; i < ticks; i++) {
			clientEvents.onTick(minecraft, 1.0F, true, true);
			if (minecraft.field_71462_r != null) {
				minecraft.field_71462_r.func_73876_c();
			}
		}
	}

	private static void show(String step, Minecraft minecraft) {
		System.out.println("== " + step + ": current screen " + minecraft.field_71462_r.getClass().getSimpleName());
	}
}
