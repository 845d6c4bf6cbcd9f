/*
 * Pairs a click action with its value, both fixed at construction. Each Type keeps the lower-case
 * name under which that action is written, such as open_url.
 */
package net.ralrevel.reconnect.jchat;

/**
 * What a click on a chat part does, and with which value.
 */
public class ClickEvent {
    public final Type type;
    public final String value;

    public ClickEvent(final Type type, final String value) {
        this.type = type;
        this.value = value;
    }

    public enum Type {
        OPEN_URL("open_url"),
        RUN_COMMAND("run_command"),
        SUGGEST_COMMAND("suggest_command");

        public final String value;

        Type(final String value) {
            this.value = value;
        }
    }
}
