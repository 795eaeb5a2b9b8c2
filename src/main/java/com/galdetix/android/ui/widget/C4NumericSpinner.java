/*
 * Edits a bounded number through up and down arrows and an editable text field, publishing each
 * accepted value on an RxJava subject. Arrow taps and text committed from the keyboard or by
 * losing focus all go through setValue, which clamps to min and max, rounds and emits.
 * setValueText then redraws the text and enables each arrow only while the value can still move
 * that way. init must be called before use, since min, max, step and precision all start at zero.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.android.ui.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class C4NumericSpinner extends ConstraintLayout implements TextView.OnEditorActionListener,
        View.OnFocusChangeListener {

    private static final String TAG = C4NumericSpinner.class.getSimpleName();

    /**
     * A PublishSubject, so subscribers receive only values set after they subscribe; init emits
     * nothing.
     */
    private Subject<Double> valueSubject = PublishSubject.create();
    private final EditText valueText;
    private final ImageView caratUp, caratDown;

    private double value;
    private double min;
    private double max;
    private double step;
    private int precision;

    public C4NumericSpinner(Context context) {
        this(context, null);
    }

    public C4NumericSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public C4NumericSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.c4_numeric_spinner, this);

        valueText = view.findViewById(R.id.num_spinner_value);
        caratUp = view.findViewById(R.id.spinner_carat_up);
        caratDown = view.findViewById(R.id.spinner_carat_down);

        caratUp.setOnClickListener(view1 -> onUpCaratClicked());
        caratDown.setOnClickListener(view2 -> onDownCaratClicked());
        valueText.setOnEditorActionListener(this);
        valueText.setOnFocusChangeListener(this);
    }

    /**
     * Stores the range and shows value as given, without clamping, rounding or emitting.
     */
    public void init(double value, double min, double max, double step, int precision) {
        this.value = value;
        this.min = min;
        this.max = max;
        this.step = step;
        this.precision = precision;

        setValueText(value);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Commits on any hardware key event or on the keyboard's Done action; returning false
        // leaves the action to the default handling as well.
        if (keyEvent != null || actionId == EditorInfo.IME_ACTION_DONE) {
            onValueEntered(textView.getText().toString());
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Leaving the field also commits whatever was typed.
        if (!focused) {
            onValueEntered(((EditText) view).getText().toString());
        }
    }

    public Observable<Double> observeValue() {
        return valueSubject.hide();
    }

    private double round(double value) {
        // Decimal steps are rounded HALF_UP to precision places, e.g. precision 1 and step 0.5
        // turn 2.26 into 2.3, which is not snapped to the step. Otherwise the value snaps to the
        // nearest min + k * step: with min 0 and step 5, 12 becomes 10 and 13 becomes 15.
        if (precision > 0 && step < 1) {
            BigDecimal bd = new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } else {
            if ((value - min) % step == 0) {
                return value;
            } else {
                return min + Math.round((value - min) / step) * step;
            }
        }
    }

    private void onValueEntered(String enteredValue) {
        // The comparison uses Java's default double text, not the displayed format, so text such
        // as "5" for a value of 5.0 still gets parsed.
        if (!enteredValue.equals(String.valueOf(value))) {
            try {
                // Commas become dots because setValueText formats with the default locale, which
                // may write 2.5 as 2,5.
                setValue(Double.parseDouble(enteredValue.trim().replace(',', '.')));
            } catch (NumberFormatException e) {
                Log.d(TAG, "Error parsing manually entered value. Default to last.");
            }
            // The text is rewritten either way, so unparsable input is replaced by the last valid
            // value.
            setValueText(value);
        }
    }

    private void onUpCaratClicked() {
        // Example: with min 0, max 10, step 2 and value 9, the sum 11 is clamped to 10, and the up
        // arrow is then disabled.
        setValue(value + step);
        setValueText(value);
    }

    private void onDownCaratClicked() {
        setValue(value - step);
        setValueText(value);
    }

    private void updateButtonStates() {
        caratDown.setEnabled(value > min);
        caratUp.setEnabled(value < max);
    }

    private void setValueText(double value) {
        valueText.setText(String.format(Locale.getDefault(), "%." + precision + "f", value));

        valueText.setSelection(valueText.getText().length());

        updateButtonStates();
    }

    /**
     * Clamps before rounding, and emits on every call, even when the value does not change.
     */
    private void setValue(double value) {
        if (value < min) value = min;
        if (value > max) value = max;
        this.value = round(value);
        valueSubject.onNext(this.value);
    }
}
