/*
 * Checks how a C4BaseActivity runs the decorators it is given. Recorders append each lifecycle
 * event they see to a shared list, which is then compared with the exact expected order. The test
 * also checks that the base activity set a portrait orientation, and that the content view and the
 * activity's fragment both sit in the drawer's content container.
 */
package com.galdetix.app.decorator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecoratedAppCompatActivityTest {

    /**
     * Shared by both recorders, so it holds one order across them.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Logs the name and the event for create, content-set, resume and pause only; any other
     * callback is left to the base decorator.
     */
    private class Recorder extends BaseActivityDecorator<AppCompatActivity> {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            calls.add(name + " create");
        }

        @Override
        public void onContentViewSet() {
            calls.add(name + " content");
        }

        @Override
        public void onResume() {
            calls.add(name + " resume");
        }

        @Override
        public void onPause() {
            calls.add(name + " pause");
        }
    }

    @Test
    public void runsItsDecoratorsInOrder() {
        ActivityController<DecoratedTestActivity> controller = Robolectric.buildActivity(DecoratedTestActivity.class);
        DecoratedTestActivity activity = controller.get();
        // after C4BaseActivity's own: orientation, the activity's fragment, the app's decorators
        activity.decorators.add(new DrawerActivityDecorator<>());
        activity.decorators.add(new Recorder("first"));
        activity.decorators.add(new Recorder("second"));

        // setup() runs create, start and resume; pause() then adds the last recorded event.
        controller.setup().pause();

        // For each event, every decorator runs in the order it was added before the next event
        // begins. The content event follows both creates because setContentView runs after
        // super.onCreate.
        assertEquals(Arrays.asList("first create", "second create", "first content", "second content",
                "first resume", "second resume", "first pause", "second pause"), calls);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // the layout sits in the drawer's content container, where the activity's fragment went too
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.content_container);
        // text1 is the text view inside android.R.layout.simple_list_item_1, the layout the test
        // activity sets.
        View content = activity.findViewById(android.R.id.text1);
        assertSame(container, content.getParent());
        assertEquals(R.id.content_container,
                activity.getSupportFragmentManager().findFragmentByTag(ActivityFragment.DEFAULT_TAG).getId());
    }
}
