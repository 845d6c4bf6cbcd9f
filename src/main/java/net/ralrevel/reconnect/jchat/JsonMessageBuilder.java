/*
 * Collects message parts in the order newPart() is called. Each call appends an empty MessagePart
 * at once and returns a PartBuilder bound to it, whose setters write straight into that part and
 * return the same PartBuilder for chaining. end() hands back the outer builder so another part can
 * be started, and build() passes the collected list to JsonMessage.
 */
package net.ralrevel.reconnect.jchat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a JsonMessage part by part: newPart() starts a part, end() returns to the builder.
 */
public class JsonMessageBuilder {
    private final List<MessagePart> parts = new ArrayList<MessagePart>();

    public PartBuilder newPart() {
        final MessagePart part = new MessagePart();
        parts.add(part);
        return new PartBuilder(part);
    }

    public JsonMessage build() {
        return new JsonMessage(parts);
    }

    public class PartBuilder {
        private final MessagePart part;

        private PartBuilder(final MessagePart part) {
            this.part = part;
        }

        public PartBuilder setText(final String text) {
            // A second call replaces the earlier text, and every setter here overwrites in the
            // same way.
            part.text = new PartText.SimpleText(text);
            return this;
        }

        public PartBuilder setColor(final PartColor color) {
            part.color = color;
            return this;
        }

        public PartBuilder setHoverText(final String text) {
            part.hover = new HoverEvent(HoverEvent.Type.SHOW_TEXT, text);
            return this;
        }

        public PartBuilder setUnderlined(final boolean underlined) {
            part.underlined = underlined;
            return this;
        }

        public PartBuilder setClick(final ClickEvent.Type type, final String value) {
            part.click = new ClickEvent(type, value);
            return this;
        }

        public JsonMessageBuilder end() {
            // The outer builder that created this PartBuilder, so one chain can go on to the next
            // part.
            return JsonMessageBuilder.this;
        }
    }
}
