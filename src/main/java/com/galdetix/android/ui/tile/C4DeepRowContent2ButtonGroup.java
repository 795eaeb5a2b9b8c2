package com.galdetix.android.ui.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.galdetix.android.ui.R;

/**     Class for rendering a deep row content with two groups of buttons. The center button of
 * each group is hidden by default.
 */
public class C4DeepRowContent2ButtonGroup extends C4DeepRowContent1ButtonGroup {

    /**  The left button for the second group.  **/
    protected ImageButton leftButton_g2;
    /**  The center button for the second group, hidden by default.  **/
    protected ImageButton centerButton_g2;
    /**  The right button for the second group.  **/
    protected ImageButton rightbutton_g2;

    /**
     * Each constructor goes through the base one, which calls the overridden initialize before
     * this class's fields are initialized. The _g2 fields must therefore keep no initializers, or
     * they would be reset to null after being found. The layoutID the base passes in is ignored.
     */
    public C4DeepRowContent2ButtonGroup(Context context) {
        super(context);
    }

    public C4DeepRowContent2ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C4DeepRowContent2ButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**     Function for initialization of the row, only to be used by constructor.
     * Always inflates the two button group layout.     **/
    @Override
    protected void initialize(Context context, int layoutID) {
        // initialize the subviews of base class
        super.initialize(context, R.layout.c4_deep_row_content_2button_group);

        // find the controls of the second group
        leftButton_g2 = (ImageButton) mainView.findViewById(R.id.control_button_4);
        // The two-group layout must hold control_button_1 to control_button_6. control_button_5 is
        // hidden right away, so it must be present.
        centerButton_g2 = (ImageButton) mainView.findViewById(R.id.control_button_5);
        // As in the first group, this center button stays hidden until a center image with a
        // positive id or a non-null drawable is set.
        centerButton_g2.setVisibility(View.GONE);
        rightbutton_g2 = (ImageButton) mainView.findViewById(R.id.control_button_6);

    }

    /**     Allows for the graying out of the row and all active actions.      
     * @param enabled  If the entire row should be enabled or not.     **/
    @Override
    public void setEnabled(boolean enabled) {
        // The base call handles the row and the first group. Only the clickability of the second
        // group is added here, and each button's own enabled flag is left as set.
        super.setEnabled(enabled);

        leftButton_g2.setClickable(enabled);
        centerButton_g2.setClickable(enabled);
        rightbutton_g2.setClickable(enabled);
    }

    /**     Sets the image for the secondary left button, hides view if resource id is not positive.     
    * @param resId The resource id of the image used on the button.     **/
    public void setSecondaryLeftButtonImage(int resId) {
        leftButton_g2.setImageResource(resId);
        // Zero or negative ids hide the button.
        leftButton_g2.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the secondary left button, hides view if the passed in Drawable is null.     
    * @param drawable The image for the button.    **/
    public void setSecondaryLeftButtonImage(Drawable drawable) {
        leftButton_g2.setImageDrawable(drawable);
        leftButton_g2.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the second center button, hides view if resource id is not positive.     
     * @param resId The resource id of the image used on the button.     **/
    public void setSecondaryCenterButtonImage(int resId) {
        centerButton_g2.setImageResource(resId);
        centerButton_g2.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the second center button, hides view if the passed in Drawable is null.     
     * @param drawable The image for the button. **/
    public void setSecondaryCenterButtonImage(Drawable drawable) {
        centerButton_g2.setImageDrawable(drawable);
        centerButton_g2.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the secondary right button, hides view if resource id is not positive.     **/
    public void setSecondaryRightButtonImage(int resId) {
        rightbutton_g2.setImageResource(resId);
        rightbutton_g2.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    /**     Sets the image for the secondary right button, hides view if the passed in Drawable is null.     
    * @param drawable The image for the button.  **/
    public void setSecondaryRightButtonImage(Drawable drawable) {
        rightbutton_g2.setImageDrawable(drawable);
        rightbutton_g2.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**     Enables or disables the secondary left button.     
    * @param enabled Whether the button should be enabled.    **/
    public void setSecondaryLeftButtonEnabled(boolean enabled) {
        leftButton_g2.setEnabled(enabled);
    }

    /**     Enables or disables the second center button.     
     * @param enabled Whether the button should be enabled.     **/
    public void setSecondaryCenterButtonEnabled(boolean enabled) {
        centerButton_g2.setEnabled(enabled);
    }

    /**     Enables or disables the secondary right button.     
     * @param enabled Whether the button should be enabled.     **/
    public void setSecondaryRightButtonEnabled(boolean enabled) {
        rightbutton_g2.setEnabled(enabled);
    }

    /**     Sets the action listener for the second left button.     
    * @param listener   The method to execute when the button is clicked.    **/
    public void setSecondaryLeftButtonOnClickListener(android.view.View.OnClickListener listener) {
        // Setting a click listener makes the button clickable again, even after setEnabled(false)
        // on the row.
        leftButton_g2.setOnClickListener(listener);
    }

    /**     Sets the action listener for the second center button.     
     * @param listener   The method to execute when the button is clicked.     **/
    public void setSecondaryCenterButtonOnClickListener(android.view.View.OnClickListener listener) {
        centerButton_g2.setOnClickListener(listener);
    }

    /**     Sets the action listener for the second right button.
     * @param listener   The method to execute when the button is clicked.        **/
    public void setSecondaryRightButtonOnClickListener(android.view.View.OnClickListener listener) {
        rightbutton_g2.setOnClickListener(listener);
    }

    /**     Sets the touch listener for the second left button.     
    * @param listener   The method to execute when the button is touched.     **/
    public void setSecondaryLeftButtonOnTouchListener(OnTouchListener listener) {
        // Returning true from the touch listener keeps the click listener from firing.
        leftButton_g2.setOnTouchListener(listener);
    }

    /**     Sets the touch listener for the second center button.     
     * @param listener   The method to execute when the button is touched.      **/
    public void setSecondaryCenterButtonOnTouchListener(OnTouchListener listener) {
        centerButton_g2.setOnTouchListener(listener);
    }

    /**     Sets the touch listener for the second right button.    
    * @param listener   The method to execute when the button is touched.  **/
    public void setSecondaryRightButtonOnTouchListener(OnTouchListener listener) {
        rightbutton_g2.setOnTouchListener(listener);
    }
}
