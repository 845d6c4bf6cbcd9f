/*
 * Builds a chat message as JSON text with Gson's JsonWriter and passes it to the IChatComponent
 * serializer. toJson writes one top-level object holding a fixed key and value and, when there are
 * parts, an array with one object per MessagePart. Each part object holds its text (plain, or a
 * translation format with optional arguments), its colour, the style flags that are on, and nested
 * click and hover objects. Every key and the fixed value come from a string table that the static
 * initializer decodes once from the source file name with DES, Blowfish or a repeating-key XOR. If
 * that fails, the entries are null.
 */
package net.ralrevel.reconnect.jchat;

import com.google.gson.stream.JsonWriter;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.IChatComponent;

public class JsonMessage {
    /**
     * Stored without copying, so later changes to the list appear in the next toJson. A null list
     * makes toJson throw NullPointerException.
     */
    public final List<MessagePart> parts;
    private static int[] constants;
    private static String[] encodedParts;
    private static String[] decryptedStrings;
    public JsonMessage(List<MessagePart> parts) {
        this.parts = parts;
    }


    private static boolean isPositive(int i) {
        if (i > 0) return true;
        return false;
    }
    private static boolean isNotNull(Object o) {
        if (o != null) return true;
        return false;
    }

    /**
     * Entries 1, 2 and 3 are the lengths 1, 2 and 3. constants[2] doubles as Cipher.DECRYPT_MODE
     * (2) in both decryptors, constants[8] is the DES key length, and constants[18] sizes the
     * string table.
     */
    private static void initConstants() {
        JsonMessage.constants = new int[36];
        JsonMessage.constants[0] = (0xB8 ^ 0x97 ^ (0x2A ^ 0x1B)) & (0x58 ^ 0x2D ^ (0xD5 ^ 0xBE) ^ -" ".length());
        JsonMessage.constants[1] = " ".length();
        JsonMessage.constants[2] = "  ".length();
        JsonMessage.constants[3] = "   ".length();
        JsonMessage.constants[4] = 0x40 ^ 0x44;
        JsonMessage.constants[5] = 0x30 ^ 0x35 ^ (0x87 ^ 0x98) & ~(0x86 ^ 0x99);
        JsonMessage.constants[6] = 0x21 ^ 0x27;
        JsonMessage.constants[7] = (0x1C ^ 0x62 ^ (0xC3 ^ 0xBA));
        JsonMessage.constants[8] = 0x9B ^ 0x93;
        JsonMessage.constants[9] = 0xC8 ^ 0xC1;
        JsonMessage.constants[10] = 0xBE ^ 0xB4;
        JsonMessage.constants[11] = 0x73 ^ 0x78;
        JsonMessage.constants[12] = 0x6E ^ 0x19 ^ (0x57 ^ 0x2C);
        JsonMessage.constants[13] = 0x90 ^ 0x9D;
        JsonMessage.constants[14] = 34 + 131 - 14 + 21 ^ 23 + 155 - 76 + 60;
        JsonMessage.constants[15] = (0x7F ^ 0xC ^ (0x43 ^ 0x3F));
        JsonMessage.constants[16] = "  ".length() ^ (0x77 ^ 0x65);
        JsonMessage.constants[17] = 0xB0 ^ 0x9F ^ (0x23 ^ 0x1D);
        JsonMessage.constants[18] = 0x4B ^ 0x14 ^ (0x6F ^ 0x22);
        JsonMessage.constants[19] = 0xBA ^ 0xA9;
        JsonMessage.constants[20] = 0x7C ^ 0x6C ^ (0x8 ^ 0xC);
        JsonMessage.constants[21] = 46 + 32 - -6 + 43 ^ (0xF2 ^ 0x98);
        JsonMessage.constants[22] = 56 + 68 - 89 + 152 ^ 40 + 171 - 195 + 157;
        JsonMessage.constants[23] = 0x5F ^ 0x48;
        JsonMessage.constants[24] = 0x29 ^ 0x31;
        JsonMessage.constants[25] = 0x39 ^ 0x5B ^ (0xCD ^ 0xB6);
        JsonMessage.constants[26] = 0x6F ^ 0x75;
        JsonMessage.constants[27] = 0xB ^ 0x10;
        JsonMessage.constants[28] = 0x37 ^ 0xF ^ (0xB7 ^ 0x93);
        JsonMessage.constants[29] = 0x45 ^ 0x37 ^ (0x5C ^ 0x33);
        JsonMessage.constants[30] = (0x1 ^ 0x1F);
        JsonMessage.constants[31] = 0xA6 ^ 0xB9;
        JsonMessage.constants[32] = 0xBB ^ 0x9B;
        JsonMessage.constants[33] = 0xE6 ^ 0xB4 ^ (0x25 ^ 0x56);
        JsonMessage.constants[34] = 0xD3 ^ 0xBE ^ (0x70 ^ 0x3F);
        JsonMessage.constants[35] = 164 + 173 - 268 + 122 ^ 133 + 46 - 172 + 149;
    }

    /**
     * The whole 16-byte MD5 digest is the Blowfish key. Null input or any decoding failure is
     * printed and yields null.
     */
    private static String decryptBlowfish(String encryptedData, String decryptionKey) {
        String decryptedString = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] key = messageDigest.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            decryptedString = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    private static void loadEncodedParts() {
        // The encoded table is packed into the source file name recorded for the frame at index
        // constants[0].
        String fileName = new Exception().getStackTrace()[JsonMessage.constants[0]].getFileName();
        // Keeps the text between the first "ä" and the last "ü". With no "ü", or no file name,
        // this throws into the static block's catch.
        fileName = fileName.substring(fileName.indexOf("ä") + JsonMessage.constants[1], fileName.lastIndexOf("ü"));
        JsonMessage.encodedParts = fileName.split("ö");
    }

    /**
     * Passes the JSON text unchanged to the serializer call. After an IOException in toJson, that
     * text is null.
     */
    public IChatComponent serialize() {
        return IChatComponent.Serializer.func_150699_a(this.toJson());
    }

    /**
     * Slot constants[i] is decoded from parts constants[2i] and constants[2i+1], as data and key,
     * using the decoder named on its line. This needs 36 parts, and fewer makes it throw. Because
     * decryptXor does not catch its own errors, one bad XOR pair fails the whole table.
     */
    private static void decodeKeys() {
        decryptedStrings = new String[constants[18]];
        decryptedStrings[constants[0]] = decryptDes(encodedParts[constants[0]], encodedParts[constants[1]]);
        decryptedStrings[constants[1]] = decryptXor(encodedParts[constants[2]], encodedParts[constants[3]]);
        decryptedStrings[constants[2]] = decryptDes(encodedParts[constants[4]], encodedParts[constants[5]]);
        decryptedStrings[constants[3]] = decryptBlowfish(encodedParts[constants[6]], encodedParts[constants[7]]);
        decryptedStrings[constants[4]] = decryptBlowfish(encodedParts[constants[8]], encodedParts[constants[9]]);
        decryptedStrings[constants[5]] = decryptDes(encodedParts[constants[10]], encodedParts[constants[11]]);
        decryptedStrings[constants[6]] = decryptDes(encodedParts[constants[12]], encodedParts[constants[13]]);
        decryptedStrings[constants[7]] = decryptBlowfish(encodedParts[constants[14]], encodedParts[constants[15]]);
        decryptedStrings[constants[8]] = decryptDes(encodedParts[constants[16]], encodedParts[constants[17]]);
        decryptedStrings[constants[9]] = decryptXor(encodedParts[constants[18]], encodedParts[constants[19]]);
        decryptedStrings[constants[10]] = decryptXor(encodedParts[constants[20]], encodedParts[constants[21]]);
        decryptedStrings[constants[11]] = decryptBlowfish(encodedParts[constants[22]], encodedParts[constants[23]]);
        decryptedStrings[constants[12]] = decryptXor(encodedParts[constants[24]], encodedParts[constants[25]]);
        decryptedStrings[constants[13]] = decryptXor(encodedParts[constants[26]], encodedParts[constants[27]]);
        decryptedStrings[constants[14]] = decryptXor(encodedParts[constants[28]], encodedParts[constants[29]]);
        decryptedStrings[constants[15]] = decryptXor(encodedParts[constants[30]], encodedParts[constants[31]]);
        decryptedStrings[constants[16]] = decryptXor(encodedParts[constants[32]], encodedParts[constants[33]]);
        decryptedStrings[constants[17]] = decryptBlowfish(encodedParts[constants[34]], encodedParts[constants[35]]);
        encodedParts = null;
    }

    /**
     * Writes one part as a JSON object. Key names come from slots constants[3] to constants[17] in
     * a fixed order: text or format, arguments, colour, the five style flags, then the click and
     * hover objects. A null key throws NullPointerException from JsonWriter.name, and toJson's
     * IOException catch does not stop it.
     */
    private void serializePart(MessagePart part, JsonWriter writer) throws IOException {
        writer.beginObject();
        if (part.text instanceof PartText.SimpleText) {
            writer.name(decryptedStrings[constants[3]]);
            writer.value(((PartText.SimpleText) part.text).text);
        } else {
            // Any text that is not SimpleText is cast to TranslatedText. Another subclass throws
            // ClassCastException. A null text passes the cast and fails with NullPointerException
            // on text.format.
            final PartText.TranslatedText text = (PartText.TranslatedText) part.text;
            writer.name(decryptedStrings[constants[4]]);
            writer.value(text.format);
            // Arguments are written only when there is at least one, and a null array throws
            // NullPointerException.
            if (isPositive(text.arguments.length)) {
                writer.name(decryptedStrings[constants[5]]);
                writer.beginArray();
                for (final String argument : text.arguments)
                    writer.value(argument);
                writer.endArray();
            }
        }
        // Absent values such as colour, click and hover are left out rather than written as JSON
        // null.
        if (isNotNull(part.color)) {
            writer.name(decryptedStrings[constants[6]]);
            writer.value(part.color.value);
        }
        if (part.bold) {
            writer.name(decryptedStrings[constants[7]]);
            // constants[1] is 1, so this writes true. Style flags appear only when set and are
            // never written as false.
            writer.value(constants[1] != 0);
        }
        if (part.underlined) {
            writer.name(decryptedStrings[constants[8]]);
            writer.value(constants[1] != 0);
        }
        if (part.italic) {
            writer.name(decryptedStrings[constants[9]]);
            writer.value(constants[1] != 0);
        }
        if (part.strikethrough) {
            writer.name(decryptedStrings[constants[10]]);
            writer.value(constants[1] != 0);
        }
        if (part.obfuscated) {
            writer.name(decryptedStrings[constants[11]]);
            writer.value(constants[1] != 0);
        }
        if (isNotNull(part.click)) {
            // Click and hover are nested objects, each holding its action type's value and the
            // payload value.
            writer.name(decryptedStrings[constants[12]]);
            writer.beginObject();
            writer.name(decryptedStrings[constants[13]]);
            writer.value(part.click.type.value);
            writer.name(decryptedStrings[constants[14]]);
            writer.value(part.click.value);
            writer.endObject();
        }
        if (isNotNull(part.hover)) {
            writer.name(decryptedStrings[constants[15]]);
            writer.beginObject();
            writer.name(decryptedStrings[constants[16]]);
            writer.value(part.hover.type.value);
            writer.name(decryptedStrings[constants[17]]);
            writer.value(part.hover.value);
            writer.endObject();
        }
        writer.endObject();
    }

    /**
     * The top-level object holds slot 0 as a key with slot 1 as its value. Only when parts is
     * non-empty is slot 2 written as the key of the parts array. An IOException is printed and
     * gives null, while runtime exceptions from serializePart propagate.
     */
    public String toJson() {
        try {
            final CharArrayWriter buffer = new CharArrayWriter();
            final JsonWriter writer = new JsonWriter(buffer);
            writer.beginObject();
            writer.name(decryptedStrings[constants[0]]);
            writer.value(decryptedStrings[constants[1]]);
            if (isPositive(parts.size())) {
                writer.name(decryptedStrings[constants[2]]);
                writer.beginArray();
                for (final MessagePart part : parts) {
                    serializePart(part, writer);
                }
                writer.endArray();
            }
            writer.endObject();
            writer.close();
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        initConstants();
        try {
            loadEncodedParts();
            decodeKeys();
        } catch (Exception e) {
            // The table is not in this build's file name: the strings stay null.
            e.printStackTrace();
            // Null slots of the full table size, so serialization still indexes without
            // ArrayIndexOutOfBoundsException. The keys are then null.
            decryptedStrings = new String[constants[18]];
        }
    }

    private static String decryptDes(String encryptedData, String decryptionKey) {
        String decryptedString = null;
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            byte[] key = messageDigest.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            // DES takes only the first constants[8] bytes of the 16-byte MD5 digest.
            key = Arrays.copyOf(key, constants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);
            byte[] decryptedbytes = cipher.doFinal(Base64
                    .getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            decryptedString = new String(decryptedbytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each char with one key char, starting at
     * key position constants[0], advancing by one and wrapping with %. Errors are not caught here.
     * Bad Base64 throws IllegalArgumentException, and an empty key throws ArithmeticException from
     * % 0 once there is any data.
     */
    private static String decryptXor(String encodedData, String decryptionKey) {
        encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        int keyIndex = constants[0];
        final char[] keyArray = decryptionKey.toCharArray();
        for (final char character : encodedData.toCharArray()) {
            decrypted.append((char) (character ^ keyArray[keyIndex % keyArray.length]));
            ++keyIndex;
        }
        return String.valueOf(decrypted);
    }
}
