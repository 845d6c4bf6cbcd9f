/*
 * Derives module constants once, in the static initializer. An integer table supplies every index
 * and size used. A string table is cut from the file name of the current stack frame, and two of
 * its entries are decoded into prefix and version. Failure at any step leaves both strings null,
 * and API_VERSION is set either way.
 */
package net.ralrevel.reconnect;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class ModuleInfo {
	public static final int API_VERSION;
	public static String version;
	public static String prefix;
	public static boolean access;
	
	private static int[] intConstants;
	private static String[] encodedStrings;
	private static String[] decodedStrings;

	/**
	 * Must run first, since every later step indexes this table.
	 */
	private static void initIntConstants() {
		intConstants = new int[6];
		intConstants[0] = 26;
		intConstants[1] = 0;
		intConstants[2] = 1;
		intConstants[3] = 2;
		intConstants[4] = 3;
		intConstants[5] = 8;
	}

	// The encrypted string table is packed into the source file name reported by the stack trace.
	private static void initEncodedStrings() {
		// Frame 0 is this method, so the name is the one recorded for this class; a null name
		// fails on the next line.
		String encoded = new Exception().getStackTrace()[intConstants[1]].getFileName();
		// Keeps only the text strictly between the first ä and the last ü; a missing marker makes
		// substring throw.
		encoded = encoded.substring((encoded.indexOf("ä") + intConstants[2]), encoded.lastIndexOf("ü"));
		encodedStrings = encoded.split("ö");
	}

	private static void initDecodedStrings() {
		decodedStrings = new String[intConstants[3]];
		// Entries 0 and 1 are data and key for the prefix; entries 2 and 3 are data and key for
		// the version.
		decodedStrings[intConstants[1]] = decryptDes(encodedStrings[intConstants[1]], encodedStrings[intConstants[2]]);
		decodedStrings[intConstants[2]] = decodeBase64Xor(encodedStrings[intConstants[3]], encodedStrings[intConstants[4]]);
		encodedStrings = null;
	}

	private static String decryptDes(String initData, String passwordText) {
		try {
			byte[] rawKey = MessageDigest.getInstance("MD5").digest(passwordText.getBytes(StandardCharsets.UTF_8));
			// MD5 yields 16 bytes; the first 8 are kept to match the DES key length.
			rawKey = Arrays.copyOf(rawKey, intConstants[5]);
			SecretKeySpec key = new SecretKeySpec(rawKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// The value 2 is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(initData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeBase64Xor(String initData, String passwordText) {
		initData = new String(Base64.getDecoder().decode(initData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] pwd = passwordText.toCharArray();
		int i = intConstants[1];
		for (char ch: initData.toCharArray()) {
			// The key repeats: with a 3-char key, the fourth char uses pwd[0], since 3 % 3 = 0; an
			// empty key throws.
			builder.append((char) (ch ^ pwd[i % pwd.length]));
			i++;
		}
		return String.valueOf(builder);
	}

	private ModuleInfo() { }
	
	static {
		initIntConstants();
		try {
			initEncodedStrings();
			initDecodedStrings();
		} catch (Exception e) {
			// The table is not in this build's file name: the strings stay null.
			e.printStackTrace();
			// A fresh two-slot array keeps the reads below from failing, even when the failure
			// came before the array existed.
			decodedStrings = new String[intConstants[3]];
		}
		API_VERSION = intConstants[0];
		prefix = decodedStrings[intConstants[1]];
		version = decodedStrings[intConstants[2]];
		// Compares a value with itself, so access is always false.
		access = intConstants[1] != intConstants[1];
	}
}
