/*
 * Macro-scripting array return value whose string form is its elements joined by a glue string,
 * with null elements skipped. An empty array yields instead a single string from a one-entry
 * table. The static initializer decodes that table with DES from the source file name, taking the
 * text between "ä" and "ü" and split at "ö". If decoding fails, the fallback string is null.
 */
package net.ralrevel.reconnect.http;

import com.google.common.base.Joiner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.eq2online.macros.scripting.api.ReturnValueArray;

public class ReturnValueArrayImplodeScalar extends ReturnValueArray {
    /**
     * Separator handed to Guava's Joiner.on, which rejects null with NullPointerException. A null
     * glue therefore fails only when a non-empty array is turned into a string.
     */
    private String glue;
    private static int[] constants;
    private static String[] decryptedStrings;
    private static String[] encodedParts;

    /**
     * constants[1] and constants[3] are 1 and 2. constants[3] is used as Cipher.DECRYPT_MODE, and
     * constants[2] is the DES key length in bytes.
     */
    private static void initConstants() {
        ReturnValueArrayImplodeScalar.constants = new int[4];
        ReturnValueArrayImplodeScalar.constants[0] = (0x14 ^ 0x4F) & ~(0x34 ^ 0x6F);
        ReturnValueArrayImplodeScalar.constants[1] = " ".length();
        ReturnValueArrayImplodeScalar.constants[2] = 67 + 27 - 76 + 113 ^ 1 + 61 - -41 + 36;
        ReturnValueArrayImplodeScalar.constants[3] = "  ".length();
    }

    private static String decryptDes(String encryptedData, String decryptionKey) {
        String decryptedString = null;
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            byte[] key = messageDigest.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            // DES takes only the first constants[2] bytes of the 16-byte MD5 digest.
            key = Arrays.copyOf(key, ReturnValueArrayImplodeScalar.constants[2]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ReturnValueArrayImplodeScalar.constants[3], secretKey);
            byte[] decryptedbytes = cipher.doFinal(Base64
                    .getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            decryptedString = new String(decryptedbytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    static {
        initConstants();
        try {
            loadEncodedParts();
            decodeStrings();
        } catch (Exception e) {
            // The table is not in this build's file name: the strings stay null.
            e.printStackTrace();
            // One null slot, so getString can still index the table and return null for an empty
            // array.
            decryptedStrings = new String[constants[1]];
        }
    }
    private static void loadEncodedParts() {
        String fileName = new Exception().getStackTrace()[ReturnValueArrayImplodeScalar.constants[0]].getFileName();
        fileName = fileName.substring(fileName.indexOf("ä") + ReturnValueArrayImplodeScalar.constants[1], fileName.lastIndexOf("ü"));
        ReturnValueArrayImplodeScalar.encodedParts = fileName.split("ö");
    }

    private static void decodeStrings() {
        // The one table entry comes from parts 0 and 1; any further parts are ignored.
        decryptedStrings = new String[constants[1]];
        decryptedStrings[constants[0]] = decryptDes(encodedParts[constants[0]], encodedParts[constants[1]]);
        encodedParts = null;
    }

    private static boolean isPositive(int i) {
        if(i > 0) return true;
        return false;
    }

    public String getString() {
        // Elements are joined only when size(), inherited from ReturnValueArray, is at least 1.
        if (isPositive(this.size())) {
            Joiner joiner = Joiner.on(this.glue).skipNulls();
            // skipNulls drops null entries instead of writing "null". For example, "a", null, "b"
            // with glue "," gives "a,b".
            return joiner.join(this.getStrings());
        }
        // Fallback for an empty array: the decoded table string, or null if decoding failed.
        return ReturnValueArrayImplodeScalar.decryptedStrings[ReturnValueArrayImplodeScalar.constants[0]];
    }

    /**
     * The glue is stored as given, with no null check here.
     */
    public ReturnValueArrayImplodeScalar(boolean hasPositions, String glue) {
        super(hasPositions);
        this.glue = glue;
    }
}
