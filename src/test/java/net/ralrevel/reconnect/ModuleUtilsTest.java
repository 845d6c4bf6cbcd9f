/*
 * Checks ModuleUtils' JSON helpers on fixed strings, and its chat helpers against a Minecraft
 * whose player keeps the lines it sends. jsonGet answers one shared default for every failing
 * case, so the tests read that default from a one-argument call and do not name it.
 */
package net.ralrevel.reconnect;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;

public class ModuleUtilsTest {
	/**
	 * An object with a nested object member and a number member, so members can be told apart from
	 * input that is not an object.
	 */
	private static final String OBJECT = "{\"a\":{\"b\":[1,2]},\"c\":3}";

	@Test
	public void jsonGetReadsAMemberWithTwoOrThreeArguments() {
		// A member comes back as JSON text, so a nested object keeps its braces and quotes.
		assertEquals("{\"b\":[1,2]}", ModuleUtils.jsonGet(new String[] {OBJECT, "a"}));
		assertEquals("3", ModuleUtils.jsonGet(new String[] {OBJECT, "c", "unused"}));
	}

	@Test
	public void jsonGetAnswersItsDefaultForOtherArgumentCountsNoObjectOrNoMember() {
		String fallback = ModuleUtils.jsonGet(new String[] {OBJECT});
		assertEquals(fallback, ModuleUtils.jsonGet(new String[] {OBJECT, "c", "x", "y"}));
		// An array is not an object, so even an existing-looking key gives the default.
		assertEquals(fallback, ModuleUtils.jsonGet(new String[] {"[1,2]", "c"}));
		assertEquals(fallback, ModuleUtils.jsonGet(new String[] {OBJECT, "missing"}));
	}

	@Test
	public void arrayHelpersReadAnArray() {
		// Elements also come back as JSON text, so the string keeps its quotes and the empty
		// object its braces.
		assertEquals(Arrays.asList("1", "\"x\"", "{}"), ModuleUtils.getJsonAsArray("[1,\"x\",{}]"));
		assertEquals(3, ModuleUtils.jsonArraySize("[1,\"x\",{}]"));
	}

	@Test
	public void arrayHelpersAnswerEmptyForNoArray() {
		// An object is not an array, so both helpers give an empty result.
		assertEquals(Collections.emptyList(), ModuleUtils.getJsonAsArray(OBJECT));
		assertEquals(0, ModuleUtils.jsonArraySize(OBJECT));
	}

	@Test
	public void sendLogShowsALineInChatAndSendMessageSendsOne() {
		Minecraft minecraft = new Minecraft();
		// The sent line is checked on this player's sentMessages.
		minecraft.field_71439_g = new EntityPlayerSP();
		ModuleUtils.SendLog("shown", 0);
		ModuleUtils.SendMessage("sent");
		// Only the logged line reaches chat; the sent message is not echoed there.
		assertEquals(1, minecraft.field_71456_v.func_146158_b().lines.size());
		assertEquals("shown", minecraft.field_71456_v.func_146158_b().lines.get(0).func_150254_d());
		assertEquals(Collections.singletonList("sent"), minecraft.field_71439_g.sentMessages);
	}
}
