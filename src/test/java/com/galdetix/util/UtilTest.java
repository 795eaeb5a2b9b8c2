/*
 * Checks three helpers: a C4Uri shortcut URI parses back to its category, category id, room id and
 * tab; StringUtil.stripExtraQuotes joins quoted gettext pieces; Preconditions.withinRange takes
 * long values and throws with the given name.
 */
package com.galdetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UtilTest {

    @Test
    public void shortcutUriRoundTrip() {
        C4Uri uri = new C4Uri(C4Uri.createShortcutUri(12L, 5, C4Uri.CategoryType.Items, 88L, C4Uri.TabType.Users));
        assertEquals(C4Uri.CategoryType.Items, uri.getCategory());
        assertEquals(88, uri.getCategoryId());
        assertEquals(12, uri.getRoomsId());
        assertEquals(C4Uri.TabType.Users, uri.getTabType());

        // A null tab reads back as Undefined, and the -1 category id survives the round trip.
        C4Uri noTab = new C4Uri(C4Uri.createShortcutUri(12L, 5, C4Uri.getCategoryForItemType(2147483154), -1L, null));
        assertEquals(C4Uri.CategoryType.Security, noTab.getCategory());
        assertEquals(-1, noTab.getCategoryId());
        assertEquals(C4Uri.TabType.Undefined, noTab.getTabType());
        // A string that is not a shortcut URI parses to the Undefined category rather than
        // throwing.
        assertEquals(C4Uri.CategoryType.Undefined, new C4Uri("garbage").getCategory());

        assertTrue(C4Uri.tabNameValidForItemType(308, C4Uri.TabType.Users));
        assertFalse(C4Uri.tabNameValidForItemType(308, C4Uri.TabType.Zones));
    }

    @Test
    public void gettextStringsLoseTheirQuotes() {
        assertEquals("Front Door", StringUtil.stripExtraQuotes("\"Front Door\""));
        // Adjacent quoted pieces are joined, so "Front " and "Door" become Front Door.
        assertEquals("Front Door", StringUtil.stripExtraQuotes("\"Front \" \"Door\""));
        assertEquals("", StringUtil.stripExtraQuotes("\"\""));
    }

    @Test
    public void withinRangeTakesLongBounds() {
        // The upper bound is inclusive: Integer.MAX_VALUE itself passes and comes back unchanged.
        assertEquals(Integer.MAX_VALUE, Preconditions.withinRange(Integer.MAX_VALUE, 0, Integer.MAX_VALUE, "x"));
        try {
            // Integer.MAX_VALUE + 1L is 2147483648, beyond int, so only a long parameter lets the
            // check see it instead of a wrapped negative.
            Preconditions.withinRange(Integer.MAX_VALUE + 1L, 0, Integer.MAX_VALUE, "too long");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("too long", e.getMessage());
        }
    }
}
