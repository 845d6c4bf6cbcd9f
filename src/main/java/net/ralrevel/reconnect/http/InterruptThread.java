/*
 * Watchdog that runs on its own thread and gives up on a slow HTTP request. It sleeps fifteen
 * seconds. If the shared AtomicInteger still holds no response code, it marks the request as
 * failed and disconnects, printing a message before and after the disconnect. Those two messages
 * come from a static string table that is decoded once at class load from the source file name,
 * using Blowfish and DES with MD5-derived keys. If that decoding fails, both messages are null.
 */
package net.ralrevel.reconnect.http;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runnable that waits a fixed time and then, if the shared response code still holds 0,
 * stores -1 in that code and disconnects the connection.
 */
public class InterruptThread implements  Runnable {
    /**
     * The connection to drop on timeout. run casts it to HttpURLConnection, so a connection of
     * another kind fails there with ClassCastException.
     */
    URLConnection con;
    /**
     * Shared with the thread making the request, where 0 means no response yet. The
     * compare-and-set in run decides whether the response or the timeout wins.
     */
    AtomicInteger responseCode;
    Thread parent;
    /**
     * Small integers used as table indices, array sizes and cipher parameters, filled once by
     * initConstants before anything else in the class runs.
     */
    private static int[] constants;
    private static String[] decryptedStrings;
    private static String[] encodedParts;
    @Override
    public void run() {
        try {
            // An interrupt ends the sleep early, and the check below then runs at once.
            // Interrupting this thread therefore forces an immediate timeout check rather than
            // cancelling it.
            Thread.sleep(15000);
        } catch (InterruptedException ignored) {
        }
        // No response yet after the timeout: mark it as failed and drop the connection. The code is
        // set only while it still holds 0, so a response stored meanwhile stays.
        // constants[2] is -1 (-" ".length()), so a timed-out request reads as -1.
        if (this.responseCode.compareAndSet(constants[0], constants[2])) {
            // The message printed before disconnecting, from table entry constants[0].
            System.out.println(InterruptThread.decryptedStrings[constants[0]]);
            ((HttpURLConnection) this.con).disconnect();
            System.out.println(InterruptThread.decryptedStrings[constants[1]]);
        }
    }

    public InterruptThread(Thread parent, URLConnection con, AtomicInteger responseCode) {
        this.parent = parent;
        this.con = con;
        this.responseCode = responseCode;
    }

    /**
     * Entries 1, 3 and 4 are the lengths 1, 2 and 3 of short strings, and entry 2 is -1.
     * constants[3] doubles as Cipher.DECRYPT_MODE (2), and constants[5] is the DES key length in
     * bytes.
     */
    private static void initConstants() {
        InterruptThread.constants = new int[6];
        InterruptThread.constants[0] = (204 + 67 - 211 + 192 ^ 6 + 80 - -33 + 68) & (0xD3 ^ 0xBD ^ (0x3D ^ 0x14) ^ -" ".length());
        InterruptThread.constants[1] = " ".length();
        InterruptThread.constants[2] = -" ".length();
        InterruptThread.constants[3] = "  ".length();
        InterruptThread.constants[4] = "   ".length();
        InterruptThread.constants[5] = "   ".length() ^ (0xBC ^ 0xB7);
    }

    /**
     * Base64-decodes the text and decrypts it with DES. The key is the first constants[5] bytes of
     * the MD5 digest of decryptionKey. Any failure, including null input, bad Base64 or bad
     * padding, is printed and yields null instead of throwing.
     */
    private static String decryptDes(String encryptedData, String decryptionKey) {
        String decryptedString = null;
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            byte[] key = messageDigest.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, InterruptThread.constants[5]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(InterruptThread.constants[3], secretKey);
            byte[] decryptedbytes = cipher.doFinal(Base64
                    .getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            decryptedString = new String(decryptedbytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    static {
        // Must run first, because loadEncodedParts and decodeStrings index through constants and
        // the fallback array takes its size from it.
        initConstants();
        try {
            loadEncodedParts();
            decodeStrings();
        } catch (Exception e) {
            // The table is not in this build's file name: the strings stay null.
            e.printStackTrace();
            // Two null slots, so the two prints in run can still index 0 and 1 without
            // ArrayIndexOutOfBoundsException.
            decryptedStrings = new String[constants[3]];
        }
    }
    private static void loadEncodedParts() {
        // A fresh exception's stack trace gives the source file name recorded for the frame at
        // index constants[0]. The encoded table is packed into that name.
        String fileName = new Exception().getStackTrace()[InterruptThread.constants[0]].getFileName();
        // Keeps the text after the first "ä" and before the last "ü". Without a "ü", or without a
        // file name, this throws, and the static block catches it.
        fileName = fileName.substring(fileName.indexOf("ä") + InterruptThread.constants[1], fileName.lastIndexOf("ü"));
        // decodeStrings reads these parts as (data, key) pairs by index. split drops trailing
        // empty strings, so a short list makes decoding throw ArrayIndexOutOfBoundsException.
        InterruptThread.encodedParts = fileName.split("ö");
    }

    /**
     * Parts 0 and 1 go through Blowfish and parts 3 and 4 through DES; part 2 is not read. Setting
     * encodedParts to null afterwards releases the raw parts.
     */
    private static void decodeStrings() {
        decryptedStrings = new String[constants[3]];
        decryptedStrings[constants[0]] = decryptBlowfish(encodedParts[constants[0]], encodedParts[constants[1]]);
        decryptedStrings[constants[1]] = decryptDes(encodedParts[constants[3]], encodedParts[constants[4]]);
        encodedParts = null;
    }

    /**
     * Works like decryptDes, except that the whole 16-byte MD5 digest serves as the Blowfish key.
     * Errors are printed and give null.
     */
    private static String decryptBlowfish(String encryptedData, String decryptionKey) {
        String decryptedString = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] key = messageDigest.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[3], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            decryptedString = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }
}
