/*
 * Pairs a hover action with its text. SHOW_TEXT is the only action, and the builder's setHoverText
 * always uses it.
 */
package net.ralrevel.reconnect.jchat;

/**
 * What a chat part shows when the pointer rests on it.
 */
public class HoverEvent {
    public final Type type;
    public final String value;

    public HoverEvent(final Type type, final String value) {
        this.type = type;
        this.value = value;
    }

    public enum Type {
        SHOW_TEXT("show_text");

        public final String value;

        Type(final String value) {
            this.value = value;
        }
    }
}
