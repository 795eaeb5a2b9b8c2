package com.galdetix.android.ui.tile;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.android.ui.R;

/**
 * Class for rendering a generic deep row content with a title and a subtitle
 */
public class C4DeepRowContentGeneric extends ConstraintLayout {

    /**  The container view to hold the subviews in  **/
    protected View mainView;

    /**  The text view to hold the title  **/
    protected TextView titleTextView;
    /**  The text view to hold the subtitle  **/
    protected TextView subtitleTextView;

    public C4DeepRowContentGeneric(Context context) {
        this(context, null);
    }

    public C4DeepRowContentGeneric(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.c4RowViewStyle);
    }

    public C4DeepRowContentGeneric(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The fixed height set here holds only until a parent adds this view with its own params.
        // C4DeepRowView.setContentView replaces it with MATCH_PARENT.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) getResources().getDimension(R.dimen.c4_row_item_height_deep));
        setLayoutParams(params);
        initialize(context, R.layout.c4_deep_row_content_generic);

        setBackground(null);
        setClickable(false);
    }

    /**     Function for initialization of the row, only to be used by constructor.     **/
    protected void initialize(Context context, int layoutID) {
        // Returns this view, because it is attached as root.
        mainView = LayoutInflater.from(context).inflate(layoutID, this, true);
        if (mainView != null) {
            titleTextView = (TextView) mainView.findViewById(R.id.title_text);
            subtitleTextView = (TextView) mainView.findViewById(R.id.subtitle_text);
        }
    }

    /**     Get the title of the row.     **/
    public String getTitle() {
        return titleTextView.getText().toString();
    }

    /**     Sets the text title of the row.     **/
    public void setTitle(String title) {
        // Null or empty hides the title but keeps the old text, which getTitle still returns.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**     Get the subtitle of the row.     **/
    public String getSubtitle() {
        return subtitleTextView.getText().toString();
    }

    /**     Sets the text subtitle of the row.     **/
    public void setSubtitle(String subtitle) {
        // Null or empty hides the subtitle but keeps the old text, which getSubtitle still
        // returns.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }
}
