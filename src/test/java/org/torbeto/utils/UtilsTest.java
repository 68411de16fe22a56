/*
 * Checks the ArrayUtils conversions between feed lists and text, either spaced or one per line,
 * and the tag removal of HTMLCleaner, including their empty and null cases.
 */
package org.torbeto.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The feed list conversions of ArrayUtils and the tag removal of HTMLCleaner.
 */
public class UtilsTest {

	@Test
	public void feedListsConvertBetweenSpacedAndNewLinedText() {
		// Leading, trailing and repeated spaces give no empty entries, and empty text gives an
		// empty list.
		assertEquals(Arrays.asList("a", "b"), ArrayUtils.fromSpacedStringToArray(" a  b "));
		// Splits only on newlines: blank lines are dropped, and the spaces inside an entry are
		// kept.
		assertEquals(Arrays.asList("a b", "c"), ArrayUtils.fromNewLinedStringToArray("a b\n\nc\n"));
		assertEquals(Collections.emptyList(), ArrayUtils.fromSpacedStringToArray(""));
		// Every entry is followed by its separator, the last one included.
		assertEquals("a b ", ArrayUtils.fromArrayToSpacedString(Arrays.asList("a", "b")));
		assertEquals("a\nb\n", ArrayUtils.fromArrayToNewLinedString(Arrays.asList("a", "b")));
		assertEquals("", ArrayUtils.fromArrayToNewLinedString(Collections.emptyList()));
	}

	@Test
	public void htmlCleanerDropsTagsAndKeepsText() {
		HTMLCleaner cleaner = new HTMLCleaner();
		// Null gives an empty string, not null.
		assertEquals("", cleaner.removeHTML(null));
		// A lone ">" with no tag around it stays as text.
		assertEquals("plain > text", cleaner.removeHTML("plain > text"));
		assertEquals("Bold and link", cleaner.removeHTML("<p><b>Bold</b> and <a href=\"x\">link</a></p>"));
		// An unclosed "<" drops everything from it to the end, so a<b>c<d gives ac.
		assertEquals("ac", cleaner.removeHTML("a<b>c<d"));
	}
}
