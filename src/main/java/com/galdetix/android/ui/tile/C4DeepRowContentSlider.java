package com.galdetix.android.ui.tile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.slider.C4SliderView;

/**     Class for rendering a deep row content with a title and a slider.      
 */
public class C4DeepRowContentSlider extends LinearLayout {

    /**  The container view to hold the subviews in  **/
    protected View mainView;

    /**  The text view to hold the title of the action  **/
    protected TextView titleTextView;
    /**  The slider view. **/
    protected C4SliderView sliderView;

    /**
     * The one listener this row has added to the slider, kept so it can be removed when it is
     * replaced.
     */
    private C4SliderView.ValueChangeListener valueChangeListener;

    public C4DeepRowContentSlider(Context context) {
        this(context, null);
    }

    public C4DeepRowContentSlider(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.c4RowViewStyle);
    }

    public C4DeepRowContentSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This must run before anything touches sliderView or titleTextView, which are assigned in
        // initialize.
        initialize(context, R.layout.c4_deep_row_content_slider);

        setBackground(null);
        setClickable(false);

        // Must come after initialize, which assigns sliderView.
        sliderView.setIsInRecycler(true);
    }

    /**     Enables or disables the slider; the row itself always stays disabled and not clickable.      
    * @param enabled  If the slider should be enabled or not.     **/
    @Override
    public void setEnabled(boolean enabled) {
        // The row stays disabled whatever is passed. LinearLayout does not pass the state on to
        // its children, so the slider is set on its own.
        super.setEnabled(false);
        sliderView.setEnabled(enabled);
        // The row itself never takes clicks.
        super.setClickable(false);
    }

    /**     Function for initialization of the row, only to be used by constructor.     **/
    protected void initialize(Context context, int layoutID) {
        // inflate
        mainView = LayoutInflater.from(context).inflate(layoutID, this, true);
        if (mainView != null) {
            titleTextView = (TextView) mainView.findViewById(R.id.title_text);
            sliderView = (C4SliderView) mainView.findViewById(R.id.c4_slider_control);
        }
    }

    /**     Get the title of the row.     **/
    public String getTitle() {
        return titleTextView.getText().toString();
    }

    /**     Sets the text title of the row.     **/
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**
     * Removes the previous listener before adding the new one. Passing the same listener twice
     * leaves it registered once, and passing null simply detaches it.
     */
    public void setValueChangeListener(C4SliderView.ValueChangeListener valueChangeListener) {
        if (this.valueChangeListener != null) {
            sliderView.removeValueChangeListener(this.valueChangeListener);
        }
        this.valueChangeListener = valueChangeListener;
        if (valueChangeListener != null) {
            sliderView.addValueChangeListener(valueChangeListener);
        }

    }

    public void setSteps(int low, int max, int jumps) {
        sliderView.setSteps(low, max, jumps);
    }

    public void setSteps(int jumps) {
        sliderView.setSteps(jumps);
    }

    public void setAllowPopup(boolean popup) {
        sliderView.setAllowPopup(popup);
    }

    public void setTextVisible(boolean visible) {
        sliderView.setTextVisible(visible);
    }

    /* *
     * Will convert the slider to the unknown mode.
     */
    public void setValueUnknown() {
        sliderView.setValueUnknown();
    }

    /* *
     * Will let you know if the slider is set to unknown.
     * @return  If the Slider is showing the unknown state.
     */
    public boolean isValueUnknown() {
        return sliderView.isValueUnknown();
    }

    /** Will change the slider to not show the value text.  **/
    public void setValueNotShown() {
        // Same as setTextVisible(false); isValueShowing then returns false.
        sliderView.setTextVisible(false);
    }

    /** Resets the slider.  **/
    public void reset() {
        sliderView.reset();
    }

    /**
     * Reports text visibility only, not whether the value is unknown.
     */
    public boolean isValueShowing() {
        return sliderView.isTextVisible();
    }

    /**     Sets the value of the slider.       
     * @param value The value of the slider.    **/
    public void setValue(int value) {
        sliderView.setValue(value);
    }

    /**     Sets the value of the slider with the ability to disable animation
     * @param value     The value to set the slider to.     
     * @param animation If animation should be employed upon moving the slider. **/
    public void setValue(int value, boolean animation) {
        sliderView.setValue(value, animation);
    }

    /**     Sets the value of the slider with the ability to set a custom animation time.     
     * @param value The value to set the slider to.     
     * @param animation If animation should be employed upon moving the slider.     
     * @param animationDuration The custom duration of the slider's animation time. **/
    public void setValue(int value, boolean animation, long animationDuration) {
        sliderView.setValue(value, animation, animationDuration);
    }

    /****  
     *  Returns the value of the slider  
     * @return The current value of the slider.
     **/
    public int getValue() {
        return sliderView.getValue();
    }

    /** Returns the value of the slider
     * @param delay Ignored
     */
    public int getValue(int delay) {
        // delay has no effect; the result always equals getValue().
        return sliderView.getValue();
    }

    /**     Sets the min and max values of the slider.       
    * @param min The min value of the slider.
     * @param max The max value of the slider.    **/
    public void setRange(int min, int max) {
        sliderView.setRange(min, max);
    }

    /**     
     * Invokes the animation according to the C4SliderView.AnimateValue
     * @param s Predetermined value from the C4SliderView.AnimateValue enum.
     **/
    public void animate(C4SliderView.AnimateValue s) {
        // This overload takes an argument, so it does not hide View.animate(), which still returns
        // the view's property animator.
        sliderView.animate(s);
    }

    public boolean isAnimating() {
        return sliderView.isAnimating();
    }

    public void cancelAnimation() {
        sliderView.cancelAnimation();
    }

}
