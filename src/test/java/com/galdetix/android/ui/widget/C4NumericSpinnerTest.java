/*
 * Drives a numeric spinner through its up button and through typed entries confirmed with the Done
 * action. It checks the text shown, which arrow buttons are enabled and the values its observable
 * emits.
 */
package com.galdetix.android.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.galdetix.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class C4NumericSpinnerTest {

    @Test
    public void stepsAndEntriesStayOnTheStepsWithinTheBounds() {
        C4NumericSpinner spinner = new C4NumericSpinner(RuntimeEnvironment.getApplication());
        EditText text = spinner.findViewById(R.id.num_spinner_value);
        ImageView up = spinner.findViewById(R.id.spinner_carat_up);
        ImageView down = spinner.findViewById(R.id.spinner_carat_down);
        // The observer subscribes before init, yet the emitted list still starts with 9, so init
        // itself emits nothing.
        TestObserver<Double> values = spinner.observeValue().test();
        spinner.init(7, 1, 9, 2, 0);

        up.performClick();
        assertEquals("9", text.getText().toString());
        assertFalse(up.isEnabled());
        assertTrue(down.isEnabled());

        text.setText("4");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A typed 4 is replaced by 5 and -3 by 1, so entries are moved to an allowed value rather
        // than kept.
        assertEquals("5", text.getText().toString());

        text.setText("-3");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", text.getText().toString());
        assertFalse(down.isEnabled());

        text.setText("x");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An unparseable entry restores the previous text and emits no value.
        assertEquals("1", text.getText().toString());
        values.assertValues(9.0, 5.0, 1.0);
    }
}
