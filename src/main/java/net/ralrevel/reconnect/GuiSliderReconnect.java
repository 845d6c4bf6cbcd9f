/*
 * Turns a click on the button into a reconnect delay in whole seconds. The delay is written in
 * steps to the static duration and timer of VariableProviderReconnect, and the seconds become the
 * button's label.
 */
package net.ralrevel.reconnect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/**
 * The reconnect delay slider: pressed at a point, it sets the delay from the pointer's place
 * along it, within the bounds of the time chat command, and stores it as that command does.
 */
public class GuiSliderReconnect extends GuiButton
{
    private static final int MIN_SECONDS = 10;
    private static final int MAX_SECONDS = 300;
    // The delay counts down in steps of 30 a second.
    private static final int STEPS_PER_SECOND = 30;
    // The width of the slider's knob; its centre travels between the two ends.
    private static final int KNOB_WIDTH = 8;

    public GuiSliderReconnect(int id, int x, int y)
    {
        // The first label is the stored delay in whole seconds, by integer division, so 900 steps
        // show as 30.
        super(id, x, y, String.valueOf(VariableProviderReconnect.duration / STEPS_PER_SECOND));
    }

    @Override
    public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY)
    {
        if (!super.func_146116_c(minecraft, mouseX, mouseY))
        {
            return false;
        }
        // The knob's centre sits half a knob in from each end. With x at 0 and width 200, a click
        // at 100 gives (100 - 4) / 192 = 0.5, which becomes 10 + round(0.5 * 290) = 155 seconds.
        float position = (mouseX - (field_146128_h + KNOB_WIDTH / 2)) / (float) (field_146120_f - KNOB_WIDTH);
        // Clicks in the half-knob margins give a value below 0 or above 1, and clamping turns them
        // into 10 or 300 seconds.
        position = Math.min(1.0F, Math.max(0.0F, position));
        int seconds = MIN_SECONDS + Math.round(position * (MAX_SECONDS - MIN_SECONDS));
        VariableProviderReconnect.duration = seconds * STEPS_PER_SECOND;
        // Resets the countdown so that it runs from the new delay.
        VariableProviderReconnect.timer = VariableProviderReconnect.duration;
        field_146126_j = String.valueOf(seconds);
        return true;
    }
}
