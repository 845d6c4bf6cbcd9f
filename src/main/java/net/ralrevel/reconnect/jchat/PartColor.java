/*
 * Offers only gold and aqua, each with its lower-case name kept in value.
 */
package net.ralrevel.reconnect.jchat;

/**
 * A chat colour, with its name in the chat format.
 */
public enum PartColor {
    GOLD("gold"),
    AQUA("aqua");

    public final String value;

    PartColor(final String value) {
        this.value = value;
    }
}
