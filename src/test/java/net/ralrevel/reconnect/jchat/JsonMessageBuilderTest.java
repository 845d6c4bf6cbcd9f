/*
 * Builds a two-part message in one chain and reads the fields back from JsonMessage's parts list.
 * The first part has text only and the second uses every setter the builder has. The checks cover
 * part order, the defaults of unset fields and each enum's lower-case name.
 */
package net.ralrevel.reconnect.jchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class JsonMessageBuilderTest {
	@Test
	public void partsComeOutInOrderWithWhatWasSetOnThem() {
		List<MessagePart> parts = new JsonMessageBuilder().newPart().setText("first").end()
				.newPart().setHoverText("hover").setUnderlined(true).setColor(PartColor.AQUA).setText("second")
				.setClick(ClickEvent.Type.OPEN_URL, "https://localhost/").end().build().parts;

		assertEquals(2, parts.size());
		MessagePart first = parts.get(0);
		assertEquals("first", ((PartText.SimpleText) first.text).text);
		// Fields with no setter call keep Java's defaults of null and false.
		assertNull(first.color);
		assertNull(first.hover);
		assertNull(first.click);
		assertFalse(first.underlined);

		MessagePart second = parts.get(1);
		assertEquals("second", ((PartText.SimpleText) second.text).text);
		assertSame(PartColor.AQUA, second.color);
		assertEquals("aqua", second.color.value);
		assertEquals("show_text", second.hover.type.value);
		assertEquals("hover", second.hover.value);
		assertTrue(second.underlined);
		assertEquals("open_url", second.click.type.value);
		assertEquals("https://localhost/", second.click.value);
	}
}
