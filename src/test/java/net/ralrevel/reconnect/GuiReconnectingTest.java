/*
 * Shows a GuiReconnecting through Minecraft.func_147108_a, which lays it out and builds its
 * buttons, then clicks buttons by their place in the button list. Index 0 is the back button and
 * index 1 the reconnect toggle. Index 2 holds the slider, whose id is 3, when there is access, and
 * the button with id 2 when there is not. ModuleInfo.access and the module's reconnect, duration
 * and timer are static and shared by every test, so resetState puts them back after each one.
 */
package net.ralrevel.reconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ChatComponentText;

public class GuiReconnectingTest {
	/**
	 * Constructing a Minecraft makes it the instance that func_71410_x returns, and the screen's
	 * click handling reads that instance.
	 */
	private final Minecraft minecraft = new Minecraft();
	private final GuiScreen previous = new GuiMainMenu();

	@After
	public void resetState() {
		// 900 steps are 30 seconds at 30 steps a second.
		ModuleInfo.access = false;
		VariableProviderReconnect.reconnect = false;
		VariableProviderReconnect.duration = 900;
		VariableProviderReconnect.timer = 900;
	}

	private GuiReconnecting show(boolean access) {
		ModuleInfo.access = access;
		GuiReconnecting screen = new GuiReconnecting(previous, "disconnect.lost", new ChatComponentText("closed"));
		minecraft.func_147108_a(screen);
		return screen;
	}

	private static List<Integer> ids(GuiScreen screen) {
		List<Integer> ids = new ArrayList<Integer>();
		for (GuiButton button : screen.field_146292_n) {
			ids.add(button.field_146127_k);
		}
		return ids;
	}

	private static void click(GuiScreen screen, int buttonIndex, int offsetX) {
		GuiButton button = screen.field_146292_n.get(buttonIndex);
		// One pixel below the top edge keeps the point inside the button's height. Mouse button 0
		// is the only one the screen acts on.
		screen.func_73864_a(button.field_146128_h + offsetX, button.field_146129_i + 1, 0);
	}

	@Test
	public void withAccessTheToggleFlipsReconnectAndTheSliderIsShown() {
		GuiReconnecting screen = show(true);
		assertEquals(Arrays.asList(0, 1, 3), ids(screen));
		assertTrue(screen.field_146292_n.get(2) instanceof GuiSliderReconnect);
		// The first click turns reconnect on and the second turns it off again.
		click(screen, 1, 1);
		assertTrue(VariableProviderReconnect.reconnect);
		click(screen, 1, 1);
		assertFalse(VariableProviderReconnect.reconnect);
	}

	@Test
	public void withoutAccessTheToggleIsLeftAndTheLinkButtonIsShown() {
		GuiReconnecting screen = show(false);
		assertEquals(Arrays.asList(0, 1, 2), ids(screen));
		click(screen, 1, 1);
		assertFalse(VariableProviderReconnect.reconnect);
	}

	@Test
	public void backShowsThePreviousScreen() {
		GuiReconnecting screen = show(false);
		click(screen, 0, 1);
		assertSame(previous, minecraft.field_71462_r);
	}

	@Test
	public void sliderSetsTheDelayFromTenToThreeHundredSeconds() {
		GuiReconnecting screen = show(true);
		// Offset 0 lies left of the knob's centre: (0 - 4) / 192 is below 0, so the value is
		// clamped to 10 seconds, or 300 steps.
		click(screen, 2, 0);
		assertEquals(10 * 30, VariableProviderReconnect.duration);
		assertEquals(10 * 30, VariableProviderReconnect.timer);
		// 199 is the last pixel of the slider's 200 width: (199 - 4) / 192 is above 1, so the
		// value is clamped to 300 seconds.
		click(screen, 2, 199);
		assertEquals(300 * 30, VariableProviderReconnect.duration);
		assertEquals(300 * 30, VariableProviderReconnect.timer);
		assertEquals("300", screen.field_146292_n.get(2).field_146126_j);
	}
}
