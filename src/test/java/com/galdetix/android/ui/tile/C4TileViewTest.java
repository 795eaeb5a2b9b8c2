/*
 * Builds a C4TileView from an attribute set and checks both its layout params and how
 * isDeleteTouched maps points given in the parent's coordinates.
 */
package com.galdetix.android.ui.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class C4TileViewTest {

    @Test
    public void aTileSizedByItsParentFindsTouchesOnItsDeleteButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test expects the constructor to turn the layout_width and layout_height attributes
        // into the tile's layout params.
        C4TileView tile = new C4TileView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .build());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tile.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tile.getLayoutParams().height);

        // The tile is made editable before it is measured and laid out.
        tile.setEditable(true);
        tile.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The tile covers x 100 to 300 and y 50 to 250 in the parent. So (290, 60) lies 10 pixels
        // in from the right edge and 10 below the top, while (110, 60) lies near the top left
        // corner.
        tile.layout(100, 50, 300, 250);

        // the delete button sits in the tile's top right corner; touches are in the parent's coordinates
        assertTrue(tile.isDeleteTouched(290, 60));
        assertFalse(tile.isDeleteTouched(110, 60));
    }
}
