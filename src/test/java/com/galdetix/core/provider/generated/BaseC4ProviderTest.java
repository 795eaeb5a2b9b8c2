/*
 * Exercises BaseC4Provider through a ContentResolver under Robolectric, with queries, updates and
 * deletes on item, location and light URIs. Each test starts from the same five rows: items 10 to
 * 13 sit under parent 1, and item 20 sits under parent 2.
 */
package com.galdetix.core.provider.generated;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.galdetix.core.provider.C4ProviderContract.Items;
import com.galdetix.core.provider.C4ProviderContract.Lights;
import com.galdetix.core.provider.C4ProviderContract.Locations;
import com.galdetix.core.provider.generated.values.ItemsValuesBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseC4ProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(BaseC4Provider.class).create(BaseC4Provider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(Items.CONTENT_URI, null, null); // the database is one for the process
        resolver.bulkInsert(Items.CONTENT_URI, new ContentValues[] {
                item(10, 1, "Main House", 3, 1),
                item(11, 1, "Guest House", 3, 0),
                item(12, 1, "Garage", 4, 2),
                item(13, 1, "Door Station", 7, 3),
                item(20, 2, "Beach House", 3, 0)
        });
    }

    @Test
    public void queryJoinsTheUriClausesWithTheCallersSelection() {
        // locations/1/locations: parent 1, location types only, then the caller's own clause, by position
        Cursor cursor = resolver.query(Locations.withLocation(1), null, "name LIKE ?", new String[] {"%House"}, null);

        // Under parent 1, Garage and Door Station fail the LIKE clause. Beach House has parent 2.
        // That leaves Guest House at position 0 ahead of Main House at position 1.
        assertEquals(Arrays.asList("Guest House", "Main House"), names(cursor));
    }

    @Test
    public void updateAndDeleteTouchOnlyTheRowsTheUriAndSelectionName() {
        ContentValues renamed = new ItemsValuesBuilder().name("Front Door").values();

        // withId(13) alone picks the row, so with a null selection exactly Door Station is
        // renamed, giving a count of 1.
        assertEquals(1, resolver.update(Items.withId(13), renamed, null, null));
        // Type 3 under parent 1 matches Main House and Guest House. Beach House is also type 3 but
        // has parent 2, so the count is 2.
        assertEquals(2, resolver.delete(Items.withType(3), "parent_id=?", new String[] {"1"}));

        Cursor cursor = resolver.query(Items.CONTENT_URI, null, null, null, null);
        // Three rows remain, and the expected list follows ascending position: Beach House 0,
        // Garage 2, Front Door 3.
        assertEquals(Arrays.asList("Beach House", "Garage", "Front Door"), names(cursor));
    }

    @Test
    public void lightsOfALocationAreTheLightsWhoseParentItIs() {
        resolver.bulkInsert(Items.CONTENT_URI, new ContentValues[] {
                item(30, 10, "Pendants", 314, 0),
                item(31, 11, "Porch Light", 315, 0),
                item(32, 10, "Kitchen Station", 311, 1)
        });

        // Pendants and Kitchen Station both sit under location 10, yet only Pendants is expected.
        // This shows the light URI filters on item type as well as parent. Porch Light is excluded
        // by its parent, 11.
        assertEquals(Arrays.asList("Pendants"), names(resolver.query(Lights.withLocation(10), null, null, null, null)));
    }

    private static ContentValues item(long id, long parentId, String name, int type, int position) {
        return new ItemsValuesBuilder().id(id).parentId(parentId).name(name).type(type).position(position)
                .hidden(0).values();
    }

    /**
     * Reads the name column of every row, then closes the cursor, so each call needs a fresh
     * query.
     */
    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow(Items.NAME)));
        }
        cursor.close();
        return names;
    }
}
