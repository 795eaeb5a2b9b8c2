package com.galdetix.android.ui.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.ui.R;

/**
 * Class for rendering a deep row content with a title and a group of up to three buttons.
 * The center button is hidden by default.
 */
public class C4DeepRowContent1ButtonGroup extends LinearLayout {

    /**  The container view to hold the subviews in  **/
    protected View mainView;

    /**  The text view to hold the title of the action  **/
    protected TextView titleTextView;
    /**  The primary left button.  **/
    protected ImageButton leftButton;
    /**  The center optional button, by default it is hidden. **/
    protected ImageButton centerButton;
    /**  The right side button. **/
    protected ImageButton rightbutton;

    /**
     * Every constructor ends in the three-argument one, with R.attr.c4RowViewStyle as the default
     * style attribute when none is given.
     */
    public C4DeepRowContent1ButtonGroup(Context context) {
        this(context, null);
    }

    public C4DeepRowContent1ButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.c4RowViewStyle);
    }

    public C4DeepRowContent1ButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initialize can be overridden and runs here, inside the constructor. A subclass override
        // therefore runs before that subclass's own constructor body, so it must not rely on
        // anything set there.
        initialize(context, R.layout.c4_deep_row_content_1button_group);

        // Drops any background the style supplied, so only the inflated children draw.
        setBackground(null);
        // The row itself takes no clicks; only the buttons do.
        setClickable(false);
    }

    /**     Function for initialization of the row, only to be used by constructor.     **/
    protected void initialize(Context context, int layoutID) {
        // inflate
        mainView = LayoutInflater.from(context).inflate(layoutID, this, true);
        // With attachToRoot true the inflater returns this view, so mainView is the row and the
        // lookups search its newly added children.
        if (mainView != null) {
            // find views
            titleTextView = (TextView) mainView.findViewById(R.id.title_text);
            leftButton = (ImageButton) mainView.findViewById(R.id.control_button_1);
            centerButton = (ImageButton) mainView.findViewById(R.id.control_button_2);
            // The layout must contain control_button_2, since it is hidden right away. It stays
            // hidden until a center image with a positive id or a non-null drawable is set.
            centerButton.setVisibility(View.GONE);
            rightbutton = (ImageButton) mainView.findViewById(R.id.control_button_3);
        }
    }

    /**     Allows for the greying out of the row and all active actions.
     *  @param enabled  If the entire row should be enabled or not.     **/
    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass the enabled state on to its children, so the buttons are
        // handled below. They get their clickable flag, not their enabled flag, so a button
        // switched off with its own setter stays off after setEnabled(true).
        super.setEnabled(enabled);
        // Keeps the row non-clickable whatever its style or callers set.
        super.setClickable(false);
        leftButton.setClickable(enabled);
        centerButton.setClickable(enabled);
        rightbutton.setClickable(enabled);
    }

    /**     Get the title of the row.     **/
    public String getTitle() {
        // Returns the text view's content even when it is hidden, so after setTitle(null) this
        // still gives the previous title.
        return titleTextView.getText().toString();
    }

    /**     Sets the text title of the row.     **/
    public void setTitle(String title) {
        // Null or empty hides the title but leaves its old text in place.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**     Sets the image for the left button, hides view if resource id is not positive. 
    @param resId   The resource id of image for the button.   **/
    public void setLeftButtonImage(int resId) {
        leftButton.setImageResource(resId);
        // Zero or negative ids hide the button.
        leftButton.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the left button, hides view if the passed in Drawable is null
    * @param drawable   The image for the button.  **/
    public void setLeftButtonImage(Drawable drawable) {
        leftButton.setImageDrawable(drawable);
        leftButton.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the center button, hides view if resource id is not positive.
     *  @param resId   The resource id of image for the button.     **/
    public void setCenterButtonImage(int resId) {
        centerButton.setImageResource(resId);
        centerButton.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the center button, hides view if the passed in Drawable is null.
    * @param drawable   The image for the button.    **/
    public void setCenterButtonImage(Drawable drawable) {
        centerButton.setImageDrawable(drawable);
        centerButton.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**  Sets the image for the right button, hides view if resource id is not positive.
    * @param resId   The resource id of image for the button.   **/
    public void setRightButtonImage(int resId) {
        rightbutton.setImageResource(resId);
        rightbutton.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the right button, hides view if the passed in Drawable is null.
     *  @param drawable   The image for the button.    **/
    public void setRightButtonImage(Drawable drawable) {
        rightbutton.setImageDrawable(drawable);
        rightbutton.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**     Enables or disables the left button.    
    * @param enabled  If the left button should be enabled.   **/
    public void setLeftButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    /**     Enables or disables the center button.    
     * @param enabled  If the center button should be enabled.  **/
    public void setCenterButtonEnabled(boolean enabled) {
        centerButton.setEnabled(enabled);
    }

    /**     Enables or disables the right button.    
    * @param enabled  If the right button should be enabled.    **/
    public void setRightButtonEnabled(boolean enabled) {
        rightbutton.setEnabled(enabled);
    }

    /**     Sets the action listener for the left button.
     * @param listener The method to execute when the left button is clicked. **/
    public void setLeftButtonOnClickListener(android.view.View.OnClickListener listener) {
        // View.setOnClickListener makes the button clickable again. Call it before
        // setEnabled(false), or the button of a disabled row still accepts taps.
        leftButton.setOnClickListener(listener);
    }

    /**     Sets the action listener for the center button.
     * @param listener The method to execute when the center button is clicked. **/
    public void setCenterButtonOnClickListener(android.view.View.OnClickListener listener) {
        centerButton.setOnClickListener(listener);
    }

    /**     Sets the action listener for the right button.
     * @param listener The method to execute when the right button is clicked. **/
    public void setRightButtonOnClickListener(android.view.View.OnClickListener listener) {
        rightbutton.setOnClickListener(listener);
    }

    /**     Sets the touch listener for the left button.
     * @param listener The method to execute when the left button is touched. **/
    public void setLeftButtonOnTouchListener(View.OnTouchListener listener) {
        // The touch listener sees events before click handling; returning true from it keeps the
        // click listener from firing.
        leftButton.setOnTouchListener(listener);
    }

    /**     Sets the touch listener for the center button.
     * @param listener The method to execute when the center button is touched. **/
    public void setCenterButtonOnTouchListener(View.OnTouchListener listener) {
        centerButton.setOnTouchListener(listener);
    }
    /**     Sets the touch listener for the right button.
     * @param listener The method to execute when the right button is touched. **/    
    public void setRightButtonOnTouchListener(View.OnTouchListener listener) {
        rightbutton.setOnTouchListener(listener);
    }

}
