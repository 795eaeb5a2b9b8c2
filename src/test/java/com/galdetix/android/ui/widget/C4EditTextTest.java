/*
 * Checks a composite edit field whose clear button, outside clear button and hint change
 * visibility with its text, both through direct calls and through taps in a window. It also checks
 * the field's character filter modes.
 */
package com.galdetix.android.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.galdetix.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C4EditTextTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own field and the child
     * views found inside it.
     */
    private final C4EditText editText = new C4EditText(RuntimeEnvironment.getApplication());
    private final View clear = editText.findViewById(R.id.c4et_clear_button);
    private final View clearOutside = editText.findViewById(R.id.c4et_clear_button_ext);
    private final View hint = editText.findViewById(R.id.c4et_hint_text);

    @Test
    public void clearButtonShowsWithTextAndClearsIt() {
        assertEquals(View.GONE, clear.getVisibility());
        editText.setText("abc");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.INVISIBLE, hint.getVisibility());

        clear.performClick();
        assertEquals("", editText.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.VISIBLE, hint.getVisibility());

        editText.setClearButtonLocation(C4EditText.LOCATION_OUTSIDE);
        editText.setClearVisibility(C4EditText.CLEAR_ALWAYS);
        // The text is empty after the clear above, so CLEAR_ALWAYS shows the outside button
        // without any text while the inner one stays GONE.
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.VISIBLE, clearOutside.getVisibility());
    }

    @Test
    public void clearButtonsTappedInAWindowClearTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        C4EditText field = new C4EditText(activity);
        C4DpadViewTest.show(activity, field, 300, 100);

        field.setText("abc");
        C4DpadViewTest.tap(activity, field.findViewById(R.id.c4et_clear_button));
        assertEquals("", field.getText().toString());

        // The text is set again because the previous tap cleared it.
        field.setClearButtonLocation(C4EditText.LOCATION_OUTSIDE);
        field.setText("abc");
        C4DpadViewTest.tap(activity, field.findViewById(R.id.c4et_clear_button_ext));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void filterModeKeepsOnlyTheAcceptedCharacters() {
        editText.setText("a1-b2");
        assertEquals("a1-b2", editText.getText().toString());
        editText.setTextFilterMode(C4EditText.TEXT_FILTER_NUMERIC);
        editText.setText("a1-b2");
        // In numeric mode, letters and the hyphen are dropped, so a1-b2 becomes 12; alpha mode
        // then keeps only ab.
        assertEquals("12", editText.getText().toString());
        editText.setTextFilterMode(C4EditText.TEXT_FILTER_ALPHA);
        editText.setText("a1-b2");
        assertEquals("ab", editText.getText().toString());
        editText.setTextFilterMode(C4EditText.TEXT_FILTER_ALPHA_NUMERIC);
        // append is filtered too: the kept ab plus c-3 gives abc3, dropping only the hyphen.
        editText.append("c-3");
        assertEquals("abc3", editText.getText().toString());
    }
}
