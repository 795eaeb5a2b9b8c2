package com.galdetix.android.ui.tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdetix.android.ui.R;

/**
 * Class for rendering a row with an image, a title and a subtitle
 */
public class C4RowView extends ConstraintLayout {

    /**  The container view to hold the subviews in  **/
    protected View mainView;

    /**  The text view to hold the title  **/
    protected TextView titleTextView;
    /**  The text view to hold the subtitle  **/
    protected TextView subtitleTextView;
    /**  The view to display the image  **/
    protected ImageView imageView;

    protected int height;
    protected int width;

    /**  Drawable to use as a placeholder for images that are loading  **/
    protected Drawable imagePlaceholderDrawable;

    /**  Drawable to use if the glide image fails to load
     *   if there is not one defined the imagePlaceholderDrawable will display otherwise **/
    protected Drawable imageErrorDrawable;

    public C4RowView(Context context) {
        this(context, null);
    }

    public C4RowView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.c4RowViewStyle);
    }

    public C4RowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run first: the attribute handling below calls setImage, setTitle and setSubtitle,
        // which need the found views.
        this.initialize(context,R.layout.c4_row_view);
        // Fixed height from c4_row_item_height. getDimension gives float pixels and the cast
        // truncates, so 48.5 becomes 48.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) getResources().getDimension(R.dimen.c4_row_item_height));
        setLayoutParams(params);

        // C4RowItem applies only when the theme gives no value for defStyle.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.C4RowView, defStyle,R.style.C4RowItem);
        try {
            Drawable imageDrawable = ta.getDrawable(R.styleable.C4RowView_image);
            String url = ta.getString(R.styleable.C4RowView_url);

            // Read before setImage(url), so the Glide request gets them.
            imagePlaceholderDrawable = ta.getDrawable(R.styleable.C4RowView_placeholder);
            imageErrorDrawable = ta.getDrawable(R.styleable.C4RowView_error);
            // Defining both image and url throws; the finally block still recycles the array.
            if ((imageDrawable != null) && (url != null)) {
                throw new RuntimeException("Cannot define both a drawable and a url!");
            }

            if (imageDrawable != null) {
                this.setImage(imageDrawable);
            }

            if (url != null) {
                this.setImage(url);
            }
            
            String titleText = ta.getString(R.styleable.C4RowView_title);
            // A missing attribute gives null, which hides the title; the subtitle below works the
            // same way.
            this.setTitle(titleText);
            
            String subTitleText = ta.getString(R.styleable.C4RowView_subtitle);
            this.setSubtitle(subTitleText);
        } finally {
            ta.recycle();
        }
    }

    protected void initialize(Context context, int layoutID) {
        // inflate
        mainView = LayoutInflater.from(context).inflate(layoutID, this, true);

        // find views
        titleTextView = (TextView) findViewById(R.id.title_text);
        subtitleTextView = (TextView) findViewById(R.id.subtitle_text);
        imageView = (ImageView) findViewById(R.id.image_view);
    }

    /**
     * Get the title of the row.
     * @return title string
     */
    public String getTitle() {
        // Returns the text even when it is hidden, so after setTitle(null) the old title comes
        // back.
        return titleTextView.getText().toString();
    }

    /**
     * Sets the title text
     * @param title the text to set...can be null or empty
     */
    public void setTitle(String title) {
        // Null or empty hides the title but keeps the old text.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**
     * Get the subtitle.
     * @return subtitle string
     */
    public String getSubtitle() {
        return subtitleTextView.getText().toString();
    }

    /**
     * Set the subtitle
     * @param subtitle The subtitle text to set...can be empty or null
     */
    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }

    public void setImage(String url) {
        // A null or empty url hides the image without starting a load, unlike
        // C4DeepRowView.setImage(String).
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {            
            Glide.with(this.getContext()).load(url).apply(new RequestOptions().placeholder(
                imagePlaceholderDrawable).error(imageErrorDrawable)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always shows the image view, even for id 0, whereas C4DeepRowView hides it in that case.
     */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The view is shown even for a null drawable, leaving an empty image area.
     */
    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImage(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Set the image placeholder.
     * @param drawable to display while image is loading
     */
    public void setImagePlaceholder(Drawable drawable) {
        // Used only by later setImage(String) calls; a load already started keeps the old
        // drawable.
        this.imagePlaceholderDrawable = drawable;
    }

    /**
     * Set the image placeholder
     * @param resId id to display while the image is loading
     */
    public void setImagePlaceHolder(int resId) {
        this.imagePlaceholderDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Set the error drawable to display if Glide fails to download and display the image provided
     * @param drawable image to display if loading fails
     */
    public void setImageError(Drawable drawable) {
        this.imageErrorDrawable = drawable;
    }

    /**
     * Set the error drawable to display if Glide fails to download and display the image provided
     * @param resId id of the image to display if loading fails
     */
    public void setImageError(int resId) {
        this.imageErrorDrawable = ContextCompat.getDrawable(getContext(), resId);
    }
}
