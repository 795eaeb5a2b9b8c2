/*
 * Builds a tall row that shows an image beside a container for any content view the caller
 * supplies. The constructor inflates the layout, fixes the row height from a dimension resource,
 * then reads styled attributes for the image, URL, placeholder and error drawables. Click and
 * long-click listeners are stored together with the entireRowClickable flag, which sends them
 * either to the whole row or only to the image. Changing the flag re-applies the stored listeners
 * so they move to the new target.
 */
package com.galdetix.android.ui.tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdetix.android.ui.R;

/**
 * Class for rendering a deep row with an image and a content container
 */
public class C4DeepRowView extends ConstraintLayout {

    /**  The view to display the image  **/
    protected ImageView imageView;

    protected int height;

    /**  Drawable to use as a placeholder for images that are loading  **/
    protected Drawable imagePlaceholderDrawable;

    /**  Drawable to use if the glide image fails to load
     *   if there is not one defined the imagePlaceholderDrawable will display otherwise **/
    protected Drawable imageErrorDrawable;
    /**
     * Receives the content view given to setContentView, filled to its full size.
     */
    protected RelativeLayout container;

    /**
     * Starts false, so listeners go to the image until this is set; the stored listeners below let
     * the flag be changed after they are set.
     */
    private boolean entireRowClickable;
    private OnLongClickListener longClickListener;
    private OnClickListener clickListener;

    protected View mainView;

    public C4DeepRowView(Context context) {
        this(context, null);
    }

    public C4DeepRowView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.c4DeepRowViewStyle);
    }

    public C4DeepRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before the attributes are read, because setImage writes to imageView, which is
        // only found here.
        this.initialize(context, R.layout.c4_deep_row_view);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) getResources().getDimension(R.dimen.c4_row_item_height_deep));
        setLayoutParams(params);

        // Values come from the XML attributes first, then the defStyle theme attribute, then the
        // C4RowItem_Deep style; the array is recycled in finally even when the check below throws.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.C4DeepRowView, defStyle,R.style.C4RowItem_Deep);
        try {
            Drawable imageDrawable = ta.getDrawable(R.styleable.C4DeepRowView_image);
            String url = ta.getString(R.styleable.C4DeepRowView_url);

            // Read before setImage(url), since that call builds its Glide request from these two
            // drawables.
            imagePlaceholderDrawable = ta.getDrawable(R.styleable.C4DeepRowView_placeholder);
            imageErrorDrawable = ta.getDrawable(R.styleable.C4DeepRowView_error);
            // Giving both an image and a url in XML fails construction.
            if ((imageDrawable != null) && (url != null)) {
                throw new RuntimeException("Cannot define both a drawable and a url!");
            }

            if (imageDrawable != null) {
                this.setImage(imageDrawable);
            }

            if (url != null) {
                this.setImage(url);
            }
        } finally {
            ta.recycle();
        }
    }

    protected void initialize(Context context, int layoutID) {
        // inflate
        mainView = LayoutInflater.from(context).inflate(layoutID, this, true);
        
        imageView = (ImageView) findViewById(R.id.image_view);
        container = (RelativeLayout) findViewById(R.id.container);
    }
    
    public void setContentView(View contentView) {
        // Clearing first means a second call replaces the earlier content instead of stacking
        // views.
        container.removeAllViews();
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        container.addView(contentView, params);
    }

    public void setImage(String url) {
        Glide
            .with(this.getContext())
            .load(url)
            .apply(new RequestOptions()
                       .placeholder(imagePlaceholderDrawable)
                       .error(imageErrorDrawable))
            .into(imageView);

        // Shown at once so the placeholder is visible while Glide loads.
        imageView.setVisibility(View.VISIBLE);
    }
    public void setImage(int resId) {
        imageView.setImageResource(resId);
        // A resource id of 0 or below hides the image.
        imageView.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
        // This second call decides the result: a null drawable hides the image.
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setImage(Bitmap bmp) {
        imageView.setImageBitmap(bmp);
        imageView.setVisibility(bmp != null ? View.VISIBLE : View.GONE);
    }

    public void setImagePlaceholder(Drawable drawable) {
        this.imagePlaceholderDrawable = drawable;
    }

    public void setImagePlaceHolder(int resId) {
        this.imagePlaceholderDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setImageError(Drawable drawable) {
        this.imageErrorDrawable = drawable;
    }

    public void setImageError(int resId) {
        this.imageErrorDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Stored listeners are re-applied to move them: with a click listener stored and the flag set
     * to true, the image loses that listener and the row gets it.
     */
    public void setEntireRowClickable(boolean entireRowClickable) {
        this.entireRowClickable = entireRowClickable;
        if (longClickListener != null) {
            setOnLongClickListener(longClickListener);
        }
        if (clickListener != null) {
            setToggleClickListener(clickListener);
        }
    }

    /**
     * In row mode this calls setOnClickListener on the row, which also makes the row clickable; in
     * image mode the row's listener and clickability are cleared.
     */
    public void setToggleClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
        if (entireRowClickable) {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            setOnClickListener(onClickListener);
        } else {
            super.setOnClickListener(null);
            super.setClickable(false);
            imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Mirrors setToggleClickListener for long clicks, storing the listener so
     * setEntireRowClickable can move it later.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
        if (entireRowClickable) {
            this.imageView.setOnLongClickListener(null);
            this.imageView.setLongClickable(false);
            super.setOnLongClickListener(onLongClickListener);
        } else {
            super.setOnLongClickListener(null);
            super.setLongClickable(false);
            this.imageView.setOnLongClickListener(onLongClickListener);
        }
    }

}
