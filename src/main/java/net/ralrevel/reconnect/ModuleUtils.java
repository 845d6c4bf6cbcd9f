/*
 * Utility methods for a client mod: chat helpers, regex cleanup of text, small JSON readers, and a
 * remote access check. The static initialiser fills an integer table first, because every array
 * index and many constants elsewhere are read through it. It then builds a string table from parts
 * cut out of a stack frame's file name, decoding each with one of three routines. The public
 * methods read that string table for regex patterns, replacements, JSON keys and defaults.
 * CheckAccess chains them: an HTTP GET, a wait for its response, nested JSON lookups through
 * jsonGet and getJsonAsArray, then a version comparison that sets ModuleInfo.access.
 */
package net.ralrevel.reconnect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.eq2online.macros.compatibility.AbstractionLayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.ralrevel.reconnect.http.EnumHttpMethod;
import net.ralrevel.reconnect.http.HttpStateData;
import net.ralrevel.reconnect.http.ReturnValueArrayImplodeScalar;
import net.ralrevel.reconnect.jchat.JsonMessageBuilder;

public class ModuleUtils
{
    /**
     * Cached chat GUI; every SendLog overload reassigns it before use, so it only holds whichever
     * GUI the last call fetched.
     */
    public static GuiNewChat newChat = null;
    /**
     * Filled once at class load; if loading fails it is replaced by an array of the same length
     * whose entries are all null, so the public methods that pass entries to replaceAll would then
     * throw NullPointerException.
     */
    private static String[] stringTable;
    /**
     * One Gson parser shared by jsonArraySize, jsonGet and getJsonAsArray; malformed JSON makes
     * its parse call throw JsonSyntaxException, which none of them catch.
     */
    protected static JsonParser parser = new JsonParser();
    
    /**
     * Index and constant table; it must be filled before any other static member is touched, which
     * is why the static block fills it outside the try.
     */
    private static int[] intTable;
    
    /**
     * Only holds data while the class loads; initStringTable clears it once every slot has been
     * decoded.
     */
    private static String[] sourceParts;
    
    static {
        initIntTable();
        try {
            // Parts must exist before the string table reads them, and the two calls must stay in
            // this order.
            initSourceParts();
            initStringTable();
        }
        catch (Exception e) {
            // The table is not in this build's file name: the strings stay null.
            e.printStackTrace();
            // Keeping the normal length means later index reads still land inside the array and
            // see null rather than throwing ArrayIndexOutOfBoundsException.
            ModuleUtils.stringTable = new String[ModuleUtils.intTable[21]];
        }
    }
    
    private static boolean notEqual(final int a, final int b) {
        return a != b;
    }
    
    /**
     * Hands the text to func_71165_d on the player object returned by
     * AbstractionLayer.getPlayer(); no null check is made if there is no player.
     */
    public static void SendMessage(final String str) {
        AbstractionLayer.getPlayer().func_71165_d(str);
    }
    
    /**
     * Each slot pairs a data part with the part after it, which serves as the key, so parts are
     * consumed two at a time in fixed order. The cipher routines return null on failure, leaving
     * only that slot null. xorDecode does not catch, so bad Base64 aborts the whole table and
     * sends control to the static block's fallback.
     */
    private static void initStringTable() {
        ModuleUtils.stringTable = new String[ModuleUtils.intTable[21]];
        ModuleUtils.stringTable[ModuleUtils.intTable[0]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[0]], ModuleUtils.sourceParts[ModuleUtils.intTable[1]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[1]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[2]], ModuleUtils.sourceParts[ModuleUtils.intTable[3]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[2]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[4]], ModuleUtils.sourceParts[ModuleUtils.intTable[5]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[3]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[6]], ModuleUtils.sourceParts[ModuleUtils.intTable[7]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[4]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[8]], ModuleUtils.sourceParts[ModuleUtils.intTable[9]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[5]] = decryptDes(ModuleUtils.sourceParts[ModuleUtils.intTable[10]], ModuleUtils.sourceParts[ModuleUtils.intTable[11]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[6]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[12]], ModuleUtils.sourceParts[ModuleUtils.intTable[13]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[7]] = xorDecode(ModuleUtils.sourceParts[ModuleUtils.intTable[14]], ModuleUtils.sourceParts[ModuleUtils.intTable[15]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[8]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[16]], ModuleUtils.sourceParts[ModuleUtils.intTable[17]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[9]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[18]], ModuleUtils.sourceParts[ModuleUtils.intTable[19]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[10]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[20]], ModuleUtils.sourceParts[ModuleUtils.intTable[21]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[11]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[22]], ModuleUtils.sourceParts[ModuleUtils.intTable[23]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[12]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[24]], ModuleUtils.sourceParts[ModuleUtils.intTable[25]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[13]] = decryptDes(ModuleUtils.sourceParts[ModuleUtils.intTable[26]], ModuleUtils.sourceParts[ModuleUtils.intTable[27]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[14]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[28]], ModuleUtils.sourceParts[ModuleUtils.intTable[29]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[15]] = decryptAes(ModuleUtils.sourceParts[ModuleUtils.intTable[30]], ModuleUtils.sourceParts[ModuleUtils.intTable[31]]);
        ModuleUtils.stringTable[ModuleUtils.intTable[16]] = decryptDes("", "");
        ModuleUtils.stringTable[ModuleUtils.intTable[17]] = decryptDes("", "");
        ModuleUtils.stringTable[ModuleUtils.intTable[18]] = xorDecode("", "");
        ModuleUtils.stringTable[ModuleUtils.intTable[19]] = decryptAes("", "");
        ModuleUtils.stringTable[ModuleUtils.intTable[20]] = decryptDes("", "");
        // Drops the parts so they are held only while the class is loading.
        ModuleUtils.sourceParts = null;
    }
    
    /**
     * The key is the message digest of the passphrase's UTF-8 bytes, and the input is Base64 text.
     * Any failure (bad Base64, wrong key, bad padding, unknown algorithm) is printed and turned
     * into null instead of being thrown.
     */
    private static String decryptAes(final String str, final String passphrase) {
        try {
            final SecretKeySpec skeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // The cipher's operation mode is read from the int table.
            cipher.init(ModuleUtils.intTable[2], skeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Two regex replacements run in sequence, so the second pattern also sees any text inserted by
     * the first replacement. Patterns come from the string table; a null input throws.
     */
    public static String convertAmpCodes(String input) {
        input = input.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[0]], ModuleUtils.stringTable[ModuleUtils.intTable[1]]);
        return input.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[2]], ModuleUtils.stringTable[ModuleUtils.intTable[3]]);
    }
    
    /**
     * Returns the element count of a top-level JSON array, for example 3 for "[1,2,3]". For "{}"
     * or a primitive, getAsJsonArray throws IllegalStateException and the table default is
     * returned instead.
     */
    public static int jsonArraySize(final String jsonData) {
        int size = ModuleUtils.intTable[0];
        final JsonElement jelement = ModuleUtils.parser.parse(jsonData);
        try {
            final JsonArray jarray = jelement.getAsJsonArray();
            size = jarray.size();
        }
        catch (IllegalStateException e) {
            "".length();
            if (-"   ".length() >= 0) {
                return (115 + 104 - 77 + 8 ^ 147 + 70 - 70 + 23) & (0x52 ^ 0x4b ^ (0x5e ^ 0x7b) ^ -" ".length());
            }
            return size;
        }
        catch (ClassCastException ex) {
            return size;
        }
        "".length();
        if ("   ".length() == 0) {
            return (0x4f ^ 0x76) & ~(0x7d ^ 0x44);
        }
        return size;
    }
    
    /**
     * The input is first decoded from Base64 as UTF-8. Each character is then XORed with the key
     * character at position i modulo the key length, so the key repeats. With a three-character
     * key, the fifth character (n = 4) uses keyChars[1]. A key with no characters throws
     * ArithmeticException on the first character.
     */
    private static String xorDecode(String str, final String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // i is the key position, a counter kept separately from n; both advance once per
        // character, so they stay in step.
        int i = ModuleUtils.intTable[0];
        char[] charArray;
        for (int length = (charArray = str.toCharArray()).length, n = ModuleUtils.intTable[0]; isLess(n, length); ++n) {
            final char c = charArray[n];
            sb.append((char)(c ^ keyChars[i % keyChars.length]));
            "".length();
            ++i;
            "".length();
            if (-" ".length() > " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    /**
     * Fills all 32 slots with constant expressions that do not depend on each other. Slot 21
     * doubles as the string table's length.
     */
    private static void initIntTable() {
        ModuleUtils.intTable = new int[32];
        ModuleUtils.intTable[0] = (0x26 ^ 0x6a ^ (0x5f ^ 0x31)) & (0x74 ^ 0x5b ^ (0x3b ^ 0x36) ^ -" ".length());
        ModuleUtils.intTable[1] = " ".length();
        ModuleUtils.intTable[2] = "  ".length();
        ModuleUtils.intTable[3] = "   ".length();
        ModuleUtils.intTable[4] = 0x2d ^ 1 ^ (0x17 ^ 0x3f);
        ModuleUtils.intTable[5] = 0x7f ^ 0x7a;
        ModuleUtils.intTable[6] = 0xeb ^ 0xb7 ^ (0xca ^ 0x90);
        ModuleUtils.intTable[7] = 0x19 ^ 0x1e;
        ModuleUtils.intTable[8] = 0xb2 ^ 0xba;
        ModuleUtils.intTable[9] = 0xd ^ 4;
        ModuleUtils.intTable[10] = 0xf ^ 0x1a ^ (0x42 ^ 0x5d);
        ModuleUtils.intTable[11] = 0xf0 ^ 0x99 ^ (0xf8 ^ 0x9a);
        ModuleUtils.intTable[12] = 0x18 ^ 0x14;
        ModuleUtils.intTable[13] = 0x90 ^ 0x9d;
        ModuleUtils.intTable[14] = 45 + 120 - 14 + 17 ^ 68 + 68 - -28 + 2;
        ModuleUtils.intTable[15] = 0x8c ^ 0x83;
        ModuleUtils.intTable[16] = 0x72 ^ 0x1f ^ (0xd5 ^ 0xa8);
        ModuleUtils.intTable[17] = 0x90 ^ 0x81;
        ModuleUtils.intTable[18] = 0x4f ^ 0x16 ^ (0x29 ^ 0x62);
        ModuleUtils.intTable[19] = 0x64 ^ 0x77;
        ModuleUtils.intTable[20] = 0x8a ^ 0xb0 ^ (0x39 ^ 0x17);
        ModuleUtils.intTable[21] = 0x1f ^ 0xa;
        ModuleUtils.intTable[22] = 0xe9 ^ 0xa9 ^ (0x29 ^ 0x7f);
        ModuleUtils.intTable[23] = 66 + 167 - 91 + 29 ^ 130 + 62 - 37 + 33;
        ModuleUtils.intTable[24] = 136 + 29 - 30 + 82 ^ 167 + 76 - 153 + 103;
        ModuleUtils.intTable[25] = 0x79 ^ 0x3d ^ (0xf9 ^ 0xa4);
        ModuleUtils.intTable[26] = 0x7a ^ 0x60;
        ModuleUtils.intTable[27] = 0x4e ^ 0x55;
        ModuleUtils.intTable[28] = 0x47 ^ 0x5b;
        ModuleUtils.intTable[29] = 0x6e ^ 0x73;
        ModuleUtils.intTable[30] = 0xd8 ^ 0xc6;
        ModuleUtils.intTable[31] = 0x96 ^ 0xad ^ (0x53 ^ 0x77);
    }
    
    /**
     * Same two-step replacement as convertAmpCodes, using other string table slots, so the same
     * ordering caveat applies.
     */
    public static String clearAmpCodes(String input) {
        input = input.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[4]], ModuleUtils.stringTable[ModuleUtils.intTable[5]]);
        return input.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[6]], ModuleUtils.stringTable[ModuleUtils.intTable[7]]);
    }
    
    /**
     * args[0] is JSON text and args[1] is a member name; any further elements are ignored. The
     * result is the member's JSON serialisation via toString, so a string member keeps its
     * surrounding quotes. Array lengths other than the two accepted table values skip parsing
     * entirely.
     */
    public static String jsonGet(final String[] args) {
        // Default returned when the argument count is wrong, the data is not an object, or the
        // member is missing.
        String value = ModuleUtils.stringTable[ModuleUtils.intTable[20]];
        if (!notEqual(args.length, ModuleUtils.intTable[2]) || isEqual(args.length, ModuleUtils.intTable[3])) {
            final String data = args[ModuleUtils.intTable[0]];
            final String key = args[ModuleUtils.intTable[1]];
            final JsonElement jelement = ModuleUtils.parser.parse(data);
            try {
                // getAsJsonObject throws IllegalStateException for arrays and primitives; that
                // case falls through to the default.
                final JsonObject jobject = jelement.getAsJsonObject();
                final JsonElement node = jobject.get(key);
                // A missing member leaves the default, as the other failures below do
                if (node != null) {
                    value = node.toString();
                }
            }
            catch (IllegalStateException e) {
                "".length();
                if (((40 + 92 - -20 + 16 ^ 142 + 6 - 86 + 95) & (0x32 ^ 0x40 ^ (0xc5 ^ 0x82) ^ -" ".length()))
                        > ((86 + 110 - 118 + 59 ^ 26 + 18 - 21 + 106) & (0x38 ^ 0x20 ^ (0xa0 ^ 0xb0) ^ -" ".length()))) {
                    return null;
                }
                return value;
            }
            catch (ClassCastException ex) {
                return value;
            }
            "".length();
            if ("  ".length() != "  ".length()) {
                return null;
            }
        }
        return value;
    }
    
    /**
     * Same flow as decryptAes, but the digest is cut to a table-given length by Arrays.copyOf,
     * which pads with zero bytes if the digest is shorter. The result is used as a DES key.
     */
    private static String decryptDes(final String str, final String passphrase) {
        try {
            final SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), ModuleUtils.intTable[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ModuleUtils.intTable[2], skeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static boolean isEqual(final int a, final int b) {
        return a == b;
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    /**
     * Blocks the calling thread. The flow is: GET the remote resource, join the response lines,
     * read a member, read a nested member as an array, and take the first entry. It then reads two
     * more nested members, cleans the result with two regexes and compares it with
     * ModuleInfo.version. An empty array, a null from jsonGet or malformed JSON throws part way,
     * and ModuleInfo.access then stays unchanged.
     */
    public static void CheckAccess() {
        final String baseURL = ModuleUtils.stringTable[ModuleUtils.intTable[8]];
        final String getQuery = ModuleUtils.stringTable[ModuleUtils.intTable[9]];
        final String password = ModuleUtils.stringTable[ModuleUtils.intTable[10]];
        final Map<String, Object> headers = new HashMap<String, Object>();
        // The request starts on its own thread; this method learns it has finished only by polling
        // the response code below.
        final HttpStateData httpState = new HttpStateData(EnumHttpMethod.GET, baseURL, password);
        httpState.doConnectThread(headers);
        // Wait until the request thread has produced a response code
        int responseCode;
        // Spins without sleeping or a timeout, so a request that never sets a non-zero code keeps
        // this loop running forever.
        do {
            responseCode = httpState.getResponseCode();
        } while (!isNonZero(responseCode));
        final List<String> responseList = httpState.getResponseList();
        // Joins every response line into a single string, using a separator from the string table,
        // so that JSON split across lines parses as one document.
        final ReturnValueArrayImplodeScalar rv = new ReturnValueArrayImplodeScalar(ModuleUtils.intTable[0] != 0, ModuleUtils.stringTable[ModuleUtils.intTable[11]]);
        rv.putStrings(responseList);
        final String[] jsonArgs = new String[ModuleUtils.intTable[2]];
        jsonArgs[ModuleUtils.intTable[0]] = rv.getString();
        jsonArgs[ModuleUtils.intTable[1]] = ModuleUtils.stringTable[ModuleUtils.intTable[12]];
        final String result = jsonGet(jsonArgs);
        String[] chainedJsonArgs = new String[ModuleUtils.intTable[2]];
        chainedJsonArgs[ModuleUtils.intTable[0]] = result;
        chainedJsonArgs[ModuleUtils.intTable[1]] = ModuleUtils.stringTable[ModuleUtils.intTable[13]];
        final String resultArray = jsonGet(chainedJsonArgs);
        jsonArraySize(resultArray);
        final List<String> array = getJsonAsArray(resultArray);
        chainedJsonArgs = new String[ModuleUtils.intTable[2]];
        // Only the first array entry is inspected; an empty array throws IndexOutOfBoundsException
        // here.
        chainedJsonArgs[ModuleUtils.intTable[0]] = array.get(ModuleUtils.intTable[0]);
        chainedJsonArgs[ModuleUtils.intTable[1]] = ModuleUtils.stringTable[ModuleUtils.intTable[14]];
        final String firstEntryMember = jsonGet(chainedJsonArgs);
        chainedJsonArgs = new String[ModuleUtils.intTable[2]];
        chainedJsonArgs[ModuleUtils.intTable[0]] = firstEntryMember;
        chainedJsonArgs[ModuleUtils.intTable[1]] = ModuleUtils.stringTable[ModuleUtils.intTable[15]];
        String serverVersion = jsonGet(chainedJsonArgs);
        // Both cleanups run before the comparison, so the remote value must match
        // ModuleInfo.version exactly once they have been applied.
        serverVersion = serverVersion.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[16]], ModuleUtils.stringTable[ModuleUtils.intTable[17]]);
        serverVersion = serverVersion.replaceAll(ModuleUtils.stringTable[ModuleUtils.intTable[18]], ModuleUtils.stringTable[ModuleUtils.intTable[19]]);
        // Access is granted only when the remote version matches the local one
        if (serverVersion.equals(ModuleInfo.version)) {
            ModuleInfo.access = (ModuleUtils.intTable[1] != 0);
            "".length();
            if (null != null) {
                return;
            }
        }
        else {
            ModuleInfo.access = (ModuleUtils.intTable[0] != 0);
        }
    }
    
    /**
     * Serialises the built message and passes the JSON text to the String overload, which wraps it
     * as literal text rather than parsing it back into a component.
     */
    public static void SendLog(final JsonMessageBuilder message, final int type) {
        SendLog(message.build().serialize(), type);
    }
    
    /**
     * Fetches the chat GUI from the Minecraft instance on every call; type is passed through
     * unchanged to func_146234_a.
     */
    public static void SendLog(final String str, final int type) {
        ModuleUtils.newChat = Minecraft.func_71410_x().field_71456_v.func_146158_b();
        ModuleUtils.newChat.func_146234_a(new ChatComponentText(str), type);
    }
    
    // The encoded string parts are taken from this class's source file name
    private static void initSourceParts() {
        // Element 0 is this method's own frame, so the file name read below is the one recorded
        // for this class.
        final StackTraceElement[] stackFrames = new Exception().getStackTrace();
        final String fileName = stackFrames[ModuleUtils.intTable[0]].getFileName();
        final String content = fileName.substring(fileName.indexOf("") + ModuleUtils.intTable[1], fileName.lastIndexOf(""));
        // The resulting parts are read in pairs by initStringTable, so their order must match the
        // slot order there.
        ModuleUtils.sourceParts = content.split("");
    }
    
    /**
     * An instance method, unlike the rest of the class; it appends one text part to the builder
     * and ends that part.
     */
    public void JsonAdd(final JsonMessageBuilder builder, final String string) {
        builder.newPart().setText(string).end();
        "".length();
    }
    
    /**
     * Each array element is returned as its JSON text, so string elements keep their quotes. A
     * non-array input gives an empty list rather than null, while malformed JSON throws.
     */
    public static List<String> getJsonAsArray(final String jsonData) {
        final List<String> values = new LinkedList<String>();
        final JsonElement jelement = ModuleUtils.parser.parse(jsonData);
        try {
            final JsonArray jarray = jelement.getAsJsonArray();
            final Iterator<JsonElement> iter = jarray.iterator();
            "".length();
            if (-" ".length() >= "  ".length()) {
                return null;
            }
            while (iter.hasNext()) {
                final JsonElement element = iter.next();
                values.add(element.toString());
                "".length();
            }
        }
        catch (IllegalStateException ex) {
            "".length();
            if ("  ".length() == 0) {
                return null;
            }
            return values;
        }
        catch (ClassCastException e) {
            return values;
        }
        "".length();
        if ("   ".length() == 0) {
            return null;
        }
        return values;
    }
    
    /**
     * Passes the component through as-is, so its formatting and events reach the chat GUI intact.
     */
    public static void SendLog(final IChatComponent message, final int type) {
        ModuleUtils.newChat = Minecraft.func_71410_x().field_71456_v.func_146158_b();
        ModuleUtils.newChat.func_146234_a(message, type);
    }
    
    private static boolean isNonZero(final int a) {
        return a != 0;
    }
}
