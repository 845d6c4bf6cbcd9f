/*
 * Builds a Minecraft screen shown after a disconnect, with a back button, a reconnect toggle or
 * status button, and a third control that is a link button or a slider depending on
 * ModuleInfo.access. Its label and link strings are recovered once, in the static initializer,
 * from pieces of the class's own source file name, each piece pair decoded with XOR, DES or
 * Blowfish. All indices and layout numbers come from the shared constants table, so initConstants
 * must run before anything else reads it.
 */
package net.ralrevel.reconnect;

import java.awt.Desktop;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.IChatComponent;

public class GuiReconnecting extends GuiScreen
{
    private static int[] constants;
    private static String[] cipherParts;
    private static String[] texts;

    /**
     * The order matters: every later step indexes constants, and initTexts reads the cipherParts
     * that initCipherParts fills.
     */
    static 
    {
        initConstants();
        try
        {
            initCipherParts();
            initTexts();
        } catch (Exception e)
        {
            // The table is not in this build's file name: the texts stay null.
            e.printStackTrace();
            // A failure in either step replaces texts with eight null entries, so the screen can
            // still index the array without going out of bounds.
            texts = new String[constants[18]];
        }
    }

    private List multilineMessage;
    private final GuiScreen parentScreen;
    private String reason;
    private IChatComponent message;
    private float heightPercent;
    private float widthPercent;

    public GuiReconnecting(GuiScreen previousScreen, String reason, IChatComponent chatComp)
    {
        parentScreen = previousScreen;
        this.reason = reason;
        message = chatComp;

        // Integer division happens before the float conversion, so a width of 854 gives 8.0, not
        // 8.54.
        widthPercent = field_146294_l / constants[0];
        heightPercent = field_146295_m / constants[0];
    }

    /**
     * Base64-decodes data to a UTF-8 string, then XORs each char with the key char at the same
     * position modulo the key length. With a 3-char key, data char 4 uses key char 1. An empty key
     * with non-empty data throws ArithmeticException from the modulo.
     */
    private static String decodeXorBase64(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];

        int i = constants[1];
        char[] cs;
        int j;
        char c;

        for (j = (cs = data.toCharArray()).length; isLessThan(i, j);)
        {
            c = cs[i];
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
            i++;
        }

        return String.valueOf(decrypted);
    }

    private static void initConstants() 
    {
        constants = new int[0x19];
        constants[0] = 100;
        constants[1] = 0;
        constants[2] = 0x2;
        constants[3] = 4;
        constants[4] = 160;
        constants[5] = 12;
        constants[6] = 1;
        constants[7] = 130;
        constants[8] = 190;
        constants[9] = 3;
        constants[10] = 50;
        constants[11] = 30;
        constants[12] = 5;
        constants[13] = 6;
        constants[14] = 0xaaaaaa;
        constants[15] = 7;
        constants[16] = 165;
        constants[17] = 0xffffff;
        constants[18] = 8;
        constants[19] = 9;
        constants[20] = 10;
        constants[21] = 11;
        constants[22] = 13;
        constants[23] = 14;
        constants[24] = 15;
    }

    /**
     * The 16-byte MD5 of the key is cut to its first 8 bytes, the DES key size. Mode 2 is
     * Cipher.DECRYPT_MODE. On any failure, such as bad Base64 or padding, it prints the trace and
     * returns null.
     */
    private static String decryptDes(String data, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            byte[] hash = Arrays.copyOf(md.digest(keyBytes), constants[18]);
            SecretKeySpec secretKey = new SecretKeySpec(hash, "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[2], secretKey);
            byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike decryptDes, it uses the whole 16-byte MD5 digest as the Blowfish key. On failure it
     * also returns null.
     */
    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

            byte[] hash = md.digest(keyBytes);
            SecretKeySpec secretKey = new SecretKeySpec(hash, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");

            cipher.init(constants[2], secretKey);
            byte[] input = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decoded = cipher.doFinal(input);

            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds the button list, so buttons never pile up across re-inits. Each control is 100 left
     * of centre, with y = height/4 + offset + 12. With height 240 that gives 232 for id 0, 202 for
     * id 1 and 262 for the third control.
     */
    public void func_73866_w_()
    {
        field_146292_n.clear();

        GuiButton button = new GuiButton(constants[1], field_146294_l / constants[2] - constants[0], field_146295_m / constants[3] + constants[4] + constants[5], I18n.func_135052_a(texts[constants[1]], new Object[constants[1]]));
        field_146292_n.add(button);

        // This button is the second added, so list index 1 in func_73876_c and func_146284_a
        // refers to it.
        button = new GuiButton(constants[6], field_146294_l / constants[2] - constants[0], field_146295_m / constants[3] + constants[7] + constants[5], texts[constants[6]]);
        field_146292_n.add(button);

        // Without access the third control is link button id 2. With access it is a slider with id
        // 3, which func_146284_a does not handle.
        if (!ModuleInfo.access)
        {
            button = new GuiButton(constants[2], field_146294_l / constants[2] - constants[0], field_146295_m / constants[3] + constants[8] + constants[5], texts[constants[2]]);
            field_146292_n.add(button);
        } else
        {
            GuiSliderReconnect slider = new GuiSliderReconnect(constants[9], field_146294_l / constants[2] - constants[0], field_146295_m / constants[3] + constants[8] + constants[5]);
            field_146292_n.add(slider);
        }

        // The message is wrapped to the screen width less 50 pixels; the draw loop then prints the
        // stored lines.
        multilineMessage = field_146289_q.func_78271_c(message.func_150254_d(), field_146294_l - constants[10]);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        func_146276_q_();

        // The reason is drawn in grey at height/2 - 50, and the label plus ModuleInfo.version in
        // grey at height/2 + 165.
        func_73732_a(field_146289_q, reason, field_146294_l / constants[2], field_146295_m / constants[2] - constants[10], constants[14]);
        func_73732_a(field_146289_q, String.valueOf(new StringBuilder(texts[constants[15]]).append(ModuleInfo.version)), field_146294_l / constants[2], field_146295_m / constants[2] + constants[16], constants[14]);
        // Message lines start at height/2 - 30, each one lower by the font's line step, and are
        // drawn in white. The null check covers drawing before func_73866_w_ has run.
        int offset = field_146295_m / constants[2] - constants[11];

        if (isNotNull(multilineMessage))
        {
            for (Iterator iterator = multilineMessage.iterator(); iterator.hasNext();)
            {
                String str = (String) iterator.next();
                func_73732_a(field_146289_q, str, field_146294_l / constants[2], offset, constants[17]);
                offset += field_146289_q.field_78288_b;
            }
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    // Keyboard input is ignored on this screen.
    protected void func_73869_a(char typedChar, int keyCode)
    {
    }

    /**
     * Relabels the button at list index 1 on each update. The label is texts[4] followed by the
     * timer divided by 30 while reconnecting; for example, a timer of 90 shows 3.
     */
    public void func_73876_c()
    {
        if (!ModuleInfo.access)
        {
            field_146292_n.get(constants[6]).field_146126_j = texts[constants[9]];
        } else if (VariableProviderReconnect.reconnect)
        {
            field_146292_n.get(constants[6]).field_146126_j = String.valueOf(new StringBuilder(texts[constants[3]]).append((int)Math.ceil(VariableProviderReconnect.timer / constants[11])));
        } else
        {
            field_146292_n.get(constants[6]).field_146126_j = texts[constants[12]];
        }
    }

    /**
     * Id 0 returns to the screen passed in, and id 1 toggles reconnecting only when access is set.
     * Id 2 opens texts[6] in the desktop browser. A bad or null URI, or a missing browser, is
     * caught and printed.
     */
    protected void func_146284_a(GuiButton button)
    {
        if (isZero(button.field_146127_k))
        {
            Minecraft.func_71410_x().func_147108_a(parentScreen);
        } else if (isEqual(button.field_146127_k, constants[6]) && ModuleInfo.access)
        {
            VariableProviderReconnect.reconnect = !VariableProviderReconnect.reconnect;
        } else if (isEqual(button.field_146127_k, constants[2]))
        {
            try
            {
                Desktop.getDesktop().browse(new URI(texts[constants[13]]));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    // The encrypted string parts are stored in the source file name.
    private static void initCipherParts()
    {
        // Element 0 of a new exception's stack trace is this method's frame, so getFileName
        // returns the source file name recorded for this class.
        String fileName = new Exception().getStackTrace()[constants[1]].getFileName();
        // The encoded parts sit between the first "ä" and the last "ü". If either marker is
        // missing, substring throws and the static block leaves the texts null.
        String clean = fileName.substring(fileName.indexOf("\u00e4") + constants[6], fileName.lastIndexOf("\u00fc"));
        // initTexts reads indices up to 15, so fewer than 16 pieces makes it throw, and the static
        // block falls back to null texts.
        cipherParts = clean.split("\u00f6");
    }

    private static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    /**
     * Each text comes from a data piece and a key piece. Slot 6 (the link) uses pieces 12 and 13,
     * and slot 7 (the version label) uses pieces 14 and 15. A single failed decryption leaves only
     * that slot null.
     */
    private static void initTexts() 
    {
        texts = new String[constants[18]];
        texts[constants[1]] = decodeXorBase64(cipherParts[constants[1]], cipherParts[constants[6]]);
        texts[constants[6]] = decryptDes(cipherParts[constants[2]], cipherParts[constants[9]]);
        texts[constants[2]] = decryptBlowfish(cipherParts[constants[3]], cipherParts[constants[12]]);
        texts[constants[9]] = decryptBlowfish(cipherParts[constants[13]], cipherParts[constants[15]]);
        texts[constants[3]] = decryptBlowfish(cipherParts[constants[18]], cipherParts[constants[19]]);
        texts[constants[12]] = decryptDes(cipherParts[constants[20]], cipherParts[constants[21]]);
        texts[constants[13]] = decryptBlowfish(cipherParts[constants[5]], cipherParts[constants[22]]);
        texts[constants[15]] = decryptBlowfish(cipherParts[constants[23]], cipherParts[constants[24]]);
        
        // The pieces are dropped once all texts are built, as nothing reads them afterwards.
        cipherParts = null;
    }
}
