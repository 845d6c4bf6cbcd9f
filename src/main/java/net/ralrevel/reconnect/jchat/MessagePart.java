/*
 * A plain holder whose fields the builder sets directly; a field that is never set stays null or
 * false.
 */
package net.ralrevel.reconnect.jchat;

/**
 * One part of a chat message, as JsonMessage writes it.
 */
public class MessagePart {
    public PartText text;
    public PartColor color;
    public boolean bold;
    public boolean underlined;
    public boolean italic;
    public boolean strikethrough;
    public boolean obfuscated;
    public ClickEvent click;
    public HoverEvent hover;
}
