/*
 * Drives VariableProviderReconnect by calling its onTick directly, one client tick per call, while
 * screens are swapped as the client would on connecting and disconnecting. The module's delay,
 * timer and reconnect flag and ModuleInfo.access are static, so resetState restores them after
 * each test even though each test has a fresh module.
 */
package net.ralrevel.reconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import net.eq2online.macros.core.MacroModCore;
import net.eq2online.macros.scripting.ScriptContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ChatComponentText;

public class VariableProviderReconnectTest {
	private final Minecraft minecraft = new Minecraft();
	private final VariableProviderReconnect module = new VariableProviderReconnect();

	@After
	public void resetState() {
		ModuleInfo.access = false;
		VariableProviderReconnect.reconnect = false;
		VariableProviderReconnect.duration = 900;
		VariableProviderReconnect.timer = 900;
	}

	private void tick() {
		module.onTick(minecraft, 1.0F, true, true);
	}

	private void disconnect() {
		minecraft.func_147108_a(new GuiDisconnected(new GuiMainMenu(), "disconnect.lost", new ChatComponentText("closed")));
	}

	@Test
	public void startRegistersWithTheMacroMod() {
		module.onInit();
		assertTrue(ScriptContext.MAIN.getCore().variableProviders.contains(module));
		assertTrue(MacroModCore.chatListeners.contains(module));
	}

	@Test
	public void reconnectsAfterTheDelayToTheServerKeptFromTheConnectingScreen() {
		// Showing GuiConnecting makes this the current server, and one tick lets the module keep
		// it. Clearing currentServerData afterwards shows that the reconnect uses the kept server,
		// not the client's.
		ServerData server = new ServerData();
		minecraft.func_147108_a(new GuiConnecting(new GuiMainMenu(), minecraft, server));
		tick();
		minecraft.currentServerData = null;
		ModuleInfo.access = true;
		VariableProviderReconnect.reconnect = true;
		// A delay of 2 steps keeps the countdown to a few ticks.
		VariableProviderReconnect.duration = 2;
		VariableProviderReconnect.timer = 2;

		disconnect();
		// The first tick after the disconnect only swaps GuiDisconnected for GuiReconnecting; the
		// timer stays at 2 until the next tick.
		tick();
		assertTrue(minecraft.field_71462_r instanceof GuiReconnecting);
		tick();
		assertEquals(1, VariableProviderReconnect.timer);
		tick();
		assertEquals(0, VariableProviderReconnect.timer);
		// At 0 the screen still stays; the reconnect happens on the following tick.
		assertTrue(minecraft.field_71462_r instanceof GuiReconnecting);

		tick();
		assertTrue(minecraft.field_71462_r instanceof GuiConnecting);
		assertSame(server, minecraft.func_147104_D());
		// Reconnecting also restores the timer to the delay, so a later disconnect counts from 2
		// again.
		assertEquals(2, VariableProviderReconnect.timer);
	}

	@Test
	public void withoutAccessTheScreenIsSwappedButNothingCountsDown() {
		VariableProviderReconnect.reconnect = true;
		disconnect();
		tick();
		assertTrue(minecraft.field_71462_r instanceof GuiReconnecting);
		tick();
		tick();
		// Without access the timer stays at its reset value of 900.
		assertEquals(900, VariableProviderReconnect.timer);
		assertTrue(minecraft.field_71462_r instanceof GuiReconnecting);
	}
}
