/*
 * Reconnects a Minecraft client after a disconnect, driven by a per-tick check and chat commands.
 * onTick records the server while a GuiConnecting is shown and swaps any GuiDisconnected for a
 * GuiReconnecting built from its reason and message. While the static reconnect flag and
 * ModuleInfo.access are both set, it counts timer down on each call and then opens a GuiConnecting
 * for the recorded server. onSendChatMessage parses prefixed commands that switch reconnect and
 * set duration, and onInit registers the instance so these callbacks run. All text comes from
 * stringTable, which the static initializer fills by decrypting pairs of parts with one of three
 * ciphers; every index is read from intTable.
 */
package net.ralrevel.reconnect;

import com.mumfrey.liteloader.InitCompleteListener;
import com.mumfrey.liteloader.Tickable;
import com.mumfrey.liteloader.client.ClientEvents;
import com.mumfrey.liteloader.core.LiteLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.eq2online.console.Log;
import net.eq2online.macros.compatibility.Reflection;
import net.eq2online.macros.core.MacroModCore;
import net.eq2online.macros.interfaces.IChatEventListener;
import net.eq2online.macros.scripting.ScriptContext;
import net.eq2online.macros.scripting.VariableCache;
import net.eq2online.macros.scripting.api.APIVersion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;
import net.ralrevel.reconnect.jchat.ClickEvent;
import net.ralrevel.reconnect.jchat.JsonMessageBuilder;
import net.ralrevel.reconnect.jchat.PartColor;

@APIVersion(16)
public class VariableProviderReconnect extends VariableCache implements Tickable, IChatEventListener, InitCompleteListener {
	
	/**
	 * Built when an instance is created, which is after the static initializer has filled
	 * stringTable.
	 */
	ResourceLocation config = new ResourceLocation(stringTable[intTable[1]], stringTable[intTable[2]]);
	
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public String getVersion() {
		return null;
	}
	
	@Override
	public void upgradeSettings(String version, File configPath, File oldConfigPath) {
	}
	
	@Override
	public void init(File configPath) {
	}
	
	@Override
	public void updateVariables(boolean enabled) {
		// Publishes one cached variable, named by stringTable[5], as intTable[2] != 0; intTable[2]
		// is the length of a one-space string, so the value is true and the enabled argument is
		// never consulted.
		this.setCachedVariable(stringTable[intTable[5]], intTable[2] != 0);
	}
	
	@Override
	public Object getVariable(String variable) {
		return this.getCachedValue(variable);
	}
	
	@Override
	public void receiveChatPacket(String message, String rawMessage) {
	
	}
	
	/**
	 * reconnect, timer and duration are static, so command handling and onTick share them across
	 * instances, while serverData belongs to this instance.
	 */
	public static boolean reconnect;
	public ServerData serverData;
	/**
	 * timer counts down toward zero while a GuiReconnecting is shown; duration is the value it is
	 * reset to after each attempt and whenever a new duration is set.
	 */
	public static int timer, duration;
	
	@Override
	public void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock) {
		if (reconnect && ModuleInfo.access) {
			// timer is reset before the attempt so the next retry waits a full duration; a
			// GuiMultiplayer and then a GuiConnecting for serverData go to func_147108_a, each
			// taking whatever field_71462_r holds at that moment as its parent.
			if (minecraft.field_71462_r instanceof GuiReconnecting && isNotPositive(timer)) {
				Log.info(stringTable[intTable[41]]);
				timer = duration;
				minecraft.func_147108_a(new GuiMultiplayer(minecraft.field_71462_r));
				minecraft.func_147108_a(new GuiConnecting(minecraft.field_71462_r, minecraft, serverData));
			} else if (minecraft.field_71462_r instanceof GuiReconnecting && isPositive(timer)) {
				// Drops by intTable[2], one per call, so a timer of D takes D calls to reach zero
				// and the reconnect branch runs on the call after that.
				timer -= intTable[2];
			}
		}
		// This check does not depend on reconnect, so every GuiDisconnected is replaced at once
		// with a GuiReconnecting whose parent chain is GuiMultiplayer over GuiMainMenu.
		if (minecraft.field_71462_r instanceof GuiDisconnected) {
			String reason = stringTable[intTable[42]];
			IChatComponent message = new ChatComponentText(stringTable[intTable[43]]);
			// The reason and message are private fields of GuiDisconnected read by name; if a read
			// throws, the defaults set above stay, and a reason read before a failing message read
			// is kept.
			try {
				reason = (String) Reflection.getPrivateValue(GuiDisconnected.class, minecraft.field_71462_r, stringTable[intTable[44]]);
				message = (IChatComponent) Reflection.getPrivateValue(GuiDisconnected.class, minecraft.field_71462_r, stringTable[intTable[45]]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			minecraft.func_147108_a(new GuiReconnecting(new GuiMultiplayer(new GuiMainMenu()), reason, message));
		}
		
		if (minecraft.field_71462_r instanceof GuiConnecting) {
			// Refreshed through func_147104_D on every call while connecting, retries included, so
			// it is in place before a later disconnect leads to a retry.
			serverData = Minecraft.func_71410_x().func_147104_D();
		}
	}
	
	@Override
	public void onInit() {
		// Registration with the macro core and the chat listener happens before the reflective
		// step, so it holds even if that step fails.
		ScriptContext.MAIN.getCore().registerVariableProvider(this);
		MacroModCore.registerChatListener(this);
		Log.info(stringTable[intTable[3]]);
		try {
			// ClientEvents is taken from a private static field named by stringTable[4]; on
			// failure the method logs and returns, and this instance then gets no tick or
			// init-complete callbacks through it.
			ClientEvents clientEvents = (ClientEvents) Reflection.getPrivateValue(ClientEvents.class, ClientEvents.class, stringTable[intTable[4]]);
			clientEvents.addTickListener(this);
			clientEvents.addInitListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.info(e);
			return;
		}
	}
	
	@Override
	public boolean onSendChatMessage(String message) {
		// Splits on stringTable[6] and logs every outgoing message; a message that yields no parts
		// returns true at once.
		String[] splitArgs = message.split(stringTable[intTable[6]]);
		Log.info(message);
		if (!isPositive(splitArgs.length)) {
			return intTable[2] != 0;
		} else if (splitArgs[intTable[1]].equals(String.valueOf(new StringBuilder(String.valueOf(ModuleInfo.prefix)).append(stringTable[intTable[7]])))
				|| splitArgs[intTable[1]].equals(String.valueOf(new StringBuilder(String.valueOf(ModuleInfo.prefix)).append(stringTable[intTable[8]])))) {
			// Reached when the word at intTable[1] equals ModuleInfo.prefix followed by one of two
			// table strings; every path inside returns intTable[1] != 0 instead of the true that
			// ordinary messages get.
			if (ModuleInfo.access) {
				// Needs at least two words, the subcommand being the one at intTable[2]; a toggle
				// word that does not fit the current reconnect state falls through to the later
				// comparisons.
				if (isGreater(splitArgs.length, intTable[2])) {
					if (splitArgs[intTable[2]].equals(stringTable[intTable[9]]) && !reconnect) {
						reconnect = intTable[2] != 0;
						ModuleUtils.SendLog(stringTable[intTable[10]], intTable[11]);
					} else if (splitArgs[intTable[2]].equals(stringTable[intTable[12]]) && reconnect) {
						// This branch and the one for stringTable[16] only send a log; reconnect
						// is left unchanged.
						ModuleUtils.SendLog(stringTable[intTable[13]], intTable[11]);
					} else if (splitArgs[intTable[2]].equals(stringTable[intTable[14]]) && reconnect) {
						reconnect = intTable[1] != 0;
						ModuleUtils.SendLog(stringTable[intTable[15]], intTable[11]);
					} else if (splitArgs[intTable[2]].equals(stringTable[intTable[16]]) && !reconnect) {
						ModuleUtils.SendLog(stringTable[intTable[17]], intTable[11]);
					} else if (splitArgs[intTable[2]].equals(stringTable[intTable[18]])) {
						try {
							// Clamps the word at intTable[3] between intTable[12] and intTable[19]
							// with Math.min then Math.max, scales it by intTable[20], and restarts
							// timer from it; the reply divides by intTable[20] to show the clamped
							// figure. A missing word or non-numeric text throws before duration is
							// assigned, so the old value stays.
							duration = Math.max(Math.min(Integer.parseInt(splitArgs[intTable[3]]), intTable[19]), intTable[12]) * intTable[20];
							timer = duration;
							ModuleUtils.SendLog(String.valueOf(new StringBuilder(stringTable[intTable[21]]).append(duration / intTable[20]).append(stringTable[intTable[22]])),
									intTable[11]);
						} catch (Exception e) {
							ModuleUtils.SendLog(stringTable[intTable[23]], intTable[11]);
							return intTable[1] != 0;
						}
					} else {
						HelpInfo();
					}
				} else {
					HelpInfo();
				}
			} else {
				// Without access the command is still consumed; the reply is a three-part JSON
				// chat message whose last part is underlined, aqua, carries hover text and opens a
				// link on click.
				JsonMessageBuilder errorInfo = new JsonMessageBuilder().newPart().setText(stringTable[intTable[24]]).end().newPart().setColor(PartColor.GOLD)
						.setText(stringTable[intTable[25]]).end().newPart().setHoverText(stringTable[intTable[26]]).setUnderlined(intTable[2] != 0).setColor(PartColor.AQUA)
						.setText(stringTable[intTable[27]]).setClick(ClickEvent.Type.OPEN_URL, stringTable[intTable[28]]).end();
				ModuleUtils.SendLog(errorInfo, intTable[11]);
			}
			return intTable[1] != 0;
		}
		return intTable[2] != 0;
	}
	
	@Override
	public void onInitCompleted(Minecraft minecraft, LiteLoader loader) {
		ModuleUtils.CheckAccess();
	}
	
	/**
	 * Sends one four-part chat message: a plain header, two parts that run a command made of
	 * ModuleInfo.prefix plus a table string when clicked, and a last part that only suggests such
	 * a command; each clickable part has hover text built around the prefix.
	 */
	public void HelpInfo() {
		JsonMessageBuilder helpInfo = new JsonMessageBuilder().newPart().setText(stringTable[intTable[29]]).end().newPart().setText(stringTable[intTable[30]])
				.setHoverText(
						String.valueOf(new StringBuilder(stringTable[intTable[31]]).append(ModuleInfo.prefix).append(stringTable[intTable[32]])))
				.setClick(ClickEvent.Type.RUN_COMMAND,
						String.valueOf(new StringBuilder(String.valueOf(ModuleInfo.prefix)).append(stringTable[intTable[33]])))
				.end().newPart().setText(stringTable[intTable[20]])
				.setHoverText(
						String.valueOf(new StringBuilder(stringTable[intTable[34]]).append(ModuleInfo.prefix).append(stringTable[intTable[35]])))
				.setClick(ClickEvent.Type.RUN_COMMAND,
						String.valueOf(new StringBuilder(String.valueOf(ModuleInfo.prefix)).append(stringTable[intTable[36]])))
				.end().newPart().setText(stringTable[intTable[37]])
				.setHoverText(
						String.valueOf(new StringBuilder(stringTable[intTable[38]]).append(ModuleInfo.prefix).append(stringTable[intTable[39]])))
				.setClick(ClickEvent.Type.SUGGEST_COMMAND,
						String.valueOf(new StringBuilder(String.valueOf(ModuleInfo.prefix)).append(stringTable[intTable[40]])))
				.end();
		ModuleUtils.SendLog(helpInfo, intTable[11]);
	}
	
	/**
	 * Comparison helpers used for the timer, the word count and the XOR loop.
	 */
	private static boolean isPositive(int value) {
		return value > 0;
	}
	
	private static boolean isNotPositive(int value) {
		return value <= 0;
	}
	
	private static boolean isGreater(int left, int right) {
		return left > right;
	}
	
	private static boolean isLess(int left, int right) {
		return left < right;
	}
	
	// The encoded string parts are taken from this class's source file name.
	private static void loadEncodedStrings() {
		// The stack frame at intTable[1] supplies the file name, and the text between its markers,
		// starting intTable[2] characters in, is split into the encodedStrings parts.
		String fileName = new Exception().getStackTrace()[intTable[1]].getFileName();
		encodedStrings = fileName.substring(fileName.indexOf("") + intTable[2], fileName.lastIndexOf("")).split("");
	}
	
	private static String[] encodedStrings;
	private static String[] stringTable;
	private static int[] intTable;
	
	static {
		// intTable is filled first because string loading and every later lookup index into it;
		// timer and duration both start at intTable[0].
		initIntTable();
		try {
			loadEncodedStrings();
			initStrings();
		} catch (Exception e) {
			// The table is not in this build's file name: the strings stay null.
			e.printStackTrace();
			stringTable = new String[intTable[46]];
		}
		timer = intTable[0];
		duration = intTable[0];
	}
	
	private static void initIntTable() {
		// Holds every index and numeric constant in the class; the 47 slots cover indices 0 to 46,
		// and entry 46 sizes stringTable.
		intTable = new int[47];
		intTable[0] = ~0x7051 & 0x73d5;
		intTable[1] = (0x3e ^ 0x2b) & ~(0x62 ^ 0x77);
		intTable[2] = " ".length();
		intTable[3] = "  ".length();
		intTable[4] = "   ".length();
		intTable[5] = 0x64 ^ 0x60;
		intTable[6] = 0x8b ^ 0x8e;
		intTable[7] = 0x80 ^ 0x86;
		intTable[8] = 0x21 ^ 0x26;
		intTable[9] = 0x41 ^ 0x5d ^ (0x65 ^ 0x71);
		intTable[10] = 0xbd ^ 0xb4;
		intTable[11] = -(116 + 74 - 186 + 166) & (~0x2006 & 0x6bfff);
		intTable[12] = 65 + 154 - 16 + 2 ^ 23 + 74 - 23 + 125;
		intTable[13] = 0x5e ^ 0x55;
		intTable[14] = 0x12 ^ 0x1e;
		intTable[15] = 0x81 ^ 0xba ^ (0x7d ^ 0x4b);
		intTable[16] = 0xb2 ^ 0xc4 ^ (0xf8 ^ 0x80);
		intTable[17] = 74 + 41 - 98 + 121 ^ 66 + 131 - 108 + 44;
		intTable[18] = 0x89 ^ 0x99;
		intTable[19] = -(~0x22e & 0x7e7f) & (~0x280 & 0x7ffc);
		intTable[20] = 0xdc ^ 0xc2;
		intTable[21] = 0xd1 ^ 0xc0;
		intTable[22] = 0x7e ^ 0x6c;
		intTable[23] = 0x70 ^ 0x5d ^ (4 ^ 0x3a);
		intTable[24] = 0xa5 ^ 0xb1;
		intTable[25] = 0x5e ^ 0x38 ^ (0x53 ^ 0x20);
		intTable[26] = 21 + 29 - 45 + 129 ^ 75 + 0 - -62 + 7;
		intTable[27] = 140 + 22 - 8 + 21 ^ 148 + 112 - 196 + 120;
		intTable[28] = 0x41 ^ 0x4b ^ (0x60 ^ 0x72);
		intTable[29] = 0x48 ^ 0x4d ^ (0x95 ^ 0x89);
		intTable[30] = 0x3d ^ 0x27;
		intTable[31] = 0x82 ^ 0x8f ^ (0x89 ^ 0x9f);
		intTable[32] = 33 + 10 - 37 + 129 ^ 93 + 3 - 54 + 113;
		intTable[33] = 0x4d ^ 0x50;
		intTable[34] = 0x4e ^ 7 ^ (3 ^ 0x55);
		intTable[35] = 0x59 ^ 0x5d ^ (0x59 ^ 0x7d);
		intTable[36] = 0x4f ^ 0x6e;
		intTable[37] = 0x5f ^ 0x1d ^ (0x75 ^ 0x15);
		intTable[38] = 2 ^ 0x21;
		intTable[39] = 0x6c ^ 0x48;
		intTable[40] = 0xed ^ 0xb2 ^ (0xd7 ^ 0xad);
		intTable[41] = 0x4a ^ 0x6c;
		intTable[42] = 0xaf ^ 0x88;
		intTable[43] = 0x1b ^ 0x33;
		intTable[44] = 178 + 151 - 328 + 182 ^ 50 + 40 - 19 + 87;
		intTable[45] = 38 + 229 - 64 + 31 ^ 177 + 106 - 274 + 183;
		intTable[46] = 0x8c ^ 0x94 ^ (0x70 ^ 0x43);
	}
	
	/**
	 * Hashes the key text with MessageDigest, uses the digest as a SecretKeySpec and runs the
	 * Cipher in mode intTable[3], which is 2, the value of Cipher.DECRYPT_MODE, over the
	 * Base64-decoded data, reading the result as UTF-8. Any failure prints a stack trace and
	 * yields null, leaving that stringTable slot null.
	 */
	private static String decryptCipher(String encryptedData, String decryptionKey) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Follows the decryptCipher path with DES, except that Arrays.copyOf cuts the digest to
	 * intTable[9] bytes before it becomes the key; failures also yield null.
	 */
	private static String decryptDes(String encryptedData, String decryptionKey) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), intTable[9]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Base64-decodes the data to text and XORs each character with the key character at keyIndex
	 * modulo the key length.
	 */
	private static String decryptXor(String encryptedData, String decryptionKey) {
		encryptedData = new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		StringBuilder value = new StringBuilder();
		char[] charArray = decryptionKey.toCharArray();
		int keyIndex = intTable[1];
		char[] encryptedChars = encryptedData.toCharArray();
		int length = encryptedChars.length;
		// i and keyIndex start at the same value and advance together, so data character i pairs
		// with key character i modulo the key length; with a three-character key, characters 3 and
		// 6 both reuse key character 0. Nothing is caught here, so bad Base64 throws up into the
		// static initializer's catch.
		int i = intTable[1];
		while (isLess(i, length)) {
			char encryptedCharacter = encryptedChars[i];
			value.append((char) (encryptedCharacter ^ charArray[keyIndex % charArray.length]));
			
			keyIndex++;
			i++;
		}
		return String.valueOf(value);
	}
	
	private static void initStrings() {
		// Each early slot is filled from one consecutive pair of encodedStrings, data first and
		// key second, with the cipher chosen per slot; a throw from any call abandons the rest and
		// the static initializer rebuilds the array.
		stringTable = new String[intTable[46]];
		stringTable[intTable[1]] = decryptCipher(encodedStrings[intTable[1]], encodedStrings[intTable[2]]);
		stringTable[intTable[2]] = decryptDes(encodedStrings[intTable[3]], encodedStrings[intTable[4]]);
		stringTable[intTable[3]] = decryptXor(encodedStrings[intTable[5]], encodedStrings[intTable[6]]);
		stringTable[intTable[4]] = decryptXor(encodedStrings[intTable[7]], encodedStrings[intTable[8]]);
		stringTable[intTable[5]] = decryptXor(encodedStrings[intTable[9]], encodedStrings[intTable[10]]);
		stringTable[intTable[6]] = decryptXor(encodedStrings[intTable[12]], encodedStrings[intTable[13]]);
		stringTable[intTable[7]] = decryptXor(encodedStrings[intTable[14]], encodedStrings[intTable[15]]);
		stringTable[intTable[8]] = decryptXor(encodedStrings[intTable[16]], encodedStrings[intTable[17]]);
		stringTable[intTable[9]] = decryptCipher(encodedStrings[intTable[18]], encodedStrings[intTable[21]]);
		stringTable[intTable[10]] = decryptXor(encodedStrings[intTable[22]], encodedStrings[intTable[23]]);
		stringTable[intTable[12]] = decryptDes(encodedStrings[intTable[24]], encodedStrings[intTable[25]]);
		stringTable[intTable[13]] = decryptXor(encodedStrings[intTable[26]], encodedStrings[intTable[27]]);
		stringTable[intTable[14]] = decryptDes(encodedStrings[intTable[28]], encodedStrings[intTable[29]]);
		stringTable[intTable[15]] = decryptCipher(encodedStrings[intTable[30]], encodedStrings[intTable[31]]);
		stringTable[intTable[16]] = decryptDes(encodedStrings[intTable[32]], encodedStrings[intTable[33]]);
		stringTable[intTable[17]] = decryptCipher("", "");
		stringTable[intTable[18]] = decryptDes("", "");
		stringTable[intTable[21]] = decryptCipher("", "");
		stringTable[intTable[22]] = decryptXor("", "");
		stringTable[intTable[23]] = decryptDes("", "");
		stringTable[intTable[24]] = decryptXor("", "");
		stringTable[intTable[25]] = decryptCipher("", "");
		stringTable[intTable[26]] = decryptCipher("", "");
		stringTable[intTable[27]] = decryptXor("", "");
		stringTable[intTable[28]] = decryptCipher("", "");
		stringTable[intTable[29]] = decryptXor("", "");
		stringTable[intTable[30]] = decryptCipher("", "");
		stringTable[intTable[31]] = decryptCipher("", "");
		stringTable[intTable[32]] = decryptXor("", "");
		stringTable[intTable[33]] = decryptDes("", "");
		stringTable[intTable[20]] = decryptDes("", "");
		stringTable[intTable[34]] = decryptCipher("", "");
		stringTable[intTable[35]] = decryptDes("", "");
		stringTable[intTable[36]] = decryptCipher("", "");
		stringTable[intTable[37]] = decryptXor("", "");
		stringTable[intTable[38]] = decryptXor("", "");
		stringTable[intTable[39]] = decryptDes("", "");
		stringTable[intTable[40]] = decryptCipher("", "");
		stringTable[intTable[41]] = decryptDes("", "");
		stringTable[intTable[42]] = decryptDes("", "");
		stringTable[intTable[43]] = decryptDes("", "");
		stringTable[intTable[44]] = decryptDes("", "");
		stringTable[intTable[45]] = decryptXor("", "");
		// The parts are released only once every slot above has been assigned without an
		// exception.
		encodedStrings = null;
	}
}
