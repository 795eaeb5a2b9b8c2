package com.galdetix.android.ui.widget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.view.MotionEvent;
import android.view.View;

import com.galdetix.android.ui.widget.C4DpadView.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class C4DpadViewTest {

    @Test
    public void touchesReportTheZoneUnderTheFinger() {
        C4DpadView dpad = new C4DpadView(RuntimeEnvironment.getApplication());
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

        events.assertValues(Event.UpPressed, Event.UpReleased, Event.RightPressed,
                Event.RightReleased, Event.AllReleased,
                Event.MiddlePressed, Event.MiddleReleased, Event.AllReleased,
                Event.AllReleased);
    }

    @Test
    public void rockerReportsPressAndRelease() {
        C4RockerButton rocker = new C4RockerButton(RuntimeEnvironment.getApplication());
        TestObserver<C4RockerButton.Event> events = rocker.observeEvents().test();
        View up = rocker.findViewById(com.galdetix.android.ui.R.id.button_up);
        View down = rocker.findViewById(com.galdetix.android.ui.R.id.button_down);

        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        touch(down, MotionEvent.ACTION_CANCEL, 1, 1);

        events.assertValues(C4RockerButton.Event.UpPressed, C4RockerButton.Event.UpReleased,
                C4RockerButton.Event.DownPressed, C4RockerButton.Event.DownReleased);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
