/*
 * Checks that the time bomb decorator blocks only the expired build. It resumes one decorated test
 * screen per package name and looks at the latest dialog Robolectric has recorded. The expired
 * package holds a BuildConfig with a build time and a time bomb value; the other package holds no
 * such fields.
 */
package com.galdetix.app.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.galdetix.api.R;
import com.galdetix.app.decorator.activity.DecoratedTestActivity;
import com.galdetix.app.decorator.activity.DrawerActivityDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeBombActivityDecoratorTest {

    /**
     * Adds the decorators before setup() so that they are in the activity's list when
     * initDecorators reads it. setup() then drives the screen through create, start and resume,
     * which is where a dialog would be shown.
     */
    private static void resumeWithTimeBomb(String packageName) {
        ActivityController<DecoratedTestActivity> controller = Robolectric.buildActivity(DecoratedTestActivity.class);
        controller.get().decorators.add(new DrawerActivityDecorator<>());
        controller.get().decorators.add(new TimeBombActivityDecorator<>(packageName));
        controller.setup();
    }

    @Test
    public void blocksAnExpiredBuildOnly() {
        // The unconfigured package is checked first, because getLatestDialog keeps returning the
        // last dialog shown. After the expired case, a null here could no longer be seen.
        resumeWithTimeBomb("com.galdetix.app.beta.unconfigured");
        assertNull(ShadowDialog.getLatestDialog());

        resumeWithTimeBomb("com.galdetix.app.beta.expired");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expiry dialog cannot be cancelled, so the user cannot dismiss it and go on using the
        // build.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(dialog.getContext().getString(R.string.beta_app_expired_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
