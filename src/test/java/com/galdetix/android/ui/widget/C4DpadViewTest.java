/*
 * Exercises touch handling and layout of several widgets, either by dispatching events straight to
 * a measured view or by showing it in an activity window and tapping through the activity. RxJava
 * TestObservers record the events the pads emit. show and tap are package-visible so
 * C4EditTextTest reuses them, and tap lays the window out both before and after its events.
 */
package com.galdetix.android.ui.widget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.dialog.C4TemporaryView;
import com.galdetix.android.ui.tile.C4RowView;
import com.galdetix.android.ui.widget.C4DpadView.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class C4DpadViewTest {

    @Test
    public void touchesReportTheZoneUnderTheFinger() {
        C4DpadView dpad = new C4DpadView(RuntimeEnvironment.getApplication());
        // Measuring and laying out at 200x200 without a window gives the zones real bounds for the
        // coordinates below.
        dpad.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(200, EXACTLY));
        dpad.layout(0, 0, 200, 200);
        TestObserver<Event> events = dpad.observeEvents().test();

        touch(dpad, MotionEvent.ACTION_DOWN, 100, 20);   // top
        touch(dpad, MotionEvent.ACTION_MOVE, 180, 100);  // slides to the right
        touch(dpad, MotionEvent.ACTION_UP, 180, 100);
        touch(dpad, MotionEvent.ACTION_DOWN, 100, 110);  // middle
        touch(dpad, MotionEvent.ACTION_UP, 100, 110);
        touch(dpad, MotionEvent.ACTION_DOWN, 0, 0);      // corner, outside the pad
        touch(dpad, MotionEvent.ACTION_UP, 0, 0);
        touch(dpad, MotionEvent.ACTION_DOWN, 20, 100);   // left, then the parent takes the gesture
        touch(dpad, MotionEvent.ACTION_CANCEL, 20, 100);

        // Sliding from top to right releases up before pressing right, and every lift ends with
        // AllReleased. The corner press emits only AllReleased, and CANCEL releases left just as
        // an up would.
        events.assertValues(Event.UpPressed, Event.UpReleased, Event.RightPressed,
                Event.RightReleased, Event.AllReleased,
                Event.MiddlePressed, Event.MiddleReleased, Event.AllReleased,
                Event.AllReleased,
                Event.LeftPressed, Event.LeftReleased, Event.AllReleased);
    }

    @Test
    public void padShowsThePressedZoneAfterBeingShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C4DpadView dpad = new C4DpadView(activity);
        // Replacing the pad and then setting it again detaches and reattaches it, so the check
        // covers a pad that has been shown twice.
        show(activity, dpad, 200, 200);
        show(activity, new View(activity), 200, 200);
        show(activity, dpad, 200, 200);

        touch(dpad, MotionEvent.ACTION_DOWN, 100, 20);   // top

        ImageView image = (ImageView) dpad.getChildAt(1);   // the pad image over the touch zones
        // getCreatedFromResId ties the shown drawable to the up resource, which checks that the
        // image swapped for the top press.
        assertEquals(R.drawable.tc_dpad_up, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rockerReportsPressAndRelease() {
        C4RockerButton rocker = new C4RockerButton(RuntimeEnvironment.getApplication());
        TestObserver<C4RockerButton.Event> events = rocker.observeEvents().test();
        // The rocker has no window here, so touches go straight to each child button in that
        // button's own coordinates.
        View up = rocker.findViewById(com.galdetix.android.ui.R.id.button_up);
        View down = rocker.findViewById(com.galdetix.android.ui.R.id.button_down);

        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        // A CANCEL on the down button is expected to report DownReleased, just as an up does.
        touch(down, MotionEvent.ACTION_CANCEL, 1, 1);

        events.assertValues(C4RockerButton.Event.UpPressed, C4RockerButton.Event.UpReleased,
                C4RockerButton.Event.DownPressed, C4RockerButton.Event.DownReleased);
    }

    @Test
    public void rockerTappedInAWindowReportsPressAndRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C4RockerButton rocker = new C4RockerButton(activity);
        show(activity, rocker, 100, 200);
        TestObserver<C4RockerButton.Event> events = rocker.observeEvents().test();

        // Going through the activity adds hit testing against the laid-out window, unlike the
        // direct dispatch in the test above.
        tap(activity, rocker.findViewById(R.id.button_up));
        tap(activity, rocker.findViewById(R.id.button_down));

        events.assertValues(C4RockerButton.Event.UpPressed, C4RockerButton.Event.UpReleased,
                C4RockerButton.Event.DownPressed, C4RockerButton.Event.DownReleased);
    }

    @Test
    public void rowShowsTheDrawableItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C4RowView row = new C4RowView(activity);
        show(activity, row, 300, 100);
        row.setImage(new ColorDrawable(0xffff0000));
        // Idling lets work posted by setImage and the relayout run before the image view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        View image = row.findViewById(R.id.image_view);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The laid-out width is expected to equal the width that the image view's layout params
        // ask for.
        assertEquals(image.getLayoutParams().width, image.getWidth());
    }

    @Test
    public void temporaryViewWithoutATitleShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No title is set, so the check is that the message still reaches android.R.id.message.
        C4TemporaryView view = new C4TemporaryView.Builder(activity)
                .setMessage(android.R.string.unknownName)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = view.getDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(android.R.string.unknownName), message.getText().toString());
    }

    /** Puts the view in the activity's window at the given size and lays it out. */
    static void show(Activity activity, View view, int width, int height) {
        activity.setContentView(view, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out and taps the middle of the view where it shows, through the activity. */
    static void tap(Activity activity, View view) {
        // Idling first completes layout, so the window location and size read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the centre: a view at 10,20 in the window measuring 80x40 is tapped at
        // 50,40.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // A click from a touch up is posted rather than run at once, so this second idle lets it
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are in the view's own space because the event skips the window, and the
        // event goes back to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
