/*
 * Holds the two immutable forms of text a chat part can carry: plain text, or a translation format
 * with argument strings, told apart by subclass. The protected constructor limits direct
 * construction to this package and to subclasses.
 */
package net.ralrevel.reconnect.jchat;

public class PartText {
    protected PartText() {
    }

    public final static class SimpleText extends PartText {
        public final String text;

        public SimpleText(final String text) {
            this.text = text;
        }
    }

    public final static class TranslatedText extends PartText {
        public final String format;
        public final String[] arguments;

        public TranslatedText(final String format, final String[] arguments) {
            this.format = format;
            this.arguments = arguments;
        }
    }
}
